/*
 * In dev builds, logs each request's method, URL and body and then the full response body,
 * returning the response unchanged. Any logging error is caught and printed, so it cannot fail the
 * call.
 */
package com.daldania.lb.net.interceptor;

import android.util.Log;

import com.daldania.basecommon.utils.BaseCommonUtil;
import com.daldania.network.request.RequestCovert;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.Util;

import okio.Buffer;
import okio.BufferedSource;

public class LogInterceptor implements Interceptor {
    public static final String TAG = "LogInterceptor";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        try {
            if (BaseCommonUtil.isDev) {
                // The URL comes from the response's request, which can differ from the request
                // this interceptor sent.
                String url = response.request().url().toString();
                String log = "网络请求:\nmethod:" + request.method() + "\nurl:" + url + "\nrequestBody:\n"
                        + RequestCovert.bodyToString(request.body());
                Log.d(TAG, log);
                logResponse(0, url, response);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    private void logRequest(final int count, final Request request,
                            final String tag) {
    }

    /**
     * Buffers the whole body and reads a clone of the buffer, so the caller can still read the
     * body in full later.
     */
    private void logResponse(final int count, final String url, final Response response)
            throws Exception {
        final StringBuilder log = new StringBuilder("");
        ResponseBody body = response.body();
        BufferedSource source = body.source();
        source.request(Long.MAX_VALUE); // buffers the whole body
        Buffer buffer = source.buffer();
        MediaType contentType = body.contentType();

        // Uses the charset from the content type, defaulting to UTF-8; a byte order mark at the
        // start of the body overrides it.
        Charset charset = contentType == null ? StandardCharsets.UTF_8 : contentType.charset(StandardCharsets.UTF_8);
        charset = Util.bomAwareCharset(buffer.clone(), charset);

        log.append("网络响应:");
        String bodyText = buffer.clone().readString(charset);
        log.append(bodyText);
        Log.d(TAG, log.toString());
    }
}

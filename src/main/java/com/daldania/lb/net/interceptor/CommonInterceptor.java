/*
 * Signs every outgoing OkHttp request, attaches the auth token, then learns the server clock from
 * the response. intercept refreshes the app and Android IDs, chooses the server or device clock,
 * and hands off to proceedWithSign. That method computes a sign over a nonce, a timestamp and
 * device fields, plus the JSON body fields or GET query parameters, and appends all of them to the
 * URL as query parameters. The response Date header is written back into NetConfig.time, which
 * later calls read to detect clock skew. A 409 reply triggers one resend using the server clock,
 * counted across calls by a shared atomic counter, and each response may then trigger user
 * registration or a launch tracking event.
 */
package com.daldania.lb.net.interceptor;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.daldania.basecommon.utils.BaseCommonUtil;
import com.daldania.basecommon.utils.MMKVUtil;
import com.daldania.basecommon.utils.SystemUtils;
import com.daldania.basecommon.utils.TokenUtils;
import com.daldania.lb.launcher.App;
import com.daldania.lb.net.request.LbAdRequest;
import com.daldania.lb.tracking.LbAdTracking;
import com.daldania.lb.utils.NetworkUtil;
import com.daldania.lock.utils.SystemHelper;
import com.daldania.network.NetConfig;
import com.daldania.network.request.RequestCovert;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class CommonInterceptor implements Interceptor {
    /**
     * Counts 409 resends across all requests that share this interceptor; it is set back to 0
     * whenever a response is not resent.
     */
    private final AtomicInteger retryCount = new AtomicInteger();
    private int maxRetryCount = 3;

    private static final String HEADER_AUTHORIZATION = "Authorization";
    private static final String METHOD_GET = "GET";
    private static final String METHOD_POST = "POST";

    private static final String KEY_SIGN = "sign";

    private static final String KEY_C_ID = "c_id";
    private static final String KEY_VERSION_CODE = "version_code";
    private static final String KEY_OS_VERSION = "os_version";
    private static final String KEY_APP_ID = "app_id";
    private static final String KEY_A_ID = "a_id";

    private static final String KEY_JSON = "json";
    private static final String KEY_NONCE = "nonce";
    private static final String KEY_TIME = "time";

    /**
     * Filled once per instance on first use by proceedWithSign, which falls back to defaults when
     * a value is empty.
     */
    private String versionCode;
    private String osVersion;
    private String channelId;

    /**
     * Refreshed by every intercept call and sent as the "a_id" parameter.
     */
    private String androidId = "";
    /**
     * Overwritten at the start of each intercept with the app's lb_app_id, so "8" holds only
     * before the first call.
     */
    private String appId = "8";

    /**
     * Appends each signed parameter to the URL builder and returns the rebuilt request. It returns
     * null on an empty map, but proceedWithSign always passes eight entries.
     */
    private Request buildSignedRequest(HttpUrl.Builder builder, Request.Builder requestBuilder,
                                       Map<String, String> signedParams) {
        if (signedParams.size() > 0) {
            for (Map.Entry<String, String> signedParam : signedParams.entrySet()) {
                builder.addQueryParameter(signedParam.getKey(), signedParam.getValue());
            }
            requestBuilder.url(builder.build());
            return requestBuilder.build();
        }
        return null;

    }

    private Response proceedWithSign(Request oldRequest, boolean isServerTime, Chain chain, Context context) throws IOException {
        Request request = oldRequest;
        RequestBody requestBody = oldRequest.body();
        String nonce = UUID.randomUUID().toString();
        // Value is in seconds since the epoch; when isServerTime is set, the last value learned
        // from a response Date header is used, and 0 (nothing learned yet) falls back to the
        // device clock below.
        long serverTime = isServerTime ? NetConfig.time : System.currentTimeMillis() / 1000;
        if (serverTime == 0) {
            serverTime = System.currentTimeMillis() / 1000;
        }
        Request.Builder newBuilder = request.newBuilder();
        String sign = "";

        boolean isJsonPost = isJsonPost(request);

        if (TextUtils.isEmpty(channelId)) {
            channelId = "10000";
        }
        if (TextUtils.isEmpty(versionCode)) {
            versionCode = SystemUtils.getVersionCode() + "";
        }
        if (TextUtils.isEmpty(osVersion)) {
            osVersion = Build.VERSION.SDK_INT + "";
        }

        // For a JSON POST the sign covers the body fields plus the common fields; the original
        // body is sent as is, and the common fields travel in the query string instead.
        if (isJsonPost) {
            try {
                String bodyJson = RequestCovert.bodyToString(requestBody);
                request = newBuilder.post(requestBody).build();
                JSONObject jsonObject = new JSONObject(bodyJson);
                jsonObject.put(KEY_NONCE, nonce);
                jsonObject.put(KEY_TIME, serverTime + "");
                jsonObject.put(KEY_C_ID, channelId + "");
                jsonObject.put(KEY_VERSION_CODE, versionCode + "");
                jsonObject.put(KEY_OS_VERSION, osVersion + "");
                jsonObject.put(KEY_APP_ID, appId);
                jsonObject.put(KEY_A_ID, "" + androidId);

                sign = NetworkUtil.getNetSign(jsonObject.toString());

            } catch (Exception e) {
                // A body that isn't a JSON object ends up here with sign still empty, so the
                // fallback below signs the common fields only.
                e.printStackTrace();
            }
        }
        // GET query parameters are merged with the common fields in a sorted TreeMap before
        // signing; a query key equal to a common key is replaced by the common value.
        if (request.method().equals(METHOD_GET)) {
            HttpUrl httpUrl = request.url().newBuilder().build();
            Set<String> names = httpUrl.queryParameterNames();
            if (names.size() > 0) {
                TreeMap<String, String> treeMap = new TreeMap<>();
                for (String name : names) {
                    String value = httpUrl.queryParameter(name);
                    treeMap.put(name, value);
                }
                treeMap.put(KEY_NONCE, nonce);
                treeMap.put(KEY_TIME, serverTime + "");
                treeMap.put(KEY_C_ID, channelId + "");
                treeMap.put(KEY_VERSION_CODE, versionCode + "");
                treeMap.put(KEY_OS_VERSION, osVersion + "");
                treeMap.put(KEY_APP_ID, appId + "");
                treeMap.put(KEY_A_ID, "" + androidId);
                sign = NetworkUtil.getNetSign(treeMap);
            }
        }

        // Fallback for requests without a JSON body or query parameters, such as a form POST or a
        // bare GET. Unlike the other branches, time is put here as a Long rather than a string.
        if (TextUtils.isEmpty(sign)) {
            TreeMap<String, Object> treeMap = new TreeMap<>();
            treeMap.put(KEY_NONCE, nonce);
            treeMap.put(KEY_TIME, serverTime);
            treeMap.put(KEY_VERSION_CODE, versionCode + "");
            treeMap.put(KEY_C_ID, channelId);
            treeMap.put(KEY_OS_VERSION, osVersion + "");
            treeMap.put(KEY_APP_ID, appId + "");
            treeMap.put(KEY_A_ID, "" + androidId);
            sign = NetworkUtil.getNetSign(treeMap);
        }
        // The same common fields plus the sign go into the query string so the server can
        // recompute the sign.
        Map<String, String> signedParams = new HashMap<>();
        signedParams.put(KEY_NONCE, nonce);
        signedParams.put(KEY_TIME, serverTime + "");
        signedParams.put(KEY_VERSION_CODE, versionCode);
        signedParams.put(KEY_C_ID, channelId);
        signedParams.put(KEY_OS_VERSION, osVersion + "");
        signedParams.put(KEY_APP_ID, appId + "");
        signedParams.put(KEY_A_ID, "" + androidId);
        signedParams.put(KEY_SIGN, sign);

        HttpUrl.Builder httpBuilder = request.url().newBuilder();
        Request requestWithSign = buildSignedRequest(httpBuilder, newBuilder, signedParams);

        // The token header is added after signing, so the sign does not cover it.
        Request requestWithAuth = addAuthHeader(requestWithSign.newBuilder());
        Response response = chain.proceed(requestWithAuth);
        Headers headers = response.headers();
        int index = 0;
        // Takes the first Date header, converts it from milliseconds to seconds, stores it in
        // NetConfig.time and persists it under "nettime"; a parse failure is logged and leaves the
        // stored time unchanged.
        while (index < headers.size()) {
            if (headers.name(index).equals("Date")) {
                try {
                    String dateHeader = headers.value(index);
                    long dateSeconds = new Date(dateHeader).getTime() / 1000L;
                    NetConfig.time = dateSeconds;
                    MMKVUtil.set("nettime", dateSeconds);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            index++;
        }
        return response;
    }

    /**
     * Reads ANDROID_ID from Settings.Secure and falls back to Settings.System when that is empty
     * or throws; it returns "" instead of null.
     */
    public static String getAndroidID(Context context) {
        String androidId = "";
        try {
            androidId = Settings.Secure.getString(
                    context.getContentResolver(),
                    Settings.Secure.ANDROID_ID
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (TextUtils.isEmpty(androidId)) {
                androidId = Settings.System.getString(context.getContentResolver(), Settings.System.ANDROID_ID);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return androidId == null ? "" : androidId;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        appId = "" + App.getInstance().lb_app_id;
        androidId = getAndroidID(BaseCommonUtil.getApp());
        Request oldRequest = chain.request();
        // Uses the server clock only once one has been learned and it differs from the device
        // clock by more than 100 seconds; e.g. device 1000 and server 850 differ by 150, so the
        // request is stamped 850.
        boolean isServerTime = Math.abs(System.currentTimeMillis() / 1000 - NetConfig.time) > 100 && NetConfig.time > 0;
        Response response = proceedWithSign(oldRequest, isServerTime, chain, App.getInstance());
        if (response == null) {
            return null;
        }
        // Counter values 0, 1 and 2 each allow one resend with the server clock, leaving the
        // counter at 1, 2 and 3; at 3 the 409 is returned as is and the counter resets. The resent
        // response is not checked for 409 again within this call.
        if (response.code() == 409 && retryCount.getAndIncrement() < maxRetryCount) {
            // Closing the first response frees its connection before the chain proceeds again.
            response.close();
            response = proceedWithSign(oldRequest, true, chain, App.getInstance());
        } else {
            retryCount.set(0);
        }
        // Calls to the register, weather, ad position and config endpoints are excluded, so the
        // register request cannot trigger itself.
        String url = response.request().url().toString();
        // When no user ID exists, any other call made from the main process starts registration
        // (throttled inside LbAdRequest); otherwise a launch event is tracked.
        if (TokenUtils.getUserID() == 0 && !url.contains("user/register") &&
                !url.contains("weather/data") && !url.contains("ad/position") && !url.contains("app/config") &&
                SystemHelper.isMainProcess()) {
            LbAdRequest.getInstance().postRegister();
        } else {
            LbAdTracking.startLaunch();
        }
        return response;
    }


    private Request addAuthHeader(Request.Builder newBuilder) {
        String token = TokenUtils.get();
        if (!TextUtils.isEmpty(token)) {
            newBuilder.addHeader(HEADER_AUTHORIZATION, token);
        }
        return newBuilder.build();
    }

    /**
     * True only for a POST whose body content type has the subtype "json", such as
     * application/json; a charset parameter does not affect the result.
     */
    private boolean isJsonPost(Request request) {
        if (request == null) {
            return false;
        }
        if (!TextUtils.equals(request.method(), METHOD_POST)) {
            return false;
        }
        RequestBody requestBody = request.body();
        if (requestBody == null) {
            return false;
        }
        MediaType mediaType = requestBody.contentType();
        if (mediaType == null) {
            return false;
        }
        return TextUtils.equals(mediaType.subtype(), KEY_JSON);
    }
}

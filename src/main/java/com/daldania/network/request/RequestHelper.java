/*
 * Owns the single shared OkHttpClient used by RetrofitUtil and rebuilds it whenever settings
 * change. Each change starts from client.newBuilder(), so earlier timeouts, interceptors and proxy
 * settings carry over, and the new client replaces the old reference. RetrofitUtil.getRetrofit
 * notices the new instance and rebuilds its Retrofit. Outside dev mode every build forces
 * Proxy.NO_PROXY.
 */
package com.daldania.network.request;

import com.daldania.network.NetConfig;

import java.net.Proxy;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public class RequestHelper {

    private OkHttpClient client;

    private static class RequestHelperHolder {
        private static RequestHelper instance = new RequestHelper();
    }

    public static RequestHelper getInstance() {
        return RequestHelperHolder.instance;
    }

    /**
     * 初始化内建参数
     *
     * @param isDev 是否开发环境
     */
    public void init(String url, boolean isDev, Interceptor... interceptor) {
        // NetConfig is set first so the isDev value is in place when addInterceptor decides on the
        // proxy.
        NetConfig.setDatas(url, isDev);
        addInterceptor(interceptor);
    }

    public void setTimeConfig( long connectTimeout, long readTimeout, long writeTimeout) {
        OkHttpClient.Builder builder = null;
        if (client == null) {
            builder = new OkHttpClient.Builder();
        } else {
            builder = client.newBuilder();
        }
        // Non-positive values fall back to the 1000 ms defaults, e.g. (0, 5000, -1) gives connect
        // 1000, read 5000, write 1000.
        if(readTimeout<=0){
            readTimeout=NetConfig.OKHTTP_READTIMEOUT;
        }
        if(writeTimeout<=0){
            writeTimeout=NetConfig.OKHTTP_WRITEIMEOUT;
        }
        if(connectTimeout<=0){
            connectTimeout= NetConfig.OKHTTP_CONNECTTIMEOUT;
        }
        builder.connectTimeout(connectTimeout, TimeUnit.MILLISECONDS);
        builder.readTimeout(readTimeout, TimeUnit.MILLISECONDS);
        builder.writeTimeout(writeTimeout, TimeUnit.MILLISECONDS);
        // Once NO_PROXY is set, later builds from newBuilder keep it even if isDev turns true.
        if (!NetConfig.isDev) {
            builder.proxy(Proxy.NO_PROXY);
        }
        client = builder.build();
    }


    public void addInterceptor( Interceptor... interceptor) {
        OkHttpClient.Builder builder = null;
        if (client == null) {
            builder = createBuilder();
        } else {
            builder = client.newBuilder();
        }
        if (interceptor != null && interceptor.length > 0) {
            // Interceptors are appended to those already on the client, so adding the same one
            // twice makes it run twice.
            for (Interceptor itcp : interceptor) {
                builder.addInterceptor(itcp);
            }
        }
        if (!NetConfig.isDev) {
            builder.proxy(Proxy.NO_PROXY);
        }
        client = builder.build();
    }

    public OkHttpClient okHttpsCacheClient() {
        if (client == null) {
            client = createBuilder().build();
        }
        return client;
    }


    private OkHttpClient.Builder createBuilder() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(NetConfig.OKHTTP_CONNECTTIMEOUT, TimeUnit.MILLISECONDS);
        builder.readTimeout(NetConfig.OKHTTP_READTIMEOUT, TimeUnit.MILLISECONDS);
        builder.writeTimeout(NetConfig.OKHTTP_WRITEIMEOUT, TimeUnit.MILLISECONDS);
        if (!NetConfig.isDev) {
            builder.proxy(Proxy.NO_PROXY);
        }
        return builder;
    }

}

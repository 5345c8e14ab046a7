/*
 * Holds process-wide static network settings: the base URL and dev flag set through setDatas, the
 * switch that makes RetrofitUtil.getNewRetrofit install RxCallAdapterFactory, and the default
 * OkHttp timeouts.
 */
package com.daldania.network;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class NetConfig {
    public static String url;
    public static boolean isDev=false;
    public static long time;
    public static boolean isStopNetConcurrent;
    public static final String CUSTOM_REPEAT_REQ_PROTOCOL="MY_CUSTOM_REPEAT_REQ_PROTOCOL";


    /**
     * The server's base URL: the manifest meta-data LB_BASE_URL.
     */
    public static String getBaseUrl(Context context) {
        // Returns null both when the manifest has no meta-data block and when the lookup throws,
        // so callers must handle null.
        try {
            Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            return meta == null ? null : meta.getString("LB_BASE_URL");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getUrl() {
        return url;
    }

    /**
     * The fields are static and unsynchronized; RequestHelper.init calls this before building its
     * client, so isDev is already set when the proxy is chosen.
     */
    public static void setDatas(String url, boolean isDev) {
        NetConfig.url = url;
        NetConfig.isDev = isDev;
    }

    //OKHttp配置超时信息
    public static final int OKHTTP_CONNECTTIMEOUT=1000;//单位MILLISECONDS
    public static final int OKHTTP_READTIMEOUT=1000;//单位MILLISECONDS
    public static final int OKHTTP_WRITEIMEOUT=1000;//单位MILLISECONDS

}

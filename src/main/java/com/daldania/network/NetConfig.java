package com.daldania.network;

public class NetConfig {
    public static String url;
    public static boolean isDev=false;
    public static long time;
    public static boolean isStopNetConcurrent;
    public static final String CUSTOM_REPEAT_REQ_PROTOCOL="MY_CUSTOM_REPEAT_REQ_PROTOCOL";


    public static String getUrl() {
        return url;
    }

    public static void setDatas(String url, boolean isDev) {
        NetConfig.url = url;
        NetConfig.isDev = isDev;
    }

    //OKHttp配置超时信息
    public static final int OKHTTP_CONNECTTIMEOUT=1000;//单位MILLISECONDS
    public static final int OKHTTP_READTIMEOUT=1000;//单位MILLISECONDS
    public static final int OKHTTP_WRITEIMEOUT=1000;//单位MILLISECONDS

}

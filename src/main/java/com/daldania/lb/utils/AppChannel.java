package com.daldania.lb.utils;

/**
 * 渠道号.
 */
public class AppChannel {
    /**
     * 华为
     */
    public static final int HUAWEI = 10002;
    /**
     * oppo
     */
    public static final int OPPO = 10003;
    /**
     * vivo
     */
    public static final int VIVO = 10004;
    /**
     * 应用市场渠道，不申请存储权限
     */
    public static final int MARKET_10005 = 10005;

    /**
     * 是否是应用市场渠道（受合规限制）
     */
    public static boolean isShichang(int channel) {
        return channel == HUAWEI || channel == OPPO || channel == VIVO || channel == MARKET_10005;
    }
}

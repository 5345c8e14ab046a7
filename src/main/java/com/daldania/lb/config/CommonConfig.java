/*
 * Process-wide static holders: a cold-start flag with accessors, plus public fields any code can
 * read or write, which start again from their defaults whenever the process restarts.
 */
package com.daldania.lb.config;

public class CommonConfig {
    private static boolean coldStart;//标记应用是否冷启动

    public static boolean isColdStart() {
        return coldStart;
    }

    public static void setColdStart(boolean coldStart) {
        CommonConfig.coldStart = coldStart;
    }

    public static double money;
    public static int wd_give_gold;
    public static int wd_response_code;
    public static String wd_response_msg;
}

package com.daldania.basecommon;

/**
 * Process-wide flags of the in-app (viscera) pages. BaseVisceraActivity sets isViscera and clears
 * isVisceraExit each time one of its pages comes to the front.
 */
public class BaseConfig {

    /** True once an in-app page has been in front. */
    public static boolean isViscera = false;

    /** True when the in-app pages have been left. */
    public static boolean isVisceraExit = false;
}

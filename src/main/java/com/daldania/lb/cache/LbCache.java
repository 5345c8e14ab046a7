/*
 * Static accessors over two stores. SharedPrefsUtil holds the first-start and agreement flags, and
 * MMKVUtil holds the device token, ids, oaids and first install time. Each getter returns a fixed
 * default when nothing has been saved yet.
 */
package com.daldania.lb.cache;

import android.text.TextUtils;

import com.daldania.basecommon.utils.BaseCommonUtil;
import com.daldania.basecommon.utils.MMKVUtil;
import com.daldania.basecommon.utils.SharedPrefsUtil;
import com.daldania.lb.utils.CommonUtils;

public class LbCache {
    /**
     * 是否首次进入应用
     */
    public static boolean isFirstStartApp() {
        return SharedPrefsUtil.getBoolean(BaseCommonUtil.getApp(), "key_first", true);
    }

    /**
     * Writes only while the first-start flag is still true, so repeated calls do no further
     * writes.
     */
    public static void enterStartApp() {
        if (isFirstStartApp()) {
            SharedPrefsUtil.putBoolean(BaseCommonUtil.getApp(), "key_first", false);
        }
    }

    public static boolean isAgreeAgreement(){
        return SharedPrefsUtil.getBoolean(BaseCommonUtil.getApp(), "key_is_agree_agreement", false);
    }

    /**
     * True only when CommonUtils.isStandard() is true and the agreement flag is still unsaved;
     * after saveClickAgreeAgreement it stays false.
     */
    public static boolean isRequiredStandard(){
        String content = "isStandard:"+CommonUtils.isStandard()+",isAgreeAgreement:"+isAgreeAgreement();
        return CommonUtils.isStandard() && !isAgreeAgreement();
    }

    public static void saveClickAgreeAgreement(){
        SharedPrefsUtil.putBoolean(BaseCommonUtil.getApp(), "key_is_agree_agreement", true);
    }

    public static void saveUmToken(String token) {
        // Null or empty tokens are ignored, so an earlier saved token is kept; the other savers
        // below store whatever they are given.
        if (!TextUtils.isEmpty(token)) {
            MMKVUtil.set("um_device_token", token);
        }
    }

    public static String getUmToken() {
        return MMKVUtil.get("um_device_token", "");
    }

    public static String getSmId() {
        return MMKVUtil.get("shuzilm", "");
    }

    public static void saveSmId(String smId) {
        MMKVUtil.set("shuzilm", smId);
    }

    public static String getSmOaid() {
        return MMKVUtil.get("oaid", "");
    }

    public static void saveSmOaid(String smOaid) {
        MMKVUtil.set("oaid", smOaid);
    }

    public static String getYdOaid() {
        return MMKVUtil.get("oaid_yidong", "");
    }

    public static void saveYdOaid(String ydOaid) {
        MMKVUtil.set("oaid_yidong", ydOaid);
    }

    public static void saveFirstInstallTime(){
        // Overwrites the stored time on every call.
        MMKVUtil.set("first_install_time", Long.valueOf(System.currentTimeMillis()));
    }

    public static long getInstallTime(){
        // Until saveFirstInstallTime has run, the default is the current time, so each call
        // returns a new value.
        return MMKVUtil.get("first_install_time", Long.valueOf(System.currentTimeMillis())).longValue();
    }
}

/*
 * Static helpers for the ad code: choosing an activity to show or load an ad on, a six-second
 * throttle, readable network names by pid, rotation through ten ad activity classes tracked in
 * MMKV, and reading the Android ID and IMEI with empty-string fallbacks. getTopActivity is
 * inherited from BaseCommonUtil. State is kept in static fields shared by every caller: the
 * throttle timestamp, the remaining class numbers, and the adActivity, linkAdList and main-thread
 * mHandler fields.
 */
package com.elneren.get.common.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.elneren.get.common.knife.ErvsBloodAmber;
import com.elneren.get.common.knife.ErvsButcherBlackGold;
import com.elneren.get.common.knife.ErvsFireMeteorite;
import com.elneren.get.common.knife.ErvsGhostHand;
import com.elneren.get.common.knife.ErvsHubeiSteel;
import com.elneren.get.common.knife.ErvsMagicKnife;
import com.elneren.get.common.knife.ErvsPoisonDaggerColdMoonBlade;
import com.elneren.get.common.knife.ErvsRevenge;
import com.elneren.get.common.knife.ErvsSaraville;
import com.elneren.get.common.knife.ErvsSpiritWing;
import com.elneren.get.common.knife.ErvsViper;
import com.elneren.get.model.Parameters;
import com.daldania.basecommon.utils.BaseCommonUtil;
import com.daldania.basecommon.utils.MMKVUtil;

import java.util.LinkedList;
import java.util.List;
import java.util.Random;

public class BaseAdCommonUtils extends BaseCommonUtil {
    /**
     * getLoadActivity falls back to this when the parameters carry no activity.
     */
    public static ErvsMagicKnife adActivity;
    /**
     * Bound to the main looper, so anything posted here runs on the UI thread.
     */
    public static Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Time in ms of the last isFast call that returned false. It starts at 0, so the first call
     * returns false.
     */
    private static long lastFastCheckTime;
    public static List<ErvsMagicKnife> linkAdList = new LinkedList<>();
    private final static String AD_CLASS_KEY = "key_addd_class";
    /**
     * Holds the last value read from or written to MMKV; getNewAdClass reads it again from MMKV on
     * every call.
     */
    private static String remainingAdClasses = "";
    /**
     * All ten numbers, each followed by a comma, used both as the default and as the reset value
     * of the rotation.
     */
    public static final String ALL_COUNTS = "0,1,2,3,4,5,6,7,8,9,";

    /**
     * Falls back to the top activity when parameters is null or its activity is missing or
     * finishing.
     */
    public static Activity getActivity(Parameters parameters) {
        if (parameters == null) {
            return getTopActivity();
        }

        if (parameters.activity == null || parameters.activity.isFinishing()) {
            return getTopActivity();
        }

        return parameters.activity;
    }

    /**
     * Lookup order is parameters.activity, then adActivity, then the top activity. Unlike
     * getActivity, this returns a finishing activity unchanged.
     */
    public static Activity getLoadActivity(Parameters parameters) {
        if (parameters == null) {
            return getTopActivity();
        }

        Activity activity = parameters.activity;
        if (activity == null) {
            activity = adActivity;
        }

        if (activity == null) {
            activity = getTopActivity();
        }

        return activity;
    }

    /**
     * Returns true within 6000 ms of the last call that returned false. The timestamp only moves
     * on a false result, so a stream of fast calls does not stretch the window.
     */
    public static boolean isFast() {
        long currentTimeMillis = System.currentTimeMillis();
        //判断当前时间与上一次的时间是否小于给定值
        if (currentTimeMillis - lastFastCheckTime < 6000) {
            return true;
        }
        lastFastCheckTime = currentTimeMillis;
        return false;
    }

    /**
     * 获取广告渠道名称
     */
    public static String pidCovertText(int pid) {
        String str = "";
        // Unknown pids come back as the number itself, so 14 gives "14".
        switch (pid) {
            case 1:
                str = "穿山甲";
                break;
            case 2:
                str = "广点通";
                break;
            case 3:
                str = "快手";
                break;
            case 4:
                str = "推啊";
                break;
            case 5:
                str = "自营";
                break;
            case 6:
                str = "百度";
                break;
            case 7:
                str = "美数";
                break;
            case 8:
                str = "GroMore";
                break;
            case 9:
                str = "懒人";
                break;
            case 10:
                str = "sigmob";
                break;
            case 11:
                str = "MTG";
                break;
            case 12:
                str = "美数交叉推广";
                break;
            case 13:
                str = "新量象语音广告";
                break;
            default:
                str = "" + pid;
                break;
        }

        return str;
    }

    /**
     * 从尚未用过的编号中随机取一个，返回对应的广告类
     */
    public static synchronized Class<? extends ErvsMagicKnife> getNewAdClass() {
        ErvsMagicKnife.clearAll();
        Class<? extends ErvsMagicKnife> cla = ErvsMagicKnife.class;
        // The stored string lists the unused numbers, each followed by a comma. Once all ten are
        // used it is empty and the full set is restored, so each class is chosen once per round of
        // ten.
        remainingAdClasses = MMKVUtil.get(AD_CLASS_KEY, ALL_COUNTS);
        if (TextUtils.isEmpty(remainingAdClasses)) {
            remainingAdClasses = ALL_COUNTS;
        }
        // split drops the trailing empty entry, so "0,1,2," gives three entries and every entry is
        // a number.
        String[] strings = remainingAdClasses.split(",");
        Random random = new Random();
        // Each remaining number is equally likely to be picked.
        int index = random.nextInt(strings.length);
        String pos = strings[index];
        // The trailing comma keeps removal to one whole entry, for example dropping "1," from
        // "0,1,2," leaves "0,2,".
        remainingAdClasses = remainingAdClasses.replace(pos + ",", "");
        // Stored before the switch, so the next call sees the smaller set whatever the caller does
        // with the class.
        MMKVUtil.set(AD_CLASS_KEY, remainingAdClasses);

        // Maps each number to one fixed ad activity class.
        switch (pos) {
            case "0":
                return ErvsBloodAmber.class;
            case "1":
                return ErvsButcherBlackGold.class;
            case "2":
                return ErvsFireMeteorite.class;
            case "3":
                return ErvsGhostHand.class;
            case "4":
                return ErvsHubeiSteel.class;
            case "5":
                return ErvsPoisonDaggerColdMoonBlade.class;
            case "6":
                return ErvsRevenge.class;
            case "7":
                return ErvsSaraville.class;
            case "8":
                return ErvsSpiritWing.class;
            case "9":
                return ErvsViper.class;
        }

        // Reached only when the stored string holds an entry outside 0 to 9.
        return cla;
    }

    /**
     * Reads Settings.Secure first, then Settings.System with the same key. Never returns null;
     * returns "" when both fail.
     */
    public static String getAndroidID(Context context) {
        String androidID = "";
        try {
            androidID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (TextUtils.isEmpty(androidID)) {
                androidID = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return androidID == null ? "" : androidID;
    }

    @SuppressLint("MissingPermission")
    public static String getIMEI(Context context) {
        String deviceId = "";

        try {
            // Any exception, such as a missing phone permission, leaves the id empty.
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (null != telephonyManager) {
                //10.0及以上
                if (android.os.Build.VERSION.SDK_INT > 28) {
                    boolean hasCarrierPrivileges = telephonyManager.hasCarrierPrivileges();//判断当前应用是否有运营商权限
                    if (hasCarrierPrivileges) {//仅有运营商权限时才读取IMEI
                        deviceId = telephonyManager.getImei();

                    }
                } else {
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//8.0至9.0
                        deviceId = telephonyManager.getImei();
                    } else {//8.0以下
                        deviceId = telephonyManager.getDeviceId();
                    }
                }
            }
        } catch (Exception e) {
            deviceId = "";

        }

        // Callers always get a non-null string.
        if (deviceId == null) {
            deviceId = "";
        }

        // An id containing eleven zeros in a row is treated as missing.
        if (deviceId.contains("00000000000")) {
            deviceId = "";
        }
        return deviceId;
    }

}

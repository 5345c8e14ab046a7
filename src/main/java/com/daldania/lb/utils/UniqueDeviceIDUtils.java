/*
 * Collects device identifiers and an app diagnostics report. init runs only in the main process
 * and starts several SDK callbacks that cache their OAID and ID values in LbCache. It notifies the
 * listener either when the first OAID arrives or after a 5 second timeout. getDeviceID walks a
 * fixed fallback chain of identifiers and memoizes the first non-empty one in sID for the process.
 * getAppInfoPrint builds a newline-separated text report from the cached values, and getAndroidID
 * and getIMEI never return null.
 */
package com.daldania.lb.utils;

import a.day.king.out.utils.TimeUtils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import cn.shuzilm.core.Listener;
import cn.shuzilm.core.Main;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.bytedance.hume.readapk.HumeSDK;
import com.elneren.get.common.LubanCommonLbAdConfig;
import com.elneren.get.common.LubanCommonLbSdk;
import com.meituan.android.walle.WalleChannelReader;
import com.sensorsdata.analytics.android.sdk.util.SensorsDataUtils;
import com.daldania.basecommon.utils.BaseCommonUtil;
import com.daldania.basecommon.utils.MMKVUtil;
import com.daldania.basecommon.utils.TokenUtils;
import com.daldania.lb.cache.LbCache;
import com.daldania.lb.listener.OnActionSuccessListener;
import com.daldania.lock.utils.SystemHelper;
import com.daldania.network.NetConfig;
import com.daldania.sm.SmConfig;

import java.util.UUID;

/**
 *  设备信息工具
 *
 */
public class UniqueDeviceIDUtils {
    /**
     * Memoized result of getDeviceID(); it stays null until the first call, then holds that value
     * for the life of the process, including a random UUID if every source was empty.
     */
    private static String sID = null;
    /**
     * Set true by the OAID callback; the timeout runnable reads it to decide whether the listener
     * was already notified.
     */
    private static boolean isSuccess;
    public static void init(Context context, final OnActionSuccessListener listener) {
        try {
            // Only the main process runs the SDK setup; other processes return without ever
            // calling the listener.
            if (!SystemHelper.isMainProcess())return;
            // Both flags are reset so a repeated init starts a fresh race between the OAID
            // callback and the timeout.
            isSuccess = false;
            mIsTimeOut = false;
            // The returned ID is stored exactly as received, with no cleanup of null or
            // placeholder values.
            Main.getQueryID(context, CommonUtils.getChannelID(), "fastmasterclean", 1, new Listener() {
                @Override
                public void handler(String s) {
                    LbCache.saveSmId(s);
                }
            });
            Main.getOpenAnmsID(context, new Listener() {
                @Override
                public void handler(String s) {
                    String oaid = "";
                    // "NA" is mapped to empty, and "unknown" is dropped by the next check; a null
                    // value passes that check, so null can reach saveSmOaid.
                    if (s != null && s.equalsIgnoreCase("NA")) {
                        s = "";
                    }

                    if (s == null || !s.equalsIgnoreCase("unknown")) {
                        oaid = s;
                    }
                    // Only the first value is kept; a later call never overwrites a non-empty
                    // cached OAID.
                    if (TextUtils.isEmpty(LbCache.getSmOaid())) {
                        LbCache.saveSmOaid(oaid);
                    }
                    isSuccess = true;

                    // If the 5 second timeout already fired, the listener was told then and is not
                    // called a second time.
                    if (mIsTimeOut)return;
                    if (listener != null) {
                        listener.success();
                    }
                }
            });
            // Applies the same cleanup as the previous callback but stores into the separate yd
            // OAID slot and does not touch isSuccess or the listener; for example "NA" and
            // "unknown" both store "", and a null OAID stores null.
            MdidSdkHelper.InitSdk(context, true, new IIdentifierListener() {
                @Override
                public void OnSupport(boolean isSupported, IdSupplier supplier) {
                    String oaid = supplier.getOAID();
                    String ydOaid = "";
                    if (oaid != null && oaid.equalsIgnoreCase("NA")) {
                        oaid = "";
                    }

                    if (oaid == null || !oaid.equalsIgnoreCase("unknown")) {
                        ydOaid = oaid;
                    }

                    if (TextUtils.isEmpty(LbCache.getYdOaid())) {
                        LbCache.saveYdOaid(ydOaid);
                    }
                }
            });
            SmConfig.init(context);
            // If the OAID callback already ran synchronously, no timer is posted. Otherwise the
            // runnable fires after 5000 ms and calls the listener only if the callback still has
            // not arrived, then marks the timeout so a late callback stays silent.
            if (!isSuccess) {
                CommonUtils.mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isSuccess) return;
                        mIsTimeOut = true;
                        if (listener != null) listener.success();
                    }
                }, 5000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Shared with the OAID callback; once true, a callback that arrives after the timeout skips
     * the listener.
     */
    private static boolean mIsTimeOut = false;
    /**
     * Builds a newline-separated "label:value" report of identifiers, channels, config flags and
     * the app version. It also requests the OAID again and stores the cleaned value under MMKV key
     * "oaid", which getDeviceID uses as a fallback; the report itself reads the OAIDs from
     * LbCache, not from this callback.
     */
    public static String getAppInfoPrint(Context context) {

        Main.getOpenAnmsID(context, new Listener() {
            @Override
            public void handler(String s) {
                String oaid = s;
                if (oaid != null && oaid.equalsIgnoreCase("NA")) {
                    oaid = "";
                }
                if (oaid != null && oaid.equalsIgnoreCase("unknown")) {
                    oaid = "";
                }
                MMKVUtil.set("oaid", oaid);
            }
        });
        StringBuilder sb = new StringBuilder();
        String androidId = getAndroidID(context);
        String oaidSm = LbCache.getSmOaid();
        String oaidYd = LbCache.getYdOaid();
        String smID = LbCache.getSmId();
        String token = LbCache.getUmToken();
        sb.append("AndroidID:" + androidId + "\n");
        sb.append("IMEI:" + getIMEI(context) + "\n");
        sb.append("友盟ChannelID:" + CommonUtils.getChannel() + "\n");
        sb.append("极光ChannelID:" + CommonUtils.getJpushChannel() + "\n");
        sb.append("头条的Channel" + HumeSDK.getChannel(context) + "\n");
        sb.append("头条的Version" + HumeSDK.getVersion() + "\n");
        sb.append("数盟的oaid:" + oaidSm + "\n");
        sb.append("移动安全联盟的oaid:" + oaidYd + "\n");
        sb.append("UserID:" + TokenUtils.getUserID() + "\n");
        // The UserID line and the AD_USER_ID line both print the same TokenUtils.getUserID()
        // value.
        sb.append("AD_USER_ID:" + TokenUtils.getUserID() + "" + "\n");
        sb.append("ShuMengID:" + smID + "\n");
        sb.append("友盟token:" + token + "\n");
        sb.append("InstallTime:" + TimeUtils.longToStr(LbCache.getInstallTime()) + "\n");
        sb.append("美团channel:" + WalleChannelReader.getChannel(context) + "\n");
        sb.append("环境:" + CommonUtils.getOnlineData(context) + "\n");
        sb.append("GM允许的权限:" + LubanCommonLbAdConfig.allow_permissions.toString() + "\n");
        sb.append("是否二次确认下载:" + LubanCommonLbSdk.isDownloadApp() + "\n");
        sb.append("应用版本:" + getAppVersionName() + "\n");
        sb.append("是否允许接口抓包:" + NetConfig.isDev + "\n");
        sb.append("数美ID:" + SmConfig.getDeviceId() + "\n");
        return sb.toString();
    }

    /**
     * 获取当前的移动版本号
     */
    public static String getAppVersionName() {
        return getAppVersionName(BaseCommonUtil.getApp().getPackageName());
    }

    /**
     * 获取设备标识
     */
    public static String getDeviceID() {
        // Returns the memoized value, so the fallback chain runs only while sID is still null.
        if (sID != null)
            return sID;

        sID = getDeviceID(BaseCommonUtil.getApp());
        return sID;
    }

    /**
     * 获取android ID
     */
    public static String getAndroidID(Context context) {
        String androidId = "";
        try {
            // The secure setting is tried first; if it throws or is empty, Settings.System is
            // queried with the same key, and a null result is finally turned into "".
            androidId = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (TextUtils.isEmpty(androidId))
                androidId = Settings.System.getString(
                        context.getContentResolver(),
                        Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (androidId == null) {
            androidId = "";
        }
        return androidId;
    }

    @SuppressLint("MissingPermission")
    public static String getIMEI(Context context) {
        String IMEI = "";
        try {
            TelephonyManager TelephonyMgr = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            if (TelephonyMgr != null) {
                // API 28 and below read the IMEI directly, using getImei from API 26 and
                // getDeviceId before that; newer versions read it only when the app has carrier
                // privileges, and otherwise IMEI stays "".
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        IMEI = TelephonyMgr.getImei();
                    } else {
                        IMEI = TelephonyMgr.getDeviceId();
                    }

                } else {
                    if (TelephonyMgr.hasCarrierPrivileges()) {
                        IMEI = TelephonyMgr.getImei();
                    }
                }
            }
        } catch (Exception e) {

        }
        if (IMEI == null)
            IMEI = "";
        // Any value containing eleven zeros in a row is treated as a placeholder and cleared, so
        // "000000000000000" returns "".
        if (IMEI.contains("00000000000"))
            IMEI = "";
        return IMEI;
    }

    /**
     * 获取当前的移动版本号
     */
    public static String getAppVersionName(String package_name) {
        // Blank names, including all-whitespace ones, return "" without querying PackageManager;
        // an unknown package also returns "", while a null PackageInfo yields null.
        if (isBlank(package_name))return "";
        String version = "";
        try {
            PackageManager pm = BaseCommonUtil.getApp().getPackageManager();
            PackageInfo pi = pm.getPackageInfo(package_name, 0);
            version = pi == null ? null : pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            version = "";
        }
        return version;
    }

    /**
     * 获取设备标识，依次尝试
     * 神策 androidId、数盟缓存、IMEI、androidId、
     * 友盟 device token、oaid、SIM卡标识、MAC Address、UUID
     */
    @SuppressLint("MissingPermission")
    private static String getDeviceID(Context context) {

        String id = "";

        // Each source is tried in order and the first non-empty value is returned; "unknown" from
        // either Android ID source counts as empty.
        id = SensorsDataUtils.getAndroidID(context);
        if (id != null && id.equalsIgnoreCase("unknown")) {
            id = "";
        }
        if (!TextUtils.isEmpty(id))
            return id;

        // Reads MMKV key "shuzilm", which nothing in this class writes.
        id = MMKVUtil.get("shuzilm", "");
        if (!TextUtils.isEmpty(id))
            return id;
        //尝试获取IMEI
        id = UniqueDeviceIDUtils.getIMEI(context);
        if (!TextUtils.isEmpty(id))
            return id;
        //获取android id

        id = getAndroidID(context);
        if (id != null && id.equalsIgnoreCase("unknown")) {
            id = "";
        }
        if (!TextUtils.isEmpty(id))
            return id;
        id = MMKVUtil.get("um_device_token", "");
        if (!TextUtils.isEmpty(id))
            return id;
        // This key is written by the OAID callback in getAppInfoPrint, so it only has a value
        // after that method has run.
        id = MMKVUtil.get("oaid", "");
        if (!TextUtils.isEmpty(id))
            return id;
        //尝试获取SIM卡标识
        TelephonyManager manager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        id = "";

        // A null TelephonyManager throws NullPointerException here, which is caught, leaving id as
        // "" so the chain moves on to the MAC address.
        try {
            id = manager.getSimSerialNumber();
        } catch (Exception e) {
            e.printStackTrace();
        }

        //如果SIM卡标识为空，尝试获取MAC
        if (!TextUtils.isEmpty(id)) {
            return id;
        }

        id = getMacAddress();

        if (!TextUtils.isEmpty(id)) {
            // MACs containing "00:00:00" are treated as placeholders; for example
            // "02:00:00:00:00:00" is skipped and a random UUID is returned instead.
            if (!id.contains("00:00:00")) {
                return id;
            }
        }

        //如果MAC为空,使用UUID
        return UUID.randomUUID().toString();
    }

    /**
     * Reads the MAC of the current Wi-Fi connection and returns "" when the service or connection
     * info is missing. It maps "unknown" to "" but passes a null MAC through, which the caller
     * treats as empty.
     */
    private static String getMacAddress() {
        String result = "";
        WifiManager wifiManager = (WifiManager) BaseCommonUtil.getApp().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager == null ? null : wifiManager.getConnectionInfo();
        if (wifiInfo == null) return result;
        result = wifiInfo.getMacAddress();
        if (result != null && result.equalsIgnoreCase("unknown")) {
            result = "";
        }
        return result;
    }

    /**
     * True for null, "" or all-whitespace input; for example "  " is blank and " a" is not.
     */
    private static boolean isBlank(CharSequence str) {
        int strLen;
        if (str == null || (strLen = str.length()) == 0) {
            return true;
        }
        for (int i = 0; i < strLen; i++) {
            if ((!Character.isWhitespace(str.charAt(i)))) {
                return false;
            }
        }
        return true;
    }
}

/*
 * Static helpers shared across the app, built on BaseCommonUtil: they resolve and cache the
 * distribution channel, gate work on privacy consent and channel compliance, throttle config
 * refreshes using millisecond timestamps kept in MMKV, store login and logout flags, and wrap
 * package, network, notification, date and number-formatting queries. getChannel fills the static
 * cachedChannel, which isStandard reads directly, and isStandard in turn feeds canDoSomething.
 * canDoSomething guards both refresh checks. Most helpers swallow exceptions and return a neutral
 * value such as null, false, -1, an empty string or an empty list.
 */
package com.daldania.lb.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;

import com.bytedance.hume.readapk.HumeSDK;
import com.elneren.get.utils.AdGet;
import com.meituan.android.walle.WalleChannelReader;
import com.daldania.basecommon.utils.ActivityLifecycleImpl;
import com.daldania.basecommon.utils.BaseCommonUtil;
import com.daldania.basecommon.utils.CommonLog;
import com.daldania.basecommon.utils.MMKVUtil;
import com.daldania.basecommon.utils.SharedPrefsUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

public class CommonUtils extends BaseCommonUtil {
    private static final String loginStatusKey = "wx_login_status";
    private static final String logoutKey = "wx_logout";

    public static final String KEY_IS_REGISTER_DEFAULT = "key_is_register_default";

    public static final String KEY_IS_REMOTE_DEFAULT = "key_is_remote_default";

    /**
     * 上次获取的广告策略的时间记录key 3位
     */
    public static final String KEY_POSITION_3_INTERVAL = "key_position_3_interval";
    /**
     * 第1次获取策略的时间间隔 3位
     */
    public static final long KEY_POSITION_3_INTERVAL_FIRST = 30 * 60;

    /**
     * 第2次获取策略的时间间隔 3位
     */
    public static final long KEY_POSITION_3_INTERVAL_SECOND = 6 * 60 * 60;

    /**
     * 上次获取的广告策略的时间记录key 6位
     */
    public static final String KEY_POSITION_6_INTERVAL = "key_position_6_interval";
    /**
     * 第1次获取策略的时间间隔 6位/天
     */
    public static final long KEY_POSITION_6_INTERVAL_FIRST = 30 * 60;

    /**
     * 第2次获取策略的时间间隔 6位/天
     */
    public static final long KEY_POSITION_6_INTERVAL_SECOND = 6 * 60 * 60;

    /**
     * Ten minutes in seconds (600). Like the other interval constants it is meant to be compared
     * against elapsed milliseconds divided by 1000.
     */
    public static final long KEY_PAGE_INTERVAL = 10 * 60;

    /**
     * 上次获取的广告策略的时间记录key 8位
     */
    public static final String KEY_POSITION_8_INTERVAL = "key_position_8_interval";
    /**
     * 第1次获取策略的时间间隔 8位/天
     */
    public static final long KEY_POSITION_8_INTERVAL_FIRST = 6 * 60;

    /**
     * 第2次获取策略的时间间隔 8位/天
     */
    public static final long KEY_POSITION_8_INTERVAL_SECOND = 6 * 60 * 60;
    /**
     * 获取接口配置间隔 3分钟
     */
    public static final long KEY_HOME_INTERVAL = 3 * 60;

    public static final String KEY_AD_SECOND_CONFIRM = "key_ad_second_confirm";
    public static final String KEY_IS_NATURE = "key_is_nature";

    public static final int DEV = 1; //测试环境

    public static final int ONLINE_SHICHANG = 2; //正式市场环境
    public static final int ONLINE_OTHER = 3; // 正式联盟环境

    /**
     * Holds the version code after the first successful read. -1 means not yet read, and a failed
     * read leaves it that way so a later call tries again.
     */
    private static int cachedVersionCode = -1;
    /**
     * Zero means unresolved. getChannel writes it, and isStandard reads the field itself rather
     * than the value getChannel returns.
     */
    private static int cachedChannel = 0;
    /**
     * Bound to the main looper, so anything posted through it runs on the UI thread.
     */
    public static Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Returns null instead of throwing if parsing fails. Callers setting text must handle that
     * null.
     */
    public static Spanned covertHtmlSpanned(String source) {
        Spanned spanned = null;
        try {
            //兼容24版本
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                spanned = Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY);
            } else {
                spanned = Html.fromHtml(source);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return spanned;
    }

    /**
     * Drops a trailing ".0" after truncation. For 3.0, cpm is 3.0 and rounds to 3 with no
     * difference, giving "3". For 3.14159, cpm is 3.14 and the result is "3.14".
     */
    public static String formatDoubleDown(double d) {
        double cpm = formatDoubleDownNum(d);
        long c = Math.round(cpm);
        if (c - cpm == 0) {
            return String.valueOf(c);
        } else {
            return String.valueOf(cpm);
        }
    }

    public static double formatDoubleDownNum(double d) {
        // The string form decides whether truncation is needed. For 2.5 it splits into "2" and
        // "5", which passes the check, so the value comes back unchanged.
        String str = String.valueOf(d);
        String[] splitStr = str.split("\\.");
        if (splitStr.length == 2 && splitStr[1].length() <= 2
                && !splitStr[1].equals("0")) {
            return d;
        } else {
            // The BigDecimal is built from the exact binary double. So 1.005, stored as
            // 1.00499999…, truncates to 1.0 rather than 1.01. Scientific forms such as "1.0E-5"
            // also land here and become 0.0.
            BigDecimal b = new BigDecimal(d);
            return b.setScale(2, RoundingMode.DOWN).doubleValue();
        }
    }

    /**
     * 根据包名，获取app icon
     * @param pkgName
     * @return
     */
    public static Drawable getAppIcon(String pkgName) {
        // Uses the application's PackageManager. An unknown package name throws
        // NameNotFoundException, which is caught, so the method returns null.
        try {
            PackageManager pm = BaseCommonUtil.getApp().getApplicationContext().getPackageManager();
            ApplicationInfo applicationInfo = pm.getApplicationInfo(pkgName, 0);
            return applicationInfo.loadIcon(pm);
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取APP版本名称
     * @param context
     * @return
     */
    public static String getAppVersionName(Context context) {
        // Stays empty when the own package cannot be found. Otherwise the result is the manifest
        // versionName with a "v" prefix, for example "v1.2.0".
        String versionName = "";
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo;
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            versionName = "v" + packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * 获取APP版本号，取到后缓存
     * @return 获取失败返回-1
     */
    public static int getVersionCode() {
        // Only a positive code counts as cached, so a failed read (-1) is never stored.
        if (cachedVersionCode > 0) {
            return cachedVersionCode;
        }
        try {
            Context appContext = BaseCommonUtil.getApp().getApplicationContext();
            cachedVersionCode = appContext.getPackageManager()
                    .getPackageInfo(appContext.getPackageName(), 0).versionCode;
            return cachedVersionCode;
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * 获取渠道号
     * @return
     */
    public static int getChannel() {
        return getChannel(BaseCommonUtil.getApp());
    }

    /**
     * 获取渠道号
     *
     * @param context
     * @return
     */
    public static int getChannel(Context context) {
        // Prints the dev flag on every call, which means isDev reads the manifest metadata twice
        // per call.
        System.out.println("getChannel===1111===" + isDev(context));
        // In a dev build the cache is forced to 20000 on every call, which overrides any channel
        // already resolved.
        if (isDev(context)) {// 测试环境
            cachedChannel = 20000;
        }
        // A positive cached value skips both channel readers. Non-positive values fall through and
        // the lookup is repeated.
        if (cachedChannel > 0) {
            return cachedChannel;
        }
        // The Hume channel is tried first. An empty or non-numeric string leaves channel at 0, and
        // only a positive number is cached and returned.
        String channelStr = HumeSDK.getChannel(context);
        int channel = 0;
        try {
            if (!TextUtils.isEmpty(channelStr)) {
                channel = Integer.parseInt(channelStr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (channel > 0) {
            cachedChannel = channel;
            return channel;
        }
        // Walle is the second source. Parse errors are ignored silently. A non-positive parsed
        // value is still written to the cache, but the check below rejects it.
        try {
            String walleChannel = WalleChannelReader.getChannel(context);
            if (!TextUtils.isEmpty(walleChannel)) {
                cachedChannel = Integer.parseInt(walleChannel);
            }
        } catch (Exception e) {
        }
        if (cachedChannel > 0) {
            return cachedChannel;
        }
        // The fallback 10000 is returned without being cached. cachedChannel can therefore stay 0
        // or negative, and both readers run again on the next call.
        return 10000;
    }

    public static String getChannelID() {
        int channel  = CommonUtils.getChannel();
        return String.valueOf(channel>0?channel:10002);
    }

    /**
     * 刷新配置时隔时间
     * @param key
     * @return
     */
    public static boolean canRefreshTimingConfig(String key) {
        // Consent and compliance gating comes first. If it fails, no interval is checked at all.
        if (!canDoSomething()) {
            return false;
        }
        // Selects the short first interval or the long second one. With the nature flags on, key 3
        // waits 1800 s; otherwise it waits 21600 s.
        boolean isNature = isNature();

        // Unknown keys keep Long.MAX_VALUE. No elapsed time reaches that value, so the default
        // branch effectively always returns false.
        long intervalSecond = Long.MAX_VALUE;
        long currentTime = System.currentTimeMillis();
        // Each case reads the stored millisecond timestamp for its key, defaulting to 0. With no
        // timestamp stored, the elapsed time is the whole epoch span, so the first check passes.
        switch (key){
            case KEY_POSITION_3_INTERVAL:
                if(!isNature){
                    intervalSecond = KEY_POSITION_3_INTERVAL_SECOND;
                }else{
                    intervalSecond = KEY_POSITION_3_INTERVAL_FIRST;
                }
                //取出上次记录的时间,默认值为0
                long oldTime = MMKVUtil.get(KEY_POSITION_3_INTERVAL, 0L);
                //当前时间与上次记录时间想减,如果当前时间与上次记录时间差值大于设定的秒数,则进行加载数据
                long time = currentTime - oldTime;
                long second = time / 1000;
                // Worked example for key 3 with isNature true: a timestamp stored 1200 s ago gives
                // 1200 < 1800, so the method returns false. After 1800 s it returns true. The
                // method only reads timestamps and never writes one back.
                if (second < Math.abs(intervalSecond)) {
                    return false;
                }
                break;

            case KEY_POSITION_6_INTERVAL:
                if(!isNature){
                    intervalSecond = KEY_POSITION_6_INTERVAL_SECOND;
                }else{
                    intervalSecond = KEY_POSITION_6_INTERVAL_FIRST;

                }

                long oldTime6 = MMKVUtil.get(KEY_POSITION_6_INTERVAL, 0L);
                long time6 = currentTime - oldTime6;
                long second6 = time6 / 1000;
                if (second6 < Math.abs(intervalSecond)) {
                    return false;
                }
                break;

            case KEY_POSITION_8_INTERVAL:
                if(!isNature){
                    intervalSecond = KEY_POSITION_8_INTERVAL_SECOND;
                }else{
                    intervalSecond = KEY_POSITION_8_INTERVAL_FIRST;

                }

                long oldTime8 = MMKVUtil.get(KEY_POSITION_8_INTERVAL, 0L);
                long time8 = currentTime - oldTime8;
                long second8 = time8 / 1000;
                if (second8 < Math.abs(intervalSecond)) {
                    return false;
                }
                break;

            // The stored key is looked up under its own name, but the interval still comes from
            // the Long.MAX_VALUE default.
            default:
                //未知key使用最大间隔
                long oldTimeOther = MMKVUtil.get(key, 0L);
                long timeOther = currentTime - oldTimeOther;
                long secondOther = timeOther / 1000;
                if (secondOther < Math.abs(intervalSecond)) {
                    return false;
                }
                break;
        }

        return true;
    }

    /**
     * 距上次刷新是否已超过指定秒数
     */
    public static boolean canRefreshScenesConfig(int falshType,long intervalSecond) {
        if (!canDoSomething()) {
            return false;
        }
        // The MMKV key is the type number plus a suffix, for example 5 becomes
        // "5_scenes_internal". setRefreshScenesConfigInternal writes the same key.
        long oldTime = MMKVUtil.get(falshType+"_scenes_internal", 0L);
        long currentTime = System.currentTimeMillis();
        long time = currentTime - oldTime;
        long second = time / 1000;
        // Reaching the interval exactly counts as refreshable. With no stored timestamp, the check
        // passes for any non-negative interval.
        if (second >= intervalSecond) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 记录每个position的刷新时间戳
     */
    public static void setRefreshScenesConfigInternal(int falshType) {
        // Records the current time in milliseconds, which starts the wait checked by
        // canRefreshScenesConfig for this type.
        MMKVUtil.set(falshType+"_scenes_internal", System.currentTimeMillis());
    }

    /**
     * Keeps only packages without FLAG_SYSTEM, leaving out this app and two fixed package names.
     * Any exception produces an empty list, never null.
     */
    public static List<PackageInfo> getInstalledPackages(Context context) {
        try {
            // 获取手机里安装的所有APK信息
            List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
            List<PackageInfo> packageList = new ArrayList();
            // 循环遍历将非系统应用程序添加进列表显示
            for (int i = 0; i < packages.size(); i++) {
                // Reads packageInfo.applicationInfo without a null check. A package lacking it
                // throws, and the catch then returns an empty list for the whole call.
                PackageInfo packageInfo = packages.get(i);
                String packageName = packageInfo.applicationInfo.packageName;
                // 判断是否为非系统预装的应用程序
                if ((packages.get(i).applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0
                        && !packageName.equals(context.getPackageName()) && !packageName.equals("com.tencent.mm")
                        && !packageName.equals("com.ss.android.article.news")) {
                    // Skips an entry the list already contains, as judged by PackageInfo.equals.
                    if (!packageList.contains(packageInfo)) {
                        packageList.add(packageInfo);
                    }
                }
            }
            return packageList;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList();
    }

    /**
     * 获取登录状态
     *
     * @return
     */
    public static boolean isLogin() {
        // Both flags default to false when nothing has been stored yet.
        return MMKVUtil.get(loginStatusKey, false);
    }


    /**
     * 获取是否已经注销
     *
     * @return
     */
    public static boolean isLogout() {
        return MMKVUtil.get(logoutKey, false);
    }

    public static void setLogout(boolean isLogout) {
        MMKVUtil.set(logoutKey, isLogout);
    }

    /**
     * 设置登录状态
     *
     * @param isLogin
     */
    public static void setLogin(boolean isLogin) {
        MMKVUtil.set(loginStatusKey, isLogin);
    }

    /**
     * 判断APP是否处于在后台
     *
     * @return
     */
    public static boolean isBackground() {
        try {
            // Reads the background flag held by the lifecycle callbacks from BaseCommonUtil. If
            // that access throws, the method reports foreground (false).
            return mActivityLifecycleCallbacks.mIsBackground;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Starts from "background". The result becomes false only when this package is found among the
     * foreground processes, or among the top task on older APIs.
     */
    public static boolean isAppIsInBackground(Context context) {
        boolean isBackground = true;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // On API 21 and later, the method scans every running process whose importance is
        // IMPORTANCE_FOREGROUND and checks its package list.
        if (Build.VERSION.SDK_INT > 20) { // API 21
            List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo processInfo : processes) {
                if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    for (String activeProcess : processInfo.pkgList) {
                        if (activeProcess.equals(context.getPackageName())) {
                            isBackground = false;
                        }
                    }
                }
            }
        } else {
            // Below API 21, only the single top task is inspected. An empty task list would throw
            // here, since no exception is caught.
            List<ActivityManager.RunningTaskInfo> taskInfo = activityManager.getRunningTasks(1);
            ComponentName componentInfo = taskInfo.get(0).topActivity;
            if (componentInfo.getPackageName().equals(context.getPackageName())) {
                isBackground = false;
            }
        }
        return isBackground;
    }

    /**
     * 生成随机数
     */
    public static int randomNum(int limit, int offset) {
        Random random = new Random();
        // The range is inclusive from limit to offset. For limit 3 and offset 7, count is 5 and
        // the result is 3 to 7.
        int count = offset - limit + 1;
        // If offset is below limit, count becomes limit. For limit 5 and offset 2, the result is 5
        // to 9. If limit is also zero or less, nextInt throws IllegalArgumentException.
        if (count <= 0) {
            count = limit;
        }
        return limit + random.nextInt(count);

    }

    /**
     * Reads only the Walle channel string. It skips Hume and the dev override that getChannel
     * applies.
     */
    public static String getJpushChannel() {
        String jPushChannel = "";
        try {
            jPushChannel = WalleChannelReader.getChannel(BaseCommonUtil.getApp());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An empty or failed read falls back to "10000", so the result is never empty.
        if (TextUtils.isEmpty(jPushChannel)) {
            jPushChannel = "10000";
        }
        return jPushChannel;
    }

    /**
     * 获取第二个activity，只有一个时返回该activity
     *
     * @return
     */
    public static Activity getSecondActivity() {
        Activity activity = null;
        LinkedList<Activity> activityList = ActivityLifecycleImpl.mActivityList;
        int size = activityList.size();
        // With two or more entries, returns the second-to-last entry of mActivityList. With one
        // entry it returns that one, and with none it returns null.
        if (size >= 2) {
            activity = activityList.get(size - 2);
        } else if(size == 1) {
            activity = activityList.get(0);
        }else{
            activity = null;
        }
        return activity;
    }

    /**
     * 清空所有
     */
    public static void clear() {
        // Delegates to the lifecycle callbacks object inherited from BaseCommonUtil.
        mActivityLifecycleCallbacks.clear();
    }

    /**
     * 能否做事情
     * 检查开关 + 合规
     * @return
     */
    public static boolean canDoSomething() {
        // The consent flag is read from SharedPreferences, not MMKV, and defaults to false.
        boolean isAgreeCp = SharedPrefsUtil.getBoolean(BaseCommonUtil.getApp(), "key_is_agree_agreement", false);//是否同意了隐私协议
        // Work is blocked only when consent is missing and the channel is compliance-restricted.
        // Because of short-circuiting, isStandard, and the channel lookup it may trigger, runs
        // only when consent is missing.
        if(!isAgreeCp && isStandard()){//未同意隐私协议且受合规限制时不可执行
            return false;
        }
        return true;
    }

    /**
     * 是否是华为渠道
     * @return
     */
    public static boolean isHuaWeiChannel(){
        // Each of these three checks calls getChannel separately. A dev build always reports
        // 20000, so none of them match unless AppChannel uses that value.
        return getChannel(BaseCommonUtil.getApp()) == AppChannel.HUAWEI;
    }

    /**
     * 是否是oppo渠道
     * @return
     */
    public static boolean isOppoChannel(){
        return getChannel(BaseCommonUtil.getApp()) == AppChannel.OPPO;
    }

    /**
     * 是否是vivo渠道
     * @return
     */
    public static boolean isVivoChannel(){
        return getChannel(BaseCommonUtil.getApp()) == AppChannel.VIVO;
    }


    /**
     * 是否需要二次弹窗
     * @return
     */
    public static boolean isNeedDoubleConfirm(){
        // Outside the three vendor channels, the answer is always false. Inside them, the stored
        // flag decides and defaults to true.
        if(isHuaWeiChannel() || isOppoChannel() || isVivoChannel()){
            return MMKVUtil.get(KEY_AD_SECOND_CONFIRM, true);
        }
        return false;
    }

    /**
     * Both stored flags default to true, and both must be true. Clearing KEY_AD_SECOND_CONFIRM
     * therefore also switches canRefreshTimingConfig to the longer intervals.
     */
    public static boolean isNature(){
        String printStr = "isNature-" + String.valueOf(MMKVUtil.get(KEY_AD_SECOND_CONFIRM, true)) + String.valueOf(MMKVUtil.get(KEY_IS_NATURE, true));
        return MMKVUtil.get(KEY_AD_SECOND_CONFIRM, true) && MMKVUtil.get(KEY_IS_NATURE, true);
    }

    /**
     * 顶层广告页是否处于活动状态
     * @return
     */
    public static boolean isTopAdActive(Activity context){
        // Delegates to the ad library using the given activity.
        return AdGet.isTopAdActive(context);
    }

    /**
     * 是否受合规限制
     *
     * @return
     */
    public static boolean isStandard(Context context) {
        // Fills the cache only while it is exactly 0. A negative cached Walle value is used as it
        // is.
        if(cachedChannel == 0){
            CommonUtils.getChannel(context);// channelID 缓存变量
        }
        // Reads the cache field rather than getChannel's return value. After a 10000 fallback,
        // which is not cached, this still sees 0.
        boolean isStandard = AppChannel.isShichang(cachedChannel);
        if (!isStandard) {
            // A non-market channel can still count as restricted if AppDelayManager reports a
            // switch to the market channel.
            isStandard = AppDelayManager.getInstance().changeToMarketChannel(context);
        }
       return isStandard;

    }

    /**
     * 是否受合规限制
     *
     * @return
     */
    public static boolean isStandard() {
        return isStandard(BaseCommonUtil.getApp());
    }

    /**
     * 初始化
     */
    public static void init(Application application, boolean debug) {
        // Sets up logging with the debug flag and a fixed tag, then passes the Application to
        // BaseCommonUtil.init.
        CommonLog.init(debug, "tag");
        BaseCommonUtil.init(application, debug);
    }

    //读取清单中的DADA_ENVIRONMENT，读取失败按正式市场环境处理
    public static int getOnlineData(Context context) {
        // Bundle.getInt returns 0 when DADA_ENVIRONMENT is absent, so a missing key yields 0, not
        // ONLINE_SHICHANG.
        int environment;
        try {
            environment = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA)
                    .metaData.getInt("DADA_ENVIRONMENT");
        } catch (Exception e) {
            // Only a thrown exception, such as null metaData, falls back to ONLINE_SHICHANG.
            e.printStackTrace();
            environment = ONLINE_SHICHANG;
        }
        return environment;
    }

    //是否是SDK测试环境包
    public static boolean isDev(Context context) {

        // Defaults to ONLINE_OTHER so that a failed read never counts as dev.
        int environment = ONLINE_OTHER;
        try {

            ApplicationInfo appInfo = context.getPackageManager()

                    .getApplicationInfo(context.getPackageName(),

                            PackageManager.GET_META_DATA);

            Bundle bundle = appInfo.metaData;

            // A missing key gives 0, which is not DEV. Only an explicit value of 1 marks a dev
            // build.
            environment = bundle.getInt("DADA_ENVIRONMENT");

        } catch (Exception e) {

            e.printStackTrace();

        }
        if (environment == DEV) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Round-trips each millisecond time through a seconds-precision string, then compares calendar
     * days in the default time zone. For example, 23:59:59 and 00:00:01 on the next day give
     * false.
     */
    @SuppressLint("SimpleDateFormat")
    public static boolean isSameDate(final long date1, final long date2) {
        try {
            Calendar cal1 = Calendar.getInstance();
            Calendar cal2 = Calendar.getInstance();
            SimpleDateFormat dateFormat = new SimpleDateFormat(
                    "yyyy-MM-dd  HH:mm:ss");
            SimpleDateFormat dateFormat1 = new SimpleDateFormat(
                    "yyyy-MM-dd  HH:mm:ss");
            // Parsing drops the milliseconds, but this does not change which day a time falls on.
            String d1 = dateFormat.format(date1);
            String d2 = dateFormat1.format(date2);

            Date d11 = dateFormat.parse(d1);
            Date d22 = dateFormat1.parse(d2);
            cal1.setTime(d11);
            cal2.setTime(d22);
            // Any formatting or parsing exception is caught, and the method returns false.
            return isSameDay(cal1, cal2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Matches on era, year and day of year. A null argument returns false.
     */
    public static boolean isSameDay(Calendar cal1, Calendar cal2) {
        if (cal1 == null || cal2 == null)
            return false;
        return (cal1.get(Calendar.ERA) == cal2.get(Calendar.ERA)
                && cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) && cal1
                .get(Calendar.DAY_OF_YEAR) == cal2
                .get(Calendar.DAY_OF_YEAR));
    }

    /**
     * 网络是否开启
     *
     * @param activity
     * @return
     */
    public static boolean isNetWorkConnected(Activity activity) {
        try {
            // A null or finishing activity is treated as offline before any system service is
            // touched.
            if (activity == null || activity.isFinishing()) {
                return false;
            }
            if (activity != null) {
                ConnectivityManager connectivityManager = (ConnectivityManager) activity
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = connectivityManager
                        .getActiveNetworkInfo();
                if (networkInfo != null) {
                    return networkInfo.isAvailable();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 系统是否通知到达权限
     *
     * @param context
     * @return
     */
    public static boolean isNotificationEnabled(Context context) {
        // Stays false if the NotificationManagerCompat query throws.
        boolean enabled = false;
        try {
            enabled = NotificationManagerCompat.from(context).areNotificationsEnabled();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return enabled;
    }
}

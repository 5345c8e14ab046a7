/*
 * Builds the ad placement configuration handed to the ad SDK and provides a few app-info helpers.
 * Private factories each return a fresh AdData from a constructor triple, sometimes overriding its
 * type, sort or bid fields afterwards. Public getters wrap one or more of these entries, in a
 * fixed or channel-dependent order, into Aggregation objects whose type and style_type are set by
 * hand. addAdCahce is the one method here that pushes results into the SDK, registering five
 * aggregations under separate keys. The version helpers read the package's versionName through
 * PackageManager and fall back to an empty string when the lookup fails.
 */
package com.daldania.lb.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.elneren.get.LuBanAdSDK;
import com.elneren.get.model.AdData;
import com.elneren.get.model.Aggregation;
import com.daldania.basecommon.utils.BaseCommonUtil;

import java.util.ArrayList;
import java.util.List;

public class LubanSdkUtils {

    /**
     * Uses the application context from BaseCommonUtil instead of an activity, so the toast can be
     * shown from any caller without a Context argument; the duration is short.
     */
    public static void showToast(String title) {
        Toast.makeText(BaseCommonUtil.getApp(), title, Toast.LENGTH_SHORT).show();
    }

    /**
     * Resolves this app's own package name and delegates, so the result follows the same fallbacks
     * as the overload below.
     */
    public static String getAppVersionName() {
        return getAppVersionName(BaseCommonUtil.getApp().getPackageName());
    }

    /**
     * Returns "" for a blank package name or when the package isn't found (NameNotFoundException
     * is caught and printed), but a null PackageInfo yields null instead, so callers that need a
     * non-null string must handle both.
     */
    public static String getAppVersionName(String packageName) {
        // isBlank treats null, "" and whitespace-only names alike, so "   " returns "" here
        // without querying PackageManager.
        if (isBlank(packageName)) {
            return "";
        }
        try {
            PackageInfo info = BaseCommonUtil.getApp().getPackageManager().getPackageInfo(packageName, 0);
            return info == null ? null : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Returns true for null, the empty string, or a string made only of Character.isWhitespace
     * chars; for example "\t " gives true, while " a" stops at 'a' and gives false.
     */
    private static boolean isBlank(String str) {
        if (str == null) return true;
        for (int i = 0, len = str.length(); i < len; ++i) {
            if (!Character.isWhitespace(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Unlike getAppVersionName, this uses the supplied Context, and it maps the null that
     * getPackageInfo returns on failure to "".
     */
    public static String getVersionName(Context context) {
        PackageInfo packageInfo = getPackageInfo(context);
        if (packageInfo != null) {
            return packageInfo.versionName;
        }
        return "";
    }

    /**
     * Any exception from the lookup, including one from a null context, is caught and printed, so
     * the caller gets null instead of an exception; GET_CONFIGURATIONS also asks for the package's
     * configuration preferences.
     */
    public static PackageInfo getPackageInfo(Context context) {
        PackageInfo pi = null;
        try {
            String packageName = context.getPackageName();
            int flags = PackageManager.GET_CONFIGURATIONS;
            pi = context.getPackageManager().getPackageInfo(packageName, flags);
        } catch (Exception e) {
            e.printStackTrace();

        }

        return pi;
    }
    public static String getPidFirstText() {
        return "穿山甲";
    }

    private static AdData createBannerAdAlt() {
        return new AdData(3, String.valueOf(4000000276L), 1);
    }

    private static AdData createNativeAd() {
        return new AdData(2, "4080298282218338", 1);
    }

    /**
     * 悬浮窗广告：图片地址和跳转地址
     */
    private static AdData createBuoyAd() {
        return new AdData(5, "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1596283367456&di=1fc3af9ea9af017848f6ef4a28544bfe&imgtype=0&src=http%3A%2F%2Ft7.baidu.com%2Fit%2Fu%3D3616242789%2C1098670747%26fm%3D79%26app%3D86%26f%3DJPEG%3Fw%3D900%26h%3D1350", "http://news.portal.example/#/?cat=健康&urlKey=KEY1211373907");
    }

    private static AdData createRewardAd() {
        return new AdData(1, "901121253", 1);
    }

    /**
     * The type field is set to 4 after construction, overriding whatever the constructor assigned;
     * createInsertAdData applies the same override.
     */
    private static AdData createTypedRewardAd() {
        AdData adData = new AdData(1, "901121797", 1);
        adData.type = 4;
        return adData;
    }

    private static AdData createRewardAdSecondary() {
        AdData adData = new AdData(1, "901121435", 2);
        return adData;
    }

    private static AdData createRewardAdAlt() {
        return new AdData(1, "901121737", 2);
    }

    private static AdData createSplashAd() {
        return new AdData(8, "945493679", 1);
    }

    private static AdData createLoadingAd() {
        return new AdData(6, "2403633", 1);
    }

    private static AdData createInsertAdData() {
        AdData adData = new AdData(7, "1028036", 1);
        adData.type = 4;
        return adData;
    }

    private static AdData createFeedAd() {
        return new AdData(2, "8863364436303842593", 1);
    }

    private static AdData createFullScreenAdAlt() {
        return new AdData(7, "1028030", 2);
    }

    private static AdData createInterstitialAd() {
        return new AdData(3, "4000000042", 1);
    }

    private static AdData createDrawAd() {
        return new AdData(7, "1028012", 1);
    }

    private static AdData createDrawAdVariant() {
        return new AdData(7, "1028008", 1);
    }

    private static AdData createNativeFeedAd() {
        return new AdData(7, "1028016", 2);
    }

    private static AdData createFeedAdVariant() {
        return new AdData(2, "2001447730515391", 1);
    }

    private static AdData createInterstitialAdVariant() {
        return new AdData(3, "4000000042", 1);
    }

    private static AdData createRewardAdVariantOne() {
        return new AdData(1, "901121593", 1);
    }

    private static AdData createRewardAdVariantTwo() {
        return new AdData(2, "6040295592058680", 1);
    }

    private static AdData createRewardAdVariantThree() {
        return new AdData(3, "90009001", 1);
    }

    private static AdData createRewardAdVariantFour() {
        return new AdData(1, "801121648", 1);
    }


    /**
     * The sorted factories share one pattern: construct, then set sort and bid on the instance.
     * This one and the B and C variants fix all constructor arguments, while the splash, feed,
     * draw and banner variants take the second constructor argument from the caller.
     */
    private static AdData createSortedRewardAd(int sort, float bid, String sec_value) {
        AdData adData = new AdData(1, "901121073", 1);
        adData.sort = sort;
        adData.bid = bid;
        return adData;
    }

    private static AdData createSortedRewardAdB(int sort, float bid, String sec_value) {
        AdData adData = new AdData(1, "901121375", 1);
        adData.sort = sort;
        adData.bid = bid;
        return adData;
    }

    private static AdData createSortedRewardAdC(int sort, float bid, String sec_value) {
        AdData adData = new AdData(1, "901121184", 1);
        adData.sort = sort;
        adData.bid = bid;
        return adData;
    }


    private static AdData createSortedSplashAd(int sort, String sid, float bid, String sec_value) {
        AdData adData = new AdData(8, sid, 1);
        adData.sort = sort;
        adData.bid = bid;
        return adData;
    }

    private static AdData createSortedFeedAd(int sort, String sid, float bid, String sec_value) {
        AdData adData = new AdData(2, sid, 1);
        adData.sort = sort;
        adData.bid = bid;
        return adData;
    }

    private static AdData createSortedDrawAd(int sort, String sid, float bid, String sec_value) {
        AdData adData = new AdData(7, sid, 1);
        adData.sort = sort;
        adData.bid = bid;
        return adData;
    }

    private static AdData createSortedBannerAd(int sort, String sid, float bid, String sec_value) {
        AdData adData = new AdData(3, sid, 1);
        adData.sort = sort;
        adData.bid = bid;
        return adData;
    }

    /**
     * Each putSid call receives a freshly built Aggregation, under the keys 5, 1, 3, 4 and 2 in
     * that order. Keys and aggregation types are independent: key 5 holds a type-4 aggregation,
     * key 3 type 2, key 4 type 3 and key 2 type 7, so changing one does not change the other.
     */
    public static void addAdCahce() {
        LuBanAdSDK.putSid(5, getCPAggregation());
        LuBanAdSDK.putSid(1, getAdRewardAggregation1());
        LuBanAdSDK.putSid(3, getAdBanner());
        LuBanAdSDK.putSid(4, getAdKp());
        LuBanAdSDK.putSid(2, getAdFullScreen());
    }

    /**
     * 获取聚合
     * @return
     */
    public static List<Aggregation> getAdAggregation(int type, String sid, int postype, int style_type) {
        // Wraps exactly one AdData built from type, sid and style_type into one Aggregation whose
        // type is postype; for example getAdAggregation(1, "x", 4, 1) returns a one-element list
        // whose aggregation has type 4 and a single entry.
        List<Aggregation> list = new ArrayList<>();

        AdData adData = new AdData(type, sid, style_type);
        Aggregation rewardAggregation = new Aggregation();
        rewardAggregation.type = postype;
        rewardAggregation.data = new ArrayList<>();
        rewardAggregation.data.add(adData);
        list.add(rewardAggregation);
        return list;
    }

    /**
     * 获取聚合
     * @return
     */
    public static Aggregation getAdRewardAggregation() {
        // All three entries carry the same sort value of 1 and are added in the order of their
        // constructor's first argument: 1, 2, 3.
        AdData adData = new AdData(1, "901121593", 1);
        adData.sort = 1;

        AdData adData2 = new AdData(2, "6040295592058680", 1);
        adData2.sort = 1;

        AdData adData3 = new AdData(3, "90009001", 1);
        adData3.sort = 1;

        Aggregation rewardAggregation = new Aggregation();
        rewardAggregation.type = 1;
        rewardAggregation.data = new ArrayList<>();
        rewardAggregation.data.add(adData);
        rewardAggregation.data.add(adData2);
        rewardAggregation.data.add(adData3);
        return rewardAggregation;
    }


    /**
     * Same three-entry shape as getAdRewardAggregation but without setting sort on the entries;
     * addAdCahce registers it under key 1.
     */
    public static Aggregation getAdRewardAggregation1() {
        AdData adData = new AdData(1, "948665573", 1);
        AdData adData2 = new AdData(2, "5053035664901258", 1);
        AdData adData3 = new AdData(3, "5133008207", 1);
        Aggregation rewardAggregation = new Aggregation();
        rewardAggregation.type = 1;
        rewardAggregation.data = new ArrayList<>();
        rewardAggregation.data.add(adData);
        rewardAggregation.data.add(adData2);
        rewardAggregation.data.add(adData3);
        return rewardAggregation;
    }

    /**
     * Aggregation of type 4 with three entries; addAdCahce registers it under key 5.
     */
    public static Aggregation getCPAggregation() {
        AdData adData = new AdData(1, "948665531", 1);
        AdData adData2 = new AdData(2, "3063338604105014", 1);
        AdData adData3 = new AdData(3, "5133008179", 1);
        Aggregation rewardAggregation = new Aggregation();
        rewardAggregation.type = 4;
        rewardAggregation.data = new ArrayList<>();
        rewardAggregation.data.add(adData);
        rewardAggregation.data.add(adData2);
        rewardAggregation.data.add(adData3);
        return rewardAggregation;
    }

    public static Aggregation getAdKp() {
        AdData adData = new AdData(1, "887779318", 1);
        AdData adData2 = new AdData(2, "1033638693398925", 1);
        AdData adData3 = new AdData(3, "5133008172", 1);
        Aggregation rewardAggregation = new Aggregation();
        rewardAggregation.type = 3;
        rewardAggregation.data = new ArrayList<>();
        rewardAggregation.data.add(adData);
        rewardAggregation.data.add(adData2);
        rewardAggregation.data.add(adData3);
        return rewardAggregation;
    }

    public static Aggregation getAdBanner() {
        // Unlike the other three-entry aggregations, entries are added in descending order of the
        // constructor's first argument: 3, 2, 1.
        AdData adData = new AdData(3, "5133008186", 1);
        AdData adData2 = new AdData(2, "2073832674705122", 1);
        AdData adData3 = new AdData(1, "948665547", 1);
        Aggregation rewardAggregation = new Aggregation();
        rewardAggregation.type = 2;
        rewardAggregation.data = new ArrayList<>();
        rewardAggregation.data.add(adData);
        rewardAggregation.data.add(adData2);
        rewardAggregation.data.add(adData3);
        return rewardAggregation;
    }

    public static Aggregation getAdFullScreen() {
        AdData adData = new AdData(1, "948665637", 1);
        AdData adData2 = new AdData(2, "7013139604604711", 1);
        AdData adData3 = new AdData(3, "5133008276", 1);
        Aggregation rewardAggregation = new Aggregation();
        rewardAggregation.type = 7;
        rewardAggregation.data = new ArrayList<>();
        rewardAggregation.data.add(adData);
        rewardAggregation.data.add(adData2);
        rewardAggregation.data.add(adData3);
        return rewardAggregation;
    }

    public static Aggregation getAdFeedAggregation() {
        // The type field is set to 2 after construction, overriding whatever the constructor
        // assigned.
        AdData adData = new AdData(2, "8863364436303842593", 1);
        adData.type = 2;
        Aggregation rewardAggregation = new Aggregation();
        rewardAggregation.type = 2;
        rewardAggregation.data = new ArrayList<>();
        rewardAggregation.data.add(adData);
        return rewardAggregation;
    }


    /**
     * Returns a list holding one aggregation of type 3 with a single entry, built anew on every
     * call.
     */
    public static List<Aggregation> getAdSplashAggregation() {
        List<Aggregation> list = new ArrayList<>();
        Aggregation splashAggregation = new Aggregation();
        splashAggregation.type = 3;
        splashAggregation.data = new ArrayList<>();
        AdData data = new AdData(8, "887382965", 1);
        splashAggregation.data.add(data);
        list.add(splashAggregation);
        return list;
    }

    /**
     * 弹框的聚合广告
     * @return
     */
    public static Aggregation getAdInsertAggregation() {
        // Combines the entry from createInsertAdData, whose type was already overridden to 4, with
        // an aggregation of type 4 and style_type 403.
        AdData adData = createInsertAdData();
        Aggregation insertAggregation = new Aggregation();
        insertAggregation.type = 4;
        insertAggregation.data = new ArrayList<>();
        insertAggregation.data.add(adData);
        insertAggregation.style_type = 403;
        return insertAggregation;
    }

    /**
     * 新增信息流广告
     * @return
     */
    public static List<Aggregation> getAdFeedAggregation(int channel) {
        // Returns a one-element list whose aggregation has type 2, style_type 401 and the single
        // entry from createDrawAd.
        List<Aggregation> list = new ArrayList<>();

        Aggregation nativeAggregation = new Aggregation();
        nativeAggregation.type = 2;
        nativeAggregation.style_type = 401;
        nativeAggregation.data = new ArrayList<>();
        nativeAggregation.data.add(createDrawAd());
        list.add(nativeAggregation);
        return list;
    }

    /**
     * 新增信息流广告 banner
     * @return
     */
    public static List<Aggregation> getAdNativeFeedAggregation(int channel) {
        // Same shape as getAdFeedAggregation(int), except that style_type stays unset and the
        // entry comes from createNativeFeedAd.
        List<Aggregation> list = new ArrayList<>();

        Aggregation nativeAggregation = new Aggregation();
        nativeAggregation.type = 2;
        nativeAggregation.data = new ArrayList<>();
        nativeAggregation.data.add(createNativeFeedAd());
        list.add(nativeAggregation);
        return list;
    }

    /**
     * 获取悬浮窗广告
     * @return
     */
    public static List<Aggregation> getAdvBuoyAggregation(int channel) {
        // The aggregation is added to the list whatever the channel, so the result always has one
        // element. Only channel 5 fills its data, giving two entries of which the second is null
        // from createEmptyAdData; any other channel leaves data empty.
        List<Aggregation> list = new ArrayList<>();
        Aggregation adData5 = new Aggregation();
        adData5.type = 6;
        adData5.data = new ArrayList<>();
        switch (channel) {
            case 5:
                adData5.data.add(createBuoyAd());
                adData5.data.add(createEmptyAdData());
                break;
        }

        list.add(adData5);
        return list;
    }

    private static AdData createEmptyAdData() {
        return null;
    }

    public static AdData getAdvTuiaMuBan() {
        return null;
    }

    /**
     * 获取信息流广告
     * @return
     */
    public static List<Aggregation> getAdvFeedAggregationNative(int channel) {
        // One-element list with an aggregation of type 2 holding the createRewardAdAlt entry.
        List<Aggregation> list = new ArrayList<>();

        Aggregation nativeAggregation = new Aggregation();
        nativeAggregation.type = 2;
        nativeAggregation.data = new ArrayList<>();
        nativeAggregation.data.add(createRewardAdAlt());
        list.add(nativeAggregation);
        return list;
    }

    /**
     * 获取激励视频聚合广告
     * @return
     */
    public static List<Aggregation> getAdvRewardAggregation(int channel) {
        // Channels 1, 2 and 3 get the same three entries in rotated order: channel 1 puts them
        // one, two, three; channel 2 puts them two, one, three; channel 3 puts them three, one,
        // two. Any other channel still returns one aggregation of type 1, but with an empty data
        // list.
        List<Aggregation> list = new ArrayList<>();
        Aggregation rewardAggregation = new Aggregation();
        rewardAggregation.type = 1;
        rewardAggregation.data = new ArrayList<>();
        switch (channel) {
            case 1:
                rewardAggregation.data.add(createRewardAdVariantOne());
                rewardAggregation.data.add(createRewardAdVariantTwo());
                rewardAggregation.data.add(createRewardAdVariantThree());
                break;
            case 2:

                rewardAggregation.data.add(createRewardAdVariantTwo());
                rewardAggregation.data.add(createRewardAdVariantOne());
                rewardAggregation.data.add(createRewardAdVariantThree());
                break;
            case 3:

                rewardAggregation.data.add(createRewardAdVariantThree());
                rewardAggregation.data.add(createRewardAdVariantOne());
                rewardAggregation.data.add(createRewardAdVariantTwo());
                break;
        }
        list.add(rewardAggregation);
        return list;
    }


    /**
     * 获取cp聚合广告
     * @param channel
     * @return
     */
    public static List<Aggregation> getAdvCpAggregation(int channel) {
        // Channels 1 and 2 swap the first two entries. The third comes from getAdvTuiaNative,
        // which returns null, so data holds null at index 2. Other channels yield an aggregation
        // with empty data.
        List<Aggregation> list = new ArrayList<>();
        Aggregation rewardAggregation = new Aggregation();
        rewardAggregation.type = 4;
        rewardAggregation.data = new ArrayList<>();
        switch (channel) {
            case 1:
                rewardAggregation.data.add(createTypedRewardAd());
                rewardAggregation.data.add(createNativeAd());
                rewardAggregation.data.add(getAdvTuiaNative());
                break;
            case 2:
                rewardAggregation.data.add(createNativeAd());
                rewardAggregation.data.add(createTypedRewardAd());
                rewardAggregation.data.add(getAdvTuiaNative());
                break;
        }
        list.add(rewardAggregation);
        return list;
    }

    public static AdData getAdvTuiaNative() {
        return null;
    }

    /**
     * 获取新资讯流广告聚合广告
     * @param channel
     * @return
     */
    public static List<Aggregation> getAdFsAggregation(int channel) {
        // One-element list with an aggregation of type 7 whose single entry has sort 5 and bid
        // 500, set by createSortedFeedAd.
        List<Aggregation> list = new ArrayList<>();
        Aggregation fsAggregation = new Aggregation();
        fsAggregation.type = 7;
        fsAggregation.data = new ArrayList<>();
        fsAggregation.data.add(createSortedFeedAd(5, "2091645780016154", 500f, "a1"));
        list.add(fsAggregation);
        return list;
    }

}

/*
 * Records in MMKV whether the user has opened the agreement page, opened the privacy page, slid to
 * the bottom, or been forced to the app16 mark. isWatchDog combines these flags. It caches a true
 * result in a static field and mirrors each result into LubanCommonLbSdk.isW.
 */
package com.daldania.lb.helper;

import com.elneren.get.common.LubanCommonLbSdk;
import com.daldania.basecommon.utils.MMKVUtil;

public class BaseWebNavHelper {
    private static final String keyUserAgreement = "key_user_agreement";
    private static final String keyUserPrivate = "key_user_private";
    private static final String keyUserSlide = "key_user_slide";
    private static final String keyUserApp16 = "key_user_app16";
    /**
     * Once it is true, it stays true for the life of the process and MMKV is no longer read. While
     * it is false, every call re-reads the stored flags.
     */
    private static boolean watchDog = false;

    //更新点击状态
    public static void updateStatus(int pageType) {
        // Only 101 (privacy) and 100 (agreement) are recorded; any other page type changes
        // nothing.
        if (pageType == 101) {
            MMKVUtil.set(keyUserPrivate, true);
        } else if (pageType == 100) {
            MMKVUtil.set(keyUserAgreement, true);
        }
    }

    //更新滑动底部
    public static void updateSlideBottom(int pageType) {
        MMKVUtil.set(keyUserSlide, true);
    }

    //强制标记app16
    public static void forceWatchDogApp16() {
        MMKVUtil.set(keyUserApp16, true);
    }

    //点击了用户协议&隐私政策
    public static boolean isClickTwo() {
        boolean clickAgreement = MMKVUtil.get(keyUserAgreement, false);
        boolean clickPrivate = MMKVUtil.get(keyUserPrivate, false);

        return clickAgreement && clickPrivate;
    }

    public static boolean isWatchDog() {
        if (watchDog) {
            LubanCommonLbSdk.isW = watchDog;
            return true;
        }
        boolean twoClick = isClickTwo();
        boolean isSlide = MMKVUtil.get(keyUserSlide, false);
        boolean isSelect16 = MMKVUtil.get(keyUserApp16, false);

        // For example, agreement, privacy and slide all true gives true, and app16 alone gives
        // true. Agreement and slide without privacy gives false.
        watchDog = (twoClick && isSlide) || isSelect16;
        LubanCommonLbSdk.isW = watchDog;
        return watchDog;
    }

}

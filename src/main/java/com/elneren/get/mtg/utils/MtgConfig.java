/*
 * Holds one static, process-wide map per kind of MBridge handler. Code that creates handlers and
 * the SDK callbacks that look them up again share these maps. Because each is a ConcurrentHashMap,
 * loads and callbacks on different threads can put and get entries without extra locking.
 */
package com.elneren.get.mtg.utils;

import com.mbridge.msdk.interstitialvideo.out.MBBidInterstitialVideoHandler;
import com.mbridge.msdk.interstitialvideo.out.MBInterstitialVideoHandler;
import com.mbridge.msdk.out.MBBidNativeHandler;
import com.mbridge.msdk.out.MBBidRewardVideoHandler;
import com.mbridge.msdk.out.MBInterstitialHandler;
import com.mbridge.msdk.out.MBNativeHandler;
import com.mbridge.msdk.out.MBRewardVideoHandler;
import com.mbridge.msdk.out.MBSplashHandler;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The MBridge handlers in use, keyed by position followed by sid, so the SDK callbacks can find
 * the handler to fill with. Shown splash handlers are keyed by the activity class name instead.
 */
public class MtgConfig {

    /**
     * Splash handlers keyed by position and sid. Once a splash is shown, its handler is looked up
     * in mapMBSplashHandlerRender by activity class name instead.
     */
    public static ConcurrentHashMap<String, MBSplashHandler> mapMBSplashHandler = new ConcurrentHashMap<>();

    /** Splash handlers on screen, by activity class name, for the activity lifecycle callbacks. */
    public static ConcurrentHashMap<String, MBSplashHandler> mapMBSplashHandlerRender = new ConcurrentHashMap<>();

    /**
     * Bidding and non-bidding handlers of one ad kind sit in separate maps, so the same
     * position-plus-sid key can be held in both without one replacing the other.
     */
    public static ConcurrentHashMap<String, MBBidInterstitialVideoHandler> mapMBBidInterstitialVideoHandler = new ConcurrentHashMap<>();

    public static ConcurrentHashMap<String, MBInterstitialVideoHandler> mapMBInterstitialVideoHandler = new ConcurrentHashMap<>();

    public static ConcurrentHashMap<String, MBBidRewardVideoHandler> mapMBBidRewardVideoHandler = new ConcurrentHashMap<>();

    /**
     * Keys here are plain string concatenation as well, e.g. position "home" and sid "123" give
     * the key "home123".
     */
    public static ConcurrentHashMap<String, MBRewardVideoHandler> mMBRewardVideoHandler = new ConcurrentHashMap<>();

    public static ConcurrentHashMap<String, MBInterstitialHandler> mapMBInterstitialHandler = new ConcurrentHashMap<>();

    public static ConcurrentHashMap<String, MBNativeHandler> mMBNativeHandler = new ConcurrentHashMap<>();

    public static ConcurrentHashMap<String, MBBidNativeHandler> mMBBidNativeHandler = new ConcurrentHashMap<>();
}

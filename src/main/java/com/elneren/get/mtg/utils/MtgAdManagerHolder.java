/*
 * Keeps one holder that starts the MBridge SDK and reports the outcome to listeners stored by key.
 * init(key, listener) stores the listener and then either answers success at once, when an earlier
 * start succeeded, or starts SDK initialization. The SDK callbacks look the listener up again by
 * the same key. The shared isInitSuccess flag is set only by those callbacks.
 */
package com.elneren.get.mtg.utils;

import android.text.TextUtils;

import com.elneren.get.common.LubanCommonLbAdConfig;
import com.elneren.get.common.LubanCommonLbSdk;
import com.elneren.get.mtg.manager.MBridgeSDKManager;
import com.daldania.basecommon.utils.BaseCommonUtil;

import java.util.concurrent.ConcurrentHashMap;

public class MtgAdManagerHolder {

    /**
     * The map is static and keyed by the caller's key; registering a key again replaces the
     * earlier listener, so only the latest one for that key is called back.
     */
    private static ConcurrentHashMap<String, LubanCommonLbSdk.OnInitListener> listeners = new ConcurrentHashMap<>();

    /**
     * While this is false, every init call starts another SDK initialization; only
     * onInitializeSuccess sets it to true.
     */
    public boolean isInitSuccess = false;

    /**
     * The nested holder creates the instance when getInstance first touches it, and JVM class
     * initialization runs that only once.
     */
    private static class InstanceHolder {
        static MtgAdManagerHolder instance = new MtgAdManagerHolder();
    }

    public static MtgAdManagerHolder getInstance() {
        return MtgAdManagerHolder.InstanceHolder.instance;
    }

    /**
     * 初始化 SDK
     */
    public void init(LubanCommonLbSdk.OnInitListener listener) {
        // Callers without a key of their own share "init_mtg", so each such call replaces the
        // previous listener under that key.
        init("init_mtg", listener);
    }


    private void initSdk(final String key) {
        // An empty app key fails with code 0 without calling the SDK and leaves isInitSuccess as
        // it was.
        if(TextUtils.isEmpty(LubanCommonLbAdConfig.APP_KEY_MTG)) {
            listeners.get(key).error(0, "init error");
            return;
        }
        MBridgeSDKManager.getInstance().initialize(BaseCommonUtil.getApp(), LubanCommonLbAdConfig.APP_KEY_MTG,
                LubanCommonLbAdConfig.APP_ID_MTG, LubanCommonLbAdConfig.isDebug, null, new MBridgeSDKManager.MBridgeSDKInitializeListener() {
                    @Override
                    public void onInitializeFailure(String msg) {
                        isInitSuccess = false;
                        listeners.get(key).error(0, msg);
                    }

                    @Override
                    public void onInitializeSuccess(String appId, String appKey) {
                        isInitSuccess = true;
                        listeners.get(key).success();
                     }
                });
    }

    /**
     * 初始化sdk 入口
     * @param key 初始化sdk key
     * @param listener 初始化sdk 回调
     */
    public void init(final String key, LubanCommonLbSdk.OnInitListener listener) {
        // The listener is stored before branching because initSdk and its callbacks read it back
        // from the map by key rather than taking it as an argument.
        listeners.put(key, listener);
        if(isInitSuccess) {
            listeners.get(key).success();
        } else {
            initSdk(key);
        }
    }
}

/*
 * Wraps SDK initialisation so that callers pass a key and a listener. If init already succeeded,
 * the listener hears success at once; otherwise it hears the SDK's own callback. The listener map
 * is the state shared between init and the asynchronous callback. The callback looks its listener
 * up by the same key, so the latest listener stored for that key is the one told.
 */
package com.elneren.get.pangolin.utils;

import android.text.TextUtils;

import com.bykv.vk.openvk.TTVfConfig;
import com.bykv.vk.openvk.TTVfManager;
import com.bykv.vk.openvk.TTVfSdk;
import com.elneren.get.common.LubanCommonLbAdConfig;
import com.elneren.get.common.LubanCommonLbSdk;
import com.daldania.basecommon.utils.BaseCommonUtil;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Initialises the Pangolin SDK once with LubanCommonLbAdConfig.APP_ID_CSJ and hands out its ad
 * manager.
 */
public class TTAdManagerHolder {

    /**
     * Listeners are keyed by init key. A later init with the same key replaces the earlier
     * listener, so only the latest one is called back.
     */
    private static ConcurrentHashMap<String, LubanCommonLbSdk.OnInitListener> listeners = new ConcurrentHashMap<>();

    /**
     * Set only by the SDK callbacks. Once it is true, init reports success at once without
     * initialising again.
     */
    public static volatile boolean isInitSuccess = false;

    /**
     * Returns the SDK's manager without checking isInitSuccess.
     */
    public static TTVfManager get() {
        return TTVfSdk.getVfManager();
    }

    /**
     * 初始化sdk 入口
     * @param key 初始化sdk key
     * @param listener 初始化sdk 回调
     */
    public static void init(final String key, LubanCommonLbSdk.OnInitListener listener) {
        listeners.put(key, listener);
        if (isInitSuccess) {
            listeners.get(key).success();
        } else {
            // Each call that finds init not yet done starts an SDK init of its own.
            initSdk(key);
        }
    }

    private static void initSdk(final String key) {
        // Without a CSJ app id, init fails at once with code 0 and the SDK is never called.
        if (TextUtils.isEmpty(LubanCommonLbAdConfig.APP_ID_CSJ)) {
            // This is the listener that init put under the same key just before calling here.
            listeners.get(key).error(0, "init error");
            return;
        }
        TTVfConfig config = new TTVfConfig.Builder()
                .appId(LubanCommonLbAdConfig.APP_ID_CSJ)
                .debug(LubanCommonLbAdConfig.isDebug)
                .build();
        TTVfSdk.init(BaseCommonUtil.getApp(), config, new TTVfSdk.InitCallback() {
            @Override
            public void success() {
                isInitSuccess = true;
                listeners.get(key).success();
            }

            @Override
            public void fail(int code, String msg) {
                // A failure sets the flag back to false, so the next init call tries the SDK
                // again.
                isInitSuccess = false;
                listeners.get(key).error(code, msg);
            }
        });
    }
}

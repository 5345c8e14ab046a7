/*
 * Wraps the MBridge SDK behind a lazily created singleton that initialises it and creates reward
 * video handlers. initialize checks its input, builds the SDK configuration map from the app id
 * and key, and merges optional extras into it. It then passes the SDK's success or failure on to
 * MBridgeSDKInitializeListener.
 */
package com.elneren.get.mtg.manager;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.mbridge.msdk.MBridgeSDK;
import com.mbridge.msdk.out.MBRewardVideoHandler;
import com.mbridge.msdk.out.MBridgeSDKFactory;
import com.mbridge.msdk.out.SDKInitStatusListener;

import java.util.Map;

/**
 * Starts the MBridge SDK and creates its plain reward video handlers.
 */
public class MBridgeSDKManager {

    private static class InstanceHolder {
        /**
         * The holder class is loaded on the first getInstance call, which creates the single
         * instance lazily.
         */
        static MBridgeSDKManager instance = new MBridgeSDKManager();
    }

    public static MBridgeSDKManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Private, so getInstance is the only way to obtain the manager.
     */
    private MBridgeSDKManager() {
    }

    /**
     * Initialises the SDK with the app key and id; extras, when given, are added to the SDK
     * configuration. The listener hears the outcome once.
     */
    public void initialize(Context context, final String appKey, final String appId, boolean isDebug,
                           Map<String, String> extras, final MBridgeSDKInitializeListener listener) {
        // Empty input fails at once without touching the SDK. With a null listener the call just
        // returns.
        if (context == null || TextUtils.isEmpty(appKey) || TextUtils.isEmpty(appId)) {
            if (listener != null) {
                listener.onInitializeFailure("context, appKey or appId is empty");
            }
            return;
        }
        MBridgeSDK sdk = MBridgeSDKFactory.getMBridgeSDK();
        // The extras are merged after the SDK builds its map, so an extra with the same key
        // overrides the SDK's value.
        Map<String, String> config = sdk.getMBConfigurationMap(appId, appKey);
        if (extras != null) {
            config.putAll(extras);
        }
        sdk.init(config, context, new SDKInitStatusListener() {
            @Override
            public void onInitSuccess() {
                if (listener != null) {
                    // Success hands back the id and key that were used.
                    listener.onInitializeSuccess(appId, appKey);
                }
            }

            @Override
            public void onInitFail(String msg) {
                if (listener != null) {
                    listener.onInitializeFailure(msg);
                }
            }
        });
    }

    /**
     * Builds a new handler on each call, and the manager keeps no reference to it.
     */
    public MBRewardVideoHandler createRewardVideoHandler(Activity activity, String placementId, String unitId) {
        return new MBRewardVideoHandler(activity, placementId, unitId);
    }

    public interface MBridgeSDKInitializeListener {
        void onInitializeFailure(String msg);

        void onInitializeSuccess(String appId, String appKey);
    }
}

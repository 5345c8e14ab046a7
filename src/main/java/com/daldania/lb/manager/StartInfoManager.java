/*
 * Holds the app's start configuration: a StartInfo kept in memory, backed by JSON stored under
 * "key_start_info" in MMKV and refreshed from the server. getStartInfo serves the in-memory copy,
 * falling back to the stored JSON and then to defaults. loadStartInfoConfigCallback builds a
 * response listener and passes it to loadStartInfo, which sends the request only for a positive
 * user ID. On success the listener replaces and persists the config, sends tracking events and
 * refreshes RewardCtrInfoManager. It then notifies the optional per-call callback and the single
 * registered remote-load listener.
 */
package com.daldania.lb.manager;

import com.daldania.lb.net.request.LbAdRequest;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.daldania.basecommon.track.CommonTracking;
import com.daldania.basecommon.utils.MMKVUtil;
import com.daldania.basecommon.utils.TokenUtils;
import com.daldania.lb.ctr.RewardCtrInfoManager;
import com.daldania.lb.model.StartInfo;
import com.daldania.network.listener.OnServerResponseListener;
import com.daldania.network.model.BaseResponse;

import java.util.HashMap;
import java.util.Map;

public class StartInfoManager {
    private StartInfo startInfo;
    /**
     * Only one listener is kept, so registering another replaces it. It is called only on a
     * success response, never on request errors.
     */
    private OnRemoteStarInfoLoaded remoteLoadedListener;
    public interface OnRemoteStarInfoLoaded {
        void onRemoteLoaded();
    }

    private StartInfoManager() {

    }

    public static StartInfoManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Never returns null. Stored JSON that is absent or fails to parse leaves a default StartInfo,
     * which is then kept in memory so later calls skip parsing.
     */
    public StartInfo getStartInfo() {
        if (startInfo == null) {
            String startInfoCache = MMKVUtil.get("key_start_info", "");
            if(!TextUtils.isEmpty(startInfoCache)){
                try {
                    startInfo = new Gson().fromJson(startInfoCache, StartInfo.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (startInfo == null) {
                startInfo = new StartInfo();
            }
        }
        if (startInfo == null) startInfo = new StartInfo();
        return startInfo;
    }

    /**
     * 请求配置信息
     */
    public void loadStartInfo(Context context) {
        // Same flow with no per-call callback; the remote-load listener still fires on success.
        loadStartInfoConfigCallback(context, null);
    }

    /**
     * 请求配置信息
     */
    public void loadStartInfo(Context context, OnServerResponseListener<StartInfo> listener) {
        // 防止userid = 空 的情况
        long userId = TokenUtils.getUserID();
        // Without a user ID no request is sent. The listener instead gets an immediate error
        // response, so a config callback wrapped in it is still called, synchronously.
        if (userId <= 0) {
            if (listener != null) {
                BaseResponse error = new BaseResponse();
                error.setCode(-9);
                error.setMessage("user id is empty");
                listener.error(0, error);
            }
            return;
        }
        LbAdRequest.getInstance().getMc(context, 0, 8, listener);
    }

    /**
     * 请求配置信息
     */
    public void loadStartInfoConfigCallback(Context context, OnConfigCallback callback) {
        // This call also loads the stored config into memory before the request goes out.
        final StartInfo cachedStartInfo = StartInfoManager.getInstance().getStartInfo();
        OnServerResponseListener<StartInfo> listener = new OnServerResponseListener<StartInfo>() {
            @Override
            public void success(int requestCode, BaseResponse<StartInfo> response) {
                String log = "xx--000--"+OnServerResponseListener.isQualifedData(response);
                // Unqualified data leaves the current config untouched but still falls through to
                // the refresh and notifications below.
                if (OnServerResponseListener.isQualifedData(response)) {
                    int key_is_nature = cachedStartInfo.key_is_nature;
                    startInfo = response.getData();
                    // Persisting lets the new values survive a restart, where getStartInfo reads
                    // them back.
                    MMKVUtil.set("key_start_info", new Gson().toJson(startInfo));

                    try {
                        Map<String, String> eventParams = new HashMap<String, String>();
                        eventParams.put("outside_open", startInfo.outside_open + "");
                        eventParams.put("viscera", startInfo.viscera + "");
                        eventParams.put("key_is_nature", startInfo.key_is_nature + "");
                        CommonTracking.onUmEventObject(context, "StartInfoSuccess", eventParams);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    // Stored as a boolean: 1 gives true and any other value gives false.
                    MMKVUtil.set("key_is_nature", startInfo.key_is_nature == 1 ? true : false);
                } else {
                    try {
                        // startInfo was not replaced on this path, so the event reports the values
                        // still in effect.
                        StartInfo startInfo = StartInfoManager.getInstance().getStartInfo();
                        Map<String, String> eventParams = new HashMap<String, String>();
                        eventParams.put("outside_open", startInfo.outside_open + "");
                        eventParams.put("viscera", startInfo.viscera + "");
                        eventParams.put("key_is_nature", startInfo.key_is_nature + "");
                        CommonTracking.onUmEventObject(context, "StartInfoError", eventParams);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Runs after every success response, qualified or not, so the reward settings see
                // the latest config.
                RewardCtrInfoManager.getInstance().refreshRewardCtrInfo();
                if(callback != null) callback.configCallback();

                if (remoteLoadedListener != null) {
                    remoteLoadedListener.onRemoteLoaded();
                }
            }

            @Override
            public void error(int requestCode, BaseResponse error) {
                // An error only releases the caller's callback. The reward settings and the
                // remote-load listener are left untouched.
                if(callback != null ){
                    callback.configCallback();
                }
            }
        };
        loadStartInfo(context, listener);
    }

    /**
     * The overridden fields are persisted, so they last across restarts until the next qualified
     * server response replaces the whole config.
     */
    public void refresh() {
        try {
            startInfo = getStartInfo();
            startInfo.viscera = 1;
            startInfo.key_is_nature = 0;
            startInfo.outside_open = 1;
            MMKVUtil.set("key_start_info", new Gson().toJson(startInfo));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void registerRemoteStartInfoLoadListener(OnRemoteStarInfoLoaded listener) {
        this.remoteLoadedListener = listener;
    }

    private static class SingletonHolder {
        static StartInfoManager INSTANCE = new StartInfoManager();
    }

    public interface OnConfigCallback {
        void configCallback();
    }

}

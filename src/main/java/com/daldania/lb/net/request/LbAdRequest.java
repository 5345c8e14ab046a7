/*
 * Sends ad and user-registration requests through one shared Retrofit service. Registration goes
 * from postRegister to register, which allows one attempt per 5 seconds, and then to doRegister.
 * doRegister gathers device identifiers, waits briefly for an OAID and posts them Base64-encoded.
 * RegisterListener handles the reply and may call doRegister again. lastRegisterTime, retryCount,
 * registerFailureHandled, imei and oaid are package-visible so RegisterListener can reset the
 * throttle, count retries and report identifiers.
 */
package com.daldania.lb.net.request;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.elneren.get.network.BaseLbRequest;
import com.daldania.basecommon.track.CommonTracking;
import com.daldania.basecommon.utils.Base64Utils;
import com.daldania.basecommon.utils.BaseCommonUtil;
import com.daldania.basecommon.utils.MMKVUtil;
import com.daldania.basecommon.utils.TokenUtils;
import com.daldania.encryption.EncryptUtil;
import com.daldania.lb.cache.LbCache;
import com.daldania.lb.manager.StartInfoManager;
import com.daldania.lb.model.LoginInfo;
import com.daldania.lb.tracking.LbAdTracking;
import com.daldania.lb.utils.CommonUtils;
import com.daldania.lb.utils.UniqueDeviceIDUtils;
import com.daldania.network.listener.OnServerResponseListener;
import com.daldania.network.request.RequestCovert;
import com.daldania.network.request.ResponseConvert;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LbAdRequest extends BaseLbRequest {
    private LbAdRequestService adService;
    String oaid; //厂商唯一标识
    String imei;
    private String smId;
    private String umDeviceToken; //友盟token

    /**
     * Set by RegisterListener once its retries are used up, so the config callback runs only once.
     */
    boolean registerFailureHandled;

    /**
     * Shared by the OAID wait in doRegister and the error retries in RegisterListener; starts at
     * 1.
     */
    int retryCount;
    public LbAdRequest() {
        adService = retrofit.create(LbAdRequestService.class);
        retryCount = 1;
        registerFailureHandled = false;
    }


    /**
     * Holder idiom: class initialization creates the instance once, on the first getInstance call.
     */
    private static class SingletonHolder {
        static LbAdRequest INSTANCE = new LbAdRequest();
    }

    public static LbAdRequest getInstance() {
        return LbAdRequest.SingletonHolder.INSTANCE;
    }

    /**
     * Requests ad data for a position; the reply is decoded by a ResponseConvert built from the
     * EncryptUtil values, and any exception is only logged.
     */
    public void getMc(Context context, int requestCode, int position, OnServerResponseListener listener) {
        try {
            Map<String, Object> map = new HashMap<>();
            map.put("position", position);
            doRequest(adService.getMc(map), context, requestCode, position,
                    new ResponseConvert(EncryptUtil.getN(), EncryptUtil.getK(), listener));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void postRegister() {
        register(null);
    }

    private void register(StartInfoManager.OnConfigCallback callback) {
        long now = System.currentTimeMillis();
        // A call within 5000 ms of the last attempt skips registration but still runs the callback
        // right away, so callers waiting for config go on. The timestamp is set before the user-ID
        // check, so a call that registers nothing still starts a new window.
        if (Math.abs(now - lastRegisterTime) <= 5000) {
            if (callback != null) {
                callback.configCallback();
            }
            return;
        } else {
            lastRegisterTime = now;
        }
        if (TokenUtils.getUserID() > 0) {
            return;
        }
        final Activity context = BaseCommonUtil.getTopActivity();
        doRegister(context, new RegisterListener(this,context, callback));
    }

    long lastRegisterTime = 0L;

    /**
     * Builds the devices object under keys "1" IMEI, "2" SM ID, "3" OAID, "4" push token and "5"
     * Android ID, each only when non-empty; values found are kept in fields for later attempts.
     */
    final void doRegister(Context context, OnServerResponseListener<LoginInfo> listener) {
        if (LbCache.isFirstStartApp()) {
            LbAdTracking.activate();
        }
        JSONObject devices = new JSONObject();
        if (TextUtils.isEmpty(imei)) {
            imei = UniqueDeviceIDUtils.getIMEI(context);
        }
        if (!TextUtils.isEmpty(imei)) {
            try {
                devices.put("1", imei);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (TextUtils.isEmpty(smId)) {
            smId = LbCache.getSmId();
        }
        if (!TextUtils.isEmpty(smId)) {
            try {
                devices.put("2", smId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (TextUtils.isEmpty(oaid)) {
            oaid = MMKVUtil.get("oaid", "");
        }
        // With retryCount at 1 and then 2, this waits 300 ms and tries again, reaching 3; from
        // then on registration goes ahead without an OAID, so waiting lasts about 600 ms at most.
        if (TextUtils.isEmpty(oaid)) {
            if (retryCount <= 2) {
                CommonUtils.mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        retryCount++;
                        doRegister(context,listener);
                    }
                }, 300);
                return;
            }
        }
        if (!TextUtils.isEmpty(oaid)) {
            try {
                devices.put("3", oaid);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (TextUtils.isEmpty(umDeviceToken)) {
            umDeviceToken = MMKVUtil.get("um_device_token", "");
        }
        if (!TextUtils.isEmpty(umDeviceToken)) {
            try {
                devices.put("4", umDeviceToken);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        String androidId = UniqueDeviceIDUtils.getAndroidID(BaseCommonUtil.getApp());
        if (!TextUtils.isEmpty(androidId)) {
            try {
                devices.put("5", androidId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        //增加注册数据埋点
        Map<String, Object> map = new HashMap<>();
        if (TextUtils.isEmpty(oaid) && TextUtils.isEmpty(imei)) {
            map.put("type", "none");
        } else if (!TextUtils.isEmpty(oaid) && TextUtils.isEmpty(imei)) {
            map.put("type", "getoaid");
        } else if (TextUtils.isEmpty(oaid) && !TextUtils.isEmpty(imei)) {
            map.put("type", "getimei");
        } else if (!TextUtils.isEmpty(oaid) && !TextUtils.isEmpty(imei)) {
            map.put("type", "bothget");
        }
        CommonTracking.onUmEventObject(BaseCommonUtil.getApp(), "RegisterB", map);


        String devicesJson = devices.toString();
        // The devices JSON is Base64-encoded and sent in the "devices" field of the register body.
        String devicesBase64 = Base64Utils.encodeToString(devicesJson.getBytes(StandardCharsets.UTF_8));

        try {
            String deviceId = UniqueDeviceIDUtils.getDeviceID();
            int channel = CommonUtils.getChannel();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("device_id", deviceId);
            jsonObject.put("app_channel", channel);
            jsonObject.put("devices", "" + devicesBase64);
            doRequestIo(adService.postUserRegister(
                    RequestCovert.jsonStrCovertRequestBody(jsonObject.toString())), context, 0, listener);
        } catch (Exception e) {
            e.printStackTrace();
            // Clearing the timestamp lets the next postRegister try again at once.
            lastRegisterTime = 0L;
        }
    }

}

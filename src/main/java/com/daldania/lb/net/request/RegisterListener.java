/*
 * Handles the register reply for LbAdRequest and shares its retry and throttle fields. On error it
 * records an event and calls doRegister again until the shared counter passes 3, then runs the
 * callback once. On success it stores the token, sets tracking flags by source and loads
 * start-info config through ConfigForwarder, which loads it again with this listener's callback.
 */
package com.daldania.lb.net.request;

import android.content.Context;

import com.elneren.get.utils.AdGet;
import com.daldania.basecommon.track.CommonTracking;
import com.daldania.basecommon.utils.BaseCommonUtil;
import com.daldania.basecommon.utils.MMKVUtil;
import com.daldania.basecommon.utils.TokenUtils;
import com.daldania.lb.cache.LbCache;
import com.daldania.lb.manager.StartInfoManager;
import com.daldania.lb.model.LoginInfo;
import com.daldania.lb.tracking.LbAdTracking;
import com.daldania.network.listener.OnServerResponseListener;
import com.daldania.network.model.BaseResponse;

import java.util.HashMap;
import java.util.Map;

class RegisterListener extends OnServerResponseListener<LoginInfo> {
    final LbAdRequest request;
    final Context context;
    final StartInfoManager.OnConfigCallback callback;

    RegisterListener(LbAdRequest request, Context context, StartInfoManager.OnConfigCallback callback) {
        this.request = request;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void error(int code, BaseResponse errorResponse) {
        try {
            // Clears the throttle so a later postRegister is not blocked by this failed attempt.
            request.lastRegisterTime = 0L;
            if (LbCache.isFirstStartApp()) {
                LbAdTracking.activate();
            }
            try {
                Map<String, Object> map = new HashMap<>();
                map.put("source", "-1");
                // A null errorResponse throws here and is only logged; the retry below still runs.
                map.put("code", errorResponse.getCode() + "");
                map.put("msg", errorResponse.getMessage() + "");
                map.put("imei", request.imei + "");
                map.put("oaid", request.oaid + "");
                CommonTracking.onUmEventObject(BaseCommonUtil.getApp(), "RegisterError", map);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // With retryCount at 3 after the OAID waits, one more attempt runs (counter 4), and
            // the next error takes the failure branch.
            if (request.retryCount <= 3) {
                request.retryCount++;
                request.doRegister(BaseCommonUtil.getApp(), this);
            } else {
                if (!request.registerFailureHandled) {
                    if (callback != null) {
                        callback.configCallback();
                    }
                    request.registerFailureHandled = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void success(int code, BaseResponse<LoginInfo> response) {

        if (OnServerResponseListener.isQualifedData(response)) {
            LoginInfo loginInfo = response.getData();
            String token = loginInfo.getToken();
            TokenUtils.save(token);
            // The token is saved both as the default token and under the "ad_token_uid" key.
            TokenUtils.save("ad_token_uid", token);
            LbAdTracking.register();
            int source = loginInfo.getSource();
            // Source 1 clears "tracking_register" and source 2 clears "key_ad_second_confirm";
            // other values leave both flags as they are.
            if (source == 1) {
                MMKVUtil.set("tracking_register", false);
            } else if (source == 2) {
                MMKVUtil.set("key_ad_second_confirm", false);
            }
            AdGet.init(TokenUtils.getUserID());
            // On this path config loads twice: first with ConfigForwarder, whose callback loads it
            // again with the original callback.
            StartInfoManager.getInstance().loadStartInfoConfigCallback(BaseCommonUtil.getApp(), new ConfigForwarder(this));
        } else {
            // A reply without usable data clears the throttle and loads config directly with the
            // original callback.
            request.lastRegisterTime = 0L;
            StartInfoManager.getInstance().loadStartInfoConfigCallback(context, callback);
        }
    }
}

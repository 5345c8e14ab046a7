/*
 * Connects a BridgeWebView page to the SDK. registerJsObject installs two named handlers the page
 * can call. One starts a rewarded ad through the host's Dependcies, and the other replies with the
 * user id and app key as JSON. Ad progress goes back to the page through its "videoBack" handler
 * as "show", "success" or "cancel". Every entry point catches Throwable and only prints it, so no
 * failure reaches the caller.
 */
package com.dorlelin.lottery.sdk.lottery;

import android.app.Activity;

import com.dorlelin.lottery.sdk.Dependcies;
import com.dorlelin.lottery.sdk.RewardSDK;
import com.dorlelin.lottery.sdk.common.SdkConfig;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;

import java.io.Serializable;

import org.json.JSONObject;

public class JsApi implements Serializable {

    private BridgeWebView webView;

    public JsApi(BridgeWebView webView) {
        this.webView = webView;
    }

    /**
     * Builds a JSON object with userId and appKey. If a lookup throws, whatever was put before the
     * failure is returned, at worst "{}".
     */
    private String getUserInfo() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId",RewardSDK.INSTANCE().dependcies().getUserId());
            jsonObject.put("appKey",RewardSDK.INSTANCE().dependcies().getAppKey());
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    public void callLotteryJS(String command) {
        try {
            // The page's reply is ignored; the empty callback is only there because callHandler
            // takes one.
            webView.callHandler("videoBack", command, new CallBackFunction() {
                @Override
                public void onCallBack(String data) {

                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void evalJs(String jsString) {
        try {
            if (webView == null) {
                return;
            }
            // The string goes straight to loadUrl, so a "javascript:" string runs in the current
            // page and any other string navigates the view.
            webView.loadUrl(jsString);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void registerJsObject(final Activity activity) {
        try {
            if (webView == null) {
                return;
            }

            webView.registerHandler("lch_reward_sdk_native_js_obj_openRewardAD", new BridgeHandler() {
                // This flag belongs to this one handler instance. It drops repeated taps until the
                // ad reports complete or cancel; onAdShow leaves it set. If neither of those
                // callbacks arrives, every later tap is ignored.
                boolean adPlaying = false;

                @Override
                public void handler(String data, final CallBackFunction function) {
                    SdkConfig.INSTANCE.getLog().log("js call openRewardAD");
                    // Before the SDK has dependencies the request is only logged. The page's
                    // callback function is never invoked by this handler, on this path or after
                    // the ad.
                    if (RewardSDK.INSTANCE() == null || RewardSDK.INSTANCE().dependcies() == null) {
                        SdkConfig.INSTANCE.getLog().log("SDK未正确初始化");
                        return;
                    }

                    if (adPlaying) {
                        SdkConfig.INSTANCE.getLog().log("当前正在播放广告，所以舍弃此次点击处理");
                        return;
                    }

                    adPlaying = true;
                    RewardSDK.INSTANCE().dependcies().openRewardAD(activity, new Dependcies.ADCallback() {
                        @Override
                        public void onAdShow() {
                            SdkConfig.INSTANCE.getLog().log("onAdShow");
                            callLotteryJS("show");
                        }

                        @Override
                        public void onWatchAdComplete() {
                            adPlaying = false;
                            SdkConfig.INSTANCE.getLog().log("onWatchAdComplete");
                            callLotteryJS("success");
                        }

                        @Override
                        public void onWatchAdCancel() {
                            adPlaying = false;
                            SdkConfig.INSTANCE.getLog().log("onWatchAdCancel");
                            callLotteryJS("cancel");
                        }
                    });
                }
            });

            webView.registerHandler("lch_reward_sdk_native_js_obj_getUserId", new BridgeHandler() {
                @Override
                public void handler(String data, final CallBackFunction function) {
                    String userInfo = getUserInfo();
                    SdkConfig.INSTANCE.getLog().log("userInfo=" + userInfo);
                    // The page may call without a callback, in which case the user info is only
                    // logged.
                    if (function != null) {
                        function.onCallBack(userInfo);
                    }
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}

/*
 * Sends position-config requests and applies their answers to shared ad caches. getNetAdInfo sends
 * request code 100 and getCdnNetAdInfo sends code 102, both through the same service call with the
 * Parameters as the tag. A single responseListener reads that tag back and switches on the code.
 * For code 100, good data updates AdSidCache, and anything else closes the position and drops its
 * preload data. For code 102, good data loads the net config into the ad flow, and anything else
 * falls back to the client default config and ends the request.
 */
package com.elneren.get.network;

import android.content.Context;

import com.elneren.get.cache.AdCache;
import com.elneren.get.common.BaseAdEventHelper;
import com.elneren.get.common.PreloadHelper;
import com.elneren.get.common.LubanCommonLbAdConfig;
import com.elneren.get.helper.AdConfigHelper;
import com.elneren.get.helper.AdSidCache;
import com.elneren.get.listener.OnProcessListener;
import com.elneren.get.model.NetAdInfo;
import com.elneren.get.model.Parameters;
import com.daldania.basecommon.utils.CommonLog;
import com.daldania.network.listener.OnServerResponseListener;
import com.daldania.network.model.BaseResponse;


import java.util.HashMap;
import java.util.Map;

public class AdRequest extends BaseLbRequest {

    /**
     * Built once when the instance is created; since the class is used through its singleton,
     * every request shares this service.
     */
    private AggregationRequestService service = retrofit.create(AggregationRequestService.class);
    /**
     * One listener serves every request; the code given to doRequestIo picks the branch, and
     * result.getTag() must hold the Parameters passed with the request.
     */
    private OnServerResponseListener responseListener = new OnServerResponseListener<NetAdInfo>() {
        @Override
        public void error(int requestCode, BaseResponse result) {
            switch (requestCode) {
                // A failed code-100 fetch is only reported to AdSidCache; no fallback config is
                // loaded on this path.
                case 100://获取网络配置广告
                    try {
                        Parameters parameters =(Parameters) result.getTag();
                        try {
                            AdSidCache.getInstance().netError(parameters, result);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // A failed CDN fetch loads the client default config and reports error type 2 with
                // the server code; if that throws, onComplete is still called with a null second
                // argument.
                case 102://获取网络CDN配置广告
                    try {
                        Parameters parameters =(Parameters) result.getTag();
                        try {
                            AdConfigHelper.loadDefAdInfo(parameters);
                            String msg = "code:"+result.getCode() + "msg:首次接口拉取数据返回异常,走客户端打底"+result.getMessage();
                            BaseAdEventHelper.onAdError(2, null,
                                    result.getCode(), parameters, null,msg);
                        } catch (Exception e) {
                            e.printStackTrace();
                            BaseAdEventHelper.onComplete(parameters,null);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }

        @Override
        public void success(int requestCode, BaseResponse<NetAdInfo> result) {
            final String message = "--success--" + CommonLog.isMainThread();
            try {
                Parameters parameters = (Parameters) result.getTag();
                // Without the Parameters tag there is no position to update, so the answer is
                // dropped.
                if(parameters == null){
                    return;
                }
                switch (requestCode) {
                    case 100://获取网络配置广告
                        // Qualified data removes the close mark and caches the position info;
                        // otherwise the interval entry, preload default data and cached net info
                        // are removed and the position is marked closed with addMapClose.
                        if (OnServerResponseListener.isQualifedData(result)) {
                            //成功返回具体坑位数据
                            AdCache.removeMapClose(parameters.position);
                            //缓存当前坑位聚合信息
                            NetAdInfo netAdInfo = result.getData();
                            AdSidCache.getInstance().updateNetAdInfo(netAdInfo);
                        } else {
                            AdCache.mapInterval.remove(parameters.position);
                            //清除预加载打底数据
                            if(PreloadHelper.newCache.containsKey(parameters.position)){
                                PreloadHelper.newCache.remove(parameters.position);
                            }
                            PreloadHelper.clearNetAdInfoCache(parameters.position);
                            //关闭该坑位
                            AdCache.addMapClose(parameters.position);

                        }
                        break;
                    case 102://获取网络CDN配置广告
                        try {
                            //成功返回具体坑位数据
                            if (OnServerResponseListener.isQualifedData(result)) {
                                NetAdInfo netAdInfo = result.getData();
                                // The position from the answer overwrites the request's position
                                // before the close mark is removed and the config is loaded, so
                                // those steps use the server's value.
                                parameters.position = netAdInfo.position;
                                AdCache.removeMapClose(parameters.position);
                                AdConfigHelper.loadNetAdInfo(netAdInfo,parameters,true);
                                AdCache.mapInterval.remove(parameters.position);

                            }else {
                                PreloadHelper.clearNetAdInfoCache(parameters.position);
                                AdCache.addMapClose(parameters.position);
                                AdConfigHelper.loadDefAdInfo(parameters);
                                // adNoe is reported only for non-preload requests, while
                                // onComplete is called in both cases.
                                if(!parameters.isPreload()) {
                                    BaseAdEventHelper.adNoe(parameters);
                                }
                                BaseAdEventHelper.onComplete(parameters,null);
                            }
                        } catch (Exception e) {
                            // Any exception in the CDN success path still ends the request with
                            // onComplete.
                            BaseAdEventHelper.onComplete(parameters,null);
                        }
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private static class InstanceHolder {
        static AdRequest instance = new AdRequest();
    }

    public static AdRequest getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * 获取网络CDN配置广告 广告主和广告位 分发
     * @param parameters 当前坑位请求信息
     */
    public void getCdnNetAdInfo(Parameters parameters){
        try {
            Map<String,Object> params = new HashMap<>();
            params.put("position",parameters.position);
            // The CDN request adds polling=1; the one-argument getNetAdInfo leaves it out.
            params.put("polling","1");
            params.put("c_aid", LubanCommonLbAdConfig.APP_ID_CSJ);
            // Code 102 sends the answer to the CDN branch of responseListener.
            doRequestIo(this.service.getNetAdInfo(params),parameters.activity, 102,parameters,responseListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 获取网络配置广告 广告主和广告位 分发
     * @param parameters 当前坑位请求信息
     */
    public void getNetAdInfo(Parameters parameters){
        try {
            Map<String,Object> params = new HashMap<>();
            params.put("position",parameters.position);
            params.put("c_aid", LubanCommonLbAdConfig.APP_ID_CSJ);
            doRequestIo(this.service.getNetAdInfo(params),parameters.activity, 100,parameters,responseListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Ignores context and from and reports success at once when a listener is given; a null
     * listener makes this a no-op.
     */
    public void systemProcess(final Context context, String from, final OnProcessListener listener) {
        if (listener != null) {
            listener.onSuccess();
        }
    }
    /**
     * 获取网络配置广告 广告主和广告位 分发
     * @param parameters 当前坑位请求信息
     */
    public void getNetAdInfo(Parameters parameters, boolean isPreload){
        // Sends the same code-100 request as the one-argument version, with polling=1 added, and
        // isPreload does not change what is sent.
        try {
            Map<String,Object> params = new HashMap<>();
            params.put("position",parameters.position);
            params.put("polling","1");
            params.put("c_aid", LubanCommonLbAdConfig.APP_ID_CSJ);
            doRequestIo(this.service.getNetAdInfo(params),parameters.activity, 100,parameters,responseListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

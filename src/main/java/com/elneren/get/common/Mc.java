/*
 * A singleton request that fetches a configuration string for an ad position from the
 * module/v1/config endpoint, using the inherited doRequestIo.
 */
package com.elneren.get.common;

import android.content.Context;

import com.elneren.get.network.BaseLbRequest;
import com.daldania.network.listener.OnServerResponseListener;
import com.daldania.network.model.BaseResponse;
import com.daldania.network.request.ResponseConvert;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public class Mc extends BaseLbRequest {


    /**
     * Built from the inherited retrofit instance when the singleton is constructed.
     */
    private RequestService requestService = retrofit.create(RequestService.class);

    private static class InstanceHolder {
        static Mc instance;

        static {
            instance = new Mc();
        }
    }

    public static Mc getInstance() {
        return InstanceHolder.instance;
    }


    public void getMc(Context context, int requestCode, int position, OnServerResponseListener lis) {
        try {

            Map<String, Object> paramMap = new HashMap<>();
            paramMap.put("position", position);

            // The position is sent both as the query parameter and to doRequestIo. The listener is
            // wrapped in a ResponseConvert together with the response key and IV from
            // LubanCommonLbAdConfig.
            doRequestIo(requestService.getMc(paramMap), context, requestCode, position, new ResponseConvert(LubanCommonLbAdConfig.responseKey, LubanCommonLbAdConfig.responseIv, lis));
        } catch (Exception e) {
            // Errors while building the request are caught and printed here, so in that case the
            // listener is never called from this method.
            e.printStackTrace();
        }
    }

    public interface RequestService {
        @GET("module/v1/config")
        Observable<BaseResponse<String>> getMc(@QueryMap() Map<String, Object> options);
    }
}

/*
 * Fetches the aggregation SDK's position list with one GET to "ad/position", using request code 0
 * and passing the answer to the caller's listener. The singleton creates its Retrofit service
 * once, in the private constructor.
 */
package com.elneren.get.network;

import android.content.Context;

import com.elneren.get.model.LbPosInfo;
import com.daldania.network.listener.OnServerResponseListener;
import com.daldania.network.model.BaseResponse;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;

/**
 *描述：网络初始化处理类
 */
public class LbRequest extends BaseLbRequest {
    private RequestService service;

    private LbRequest() {
        service = retrofit.create(RequestService.class);
    }

    private static class InstanceHolder {
        static LbRequest instance = new LbRequest();
    }

    public static LbRequest getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * 初始化聚合sdk配置数据
     */
    public void init(Context context, OnServerResponseListener listener){
        try {
            // Exceptions raised while building or sending the request are only printed and never
            // reach the listener.
            doRequestIo(service.init(),context,0,listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Retrofit builds this interface; init maps to the GET and yields a BaseResponse that wraps a
     * list of LbPosInfo.
     */
    public interface RequestService {

        /**
         * 获取广告坑位配置
         */
        @GET("ad/position")
        Observable<BaseResponse<List<LbPosInfo>>> init();

    }

}

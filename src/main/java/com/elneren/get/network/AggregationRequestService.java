/*
 * Retrofit interface for the aggregation config call. It sends a GET to ad/config, builds the
 * query string from the entries of the options map, and receives a BaseResponse that wraps
 * NetAdInfo.
 */
package com.elneren.get.network;

import com.elneren.get.model.NetAdInfo;
import com.daldania.network.model.BaseResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface AggregationRequestService {

    /**
     * 获取坑位聚合广告配置 (position, polling, c_aid)
     */
    @GET("ad/config")
    Observable<BaseResponse<NetAdInfo>> getNetAdInfo(@QueryMap Map<String, Object> options);
}

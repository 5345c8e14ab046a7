package com.daldania.lb.net.request;

import com.daldania.lb.model.LoginInfo;
import com.daldania.network.model.BaseResponse;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface LbAdRequestService {

    /**
     * 模块配置 (position); data is encoded, see ResponseConvert
     */
    @GET("module/v1/config")
    Observable<BaseResponse<String>> getMc(@QueryMap Map<String, Object> options);

    /**
     * 用户注册 {device_id, app_channel, devices}
     */
    @POST("user/register")
    Observable<BaseResponse<LoginInfo>> postUserRegister(@Body RequestBody body);
}

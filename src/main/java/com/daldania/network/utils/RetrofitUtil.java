/*
 * Keeps one cached Retrofit built on RequestHelper's shared OkHttpClient, plus helpers that
 * subscribe Rx calls on the io scheduler. getRetrofit rebuilds the cached instance whenever the
 * client object or the base URL has changed. getNewRetrofit builds an uncached instance with its
 * own timeouts. The singleton is built on the first getInstance from NetConfig.getUrl(), so
 * RequestHelper.init must run before that.
 */
package com.daldania.network.utils;

import com.daldania.network.NetConfig;
import com.daldania.network.model.BaseResponse;
import com.daldania.network.request.RequestHelper;
import com.daldania.network.retrofit.RxCallAdapterFactory;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitUtil<T> {
  private OkHttpClient okHttpClient;
  private OkHttpClient retrofitClient;
  private Retrofit retrofit;

  private static class RetrofitUtilHolder {
    private final static RetrofitUtil instance = new RetrofitUtil();
  }

  public static RetrofitUtil getInstance() {
    return RetrofitUtilHolder.instance;
  }


  /**
   * Timeouts go straight to OkHttp with no fallback, so 0 means no timeout rather than the 1000 ms
   * default; the base URL is read from NetConfig on every call.
   */
  public Retrofit getNewRetrofit(long connectTimeout, long readTimeout, long writeTimeout) {
    OkHttpClient okHttpClient = RequestHelper.getInstance().okHttpsCacheClient();
    OkHttpClient.Builder builder = okHttpClient.newBuilder();
    builder.connectTimeout(connectTimeout, TimeUnit.MILLISECONDS);
    builder.readTimeout(readTimeout, TimeUnit.MILLISECONDS);
    builder.writeTimeout(writeTimeout, TimeUnit.MILLISECONDS);
    return new Retrofit.Builder()
      .client(builder.build())
      .addConverterFactory(GsonConverterFactory.create())
      .addCallAdapterFactory(NetConfig.isStopNetConcurrent ? new RxCallAdapterFactory() : RxJava2CallAdapterFactory.create())
      .baseUrl(NetConfig.getUrl()).build();
  }

  private RetrofitUtil() {
    this(NetConfig.getUrl());
  }

  public Retrofit getRetrofit() {
    return getRetrofit(NetConfig.getUrl());
  }

  private void initRetrofit(String url) {
    okHttpClient = RequestHelper.getInstance().okHttpsCacheClient();
    // Remembering the client lets getRetrofit detect when RequestHelper has replaced it.
    retrofitClient = okHttpClient;
    retrofit = new Retrofit.Builder()
      .client(okHttpClient)
      .addConverterFactory(GsonConverterFactory.create())
      .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
      .baseUrl(url).build();
  }

  public Retrofit getRetrofit(String url) {
    okHttpClient = RequestHelper.getInstance().okHttpsCacheClient();
    // Clients are compared by identity, so any RequestHelper rebuild forces a new Retrofit; an
    // unparseable url gives null from HttpUrl.parse, and Retrofit.Builder.baseUrl then throws.
    if (retrofitClient != okHttpClient || !retrofit.baseUrl().equals(HttpUrl.parse(url))) {
      initRetrofit(url);
    }
    return retrofit;
  }

  public RetrofitUtil(String url) {
    initRetrofit(url);
  }

  public void toSubscribe(Observable observable, DisposableObserver<BaseResponse<T>> observer) {
    // Results arrive on the main thread, while unsubscribeOn(io) keeps disposal, such as from
    // HttpResponseManager, off the main thread.
    observable.subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(observer);
  }

  /**
   * Works like toSubscribe but delivers on an io thread, so the observer must not touch views.
   */
  public void toSubscribeIo(Observable observable, DisposableObserver<BaseResponse<T>> observer) {
    observable.subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
      .observeOn(Schedulers.io())
      .subscribe(observer);
  }
}

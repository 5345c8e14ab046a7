/*
 * Wraps RxJava2CallAdapterFactory so that service methods returning Observable get an
 * RxCallAdapterWrapper around the standard adapter; RetrofitUtil.getNewRetrofit installs it when
 * NetConfig.isStopNetConcurrent is set.
 */
package com.daldania.network.retrofit;

import androidx.annotation.NonNull;

import io.reactivex.Observable;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.CallAdapter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class RxCallAdapterFactory extends CallAdapter.Factory {

  /**
   * One delegate factory is shared by every instance and produces the actual call adapters.
   */
  private static final RxJava2CallAdapterFactory rxJava2Factory =
    RxJava2CallAdapterFactory.create();

  @Override
  public CallAdapter<?, ?> get(@NonNull final Type returnType,
                               @NonNull final Annotation[] annotations,
                               @NonNull final Retrofit retrofit) {
    CallAdapter<?, ?> adapter = rxJava2Factory.get(returnType, annotations, retrofit);
    // Only an Observable is run one call at a time; other Rx types keep the plain adapter, and a
    // type that is not Rx (null) is left to Retrofit's other adapters.
    return getRawType(returnType) == Observable.class ? new RxCallAdapterWrapper(adapter) : adapter;
  }

}

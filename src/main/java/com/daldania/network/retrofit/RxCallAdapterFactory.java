package com.daldania.network.retrofit;

import androidx.annotation.NonNull;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.CallAdapter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class RxCallAdapterFactory extends CallAdapter.Factory {

  private static final RxJava2CallAdapterFactory rxJava2Factory =
    RxJava2CallAdapterFactory.create();

  @Override
  public CallAdapter<?, ?> get(@NonNull final Type returnType,
                               @NonNull final Annotation[] annotations,
                               @NonNull final Retrofit retrofit) {
    return new RxCallAdapterWrapper(rxJava2Factory.get(returnType, annotations, retrofit));
  }

}

/*
 * Delegates to a standard RxJava2 call adapter and passes each resulting Observable through
 * HTTPTransformer, leaving the delegate's response type unchanged.
 */
package com.daldania.network.retrofit;

import androidx.annotation.NonNull;

import io.reactivex.Observable;

import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;

class RxCallAdapterWrapper implements CallAdapter {

  public CallAdapter delegate;

  RxCallAdapterWrapper(CallAdapter delegate) {
    this.delegate = delegate;
  }

  @Override
  public Type responseType() {
    return delegate.responseType();
  }

  @Override
  public Observable<?> adapt(@NonNull Call call) {
    // The cast holds because the factory wraps only Observable return types.
    return ((Observable) delegate.adapt(call)).compose(new HTTPTransformer<>());
  }
}

/*
 * Connects each call to a DisposableObserver built by observer. That method takes a fresh request
 * id, registers the observer with HttpResponseManager under the context and that id, and returns
 * it for RetrofitUtil to subscribe on the main or io path. onNext hands the answer to
 * listener.success. onError builds a BaseResponse with the HTTP status or -1 and hands it to
 * listener.error. onError or onComplete then removes the entry. Every handoff carries the caller's
 * code, so one listener can serve several requests.
 */
package com.daldania.network.request;

import android.content.Context;

import com.daldania.network.listener.OnServerResponseListener;
import com.daldania.network.manager.HttpResponseManager;
import com.daldania.network.model.BaseResponse;
import com.daldania.network.utils.RetrofitUtil;

import io.reactivex.Observable;
import io.reactivex.observers.DisposableObserver;

import java.util.concurrent.atomic.AtomicInteger;

import retrofit2.HttpException;
import retrofit2.Retrofit;

/**
 * Base of the request singletons: holds the shared Retrofit and runs a call, handing the answer
 * to an OnServerResponseListener with the request code. The tag given with a call comes back in
 * BaseResponse.getTag(). A running call is kept in HttpResponseManager under its Context until it
 * ends.
 */
public class BaseNetRequst {
    /**
     * Shared by all instances; incrementAndGet gives requests started on different threads at the
     * same time distinct ids, so their entries under one context do not collide.
     */
    private static final AtomicInteger REQUEST_ID = new AtomicInteger();

    /**
     * Read from the RetrofitUtil singleton once per instance, when the object is constructed.
     */
    protected Retrofit retrofit = RetrofitUtil.getInstance().getRetrofit();

    public BaseNetRequst() {
    }

    /**
     * Delivers on the main thread; pos comes back as the tag.
     */
    public void doRequest(Observable observable, Context context, int code, int pos, OnServerResponseListener listener) {
        // observer() runs before toSubscribe, so the request is already in HttpResponseManager
        // when the subscription starts; pos is boxed to an Integer tag.
        RetrofitUtil.getInstance().toSubscribe(observable, observer(context, code, pos, listener));
    }

    /**
     * Delivers on an io thread.
     */
    public void doRequestIo(Observable observable, Context context, int code, OnServerResponseListener listener) {
        // A null tag makes getTag return null in both success and error.
        doRequestIo(observable, context, code, null, listener);
    }

    /**
     * Delivers on an io thread; tag comes back in BaseResponse.getTag().
     */
    public void doRequestIo(Observable observable, Context context, int code, Object tag, OnServerResponseListener listener) {
        RetrofitUtil.getInstance().toSubscribeIo(observable, observer(context, code, tag, listener));
    }

    private DisposableObserver<BaseResponse> observer(final Context context, final int code, final Object tag,
                                                      final OnServerResponseListener listener) {
        final int requestId = REQUEST_ID.incrementAndGet();
        DisposableObserver<BaseResponse> observer = new DisposableObserver<BaseResponse>() {
            @Override
            public void onNext(BaseResponse response) {
                // A null item is replaced with a BaseResponse carrying code -1, so success is
                // never called with null.
                if (response == null) {
                    response = new BaseResponse();
                    response.setCode(-1);
                    response.setMessage("empty response");
                }
                // The tag is always set here from the call, since a transient field is never
                // filled from the body.
                response.setTag(tag);
                if (listener != null) {
                    listener.success(code, response);
                }
            }

            @Override
            public void onError(Throwable e) {
                BaseResponse response = new BaseResponse();
                if (e instanceof HttpException) {
                    // HttpException carries the non-2xx HTTP status, for example 404; any other
                    // error, such as a timeout or a parse failure, gets -1.
                    response.setCode(((HttpException) e).code());
                } else {
                    response.setCode(-1);
                }
                response.setMessage(e.getMessage());
                response.setTag(tag);
                // The entry is removed before the listener is called, so the listener can start a
                // new request for the same context without this entry still being there.
                remove(context, requestId);
                if (listener != null) {
                    listener.error(code, response);
                }
            }

            @Override
            public void onComplete() {
                // A successful call ends here after onNext, so the entry is removed only after
                // success has been delivered.
                remove(context, requestId);
            }
        };
        // Adds and removes both lock the HttpResponseManager class, so registrations from io
        // threads and the main thread do not interleave.
        synchronized (HttpResponseManager.class) {
            HttpResponseManager.getInstance().addRequest(context, requestId, observer);
        }
        return observer;
    }

    private static void remove(Context context, int requestId) {
        synchronized (HttpResponseManager.class) {
            HttpResponseManager.getInstance().remveRequest(context, requestId);
        }
    }
}

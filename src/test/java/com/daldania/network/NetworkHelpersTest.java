package com.daldania.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;

import com.daldania.lb.launcher.App;
import com.daldania.lb.net.interceptor.CommonInterceptor;
import com.daldania.network.manager.HttpResponseManager;
import com.daldania.network.request.RequestHelper;
import com.daldania.network.utils.RetrofitUtil;

import io.reactivex.Observable;
import io.reactivex.observers.DisposableObserver;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Retrofit;

@RunWith(RobolectricTestRunner.class)
public class NetworkHelpersTest {

    @Test
    public void retrofitCallsTheManifestsServerThroughTheSigningClient() {
        Retrofit retrofit = RetrofitUtil.getInstance().getRetrofit();
        assertEquals("http://127.0.0.1:18080/", retrofit.baseUrl().toString());
        assertSame(RequestHelper.getInstance().okHttpsCacheClient(), retrofit.callFactory());
        boolean signed = false;
        for (Interceptor interceptor : ((OkHttpClient) retrofit.callFactory()).interceptors()) {
            signed |= interceptor instanceof CommonInterceptor;
        }
        assertTrue(signed);
    }

    @Test
    public void runningCallsAreKeptPerContextUntilTheyEndOrThePageGoes() {
        Context page = new ContextWrapper(App.getInstance());
        Context other = new ContextWrapper(App.getInstance());
        DisposableObserver<Object> first = observer();
        DisposableObserver<Object> second = observer();
        DisposableObserver<Object> elsewhere = observer();
        HttpResponseManager calls = HttpResponseManager.getInstance();
        calls.addRequest(page, 1, first);
        calls.addRequest(page, 2, second);
        calls.addRequest(other, 1, elsewhere);

        calls.remveRequest(page, 1);
        assertTrue(first.isDisposed());
        assertFalse(second.isDisposed());

        calls.remveRequest(page);
        assertTrue(second.isDisposed());
        assertFalse(elsewhere.isDisposed());
        calls.remveRequest(other, 1);
        assertTrue(elsewhere.isDisposed());
    }

    private static DisposableObserver<Object> observer() {
        return Observable.never().subscribeWith(new DisposableObserver<Object>() {
            @Override public void onNext(Object o) { }
            @Override public void onError(Throwable e) { }
            @Override public void onComplete() { }
        });
    }
}

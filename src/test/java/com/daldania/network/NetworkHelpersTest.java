package com.daldania.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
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
import io.reactivex.Single;
import io.reactivex.observers.DisposableObserver;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.GET;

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

        // Another server's address gets a Retrofit of its own; the manifest's is served again after it.
        assertEquals("http://localhost:18081/", RetrofitUtil.getInstance().getRetrofit("http://localhost:18081/").baseUrl().toString());
        assertEquals(retrofit.baseUrl(), RetrofitUtil.getInstance().getRetrofit().baseUrl());
    }

    interface Service {
        @GET("module/v1/config")
        Call<ResponseBody> call();

        @GET("module/v1/config")
        Single<ResponseBody> single();
    }

    @Test
    public void theOneAtATimeClientServesEveryReturnTypeOfAService() {
        NetConfig.isStopNetConcurrent = true;
        try {
            Service service = RetrofitUtil.getInstance().getNewRetrofit(1000, 1000, 1000).create(Service.class);
            // each method gets its adapter when called; no request goes out here
            assertEquals("GET", service.call().request().method());
            assertNotNull(service.single());
        } finally {
            NetConfig.isStopNetConcurrent = false;
        }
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
        // a call added again under an id ends the one it replaces; the page's others stay
        DisposableObserver<Object> again = observer();
        calls.addRequest(page, 1, again);
        assertTrue(first.isDisposed());
        assertFalse(second.isDisposed());

        calls.remveRequest(page, 1);
        assertTrue(again.isDisposed());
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

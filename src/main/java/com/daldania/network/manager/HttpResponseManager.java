/*
 * Tracks live RxJava observers per screen Context and request id, so one request can be cancelled
 * by id or all of a Context's requests at once. addRequest registers an observer and disposes any
 * other observer already under the same id. The remveRequest overloads dispose and forget, and
 * drop a Context once its map is empty. The maps are plain HashMaps with no locking, and a Context
 * stays referenced until its requests are removed.
 */
package com.daldania.network.manager;

import android.content.Context;

import io.reactivex.observers.DisposableObserver;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class HttpResponseManager {
    private Map<Context, Map<Integer, DisposableObserver>> requests= new HashMap<>();

    private static class HttpResponseManagerHolder{
        static HttpResponseManager instance = new HttpResponseManager();
    }

    public static HttpResponseManager getInstance() {
        return HttpResponseManagerHolder.instance;
    }

    /**
     * A null context is ignored, so such a request is never tracked or cancelled here.
     */
    public void addRequest(Context currentContext, int requestId, DisposableObserver disposableObserver) {
        if (currentContext == null) return;
        if (requests==null)return;
        if (requests.containsKey(currentContext)) {
            Map<Integer, DisposableObserver> contextRequests = requests.get(currentContext);
            if (null == contextRequests) {
                contextRequests = new HashMap<>();
                contextRequests.put(requestId, disposableObserver);
            } else {
                // The other calls of the context stay; the one this id stood for is replaced and ends.
                DisposableObserver replaced = contextRequests.put(requestId, disposableObserver);
                // The identity check keeps an observer that is added again from disposing itself.
                if (replaced != null && replaced != disposableObserver && !replaced.isDisposed())
                    replaced.dispose();
            }
            requests.put(currentContext, contextRequests);
        } else {
            // The Context is absent here, so get returns null and a fresh map holding just this
            // request is always built.
            Map<Integer, DisposableObserver> contextRequests = requests.get(currentContext);
            if (null == contextRequests || contextRequests.containsKey(requestId)) {
                contextRequests = new HashMap<>();
                contextRequests.put(requestId, disposableObserver);
            } else {
                contextRequests.put(requestId, disposableObserver);
            }
            requests.put(currentContext, contextRequests);
        }
    }

    /**
     * remove Api
     */
    public void remveRequest(Context currentContext, int requestId) {
        // A null context or an untracked id is a no-op; the observer is disposed before its entry
        // is dropped, so the underlying call is cancelled.
        if (requests!=null&&currentContext != null) {
            if (requests.containsKey(currentContext)) {
                Map<Integer, DisposableObserver> contextRequests = requests.get(currentContext);
                if (contextRequests.containsKey(requestId)) {
                    DisposableObserver disposableObserver = contextRequests.get(requestId);
                    if (!disposableObserver.isDisposed())
                        disposableObserver.dispose();
                    contextRequests.remove(requestId);
                    if(contextRequests.size()==0){
                        requests.remove(currentContext);
                    }else{
                        requests.put(currentContext,contextRequests);
                    }
                    if(contextRequests.size()==0){
                        requests.remove(currentContext);
                    }
                }
            }
        }
    }

    /**
     * 销毁当前页面所有请求
     */
    public void remveRequest(Context currentContext) {
        if (requests!=null&&currentContext != null) {
            if (requests.containsKey(currentContext)) {
                Map<Integer, DisposableObserver> contextRequests = requests.get(currentContext);
                // Removing through the iterator avoids ConcurrentModificationException while the
                // same map is being walked.
                Iterator<?> iterator = contextRequests.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<Integer, DisposableObserver> entry = (Map.Entry<Integer, DisposableObserver>) iterator.next();
                    DisposableObserver disposableObserver = entry.getValue();
                    if (!disposableObserver.isDisposed())
                        disposableObserver.dispose();
                    iterator.remove();
                    if(contextRequests.size()==0){
                        requests.remove(currentContext);
                    }else{
                        requests.put(currentContext,contextRequests);
                    }
                }
                // After the loop the inner map is empty, so the Context key is always dropped
                // here, even when the map had no entries to begin with.
                if(contextRequests.size()==0){
                    requests.remove(currentContext);
                }
            }
        }
    }

}

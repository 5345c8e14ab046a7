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

    public void addRequest(Context currentContext, int requestId, DisposableObserver disposableObserver) {
        if (currentContext == null) return;
        if (requests==null)return;
        if (requests.containsKey(currentContext)) {
            Map<Integer, DisposableObserver> removeId = requests.get(currentContext);
            if (null == removeId) {
                removeId = new HashMap<>();
                removeId.put(requestId, disposableObserver);
            } else {
                // The other calls of the context stay; the one this id stood for is replaced and ends.
                DisposableObserver replaced = removeId.put(requestId, disposableObserver);
                if (replaced != null && replaced != disposableObserver && !replaced.isDisposed())
                    replaced.dispose();
            }
            requests.put(currentContext, removeId);
        } else {
            Map<Integer, DisposableObserver> removeId = requests.get(currentContext);
            if (null == removeId || removeId.containsKey(requestId)) {
                removeId = new HashMap<>();
                removeId.put(requestId, disposableObserver);
            } else {
                removeId.put(requestId, disposableObserver);
            }
            requests.put(currentContext, removeId);
        }
    }

    /**
     * remove Api
     */
    public void remveRequest(Context currentContext, int requestId) {
        if (requests!=null&&currentContext != null) {
            if (requests.containsKey(currentContext)) {
                Map<Integer, DisposableObserver> removeId = requests.get(currentContext);
                if (removeId.containsKey(requestId)) {
                    DisposableObserver disposableObserver = removeId.get(requestId);
                    if (!disposableObserver.isDisposed())
                        disposableObserver.dispose();
                    removeId.remove(requestId);
                    if(removeId.size()==0){
                        requests.remove(currentContext);
                    }else{
                        requests.put(currentContext,removeId);
                    }
                    if(removeId.size()==0){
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
                Map<Integer, DisposableObserver> removeId = requests.get(currentContext);
                Iterator<?> iterator = removeId.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<Integer, DisposableObserver> entry = (Map.Entry<Integer, DisposableObserver>) iterator.next();
                    DisposableObserver disposableObserver = entry.getValue();
                    if (!disposableObserver.isDisposed())
                        disposableObserver.dispose();
                    iterator.remove();
                    if(removeId.size()==0){
                        requests.remove(currentContext);
                    }else{
                        requests.put(currentContext,removeId);
                    }
                }
                if(removeId.size()==0){
                    requests.remove(currentContext);
                }
            }
        }
    }

}

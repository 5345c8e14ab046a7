/*
 * Holds a lazily created singleton OnBackEngineListener, which launches the lock activity,
 * together with an intent-extra key and an annotation with method-type constants.
 */
package com.daldania.lock.manager;

import android.content.Context;
import android.content.Intent;

import java.lang.annotation.Documented;

public class BackEngine {

    public static final String LOCK_OPEN_FROM = "lock_open_from";


    private BackEngine() {
    }

    public static OnBackEngineListener getInstance() {
        return BackEngineHolder.instance;
    }

    private static class BackEngineHolder {
        /**
         * The holder class is loaded on the first getInstance call, so BackEngineImpl is created
         * once and without explicit locking.
         */
        static OnBackEngineListener instance = new BackEngineImpl();
    }

    public interface OnBackEngineListener {
        void startActivity(Context context, int showType);
        void startActivity(Context context, Intent intent, int showType);
        void startActivity(Context context, Intent intent);
        void startActivity(Context context, Intent intent, boolean flag);
    }
    @Documented
    public @interface MethodType {
        int TYPE_DEFAULT = 0;
        int TYPE_OLD = 1;
        int TYPE_NEW = 2;
    }
}

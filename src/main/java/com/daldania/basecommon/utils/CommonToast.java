/*
 * Shows a short toast with the Application context. It shows it directly on the main thread and
 * otherwise posts it to a Handler on the main looper.
 */
package com.daldania.basecommon.utils;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Short toasts from any thread.
 */
public class CommonToast {

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    public static void showToast(final String msg) {
        final Application app = BaseCommonUtil.getApp();
        // Before BaseCommonUtil.init, or with no message, nothing is shown.
        if (app == null || msg == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(app, msg, Toast.LENGTH_SHORT).show();
        } else {
            // The Runnable captures app and msg as they are read now and shows them once the main
            // thread runs it.
            MAIN_HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(app, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}

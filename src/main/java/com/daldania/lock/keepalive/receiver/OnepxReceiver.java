/*
 * Broadcast receiver whose onReceive does nothing; it holds an enabled flag and a Handler bound to
 * the main looper.
 */
package com.daldania.lock.keepalive.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

/**
 * Description: 接收监听1像素广播
 */
public final class OnepxReceiver extends BroadcastReceiver {
    boolean enabled = true;
    Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}

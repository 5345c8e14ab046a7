package com.daldania.lock.manager;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.daldania.basecommon.utils.BaseCommonUtil;

import screen.locker.ScreenLockerActivity;

/**
 * Starts activities from the background: a context that is not an activity gets
 * FLAG_ACTIVITY_NEW_TASK; a null context falls back to the application.
 */
public class BackEngineImpl implements BackEngine.OnBackEngineListener {

    /**
     * Opens the locker with the given show type.
     */
    @Override
    public void startActivity(Context context, int showType) {
        Context ctx = context != null ? context : BaseCommonUtil.getApp();
        startActivity(ctx, new Intent(ctx, ScreenLockerActivity.class), showType);
    }

    /**
     * Starts the intent with the show type under {@link BackEngine#LOCK_OPEN_FROM}.
     */
    @Override
    public void startActivity(Context context, Intent intent, int showType) {
        intent.putExtra(BackEngine.LOCK_OPEN_FROM, showType);
        startActivity(context, intent, false);
    }

    @Override
    public void startActivity(Context context, Intent intent) {
        startActivity(context, intent, false);
    }

    /**
     * flag true: sends the intent as a PendingIntent (started on behalf of the app, which some ROMs
     * allow from the background when a plain start is refused); false: a plain start, falling back
     * to the PendingIntent if that throws.
     */
    @Override
    public void startActivity(Context context, Intent intent, boolean flag) {
        if (intent == null) {
            return;
        }
        Context ctx = context != null ? context : BaseCommonUtil.getApp();
        if (ctx == null) {
            return;
        }
        if (!(ctx instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (!flag) {
            try {
                ctx.startActivity(intent);
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            PendingIntent pendingIntent = PendingIntent.getActivity(ctx, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            pendingIntent.send();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

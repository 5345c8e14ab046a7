/*
 * Starts an activity from whatever Context the caller holds, adding a new-task flag for contexts
 * that are not an Activity and ignoring null input instead of throwing.
 */
package com.daldania.basecommon.route;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Starts pages from any context.
 */
public class CommonRouter {

    /**
     * Starts intent from context; a context that is not an Activity has no task of its own, so
     * the intent then gets FLAG_ACTIVITY_NEW_TASK.
     */
    public static void evocative(Context context, Intent intent) {
        if (context == null || intent == null) {
            return;
        }
        if (!(context instanceof Activity)) {
            // addFlags changes the caller's own Intent object, so an Intent that is reused keeps
            // this flag.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}

/*
 * Sends broadcast actions on to the lock helpers. Depending on the action it finishes or launches
 * EmptyActivity, pauses or resumes ScreenMonitorHelper, or forwards home-key presses to
 * LockEventHelper.
 */
package com.daldania.mylock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.daldania.basecommon.CommonConstants;
import com.daldania.lock.helper.LockEventHelper;
import com.daldania.lock.utils.RomUtil;
import com.daldania.utils.ScreenMonitorHelper;

public class LockStatusReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        // Intents without an action are ignored. Screen off starts the one-pixel window, user
        // present finishes it; of the closed system dialogs only the home key is told on.
        if (action != null) {
            switch (action) {
                case CommonConstants.A6:
                    // Finishing is skipped when no instance is alive, for example after it has
                    // already been destroyed.
                    if (EmptyActivity.emptyActivity != null) {
                        EmptyActivity.emptyActivity.finish();
                    }
                    break;
                case CommonConstants.A4:
                    EmptyActivity.launcherEmptyActivity();
                    // On Oppo devices the screen monitor is left running when the window is
                    // launched.
                    if (!RomUtil.isOppo()) {
                        ScreenMonitorHelper.pause();
                    }
                    break;
                case CommonConstants.A3:
                    ScreenMonitorHelper.resume();
                    break;
                case CommonConstants.A7:
                    // Comparing from the literal side means a missing reason extra just gives
                    // false rather than throwing.
                    if ("homekey".equals(intent.getStringExtra("reason"))) {
                        LockEventHelper.onHomeKeyPressedFirst(context);
                    }
                    break;
            }
        }
    }
}

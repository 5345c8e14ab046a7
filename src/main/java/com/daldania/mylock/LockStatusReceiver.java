package com.daldania.mylock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.daldania.basecommon.CommonConstants;
import com.daldania.lock.utils.RomUtil;
import com.daldania.utils.ScreenMonitorHelper;

public class LockStatusReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        String msg = "LockStatusReceiver" + " action=" + action;

        // Intents without an action are ignored. A6 and A7 are matched but do nothing.
        if (action != null) {
            switch (action) {
                case CommonConstants.A6:
                    break;
                case CommonConstants.A4:
                    // On Oppo ROMs A4 leaves ScreenMonitorHelper running, while A3 resumes it on
                    // every ROM.
                    if (!RomUtil.isOppo()) {
                        ScreenMonitorHelper.pause();
                    }
                    break;
                case CommonConstants.A3:
                    ScreenMonitorHelper.resume();
                    break;
                case CommonConstants.A7:
                    break;
            }
        }
    }
}

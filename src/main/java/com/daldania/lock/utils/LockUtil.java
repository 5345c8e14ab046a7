/*
 * Decides whether the locker waits for the user to unlock, by asking the system KeyguardManager
 * whether a secure lock is set.
 */
package com.daldania.lock.utils;

import android.app.KeyguardManager;
import android.content.Context;

import com.daldania.basecommon.utils.BaseCommonUtil;

public class LockUtil {

    /**
     * True when the system keyguard is secure (PIN, pattern, password): a locker shown at screen
     * off would only sit in front of it, so the locker is shown after the user unlocks instead.
     */
    public static boolean shouldShowLockerAfterUserPresent() {
        try {
            Context context = BaseCommonUtil.getApp();
            // With no application yet there is no context to ask, so the answer is false, as if no
            // secure lock were set.
            if (context == null) {
                return false;
            }
            KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
            return keyguardManager != null && keyguardManager.isKeyguardSecure();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}

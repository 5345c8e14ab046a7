/*
 * Decides when a guide popup opens and which guide it shows. Lock events from aliveListener and
 * the repeating timeTask on the main-thread handler all lead into tryShow. tryShow reads the
 * stored OutInfo, checks the scene switch, OutActivity.isShowing and the interval rules in
 * OutIntervalUtil, then picks a guide id with pickFunction and starts OutActivity. start must run
 * first: until it sets the listener, tryShow and scheduleTimeScene do nothing and the getters
 * return 0 or null. The same listener answers the sign-in and red-packet questions used when
 * picking a guide.
 */
package a.day.king.out;

import a.day.king.out.bean.OutInfo;
import a.day.king.out.bean.OutInfoManager;
import a.day.king.out.constant.IOutFunctionType;
import a.day.king.out.listener.OutListener;
import a.day.king.out.utils.OutIntervalUtil;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.text.TextUtils;

import com.daldania.basecommon.utils.BaseCommonUtil;
import com.daldania.lock.helper.AliveListener;
import com.daldania.lock.helper.LockEventHelper;
import com.daldania.lock.manager.BackEngine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Starts the out popup: after start(), each scene the out config switches on (unlock, home key,
 * timer) opens OutActivity with one guide function picked from that scene's id list, within the
 * config's intervals. FgView asks it, through the listener, what to show and where a click leads.
 */
public class OutManager {

    public static final String FROM_UNLOCK = "unlock";
    public static final String FROM_HOME = "home";
    public static final String FROM_TIME = "time";

    public static OutManager getInstance() {
        return Holder.INSTANCE;
    }

    private static class Holder {
        private static final OutManager INSTANCE = new OutManager();
    }

    private OutListener listener;
    /**
     * Uses the main looper, so timeTask always runs on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * The timed scene: every time_interval seconds one guide, while the screen is on and unlocked.
     */
    private final Runnable timeTask = new Runnable() {
        @Override
        public void run() {
            // The task reschedules itself even when the screen is off or locked. Because
            // scheduleTimeScene rereads the config each time, a time switch turned off stops the
            // loop at its next run.
            if (isScreenUsable()) {
                tryShow(FROM_TIME);
            }
            scheduleTimeScene();
        }
    };

    private OutManager() {
    }

    /**
     * Keeps the listener (a later call replaces it), listens to the lock events and loads the out
     * config; the stored config applies until the new one arrives.
     */
    public void start(OutListener listener) {
        this.listener = listener;
        // Lock events drive the unlock and home scenes, and the timer is scheduled at once from
        // the stored config.
        LockEventHelper.registerLockEventObser(aliveListener);
        scheduleTimeScene();
        OutInfoManager.getInstance().loadOutInfoWithCallBack(BaseCommonUtil.getApp(),
                new OutInfoManager.OnConfigCallback() {
                    @Override
                    public void onSuccess(OutInfo outInfo) {
                        // Reschedules with the new config, restarting the wait from zero.
                        scheduleTimeScene();
                    }

                    @Override
                    public void onFail() {
                    }
                });
    }

    public int getSignInReceiverType() {
        // These three getters fall back to 0, 0 and null while no listener is set.
        return listener != null ? listener.getSignInReceiverType() : 0;
    }

    public int getSignInReceiverNumber() {
        return listener != null ? listener.getSignInReceiverNumber() : 0;
    }

    public Intent getResultIntent(int position) {
        return listener != null ? listener.getResultIntent(position) : null;
    }

    public void sendEvent(String eventName, HashMap<String, Object> params) {
        if (listener != null) {
            listener.sendEvent(eventName, params);
        }
    }

    private final AliveListener aliveListener = new AliveListener() {
        @Override
        public void onUserPresent(Context context) {
            // The listener hears every unlock, whether or not a popup follows.
            if (listener != null) {
                listener.onUserPresent();
            }
            tryShow(FROM_UNLOCK);
        }

        @Override
        public void onHomeKeyPressedFirst(Context context) {
            tryShow(FROM_HOME);
        }

        @Override
        public void onPackageChange(Context context, Intent intent) {
        }

        @Override
        public void onPowerStateChanged() {
        }

        @Override
        public void onStatePowerConnected() {
        }

        @Override
        public void onStatePowerDisconnected() {
        }

        @Override
        public void onScreenOnAlways() {
            if (listener != null) {
                listener.onScreenOnAlways();
            }
            // Turning the screen on starts a full new interval rather than resuming the old one.
            scheduleTimeScene();
        }

        @Override
        public void onScreenOffAlways() {
            if (listener != null) {
                listener.onScreenOffAlways();
            }
            // The timer waits for the screen to come on again.
            handler.removeCallbacks(timeTask);
        }

        @Override
        public void onCallEnd(int slotId, int callState) {
        }
    };

    /**
     * (Re)starts the timed scene's timer when the config switches it on, stops it otherwise.
     */
    private void scheduleTimeScene() {
        // Removing the pending task first keeps at most one timeTask queued, however often this
        // method is called.
        handler.removeCallbacks(timeTask);
        OutInfo outInfo = OutInfoManager.getInstance().getOutInfo();
        if (listener == null || outInfo == null || outInfo.time_switch != 1) {
            return;
        }
        // A zero or negative interval becomes one second; for example, time_interval 30 posts the
        // task after 30000 ms. The long factor keeps the product from overflowing int.
        handler.postDelayed(timeTask, Math.max(outInfo.time_interval, 1) * 1000L);
    }

    /**
     * Opens the popup for scene from when the config switches the scene on, its intervals have
     * passed, no popup is showing and one of its guide ids may show.
     *
     * @return true when the popup was started
     */
    private boolean tryShow(String from) {
        OutInfo outInfo = OutInfoManager.getInstance().getOutInfo();
        if (listener == null || outInfo == null || !isSceneOn(outInfo, from)
                || OutActivity.isShowing()) {
            return false;
        }
        // The timer already spaces the timed scene by time_interval.
        int sceneInterval = FROM_UNLOCK.equals(from) ? outInfo.unlock_interval
                : FROM_HOME.equals(from) ? outInfo.home_interval : 0;
        // Unlock is checked against unlock_interval and home against home_interval, while the
        // timed scene passes 0.
        if (!OutIntervalUtil.isSceneReady(outInfo, from, sceneInterval)) {
            return false;
        }
        int position = pickFunction(outInfo, from);
        // 0 means no guide id of this scene may show now.
        if (position <= 0) {
            return false;
        }
        Context app = BaseCommonUtil.getApp();
        // OutActivity checks the position and the config again before it shows anything.
        BackEngine.getInstance().startActivity(app, OutActivity.newIntent(app, position, from));
        return true;
    }

    private boolean isSceneOn(OutInfo outInfo, String from) {
        if (FROM_UNLOCK.equals(from)) {
            return outInfo.unlock_switch == 1;
        }
        if (FROM_HOME.equals(from)) {
            return outInfo.home_switch == 1;
        }
        // Any scene name other than the three constants counts as off.
        return FROM_TIME.equals(from) && outInfo.time_switch == 1;
    }

    /**
     * Of the scene's ids that may show now, the one shown longest ago (list order breaks ties);
     * 0 when none may.
     */
    private int pickFunction(OutInfo outInfo, String from) {
        String ids = FROM_UNLOCK.equals(from) ? outInfo.unlock_ids
                : FROM_HOME.equals(from) ? outInfo.home_ids : outInfo.time_ids;
        int picked = 0;
        // Starts above any real time, so the first allowed id always wins its comparison. For
        // example, ids whose last renders are 500, 200 and 200 pick the second, because the third
        // is not strictly earlier.
        long pickedTime = Long.MAX_VALUE;
        for (int id : parseIds(ids)) {
            if (!isFunctionAllowed(id) || !OutIntervalUtil.isFunctionReady(outInfo, id)) {
                continue;
            }
            long last = OutIntervalUtil.getLastRender(id);
            if (last < pickedTime) {
                picked = id;
                pickedTime = last;
            }
        }
        return picked;
    }

    /**
     * The sign-in guide only while the user has not signed in; the red-packet guide only while
     * the user can receive red packets.
     */
    private boolean isFunctionAllowed(int id) {
        // listener is not null here, because tryShow returns before picking when it is null.
        if (id == IOutFunctionType.FUNCTION_GUIDE_2) {
            return !listener.isSignIn();
        }
        if (id == IOutFunctionType.FUNCTION_GUIDE_3) {
            return listener.canReceiveRedEnvelopes();
        }
        return true;
    }

    private static List<Integer> parseIds(String ids) {
        List<Integer> result = new ArrayList<>();
        // A null or empty config gives no ids, so pickFunction returns 0.
        if (TextUtils.isEmpty(ids)) {
            return result;
        }
        for (String id : ids.split(",")) {
            try {
                // Entries are trimmed, and ones that are not numbers are logged and skipped.
                // Out-of-range or repeated ids are dropped, which keeps the first-seen order that
                // pickFunction uses to break ties.
                int value = Integer.parseInt(id.trim());
                if (value >= IOutFunctionType.FUNCTION_GUIDE_1
                        && value <= IOutFunctionType.FUNCTION_GUIDE_5 && !result.contains(value)) {
                    result.add(value);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    private static boolean isScreenUsable() {
        Context app = BaseCommonUtil.getApp();
        PowerManager pm = (PowerManager) app.getSystemService(Context.POWER_SERVICE);
        KeyguardManager km = (KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE);
        // A missing system service does not block the timed popup: the screen must be interactive
        // and the keyguard unlocked only when the matching service exists.
        return (pm == null || pm.isInteractive()) && (km == null || !km.isKeyguardLocked());
    }
}

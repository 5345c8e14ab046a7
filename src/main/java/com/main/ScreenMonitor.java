/*
 * Keeps the last known screen and keyguard state and turns each change into one round of calls to
 * registered listeners and receivers. Changes arrive two ways: ScreenBroadcastReceiver posts
 * screen-off, screen-on and user-present messages, and a MSG_CHECK loop re-reads the keyguard and
 * screen state every pollingDelayMs and posts the same messages when it sees a transition. Both
 * paths end in ScreenMonitorHandler on the main looper, where the dispatched flags drop repeats.
 * The first register call starts the receiver and the polling loop, unregistering the last
 * listener stops both, and register and unregister must run on the main thread.
 */
package com.main;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.utils.BaseUtils;

import java.util.ArrayList;
import java.util.List;

import net.talmetec.BrandEventLogger;
import net.talmetec.EventParams;
import net.talrolor.BaseApp;
import net.brisarex.utils.CommonUtils;

/**
 * Tracks screen on/off and user-present state, both from system broadcasts and by polling,
 * and dispatches each state change once to the registered listeners and receivers.
 */
public class ScreenMonitor {
    @SuppressLint("StaticFieldLeak")
    private static ScreenMonitor instance;

    public static final String EVENT_SCREEN_MONITOR_RECEIVE = "ev_scrmnt_rcv2";
    public static final String EVENT_SCREEN_MONITOR_INVOKED = "ev_scrmnt_inv";
    public static final String EVENT_SCREEN_MONITOR_DELIVERED = "ev_scrmnt_dlv";
    public static final String EVENT_SCREEN_MONITOR_HANDLE_MSG = "ev_scrmnt_hdlmsg";
    public static final String EVENT_SCREEN_MONITOR_HANDLE_MSG2 = "ev_scrmnt_hdlmsg2";
    public static final String EVENT_SCREEN_MONITOR_CHECK_POLLING_NOT_EXPIRE = "ev_scrmnt_chk_plnexp";
    public static final String EVENT_SCREEN_MONITOR_CHECK_POLLING_EXPIRE = "ev_scrmnt_chk_plexp";
    public static final String EVENT_SCREEN_MONITOR_CHECK_POLLING_FINISH = "ev_scrmnt_chk_plfnsh";
    public static final String EVENT_SCREEN_MONITOR_DETECT_FAIL = "ev_scrmnt_dtct_fail";
    public static final String EVENT_SCREEN_MONITOR_DETECT_FAIL2 = "ev_scrmnt_dtct_fail2";
    public static final String EVENT_SCREEN_MONITOR_DETECT_FAIL3 = "ev_scrmnt_dtct_fail3";
    public static final String EVENT_SCREEN_MONITOR_DETECT2 = "ev_scrmnt_dtct2";
    public static final String EVENT_SCREEN_MONITOR_DETECT = "ev_scrmnt_dtct";
    public static final String EVENT_SCREEN_MONITOR_INIT = "ev_scrmnt_init";
    public static final String EVENT_SCREEN_MONITOR_INIT2 = "ev_scrmnt_init2";
    public static final String EVENT_SCREEN_MONITOR_INIT_FAIL = "ev_scrmnt_init_fail";

    public static final String MY_USER_PRESENT = "usp";
    public static final String MY_SCREEN_ON = "son";
    public static final String MY_SCREEN_OFF = "sof";

    public static final int MSG_CHECK = 1;
    public static final int MSG_SCREEN_OFF = 2;
    public static final int MSG_USER_PRESENT = 3;
    public static final int MSG_SCREEN_ON = 4;

    private static final String LOG_TAG = "ALIVE2." + ScreenMonitor.class.getSimpleName();

    /**
     * Builds the single instance on the first call from BaseApp.instance and returns that same
     * object on later calls.
     */
    public static ScreenMonitor getInstance() {
        if (instance == null) {
            instance = new ScreenMonitor(BaseApp.instance);
        }
        return instance;
    }

    /**
     * Callbacks run from ScreenMonitorHandler on the main thread, once per state change as
     * filtered by the dispatched flags.
     */
    public interface Listener {
        void onScreenOff();

        void onScreenOn();

        void onUserPresent();
    }

    public Context context;
    /**
     * listeners and screenReceivers are filled and emptied in pairs by register and unregister.
     * Nulls and duplicates are kept: nulls are skipped at dispatch, and a duplicate is called once
     * per copy. Only the size of listeners decides when monitoring starts and stops.
     */
    private final List<Listener> listeners = new ArrayList<>(4);
    private final List<BroadcastReceiver> screenReceivers = new ArrayList<>(4);

    public KeyguardManager keyguardManager;
    /**
     * Created together with the object, so messages can be posted before monitoring starts.
     */
    public ScreenMonitorHandler screenMonitorHandler = new ScreenMonitorHandler();

    // Last known state: true when the keyguard is not locked
    public boolean isInteractive;

    // Last known screen on/off state
    public boolean isScreenOn;

    /**
     * Non-null only while registered with the system, between registerScreenReceiver and
     * unregisterScreenReceiver.
     */
    public ScreenBroadcastReceiver sreenBroadcastReceiver;

    // Which states have already been dispatched, so each change is delivered only once
    private boolean dispatchedScreenOff;
    private boolean dispatchedScreenOn;
    private boolean dispatchedUserPresent;

    public long startTimestamp;
    /**
     * Delay between MSG_CHECK runs. Half of it, 250 ms by default after integer division, is the
     * minimum gap since the previous check before a poll compares states.
     */
    public int pollingDelayMs = 500;
    public long pollingScreenStateCalledCounter = 0; // The counter is reset after 100 calls
    /**
     * The what of the last state message handled, or the state seeded by startMonitoring.
     */
    private int lastMessageWhat = 0;
    /**
     * Each of these timestamps pairs with BaseUtils.INSTANCE.isExpire(..., 300000). When that
     * returns true, the field is set to the current time and its diagnostic event is logged;
     * otherwise the event is skipped.
     */
    private long lastHandleMsgLogTime = 0;
    private long lastPollingFinishLogTime = 0;
    private long lastDetectFailLogTime = 0;
    private long lastDetectFail3LogTime = 0;
    private long lastPollingNotExpireLogTime = 0;
    private long lastPollingExpireLogTime = 0;

    @SuppressLint("HandlerLeak")
    public class ScreenMonitorHandler extends Handler {

        public ScreenMonitorHandler() {
            // Binding to the main looper runs every message, whether it comes from broadcasts,
            // polling or startMonitoring, on one thread. Once the object is built, the dispatched
            // flags are only changed there.
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_CHECK) {
                if (BaseUtils.INSTANCE.isExpire(lastHandleMsgLogTime, 300000)) {
                    lastHandleMsgLogTime = System.currentTimeMillis();
                    BaseApp.instance.getEventLogger().logEvent(EVENT_SCREEN_MONITOR_HANDLE_MSG);
                }
                checkPollingScreenState();
                // Rescheduling after each check keeps the loop going until stopMonitoring removes
                // pending MSG_CHECK messages. checkPollingScreenState catches its own exceptions,
                // so an exception inside a check does not end the loop.
                sendEmptyMessageDelayed(MSG_CHECK, pollingDelayMs);
            } else {
                BaseApp.instance.getEventLogger().logEvent(EVENT_SCREEN_MONITOR_HANDLE_MSG2);
                if (msg.what == MSG_SCREEN_OFF) {
                    // Screen-off is delivered unless it was already delivered and neither
                    // screen-on nor user-present has been delivered since. Example: seeded with
                    // the screen on and unlocked, all three flags are true, so the first
                    // MSG_SCREEN_OFF passes via dispatchedScreenOn. Afterwards off is true and the
                    // others are false, so the same message arriving from the receiver and then
                    // from the poll is dropped.
                    if (!dispatchedScreenOff || dispatchedScreenOn || dispatchedUserPresent) {
                        BrandEventLogger.INSTANCE.logEventWithBrand(BaseApp.instance.getEventLogger(), EVENT_SCREEN_MONITOR_INVOKED, new EventParams().reason(MY_SCREEN_OFF));
                        BrandEventLogger.INSTANCE.logEventWithBrand(BaseApp.instance.getEventLogger(), EVENT_SCREEN_MONITOR_DELIVERED, new EventParams().reason(MY_SCREEN_OFF));
                        for (Listener listener : listeners) {
                            if (listener != null) {
                                listener.onScreenOff();
                            }
                        }
                        for (BroadcastReceiver receiver : screenReceivers) {
                            if (receiver != null) {
                                // Receivers are called directly, not through the system, with a
                                // new Intent whose action is MY_SCREEN_OFF and with the monitor's
                                // context.
                                receiver.onReceive(context, new Intent(MY_SCREEN_OFF));
                            }
                        }
                        dispatchedScreenOff = true;
                        dispatchedScreenOn = false;
                        dispatchedUserPresent = false;
                    }
                    lastMessageWhat = msg.what;
                } else if (msg.what == MSG_USER_PRESENT) {
                    // User-present is delivered once until a delivered screen-off clears
                    // dispatchedUserPresent. It leaves dispatchedScreenOn alone, so a later
                    // MSG_SCREEN_ON can still be delivered if screen-on had not been.
                    if (!dispatchedUserPresent) {
                        BrandEventLogger.INSTANCE.logEventWithBrand(BaseApp.instance.getEventLogger(), EVENT_SCREEN_MONITOR_INVOKED, new EventParams().reason(MY_USER_PRESENT));
                        BrandEventLogger.INSTANCE.logEventWithBrand(BaseApp.instance.getEventLogger(), EVENT_SCREEN_MONITOR_DELIVERED, new EventParams().reason(MY_USER_PRESENT));
                        for (Listener listener : listeners) {
                            if (listener != null) {
                                listener.onUserPresent();
                            }
                        }
                        for (BroadcastReceiver receiver : screenReceivers) {
                            if (receiver != null) {
                                receiver.onReceive(context, new Intent(MY_USER_PRESENT));
                            }
                        }
                        dispatchedScreenOff = false;
                        dispatchedUserPresent = true;
                    }
                    lastMessageWhat = msg.what;
                } else if (msg.what == MSG_SCREEN_ON) {
                    // Screen-on is likewise delivered once per screen-off cycle. After it, the
                    // next screen-off passes because dispatchedScreenOn is now true.
                    if (!dispatchedScreenOn) {
                        BrandEventLogger.INSTANCE.logEventWithBrand(BaseApp.instance.getEventLogger(), EVENT_SCREEN_MONITOR_INVOKED, new EventParams().reason(MY_SCREEN_ON));
                        BrandEventLogger.INSTANCE.logEventWithBrand(BaseApp.instance.getEventLogger(), EVENT_SCREEN_MONITOR_DELIVERED, new EventParams().reason(MY_SCREEN_ON));
                        for (Listener listener : listeners) {
                            if (listener != null) {
                                listener.onScreenOn();
                            }
                        }
                        for (BroadcastReceiver receiver : screenReceivers) {
                            if (receiver != null) {
                                receiver.onReceive(context, new Intent(MY_SCREEN_ON));
                            }
                        }
                        dispatchedScreenOff = false;
                        dispatchedScreenOn = true;
                    }
                    lastMessageWhat = msg.what;
                }
            }
        }
    }

    /**
     * Seeds the dispatched flags from the current state so that state is not announced again.
     * Example: screen on and locked marks off and on as delivered but not user-present, so a later
     * unlock fires onUserPresent while a redundant MSG_SCREEN_ON is dropped. With the screen off,
     * all flags start false.
     */
    private ScreenMonitor(Context context) {
        this.context = context;
        try {
            keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
            isInteractive = !keyguardManager.isKeyguardLocked();
        } catch (Exception e) {
            // If the keyguard cannot be read, the device is assumed unlocked.
            isInteractive = true;
            BaseApp.instance.getEventLogger().logEvent(EVENT_SCREEN_MONITOR_INIT_FAIL, new EventParams().reason(e.getMessage() == null ? "na" : e.getMessage()));
        }
        isScreenOn = isScreenOn(context);
        if (!isScreenOn) {
            dispatchedScreenOff = false;
            dispatchedScreenOn = false;
            dispatchedUserPresent = false;
        } else {
            if (isInteractive) {
                dispatchedScreenOff = true;
                dispatchedScreenOn = true;
                dispatchedUserPresent = true;
            } else {
                dispatchedScreenOff = true;
                dispatchedScreenOn = true;
                dispatchedUserPresent = false;
            }
        }
        startTimestamp = System.currentTimeMillis();
    }

    /**
     * Compares a fresh keyguard and screen reading with the last known fields, posts a message for
     * each transition, then overwrites the fields with the reading. Example: isScreenOn true and a
     * reading of off posts MSG_SCREEN_OFF, giving detectCount 1 and methodDetectStateChangedCount
     * 2; the field then becomes false, so the next poll sees no change. Posted messages are queued
     * on the handler, not handled inside this call.
     */
    public void checkPollingScreenState() {
        pollingScreenStateCalledCounter++;
        try {
            long currentTime = System.currentTimeMillis();
            // If the keyguard read throws, the previous value is kept, which reads as no change.
            boolean newIsInteractive = isInteractive;
            try {
                newIsInteractive = !keyguardManager.isKeyguardLocked();
            } catch (Exception e) {

            }
            try {
                keyguardManager.isKeyguardLocked();
            } catch (Exception e) {

            }
            boolean newIsScreenOn = isScreenOn(context);
            // startTimestamp is reset at the end of every call, so this measures the gap since the
            // previous call. With the default delay that gap is about 500 ms in the MSG_CHECK
            // loop, which passes the 250 ms test.
            if (currentTime - startTimestamp >= pollingDelayMs / 2) {
                if (BaseUtils.INSTANCE.isExpire(lastPollingExpireLogTime, 300000)) {
                    lastPollingExpireLogTime = System.currentTimeMillis();
                    BaseApp.instance.getEventLogger().logEvent(EVENT_SCREEN_MONITOR_CHECK_POLLING_EXPIRE);
                }
                int detectCount=0;
                int methodDetectStateChangedCount=0;
                // Polled state differs from the last known state: dispatch the change
                if (!isScreenOn && newIsScreenOn) {
                    BaseApp.instance.getEventLogger().logEvent(EVENT_SCREEN_MONITOR_DETECT);
                    // When the receiver has already run for a change, it has written isScreenOn,
                    // so no difference shows here. The dispatched flags drop any repeat that does
                    // get posted.
                    screenMonitorHandler.sendEmptyMessage(MSG_SCREEN_ON);
                    detectCount++;
                    methodDetectStateChangedCount++;
                }
                if (isScreenOn && !newIsScreenOn) {
                    BaseApp.instance.getEventLogger().logEvent(EVENT_SCREEN_MONITOR_DETECT);
                    screenMonitorHandler.sendEmptyMessage(MSG_SCREEN_OFF);
                    detectCount++;
                    methodDetectStateChangedCount++;
                }
                // Keyguard became unlocked since the last check
                if (!isInteractive && newIsInteractive) {
                    BaseApp.instance.getEventLogger().logEvent(EVENT_SCREEN_MONITOR_DETECT);
                    // Becoming locked posts nothing; it only updates isInteractive at the end of
                    // the call.
                    screenMonitorHandler.sendEmptyMessage(MSG_USER_PRESENT);
                    detectCount++;
                    methodDetectStateChangedCount++;
                }
                // This counts any screen change a second time, so both counters are zero in
                // exactly the same case, when no change is seen. DETECT_FAIL and DETECT_FAIL3 then
                // differ only in their throttle timestamps.
                if(isScreenOn != newIsScreenOn){
                    BaseApp.instance.getEventLogger().logEvent(EVENT_SCREEN_MONITOR_DETECT2);
                    methodDetectStateChangedCount++;
                }
                if(detectCount==0) {
                    if (BaseUtils.INSTANCE.isExpire(lastDetectFailLogTime, 300000)) {
                        lastDetectFailLogTime = System.currentTimeMillis();
                        BaseApp.instance.getEventLogger().logEvent(EVENT_SCREEN_MONITOR_DETECT_FAIL);
                    }
                }
                if(methodDetectStateChangedCount==0){
                    if (BaseUtils.INSTANCE.isExpire(lastDetectFail3LogTime, 300000)) {
                        lastDetectFail3LogTime = System.currentTimeMillis();
                        BaseApp.instance.getEventLogger().logEvent(EVENT_SCREEN_MONITOR_DETECT_FAIL3);
                    }
                }
            } else {
                // Called again too soon after the previous check
                if (BaseUtils.INSTANCE.isExpire(lastPollingNotExpireLogTime, 300000)) {
                    lastPollingNotExpireLogTime = System.currentTimeMillis();
                    BaseApp.instance.getEventLogger().logEvent(EVENT_SCREEN_MONITOR_CHECK_POLLING_NOT_EXPIRE);
                }
            }
            if(pollingScreenStateCalledCounter>=100) pollingScreenStateCalledCounter=0;
            // The fields are updated on both branches, so a transition first seen in a call that
            // came too soon is absorbed here without a message.
            isInteractive = newIsInteractive;
            isScreenOn = newIsScreenOn;
            startTimestamp = currentTime;
            if (BaseUtils.INSTANCE.isExpire(lastPollingFinishLogTime, 300000)) {
                lastPollingFinishLogTime = System.currentTimeMillis();
                BaseApp.instance.getEventLogger().logEvent(EVENT_SCREEN_MONITOR_CHECK_POLLING_FINISH);
            }
        } catch (Exception e) {
            // An exception before the updates above leaves the fields and startTimestamp
            // unchanged, so the next poll compares against the same old state.
            BaseApp.instance.getEventLogger().logEvent(EVENT_SCREEN_MONITOR_DETECT_FAIL2, new EventParams().reason(e.getMessage() == null ? "na" : e.getMessage()));
        }
    }

    public void register(Listener listener, BroadcastReceiver receiver) {
        // Throws when called off the main thread, which keeps the lists and handler state on one
        // thread.
        CommonUtils.INSTANCE.mainThreadOrThrow();
        BrandEventLogger.INSTANCE.logEventWithBrand(BaseApp.instance.getEventLogger(), EVENT_SCREEN_MONITOR_INIT, new EventParams());
        listeners.add(listener);
        screenReceivers.add(receiver);
        // Monitoring starts when the first listener arrives, and starts again if the listeners
        // were emptied and one is added later.
        if (listeners.size() == 1) {
            startMonitoring();
        }
    }

    public void unregister(Listener listener, BroadcastReceiver receiver) {
        CommonUtils.INSTANCE.mainThreadOrThrow();
        // List.remove drops only the first equal entry, so a pair registered twice needs two
        // unregister calls.
        listeners.remove(listener);
        screenReceivers.remove(receiver);
        if (listeners.size() < 1) {
            stopMonitoring();
        }
    }

    private void unregisterScreenReceiver() {
        if (sreenBroadcastReceiver != null) {
            // Clearing the field keeps a second call from unregistering again, which Android
            // rejects with IllegalArgumentException.
            context.unregisterReceiver(sreenBroadcastReceiver);
            sreenBroadcastReceiver = null;
        }
    }

    /**
     * Registers the receiver, seeds lastMessageWhat from the current screen and lock state, and
     * posts the first MSG_CHECK at once.
     */
    private void startMonitoring() {
        registerScreenReceiver();
        boolean isUnlocked = !keyguardManager.isKeyguardLocked();
        if (CommonUtils.INSTANCE.isScreenOn(context) == Boolean.TRUE) {
            if (isUnlocked) {
                lastMessageWhat = MSG_USER_PRESENT;
            } else {
                lastMessageWhat = MSG_SCREEN_ON;
            }
        } else {
            lastMessageWhat = MSG_SCREEN_OFF;
        }
        BaseApp.instance.getEventLogger().logEvent(EVENT_SCREEN_MONITOR_INIT2);
        screenMonitorHandler.sendEmptyMessage(MSG_CHECK);
    }

    private void stopMonitoring() {
        unregisterScreenReceiver();
        // Only MSG_CHECK is removed, so state messages already queued are still dispatched after
        // stopping.
        screenMonitorHandler.removeMessages(MSG_CHECK);
    }

    private boolean isScreenOn(Context context) {
        // If the utility returns a null Boolean, comparing with Boolean.TRUE yields false instead
        // of throwing, so an unknown state reads as screen off.
        return CommonUtils.INSTANCE.isScreenOn(context) == Boolean.TRUE;
    }

    private void registerScreenReceiver() {
        // A new receiver is created on each start. Registering without a Handler makes Android
        // deliver onReceive on the main thread.
        sreenBroadcastReceiver = new ScreenBroadcastReceiver(this);
        IntentFilter screenFilter = new IntentFilter();
        screenFilter.addAction(Intent.ACTION_SCREEN_ON);
        screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
        screenFilter.addAction(Intent.ACTION_USER_PRESENT);
        context.registerReceiver(sreenBroadcastReceiver, screenFilter);
    }
}

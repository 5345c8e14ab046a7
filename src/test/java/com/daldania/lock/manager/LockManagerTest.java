/*
 * Drives the lock screen as App.init starts it, handing screen broadcasts straight to
 * ScreenMonitor's receiver after setting Robolectric's power and keyguard shadows to match. Locker
 * starts are gathered from the shadow application's queue of started activities. @Before runs init
 * only while consent is still required, moves the clock a further day ahead, puts the device back
 * to on and unlocked, and drops starts left over from that. @After turns the lock switch back on,
 * drops the listener and destroys any locker that was opened. The day counter, LockManager's
 * started flag and BatteryObserverManager's receiver all last across tests.
 */
package com.daldania.lock.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.PowerManager;
import android.view.ViewGroup;

import com.daldania.lb.LbTesting;
import com.daldania.lb.cache.LbCache;
import com.daldania.lb.launcher.App;
import com.daldania.lock.AliveManager;
import com.daldania.lock.helper.AliveListener;
import com.daldania.lock.helper.LockEventHelper;
import com.daldania.lock.view.CommLockView;
import com.daldania.power.BatteryObserverManager;
import com.main.ScreenMonitor;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import screen.locker.ScreenLockerActivity;

/**
 * The lock screen as App.init() starts it (LockManager.startObserver). The screen monitor, LockManager and the
 * battery observer are per process: the first App of this JVM starts them, and Robolectric forgets the receivers
 * they registered once that test ends. So the system's broadcasts are handed to the receivers they registered.
 */
@RunWith(RobolectricTestRunner.class)
public class LockManagerTest {

    /** LockFastTime keeps its stamps for the process while Robolectric restarts the clock for each test. */
    private static int day;

    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<ScreenLockerActivity> locker;

    @BeforeClass
    public static void server() {
        LbTesting.startServer();
    }

    @Before
    public void startApp() {
        // Once consent is saved this is false, so init runs only for the first test that needs it.
        if (LbCache.isRequiredStandard()) {
            LbCache.saveClickAgreeAgreement();
            App.getInstance().init();
        }
        ShadowSystemClock.advanceBy(Duration.ofDays(++day));
        // The device is on and unlocked, whatever an earlier test left the monitor seeing.
        screen(Intent.ACTION_SCREEN_ON, true, false);
        screen(Intent.ACTION_USER_PRESENT, true, false);
        // Drains starts the reset broadcasts may have caused, so each test counts only its own.
        lockerStarts();
    }

    @After
    public void tearDown() {
        // Turns the lock switch back on after nothingShowsWithTheLockSwitchedOff turns it off.
        AliveManager.isOpenLock = true;
        // Drops the Recorder, so later battery events reach no test's list.
        LockEventHelper.registerLockEventObser(null);
        if (locker != null) {
            locker.pause().stop().destroy();
        }
    }

    /** Sets the device state and delivers the broadcast to the screen monitor, as the system would. */
    private void screen(String action, boolean on, boolean locked) {
        // The shadows are set first, so the receiver reads the new state when it handles the
        // broadcast.
        shadowOf(app.getSystemService(PowerManager.class)).setIsInteractive(on);
        shadowOf(app.getSystemService(KeyguardManager.class)).setKeyguardLocked(locked);
        ScreenMonitor.getInstance().sreenBroadcastReceiver.onReceive(app, new Intent(action));
        // Runs what the receiver posted, such as starting the locker, before the test looks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void screenOff() {
        screen(Intent.ACTION_SCREEN_OFF, false, true);
    }

    private void advance(long seconds) {
        // Advances the main looper's clock by whole seconds, so time windows run out and delayed
        // work runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** The locker starts since the last call. */
    private List<Intent> lockerStarts() {
        List<Intent> starts = new ArrayList<>();
        Intent intent;
        // Drains the whole queue; starts of other activities are thrown away.
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            if (ScreenLockerActivity.class.getName().equals(intent.getComponent().getClassName())) {
                starts.add(intent);
            }
        }
        return starts;
    }

    private ScreenLockerActivity open(Intent intent) {
        locker = Robolectric.buildActivity(ScreenLockerActivity.class, intent).setup();
        return locker.get();
    }

    @Test
    public void screenOffShowsTheLockerAndUnlockingEndsIt() {
        screenOff();
        List<Intent> starts = lockerStarts();
        assertEquals(1, starts.size());
        Intent intent = starts.get(0);
        // The screen-off start carries LOCK_OPEN_FROM 0; -1 would mean the extra is missing.
        assertEquals(0, intent.getIntExtra(BackEngine.LOCK_OPEN_FROM, -1));
        // The start comes from outside an activity, which Android allows only with
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        ScreenLockerActivity activity = open(intent);
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof CommLockView);
        assertTrue(ScreenLockerActivity.Companion.isLockShowing());

        // Screen on with the keyguard still locked: the user has not unlocked yet.
        screen(Intent.ACTION_SCREEN_ON, true, true);
        assertFalse("the locker covers the keyguard until the user unlocks", activity.isFinishing());
        screen(Intent.ACTION_USER_PRESENT, true, false);
        assertTrue(activity.isFinishing());
        assertTrue(ScreenLockerActivity.Companion.isUserPresentEnd());
    }

    @Test
    public void withASecureKeyguardTheLockerComesAfterUnlockingAndStays() {
        // With a secure keyguard nothing starts at screen off; the locker starts only after user
        // present, with LOCK_OPEN_FROM 2.
        shadowOf(app.getSystemService(KeyguardManager.class)).setIsKeyguardSecure(true);
        screenOff();
        assertTrue(lockerStarts().isEmpty());

        screen(Intent.ACTION_SCREEN_ON, true, true);
        screen(Intent.ACTION_USER_PRESENT, true, false);
        List<Intent> starts = lockerStarts();
        assertEquals(1, starts.size());
        assertEquals(2, starts.get(0).getIntExtra(BackEngine.LOCK_OPEN_FROM, -1));
        ScreenLockerActivity activity = open(starts.get(0));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void nothingShowsWithTheLockSwitchedOff() {
        AliveManager.isOpenLock = false;
        screenOff();
        screen(Intent.ACTION_SCREEN_ON, true, true);
        screen(Intent.ACTION_USER_PRESENT, true, false);
        assertTrue(lockerStarts().isEmpty());
    }

    @Test
    public void aScreenOffWithinTwoSecondsOfTheLastShowsNoSecondLocker() {
        screenOff();
        assertEquals(1, lockerStarts().size());
        // One second after the first locker the next screen off shows none; three seconds later,
        // four in all and past two, it shows one.
        advance(1);
        screen(Intent.ACTION_SCREEN_ON, true, true);
        screenOff();
        assertTrue(lockerStarts().isEmpty());

        advance(3);
        screen(Intent.ACTION_SCREEN_ON, true, true);
        screenOff();
        assertEquals(1, lockerStarts().size());
    }

    @Test
    public void afterStopObserverAScreenOffShowsNoLocker() throws Exception {
        // The battery receiver an earlier test's App registered, as this one's, so that it can be unregistered.
        app.registerReceiver(batteryReceiver(), new IntentFilter());
        LockManager.getInstance().stopObserver();
        try {
            screenOff();
            assertTrue(lockerStarts().isEmpty());
        } finally {
            // startObserver runs once per process: let it start again for the other tests.
            java.lang.reflect.Field started = LockManager.class.getDeclaredField("started");
            started.setAccessible(true);
            started.set(LockManager.getInstance(), false);
            LockManager.getInstance().startObserver(app);
        }
    }

    @Test
    public void batteryEventsReachTheRegisteredListener() throws Exception {
        List<String> events = new ArrayList<>();
        LockEventHelper.registerLockEventObser(new Recorder(events));
        BroadcastReceiver receiver = batteryReceiver();
        // Null would mean LockManager never started the battery observer.
        assertNotNull("LockManager started the battery observer", receiver);

        for (String action : new String[]{Intent.ACTION_BATTERY_CHANGED, Intent.ACTION_BATTERY_LOW,
                Intent.ACTION_POWER_CONNECTED, Intent.ACTION_POWER_DISCONNECTED}) {
            receiver.onReceive(app, new Intent(action));
        }
        // Low battery is not passed on.
        assertEquals("[changed, connected, disconnected]", events.toString());
    }

    /** The receiver BatteryObserverManager registered when LockManager started it. */
    private static BroadcastReceiver batteryReceiver() throws Exception {
        // The private receiver field is read by reflection from the singleton.
        java.lang.reflect.Field field = BatteryObserverManager.class.getDeclaredField("receiver");
        field.setAccessible(true);
        return (BroadcastReceiver) field.get(BatteryObserverManager.getInstance());
    }

    /**
     * Records only the three power callbacks by name; the other callbacks do nothing.
     */
    private static class Recorder implements AliveListener {
        private final List<String> events;

        Recorder(List<String> events) {
            this.events = events;
        }

        public void onPowerStateChanged() { events.add("changed"); }
        public void onStatePowerConnected() { events.add("connected"); }
        public void onStatePowerDisconnected() { events.add("disconnected"); }
        public void onUserPresent(Context context) { }
        public void onHomeKeyPressedFirst(Context context) { }
        public void onPackageChange(Context context, Intent intent) { }
        public void onScreenOnAlways() { }
        public void onScreenOffAlways() { }
        public void onCallEnd(int slotId, int callState) { }
    }
}

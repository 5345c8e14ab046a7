/*
 * Process-wide singleton that, in the main process only, starts screen, package and battery
 * observers and launches the lock activity through BackEngine. A screen-off event runs showLock,
 * which dedupes, filters fast repeats and then asks LockEventHelper whether to show. A
 * user-present event can launch the lock with show type 2 and may report lock completion. The
 * observer callbacks share lockPending, showCount, screenOff and lastLockTime. startObserver must
 * run before any of these events arrive, and stopObserver tears them down.
 */
package com.daldania.lock.manager;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.daldania.basecommon.utils.BaseCommonUtil;
import com.daldania.basecommon.utils.SharedPrefsUtil;
import com.daldania.lock.AliveManager;
import com.daldania.lock.helper.IShouldShowLock;
import com.daldania.lock.helper.LockEventHelper;
import com.daldania.lock.receiver.PackageObserver;
import com.daldania.lock.receiver.PowerKeyObserver;
import com.daldania.lock.receiver.ScreenObserver;
import com.daldania.lock.receiver.ScreenStateListener;
import com.daldania.lock.utils.LockFastTime;
import com.daldania.lock.utils.LockUtil;
import com.daldania.lock.utils.SystemHelper;
import com.daldania.power.BatteryObserverManager;
import com.daldania.power.BatteryStateAdapter;

import screen.locker.ScreenLockerActivity;

public class LockManager {
    private PowerKeyObserver powerKeyObserver;
    private PackageObserver packageObserver;
    private ScreenObserver screenObserver;
    /**
     * Guards startObserver so the observers are registered at most once.
     */
    private boolean started = false;
    /**
     * Set when a lock is requested on screen off and cleared on screen on or user present, so
     * onScreenOn is forwarded at most once per request.
     */
    private boolean lockPending = false;
    /**
     * Counts launch attempts that passed the checks in startLockScrren; onUserPresent reads it as
     * a threshold of two.
     */
    private int showCount = 0;
    /**
     * Value of isScreenOff from the previous showLock call, paired with lastLockTime for the
     * 10-second dedupe.
     */
    private boolean screenOff = false;
    private long lastLockTime;
    private Handler handler = new Handler(Looper.getMainLooper());

    private LockManager() {
    }

    private static class LockManagerHolder {
        static final LockManager instance = new LockManager();
    }

    public static LockManager getInstance() {
        return LockManagerHolder.instance;
    }

    /**
     * Returns false when there is no active network, or when any exception is thrown (which is
     * logged).
     */
    public static boolean isNetWorkConnected(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            return info != null && info.isAvailable();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    private void initPowerKeyObserver(Context context) {
        powerKeyObserver = new PowerKeyObserver(context);
        // The key-press callback body is empty, so only registration and the matching unregister
        // in stopObserver have an effect.
        powerKeyObserver.setHomeKeyListener(new PowerKeyObserver.OnPowerKeyListener() {

            @Override
            public void onPowerKeyPressed() {
            }
        });
        powerKeyObserver.registerReceiver();
    }


    private void initPackageObserver(Context context) {
        packageObserver = new PackageObserver(context);
        packageObserver.setOnApkChangeListener(new PackageObserver.OnApkChangeListener() {
            @Override
            public void onAppAdded() {
            }

            @Override
            public void onAppRemoved() {
            }
        });
        packageObserver.registerReceiver();
    }

    private void initBatteryObserver(Context context) {
        // Battery callbacks are registered only in the main process and are passed straight to
        // LockEventHelper.
        if (!SystemHelper.isMainProcess()) {
            return;
        }
        BatteryObserverManager.getInstance().init(context);
        BatteryObserverManager.getInstance().startObserver(new BatteryStateAdapter() {
            @Override
            public void onStateChanged() {
                LockEventHelper.onPowerStateChanged();
            }

            @Override
            public void onStatePowerConnected() {
                LockEventHelper.onStatePowerConnected();
            }

            @Override
            public void onStatePowerDisconnected() {
                LockEventHelper.onStatePowerDisconnected();
            }
        });
    }

    private void initScreenObserver(Context context) {
        // A null context falls back to the application context.
        Context obserContext = context;
        if (obserContext == null) {
            obserContext = BaseCommonUtil.getApp();
        }
        screenObserver = new ScreenObserver(obserContext);
        screenObserver.begin(new ScreenStateListener() {

            @Override
            public void onScreenOn(Context context) {
                // Forwarding happens only when the event passes the fast-repeat filter, runs in
                // the main process and a lock is pending.
                if (!LockFastTime.isFastScreenOn()) {
                    if (SystemHelper.isMainProcess()) {
                        if (lockPending) {
                            lockPending = false;
                            LockEventHelper.onScreenOn(context);
                        }
                    }
                }
            }

            @Override
            public void onScreenOff(Context context) {
                // A screen-off event calls showLock with false, which is the branch subject to the
                // 10-second dedupe.
                showLock(context, false);
            }


            @Override
            public void onUserPresent(final Context context) {
                LockEventHelper.onUserPresent(context);
                ScreenLockerActivity.Companion.setUserPresentStatus(true);
                // When the locker is set to appear after unlock, it is launched here with show
                // type 2 instead of at screen off.
                if (LockUtil.shouldShowLockerAfterUserPresent()) {
                    if (AliveManager.isOpenLock) {
                        LockEventHelper.shouldShowLock(new IShouldShowLock() {
                            @Override
                            public void showLock() {
                                ScreenLockerActivity.Companion.setIsShowed(false);
                                lockPending = false;
                                // The activity is launched unless a lock activity already exists,
                                // is showing and has show type 2, which avoids stacking a second
                                // type-2 screen.
                                if (ScreenLockerActivity.Companion.getLockActivity() == null || !ScreenLockerActivity.Companion.isLockShowing() || ScreenLockerActivity.Companion.getShowType() != 2) {
                                    startLockScrren(BaseCommonUtil.getApp(), 2);
                                }
                            }

                            @Override
                            public void dontShowLock() {
                            }
                        });
                    }
                }
                boolean isMainProcess = SystemHelper.isMainProcess();
                boolean showing = SharedPrefsUtil.getBoolean(context, "key_lock_showing", false);
                // Because && binds tighter than ||, this holds in the main process when the lock
                // is complete and locking is open, or when user-present has ended and locking is
                // closed, or when the "key_lock_showing" pref is false and there have been at
                // least two launches.
                if (isMainProcess && (ScreenLockerActivity.Companion.isLockComplete() && AliveManager.isOpenLock || ScreenLockerActivity.Companion.isUserPresentEnd() && !AliveManager.isOpenLock || (!showing && showCount >= 2))) {
                    LockEventHelper.onLockComplete(ScreenLockerActivity.Companion.getLockActivity(), ScreenLockerActivity.Companion.getShowType());
                    ScreenLockerActivity.Companion.setLockNewsShouldRefresh(true);
                }
            }
        });
    }

    public void forcedOpening(Context context) {
        startLockScrren(context, 4);
    }

    /**
     * Example: a call with true at t=0 stores lastLockTime and sets screenOff. A call with false
     * at t=6 s clears screenOff and returns early. Another call with false at t=7 s then goes on,
     * because screenOff is already false.
     */
    public void showLock(Context context, boolean isScreenOff) {
        if (!SystemHelper.isMainProcess()) return;
        if (!AliveManager.hasInit) return;

        // 10秒去重处理
        if (!isScreenOff) {
            // 已经息屏
            if (screenOff) {
                screenOff = isScreenOff;
                if (System.currentTimeMillis() - lastLockTime < 10 * 1000) {
                    return;
                }
            }
        } else {
            lastLockTime = System.currentTimeMillis();
        }

        screenOff = isScreenOff;

        try {
            // Fast repeats stop here. If the check throws, the exception is logged and processing
            // continues.
            if (LockFastTime.isFastScreenOff()) {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        LockEventHelper.onScreenOff(context);
        LockEventHelper.shouldShowLock(new IShouldShowLock() {
            @Override
            public void showLock() {
                ScreenLockerActivity.Companion.setIsShowed(false);
                ScreenLockerActivity.Companion.setUserPresentStatus(false);
                lockPending = true;
                // At screen off the lock is marked pending, but it is launched only when it is not
                // deferred until user present and no type-2 lock is already showing.
                if (ScreenLockerActivity.Companion.getLockActivity() == null || !ScreenLockerActivity.Companion.isLockShowing() || ScreenLockerActivity.Companion.getShowType() != 2) {
                    if (!LockUtil.shouldShowLockerAfterUserPresent()) {
                        startLockScrren(BaseCommonUtil.getApp(), 0);
                    }
                }
            }

            @Override
            public void dontShowLock() {
            }
        });
    }

    /**
     * Show types used here are 0 at screen off, 2 after user present and 4 for forcedOpening.
     * showCount is incremented before the launch, so it counts attempts rather than successful
     * shows.
     */
    public void startLockScrren(Context context, int showtype) {
        if (!AliveManager.isOpenLock) return;
        if (!SystemHelper.isMainProcess()) return;
        showCount++;
        BackEngine.getInstance().startActivity(context, showtype);
    }

    public void startObserver(Context context) {
        if (!SystemHelper.isMainProcess()) return;
        if (started) return;
        // The flag is set before initialising. If an observer throws, the ones after it are
        // skipped and no retry happens, because started is already true.
        started = true;
        try {
            Context obserContext = context;
            if (obserContext == null) {
                obserContext = BaseCommonUtil.getApp();
            }
            initScreenObserver(obserContext);
            initPackageObserver(obserContext);
            initBatteryObserver(obserContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops only the observers that were created, plus the battery manager in every case. It does
     * not reset started, so a later startObserver call returns immediately.
     */
    public void stopObserver() {
        if (screenObserver != null) {
            screenObserver.end();
        }
        if (powerKeyObserver != null) {
            powerKeyObserver.unRegisterReceiver();
        }
        if (packageObserver != null) {
            packageObserver.unRegisterReceiver();
        }
        BatteryObserverManager.getInstance().stopObserver();
    }
}

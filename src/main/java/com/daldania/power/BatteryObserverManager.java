/*
 * Dispatches system broadcasts to one BatteryStateListener through a process-wide singleton. Call
 * init first to keep the Context and create the receiver, then startObserver to register it for
 * the five CommonConstants actions, and stopObserver to unregister it. Each received action is
 * matched against those constants and mapped to exactly one listener callback, and unmatched
 * actions are ignored.
 */
package com.daldania.power;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.daldania.basecommon.CommonConstants;

public class BatteryObserverManager {
    /**
     * Kept from init and used for both registerReceiver and unregisterReceiver, so the same
     * Context must do both.
     */
    private Context               context;
    private BatteryStateListener  listener;
    private BatteryBroadcastReceiver   receiver;
    private int                   batteryState = -1;

    public static BatteryObserverManager getInstance(){
        return Holder.instance;
    }

    public void init(Context context){
        this.context = context;
        // A new receiver on each init means a second init loses the reference to an already
        // registered receiver.
        receiver = new BatteryBroadcastReceiver();
    }

    /**
     * If init has not run, receiver is null, so only the listener is stored and nothing is
     * registered.
     */
    public void startObserver(BatteryStateListener batteryStateListener) {
        this.listener = batteryStateListener;
        if (receiver != null){
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(CommonConstants.A11);
            intentFilter.addAction(CommonConstants.A12);
            intentFilter.addAction(CommonConstants.A13);
            intentFilter.addAction(CommonConstants.A14);
            intentFilter.addAction(CommonConstants.A15);
            context.registerReceiver(receiver, intentFilter);
        }
    }

    public void stopObserver() {
        if (receiver != null && context != null){
            context.unregisterReceiver(receiver);
        }
    }


    /**
     * Inner class, so it reads the manager's current listener at delivery time; replacing the
     * listener takes effect for the next broadcast.
     */
    private class BatteryBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null){
                final String action = intent.getAction();
                if (CommonConstants.A11.equals(action)) {// 电池状态信息改变
                    // A null listener makes the matching broadcast a no-op rather than an error.
                    if (listener != null) {
                        listener.onStateChanged();
                    }
                } else if (CommonConstants.A12.equals(action)) {// 低电量
                    if (listener != null) {
                        listener.onStateLow();
                    }
                } else if (CommonConstants.A13.equals(action)) {// 电量正常
                    if (listener != null) {
                        listener.onStateOkay();
                    }
                } else if (CommonConstants.A14.equals(action)) {// 插入充电
                    if (listener != null) {
                        listener.onStatePowerConnected();
                    }
                } else if (CommonConstants.A15.equals(action)) {// 拔出充电
                    if (listener != null) {
                        listener.onStatePowerDisconnected();
                    }
                }
            }
        }

    }

    public interface BatteryStateListener{
        void onStateChanged();
        void onStateLow();
        void onStateOkay();
        void onStatePowerConnected();
        void onStatePowerDisconnected();
    }

    public @interface  IBatteryState{
        int BATTERY_NONE          = -1;
        int BATTERY_CONNECTED     = 0;
        int BATTERY_DISCONNECTED  = 1;
    }

    /**
     * Lazy holder: the instance is created when getInstance first touches Holder, and class
     * initialization makes that creation happen once.
     */
    public static final class Holder {
        private static final BatteryObserverManager instance
                = new BatteryObserverManager();
    }

    private BatteryObserverManager() {
    }

}

/*
 * Abstract, so it is used only through a subclass; each of the five
 * BatteryObserverManager.BatteryStateListener callbacks is an empty method here.
 */
package com.daldania.power;

/**
 * No-op BatteryStateListener, so a caller overrides only the events it cares about.
 */
public abstract class BatteryStateAdapter implements BatteryObserverManager.BatteryStateListener {
    @Override
    public void onStateChanged() {
    }

    @Override
    public void onStateLow() {
    }

    @Override
    public void onStateOkay() {
    }

    @Override
    public void onStatePowerConnected() {
    }

    @Override
    public void onStatePowerDisconnected() {
    }
}

/*
 * Keeps one process-wide instance that forwards init, logging and page-launch calls to a
 * RewardSDKApiImpl it owns. Other code reads the delegate's context and dependencies back through
 * it, along with the cached debug flag.
 */
package com.dorlelin.lottery.sdk;

import android.content.Context;

import org.jetbrains.annotations.NotNull;

public class RewardSDK implements RewardSDKApi {

    private boolean debug = false;

    private final RewardSDKApiImpl apiImpl;

    private RewardSDK() {
        apiImpl = new RewardSDKApiImpl();
    }

    /**
     * The nested holder class is first loaded on the first call here, so the instance is built
     * lazily and the JVM builds it only once.
     */
    public static RewardSDK INSTANCE() {
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        private static final RewardSDK instance = new RewardSDK();
    }

    @Override
    public void init(@NotNull Context context, @NotNull Dependcies dependcies) {
        apiImpl.init(context, dependcies);
    }

    @Override
    public void setLog(boolean debug) {
        apiImpl.setLog(debug);
        this.debug = debug;
    }

    @Override
    public void startLotteryPage() {
        apiImpl.startLotteryPage();
    }

    public Dependcies dependcies() {
        return apiImpl.dependcies;
    }

    public Context getContext() {
        return apiImpl.context;
    }

    public boolean getDebug() {
        return debug;
    }
}

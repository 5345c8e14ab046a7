package com.daldania.lb.launcher;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.daldania.lb.cache.LbCache;
import com.daldania.lb.config.CommonConfig;
import com.daldania.lb.utils.CommonUtils;

import net.talrolor.BaseApp;

/**
 * The Application. onCreate does the setup the app needs before the user has agreed to the
 * privacy terms; init() the setup that waits for that agreement. On a channel where consent is
 * required and not yet given, the consent dialog calls init() after the user agrees; otherwise
 * onCreate calls it at once.
 */
public class App extends BaseApp {

    private static App instance;

    /** App id sent with every request (CommonInterceptor). */
    public String lb_app_id = "8";

    public static App getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        instance = this;
        boolean debug = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        // First: the rest of the code reaches the Application, its activities and the key-value
        // stores through BaseCommonUtil.
        CommonUtils.init(this, debug);
        super.onCreate();
        CommonConfig.setColdStart(true);

        // ---- Setup before consent: the other areas join here. ----

        if (!LbCache.isRequiredStandard()) {
            init();
        }
    }

    /**
     * Setup that may run only once the user has agreed (SDKs, registration, tracking).
     */
    public void init() {
        // ---- Setup after consent: the other areas join here. ----
    }
}

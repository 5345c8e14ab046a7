package com.daldania.lb.launcher;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import androidx.core.content.ContextCompat;

import com.daldania.basecommon.CommonConstants;
import com.daldania.basecommon.utils.TokenUtils;
import com.daldania.lb.cache.LbCache;
import com.daldania.lb.config.CommonConfig;
import com.daldania.lb.ctr.RewardVideoManager;
import com.daldania.lb.net.interceptor.CommonInterceptor;
import com.daldania.lb.net.interceptor.LogInterceptor;
import com.daldania.lb.net.request.LbAdRequest;
import com.daldania.lb.receiver.WiFiBroadReceiver;
import com.daldania.lb.tracking.LbAdEventListener;
import com.daldania.lb.tracking.LbAdTracking;
import com.daldania.lb.utils.CommonUtils;
import com.daldania.lb.utils.LubanSdkUtils;
import com.daldania.lb.utils.UniqueDeviceIDUtils;
import com.daldania.lock.AliveManager;
import com.daldania.lock.manager.LockManager;
import com.daldania.lock.utils.SystemHelper;
import com.daldania.mylock.LockStatusReceiver;
import com.daldania.network.NetConfig;
import com.daldania.network.request.RequestHelper;
import com.daldania.service.DemoNotificationService;
import com.dorlelin.lottery.sdk.RewardSDK;
import com.dorlelin.lottery.sdk.ad.GDTAdDependcies;
import com.daldania.encryption.EncryptUtil;
import com.elneren.get.common.LubanCommonLbAdConfig;
import com.elneren.get.utils.AdGet;
import com.tendcloud.tenddata.TalkingDataSDK;

import net.talrolor.BaseApp;

/**
 * The Application. onCreate does the setup the app needs before the user has agreed to the
 * privacy terms; init() the setup that waits for that agreement. On a channel where consent is
 * required and not yet given, the consent dialog calls init() after the user agrees; otherwise
 * onCreate calls it at once.
 */
public class App extends BaseApp {

    private static App instance;

    /** This app's ids at Pangolin and Mintegral. */
    private static final String CSJ_APP_ID = "5100001";
    private static final String MTG_APP_ID = "100001";
    private static final String MTG_APP_KEY = "lb_mtg_app_key";
    /** This app's ids at the lottery page and its GDT reward video. */
    private static final String LOTTERY_APP_KEY = "lb_lottery";
    private static final String GDT_APP_ID = "1110000001";
    private static final String GDT_REWARD_POS_ID = "9000000001";

    /** App id sent with every request (CommonInterceptor). */
    public String lb_app_id = "8";

    private boolean debug;

    public static App getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        instance = this;
        // First: the rest of the code reaches the Application, its activities and the key-value
        // stores through BaseCommonUtil. Dev mode is the test environment named in the manifest
        // meta-data DADA_ENVIRONMENT.
        debug = CommonUtils.isDev(this);
        CommonUtils.init(this, debug);
        super.onCreate();
        CommonConfig.setColdStart(true);
        // Before any request is built: the server's address is the manifest setting LB_BASE_URL.
        RequestHelper.getInstance().init(NetConfig.getBaseUrl(this), debug, new CommonInterceptor(), new LogInterceptor());

        if (SystemHelper.isMainProcess() && !LbCache.isRequiredStandard()) {
            init();
        }
    }

    /**
     * Setup that may run only once the user has agreed (SDKs, registration, tracking).
     */
    public void init() {
        UniqueDeviceIDUtils.init(this, () -> LbAdRequest.getInstance().postRegister());
        registerReceiver(new WiFiBroadReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        LbAdTracking.init(this, CommonUtils.getChannelID(), debug);
        LbAdEventListener.register();
        RewardVideoManager.getInstance();
        TalkingDataSDK.init(this, getPackageName(), CommonUtils.getChannelID(), "");

        LubanCommonLbAdConfig.APP_ID_CSJ = CSJ_APP_ID;
        LubanCommonLbAdConfig.APP_ID_MTG = MTG_APP_ID;
        LubanCommonLbAdConfig.APP_KEY_MTG = MTG_APP_KEY;
        LubanCommonLbAdConfig.responseKey = EncryptUtil.getN();
        LubanCommonLbAdConfig.responseIv = EncryptUtil.getK();
        LubanSdkUtils.addAdCahce();
        if (TokenUtils.getUserID() > 0) {
            AdGet.init(TokenUtils.getUserID());
        }

        AliveManager.getInstance();
        LockManager.getInstance().startObserver(this);
        IntentFilter lockStatus = new IntentFilter();
        lockStatus.addAction(CommonConstants.A3);
        lockStatus.addAction(CommonConstants.A4);
        lockStatus.addAction(CommonConstants.A6);
        lockStatus.addAction(CommonConstants.A7);
        registerReceiver(new LockStatusReceiver(), lockStatus);
        ContextCompat.startForegroundService(this, new Intent(this, DemoNotificationService.class));

        RewardSDK.INSTANCE().init(this, new GDTAdDependcies("", LOTTERY_APP_KEY, GDT_APP_ID, GDT_REWARD_POS_ID));
    }
}

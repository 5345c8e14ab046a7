/*
 * Reports ad-load stages and user registration to analytics back ends: ad stages are sent to
 * LDTracking.setAdEvent with a numeric code, to MobclickAgent as named events with string
 * properties, or to both. Four static concurrent maps hold start times from
 * SystemClock.elapsedRealtime. Each entry is written when a request or rendering starts and
 * removed when the matching fill, failure or success is reported, so the elapsed milliseconds can
 * be attached raw or as a formatInterval bucket. adRequest or posAdRequest must come before the
 * fill calls, and adRendering before the render outcome calls, or no interval is measured.
 * User-level events are gated by CommonUtils.canDoSomething and by flags stored in MMKV.
 */
package com.daldania.lb.tracking;

import android.app.Application;
import android.os.SystemClock;
import android.text.TextUtils;

import cn.shuzilm.core.Listener;
import cn.shuzilm.core.Main;

import com.zallerio.tracking.sdk.Tracking;
import com.elneren.get.model.AdData;
import com.elneren.get.model.Parameters;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.umeng.analytics.MobclickAgent;
import com.daldania.basecommon.track.CommonTracking;
import com.daldania.basecommon.utils.BaseCommonUtil;
import com.daldania.basecommon.utils.MMKVUtil;
import com.daldania.basecommon.utils.ThreadManager;
import com.daldania.basecommon.utils.TokenUtils;
import com.daldania.lb.cache.LbCache;
import com.daldania.lb.utils.CommonUtils;
import com.daldania.lb.utils.UniqueDeviceIDUtils;
import com.daldania.lock.utils.SystemHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * All state is static and shared by every caller; the four maps are concurrent, while
 * lastLaunchTime, registerTime and reportCount are plain static fields.
 */
public class LbAdTracking {
    /**
     * 上一次启动打点的时间
     */
    private static long lastLaunchTime;
    /**
     * Per-ad rendering start times, keyed by the position followed by the ad's sid (position 3 and
     * sid "abc" give "3abc"). adRendering sets an entry, and adRenderingSuccess or adRenderFail
     * takes it.
     */
    private static ConcurrentHashMap<String, Long> renderingStartTimes = new ConcurrentHashMap<>();
    /**
     * Per-position rendering start times, keyed by the position as a string. adRendering sets an
     * entry together with the per-ad one, and posAdShowSuccess or posShowFail takes it.
     */
    private static ConcurrentHashMap<String, Long> posRenderingStartTimes = new ConcurrentHashMap<>();
    /**
     * Per-ad request start times, using the same position-plus-sid key. adRequest sets an entry,
     * adFill or adFillFail takes it, and adRendering drops it without measuring.
     */
    private static ConcurrentHashMap<String, Long> requestStartTimes = new ConcurrentHashMap<>();
    /**
     * Per-position request start times. posAdRequest sets an entry, posAdFill or posFillFail takes
     * it, and adRendering drops it.
     */
    private static ConcurrentHashMap<String, Long> posRequestStartTimes = new ConcurrentHashMap<>();
    /**
     * Wall-clock time of the last register() call. registerMain compares against it to choose how
     * event 15 is sent. It stays 0 until register runs, so the difference is large and the inline
     * path is taken.
     */
    private static long registerTime;

    /**
     * The first-install time is saved before the canDoSomething gate, so it is recorded even when
     * tracking is disallowed. Event 1 is then sent on a ThreadManager executor, and any exception
     * from it is swallowed.
     */
    public static void activate() {
        LbCache.saveFirstInstallTime();
        if (!CommonUtils.canDoSomething()) {
            return;
        }

        ThreadManager.getInstance().setExecutors(new Runnable() {
            @Override
            public void run() {
                try {
                    LDTracking.setMyEvent(1);
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Sends codes 5 and 50 with identical properties, each built in its own JSONObject, then an
     * AdvertiseClick event. adParameter is read before either try block, so a null value throws to
     * the caller. adData is dereferenced only in the second block, where a failure is caught and
     * printed.
     */
    public static void adClick(int adType, Parameters adParameter, AdData adData) {
        int adPosition = adParameter.position;
        try {
            JSONObject properties = new JSONObject();
            properties.put("ad_type", adType);
            properties.put("ad_position", adPosition);
            LDTracking.setAdEvent(adParameter, adData, 5, properties);

            JSONObject newProperties = new JSONObject();
            newProperties.put("ad_type", adType);
            newProperties.put("ad_position", adPosition);
            LDTracking.setAdEvent(adParameter, adData, 50, newProperties);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // This is a separate try block, so a failure in the LDTracking calls does not suppress the
        // MobclickAgent event, and the reverse.
        try {
            Map<String, String> properties = new HashMap();
            properties.put("ad_type","" + adType);
            properties.put("ad_position","" + adPosition);
            properties.put("ad_sid","" + adData.sid);
            properties.put("ad_pid","" + adData.pid);
            properties.put("Scene","" + adParameter.scenes);

            MobclickAgent.onEventObject(BaseCommonUtil.getApp(), "AdvertiseClick", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void adFill(int adType, Parameters adParameter, int adCount, AdData adData) {
        // A null adData returns before anything is reported or any request start time is consumed.
        if (adData == null) {
            return;
        }
        int adPosition = adParameter.position;
        String sid = adPosition + adData.sid;
        long interval =  0;
        // Consumes the start time that adRequest set for this position and sid. Because the entry
        // is removed, a second fill for the same key measures nothing. Math.abs keeps the interval
        // non-negative.
        if (requestStartTimes.containsKey(sid)) {
            interval = Math.abs(SystemClock.elapsedRealtime() - requestStartTimes.get(sid));
            requestStartTimes.remove(sid);
        }

        try {
            JSONObject properties = new JSONObject();
            properties.put("ad_position", adPosition);
            properties.put("ad_type", adType);
            // fill_duration is left out when no start time was found (interval 0). The Umeng event
            // below still gets a bucket, "0<=interval<0.1s" for 0.
            if (interval > 0) {
                properties.put("fill_duration", interval);
            }
            LDTracking.setAdEvent(adParameter, adData, 7, properties);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            Map<String, String> properties = new HashMap();
            properties.put("ad_type","" + adType);
            properties.put("ad_position","" + adPosition);
            properties.put("ad_sid","" + adData.sid);
            properties.put("ad_pid","" + adData.pid);
            properties.put("rid","" + adData.rid);
            properties.put("bid","" + adData.bid);
            properties.put("interval",formatInterval(interval));
            properties.put("Scene","" + adParameter.scenes);

            MobclickAgent.onEventObject(BaseCommonUtil.getApp(), "AdvertiseFill", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void adFillFail(int adType,Parameters adParameter, AdData adData, int code, String msg) {
        // Reports only to MobclickAgent. adParameter and adData are dereferenced inside the try,
        // so a null for either drops the event after printing the stack trace.
        try {
            int adPosition = adParameter.position;
            String sid = adPosition + adData.sid;

            Map<String, String> properties = new HashMap();
            properties.put("ad_type",""+ adType);
            properties.put("ad_position", "" + adPosition);
            properties.put("ad_sid",""+adData.sid);
            properties.put("ad_pid",""+ adData.pid);
            properties.put("ad_rid",""+ adData.rid);
            properties.put("ad_bid",""+ adData.bid);
            properties.put("Scene","" + adParameter.scenes);
            // The interval is added only when adRequest recorded a start for this key. The key is
            // then removed, so a later fill or failure for it finds nothing.
            if (requestStartTimes.containsKey(sid)) {
                long cost = SystemClock.elapsedRealtime() - requestStartTimes.get(sid);
                properties.put("interval",formatInterval(cost));
                requestStartTimes.remove(sid);
            }
            properties.put("code","" + code);
            properties.put("msg","" + msg);
            // The detail strings fold several fields into one value; for example, position 2, pid
            // 7 and code 40001 become "---position：2-ad_pid-7----code-40001".
            properties.put("code_detail",
                    "---position：" + adPosition + "-ad_pid-" + adData.pid + "----code-" + code);
            properties.put("msg_detail",
                    "---position：" + adPosition + "-ad_pid-" + adData.pid + ",ad_sid:" + adData.sid +"----msg-" + msg);
            MobclickAgent.onEventObject(BaseCommonUtil.getApp(),"AdvertiseFillFail",properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void adPageShow(Parameters adParameter) {
        // Sends codes 8 and 80 to LDTracking with a null adData and only the position. Nothing
        // goes to MobclickAgent, and no timing map is touched.
        try {
            int adPosition = adParameter.position;
            JSONObject properties = new JSONObject();
            properties.put("ad_position", adPosition);
            LDTracking.setAdEvent(adParameter, null, 8, properties);

            JSONObject newProperties = new JSONObject();
            newProperties.put("ad_position", adPosition);
            LDTracking.setAdEvent(adParameter, null, 80, newProperties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void adRenderFail(int adType, Parameters adParameter, AdData adData, String msg) {
        try {
            int adPosition = adParameter.position;
            Map<String, String> properties = new HashMap();
            properties.put("ad_type",""+ adType);
            properties.put("ad_position",""+ adPosition);
            properties.put("ad_sid",""+adData.sid);
            properties.put("ad_pid",""+ adData.pid);
            properties.put("ad_rid",""+ adData.rid);
            properties.put("ad_bid",""+ adData.bid);
            properties.put("Scene","" + adParameter.scenes);

            // Consumes the rendering start that adRendering set for the same position and sid.
            // Without it the interval field is left out entirely, whereas adRenderingSuccess
            // reports a zero bucket.
            String sid = adPosition + adData.sid;
            if (renderingStartTimes.containsKey(sid)) {
                long cost = SystemClock.elapsedRealtime() - renderingStartTimes.get(sid);

                properties.put("interval",formatInterval(cost));
                renderingStartTimes.remove(sid);
            }
            properties.put("msg","" + msg);
            properties.put("msg_detail", "---position：" + adPosition + "-ad_pid-" + adData.pid + "----msg-" + msg);
            MobclickAgent.onEventObject(BaseCommonUtil.getApp(),"AdRenderFail",properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void adRendering(int adType, Parameters adParameter, AdData adData) {
        // Marks the move from loading to rendering. After codes 9 and 90 are sent, the pending
        // request start times for this ad and position are discarded and fresh rendering start
        // times are recorded.
        int adPosition = adParameter.position;
        try {
            JSONObject properties = new JSONObject();
            properties.put("ad_type", adType);
            properties.put("ad_position", adPosition);
            LDTracking.setAdEvent(adParameter, adData, 9, properties);

            JSONObject newProperties = new JSONObject();
            newProperties.put("ad_type", adType);
            newProperties.put("ad_position", adPosition);
            LDTracking.setAdEvent(adParameter, adData, 90, newProperties);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // If adData is null, this line throws inside the try. Neither rendering start is then
            // stored, and the later success or failure calls find no start time.
            String sid = adPosition + adData.sid;
            if (requestStartTimes.containsKey(sid)) {
                requestStartTimes.remove(sid);
            }
            // Removing the request entries here means a fill reported after rendering has begun
            // measures no interval.
            if (posRequestStartTimes.containsKey("" + adPosition)) {
                posRequestStartTimes.remove("" + adPosition);
            }
            long currentTime = SystemClock.elapsedRealtime();
            // Both maps get the same timestamp, so the per-ad and per-position rendering intervals
            // start together.
            renderingStartTimes.put(sid, currentTime);
            posRenderingStartTimes.put(""+adPosition, currentTime);

            Map<String, String> properties = new HashMap();
            properties.put("ad_type","" + adType);
            properties.put("ad_position","" + adPosition);
            properties.put("ad_sid","" + adData.sid);
            properties.put("ad_pid","" + adData.pid);
            properties.put("Scene","" + adParameter.scenes);

            MobclickAgent.onEventObject(BaseCommonUtil.getApp(),"AdvertiseRendering",properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void adRenderingSuccess(int adType, Parameters adParameter, AdData adData) {
        // adParameter and adData are dereferenced before any try block, so null values throw to
        // the caller. If no rendering start was recorded, duration stays 0 and the event carries
        // "0<=interval<0.1s".
        int adPosition = adParameter.position;
        String sid = adPosition + adData.sid;
        long duration = 0;
        if (renderingStartTimes.containsKey(sid)) {
            duration = SystemClock.elapsedRealtime() - renderingStartTimes.get(sid);
            renderingStartTimes.remove(sid);
        }
        try {
            JSONObject properties = new JSONObject();
            properties.put("ad_type", adType);
            properties.put("ad_position", adPosition);
            LDTracking.setAdEvent(adParameter, adData, 4, properties);

            JSONObject newProperties = new JSONObject();
            newProperties.put("ad_type", adType);
            newProperties.put("ad_position", adPosition);
            LDTracking.setAdEvent(adParameter, adData, 40, newProperties);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Map<String, String> properties = new HashMap();
            properties.put("ad_type","" + adType);
            properties.put("ad_position","" + adPosition);
            properties.put("ad_sid","" + adData.sid);
            properties.put("ad_pid","" + adData.pid);
            properties.put("Scene","" + adParameter.scenes);

            properties.put("interval",formatInterval(duration));
            MobclickAgent.onEventObject(BaseCommonUtil.getApp(), "AdvertiseRenderingSuccess", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void adRequest(int adType, Parameters adParameter, int adCount, AdData adData) {
        // Sends code 6, then records the request start that adFill, adFillFail or adRendering
        // later removes. A second request for the same position and sid overwrites the earlier
        // time, so the interval runs from the last request.
        int adPosition = adParameter.position;
        try {
            JSONObject properties = new JSONObject();
            properties.put("ad_position", adPosition);
            properties.put("ad_type", adType);
            LDTracking.setAdEvent(adParameter, adData, 6, properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            String sid = adPosition + adData.sid;
            long currentTime = SystemClock.elapsedRealtime();
            requestStartTimes.put(sid, currentTime);

            Map<String, String> properties = new HashMap();
            properties.put("ad_type","" + adType);
            properties.put("ad_position","" + adPosition);
            properties.put("ad_sid","" + adData.sid);
            properties.put("ad_pid","" + adData.pid);
            properties.put("rid","" + adData.rid);
            properties.put("bid","" + adData.bid);
            properties.put("Scene","" + adParameter.scenes);

            MobclickAgent.onEventObject(BaseCommonUtil.getApp(),"AdvertiseRequest",properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void extEvent(final int value) {
        // Uses the same canDoSomething gate as activate, then sends code 1000 with the given value
        // under ext_event on a ThreadManager executor. Failures are printed, not rethrown.
        if (!CommonUtils.canDoSomething()) {
            return;
        }

        ThreadManager.getInstance().setExecutors(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject properties = new JSONObject();
                    properties.put("ext_event", value);
                    LDTracking.setMyEvent(1000, properties);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static void init(Application app, String channelId, boolean debug) {
        // Configures the Tracking client with the collector URL, debug logging, and the package
        // name as key together with the channel ID.
        Tracking.setUrl("https://m.collect.example/collect");
        Tracking.setEnableLog(debug);
        Tracking.initWithKeyAndChannelId(app, app.getPackageName(), channelId);

        // SensorsDataAPI gets a flush bulk size of 100, a flush interval of 5000 ms and a cache
        // cap of 24 * 1024 * 1024 = 25,165,824 bytes.
        SensorsDataAPI.sharedInstance().setFlushBulkSize(100);
        SensorsDataAPI.sharedInstance().setMaxCacheSize(24 * 1024 * 1024);
        SensorsDataAPI.sharedInstance().setFlushInterval(5000);
    }

    public static void posAdFill(boolean isCache, int adType, Parameters adParameter, AdData adData) {
        // Pairs with posAdRequest by position only. The start entry is removed even when isCache
        // is true. A cached fill leaves out fill_duration, yet the Umeng event below still reports
        // the bucket of the measured interval.
        int adPosition = adParameter.position;
        long interval =  0;
        try {
            String key = adPosition + "";
            if (posRequestStartTimes.containsKey(key)) {
                interval = SystemClock.elapsedRealtime() - posRequestStartTimes.get(key);
                posRequestStartTimes.remove(key);
            }

            JSONObject properties = new JSONObject();
            properties.put("ad_position", adPosition);
            properties.put("ad_type", adType);
            if (!isCache && interval > 0) {
                properties.put("fill_duration", interval);
            }
            LDTracking.setAdEvent(adParameter, adData, 70, properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Map<String, String> properties = new HashMap();
            properties.put("ad_type","" + adType);
            properties.put("ad_position","" + adPosition);
            properties.put("interval",formatInterval(interval));
            properties.put("Scene","" + adParameter.scenes);

            MobclickAgent.onEventObject(BaseCommonUtil.getApp(), "PosAdvertiseFill", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void posAdRequest(int adType, Parameters adParameter, AdData adData) {
        // Sends code 60 and records the per-position request start, overwriting any earlier one
        // for the same position.
        int adPosition = adParameter.position;
        try {
            JSONObject properties = new JSONObject();
            properties.put("ad_position", adPosition);
            properties.put("ad_type", adType);
            LDTracking.setAdEvent(adParameter, adData, 60, properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            String key = adPosition + "";
            long currentTime = SystemClock.elapsedRealtime();
            posRequestStartTimes.put(key, currentTime);

            Map<String, String> properties = new HashMap();
            properties.put("ad_type","" + adType);
            properties.put("ad_position","" + adPosition);
            properties.put("Scene","" + adParameter.scenes);

            MobclickAgent.onEventObject(BaseCommonUtil.getApp(), "PosAdvertiseRequest", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void posAdShowSuccess(int adType, Parameters adParameter) {
        // Reports only to MobclickAgent and consumes the per-position rendering start set by
        // adRendering. The interval is left out if no start was recorded.
        int adPosition = adParameter.position;
        try {
            Map<String, String> properties = new HashMap();
            properties.put("ad_type","" + adType);
            properties.put("ad_position","" + adPosition);
            properties.put("Scene","" + adParameter.scenes);
            String key = adPosition + "";
            if (posRenderingStartTimes.containsKey(key)) {
                long interval = SystemClock.elapsedRealtime() - posRenderingStartTimes.get(key);
                properties.put("interval",formatInterval(interval));
                posRenderingStartTimes.remove(key);
            }

            MobclickAgent.onEventObject(BaseCommonUtil.getApp(), "PosAdvertiseRenderingSuccess", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void posFillFail(int adType, Parameters adParameter) {
        // The failure counterpart of posAdFill: it consumes the per-position request start and
        // adds its bucket when one is present.
        try {
            int adPosition = adParameter.position;
            String key = adPosition + "";
            Map<String, String> properties = new HashMap();
            properties.put("ad_type","" + adType);
            properties.put("ad_position", "" + adPosition);
            properties.put("Scene","" + adParameter.scenes);
            if (posRequestStartTimes.containsKey(key)) {
                long cost = SystemClock.elapsedRealtime() - posRequestStartTimes.get(key);
                properties.put("interval",formatInterval(cost));
                posRequestStartTimes.remove(key);
            }

            MobclickAgent.onEventObject(BaseCommonUtil.getApp(),"PosAdvertiseFillFail", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void posShowFail(int adType, Parameters adParameter) {
        // The counterpart of posAdShowSuccess: it consumes the same per-position rendering start,
        // so whichever of the two runs first for a position gets the interval.
        try {
            int adPosition = adParameter.position;
            Map<String, String> properties = new HashMap();
            properties.put("ad_type","" + adType);
            properties.put("ad_position","" + adPosition);
            properties.put("Scene","" + adParameter.scenes);

            String key = adPosition + "";
            if (posRenderingStartTimes.containsKey(key)) {
                long cost = SystemClock.elapsedRealtime() - posRenderingStartTimes.get(key);
                properties.put("interval",formatInterval(cost));
                posRenderingStartTimes.remove(key);
            }
            MobclickAgent.onEventObject(BaseCommonUtil.getApp(),"PosAdvertiseRenderingFail",properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 注册成功
     */
    public  static void register(){
        try {
            // Skipped when the tracking_register flag is already stored in MMKV. Otherwise it
            // sends UserActivated and event 2 and stamps registerTime. startLaunch also calls this
            // for logged-in users.
            if (!CommonUtils.canDoSomething()) {
                return;
            }
            if (MMKVUtil.get("tracking_register", false)) {
                return;
            }
            // 新用户
            CommonTracking.onUmEvent("UserActivated");
            // registerMain reads this stamp to tell whether its event 15 follows within 500 ms of
            // this event 2.
            registerTime = System.currentTimeMillis();
            LDTracking.setMyEvent(2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts the registerMain calls that reach the IMEI branch. It lives only in memory, so it
     * starts again at 0 in each process.
     */
    private static int reportCount = 0;
    public  static void registerMain(){
        // Sends the event 15 report once the user has an ID and either a stored OAID or a readable
        // IMEI. Setting register_main afterwards makes later calls return early.
        if (!CommonUtils.canDoSomething()) {
            return;
        }
        Application context = BaseCommonUtil.getApp();
        boolean over = MMKVUtil.get("register_main", false);
        boolean sendOverImei = MMKVUtil.get("register_main_imei", false);
        String imei = UniqueDeviceIDUtils.getIMEI(context);
        // register_main_imei records whether the IMEI was empty when event 15 went out. If it was,
        // and an IMEI is readable now, register_main is cleared. This call still returns because
        // over was read earlier, but the next call reports again.
        if (sendOverImei && over) {
            if (!TextUtils.isEmpty(imei)) {
                MMKVUtil.set("register_main", false);
            }
        }
        if (over) {
            return;
        }
        int userId = TokenUtils.getUserID();

        // A query ID is requested only when no SmId is cached and this is the main process. In
        // standard mode, the first app start is also skipped. The Listener stores the result under
        // the shuzilm key.
        if (TextUtils.isEmpty(LbCache.getSmId())) {
            if (SystemHelper.isMainProcess()) {
                if (CommonUtils.isStandard()) {
                    if (!LbCache.isFirstStartApp()) {
                        Main.getQueryID(context, CommonUtils.getChannelID(), "fastmasterclean", 1, new Listener() {
                            @Override
                            public void handler(String s) {
                                MMKVUtil.set("shuzilm", s);
                            }
                        });
                    }
                }
                else {
                    Main.getQueryID(context, CommonUtils.getChannelID(), "fastmasterclean", 1, new Listener() {
                        @Override
                        public void handler(String s) {
                            MMKVUtil.set("shuzilm", s);
                        }
                    });
                }
            }
        }
        String oaid = MMKVUtil.get("oaid", "");
        if (TextUtils.isEmpty(oaid)) {
            SystemHelper.isMainProcess();
        }

        // OAID branch: it needs a start other than the first, a positive user ID and a stored
        // OAID, and it reports on the first call that meets all three.
        boolean firstStartApp = LbCache.isFirstStartApp();
        if (!firstStartApp && userId > 0 && TextUtils.isEmpty(oaid) == false && over == false) {
            CommonTracking.onUmEvent("UserReport");
            MMKVUtil.set("register_main_imei", TextUtils.isEmpty(imei));

            // If register() stamped registerTime less than 500 ms ago, event 15 is passed to
            // setRatExecutors with 500 instead of being sent on this thread. For example, register
            // at t and registerMain at t + 200 take this path, while t + 800 sends inline.
            if (System.currentTimeMillis() - registerTime < 500) {
                ThreadManager.getInstance().setRatExecutors(new Runnable() {
                    @Override
                    public void run() {
                        LDTracking.setMyEvent(15);
                    }
                }, 500);
            }
            else {
                LDTracking.setMyEvent(15);
            }
            MMKVUtil.set("register_main", true);
        }
        else if (!firstStartApp && userId > 0 && TextUtils.isEmpty(imei) == false && over == false) {
            // IMEI branch, reached when no OAID is stored. Each qualifying call increments
            // reportCount, and only the third one reports. Calls one and two just count; call
            // three sends UserReportImei and event 15, then resets the count.
            reportCount++;
            if (reportCount >= 3) {
                reportCount = 0;
                try {
                    Map<String, String> properties = new HashMap();
                    properties.put("oaid",oaid);
                    properties.put("imei",imei);
                    properties.put("ad_user_id",""+userId);
                    // Both user IDs come from TokenUtils.getUserID: ad_user_id from the read at
                    // method entry, and step_user_id from a fresh read here.
                    properties.put("step_user_id",""+TokenUtils.getUserID());
                    CommonTracking.onUmEventObject(BaseCommonUtil.getApp(),"UserReportImei",properties);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // This is the same register_main_imei bookkeeping as the OAID branch. Here the
                // IMEI is known to be non-empty, so false is stored.
                MMKVUtil.set("register_main_imei", TextUtils.isEmpty(imei));

                if (System.currentTimeMillis() - registerTime < 500) {
                    ThreadManager.getInstance().setRatExecutors(new Runnable() {
                        @Override
                        public void run() {
                            LDTracking.setMyEvent(15);
                        }
                    }, 500);
                }
                else {
                    LDTracking.setMyEvent(15);
                }
                MMKVUtil.set("register_main", true);
            }
        }
    }

    /**
     * 启动间隔一个小时, 才统计一次
     */
    public static void startLaunch() {
        // lastLaunchTime starts at 0, so the first call passes. Math.abs also blocks a call when
        // the clock has moved back by less than an hour. For example, calls at minute 0 and minute
        // 40 send once, and a call at minute 65 sends again.
        long currentTime = System.currentTimeMillis();
        if (Math.abs(currentTime - lastLaunchTime) < 1000 * 60 * 60) {
            return;
        }

        // The timestamp is updated before the canDoSomething gate, so a blocked call still starts
        // a new hour-long window.
        lastLaunchTime = currentTime;
        if (!CommonUtils.canDoSomething()) {
            return;
        }
        // 启动打点
        LDTracking.setMyEvent(3);

        // A logged-in user whose tracking_register flag is not yet stored is registered here as
        // well, after the launch event.
        if (!MMKVUtil.get("tracking_register", false)) {
            int userId = TokenUtils.getUserID();
            if (userId > 0) {
                register();
            }
        }
    }

    private static String formatInterval(long cost) {
        // Maps milliseconds to a fixed label: 100 ms steps up to 300, then 300–500, 500–1000 and
        // 1000–2000, then 500 ms steps up to 10000, and one open bucket above that. Negative input
        // falls into the first bucket. For example, 1500 gives "1s<=interval<2s" and 4200 gives
        // "4s<=interval<4.5s".
        String rs;
        if (cost < 100) {
            rs = "0<=interval<0.1s";
        }
        else if (cost < 200) {
            rs = "0.1s<=interval<0.2s";
        }
        else if (cost < 300) {
            rs = "0.2s<=interval<0.3s";
        }
        else if (cost < 500) {
            rs = "0.3s<=interval<0.5s";
        }
        else if (cost < 1000) {
            rs = "0.5s<=interval<1s";
        }
        else if (cost < 2000) {
            rs = "1s<=interval<2s";
        }
        else if (cost < 2500) {
            rs = "2s<=interval<2.5s";
        }
        else if (cost < 3000) {
            rs = "2.5s<=interval<3s";
        }
        else if (cost < 3500) {
            rs = "3s<=interval<3.5s";
        }
        else if (cost < 4000) {
            rs = "3.5s<=interval<4s";
        }
        else if (cost < 4500) {
            rs = "4s<=interval<4.5s";
        }
        else if (cost < 5000) {
            rs = "4.5<=interval<5s";
        }
        else if (cost < 5500) {
            rs = "5s<=interval<5.5s";
        }
        else if (cost < 6000) {
            rs = "5.5s<=interval<6s";
        }
        else if (cost < 6500) {
            rs = "6s<=interval<6.5s";
        }
        else if (cost < 7000) {
            rs = "6.5s<=interval<7s";
        }
        else if (cost < 7500) {
            rs = "7s<=interval<7.5s";
        }
        else if (cost < 8000) {
            rs = "7.5s<=interval<8s";
        }
        else if (cost < 8500) {
            rs = "8s<=interval<8.5s";
        }
        else if (cost < 9000) {
            rs = "8.5s<=interval<9s";
        }
        else if (cost < 9500) {
            rs = "9s<=interval<9.5s";
        }
        else if (cost < 10000) {
            rs = "9.5s<=interval<10s";
        }
        else {
            rs = "10s<=interval";
        }
        return rs;
    }
}

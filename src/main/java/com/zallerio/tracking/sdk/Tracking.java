/*
 * Wraps the Sensors Analytics SDK in static methods that send activation, register, login,
 * payment, order and custom events. initWithKeyAndChannelId opens the Tracking_SP preferences,
 * starts the SDK and attaches app_id and app_channel as super properties to later events. The
 * account id lives in the static uid, and register and login also save it under spkey. Payment,
 * order and custom events reload it from preferences when uid is empty and put it in each event as
 * accountId, while logout clears the SDK login, the preferences and uid.
 */
package com.zallerio.tracking.sdk;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 埋点工具
 */
public class Tracking {


    /**
     * Read only when initWithKeyAndChannelId builds SAConfigOptions, so setUrl takes effect only
     * if called before that.
     */
    public static String SA_SERVER_URL = "https://sc.analytics.example:8788/android";
    private static boolean enableLog = false;


    private static final String EVENT_ACTIVATE = "activate";
    private static final String EVENT_REGISTER = "register";
    private static final String EVENT_LOGIN = "login";
    private static final String EVENT_PAYMENT = "payment";
    private static final String EVENT_ORDER = "order";

    /**
     * Every typed event goes through the shared SDK instance here; activate uses
     * SensorsDataAutoTrackHelper instead.
     */
    private static void track(String event, JSONObject properties) {
        SensorsDataAPI.sharedInstance().track(event, properties);
    }


    /**
     * Null until initialization, and kept so setEnableLog can still change it afterward.
     */
    private static SAConfigOptions configOptions;


    public static void activate() {
        SensorsDataAutoTrackHelper.track(EVENT_ACTIVATE, null);
    }

    /**
     * 客户端初始化
     *
     * @param context   application
     * @param appkey    appkey
     * @param channelId 渠道ID
     * @throws RuntimeException 参数为空时
     */
    public static void initWithKeyAndChannelId(Application context, String appkey, String channelId) {
        if (context == null) {
            throw new RuntimeException("application Can not be null");

        }
        if (TextUtils.isEmpty(appkey)) {
            throw new RuntimeException("appKey Can not be null");
        }
        if (TextUtils.isEmpty(channelId)) {
            throw new RuntimeException("channelId Can not be null");
        }
        // Opened outside the try, so register, login and the uid reloads still have preferences
        // even if the SDK setup below throws.
        sharedPreferences = context.getSharedPreferences("Tracking_SP", Context.MODE_PRIVATE);


        try {
            configOptions = new SAConfigOptions(SA_SERVER_URL);
            //通过此接口可以开启 AutoTrack 事件采集类型

            configOptions.setAutoTrackEventType(11)
                    .enableLog(enableLog)
                    .setFlushBulkSize(30);

            // The options carry a flush bulk size of 30; the instance call below sets 50 after
            // start.
            SensorsDataAPI.startWithConfigOptions(context, configOptions);

            JSONObject properties = new JSONObject();
            properties.put("app_id",appkey);
            properties.put("app_channel",channelId);

            // Registered once here so each later event carries app_id and app_channel alongside
            // its own properties.
            setCommonParams(properties);

            SensorsDataAPI.sharedInstance().setFlushNetworkPolicy(31);

            //设置每次发送的事件条数
            SensorsDataAPI.sharedInstance().setFlushBulkSize(50);

            //设置缓存数据的最大大小
            SensorsDataAPI.sharedInstance().setMaxCacheSize(24 * 1024 * 1024L);
            //开启定时发送
            SensorsDataAPI.sharedInstance().setFlushInterval(15 * 1000);

        } catch (Exception e) {
            // Any failure in SDK setup is only printed. The method then returns normally, with
            // configOptions possibly already assigned.
            e.printStackTrace();
        }


    }

    public static boolean isEnableLog() {
        return enableLog;
    }

    /**
     * 退出登录
     */
    public static void logout() {
        // uid becomes "" rather than null. Later events then try preferences, which were just
        // cleared, and fall back to the "" default.
        SensorsDataAPI.sharedInstance().logout();
        if (sharedPreferences!=null){
            // clear() empties the whole Tracking_SP file, not only spkey.
            sharedPreferences.edit().clear().apply();
        }
        uid="";

    }

    /**
     * 设置公共参数
     *
     * @param jsonObject
     */
    public static void setCommonParams(JSONObject jsonObject) {
        SensorsDataAPI.sharedInstance().registerSuperProperties(jsonObject);
    }


    /**
     * 是否打印log 【 默认为false】
     *
     * @param enableLog
     */
    public static void setEnableLog(boolean enableLog) {
        // Updates the stored options; the field below is what initWithKeyAndChannelId passes on
        // its next run.
        if (configOptions != null) {
            configOptions.enableLog(enableLog);
        }
        Tracking.enableLog = enableLog;
    }


    public static void setEvent(String event) {
        // Sends the custom event with only the accountId that setEvent adds.
        setEvent(event, new JSONObject());
    }


    /**
     * register 注册business
     * accountId = 登录方式 + 对应的登录值[如：邮箱地址， 手机号，微信openId等。
     */
    public static void setRegisterWithAccountID(String accountId) {
        // uid is set even when preferences are not open yet, so the id still reaches events in
        // this process but is not saved.
        uid = accountId;
        if (sharedPreferences != null) {
            sharedPreferences.edit().putString(spkey, uid).apply();
        }
        JSONObject jsonObject = new JSONObject();
        try {
            // org.json's put with a null value removes the key, so a null accountId leaves the
            // event without it.
            jsonObject.put("accountId", accountId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        track(EVENT_REGISTER, jsonObject);
    }


    /**
     * login 登录business
     * accountId = 登录方式 + 对应的登录值[如：邮箱地址， 手机号，微信openId等。
     */
    public static void setLoginSuccessBusiness(String accountId) {
        // Same storage and payload as setRegisterWithAccountID; only the event name differs.
        uid = accountId;
        if (sharedPreferences != null) {
            sharedPreferences.edit().putString(spkey, uid).apply();
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("accountId", accountId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        track(EVENT_LOGIN, jsonObject);
    }


    /**
     * 支付事件
     */
    public static void setPayment(String transactionId, String paymentType, String currencyType, String currencyAmount) {

        JSONObject jsonObject = new JSONObject();
        // An empty or null uid is reloaded. If spkey is absent, the current uid is returned as the
        // default, so it stays empty.
        if (TextUtils.isEmpty(uid)) {
            if (sharedPreferences != null) {
                uid = sharedPreferences.getString(spkey, uid);
            }
        }


        try {
            // The amounts and types are sent as the given strings, unconverted.
            jsonObject.put("accountId", uid);
            jsonObject.put("transactionId", transactionId);
            jsonObject.put("paymentType", paymentType);
            jsonObject.put("currencyType", currencyType);
            jsonObject.put("currencyAmount", currencyAmount);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        track(EVENT_PAYMENT, jsonObject);
    }


    /**
     * @param transactionId  外部交易单号
     * @param currencyType   货币类型
     * @param currencyAmount 货币金额
     */
    public static void setOrder(String transactionId, String currencyType, String currencyAmount) {

        // Same uid reload as setPayment; the payload lacks paymentType.
        if (TextUtils.isEmpty(uid)) {
            if (sharedPreferences != null) {
                uid = sharedPreferences.getString(spkey, uid);
            }
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("accountId", uid);
            jsonObject.put("transactionId", transactionId);
            jsonObject.put("currencyType", currencyType);
            jsonObject.put("currencyAmount", currencyAmount);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        track(EVENT_ORDER, jsonObject);
    }


    private static SharedPreferences sharedPreferences;
    private static String uid = "";
    private static String spkey = "tracking_uid";

    /**
     * 手动设置 uid
     *
     * @param uid uid
     */
    public static void setUid(String uid) {
        // Sets only the in-memory value and does not write it to preferences, so after a restart
        // uid comes back from spkey or stays empty.
        Tracking.uid = uid;
    }


    /**
     * 设置地址
     *
     * @param url
     */
    public static void setUrl(String url) {
        Tracking.SA_SERVER_URL = url;
    }


    /**
     * 自定义埋点
     *
     * @param event event
     * @param data  data
     */
    public static void setEvent(String event, JSONObject data) {
        if (TextUtils.isEmpty(uid)) {
            if (sharedPreferences != null) {
                uid = sharedPreferences.getString(spkey, uid);
            }
        }
        // The name gets an event_ prefix; for example, setEvent("share") tracks event_share.
        event = "event_" + event;
        try {
            // accountId is written into the caller's object, replacing any accountId it held. data
            // must not be null, since the NullPointerException here is not caught.
            data.put("accountId", uid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        track(event, data);
    }


}

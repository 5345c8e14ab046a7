/*
 * Builds JSON property objects and sends them to the Sensors Data SDK under the single event name
 * custom_event, with the numeric event ID stored in a custom_event property. setAdEvent adds ad
 * fields from AdData plus the scene, and setMyEvent handles generic events and the register-flag
 * logic. cashEvent and extEvent wrap setMyEvent with fixed IDs. Both main methods are synchronized
 * on the class and append the user ID, version code, device identifiers and a timestamp.
 * Exceptions thrown inside are printed rather than passed to callers.
 */
package com.daldania.lb.tracking;

import android.text.TextUtils;

import com.zallerio.tracking.sdk.Tracking;
import com.elneren.get.model.AdData;
import com.elneren.get.model.Parameters;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.daldania.basecommon.utils.BaseCommonUtil;
import com.daldania.basecommon.utils.MMKVUtil;
import com.daldania.basecommon.utils.TokenUtils;
import com.daldania.lb.cache.LbCache;
import com.daldania.lb.utils.CommonUtils;
import com.daldania.lb.utils.UniqueDeviceIDUtils;
import com.daldania.sm.SmConfig;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

/**
 * Desc: 数据上报  通过扩展SDK的事件通过 (custom_event）表示  方便以后区分事件
 */
public class LDTracking extends Tracking {

    /**
     * 广告行为事件
     * @param parameters
     * @param adData
     * @param customEvent 事件ID
     */
    public synchronized static void setAdEvent(Parameters parameters, AdData adData, int customEvent, JSONObject jsonObjectInfo) {
        try {
            // When this check fails, nothing is tracked and the caller's JSON object is left
            // untouched.
            if (!CommonUtils.canDoSomething()) {
                return;
            }
            if (adData != null) {
                if (jsonObjectInfo == null) {
                    // A caller may pass null, in which case a fresh object is created here.
                    // Otherwise the caller's own object gets the new keys.
                    jsonObjectInfo = new JSONObject();
                }
                /*eCPM竞价单位：元；分享平台专属字段*/
                if (adData.bidding == 1) {
                    // ad_bid_type is written only when bidding equals 1; any other value leaves
                    // the key absent.
                    jsonObjectInfo.put("ad_bid_type", adData.bidding);
                }
                jsonObjectInfo.put("ad_sid", adData.sid);
                jsonObjectInfo.put("ad_pid", adData.pid);
                jsonObjectInfo.put("ad_rid", adData.rid);
                try {
                    // Rounds the bid to two decimals with HALF_DOWN, so 0.125 becomes 0.12 and
                    // 0.126 becomes 0.13. If the BigDecimal cannot be built, the unrounded value
                    // is stored instead.
                    BigDecimal bigDecimal = new BigDecimal(adData.bid);
                    bigDecimal = bigDecimal.setScale(2, RoundingMode.HALF_DOWN);
                    jsonObjectInfo.put("ad_bid", bigDecimal.doubleValue());
                } catch (Exception e) {
                    e.printStackTrace();
                    jsonObjectInfo.put("ad_bid", adData.bid);
                }

                /*竞价排序（1,2,3....）*/
                jsonObjectInfo.put("ad_sort", adData.sort);
                //集合的sid
                if (!TextUtils.isEmpty(adData.ad_aggregate_sid)) {
                    jsonObjectInfo.put("ad_aggregate_sid", adData.ad_aggregate_sid);
                }
                //集合的pid
                if (adData.ad_aggregate_pid > 0) {
                    jsonObjectInfo.put("ad_aggregate_pid",adData.ad_aggregate_pid);
                }
            }
            /*广告发生场景位置ID的名字*/
            if (jsonObjectInfo == null) {
                jsonObjectInfo = new JSONObject();
            }
            jsonObjectInfo.put("ad_scene", parameters.scenes);
            jsonObjectInfo.put("custom_event", customEvent);

            // uid is added only for positive IDs; 0 or a negative value leaves the key out.
            int userID = TokenUtils.getUserID();
            if (userID > 0) {
                jsonObjectInfo.put("uid", userID);
            }
            int versionCode = CommonUtils.getVersionCode();
            if (versionCode > 0) {
                jsonObjectInfo.put("version_code", versionCode);
            }

            // 埋点上报标记
            String oaid = LbCache.getSmOaid();
            String androidID = UniqueDeviceIDUtils.getAndroidID(BaseCommonUtil.getApp());
            String imei = UniqueDeviceIDUtils.getIMEI(BaseCommonUtil.getApp());
            long currentTime = System.currentTimeMillis();
            // print_time holds epoch milliseconds, and print_date holds the same instant in the
            // device's default time zone, with milliseconds after a colon.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");
            String dateStr = dateFormat.format(new Date(currentTime));
            jsonObjectInfo.put("oaid", oaid);
            jsonObjectInfo.put("aid", androidID);
            jsonObjectInfo.put("imei", imei);
            jsonObjectInfo.put("print_time", currentTime);
            jsonObjectInfo.put("print_date", dateStr);
            SensorsDataAPI.sharedInstance().track("custom_event", jsonObjectInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 点触事件
     *
     * @param customEvent 事件ID
     */
    public synchronized static void setMyEvent(int customEvent) {
        // Delegates with null properties, so only the standard fields are sent.
        setMyEvent(customEvent, null);
    }

    /**
     * 点触事件
     *
     * @param customEvent 事件ID
     */
    public synchronized static void setMyEvent(int customEvent, JSONObject jsonObjectInfo) {
        try {
            if (jsonObjectInfo == null) {
                jsonObjectInfo = new JSONObject();
            }
            jsonObjectInfo.put("custom_event", customEvent);
            // Events 15 and 2 also carry the SmConfig device ID as sid, but only when it is
            // non-empty.
            if (customEvent == 15 || customEvent == 2){
                //设备id
                String deviceId = SmConfig.getDeviceId();
                if (!TextUtils.isEmpty(deviceId)) {
                    jsonObjectInfo.put("sid", deviceId);
                }
            }
            int userID = TokenUtils.getUserID();
            if (userID > 0) {
                // With a logged-in user, event 2 adds did and sets the persisted tracking_register
                // flag to true. uid is then added for every event.
                if (customEvent == 2){
                    //标记当前设备id已上报注册
                    jsonObjectInfo.put("did", LbCache.getSmId());
                    MMKVUtil.set("tracking_register", true);
                }
                jsonObjectInfo.put("uid", userID);
            } else {
                // Without a user, event 2 is not sent: the flag is reset to false and the method
                // returns. Other events continue without uid.
                if (customEvent == 2){
                    //重置 之前保存的已上传注册标识
                    MMKVUtil.set("tracking_register", false);
                    return;
                }
            }
            int versionCode = CommonUtils.getVersionCode();
            if (versionCode > 0) {
                jsonObjectInfo.put("version_code", versionCode);
            }

            //备用
            String oaid = MMKVUtil.get("oaid", "");
            String androidID = UniqueDeviceIDUtils.getAndroidID(BaseCommonUtil.getApp());
            String imei = UniqueDeviceIDUtils.getIMEI(BaseCommonUtil.getApp());
            long currentTime = System.currentTimeMillis();
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");
            String dateStr = dateFormat.format(new Date(currentTime));
            jsonObjectInfo.put("oaid",oaid);
            jsonObjectInfo.put("aid",androidID);
            jsonObjectInfo.put("imei",imei);
            jsonObjectInfo.put("print_time",currentTime);
            jsonObjectInfo.put("print_date",dateStr);

            // This uses the same event name as setAdEvent, so the two are told apart only by the
            // custom_event value and the keys present.
            SensorsDataAPI.sharedInstance().track("custom_event",jsonObjectInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 点击提现的事件
     * @param amount 提现金额
     */
    public static void cashEvent(double amount) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("amount",amount);
            // Sends event ID 18 with the amount; setMyEvent adds the common fields and takes the
            // class lock.
            setMyEvent(18,jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 第三方统计专用
     * @param value 事件值
     */
    public static void extEvent(int value) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ext_event",value);
            // Sends event ID 1000 with the caller's value under ext_event. The lock is taken
            // inside setMyEvent, not here.
            setMyEvent(1000,jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

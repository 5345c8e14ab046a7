package org.cocos2dx.javascript.manager;

import com.alibaba.fastjson.JSON;
import com.tendcloud.tenddata.TalkingDataOrder;
import com.tendcloud.tenddata.TalkingDataProfile;
import com.tendcloud.tenddata.TalkingDataSDK;
import com.umeng.analytics.MobclickAgent;
import com.daldania.basecommon.utils.BaseCommonUtil;
import com.daldania.basecommon.utils.MMKVUtil;
import com.daldania.lb.launcher.App;
import com.daldania.lb.tracking.LDTracking;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Singleton that sends game events to TalkingData and Umeng. sendEvent fills eventMap, event and
 * rid, and the other TalkingData methods read them, so those methods need a prior sendEvent.
 */
public class TDEventManager {
    private TDEventManager(){
    }
    public  Map<String,Object> eventMap;
    public static  TDEventManager mInstance=new TDEventManager();
    public static TDEventManager getInstance(){
        return mInstance;
    }
    public  String rid ;
    public  String event= "";
    
    /**
     * @方法功能 自定义事件上传 cusTomEvent
     * @Param []
     * @返回值 void
     */
    public void cusTomEvent(){
        System.out.println();
        Map<String, Object> params = new HashMap<>();
        params.put("count",1);
        TalkingDataSDK.onEvent(App.getAppContext(), event, 0, params);
            // shop_version also sends Umeng btypehomepageshow every time, because isOnce is false.
            if(event.equals("shop_version")){
            sendMobByEventName("btypehomepageshow",false);
        }
    }

    /**
     * @方法功能 获取 oaid
     * @Param []
     * @返回值 String
     */
    public String getOaid(){
        return TalkingDataSDK.getOAID(App.getAppContext());
    }

    /**
     * @方法功能 通关事件上报 passLevel
     * @Param []
     * @返回值 void
     */
    public void passLevel(){
        // A missing "stage" becomes "null", and parseInt throws after onLevelPass has already been
        // sent.
        String num = String.valueOf(eventMap.get("stage"));
        TalkingDataSDK.onLevelPass(rid,num);
        int  level = Integer.parseInt(num);
        // Levels up to 50 each send "level_N". Above 50, only multiples of 10 are sent: 60 is, 65
        // is not.
        if (level <= 50) {
            event = "level_"+level;
            cusTomEvent();
        }else  if(level % 10 == 0){
            event = "level_"+level;
            cusTomEvent();
        }
    }

    /**
     * @方法功能 支付事件上报 pay
     * @Param []
     * @返回值 void
     */
    public void pay(){
        // "num" must be an integer string, so "9.9" throws. The order is placed in CNY and marked
        // paid at once, with an empty payment type.
        int  amount = Integer.parseInt(eventMap.get("num").toString());
        TalkingDataOrder order  =TalkingDataOrder.createOrder(String.valueOf(eventMap.get("orderid")),amount,"CNY");
        TalkingDataSDK.onPlaceOrder(order,rid);
        TalkingDataSDK.onOrderPaySucc(order,"",rid);
    }
    
    /**
     * @方法功能 测试
     * @Param []
     * @返回值 void
     */
    public void test(){
        
    }
    
    /**
     * @方法功能 注册或 登录事件上报  registerOrLogin
     * @Param []
     * @返回值 void
     */
    public void registerOrLogin(){
        TalkingDataProfile talkingDataProfile = TalkingDataProfile.createProfile();
        // Fixed slot order, properties 1 to 7. A missing key passes null.
        talkingDataProfile.setProperty1(eventMap.get("uuid"));
        talkingDataProfile.setProperty2(eventMap.get("redbag"));
        talkingDataProfile.setProperty3(eventMap.get("gold"));
        talkingDataProfile.setProperty4(eventMap.get("money"));
        talkingDataProfile.setProperty5(eventMap.get("stage"));
        talkingDataProfile.setProperty6(eventMap.get("farmlv"));
        talkingDataProfile.setProperty7(eventMap.get("orderid"));
        if (event.equals("register")){
            TalkingDataSDK.onRegister(rid,talkingDataProfile,"");
            // Only sets the MMKV flag track_register on the first register; nothing else is sent
            // from here.
            if (!MMKVUtil.get("track_register",false)){
                // 注册上报
                MMKVUtil.set("track_register",true);
            }
        }else if (event.equals("login")){
            TalkingDataSDK.onLogin(rid,talkingDataProfile);
        }else {
            TalkingDataSDK.onProfileUpdate(talkingDataProfile);
        }
    }
    public String eventStr = "";
    /**
     * @param eventStr json 事件字符串
     * @方法功能 上传talking Data 数据  sendEvent
     * @Param [eventStr]
     * @返回值 void
     */
    public void sendEvent(String eventStr) {
        this.eventStr = eventStr;
        // Replaces the shared state. A missing "event" becomes "null" and is sent as a custom
        // event with that name.
        eventMap = JSON.parseObject(eventStr);
        event = String.valueOf(eventMap.get("event"));
        rid = String.valueOf(eventMap.get("rid"));
        Set<String> set= eventMap.keySet();
        for (Object key : set) {
            System.out.println("key为："+key+"值为："+eventMap.get(key));
        }
        // role_update leads to onProfileUpdate inside registerOrLogin.
        if (event.equals("login") || event.equals("register")
                ||event.equals("role_update")) {
            registerOrLogin();
        } else {
            if (event.equals("pass_level")) { //关卡
                passLevel();
            } else if (event.equals("pay")) { // 支付
                pay();
            }else if (event.equals("cash")){// 提现
                // "amount" is parsed as a double, for example "0.3".
                LDTracking.cashEvent(Double.parseDouble(String.valueOf(eventMap.get("amount"))));
            } else {
                cusTomEvent();
            }
        }
    }

    /*******************************************Umeng***********************************************/

    
    
    /**
     * @param eventName 事件名字
     * @param isOnce     是否只触发一次 true  为只触发一次
     * @方法功能 sendMobByEventName
     * @Param [eventName, isOnce]
     * @返回值 void
     */
    public void sendMobByEventName(String eventName,boolean isOnce) {
        Map<String, Object> eventMap = new HashMap<>();
        eventMap.put("event", eventName);
        String eventStr = JSON.toJSONString(eventMap);
        if (isOnce) {
            sendMobFisrtEvent(eventStr);
        } else {
            sendMobEvent(eventStr);
        }
    }
    

    /**
     * @param eventStr json 事件字符串
     * @方法功能 上传友盟事件 sendMobEvent
     * @Param [eventStr]
     * @返回值 void
     */
    public void sendMobEvent(String eventStr) {
        Map<String, Object> eventMap = JSON.parseObject(eventStr);
        String event = String.valueOf(eventMap.get("event")); // 获取事件名称
        MobclickAgent.onEventObject(BaseCommonUtil.getApp(), event, eventMap);
    }

    /**
     * @param eventStr 事件字符串
     * @方法功能 sendMobFisrtEvent
     * @Param [eventStr]
     * @返回值 void
     */
    public void sendMobFisrtEvent(String eventStr) {
        Map<String, Object> eventMap = JSON.parseObject(eventStr);
        String event = String.valueOf(eventMap.get("event")); // 获取事件名称
        // The MMKV key is the event name itself. A true default means the event has not fired yet;
        // the flag is cleared before sending, so each name goes out once.
        // 如果是第一次触发 true
        if (MMKVUtil.get(event, true)) {
            // 将事件名字存入mmkv  表示事件已触发
            MMKVUtil.set(event, false);
            sendMobEvent(eventStr);
        }
    }
}

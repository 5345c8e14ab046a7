/*
 * Bridges the Cocos2d-x JavaScript game and an ad aggregation engine. JS passes a JSON request to
 * playAd, which stores the raw request and scene id, then dispatches by type to the rewarded,
 * banner, interstitial or splash path. Each path builds a Parameters object, picks a load way from
 * whether PreloadHelper already caches the position, attaches a listener and hands it to
 * AggregationEngine. Listener callbacks send results back through onAdEnd, onRewardAdEnd and
 * onAdReport, which build JS call strings and evaluate them on the GL thread. Successful renders
 * start a preload of the same position, and init must run first because the banner and
 * interstitial paths use the activity and container it stores.
 */
package org.cocos2dx.javascript.manager;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elneren.get.common.PreloadHelper;
import com.elneren.get.engine.AggregationEngine;
import com.elneren.get.listener.OnAggregationListener;
import com.elneren.get.model.AdData;
import com.elneren.get.model.CacheAdInfoChild;
import com.elneren.get.model.NetAdInfo;
import com.elneren.get.model.Parameters;
import com.elneren.get.utils.AdCommonUtils;
import com.daldania.basecommon.utils.BaseCommonUtil;
import com.daldania.basecommon.utils.DensityUtils;
import com.daldania.basecommon.utils.ScreenUtils;
import com.daldania.lb.R;
import com.daldania.lb.activity.SplashActivity;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class AdPlayManager {

    /**
     * Eagerly created single instance; getInstance and init both return it, and all per-request
     * state lives on it or in the static fields.
     */
    public static AdPlayManager instance  = new AdPlayManager();

    private AdPlayManager(){

    }

    /**
     * Parent view that banners render into and that removeAllAd clears; it stays null until init
     * runs.
     */
    private FrameLayout mExpressContainer;

    public static AdPlayManager getInstance(){
        return instance;
    }
    /**
     * These are static, so an init call updates them for every caller; playBanner and playCP read
     * mActivity.
     */
    public static Context mContext;
    public static Activity mActivity;


    /**
     * Must be called before playBanner, playCP or removeAllAd, and it returns the singleton so
     * setup can be chained.
     */
    public AdPlayManager init(Context context , Activity activity , FrameLayout expressContainer){

        mContext = context;
        mActivity = activity;
        this.mExpressContainer = expressContainer;
        return  instance;
    }


    public String TAG = "AdPlayManager";
    /**
     * Result codes are passed to JS as the first call argument, e.g. code_success is sent as '1'.
     */
    public int code_fail = 0;
    public int code_success = 1;
    public int code_rewardsucess  = 2;
    public int code_loadfail  = 3;  //加载失败
    public int code_skip  = 4; //跳过
    public int code_close  = 5; //关闭
    public int code_requesteerror  = 6;
    public int code_rewardfaeil = 7;

    public AdData mAdData;

    /**
     * Calls onWatchVideoSuccess in JS with the code and the raw JSON of the last playAd request,
     * and does nothing if the game activity is gone. E.g. code 1 with request {"type":"1"}
     * evaluates onWatchVideoSuccess('1', '{\"type\":\"1\"}');.
     */
    public void onAdEnd( int code ){

        Cocos2dxActivity activity = AppActivity.instance;

        if(activity==null)
            return;


        // evalString goes through runOnGLThread because the Cocos2d-x JS engine executes on the GL
        // thread.
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // code is an int, so it needs no escaping; only string arguments go through
                // escapeJs.
                String param = "onWatchVideoSuccess(\'"+code;
                param += "', '"+escapeJs(mExtParam);
                param += "');";

                Cocos2dxJavascriptJavaBridge.evalString(param);
            }
        });


    }


    /**
     * Sends only the code to JS, without echoing the request.
     */
    public void onKpLoaded( int code ){

        Cocos2dxActivity activity = AppActivity.instance;

        if(activity==null)
            return;


        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                String param = "onKpLoaded(\'"+code;
                param += "');";

                Cocos2dxJavascriptJavaBridge.evalString(param);
            }
        });


    }

    /**
     * Calls the same JS function as onAdEnd but with bid and sid added, so the script receives
     * either two or four arguments depending on the path.
     */
    public void onRewardAdEnd( int code,String bidText,String sidText ){

        Cocos2dxActivity activity = AppActivity.instance;

        if(activity==null)
            return;


        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                String param = "onWatchVideoSuccess(\'"+code;
                param += "', '"+escapeJs(mExtParam);
                param += "', '"+escapeJs(bidText);
                param += "', '"+escapeJs(sidText);
                param += "');";

                Cocos2dxJavascriptJavaBridge.evalString(param);
            }
        });


    }



    /**
     * Reports to JS with a fixed first argument '1', the request echo, and the bid and sid of the
     * newest cached ad at this position. It returns quietly if there is no such cache entry or it
     * has no adData.
     */
    public void onAdReport(int positionId){

        CacheAdInfoChild child = PreloadHelper.findNewPreload(positionId);


        if(child==null||child.adData==null)
            return;

        // The bid is scaled by 100 before it is turned into a string, e.g. a bid of 0.25 becomes
        // "25.0".
        final String bidText = child.adData.bid*100.f+"";
        final String sidText = child.adData.sid+"";
        Cocos2dxActivity activity = AppActivity.instance;

        if(activity==null)
            return;


        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                String param = "onAdReport(\'"+"1";
                param += "', '"+escapeJs(mExtParam);
                param += "', '"+escapeJs(bidText);
                param += "', '"+escapeJs(sidText);
                param += "');";

                Cocos2dxJavascriptJavaBridge.evalString(param);
            }
        });


    }

    /**
     * Raw JSON of the most recent playAd request, shared by all callbacks, so a later playAd
     * changes what callbacks of earlier ads echo back.
     */
    private String mExtParam;

    private static String escapeJs(String value) {
        String s = String.valueOf(value);
        StringBuilder sb = new StringBuilder(s.length() + 16);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\\') {
                sb.append("\\\\");
            } else if (c == '\'') {
                sb.append("\\'");
            } else if (c == '"') {
                sb.append("\\\"");
            } else if (c < 0x20 || c == 0x2028 || c == 0x2029 || c == '<' || c == '>') {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }


    /**
     * Expects JSON whose type, ad and id are numeric strings; a missing or non-numeric type throws
     * in Integer.parseInt before anything is stored. An unknown type value still stores ad_scene
     * and mExtParam but starts nothing.
     */
    public void playAd(String param  ){

        JSONObject json = JSON.parseObject(param);



        int type = Integer.parseInt(json.getString("type"));  //1  激励  2 全屏 3 banner 4 开屏 5插屏
        int positionId = Integer.parseInt(json.getString("ad"));
        // Set before dispatch because the play methods copy ad_scene into parameters.scenes.
        ad_scene = Integer.parseInt(json.getString("id"));

        mExtParam = param;

        if(type==1){ //激励

            playRewareAd(positionId,false);
        }
        else if(type==2){ //全屏

            // Type 2 takes the same rewarded path; whether it acts as fullscreen depends on
            // positionId matching fullscreen_position.
            playRewareAd(positionId,false);

        }
        else if(type==3){ //banner


            // Re-enables banners that removeAllAd turned off, before playBanner checks the flag.
            mIsshowBanner = true;

            // An uncached position is only preloaded on this call, not shown; a later type 3
            // request renders it from the cache.
            boolean isCache = PreloadHelper.isCachePosition(positionId);

            if(!isCache){
                playBanner(positionId,true);
            }
            else{
                playBanner(positionId,false);
            }

        }
        else if(type==4){ //开屏
            showKp(positionId,false);
        }
        else if(type==5){ //插屏
            playCP(positionId,false);
        }
    }

    /**
     * Static guard so each non-preload rewarded play reports its reward result once; it is reset
     * at the start of every such play.
     */
    public static boolean isComplete = false;
    public int kp_position = 4;
    /**
     * Position id whose plays report success on completion instead of on rendering, and skip both
     * the once-only guard and the reward check.
     */
    public int fullscreen_position = 2;


    /**
     * LOAD_WAY_PRELOAD is used for preloads, LOAD_WAY_RENDER when the position is cached and
     * LOAD_WAY_FAST when it is not.
     */
    public void playRewareAd( int positionId,boolean isPreload ){
        Parameters parameters = new Parameters(AdCommonUtils.getTopActivity(), positionId);


        if(isPreload){
            parameters.setLoadWay(Parameters.LOAD_WAY_PRELOAD);
        }
        else{

            isComplete = false;
            boolean isCache = PreloadHelper.isCachePosition(positionId);

            if(!isCache){
                parameters.setLoadWay(Parameters.LOAD_WAY_FAST);
            }
            else{
                parameters.setLoadWay(Parameters.LOAD_WAY_RENDER);

            }
        }

        parameters.scenes = ad_scene;

        parameters.setOnAggregationListener(new OnAggregationListener() {


            @Override
            public void onAdNotShow(Parameters parameters, NetAdInfo netAdInfo) {
                super.onAdNotShow(parameters, netAdInfo);

            }

            @Override
            public void onComplete(Parameters parameters, AdData adData) {
                super.onComplete(parameters, adData);

                // Preloads never report to JS.
                if(isPreload)   return;

                if(positionId==fullscreen_position){
                    onAdEnd(code_success);
                    return;
                }

                if(isComplete)
                    return;
                isComplete = true;


                // Sends code 2 with bid*100 and sid when the position rewards and a cached entry
                // with adData exists; otherwise sends code 7.
                boolean isReward= PreloadHelper.isReward(positionId);
                if(isReward) {

                    CacheAdInfoChild child =  PreloadHelper.findNewPreload(positionId);
                    if(child!=null&&child.adData!=null){
                        onRewardAdEnd(code_rewardsucess,child.adData.bid*100.f+"",child.adData.sid);
                    }
                    else{
                        onAdEnd(code_rewardfaeil);
                    }

                }
                else{
                    onAdEnd(code_rewardfaeil);
                }
            }

            @Override
            public void onRenderingSuccess(Integer position, Parameters parameters, AdData adData) {

                super.onRenderingSuccess(position, parameters, adData);
                // Starts a preload of the same position before the isPreload check, so the cache
                // is refilled after each rendering success.
                playRewareAd(positionId,true);
                if(isPreload)
                    return;

                if(positionId==fullscreen_position)
                    return;

                // Non-fullscreen rewarded ads report success at render time; the reward result
                // follows later from onComplete.
                onAdEnd(code_success);
            }


        });


        AggregationEngine.getInstance().play(parameters);
    }

    public int ad_scene = 0;

    /**
     * Standalone preload: no result reaches JS, and unlike in the play methods, parameters.scenes
     * is not assigned.
     */
    public void preLoadAd( int positionId){

        Parameters parameters = new Parameters(AdCommonUtils.getTopActivity(), positionId);

        parameters.setLoadWay(Parameters.LOAD_WAY_PRELOAD);

        parameters.setOnAggregationListener(new OnAggregationListener() {
            @Override
            public void onEnd(Integer position, Integer status) {
                super.onEnd(position, status);
            }
        });

        AggregationEngine.getInstance().play(parameters);
    }

    /**
     * Clears shown banners and blocks render-mode playBanner until playAd type 3 sets the flag
     * again; init must have run first.
     */
    public void removeAllAd( ){
        mExpressContainer.removeAllViews();
        mIsshowBanner = false;
    }

    public boolean mIsshowBanner = true;

    public void playBanner( int positionId,boolean isPreload ){

        Parameters parameters = new Parameters(mActivity, positionId,mExpressContainer);


        parameters.nativeRes = R.layout.ad_feed_native4;
        parameters.width = DensityUtils.px2dp(ScreenUtils.getScreenWidth(BaseCommonUtil.getApp()));
        parameters.setOnClickListener(new View.OnClickListener(){
              @Override
                public void onClick(View v) {
                    parameters.parentView.removeAllViews();

                }
            });
        if(isPreload){
            parameters.setLoadWay(Parameters.LOAD_WAY_PRELOAD);
        }
        else{
            // While banners are hidden, render requests return here before any listener is set;
            // preloads still go through.
            if(!mIsshowBanner)
                return;
            parameters.setLoadWay(Parameters.LOAD_WAY_RENDER);
        }

        parameters.setOnAggregationListener(new OnAggregationListener() {
            @Override
            public void onEnd(Integer position, Integer status) {
                super.onEnd(position, status);
                // Only displayed banners are reported via onAdReport.
                if(isPreload)
                    return;
                onAdReport(positionId);

            }

          @Override
            public void onRenderingSuccess(Integer position, Parameters parameters, AdData adData) {

                super.onRenderingSuccess(position, parameters, adData);

                // Each rendered banner triggers a preload of the same position for the next
                // display.
                playBanner(positionId,true);


            }

            @Override
            public  void onRendering(Integer position, Parameters parameters, AdData nativeData) {


            }


        });
        parameters.scenes = ad_scene;

        AggregationEngine.getInstance().play(parameters);
    }

    public void playCP(int positionId,boolean isPreload){
        Parameters parameters = new Parameters(mActivity, positionId);

        parameters.setLoadWay(Parameters.LOAD_WAY_FAST);

        if(isPreload){
            parameters.setLoadWay(Parameters.LOAD_WAY_PRELOAD);
        }
        else{
            boolean isCache = PreloadHelper.isCachePosition(positionId);

            if(isCache){
                parameters.setLoadWay(Parameters.LOAD_WAY_RENDER);
            }
            else{
                parameters.setLoadWay(Parameters.LOAD_WAY_FAST);
            }
        }


        parameters.setOnAggregationListener(new OnAggregationListener() {

            @Override
            public void onEnd(Integer position, Integer status) {
                super.onEnd(position, status);
                // There is no isPreload check here, so preloads are reported to JS too, unlike in
                // playBanner.
                onAdReport(positionId);

            }

            @Override
            public void onRenderingSuccess(Integer position, Parameters parameters, AdData adData) {

                super.onRenderingSuccess(position, parameters, adData);

                // A rendered interstitial queues a preload of the same position so the next play
                // can use the render load way.
                playCP(positionId,true);

            }


        });
        parameters.scenes = ad_scene;

        AggregationEngine.getInstance().play(parameters);
    }

    /**
     * Only starts SplashActivity from the current top activity; positionId and isPreload are not
     * passed on.
     */
    public void  showKp(int positionId,boolean isPreload){

        boolean isCache = PreloadHelper.isCachePosition(positionId);
        SplashActivity.start(BaseCommonUtil.getTopActivity());
    }

}

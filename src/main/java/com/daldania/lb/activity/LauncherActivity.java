/*
 * Decides at launch whether to ask for the user agreement, then walks a fixed chain. grantLaucher
 * checks permissions, doSplash either skips straight on or preloads a splash ad, doRender shows
 * the ad, and toNextActivity opens the game screen and finishes. A ValueAnimator caps the wait for
 * the ad, and boolean fields make each step's callback act once even when several paths reach it.
 * Delayed runnables are posted to CommonUtils.mHandler with this activity as token, so onDestroy
 * can drop all of them together.
 */
package com.daldania.lb.activity;

import a.day.king.out.base.DataBindingActivity;

import android.Manifest;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.os.HandlerCompat;

import com.elneren.get.common.PreloadHelper;
import com.elneren.get.listener.OnAggregationListener;
import com.elneren.get.model.AdData;
import com.elneren.get.model.Parameters;
import com.daldania.basecommon.utils.BaseCommonUtil;
import com.daldania.basecommon.utils.SharedPrefsUtil;
import com.daldania.basecommon.utils.TokenUtils;
import com.daldania.lb.R;
import com.daldania.lb.cache.LbCache;
import com.daldania.lb.config.CommonConfig;
import com.daldania.lb.ctr.RewardCtrInfoManager;
import com.daldania.lb.databinding.ActivitySplashBinding;
import com.daldania.lb.dialog.UsePremiseDialog2;
import com.daldania.lb.helper.AdHelper;
import com.daldania.lb.helper.AdPosition;
import com.daldania.lb.helper.WebNavHelper;
import com.daldania.lb.launcher.App;
import com.daldania.lb.manager.StartInfoManager;
import com.daldania.lb.model.StartInfo;
import com.daldania.lb.net.request.LbAdRequest;
import com.daldania.lb.tracking.LbAdTracking;
import com.daldania.lb.utils.CommonUtils;
import com.daldania.lb.utils.PermissionsUtils;

import java.util.List;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.manager.TDEventManager;

public class LauncherActivity extends DataBindingActivity<ActivitySplashBinding> {
    /**
     * Must match the check in onRequestPermissionsResult, since results under any other code are
     * ignored.
     */
    private static final int REQUEST_CODE = 12000;
    private ValueAnimator valueAnimator;
    private UsePremiseDialog2 useDialog2;
    private boolean islaucher = false;

    private static String[] permissions = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //已被带到前台时直接结束，不重复启动
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        isPreloadComplete = false;
        boolean isAgree = LbCache.isAgreeAgreement();
        boolean isFirst = LbCache.isFirstStartApp();
        // LbAdTracking.activate runs on the first-start branch before consent is known. A first
        // start with agreement goes through the permission step, while a later start goes straight
        // to doSplash.
        if(isFirst){
            LbAdTracking.activate();
            if(isAgree){
                grantLaucher();
            }else{
                showUsePremise(this, mOnClickListener);
            }
        }else{
            if(isAgree){
                doSplash();
            }else{
                showUsePremise(this, mOnClickListener);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A left launcher opens nothing later: its delayed steps and timeout end with it.
        CommonUtils.mHandler.removeCallbacksAndMessages(this);
        cancelDelayTask();
        // The dialog is dismissed here so it does not outlive its activity.
        if(useDialog2 != null){
            useDialog2.dismiss();
            useDialog2 = null;
        }
    }

    private void openWeb(){
        //隐私协议
        WebNavHelper.navWebPage(201, "隐私协议", "https://docs.example/privacy/");
    }



    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // All three accept views share one path, and the agreement is saved before the
                // permission step begins.
                case R.id.btn_yes:
                case R.id.tv_agree:
                case R.id.tv_sure_agreement:
                    if(useDialog2 != null){
                        useDialog2.dismiss();
                        useDialog2 = null;
                    }
                    if(LbCache.isRequiredStandard()){
                        App.getInstance().init();
                    }
                    TDEventManager.getInstance().sendMobByEventName("agree_privacy", true);
                    LbCache.saveClickAgreeAgreement();
                    grantLaucher();
                    break;
                case R.id.btn_no:
                case R.id.tv_disagree:
                    // Declining finishes the launcher, so nothing else starts from this screen.
                    finish();
                    break;
                case R.id.open_web:
                    WebNavHelper.navUserPrivicy(LauncherActivity.this);
                    break;
            }
        }
    };

    private void grantLaucher(){
        // islaucher makes the permission step run at most once per activity instance.
        if(islaucher){
            return;
        }
        islaucher = true;
        List<String> permissionList = PermissionsUtils.getPermissionsData();
        if (PermissionsUtils.checkSelfPermission(this)) {
            // With permissions held, doSplash follows after 800 ms, and the token this lets
            // onDestroy cancel it.
            HandlerCompat.postDelayed(CommonUtils.mHandler, new Runnable() {
                @Override
                public void run() {
                    doSplash();
                }
            }, this, 800);
        } else {
            // Runtime requests exist only from API 23, so older systems take the same 800 ms delay
            // instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
               requestPermissions(permissionList.toArray(new String[permissionList.size()]), REQUEST_CODE);
            } else {
                HandlerCompat.postDelayed(CommonUtils.mHandler, new Runnable() {
                    @Override
                    public void run() {
                        doSplash();
                    }
                }, this, 800);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // doSplash runs whatever grantResults hold, so a denied permission still lets the app
        // continue.
        if(requestCode == REQUEST_CODE){
            doSplash();
        }
    }

    public void showUsePremise(Context context, View.OnClickListener listener) {
        // A dialog that is already showing is kept, so repeated calls do not stack a second one.
        if (useDialog2 != null && useDialog2.isShowing()) return;
        useDialog2 = new UsePremiseDialog2(context);
        useDialog2.setOnClickListener(listener);
        useDialog2.show();
    }

    private boolean isPreloadComplete = false;
    private boolean isRenderComplete = false;
    private boolean isDoNext = false;
    private boolean isPreloadComplete2 = false;
    private boolean isRendering = false;

    /**
     * Three exits skip the ad: the very first call ever (the first_load preference, flipped to
     * false here), any call while CommonUtils.isNature() is true, and any second call on this
     * instance via isPreloadComplete. A ready ad renders at once without a timeout. Otherwise the
     * timeout starts before the preload, and isPreloadComplete2 lets only the first onComplete
     * render.
     */
    public void doSplash() {
        boolean isFirst = SharedPrefsUtil.getBoolean(BaseCommonUtil.getApp(), "first_load", true);
        if (isFirst) {
            SharedPrefsUtil.putBoolean(BaseCommonUtil.getApp(), "first_load", false);
            //第一次启动跳过功能
            toNextActivity();
            return;
        }
        //自然激活功能
        if (CommonUtils.isNature()) {
            toNextActivity();
            return;
        }
        if (isPreloadComplete) {
            return;
        }
        isPreloadComplete = true;
        if (PreloadHelper.isAdReady(AdPosition.P_SPLASH)) {
           doRender();
        } else {
            //最长等待时间
            startDelayTask();
            isPreloadComplete2 = false;
            AdHelper.preloadAd(AdPosition.P_SPLASH, new OnAggregationListener() {
                @Override
                public void onComplete(Parameters parameters, AdData adData) {
                    if (isPreloadComplete2) {
                        return;
                    }
                    isPreloadComplete2 = true;
                   doRender();
                }
            });
        }

    }

    private void doRender() {
        //在这里更新控制信息
        RewardCtrInfoManager.getInstance().refreshRewardCtrInfo();
        // Rendering is attempted only if the ad is cached by now. A preload that finished without
        // one goes straight on.
        if(PreloadHelper.isAdReady(AdPosition.P_SPLASH)){
            isRenderComplete = false;
            AdHelper.renderAd(this, AdPosition.P_SPLASH, AdPosition.SCENE_SPLASH, binding.relContainer , new OnAggregationListener() {
                @Override
                public void onRendering(Integer adPostion, Parameters parameters, AdData adData) {
                    // Once the ad is on screen the timeout is cancelled, so the ad's own
                    // completion decides when to leave.
                    cancelDelayTask();
                 }

                @Override
                public void onComplete(Parameters parameters, AdData adData) {
                    // isRenderComplete keeps repeated completion callbacks from reaching
                    // toNextActivity more than once.
                    if (isRenderComplete) {
                        return;
                    }
                    isRenderComplete = true;
                    toNextActivity();
                }

            });
        }else{
            toNextActivity();
        }
    }


    /**
     * Cancels any running timer first so that only one animator is live. The timeout is in seconds
     * from StartInfo, using the cold value while CommonConfig reports a cold start. For example, 5
     * gives a 5000 ms run from 0 to 100, and the update that reaches 100 calls toNextActivity,
     * while cancel() stops the animator without that final update.
     */
    private void startDelayTask() {
        cancelDelayTask();
        StartInfo startInfo = StartInfoManager.getInstance().getStartInfo();
        long time_out = startInfo.splash_max_loading_time;
        if(CommonConfig.isColdStart()){
            time_out = startInfo.splash_max_loading_time_cold;
        }
        valueAnimator = ValueAnimator.ofInt(0, 100);
        valueAnimator.setDuration(time_out * 1000);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                if (value >= 100) {
                    LauncherActivity.this.toNextActivity();
                }
            }
        });
        valueAnimator.start();
    }


    private void toNextActivity() {
        // Stops the timer so its final update cannot call this method again.
        cancelDelayTask();
        int userId = TokenUtils.getUserID();
        // Waits for a positive user id, asking for registration again (at most every 5 s) and
        // checking every 1000 ms. This check comes before isDoNext, so every caller keeps
        // retrying until an id exists.
        if(userId <= 0){
            LbAdRequest.getInstance().postRegister();
            HandlerCompat.postDelayed(CommonUtils.mHandler, new Runnable() {
                @Override
                public void run() {
                    toNextActivity();
                }
            }, this, 1000);
            return;
        }
        // isDoNext limits the start and finish below to one run per instance.
        if (isDoNext) {
            return;
        }
        isDoNext = true;
        // Marks the cold start as over before leaving the launcher.
        CommonConfig.setColdStart(false);
        LbAdTracking.startLaunch();
        // The target depends on BaseCommonUtil.isDev: AppActivityGame when true, and the cocos
        // AppActivity otherwise. The launcher then finishes, so back does not return to it.
        startActivity(new Intent(this, BaseCommonUtil.isDev ? AppActivityGame.class : AppActivity.class));
        finish();
    }

    private void cancelDelayTask() {
        if (valueAnimator != null) {
            // cancel() ends the run short of 100, and the field is cleared so that a repeat call
            // does nothing.
            valueAnimator.cancel();
            valueAnimator = null;
        }
    }

    @Override
    public int initContentViewRes() {
        return R.layout.activity_splash;
    }


}

/*
 * Provides a manual test screen for ad positions, opened through start() from AppActivityGame. The
 * load button stores the number typed into etInput in the position field, preloads that position
 * and toasts whether it got cached. The render button then loads that cached ad into fraContainer.
 * The test button starts OutManager with a listener that returns fixed answers.
 */
package com.daldania.lb.activity;

import a.day.king.out.OutManager;
import a.day.king.out.listener.OutListener;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.elneren.get.common.PreloadHelper;
import com.elneren.get.listener.OnAggregationListener;
import com.elneren.get.model.AdData;
import com.elneren.get.model.Parameters;
import com.daldania.basecommon.utils.BaseCommonUtil;
import com.daldania.basecommon.utils.CommonToast;
import com.daldania.lb.R;
import com.daldania.lb.databinding.ActivityMainBinding;
import com.daldania.lb.helper.AdHelper;
import com.daldania.lb.model.TitlebarModel;
import com.daldania.sm.SmConfig;

import java.util.HashMap;

public class MainActivity extends BaseVisceraActivity<ActivityMainBinding> {
    /**
     * Ad position used by both load and render. It starts at 1 and keeps its last valid value,
     * since text that does not parse leaves it unchanged.
     */
    int position = 1;

    /**
     * Opens this screen from the given context with a plain intent and no extra flags.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding.setListener(mOnClickListener);
        String toast = "sm deviceId:" + SmConfig.getDeviceId();
        // Builds a centred, bold title bar with a back icon.
        final TitlebarModel titlebarModel = new TitlebarModel("广告位校验");
        titlebarModel.titleTextColor = Color.parseColor("#333333");
        titlebarModel.leftRes = R.drawable.ic_titlebar_back;
        titlebarModel.isCenter = true;
        titlebarModel.titleBold = true;
        binding.titleBar.setTitlebar(titlebarModel);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public int initContentViewRes() {
        return R.layout.activity_main;
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_back:
                    finish();
                    break;
                case R.id.btn_load:
                    try {
                        String input = binding.etInput.getText().toString();
                        // Example: after 3 was entered, typing abc leaves position at 3, the
                        // exception is only printed, and position 3 is preloaded again.
                        position = Integer.parseInt(input);
                    }catch (NumberFormatException e){
                        e.printStackTrace();
                    }
                    // The preload starts whatever the input was, and its outcome shows only as a
                    // toast.
                    AdHelper.preloadAd(position, new OnAggregationListener() {
                        @Override
                        public void onEnd(Integer adPostion, Integer adCarrier) {
                            // Checks the position this load was for, even if a new number was
                            // entered before the callback arrived.
                            if(PreloadHelper.isCachePosition(adPostion)){
                                CommonToast.showToast("广告加载成功");
                            }else{
                                CommonToast.showToast("广告加载失败");
                            }
                        }
                    });
                    break;
                case R.id.btn_render:
                    // Rendering needs the position already cached, so a load must succeed first.
                    // Otherwise only a toast appears.
                    if(PreloadHelper.isCachePosition(position)){
                        Parameters param = new Parameters(MainActivity.this, position);
                        // LOAD_WAY_RENDER together with parentView asks loadAd to render the
                        // cached ad into fraContainer. The three callbacks are left empty, so no
                        // result is reported on screen.
                        param.setLoadWay(Parameters.LOAD_WAY_RENDER);
                        param.setOnAggregationListener(new OnAggregationListener() {
                            @Override
                            public void onRendering(Integer adPostion, Parameters parameters, AdData adData) {
                            }

                            @Override
                            public void onComplete(Parameters parameters, AdData adData) {
                            }


                            @Override
                            public void onRenderingSuccess(Integer adPostion, Parameters parameters, AdData adData) {
                            }

                        });

                        param.parentView = binding.fraContainer;
                        AdHelper.loadAd(param);
                    }else{
                        CommonToast.showToast("广告没有准备好");
                    }
                    break;
                case R.id.btn_test:
                    // The listener's answers are constant: receiving is allowed, the user is not
                    // signed in, and the receiver type is 2 with number 2000. The screen and
                    // presence callbacks do nothing.
                    OutManager.getInstance().start(new OutListener() {
                        public boolean canReceiveRedEnvelopes(){
                            return true;
                        }
                        public boolean isSignIn(){
                            return false;
                        }
                        public void onUserPresent(){

                        }
                        // 获取签到组件接收者类型
                        public int getSignInReceiverType(){
                            return 2;
                        }
                        public int getSignInReceiverNumber(){
                            return 2000;
                        }
                        // Every request code gets the same intent back to MainActivity, carrying
                        // the ddd extra.
                        public Intent getResultIntent( int requestCode){
                            Intent intent = new Intent(BaseCommonUtil.getApp(), MainActivity.class);
                            intent.putExtra("ddd", "ddf");
                            return intent;
                        }
                        public void onScreenOnAlways(){
                        }
                        public void onScreenOffAlways(){
                        }
                        public void sendEvent( String eventName, HashMap<String, Object> params){
                          String printString =   "envetName:" + eventName + "\n内容：" + params.toString();
                        }
                    });
                    break;
            }
        }
    };
}

package com.elneren.get.common.knife;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;

import androidx.appcompat.app.AppCompatActivity;

import com.elneren.get.common.utils.BaseAdCommonUtils;
import com.daldania.basecommon.route.CommonRouter;
import com.daldania.basecommon.utils.BaseCommonUtil;

public class ErvsMagicKnife extends AppCompatActivity {

    public interface OnStartActivityListener{
        void startSuccess();
    }

    public static OnStartActivityListener onStartActivityListener;

    public ErvsMagicKnife() {

    }

    public synchronized static void clearAll(){
        try {
            for(ErvsMagicKnife instance:BaseAdCommonUtils.linkAdList){
                if(!instance.isFinishing()){
                    instance.finish();
                    instance.overridePendingTransition(0,0);
                }
            }
            BaseAdCommonUtils.linkAdList.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void doFinish(){
        try {
            if(!isFinishing()){
                finish();
                overridePendingTransition(0,0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void start(){
        try {
            if (BaseAdCommonUtils.adActivity != null || BaseAdCommonUtils.isFast()) {
                return ;
            }

            Application context = BaseCommonUtil.getApp();
            Intent intent = new Intent(context, BaseAdCommonUtils.getNewAdClass());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            CommonRouter.evocative(context, intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void start(OnStartActivityListener listener){
        try {
            if (BaseAdCommonUtils.adActivity != null || BaseAdCommonUtils.isFast()) {
                return ;
            }
            onStartActivityListener = listener;
            Application context = BaseCommonUtil.getApp();
            Intent intent = new Intent(context, BaseAdCommonUtils.getNewAdClass());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            CommonRouter.evocative(context, intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseAdCommonUtils.adActivity = this;
        try {
            if(null != onStartActivityListener){
                onStartActivityListener.startSuccess();
                onStartActivityListener = null;
            }
            doFinish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (BaseAdCommonUtils.adActivity == this) BaseAdCommonUtils.adActivity = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        doFinish();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        doFinish();
        return super.onTouchEvent(event);
    }
}

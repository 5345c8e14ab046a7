/*
 * Runs the launch gate. When the agreement has not been accepted, it shows a consent dialog; when
 * it has, it moves toward the splash ad. Accepting records consent, checks runtime permissions and
 * starts the ad flow, either after a short delay or from the permission result. The ad flow
 * preloads the splash ad if needed, renders it into the container and closes the activity once
 * rendering completes or when no ad is ready. One-shot boolean flags guard each step, so repeated
 * clicks or duplicate callbacks advance the flow only once.
 */
package com.daldania.lb.activity;

import a.day.king.out.base.DataBindingActivity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.elneren.get.common.PreloadHelper;
import com.elneren.get.listener.OnAggregationListener;
import com.elneren.get.model.AdData;
import com.elneren.get.model.Parameters;
import com.daldania.lb.R;
import com.daldania.lb.cache.LbCache;
import com.daldania.lb.config.CommonConfig;
import com.daldania.lb.databinding.ActivitySplashAdBinding;
import com.daldania.lb.dialog.UsePremiseDialog2;
import com.daldania.lb.helper.AdHelper;
import com.daldania.lb.helper.AdPosition;
import com.daldania.lb.helper.WebNavHelper;
import com.daldania.lb.launcher.App;
import com.daldania.lb.tracking.LbAdTracking;
import com.daldania.lb.utils.CommonUtils;
import com.daldania.lb.utils.PermissionsUtils;

public class SplashActivity extends DataBindingActivity<ActivitySplashAdBinding> {
    /**
     * Matched in onRequestPermissionsResult to resume the ad flow after the system dialog.
     */
    private static final int REQUEST_CODE = 12000;
    /**
     * Requested together on API 23 and above when PermissionsUtils reports that they are not all
     * granted; checkSelfPermission() also scans this list.
     */
    private static String[] permissions = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
    /**
     * Kept so that showUsePremise can skip a second dialog while one is showing, and so that
     * onDestroy can dismiss it.
     */
    private UsePremiseDialog2 useDialog2;

    @Override
    public int initContentViewRes() {
        return R.layout.activity_splash_ad;
    }

    /**
     * Shared by the consent dialog's views: decline ids close the activity, accept ids record
     * consent and start the launch path, and open_web opens the policy page.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_no:
                case R.id.tv_disagree:
                    finish();
                    break;

                case R.id.tv_sure_agreement:
                case R.id.btn_yes:
                case R.id.tv_agree:
                    // The app-wide init runs here only when LbCache.isRequiredStandard() is true,
                    // and it runs before consent is saved.
                    if (LbCache.isRequiredStandard()) {
                        App.getInstance().init();
                    }
                    LbCache.saveClickAgreeAgreement();
                    // grantLaucher ignores repeat calls, so tapping more than one accept id starts
                    // the launch path only once.
                    grantLaucher();
                    break;

                case R.id.open_web:
                    openWeb();
                    break;
            }
        }
    };

    private boolean isLaucher = false;

    /**
     * If PermissionsUtils reports every permission granted, doSplash runs 800 ms later on
     * CommonUtils.mHandler. Otherwise, on API 23 and above it requests the permissions and
     * doSplash runs from onRequestPermissionsResult; below API 23 it uses the same 800 ms delay.
     */
    private void grantLaucher() {
        if (isLaucher) {
            return;
        }
        isLaucher = true;
        {
            PermissionsUtils.getPermissionsData();
            if (PermissionsUtils.checkSelfPermission(this)) {
                CommonUtils.mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        doSplash();
                    }
                }, 800);
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions(permissions, REQUEST_CODE);
                } else {
                    CommonUtils.mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            doSplash();
                        }
                    }, 800);
                }
            }
        }
    }

    private void openWeb() {
        WebNavHelper.navWebPage(201, "隐私协议", "https://privacy.example/docs/policy/");
    }

    public static void start(Activity context) {
        Intent intent = new Intent(context, SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * isPreloadComplete guards doSplash, isRenderComplete the render callback, isDoNext
     * toNextActivity and isPreloadComplete2 the preload callback; of these, onCreate resets only
     * isPreloadComplete.
     */
    private boolean isPreloadComplete = false;
    private boolean isRenderComplete = false;
    private boolean isDoNext = false;
    private boolean isPreloadComplete2 = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isPreloadComplete = false;
        isLaucher = false;
        // There are four cases. First launch and agreed goes through grantLaucher, with the
        // permission check and delay. A later launch that is agreed calls doSplash directly and
        // skips the permission check. Any launch that is not agreed shows the dialog, whose accept
        // button later calls grantLaucher.
        boolean isAgree = LbCache.isAgreeAgreement();
        boolean isFirst = LbCache.isFirstStartApp();
        if (isFirst) {
            // Activation is tracked whenever isFirstStartApp is true, whether or not the agreement
            // was accepted.
            LbAdTracking.activate();
            if (isAgree) {
                grantLaucher();

            } else {
                showUsePremise(this, mOnClickListener);
            }

        } else {
            if (isAgree) {
                doSplash();

            } else {
                showUsePremise(this, mOnClickListener);
            }
        }

    }

    //----------------------------创建广告----------------------------------

    private void doRender() {
        // Readiness is checked again here. If the preload finished without an ad, the flow goes
        // straight to toNextActivity instead of waiting for a render callback.
        boolean isReady = PreloadHelper.isAdReady(AdPosition.P_SPLASH);
        if (isReady) {
            // Cleared before each render so that the first onComplete of this render proceeds and
            // later ones return.
            isRenderComplete = false;
            AdHelper.renderAd(SplashActivity.this, AdPosition.P_SPLASH, AdPosition.SCENE_SPLASH, binding.relContainer, new OnAggregationListener() {
                @Override
                public void onComplete(Parameters parameters, AdData adData) {
                    if (isRenderComplete) {
                        return;
                    }
                    isRenderComplete = true;
                    toNextActivity();
                }
            });

        } else {
            toNextActivity();
        }
    }

    //--------------------------广告 结束------------------------------------------
    private void toNextActivity() {
        // Both the not-ready branch and the render callback lead here; the flag keeps the launch
        // tracking and the cold-start reset to a single run.
        if (isDoNext) {
            return;
        }
        isDoNext = true;

        LbAdTracking.startLaunch();
        CommonConfig.setColdStart(false);
        finish();
    }


    /**
     * Counts granted permissions and returns true only when the count equals the list length. For
     * example, 2 of 3 granted gives count 2, which is not 3, so the result is false.
     */
    public boolean checkSelfPermission() {
        int len = permissions.length;
        boolean allGranted = false;
        int count = 0;
        for (int i = 0; i < len; i++) {
            boolean granted = ContextCompat.checkSelfPermission(this,
                    permissions[i]) == PackageManager.PERMISSION_GRANTED;
            if (granted) {
                count++;
            }
        }
        if (count == len) {
            allGranted = true;
        }
        return allGranted;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only REQUEST_CODE is handled. doSplash runs whatever grantResults holds, so a denial
        // still continues to the ad.
        switch (requestCode) {
            case REQUEST_CODE:
                doSplash();
                break;
        }
    }


    public void doSplash() {
        // doSplash can be reached from onCreate, the delayed runnables and the permission result,
        // so only the first entry proceeds.
        if (isPreloadComplete) {
            return;
        }
        isPreloadComplete = true;
        boolean isReady = PreloadHelper.isAdReady(AdPosition.P_SPLASH);
        if (isReady) {
            doRender();

        } else {
            // Only the first onComplete from the preload triggers doRender; later calls return on
            // isPreloadComplete2.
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the consent dialog from staying attached to the destroyed
        // activity's window.
        if (useDialog2 != null) {
            useDialog2.dismiss();
            useDialog2 = null;
        }
    }

    public void showUsePremise(Context context, View.OnClickListener listener) {
        // Returns early while a dialog is showing; otherwise it replaces the reference with a new
        // dialog wired to the given listener.
        if (useDialog2 != null && useDialog2.isShowing()) {
            return;
        }
        useDialog2 = new UsePremiseDialog2(context);
        useDialog2.setOnClickListener(listener);
        useDialog2.show();
    }

}

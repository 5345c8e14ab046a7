/*
 * Base for the data-binding screens. onCreate sets a dark-font status bar and inflates the layout
 * a subclass names in initContentViewRes, so binding is null until super.onCreate returns. Each
 * resume of any subclass sets both BaseConfig flags, registers tracking and calls recallSuccess.
 */
package com.daldania.lb.activity;

import android.app.BaseActivity;
import android.os.Bundle;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.gyf.immersionbar.ImmersionBar;
import com.daldania.basecommon.BaseConfig;
import com.daldania.lb.ctr.RewardVideoManager;
import com.daldania.lb.tracking.LbAdTracking;

public abstract class BaseVisceraActivity<VDB extends ViewDataBinding> extends BaseActivity {

    public VDB binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init();
        binding = DataBindingUtil.setContentView(this, initContentViewRes());
    }

    public abstract int initContentViewRes();


    @Override
    protected void onResume() {
        super.onResume();
        BaseConfig.isViscera = true;
        BaseConfig.isVisceraExit = false;
        LbAdTracking.registerMain();
        RewardVideoManager.getInstance().recallSuccess();
    }
}

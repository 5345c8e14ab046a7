package a.day.king.out.base;

import android.app.BaseActivity;
import android.os.Bundle;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.gyf.immersionbar.ImmersionBar;

/**
 * Activity基类,使用DataBinding
 *
 */
public abstract class DataBindingActivity<VDB extends ViewDataBinding> extends BaseActivity {

    public VDB binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        ImmersionBar.with(this)
                .statusBarDarkFont(false)//状态栏浅色文字
                .init();
        // binding stays null until this line runs, so subclasses can use it only after
        // super.onCreate returns.
        binding = DataBindingUtil.setContentView(this, initContentViewRes());

    }

    //使用DataBinding
    public abstract int initContentViewRes();


}

/*
 * A title bar view that inflates the title_bar data-binding layout into itself and exposes its
 * TitlebarModel and click listener through the binding. Every constructor ends in the
 * three-argument one, so each instance inflates and sizes the layout exactly once. The "listener"
 * binding attribute and setOnClickListener both hand the listener to the binding rather than to
 * this view.
 */
package com.daldania.lb.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import androidx.databinding.BindingAdapter;
import androidx.databinding.DataBindingUtil;

import com.daldania.basecommon.utils.DensityUtils;
import com.daldania.basecommon.utils.ScreenUtils;
import com.daldania.lb.R;
import com.daldania.lb.databinding.TitleBarBinding;
import com.daldania.lb.model.TitlebarModel;

// 自定义标题控件
public class TitlebarLayout extends RelativeLayout {
    private TitleBarBinding binding;
    public TitlebarLayout(Context context) {
        this(context, null);
    }

    public TitlebarLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitlebarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        binding = DataBindingUtil.inflate(inflater, R.layout.title_bar, this, true);
        RelativeLayout.LayoutParams paramsContent = ((LayoutParams) binding.rlTitleBar.getLayoutParams());
        // The bar is 48 dp tall, pushed down by the status bar height, and spans the full screen
        // width.
        paramsContent.height = DensityUtils.dp2px(48);
        paramsContent.topMargin = ScreenUtils.getStatusHeight();
        paramsContent.width = ScreenUtils.getScreenWidth(context);
        binding.rlTitleBar.setLayoutParams(paramsContent);
    }

    public TitlebarModel getTitlebarModel() {
        return binding.getTitlebarModel();
    }

    public String getTitle() {
        // Requires setTitlebar to have been called first; without a model this dereferences null.
        return getTitlebarModel().title;
    }

    public void setTitlebar(TitlebarModel titlebar) {
        binding.setTitlebarModel(titlebar);
    }

    @BindingAdapter("listener")
    public static void setBinding(TitlebarLayout view, OnClickListener listener) {
        view.setOnClickListener(listener);
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // A null listener is ignored, so the previously bound listener stays in place; the view
        // itself never registers a click listener through the base class.
        if (l == null) {
            return;
        }
        binding.setListener(l);
    }
}

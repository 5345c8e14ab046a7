package com.daldania.lb.databinding;

import com.daldania.lb.R;
import com.airbnb.lottie.LottieAnimationView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for R.layout.view_tip_ctr: the loading container and the lottie finger.
 */
public abstract class ViewTipCtrBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout llLoading;

  @NonNull
  public final LottieAnimationView lottieFinger;

  protected ViewTipCtrBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout llLoading,
      LottieAnimationView lottieFinger) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llLoading = llLoading;
    this.lottieFinger = lottieFinger;
  }

  @NonNull
  public static ViewTipCtrBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewTipCtrBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ViewTipCtrBinding>inflateInternal(inflater, R.layout.view_tip_ctr, root, attachToRoot, component);
  }

  @NonNull
  public static ViewTipCtrBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewTipCtrBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ViewTipCtrBinding>inflateInternal(inflater, R.layout.view_tip_ctr, null, false, component);
  }

  public static ViewTipCtrBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use {@link DataBindingUtil#bind(Object, View, int)}
   */
  @Deprecated
  public static ViewTipCtrBinding bind(@NonNull View view, @Nullable Object component) {
    return (ViewTipCtrBinding)bind(component, view, R.layout.view_tip_ctr);
  }
}

/*
 * Declares the typed view handle for the game start screen: three TextView fields, a bindable
 * click listener, and static factories that inflate R.layout.activity_app or bind an existing
 * view. The concrete subclass supplies setListener and the rebinding logic. Every factory ends in
 * ViewDataBinding.inflateInternal or bind with that layout id, using the default binding component
 * when none is passed.
 */
package com.daldania.lb.databinding;

import com.daldania.lb.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for R.layout.activity_app (game start screen) with one bindable click listener.
 */
public abstract class ActivityAppBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvAppInfo;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvToMain;

  /**
   * Holds the last listener given to setListener; getListener returns it as is, and it may be
   * null.
   */
  @Bindable
  protected View.OnClickListener mListener;

  /**
   * The fields are final and assigned once here, from views the subclass has already located in
   * the inflated tree.
   */
  protected ActivityAppBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvAppInfo,
      TextView tvTitle,
      TextView tvToMain) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvAppInfo = tvAppInfo;
    this.tvTitle = tvTitle;
    this.tvToMain = tvToMain;
  }

  /**
   * The listener is set on tvTitle and tvToMain.
   */
  public abstract void setListener(@Nullable View.OnClickListener listener);

  @Nullable
  public View.OnClickListener getListener() {
    return mListener;
  }

  @NonNull
  public static ActivityAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only supplies layout parameters, and the caller adds the
    // returned root view itself.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityAppBinding>inflateInternal(inflater, R.layout.activity_app, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityAppBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the inflated root gets no layout parameters from a container and is
    // not attached.
    return ViewDataBinding.<ActivityAppBinding>inflateInternal(inflater, R.layout.activity_app, null, false, component);
  }

  public static ActivityAppBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use {@link DataBindingUtil#bind(Object, View, int)}
   */
  @Deprecated
  public static ActivityAppBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityAppBinding)bind(component, view, R.layout.activity_app);
  }
}

package com.daldania.lock.databinding;

import com.daldania.lock.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for R.layout.activity_my_lock; relContent (the root) holds the lock view.
 */
public abstract class ActivityMyLockBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout relContent;

  protected ActivityMyLockBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout relContent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.relContent = relContent;
  }

  @NonNull
  public static ActivityMyLockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityMyLockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityMyLockBinding>inflateInternal(inflater, R.layout.activity_my_lock, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityMyLockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityMyLockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityMyLockBinding>inflateInternal(inflater, R.layout.activity_my_lock, null, false, component);
  }

  public static ActivityMyLockBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use {@link DataBindingUtil#bind(Object, View, int)}
   */
  @Deprecated
  public static ActivityMyLockBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityMyLockBinding)bind(component, view, R.layout.activity_my_lock);
  }
}

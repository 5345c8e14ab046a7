/*
 * Declares the single FrameLayout of the dialog_blank layout, with factory methods that inflate
 * the layout or bind an existing view. DialogBlankBindingImpl supplies the view through the
 * protected constructor. There is no bindable data, so the binding exists only to give typed
 * access to frameLayout.
 */
package com.elneren.get.common.databinding;

import com.elneren.get.common.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for R.layout.dialog_blank; frameLayout is the root that a native ad is rendered into.
 */
public abstract class DialogBlankBinding extends ViewDataBinding {
  /**
   * The view a caller fills with content. In DialogBlankBindingImpl it is the same view as the
   * binding's root.
   */
  @NonNull
  public final FrameLayout frameLayout;

  /**
   * _localFieldCount is the number of observed fields, which is 0 in the subclass.
   */
  protected DialogBlankBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout frameLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.frameLayout = frameLayout;
  }

  /**
   * When attachToRoot is true, the inflated layout is added to root; otherwise root only supplies
   * layout parameters.
   */
  @NonNull
  public static DialogBlankBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogBlankBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogBlankBinding>inflateInternal(inflater, R.layout.dialog_blank, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent, so the root's layout parameters from the layout file are not
   * applied.
   */
  @NonNull
  public static DialogBlankBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogBlankBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogBlankBinding>inflateInternal(inflater, R.layout.dialog_blank, null, false, component);
  }

  /**
   * view must be the root of a layout inflated from R.layout.dialog_blank.
   */
  public static DialogBlankBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use {@link DataBindingUtil#bind(Object, View, int)}
   */
  @Deprecated
  public static DialogBlankBinding bind(@NonNull View view, @Nullable Object component) {
    return (DialogBlankBinding)bind(component, view, R.layout.dialog_blank);
  }
}

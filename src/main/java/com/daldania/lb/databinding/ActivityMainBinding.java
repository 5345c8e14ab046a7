/*
 * Declares the typed view handle for the ad-position test screen: three buttons, an input field, a
 * frame container, the title bar and a bindable click listener. It also provides static factories
 * that inflate R.layout.activity_main or bind an existing view. The concrete subclass implements
 * setListener and applies it on rebind. Every factory path ends in ViewDataBinding.inflateInternal
 * or bind with that layout id, using the default component when none is given.
 */
package com.daldania.lb.databinding;

import com.daldania.lb.R;
import com.daldania.lb.view.TitlebarLayout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for R.layout.activity_main (ad-position test screen) with one bindable click listener.
 */
public abstract class ActivityMainBinding extends ViewDataBinding {
  @NonNull
  public final Button btnLoad;

  @NonNull
  public final Button btnRender;

  @NonNull
  public final Button btnTest;

  @NonNull
  public final EditText etInput;

  /**
   * Looked up by id only; nothing is bound to it.
   */
  @NonNull
  public final FrameLayout fraContainer;

  @NonNull
  public final TitlebarLayout titleBar;

  /**
   * The last listener passed to setListener, possibly null; one instance serves all three buttons
   * and the title bar.
   */
  @Bindable
  protected View.OnClickListener mListener;

  /**
   * Each field is final and assigned once, from views the subclass has located in the inflated
   * tree.
   */
  protected ActivityMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnLoad,
      Button btnRender,
      Button btnTest,
      EditText etInput,
      FrameLayout fraContainer,
      TitlebarLayout titleBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnLoad = btnLoad;
    this.btnRender = btnRender;
    this.btnTest = btnTest;
    this.etInput = etInput;
    this.fraContainer = fraContainer;
    this.titleBar = titleBar;
  }

  /**
   * The listener is set on the three buttons and passed to the title bar.
   */
  public abstract void setListener(@Nullable View.OnClickListener listener);

  @Nullable
  public View.OnClickListener getListener() {
    return mListener;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only supplies layout parameters, and the caller must add the
    // returned root view.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityMainBinding>inflateInternal(inflater, R.layout.activity_main, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Without a parent, the root view gets no container layout parameters and is left unattached.
    return ViewDataBinding.<ActivityMainBinding>inflateInternal(inflater, R.layout.activity_main, null, false, component);
  }

  public static ActivityMainBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use {@link DataBindingUtil#bind(Object, View, int)}
   */
  @Deprecated
  public static ActivityMainBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityMainBinding)bind(component, view, R.layout.activity_main);
  }
}

/*
 * Declares the typed view handle for the web page screen: a progress bar, the title bar, the
 * MyTbsWebView and a bindable click listener. It also provides static factories that inflate
 * R.layout.activity_web or bind an existing view. Only the title bar takes part in binding, and
 * the concrete subclass forwards the listener to it on rebind. Every factory ends in
 * ViewDataBinding.inflateInternal or bind with this layout id, using the default component when
 * none is passed.
 */
package com.daldania.lb.databinding;

import com.daldania.lb.R;
import com.daldania.lb.view.MyTbsWebView;
import com.daldania.lb.view.TitlebarLayout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for R.layout.activity_web with one bindable click listener.
 */
public abstract class ActivityWebBinding extends ViewDataBinding {
  /**
   * progressBar and webView are looked up by id only; nothing is bound to them.
   */
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TitlebarLayout titlebarLayout;

  @NonNull
  public final MyTbsWebView webView;

  /**
   * The last listener given to setListener, possibly null; getListener returns it unchanged.
   */
  @Bindable
  protected View.OnClickListener mListener;

  /**
   * All views are final and assigned once, from those the subclass located in the inflated tree.
   */
  protected ActivityWebBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ProgressBar progressBar,
      TitlebarLayout titlebarLayout,
      MyTbsWebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.progressBar = progressBar;
    this.titlebarLayout = titlebarLayout;
    this.webView = webView;
  }

  /**
   * The listener is passed to the title bar (its "listener" binding adapter).
   */
  public abstract void setListener(@Nullable View.OnClickListener listener);

  @Nullable
  public View.OnClickListener getListener() {
    return mListener;
  }

  @NonNull
  public static ActivityWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only provides layout parameters, and the caller adds the view.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityWebBinding>inflateInternal(inflater, R.layout.activity_web, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityWebBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is passed, so the root view is unattached and has no container layout parameters.
    return ViewDataBinding.<ActivityWebBinding>inflateInternal(inflater, R.layout.activity_web, null, false, component);
  }

  public static ActivityWebBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use {@link DataBindingUtil#bind(Object, View, int)}
   */
  @Deprecated
  public static ActivityWebBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityWebBinding)bind(component, view, R.layout.activity_web);
  }
}

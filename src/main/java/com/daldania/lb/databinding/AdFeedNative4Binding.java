/*
 * Wraps the views of the ad_feed_native4 layout together with one bindable FeedInfo. Every static
 * inflate and bind overload ends in the binding library's inflateInternal or bind with
 * R.layout.ad_feed_native4, and the library builds the concrete subclass that fills the view
 * fields. Callers inflate or bind first, then call setFlowInfo. The subclass stores the value in
 * mFlowInfo and schedules the view update, so getFlowInfo reports the last value set rather than
 * what is on screen.
 */
package com.daldania.lb.databinding;

import com.daldania.lb.R;
import com.elneren.get.model.FeedInfo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for R.layout.ad_feed_native4, the game host's banner strip, with the bindable feed info.
 */
public abstract class AdFeedNative4Binding extends ViewDataBinding {
  @NonNull
  public final TextView btnDownload;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvTitle;

  /**
   * Written only by the subclass setter, before the rebind is requested; null is allowed and shows
   * an empty card with the default button text.
   */
  @Bindable
  protected FeedInfo mFlowInfo;

  /**
   * The view arguments arrive already resolved from the mapped layout slots, and _localFieldCount
   * goes straight to ViewDataBinding to size its observable-field tracking.
   */
  protected AdFeedNative4Binding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btnDownload, ImageView ivClose, ImageView ivLogo, TextView tvDesc, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnDownload = btnDownload;
    this.ivClose = ivClose;
    this.ivLogo = ivLogo;
    this.tvDesc = tvDesc;
    this.tvTitle = tvTitle;
  }

  public abstract void setFlowInfo(@Nullable FeedInfo flowInfo);

  /**
   * Returns whatever setFlowInfo last stored, or null before any call, even if the views have not
   * been rebound yet.
   */
  @Nullable
  public FeedInfo getFlowInfo() {
    return mFlowInfo;
  }

  /**
   * Uses the process-wide default binding component; with attachToRoot false, root only lends its
   * layout parameters, as LayoutInflater does.
   */
  @NonNull
  public static AdFeedNative4Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AdFeedNative4Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<AdFeedNative4Binding>inflateInternal(inflater, R.layout.ad_feed_native4, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the root view gets no layout parameters until it is added
   * somewhere.
   */
  @NonNull
  public static AdFeedNative4Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AdFeedNative4Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<AdFeedNative4Binding>inflateInternal(inflater, R.layout.ad_feed_native4, null, false, component);
  }

  /**
   * Wraps a view that was already inflated from ad_feed_native4, reusing its binding when one is
   * stored on it.
   */
  public static AdFeedNative4Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use {@link DataBindingUtil#bind(Object, View, int)}
   */
  @Deprecated
  public static AdFeedNative4Binding bind(@NonNull View view, @Nullable Object component) {
    return (AdFeedNative4Binding)bind(component, view, R.layout.ad_feed_native4);
  }
}

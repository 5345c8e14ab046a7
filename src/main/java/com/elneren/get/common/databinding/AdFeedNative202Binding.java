/*
 * Base data binding for layout ad_feed_native202, with the same view fields and bindable FeedInfo
 * as the 201 binding. Every inflate overload resolves to ViewDataBinding.inflateInternal with the
 * 202 layout id, and bind wraps a root that is already inflated; the overloads without a component
 * use DataBindingUtil's default component. setFlowInfo is abstract, and a concrete subclass
 * decides how the info reaches the views.
 */
package com.elneren.get.common.databinding;

import com.elneren.get.common.R;
import com.elneren.get.model.FeedInfo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for R.layout.ad_feed_native202: the ad's views and the bindable feed info (flowInfo).
 */
public abstract class AdFeedNative202Binding extends ViewDataBinding {
  @NonNull
  public final TextView btnDownload;

  @NonNull
  public final FrameLayout fraContainer;

  @NonNull
  public final ImageView imgPoster;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvTitle;

  @Bindable
  protected FeedInfo mFlowInfo;

  /**
   * The subclass resolves the views from the inflated layout and passes them in; _localFieldCount
   * tells ViewDataBinding how many fields are observed.
   */
  protected AdFeedNative202Binding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btnDownload, FrameLayout fraContainer, ImageView imgPoster, ImageView ivClose, ImageView ivLogo, TextView tvCancel, TextView tvDesc, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnDownload = btnDownload;
    this.fraContainer = fraContainer;
    this.imgPoster = imgPoster;
    this.ivClose = ivClose;
    this.ivLogo = ivLogo;
    this.tvCancel = tvCancel;
    this.tvDesc = tvDesc;
    this.tvTitle = tvTitle;
  }

  /**
   * Shows the feed info's title, description, button text and logo.
   */
  public abstract void setFlowInfo(@Nullable FeedInfo flowInfo);

  @Nullable
  public FeedInfo getFlowInfo() {
    // Returns the last info set, or null before the first setFlowInfo.
    return mFlowInfo;
  }

  @NonNull
  public static AdFeedNative202Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated view is added to root; root may be null only when
    // attachToRoot is false.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AdFeedNative202Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<AdFeedNative202Binding>inflateInternal(inflater, R.layout.ad_feed_native202, root, attachToRoot, component);
  }

  @NonNull
  public static AdFeedNative202Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates the layout without a parent and without attaching it anywhere.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AdFeedNative202Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<AdFeedNative202Binding>inflateInternal(inflater, R.layout.ad_feed_native202, null, false, component);
  }

  public static AdFeedNative202Binding bind(@NonNull View view) {
    // The view must be the root of an ad_feed_native202 layout that is already inflated.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use {@link DataBindingUtil#bind(Object, View, int)}
   */
  @Deprecated
  public static AdFeedNative202Binding bind(@NonNull View view, @Nullable Object component) {
    // The generic bind returns the binding for this layout id, which is cast to this type.
    return (AdFeedNative202Binding)bind(component, view, R.layout.ad_feed_native202);
  }
}

/*
 * Wraps the title bar views and two independent bindable values, a TitlebarModel for content and
 * styling and one click listener for the buttons. The static inflate and bind overloads all pass
 * R.layout.title_bar to the binding library, which builds the concrete subclass. The two setters
 * are separate so that a caller can change the listener without rewriting the text and icons, and
 * the other way round. The getters return the stored values, which the views show only after the
 * next pass.
 */
package com.daldania.lb.databinding;

import com.daldania.lb.R;
import com.daldania.lb.model.TitlebarModel;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for R.layout.title_bar: shows a TitlebarModel; one click listener for its buttons.
 */
public abstract class TitleBarBinding extends ViewDataBinding {
  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final TextView btnClose;

  @NonNull
  public final RelativeLayout rlTitleBar;

  @NonNull
  public final TextView tvRight;

  @NonNull
  public final TextView tvTitle;

  /**
   * Null is allowed; on the next pass the bar then shows no title, a zero icon id and hides the
   * close button and right text.
   */
  @Bindable
  protected TitlebarModel mTitlebarModel;

  /**
   * Kept apart from the model; null removes click handling from back, close and right text on the
   * next pass.
   */
  @Bindable
  protected View.OnClickListener mListener;

  /**
   * View arguments come from fixed slots of the mapped layout array, including rlTitleBar, which
   * is found by id.
   */
  protected TitleBarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView btnBack,
      TextView btnClose,
      RelativeLayout rlTitleBar,
      TextView tvRight,
      TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnBack = btnBack;
    this.btnClose = btnClose;
    this.rlTitleBar = rlTitleBar;
    this.tvRight = tvRight;
    this.tvTitle = tvTitle;
  }

  /**
   * Title, colours, back icon, close button, right text of the bar.
   */
  public abstract void setTitlebarModel(@Nullable TitlebarModel titlebarModel);

  /**
   * Last value given to setTitlebarModel, or null if it was never called.
   */
  @Nullable
  public TitlebarModel getTitlebarModel() {
    return mTitlebarModel;
  }

  /**
   * The listener is set on btnBack, btnClose and tvRight.
   */
  public abstract void setListener(@Nullable View.OnClickListener listener);

  /**
   * Last listener given to setListener; it may not have reached the views yet.
   */
  @Nullable
  public View.OnClickListener getListener() {
    return mListener;
  }

  /**
   * Uses the default binding component; root only provides layout parameters unless attachToRoot
   * is true.
   */
  @NonNull
  public static TitleBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static TitleBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<TitleBarBinding>inflateInternal(inflater, R.layout.title_bar, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the root has no layout parameters until it is added to one.
   */
  @NonNull
  public static TitleBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static TitleBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<TitleBarBinding>inflateInternal(inflater, R.layout.title_bar, null, false, component);
  }

  /**
   * Wraps an already inflated title_bar view, reusing the binding stored on it if present.
   */
  public static TitleBarBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use {@link DataBindingUtil#bind(Object, View, int)}
   */
  @Deprecated
  public static TitleBarBinding bind(@NonNull View view, @Nullable Object component) {
    return (TitleBarBinding)bind(component, view, R.layout.title_bar);
  }
}

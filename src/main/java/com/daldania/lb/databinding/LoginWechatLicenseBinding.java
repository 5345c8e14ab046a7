/*
 * Wraps the four text views of the login_wechat_license layout and one shared click listener. All
 * inflate and bind overloads hand R.layout.login_wechat_license to the binding library, which
 * creates the concrete subclass. Callers inflate and then call setListener. The subclass keeps the
 * listener and attaches a forwarding wrapper to all four views on its next pass, so a single
 * listener has to tell the views apart, for example by id.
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
 * Binding for R.layout.login_wechat_license with one bindable click listener.
 */
public abstract class LoginWechatLicenseBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvAgree;

  @NonNull
  public final TextView tvRefuse;

  @NonNull
  public final TextView tvXieyi;

  @NonNull
  public final TextView tvYinsi;

  /**
   * Stored by the subclass setter before a rebind is requested; null removes the click handling
   * from all four views on the next pass.
   */
  @Bindable
  protected View.OnClickListener mListener;

  /**
   * Each view argument is a fixed slot of the mapped layout array supplied by the subclass.
   */
  protected LoginWechatLicenseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvAgree,
      TextView tvRefuse,
      TextView tvXieyi,
      TextView tvYinsi) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvAgree = tvAgree;
    this.tvRefuse = tvRefuse;
    this.tvXieyi = tvXieyi;
    this.tvYinsi = tvYinsi;
  }

  /**
   * The listener is set on tvXieyi, tvYinsi, tvRefuse and tvAgree.
   */
  public abstract void setListener(@Nullable View.OnClickListener listener);

  /**
   * Reports the listener last given to setListener, whether or not a pass has applied it yet.
   */
  @Nullable
  public View.OnClickListener getListener() {
    return mListener;
  }

  /**
   * Uses the default binding component; root gives layout parameters, and it becomes the parent
   * only when attachToRoot is true.
   */
  @NonNull
  public static LoginWechatLicenseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LoginWechatLicenseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LoginWechatLicenseBinding>inflateInternal(inflater, R.layout.login_wechat_license, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so no layout parameters are applied to the root.
   */
  @NonNull
  public static LoginWechatLicenseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LoginWechatLicenseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LoginWechatLicenseBinding>inflateInternal(inflater, R.layout.login_wechat_license, null, false, component);
  }

  /**
   * Wraps a view already inflated from login_wechat_license, reusing an existing binding on it if
   * present.
   */
  public static LoginWechatLicenseBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use {@link DataBindingUtil#bind(Object, View, int)}
   */
  @Deprecated
  public static LoginWechatLicenseBinding bind(@NonNull View view, @Nullable Object component) {
    return (LoginWechatLicenseBinding)bind(component, view, R.layout.login_wechat_license);
  }
}

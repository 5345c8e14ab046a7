/*
 * Wraps the views of the dialog_use_premise2 layout and one bindable click listener. All inflate
 * and bind overloads pass R.layout.dialog_use_premise2 to the binding library, which builds the
 * concrete subclass. After inflating, callers hand over a listener with setListener. The subclass
 * stores it and attaches a forwarding wrapper to the clickable text views on the next pass. The
 * checkbox and the two content texts are exposed as fields for the caller to read or fill.
 */
package com.daldania.lb.databinding;

import com.daldania.lb.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for R.layout.dialog_use_premise2 (consent dialog) with one bindable click listener.
 */
public abstract class DialogUsePremise2Binding extends ViewDataBinding {
  @NonNull
  public final CheckBox cbAgreement;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvDesc2;

  @NonNull
  public final TextView tvDisagree;

  @NonNull
  public final TextView tvSureAgreement;

  /**
   * Set only through setListener. A null value leaves the two text views with no click listener
   * after the next pass.
   */
  @Bindable
  protected View.OnClickListener mListener;

  /**
   * The view arguments come from fixed slots of the mapped layout array that the subclass builds.
   */
  protected DialogUsePremise2Binding(Object _bindingComponent, View _root, int _localFieldCount,
      CheckBox cbAgreement,
      TextView tvContent,
      TextView tvDesc2,
      TextView tvDisagree,
      TextView tvSureAgreement) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cbAgreement = cbAgreement;
    this.tvContent = tvContent;
    this.tvDesc2 = tvDesc2;
    this.tvDisagree = tvDisagree;
    this.tvSureAgreement = tvSureAgreement;
  }

  /**
   * The listener is set on tvDisagree and tvSureAgreement.
   */
  public abstract void setListener(@Nullable View.OnClickListener listener);

  /**
   * Returns the listener last passed to setListener, which may not be attached yet if no pass has
   * run since.
   */
  @Nullable
  public View.OnClickListener getListener() {
    return mListener;
  }

  /**
   * Uses the default binding component; root only supplies layout parameters unless attachToRoot
   * is true.
   */
  @NonNull
  public static DialogUsePremise2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogUsePremise2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogUsePremise2Binding>inflateInternal(inflater, R.layout.dialog_use_premise2, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent, so the root view has no layout parameters yet.
   */
  @NonNull
  public static DialogUsePremise2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogUsePremise2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogUsePremise2Binding>inflateInternal(inflater, R.layout.dialog_use_premise2, null, false, component);
  }

  /**
   * Wraps an already inflated dialog_use_premise2 view, reusing the binding stored on it if there
   * is one.
   */
  public static DialogUsePremise2Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use {@link DataBindingUtil#bind(Object, View, int)}
   */
  @Deprecated
  public static DialogUsePremise2Binding bind(@NonNull View view, @Nullable Object component) {
    return (DialogUsePremise2Binding)bind(component, view, R.layout.dialog_use_premise2);
  }
}

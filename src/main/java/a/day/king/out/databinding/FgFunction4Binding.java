/*
 * Abstract binding for fg_function_4, which has the ivCover image on top of the views of
 * fg_function_3. It keeps seven views in public fields plus the bindable listener. Its inflate and
 * bind helpers resolve R.layout.fg_function_4 through ViewDataBinding, so the mapper supplies the
 * concrete class.
 */
package a.day.king.out.databinding;

import a.day.king.out.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for R.layout.fg_function_4 with seven named views and one bindable click listener.
 */
public abstract class FgFunction4Binding extends ViewDataBinding {
  @NonNull
  public final LinearLayout clickView;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final ImageView ivDialogClose;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvTimeDown;

  @NonNull
  public final TextView tvTimerCountdown;

  @NonNull
  public final TextView tvTitle;

  /**
   * Set by the subclass's setListener and returned unchanged by getListener.
   */
  @Bindable
  protected View.OnClickListener mListener;

  /**
   * The fields are filled in the constructor's parameter order, and the subclass supplies those
   * views from its binding slots.
   */
  protected FgFunction4Binding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout clickView, ImageView ivCover, ImageView ivDialogClose, TextView tvDesc, TextView tvTimeDown, TextView tvTimerCountdown, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clickView = clickView;
    this.ivCover = ivCover;
    this.ivDialogClose = ivDialogClose;
    this.tvDesc = tvDesc;
    this.tvTimeDown = tvTimeDown;
    this.tvTimerCountdown = tvTimerCountdown;
    this.tvTitle = tvTitle;
  }

  /**
   * The listener is set on clickView, ivDialogClose and tvTimeDown; passing null removes it from
   * all three.
   */
  public abstract void setListener(@Nullable View.OnClickListener listener);

  @Nullable
  public View.OnClickListener getListener() {
    // Returns null before any listener is set.
    return mListener;
  }

  @NonNull
  public static FgFunction4Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default component held by DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FgFunction4Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FgFunction4Binding>inflateInternal(inflater, R.layout.fg_function_4, root, attachToRoot, component);
  }

  @NonNull
  public static FgFunction4Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FgFunction4Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Without a parent, the layout params declared on the root in XML are dropped, and the view is
    // not attached.
    return ViewDataBinding.<FgFunction4Binding>inflateInternal(inflater, R.layout.fg_function_4, null, false, component);
  }

  public static FgFunction4Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use {@link DataBindingUtil#bind(Object, View, int)}
   */
  @Deprecated
  public static FgFunction4Binding bind(@NonNull View view, @Nullable Object component) {
    // The view's tag must read "layout/fg_function_4_0", or the mapper throws
    // IllegalArgumentException.
    return (FgFunction4Binding)bind(component, view, R.layout.fg_function_4);
  }
}

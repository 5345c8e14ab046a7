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
 * Binding for R.layout.fg_function_2 with nine named views and one bindable click listener.
 */
public abstract class FgFunction2Binding extends ViewDataBinding {
  @NonNull
  public final LinearLayout clickView;

  @NonNull
  public final ImageView ivDialogClose;

  @NonNull
  public final ImageView ivImg;

  @NonNull
  public final ImageView ivImgJiangli;

  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView text2;

  @NonNull
  public final TextView tvNumJiangli;

  @NonNull
  public final TextView tvTimeDown;

  @NonNull
  public final TextView tvTimerCountdown;

  @Bindable
  protected View.OnClickListener mListener;

  protected FgFunction2Binding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout clickView, ImageView ivDialogClose, ImageView ivImg, ImageView ivImgJiangli,
      TextView text1, TextView text2, TextView tvNumJiangli, TextView tvTimeDown,
      TextView tvTimerCountdown) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clickView = clickView;
    this.ivDialogClose = ivDialogClose;
    this.ivImg = ivImg;
    this.ivImgJiangli = ivImgJiangli;
    this.text1 = text1;
    this.text2 = text2;
    this.tvNumJiangli = tvNumJiangli;
    this.tvTimeDown = tvTimeDown;
    this.tvTimerCountdown = tvTimerCountdown;
  }

  /**
   * The implementing class stores the listener and schedules a rebind that attaches it to the
   * views.
   */
  public abstract void setListener(@Nullable View.OnClickListener listener);

  @Nullable
  public View.OnClickListener getListener() {
    return mListener;
  }

  /**
   * attachToRoot is passed straight to the inflater; when it is true the view is added to root.
   */
  @NonNull
  public static FgFunction2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FgFunction2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FgFunction2Binding>inflateInternal(inflater, R.layout.fg_function_2, root, attachToRoot, component);
  }

  @NonNull
  public static FgFunction2Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so layout params from a parent are not applied to the root view.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FgFunction2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FgFunction2Binding>inflateInternal(inflater, R.layout.fg_function_2, null, false, component);
  }

  /**
   * view must be the root of an fg_function_2 layout, because the result is cast to this type.
   */
  public static FgFunction2Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use {@link DataBindingUtil#bind(Object, View, int)}
   */
  @Deprecated
  public static FgFunction2Binding bind(@NonNull View view, @Nullable Object component) {
    return (FgFunction2Binding)bind(component, view, R.layout.fg_function_2);
  }
}

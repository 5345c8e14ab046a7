package a.day.king.out.databinding;

import a.day.king.out.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for R.layout.fg_content; relContent is the only view it exposes.
 */
public abstract class FgContentBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout relContent;

  protected FgContentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout relContent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.relContent = relContent;
  }

  /**
   * attachToRoot is passed straight to the inflater; when it is true the view is added to root.
   */
  @NonNull
  public static FgContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FgContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FgContentBinding>inflateInternal(inflater, R.layout.fg_content, root, attachToRoot, component);
  }

  @NonNull
  public static FgContentBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes null as the parent, so layout params from a parent are not applied to the root view.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FgContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FgContentBinding>inflateInternal(inflater, R.layout.fg_content, null, false, component);
  }

  /**
   * view must be the root of an fg_content layout, because the cast at the end expects that
   * binding type.
   */
  public static FgContentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use {@link DataBindingUtil#bind(Object, View, int)}
   */
  @Deprecated
  public static FgContentBinding bind(@NonNull View view, @Nullable Object component) {
    return (FgContentBinding)bind(component, view, R.layout.fg_content);
  }
}

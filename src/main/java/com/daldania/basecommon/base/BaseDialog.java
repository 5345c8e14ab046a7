/*
 * Holds an android Dialog whose content is a data-binding view, with show, dismiss and isShowing
 * that do nothing when repeated or when the dialog cannot be shown. The constructor calls
 * initContentView and isOutSideCancel before a subclass's own field initializers run, so overrides
 * of either must not read subclass fields. Subclasses that set this object as a click listener in
 * their layout handle clicks by overriding onClick.
 */
package com.daldania.basecommon.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

/**
 * Dialog built from a data-binding layout. The constructor inflates initContentView() into
 * binding and puts its root into mDialog, so subclasses can use binding and mDialog right after
 * super(context). Clicks that the layout routes to this object arrive in onClick.
 */
public abstract class BaseDialog<VDB extends ViewDataBinding> implements View.OnClickListener {

    protected VDB binding;
    protected Context mContext;
    protected Dialog mDialog;

    public BaseDialog(Context context) {
        mContext = context;
        // The layout must be a data-binding layout, since the binding comes from the mapper. With
        // a null parent, the root's XML layout parameters are not applied.
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), initContentView(), null, false);
        mDialog = new Dialog(context);
        // requestWindowFeature has to come before setContentView, because Android rejects window
        // features once content is set.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(binding.getRoot());
        Window window = mDialog.getWindow();
        if (window != null) {
            // The layout draws its own card; the window itself stays see-through.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // A dialog that must not close on an outside touch cannot be closed by Back either, so
        // it stays until one of its own buttons dismisses it.
        boolean cancel = isOutSideCancel();
        mDialog.setCancelable(cancel);
        mDialog.setCanceledOnTouchOutside(cancel);
    }

    /**
     * @return the layout resource of the dialog's content.
     */
    public abstract int initContentView();

    /**
     * @return whether a touch outside the dialog (or Back) closes it.
     */
    public boolean isOutSideCancel() {
        return true;
    }

    public void show() {
        // A non-Activity context skips the finishing check and goes straight to show.
        if (mContext instanceof Activity) {
            Activity activity = (Activity) mContext;
            // A finishing or destroyed activity has no window to show a dialog on.
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
        }
        // Calling show while the dialog is already open does nothing.
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    /**
     * Calling dismiss when the dialog is not showing does nothing.
     */
    public void dismiss() {
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    public boolean isShowing() {
        return mDialog.isShowing();
    }

    /**
     * Empty by default. Subclasses override it to handle clicks routed to this object.
     */
    @Override
    public void onClick(View v) {
    }
}

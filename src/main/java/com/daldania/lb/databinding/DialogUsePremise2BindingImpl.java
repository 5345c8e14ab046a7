/*
 * Connects one OnClickListener to the disagree and confirm text views of the consent dialog.
 * setListener stores the listener, raises bit 0x1 and requests a rebind; invalidateAll raises 0x2.
 * executeBindings clears the flags under the lock, and when the listener is non-null it puts it
 * into a cached OnClickListenerImpl, then sets that wrapper, or null, on both views. The wrapper
 * object is made once and reused, so later listener changes only swap the target it forwards to.
 */
package com.daldania.lb.databinding;

import com.daldania.lb.BR;
import com.daldania.lb.R;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class DialogUsePremise2BindingImpl extends DialogUsePremise2Binding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // These three views are found by id and take slots 3 to 5; the dialog does not bind them,
        // it only exposes them.
        sViewsWithIds.put(R.id.tv_content, 3);
        sViewsWithIds.put(R.id.cb_agreement, 4);
        sViewsWithIds.put(R.id.tv_desc2, 5);
    }

    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * Created on the first pass that has a non-null listener and kept for every later pass.
     */
    @Nullable
    private OnClickListenerImpl mListenerOnClickAndroidViewViewOnClickListener;

    public DialogUsePremise2BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private DialogUsePremise2BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots map as follows: cbAgreement 4, tvContent 3, tvDesc2 5, tvDisagree 1,
        // tvSureAgreement 2; slot 0 is the root.
        super(bindingComponent, root, 0
                , (android.widget.CheckBox) bindings[4]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[1]
                , (android.widget.TextView) bindings[2]
        );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Only the views found by binding tags have a tag to clear; the id-only views are left as
        // they are.
        this.tvDisagree.setTag(null);
        this.tvSureAgreement.setTag(null);
        setRootTag(root);
        // Puts the full-rebind bit in place so that the first pass sets the click listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.listener == variableId) {
            setListener((android.view.View.OnClickListener) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * The field is written before the bit so that the pass started by requestRebind sees the new
     * listener.
     */
    public void setListener(@Nullable android.view.View.OnClickListener Listener) {
        this.mListener = Listener;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.listener);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Stays null when the listener is null, so both views then have their click listener
        // removed.
        OnClickListenerImpl listenerOnClickAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener listener = mListener;

        if ((dirtyFlags & 0x3L) != 0 && listener != null) {
            listenerOnClickAndroidViewViewOnClickListener = mListenerOnClickAndroidViewViewOnClickListener;
            if (listenerOnClickAndroidViewViewOnClickListener == null) {
                listenerOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl();
                mListenerOnClickAndroidViewViewOnClickListener = listenerOnClickAndroidViewViewOnClickListener;
            }
            // setValue returns the same wrapper for a non-null listener, so the views keep one
            // listener object while the target inside it changes.
            listenerOnClickAndroidViewViewOnClickListener = listenerOnClickAndroidViewViewOnClickListener.setValue(listener);
        }
        // Either bit triggers this; setting a listener (0x1) or invalidating (0x2) both reach 0x1
        // & 0x3 or 0x2 & 0x3, which are non-zero.
        if ((dirtyFlags & 0x3L) != 0) {
            this.tvDisagree.setOnClickListener(listenerOnClickAndroidViewViewOnClickListener);
            this.tvSureAgreement.setOnClickListener(listenerOnClickAndroidViewViewOnClickListener);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener {
        /**
         * The listener that clicks are forwarded to; it is always non-null while this wrapper is
         * set on a view, because executeBindings only stores non-null values.
         */
        private android.view.View.OnClickListener value;

        /**
         * Returning null for a null value lets the caller set no listener at all, instead of a
         * wrapper whose onClick would have nothing to call.
         */
        public OnClickListenerImpl setValue(android.view.View.OnClickListener value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            this.value.onClick(arg0);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): listener
        flag 1 (0x2L): null
    flag mapping end*/

}

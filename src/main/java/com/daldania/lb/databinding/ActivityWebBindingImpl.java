/*
 * Implements the web screen binding. It resolves four view slots once and, in executeBindings,
 * hands the current click listener to TitlebarLayout.setBinding for the title bar. setListener
 * sets bit 0x1 and requests a rebind, and invalidateAll sets bit 0x2. executeBindings copies and
 * clears the mask under the lock before calling the adapter. No wrapper is used here, so the title
 * bar always receives the raw listener, null included.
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

public class ActivityWebBindingImpl extends ActivityWebBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.progress_bar, 2);
        // progress_bar and web_view have no binding expression and are found by id in slots 2 and
        // 3; slot 1 is the title bar and slot 0 the root.
        sViewsWithIds.put(R.id.web_view, 3);
    }

    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityWebBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ActivityWebBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.ProgressBar) bindings[2]
                , (com.daldania.lb.view.TitlebarLayout) bindings[1]
                , (com.daldania.lb.view.MyTbsWebView) bindings[3]
        );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.titlebarLayout.setTag(null);
        setRootTag(root);
        // Queues the first bind, so the title bar receives the listener, or null if none is set
        // yet.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x2 alone triggers a full refresh, since executeBindings tests the mask against
            // 0x3.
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

    public void setListener(@Nullable android.view.View.OnClickListener Listener) {
        this.mListener = Listener;
        synchronized (this) {
            // The bit is set under the lock before requestRebind, so the scheduled executeBindings
            // picks it up.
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
            // The mask is cleared in the same locked step that copies it, so a setListener
            // arriving afterwards sets a fresh bit and is not lost.
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener listener = mListener;

        if ((dirtyFlags & 0x3L) != 0) {
            // app:listener="@{listener}": TitlebarLayout's "listener" binding adapter.
            com.daldania.lb.view.TitlebarLayout.setBinding(this.titlebarLayout, listener);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): listener
        flag 1 (0x2L): null
    flag mapping end*/

}

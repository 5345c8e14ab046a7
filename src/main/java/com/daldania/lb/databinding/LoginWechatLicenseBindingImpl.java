/*
 * Sends clicks on the agree, refuse and two link text views to one listener. setListener stores
 * the listener, raises flag 0x1 and requests a rebind; invalidateAll raises 0x2. executeBindings
 * takes and clears the flags under the lock, puts a non-null listener into the cached
 * OnClickListenerImpl and sets that wrapper, or null, on all four views. The constructor runs
 * mapBindings first, because every view field is cast out of the array it returns.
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

public class LoginWechatLicenseBindingImpl extends LoginWechatLicenseBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // No view is found by id alone; every view in the array is located by its binding tag.
        sViewsWithIds = null;
    }

    /**
     * Slot 0 of the array, the root layout; it is kept only so its tag can be cleared.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * Made once, on the first pass that has a non-null listener, then reused so the four views
     * keep the same listener object.
     */
    @Nullable
    private OnClickListenerImpl mListenerOnClickAndroidViewViewOnClickListener;

    public LoginWechatLicenseBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: the root at 0 and the four text views at 1 to 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private LoginWechatLicenseBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots map as follows: tvAgree 4, tvRefuse 3, tvXieyi 1, tvYinsi 2.
        super(bindingComponent, root, 0
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[1]
                , (android.widget.TextView) bindings[2]
        );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // All four text views were found by binding tags, so each tag is cleared once mapping is
        // done.
        this.tvAgree.setTag(null);
        this.tvRefuse.setTag(null);
        this.tvXieyi.setTag(null);
        this.tvYinsi.setTag(null);
        setRootTag(root);
        // Sets the full-rebind bit so the first pass attaches the listener, or null, to the views.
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
     * The field is written before the flag so the scheduled pass reads the new listener.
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
        // Taking and clearing the flags together means a setListener call during this pass
        // schedules another pass rather than being dropped.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        OnClickListenerImpl listenerOnClickAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener listener = mListener;

        // A null listener skips the wrapper, so the local stays null and all four views lose their
        // click listener.
        if ((dirtyFlags & 0x3L) != 0 && listener != null) {
            listenerOnClickAndroidViewViewOnClickListener = mListenerOnClickAndroidViewViewOnClickListener;
            if (listenerOnClickAndroidViewViewOnClickListener == null) {
                listenerOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl();
                mListenerOnClickAndroidViewViewOnClickListener = listenerOnClickAndroidViewViewOnClickListener;
            }
            // Swaps the target and keeps the same wrapper object; for a non-null listener setValue
            // returns this.
            listenerOnClickAndroidViewViewOnClickListener = listenerOnClickAndroidViewViewOnClickListener.setValue(listener);
        }
        // Runs for either bit: 0x1 from setListener or 0x2 from invalidateAll both give a non-zero
        // result against 0x3.
        if ((dirtyFlags & 0x3L) != 0) {
            this.tvAgree.setOnClickListener(listenerOnClickAndroidViewViewOnClickListener);
            this.tvRefuse.setOnClickListener(listenerOnClickAndroidViewViewOnClickListener);
            this.tvXieyi.setOnClickListener(listenerOnClickAndroidViewViewOnClickListener);
            this.tvYinsi.setOnClickListener(listenerOnClickAndroidViewViewOnClickListener);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener {
        /**
         * Target of forwarded clicks; never null while the wrapper is attached, since only
         * non-null listeners are stored.
         */
        private android.view.View.OnClickListener value;

        /**
         * Returns null for a null value so the caller can remove listeners instead of attaching a
         * wrapper with nothing to forward to.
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

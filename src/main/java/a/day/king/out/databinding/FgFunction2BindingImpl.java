/*
 * Binds the fg_function_2 layout. The constructor maps the view tree into ten slots, hands them to
 * FgFunction2Binding and schedules a first full bind. setListener and setVariable mark the
 * listener dirty and request a rebind. executeBindings then puts one shared click wrapper on
 * clickView, ivDialogClose and tvTimeDown, and on a full bind it also starts the breathing
 * animation on clickView.
 */
package a.day.king.out.databinding;

import a.day.king.out.BR;
import a.day.king.out.R;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class FgFunction2BindingImpl extends FgFunction2Binding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Views that only have ids take slots 4 to 9, after the bound views at slots 0 to 3.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.iv_img, 4);
        sViewsWithIds.put(R.id.iv_img_jiangli, 5);
        sViewsWithIds.put(R.id.text1, 6);
        sViewsWithIds.put(R.id.text2, 7);
        sViewsWithIds.put(R.id.tv_num_jiangli, 8);
        sViewsWithIds.put(R.id.tv_timer_countdown, 9);
    }

    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @Nullable
    private OnClickListenerImpl mListenerOnClickAndroidViewViewOnClickListener;

    public FgFunction2BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 10 must cover the highest slot in sViewsWithIds, which is 9.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private FgFunction2BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must match the view type at that slot; if the layout moves a view to another
        // slot, this throws ClassCastException.
        super(bindingComponent, root, 0
                , (android.widget.LinearLayout) bindings[3]
                , (android.widget.ImageView) bindings[1]
                , (android.widget.ImageView) bindings[4]
                , (android.widget.ImageView) bindings[5]
                , (android.widget.TextView) bindings[6]
                , (android.widget.TextView) bindings[7]
                , (android.widget.TextView) bindings[8]
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[9]
        );
        // Tags on the mapped views are cleared, and setRootTag then stores this binding on the
        // root so DataBindingUtil.getBinding can find it later.
        this.clickView.setTag(null);
        this.ivDialogClose.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvTimeDown.setTag(null);
        setRootTag(root);
        // Replaces the all-bits-set initial flags with 0x2, so the first pass binds the listener
        // and starts the animation.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 means a full rebind and 0x1 means the listener changed; setListener sets 0x1.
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

    /**
     * Returns false for any id other than BR.listener, so callers can tell an unknown variable
     * from one that was set.
     */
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
        // The lock guards the flags against the read-and-clear in executeBindings.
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
        // The flags are read and cleared together under the lock, so a setListener call during the
        // bind sets fresh bits and gets another pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        OnClickListenerImpl listenerOnClickAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener listener = mListener;

        // One OnClickListenerImpl is made on first need and reused; only its target changes.
        if ((dirtyFlags & 0x3L) != 0 && listener != null) {
            listenerOnClickAndroidViewViewOnClickListener = mListenerOnClickAndroidViewViewOnClickListener;
            if (listenerOnClickAndroidViewViewOnClickListener == null) {
                listenerOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl();
                mListenerOnClickAndroidViewViewOnClickListener = listenerOnClickAndroidViewViewOnClickListener;
            }
            listenerOnClickAndroidViewViewOnClickListener = listenerOnClickAndroidViewViewOnClickListener.setValue(listener);
        }
        // With a null listener the wrapper variable stays null, so all three views lose their
        // click listener.
        if ((dirtyFlags & 0x3L) != 0) {
            this.clickView.setOnClickListener(listenerOnClickAndroidViewViewOnClickListener);
            this.ivDialogClose.setOnClickListener(listenerOnClickAndroidViewViewOnClickListener);
            this.tvTimeDown.setOnClickListener(listenerOnClickAndroidViewViewOnClickListener);
        }
        // Runs only on a full rebind, so setting a listener later does not restart the animation.
        if ((dirtyFlags & 0x2L) != 0) {
            a.day.king.out.utils.OutBindingAdapter.breatheAnim(this.clickView, 800L);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener {
        private android.view.View.OnClickListener value;

        public OnClickListenerImpl setValue(android.view.View.OnClickListener value) {
            this.value = value;
            // Returning null for a null target lets the caller pass the result straight to
            // setOnClickListener.
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            // value is never null while this wrapper is attached, because setValue returns null
            // instead of this for a null target.
            this.value.onClick(arg0);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

}

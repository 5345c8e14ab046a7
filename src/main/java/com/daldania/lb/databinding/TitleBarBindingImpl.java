/*
 * Shows a TitlebarModel in the title bar and sends button clicks to one listener, each tracked by
 * its own dirty bit. setTitlebarModel raises 0x1, setListener raises 0x2 and invalidateAll sets
 * 0x4, and every change goes through requestRebind. executeBindings takes and clears the flags,
 * then checks model views against mask 0x5 and listener views against 0x6, so changing one value
 * never rewrites the other's views. Model fields become text, colours, typeface, gravity and
 * visibility; the listener is wrapped in a cached OnClickListenerImpl shared by three views.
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

public class TitleBarBindingImpl extends TitleBarBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // The inner RelativeLayout has only an id and takes slot 5; it is exposed but never bound.
        sViewsWithIds.put(R.id.rl_title_bar, 5);
    }

    /**
     * Slot 0, the outer root RelativeLayout, separate from rlTitleBar; it is kept only to clear
     * its tag.
     */
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    /**
     * Reused across passes so the three buttons keep one listener object while its target changes.
     */
    @Nullable
    private OnClickListenerImpl mListenerOnClickAndroidViewViewOnClickListener;

    public TitleBarBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private TitleBarBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots map as follows: btnBack 1, btnClose 2, rlTitleBar 5, tvRight 3, tvTitle 4.
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[1]
                , (android.widget.TextView) bindings[2]
                , (android.widget.RelativeLayout) bindings[5]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[4]
        );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Clears the binding tags of the bound views; rlTitleBar was found by id and keeps its
        // tag.
        this.btnBack.setTag(null);
        this.btnClose.setTag(null);
        this.tvRight.setTag(null);
        this.tvTitle.setTag(null);
        setRootTag(root);
        // Sets the full-rebind bit 0x4, which passes both masks, so the first pass writes the
        // model views and the listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x4 is chosen because it is inside both 0x5 and 0x6, so one bit triggers every
            // group of views.
            mDirtyFlags = 0x4L;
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
     * Two ids are accepted; any other id returns false and leaves the flags alone.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.titlebarModel == variableId) {
            setTitlebarModel((com.daldania.lb.model.TitlebarModel) variable);
        } else if (BR.listener == variableId) {
            setListener((android.view.View.OnClickListener) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Writes the field before raising 0x1 so the scheduled pass reads the new model.
     */
    public void setTitlebarModel(@Nullable com.daldania.lb.model.TitlebarModel TitlebarModel) {
        this.mTitlebarModel = TitlebarModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.titlebarModel);
        super.requestRebind();
    }

    /**
     * Writes the field before raising 0x2; since 0x2 is outside the 0x5 mask, the model views are
     * not touched on that pass.
     */
    public void setListener(@Nullable android.view.View.OnClickListener Listener) {
        this.mListener = Listener;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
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
        // Takes and clears the flags in one locked step, so a setter that runs during the pass
        // raises its bit again and causes a new pass.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.daldania.lb.model.TitlebarModel titlebarModel = mTitlebarModel;
        OnClickListenerImpl listenerOnClickAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener listener = mListener;
        java.lang.String titlebarModelTitle = null;
        boolean titlebarModelTitleBold = false;
        int titlebarModelTitleTextColor = 0;
        int titlebarModelLeftRes = 0;
        boolean titlebarModelIsCloseShow = false;
        boolean titlebarModelIsCenter = false;
        java.lang.String titlebarModelRightText = null;
        int titlebarModelRightTextColor = 0;
        int titlebarModelIsCloseShowViewVISIBLEViewGONE = android.view.View.GONE;
        int titlebarModelRightTextEmptyViewGONEViewVISIBLE = android.view.View.GONE;

        // Mask 0x5 covers the model bit and the full bit; for example, after only setListener the
        // flags are 0x2, 0x2 & 0x5 is 0, and this block is skipped.
        if ((dirtyFlags & 0x5L) != 0) {
            // A null model leaves every default: null texts, colour 0, icon id 0 and both flags
            // false.
            if (titlebarModel != null) {
                titlebarModelTitle = titlebarModel.title;
                titlebarModelTitleBold = titlebarModel.titleBold;
                titlebarModelTitleTextColor = titlebarModel.titleTextColor;
                titlebarModelLeftRes = titlebarModel.leftRes;
                titlebarModelIsCloseShow = titlebarModel.isCloseShow;
                titlebarModelIsCenter = titlebarModel.isCenter;
                titlebarModelRightText = titlebarModel.rightText;
                titlebarModelRightTextColor = titlebarModel.rightTextColor;
            }
            // The close button is VISIBLE only when isCloseShow is true; a null model gives false
            // and therefore GONE.
            titlebarModelIsCloseShowViewVISIBLEViewGONE = titlebarModelIsCloseShow ? android.view.View.VISIBLE : android.view.View.GONE;
            // A null or zero-length right text hides tvRight; any other text shows it.
            titlebarModelRightTextEmptyViewGONEViewVISIBLE = android.text.TextUtils.isEmpty(titlebarModelRightText) ? android.view.View.GONE : android.view.View.VISIBLE;
        }
        // Mask 0x6 covers the listener bit and the full bit; after only setTitlebarModel the flags
        // are 0x1, 0x1 & 0x6 is 0, and the wrapper is not touched.
        if ((dirtyFlags & 0x6L) != 0 && listener != null) {
            listenerOnClickAndroidViewViewOnClickListener = mListenerOnClickAndroidViewViewOnClickListener;
            if (listenerOnClickAndroidViewViewOnClickListener == null) {
                listenerOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl();
                mListenerOnClickAndroidViewViewOnClickListener = listenerOnClickAndroidViewViewOnClickListener;
            }
            // For a non-null listener setValue returns the same cached wrapper; with a null
            // listener this is skipped and the local stays null.
            listenerOnClickAndroidViewViewOnClickListener = listenerOnClickAndroidViewViewOnClickListener.setValue(listener);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            this.btnBack.setImageResource(titlebarModelLeftRes);
            this.btnClose.setVisibility(titlebarModelIsCloseShowViewVISIBLEViewGONE);
            this.tvRight.setText(titlebarModelRightText);
            // A colour of 0 is fully transparent in ARGB, which is the value set when the model is
            // null.
            this.tvRight.setTextColor(titlebarModelRightTextColor);
            this.tvRight.setVisibility(titlebarModelRightTextEmptyViewGONEViewVISIBLE);
            this.tvTitle.setText(titlebarModelTitle);
            this.tvTitle.setTextColor(titlebarModelTitleTextColor);
            // Passing a null typeface with a style makes the view use the default family in bold
            // or normal.
            this.tvTitle.setTypeface(null, titlebarModelTitleBold ? android.graphics.Typeface.BOLD : android.graphics.Typeface.NORMAL);
            // isCenter true centres the title both ways; false aligns it to the start edge,
            // centred vertically.
            this.tvTitle.setGravity(titlebarModelIsCenter ? android.view.Gravity.CENTER : (android.view.Gravity.START | android.view.Gravity.CENTER_VERTICAL));
        }
        // Either bit in 0x6 sets the wrapper, or null, on all three buttons, so the close button
        // and right text keep their listener even while hidden.
        if ((dirtyFlags & 0x6L) != 0) {
            this.btnBack.setOnClickListener(listenerOnClickAndroidViewViewOnClickListener);
            this.btnClose.setOnClickListener(listenerOnClickAndroidViewViewOnClickListener);
            this.tvRight.setOnClickListener(listenerOnClickAndroidViewViewOnClickListener);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener {
        /**
         * The forwarding target; only non-null listeners are stored, so it is never null while the
         * wrapper is attached.
         */
        private android.view.View.OnClickListener value;

        /**
         * Returning null for a null value lets the views be given no listener rather than a
         * wrapper with nothing to call.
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
        flag 0 (0x1L): titlebarModel
        flag 1 (0x2L): listener
        flag 2 (0x4L): null
    flag mapping end*/

}

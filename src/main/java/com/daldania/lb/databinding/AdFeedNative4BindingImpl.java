/*
 * Fills the ad card views from the FeedInfo stored in mFlowInfo and keeps them in step with it. A
 * single long, mDirtyFlags, records which work is pending, and every read or write of it is under
 * the object's lock. setFlowInfo and invalidateAll set a bit and call requestRebind, which leads
 * the library to executeBindings later. executeBindings takes and clears the flags in one step,
 * reads the FeedInfo fields and then writes title, description, logo and button text. The
 * constructor has to run mapBindings first, because the view fields are cast out of the array it
 * returns.
 */
package com.daldania.lb.databinding;

import com.daldania.lb.R;
import com.daldania.lb.BR;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class AdFeedNative4BindingImpl extends AdFeedNative4Binding {

    /**
     * No layouts are included, so mapBindings has no nested bindings to create.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // The close button only has an id; it takes the slot after the four bound views.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.iv_close, 5);
    }

    /**
     * Slot 0 of the mapped array, the layout root; it is kept only so its tag can be cleared.
     */
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public AdFeedNative4BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 slots: the root (0), the bound views (1 to 4) and the close button (5).
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private AdFeedNative4BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Array positions pick the views: btnDownload is slot 4, ivClose 5, ivLogo 1, tvDesc 3 and
        // tvTitle 2. The count of 0 means no observable fields are tracked.
        super(bindingComponent, root, 0
                , (android.widget.TextView) bindings[4]
                , (android.widget.ImageView) bindings[5]
                , (android.widget.ImageView) bindings[1]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[2]
        );
        // Clears the tags that mapBindings used to find the bound views; ivClose is found by its
        // id and is left alone.
        this.btnDownload.setTag(null);
        this.ivLogo.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvDesc.setTag(null);
        this.tvTitle.setTag(null);
        // Stores this binding on the root so that a later bind on the same view can find it again.
        setRootTag(root);
        // Replaces the all-ones initial flags with the full-rebind bit, so the first pass writes
        // every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 means a full rebind and 0x1 means flowInfo changed.
            mDirtyFlags = 0x2L;
        }
        // Asks the library to run executeBindings later; several setter calls before that pass are
        // handled in one run.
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
     * Generic entry by BR id; any id other than flowInfo returns false and changes nothing, and a
     * value of the wrong type fails at the cast.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.flowInfo == variableId) {
            setFlowInfo((com.elneren.get.model.FeedInfo) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Order matters: the field is set before the bit is raised, so the pass that the rebind
     * request triggers reads the new value.
     */
    public void setFlowInfo(@Nullable com.elneren.get.model.FeedInfo FlowInfo) {
        this.mFlowInfo = FlowInfo;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells property-change callbacks registered on this binding that flowInfo changed.
        notifyPropertyChanged(BR.flowInfo);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // There are no observable fields, so no change report ever triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Takes and clears the flags under the lock, so a setter that runs during this pass raises
        // a new bit and causes another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.elneren.get.model.FeedInfo flowInfo = mFlowInfo;
        java.lang.String flowInfoTitle = null;
        java.lang.String flowInfoDesc = null;
        java.lang.String flowInfoBtnText = null;
        java.lang.String flowInfoBtnTextOrDefault = null;
        int flowInfoLogoRes = 0;

        // The 0x3 mask accepts either bit; for example, after invalidateAll the flags are 0x2, 0x2
        // & 0x3 is 2, and all four views are written.
        if ((dirtyFlags & 0x3L) != 0) {
            // With a null FeedInfo, title and description stay null, the logo id stays 0, and the
            // button falls back to the string resource.
            if (flowInfo != null) {
                flowInfoTitle = flowInfo.title;
                flowInfoDesc = flowInfo.desc;
                flowInfoBtnText = flowInfo.btnText;
                flowInfoLogoRes = flowInfo.logoRes;
            }
            // The button keeps a word when the ad gives no button text.
            flowInfoBtnTextOrDefault = flowInfoBtnText == null
                    ? getRoot().getResources().getString(R.string.app_banner_btn) : flowInfoBtnText;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.btnDownload.setText(flowInfoBtnTextOrDefault);
            this.ivLogo.setImageResource(flowInfoLogoRes);
            this.tvDesc.setText(flowInfoDesc);
            this.tvTitle.setText(flowInfoTitle);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

}

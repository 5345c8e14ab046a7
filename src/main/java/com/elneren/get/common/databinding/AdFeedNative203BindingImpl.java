/*
 * Binds the ad_feed_native203 ad layout to one FeedInfo value. The constructor resolves nine view
 * slots, passes eight of them to AdFeedNative203Binding and marks a full rebind. setFlowInfo,
 * called directly or through setVariable, records the value and sets dirty bit 0x1. The
 * framework's later executeBindings pass copies title, description, button text and logo into the
 * views. All reads and writes of mDirtyFlags happen under the object's lock, because setters and
 * the rebind pass can run at different times.
 */
package com.elneren.get.common.databinding;

import com.elneren.get.common.BR;
import com.elneren.get.common.R;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class AdFeedNative203BindingImpl extends AdFeedNative203Binding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // With no included layouts, mapBindings fills only tagged views and the ids listed next.
        sIncludes = null;
        // Views that only have ids take the slots after the bound views (1 to 4).
        sViewsWithIds = new android.util.SparseIntArray();
        // Each index must agree with the cast on the same slot in the private constructor: 5 is
        // the FrameLayout, 6 and 7 are ImageViews and 8 is a TextView. If they disagree, the cast
        // throws or the wrong view is bound.
        sViewsWithIds.put(R.id.fra_container, 5);
        sViewsWithIds.put(R.id.img_poster, 6);
        sViewsWithIds.put(R.id.iv_close, 7);
        sViewsWithIds.put(R.id.tv_cancel, 8);
    }

    /**
     * The root LinearLayout from slot 0. It is kept only to clear its tag.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public AdFeedNative203BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots in total: 0 is the root, 1 to 4 are bound and 5 to 8 are found by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private AdFeedNative203BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The argument order follows the base constructor's fields, not the slots: btnDownload
        // comes from slot 4, ivLogo from 1, tvDesc from 3, tvTitle from 2 and tvCancel from 8.
        super(bindingComponent, root, 0
                , (android.widget.TextView) bindings[4]
                , (android.widget.FrameLayout) bindings[5]
                , (android.widget.ImageView) bindings[6]
                , (android.widget.ImageView) bindings[7]
                , (android.widget.ImageView) bindings[1]
                , (android.widget.TextView) bindings[8]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[2]
        );
        this.btnDownload.setTag(null);
        this.ivLogo.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvDesc.setTag(null);
        this.tvTitle.setTag(null);
        // The bound views' layout tags are cleared after mapping, and the root is then tagged with
        // this binding so that a binding lookup on it returns this object.
        setRootTag(root);
        // Ensures the views are written on the first pass even when no FeedInfo is ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 means a full rebind and 0x1 means flowInfo changed.
            mDirtyFlags = 0x2L;
        }
        // Only schedules a pass; nothing is drawn until the framework runs pending bindings.
        requestRebind();
    }

    /**
     * True whenever any flag bit is set, including right after construction, because the field
     * starts as all ones.
     */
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
     * Returns false and ignores the value for ids other than BR.flowInfo. A non-FeedInfo value for
     * that id fails at the cast.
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
     * A null argument is allowed. The next pass then writes null texts, logo resource 0 and the
     * default button label.
     */
    public void setFlowInfo(@Nullable com.elneren.get.model.FeedInfo FlowInfo) {
        this.mFlowInfo = FlowInfo;
        synchronized (this) {
            // The OR leaves a pending 0x2 from invalidateAll in place, so a full rebind is not
            // downgraded.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.flowInfo);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed field by field, so this never asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The flags are taken and reset in one locked step. A setter that runs during the view
            // updates then schedules its own pass instead of being cleared by this one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.elneren.get.model.FeedInfo flowInfo = mFlowInfo;
        java.lang.String flowInfoTitle = null;
        java.lang.String flowInfoDesc = null;
        java.lang.String flowInfoBtnText = null;
        int flowInfoLogoRes = 0;

        // Either bit selects the update: a lone flowInfo change (0x1 & 0x3 = 1) and a full rebind
        // (0x2 & 0x3 = 2) both recompute every value.
        if ((dirtyFlags & 0x3L) != 0) {
            if (flowInfo != null) {
                flowInfoTitle = flowInfo.title;
                flowInfoDesc = flowInfo.desc;
                flowInfoBtnText = flowInfo.btnText;
                flowInfoLogoRes = flowInfo.logoRes;
            }
            // The button keeps a word when the ad gives no button text.
            if (flowInfoBtnText == null || flowInfoBtnText.length() == 0) {
                // Applies whether btnText is null, empty, or flowInfo itself is null, so the
                // button never receives an empty label from this pass.
                flowInfoBtnText = getRoot().getResources().getString(R.string.adcore_btn_default);
            }
        }
        // The same mask as the read step keeps the four views in step with each other.
        if ((dirtyFlags & 0x3L) != 0) {
            this.btnDownload.setText(flowInfoBtnText);
            this.ivLogo.setImageResource(flowInfoLogoRes);
            this.tvDesc.setText(flowInfoDesc);
            this.tvTitle.setText(flowInfoTitle);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

}

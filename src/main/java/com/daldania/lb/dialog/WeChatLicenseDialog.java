/*
 * Shows a license prompt that cannot be cancelled by tapping outside and darkens what lies behind
 * it. The agreement and privacy views open their pages and log the same events as the consent
 * dialog. The refuse view only closes it. Every other click is forwarded to the listener and then
 * closes the dialog.
 */
package com.daldania.lb.dialog;

import android.content.Context;
import android.view.View;

import com.daldania.basecommon.base.BaseDialog;
import com.daldania.basecommon.track.CommonTracking;
import com.daldania.lb.R;
import com.daldania.lb.databinding.LoginWechatLicenseBinding;
import com.daldania.lb.helper.WebNavHelper;

public class WeChatLicenseDialog extends BaseDialog<LoginWechatLicenseBinding> implements View.OnClickListener {

    /**
     * Set by the owner, for example UsePremiseDialog2, to receive the clicks that are not handled
     * here.
     */
    private View.OnClickListener clickListener;

    public WeChatLicenseDialog(Context context) {
        super(context);
        // A dim amount of 0.8 darkens the content behind the window to 80 percent.
        mDialog.getWindow().setDimAmount(0.8f);
        binding.setListener(this);
    }

    @Override
    public int initContentView() {
        return R.layout.login_wechat_license;
    }

    @Override
    public boolean isOutSideCancel() {
        return false;
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_xieyi) {
            WebNavHelper.navUserAgreement(mContext);
            CommonTracking.onUmEvent("SplashPermissionUserClick");
        } else if (id == R.id.tv_yinsi) {
            WebNavHelper.navUserPrivicy(mContext);
            CommonTracking.onUmEvent("SplashPermissionPrivacyClick");
        } else if (id == R.id.tv_refuse) {
            dismiss();
        } else {
            // The forwarded click is delivered before dismiss, so the listener runs while this
            // dialog is still showing.
            if (this.clickListener != null) {
                this.clickListener.onClick(v);
            }
            dismiss();
        }
    }

    public void setOnClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }
}

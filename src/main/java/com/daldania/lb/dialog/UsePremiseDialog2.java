/*
 * Shows a consent dialog that cannot be cancelled by tapping outside it. Two texts carry clickable
 * links that open the user agreement or privacy policy page and log a tracking event. The confirm
 * button checks the agreement checkbox. If the box is unchecked, it opens WeChatLicenseDialog with
 * this dialog as that dialog's click listener, so clicks forwarded from it come back to onClick. A
 * tv_agree click ticks the box, then forwards the click to the caller and closes the dialog after
 * 300 ms.
 */
package com.daldania.lb.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.daldania.basecommon.base.BaseDialog;
import com.daldania.basecommon.track.CommonTracking;
import com.daldania.basecommon.utils.BaseCommonUtil;
import com.daldania.lb.R;
import com.daldania.lb.databinding.DialogUsePremise2Binding;
import com.daldania.lb.helper.WebNavHelper;
import com.daldania.lb.utils.CommonUtils;

public class UsePremiseDialog2 extends BaseDialog<DialogUsePremise2Binding> {

    /**
     * Caller's listener. It receives the confirm click when the box is checked, the delayed
     * tv_agree click, and every unhandled id. When it is null, those clicks are dropped.
     */
    private View.OnClickListener clickListener;
    /**
     * Kept so that dismiss can also close the license dialog while it is showing.
     */
    private WeChatLicenseDialog licenseDialog;

    public UsePremiseDialog2(@NonNull Context context) {
        super(context);

        int color = ContextCompat.getColor(context, R.color.color_32A5FD);
        // Reads as "Welcome to <app label>, we will use". The label comes from the application's
        // labelRes.
        String prefix = "欢迎使用" + context.getString(context.getApplicationInfo().labelRes) + "，我们将通过";
        SpannableStringBuilder sb = new SpannableStringBuilder(prefix);
        SpannableStringBuilder value = new SpannableStringBuilder("《用户协议》和《隐私政策》帮助您了解我们收集、使用、存储和共享个人信息的情况以及您享有的相关权利。");

        // Both spans in each text share one color and drop the underline, so the links differ from
        // plain text only by color.
        ClickableSpan userAgreeementSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                WebNavHelper.navUserAgreement(mContext);
                CommonTracking.onUmEvent("SplashPermissionUserClick");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
                ds.setColor(color);
            }
        };
        ClickableSpan privacySpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                WebNavHelper.navUserPrivicy(mContext);
                CommonTracking.onUmEvent("SplashPermissionPrivacyClick");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
                ds.setColor(color);
            }
        };

        // Offsets are relative to value, because the spans are set before value is appended after
        // the prefix. "《用户协议》" fills indices 0 to 6 (six characters, brackets included). "和" sits
        // at index 6, and "《隐私政策》" fills 7 to 13.
        value.setSpan(userAgreeementSpan, 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        value.setSpan(privacySpan, 7, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        sb.append(value);

        // ClickableSpan.onClick fires only when a LinkMovementMethod is set. A transparent
        // highlight keeps a tapped link from getting a colored background.
        binding.tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        binding.tvContent.setText(sb);
        binding.tvContent.setHighlightColor(Color.TRANSPARENT);

        // Routes clicks from views in the layout to this dialog's onClick.
        binding.setListener(this);


        String des2 = mContext.getString(R.string.login_wechat_desc2);
        SpannableString descText = new SpannableString(des2);
        ClickableSpan descAgreementSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                WebNavHelper.navUserAgreement(mContext);
                CommonTracking.onUmEvent("SplashPermissionUserClick");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
                ds.setColor(color);
            }
        };
        // The offsets are fixed, 7 to 13 here and 14 to 20 below. They line up with the links only
        // if the login_wechat_desc2 text puts them there, so editing that string means updating
        // these numbers.
        descText.setSpan(descAgreementSpan, 7, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ClickableSpan descPrivacySpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                WebNavHelper.navUserPrivicy(mContext);
                CommonTracking.onUmEvent("SplashPermissionPrivacyClick");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
                ds.setColor(color);
            }
        };
        descText.setSpan(descPrivacySpan, 14, 20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        binding.tvDesc2.setMovementMethod(LinkMovementMethod.getInstance());
        binding.tvDesc2.setHighlightColor(Color.TRANSPARENT);
        binding.tvDesc2.setText(descText);
    }

    @Override
    public int initContentView() {
        return R.layout.dialog_use_premise2;
    }

    @Override
    public boolean isOutSideCancel() {
        return false;
    }

    @Override
    public void dismiss() {
        // Closes the license dialog first so it does not stay on screen after this one is gone.
        dismissLicenseDialog();
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.tv_sure_agreement) {
            CommonTracking.onUmEvent("SplashPermissionGuideBtnClick");
            if (!binding.cbAgreement.isChecked()) {
                // The license dialog is built on the current top activity, not on this dialog's
                // context.
                licenseDialog = new WeChatLicenseDialog(BaseCommonUtil.getTopActivity());
                licenseDialog.setOnClickListener(this);
                licenseDialog.show();
            } else {
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            }
        } else if (id == R.id.tv_agree) {
            // The box is ticked at once. The caller is notified, and this dialog dismissed, 300 ms
            // later on CommonUtils.mHandler, so the user sees the checked state before it closes.
            binding.cbAgreement.setChecked(true);
            CommonUtils.mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (clickListener != null) {
                        clickListener.onClick(v);
                    }
                    dismiss();
                }
            }, 300);
        } else {
            // Any other id is passed through unchanged to the caller's listener.
            if (clickListener != null) {
                clickListener.onClick(v);
            }
        }
    }

    public void setOnClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Clearing the field makes a repeated dismiss a no-op for the license dialog.
     */
    private void dismissLicenseDialog() {
        if (licenseDialog != null) {
            licenseDialog.dismiss();
            licenseDialog = null;
        }
    }


}

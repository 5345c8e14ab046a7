/*
 * Opens WebActivity for the user agreement and privacy pages. Each of those calls first marks a
 * click on DelayAliveManager. A WebNavAction holds the page type, title and URL. startWebActivity
 * adds a timestamp query to the URL and passes the action as a Serializable extra.
 */
package com.daldania.lb.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.daldania.basecommon.utils.BaseCommonUtil;
import com.daldania.lb.activity.WebActivity;
import com.daldania.lb.delay.DelayAliveManager;
import com.daldania.lb.model.WebNavAction;

public class WebNavHelper extends BaseWebNavHelper {

    public static void navUserAgreement(Context context) {
        // Called on every navigation, before the page is opened.
        DelayAliveManager.INSTANCE.setClickUrl();
        // The context argument is ignored; navWebPage uses the top activity.
        navWebPage(201, "用户协议", "https://docs.example/agreement/user.html");
    }

    public static void navUserPrivicy(Context context) {
        DelayAliveManager.INSTANCE.setClickUrl();
        navWebPage(201, "隐私政策", "https://docs.example/agreement/privacy.html");
    }

    /**
     * Exceptions, such as a missing top activity, are printed and swallowed,
     * so a failed navigation does not reach the click handler.
     */
    public static void navWebPage(int pageType, String title, String url) {
        try {
            // Navigation always starts from the current top activity, not from a context passed
            // in.
            Activity context = BaseCommonUtil.getTopActivity();
            WebNavAction webNavAction = new WebNavAction();
            webNavAction.pageType = pageType;
            webNavAction.title = title;
            webNavAction.url = url;
            startWebActivity(context, webNavAction);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as the titled overload, but the title is not set.
     */
    public static void navWebPage(int pageType, String url) {
        try {
            Activity context = BaseCommonUtil.getTopActivity();
            WebNavAction webNavAction = new WebNavAction();
            webNavAction.pageType = pageType;
            webNavAction.url = url;
            startWebActivity(context, webNavAction);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void startWebActivity(Context context, WebNavAction webNavAction) {
        // Rewritten in place, so the WebNavAction carries the URL with the timestamp.
        webNavAction.url = appendTimestamp(webNavAction.url);
        Bundle bundle = new Bundle();
        // Passed as a Serializable under key_bean; whatever reads the extras has to use the same
        // key.
        bundle.putSerializable("key_bean", webNavAction);
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtras(bundle);
        // The context is an Activity, so startActivity needs no new-task flag.
        context.startActivity(intent);
    }

    private static String appendTimestamp(String url) {
        // For example, ".../user.html" becomes ".../user.html?time=12345" when currentTimeMillis
        // returns 12345, so each load gets a different URL.
        return url + "?time=" + System.currentTimeMillis();
    }


}

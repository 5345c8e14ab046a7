/*
 * Applies one fixed set of WebSettings to a WebView and does nothing for null; it has to run
 * before the page loads for the settings to apply to that load.
 */
package com.dorlelin.lottery.sdk.common.utils;

import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * Settings the SDK's web pages need: JavaScript and web storage for the page's scripts, the page
 * scaled to the screen, and http resources on an https page (the lottery page is http).
 */
public class CommonWebSetting {

    public static void setup(WebView webView) {
        if (webView == null) {
            return;
        }
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // A text zoom of 100 keeps the page's text size from following the system font scale.
        settings.setTextZoom(100);
        // Lets media on the page start playing without a tap.
        settings.setMediaPlaybackRequiresUserGesture(false);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        settings.setSupportZoom(false);
    }
}

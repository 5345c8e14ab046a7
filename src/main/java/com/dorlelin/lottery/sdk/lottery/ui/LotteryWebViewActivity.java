/*
 * Hosts a web page in a BridgeWebView under a CommonTitleBar. launch passes the page address as
 * the "url" extra. onCreate sets up the web view, wires a close icon and live page titles,
 * registers the JsApi handlers and only then loads the address. Back steps through the web history
 * before closing the screen.
 */
package com.dorlelin.lottery.sdk.lottery.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.dorlelin.lottery.sdk.R;
import com.dorlelin.lottery.sdk.common.ui.BaseLotteryActivity;
import com.dorlelin.lottery.sdk.common.ui.widget.CommonTitleBar;
import com.dorlelin.lottery.sdk.common.utils.CommonWebSetting;
import com.dorlelin.lottery.sdk.lottery.JsApi;
import com.github.lzyzsd.jsbridge.BridgeWebView;

public class LotteryWebViewActivity extends BaseLotteryActivity {

    private BridgeWebView webView;
    private CommonTitleBar titleBar;
    private JsApi mJsApi;

    public static void launch(Context mContext, String url) {
        Intent mIntent = new Intent(mContext, LotteryWebViewActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets launch be called with a non-Activity context, such as the
        // application context.
        mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mIntent.putExtra("url", url);
        mContext.startActivity(mIntent);
    }


    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lch_rw_activity_webview);

        webView = findViewById(R.id.webView);
        titleBar = findViewById(R.id.titleBar);

        titleBar.addLeftIcon(R.mipmap.lch_rw_ic_close, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        CommonWebSetting.setup(webView);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Each received title updates the single centre item in place; -1 keeps its
                // current background.
                titleBar.setCenterTextView(null, title, -1);
            }
        });

        // The handlers are registered before loadUrl, so the page can call them as soon as its
        // scripts run.
        mJsApi = new JsApi(webView);
        mJsApi.registerJsObject(this);

        String url = getIntent().getStringExtra("url");
        // A missing or empty address leaves the web view blank while the close icon still works.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }
}

/*
 * Shows one web page in a WebView, driven by a WebNavAction read from the launching intent.
 * onCreate binds the layout and then init sets up the title bar, WebView settings, clients, JS
 * bridge and key handling, and finally load() opens the action's URL. The WebViewClient and
 * WebChromeClient drive the progress bar and rewrite the title bar after each page. back(), the
 * click listener, the key listener and onBackPressed share one rule: step back through WebView
 * history while there is any, otherwise close the page. Page JS can close the page or return to
 * AppActivity through JsInterface, and onDestroy tears the WebView down.
 */
package com.daldania.lb.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.daldania.network.listener.OnServerResponseListener;
import com.daldania.lb.R;
import com.daldania.lb.databinding.ActivityWebBinding;
import com.daldania.lb.helper.BaseWebNavHelper;
import com.daldania.lb.model.BaseJsInterface;
import com.daldania.lb.model.TitlebarModel;
import com.daldania.lb.model.WebNavAction;
import com.daldania.lb.view.MyTbsWebView;

import org.cocos2dx.javascript.AppActivity;

/**
 *
 * 通用浏览器页面
 */

public class WebActivity2 extends AppCompatActivity {
    /**
     * When the loaded page's title equals this marker exactly, onPageFinished hides the whole
     * title bar.
     */
    public static final String WEB_RULE_TITLEBAR_NONE = "#titlebar#none#";
    /**
     * When the page title equals this marker exactly, onPageFinished blanks the title text but
     * keeps the bar.
     */
    public static final String WEB_RULE_TITLEBAR_TITLE_NONE = "#titlebar#title#none#";
    public static final String FROM_LOCKER = "from_locker";//从锁屏进入

    /**
     * Copied from webNavAction.url in init and read by load(); nothing else in this class changes
     * it.
     */
    private String url;
    /**
     * Read from the FROM_LOCKER extra in init and refreshed in onNewIntent; it defaults to false
     * when the extra is absent.
     */
    private boolean fromLocker = false;

    private WebNavAction webNavAction;
    private ActivityWebBinding binding;

    /**
     * The btn_back view always closes the page outright, while any other view bound to this
     * listener only steps back through history and closes only when there is none.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.btn_back) {
                finish();
            } else {
                back();
            }
        }
    };
    private WebViewClient mWebViewClient = new WebViewClient() {
        /**
         * 当开始加载资源的url
         * @param view
         * @param url
         */
        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Jumping to 100 and hiding after a 200 ms delay lets the full bar show briefly before
            // it disappears.
            binding.progressBar.setProgress(100);
            binding.progressBar.postDelayed(new Runnable() {
                @Override
                public void run() {
                    binding.progressBar.setVisibility(View.GONE);
                }
            }, 200L);
            super.onPageFinished(view, url);
            String title = binding.webView.getTitle();
            TitlebarModel titlebarModel = binding.titlebarLayout.getTitlebarModel();
            // With no title bar model there is nothing to update, so the title rules below are
            // skipped.
            if (titlebarModel == null) {
                return;
            }
            // A title containing "http" is not shown, so the text already in the model stays.
            if (!TextUtils.isEmpty(title) && !title.contains("http")) {
                titlebarModel.title = title;
            }
            if (TextUtils.equals(title, WEB_RULE_TITLEBAR_NONE)) {
                binding.titlebarLayout.setVisibility(View.GONE);
            }
            // Checked after the general title assignment, so it overrides the marker text that the
            // assignment just copied in.
            if (TextUtils.equals(title, WEB_RULE_TITLEBAR_TITLE_NONE)) {
                titlebarModel.title = "";
            }
            // Checked last, so for pageType 300 this fixed title wins over any page title or
            // marker.
            if (webNavAction.pageType == 300) {
                titlebarModel.title = "七日天气预报";
            }
            // With no history to step back into, the close button is hidden; back() shows it again
            // before it navigates.
            if (!binding.webView.canGoBack()) {
                titlebarModel.isCloseShow = false;
            }
            binding.titlebarLayout.setTitlebar(titlebarModel);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap bitmap) {
            // Made visible on every page start because onPageFinished hides it after each load.
            binding.progressBar.setVisibility(View.VISIBLE);
            super.onPageStarted(view, url, bitmap);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler sslErrorHandler, SslError sslError) {
            // Cancelling stops the load of any page whose certificate check fails, and no error
            // page is shown here.
            sslErrorHandler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every navigation is loaded in this same WebView and reported as handled, so links
            // never leave the page for another app.
            view.loadUrl(url);
            return true;
        }

        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError webResourceError) {
            super.onReceivedError(view, request, webResourceError);
        }

    };

    private WebChromeClient mWebChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView webView, int newProgress) {
            // Feeds the 0 to 100 load progress straight into the bar; onPageFinished sets the
            // final 100.
            binding.progressBar.setProgress(newProgress);
            super.onProgressChanged(webView, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    };

    /**
     * Shared back rule. When there is history, it first shows the close button and restores the
     * fixed title for pageType 300, because onPageFinished for the earlier page may not reapply
     * it, and then goes back; otherwise it finishes the activity.
     */
    private void back() {
        if (binding.webView.canGoBack()) {
            TitlebarModel titlebarModel = binding.titlebarLayout.getTitlebarModel();
            titlebarModel.isCloseShow = true;
            if (webNavAction.pageType == 300) {
                titlebarModel.title = "七日天气预报";
            }
            binding.titlebarLayout.setTitlebar(titlebarModel);
            binding.webView.goBack();
        } else {
            finish();
        }
    }

    /**
     * Requires binding to be set already, as onCreate does. The intent must also carry a
     * WebNavAction under "key_bean", because everything from updateStatus onward reads
     * webNavAction without a null check.
     */
    @SuppressLint("JavascriptInterface")
    public void init() {

        try {
            fromLocker = getIntent().getBooleanExtra(FROM_LOCKER, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            webNavAction = (WebNavAction) getIntent().getExtras().getSerializable("key_bean");
            if (webNavAction.pageType == 300){
                // Lets a pageType 300 page show over the lock screen.
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        BaseWebNavHelper.updateStatus(webNavAction.pageType);
        // The title bar starts with the action's own title; onPageFinished later replaces it with
        // the page's title.
        TitlebarModel titlebarModel = new TitlebarModel(webNavAction.title, null, false, true);
        titlebarModel.titleTextColor = getResources().getColor(R.color.color_333333);
        titlebarModel.leftRes = R.drawable.ic_title_bar_back;
        binding.titlebarLayout.setTitlebar(titlebarModel);
        url = webNavAction.url;
        binding.setListener(mOnClickListener);
        binding.webView.setVerticalScrollBarEnabled(false);
        binding.webView.setHorizontalScrollBarEnabled(false);

        WebSettings webSettings = binding.webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        // 设置可以访问文件
        webSettings.setAllowFileAccess(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);// 支持通过JS打开新窗口
        webSettings.setBlockNetworkImage(false);// 解决图片不显示
        webSettings.setBuiltInZoomControls(false);// 不显示内置缩放控件
        webSettings.setDomStorageEnabled(true); // 启用或禁用 DOM 缓存
        webSettings.setAppCacheEnabled(false); //启用或禁用 HTML5 AppCache Web 应用程序缓存API
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);  //设置缓存模式
        // 解决图片不显示
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        binding.webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);// 滚动条风格，滚动条覆盖在网页上
        binding.webView.setWebViewClient(mWebViewClient);
        binding.webView.setWebChromeClient(mWebChromeClient);
        // Page JS reaches the JsInterface methods under the name "jsInterface".
        binding.webView.addJavascriptInterface(new JsInterface(this), "jsInterface");  //js交互
        binding.webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(android.view.View v, int keyCode, android.view.KeyEvent event) {
                if (event.getAction() == android.view.KeyEvent.ACTION_DOWN) {
                    //如果是按下后退键并且前一个页面存在
                    if (keyCode == android.view.KeyEvent.KEYCODE_BACK && binding.webView.canGoBack()) {
                        back();
                        return true;
                    }
                }
                return false;
            }
        });
        // Only page types 100 and 101 report reaching the bottom of the page.
        if (webNavAction.pageType == 101 || webNavAction.pageType == 100) {
            binding.webView.setOnScrollChangeListener(new MyTbsWebView.OnScrollChangeListener() {
                @Override
                public void onScrollChanged(int l, int t, int oldl, int oldt) {
                    // Compares the scaled content height with the bottom edge of the view. For
                    // example, content 2000 at scale 1.5 is 3000, and height 1200 plus scrollY 900
                    // is 2100; the gap of 900 is under 1000, so the bottom is reported. This runs
                    // on every scroll event, so it can be reported many times.
                    if (binding.webView.getContentHeight() * binding.webView.getScale() -
                            (binding.webView.getHeight() + binding.webView.getScrollY()) < 1000) {
                        //已经处于底部
                        BaseWebNavHelper.updateSlideBottom(webNavAction.pageType);
                    }
                }
            });
        }
         load();
    }

    /**
     * Loads the stored url; it is public, so calling it again reloads that same address.
     */
    public void load() {
        binding.webView.loadUrl(url);

    }

    /**
     * Inner class, so its methods can finish this activity and start others from it.
     */
    public class JsInterface extends BaseJsInterface {
        public JsInterface(Context context) {
            super(context);
        }

        @JavascriptInterface
        public void finishActivity() {
            // JS calls arrive on the WebView's bridge thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            });
        }

        @JavascriptInterface
        public void goMainHome() {
            // Back to the game host: an open one is brought to front (pages above it close),
            // otherwise it starts; this page closes either way.
            Intent intent = new Intent(WebActivity2.this, AppActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Routes the system back key through the same history-first rule as the title bar.
        back();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_web);
        // init must run after the binding exists, because it configures the views reached through
        // binding.
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each step is wrapped in its own try, so a failure in destroy() does not stop the WebView
        // from being detached from its parent.
        try {
            if (binding.webView != null) {
                binding.webView.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (binding.webView != null) {
                binding.webView.setVisibility(View.GONE);
                binding.webView.clearHistory();
                binding.webView.removeAllViews();
                ((ViewGroup) binding.webView.getParent()).removeView(binding.webView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the lock-screen flag is refreshed; the page and its URL are not reloaded for the
        // new intent.
        try {
            fromLocker = intent.getBooleanExtra(FROM_LOCKER, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void toActivity(String activityName) {

    }

    @JavascriptInterface
    public void doError(int code, String error) {
        // Posting to the WebView runs the error handler on the UI thread, and any exception it
        // throws is caught and printed.
        binding.webView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    OnServerResponseListener.doErrorCode(code,error);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}

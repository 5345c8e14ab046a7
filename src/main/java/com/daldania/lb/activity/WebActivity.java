/*
 * Shows a web page described by a WebNavAction that arrives in the intent extras under "key_bean".
 * init() reads it, builds the title bar, configures the WebView settings and clients, registers a
 * JavaScript bridge and loads its URL. The WebViewClient keeps all navigation inside the view, and
 * when a page finishes it updates the progress bar and the title bar; special page titles can hide
 * the bar or blank its text. Back presses, the back key and title-bar clicks all go through
 * back(), which walks the WebView history before closing. Page types 100 and 101 report scrolling
 * near the bottom, and type 300 forces a fixed title and display over the lock screen.
 */
package com.daldania.lb.activity;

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

import com.daldania.network.listener.OnServerResponseListener;
import com.daldania.lb.R;
import com.daldania.lb.databinding.ActivityWebBinding;
import com.daldania.lb.helper.BaseWebNavHelper;
import com.daldania.lb.model.BaseJsInterface;
import com.daldania.lb.model.TitlebarModel;
import com.daldania.lb.model.WebNavAction;
import com.daldania.lb.view.MyTbsWebView;

import org.cocos2dx.javascript.AppActivity;

public class WebActivity extends BaseVisceraActivity<ActivityWebBinding> {
    /**
     * When a finished page's title equals this marker exactly, the whole title bar is hidden.
     */
    public static final String WEB_RULE_TITLEBAR_NONE = "#titlebar#none#"; //隐藏title
    /**
     * When a finished page's title equals this marker exactly, the bar stays visible but its text
     * is blanked.
     */
    public static final String WEB_RULE_TITLEBAR_TITLE_NONE = "#titlebar#title#none#";//是否隐藏标题
    /**
     * Read into fromLocker by both init and onNewIntent, defaulting to false.
     */
    public static final String FROM_LOCKER = "from_locker";
    private String url;

    private boolean fromLocker = false;

    private WebNavAction webNavAction;

    /**
     * btn_back closes the page at once; any other view bound to this listener goes through back(),
     * which steps back in history first.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.btn_back) {
                finish();

            } else {
                back();
            }
        }
    };

    @Override
    public int initContentViewRes() {
        return R.layout.activity_web;
    }


    private WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Shown when each page starts; onProgressChanged then drives its value.
            binding.progressBar.setVisibility(View.VISIBLE);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // The bar is set to full and then hidden 200 ms later, so the completed bar is briefly
            // visible.
            binding.progressBar.setProgress(100);
            binding.progressBar.postDelayed(new Runnable() {
                @Override
                public void run() {
                    binding.progressBar.setVisibility(View.GONE);
                }
            }, 200);

            super.onPageFinished(view, url);
            String title = binding.webView.getTitle();
            TitlebarModel titlebarModel = binding.titlebarLayout.getTitlebarModel();

            // Without a model there is nothing to update, so the title bar keeps its current
            // state.
            if (titlebarModel == null) {
                return;
            }

            // A title is adopted only when it is non-empty and does not contain "http"; otherwise
            // the previous text stays.
            if (!TextUtils.isEmpty(title) && !title.contains("http")) {
                titlebarModel.title = title;
            }

            // The marker checks run after the copy above. The bar-none marker hides the bar, and
            // the title-none marker overwrites the copied marker with an empty title.
            if (TextUtils.equals(title, WEB_RULE_TITLEBAR_NONE)) {
                binding.titlebarLayout.setVisibility(View.GONE); //隐藏title

            }

            if (TextUtils.equals(title, WEB_RULE_TITLEBAR_TITLE_NONE)) {   //隐藏title

                titlebarModel.title = "";  //不要显示
            }

            // Page type 300 overrides whatever title the page reported.
            if (webNavAction.pageType == 300) {
                titlebarModel.title = "七日天气预报";
            }


            // The close button is hidden on the first page of history; back() turns it on again
            // before going back.
            if (!binding.webView.canGoBack()) {
                titlebarModel.isCloseShow = false;
            }


            binding.titlebarLayout.setTitlebar(titlebarModel);

        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancelling the handler stops any load that reports an SSL error.
            handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every link is loaded in this WebView, and returning true keeps the navigation from
            // being handed to another app.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
        }
    };

    private WebChromeClient mWebChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            binding.progressBar.setProgress(newProgress);
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);

        }
    };

    //----------------------------------js------------------------------------

    public class JsInterface extends BaseJsInterface {

        public JsInterface(Context context) {
            super(context);
        }

        @JavascriptInterface
        public void goMainHome() {
            // Back to the game host: an open one is brought to front (pages above it close),
            // otherwise it starts; this page closes either way.
            Intent intent = new Intent(WebActivity.this, AppActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            finish();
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

    }


    @JavascriptInterface
    public void toActivity(String activityName) {
    }

    @JavascriptInterface
    public void doError(int type, String msg) {
        // Posted to the WebView so that doErrorCode runs on the UI thread; any exception it throws
        // is only logged.
        binding.webView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    OnServerResponseListener.doErrorCode(type, msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    //-----------------------------------------------------------------------

    private void back() {
        // With history, it shows the close button, reapplies the type-300 title and goes back one
        // page. Without history, it closes the activity.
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


    public void init() {
        try {
            fromLocker = getIntent().getBooleanExtra(FROM_LOCKER, false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            Bundle bundle = getIntent().getExtras();
            // The rest of init reads pageType, title and url from this object.
            webNavAction = (WebNavAction) bundle.getSerializable("key_bean");
            if (webNavAction.pageType == 300) { //天气需要加
                // Only page type 300 adds FLAG_SHOW_WHEN_LOCKED.
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        BaseWebNavHelper.updateStatus(webNavAction.pageType);

        // Starts with the WebNavAction title; onPageFinished may later replace it with the page's
        // own title.
        TitlebarModel titlebarModel = new TitlebarModel(webNavAction.title, null,
                false, true);
        titlebarModel.titleTextColor = getResources().getColor(R.color.color_333333);
        titlebarModel.leftRes = R.drawable.ic_title_bar_back;

        binding.titlebarLayout.setTitlebar(titlebarModel);

        url = webNavAction.url;

        binding.setListener(mOnClickListener);
        binding.webView.setVerticalScrollBarEnabled(false);
        binding.webView.setHorizontalScrollBarEnabled(false);

        WebSettings settings = binding.webView.getSettings();
        settings.setJavaScriptEnabled(true);//支持js
        settings.setSupportZoom(true);
        // A text zoom of 200 renders text at twice the default size.
        settings.setTextZoom(200);
        settings.setAllowFileAccess(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setBlockNetworkImage(false);
        settings.setBuiltInZoomControls(false);
        settings.setDomStorageEnabled(true);
        settings.setAppCacheEnabled(false);
        // With no-cache mode and the app cache off, every load is fetched again rather than served
        // from cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        binding.webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        binding.webView.setWebViewClient(mWebViewClient);
        binding.webView.setWebChromeClient(mWebChromeClient);

        //----------------------js-----------------------------
        binding.webView.addJavascriptInterface(new JsInterface(this), "jsInterface");

        binding.webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The key is consumed only when history exists. Otherwise it returns false, so the
                // activity's onBackPressed runs back(), which then finishes.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode ==
                        KeyEvent.KEYCODE_BACK && binding.webView.canGoBack()) {
                    back();
                    return true;
                }
                return false;
            }
        });

        if (webNavAction.pageType == 101 ||
                webNavAction.pageType == 100) {
            binding.webView.setOnScrollChangeListener(new MyTbsWebView.OnScrollChangeListener() {
                @Override
                public void onScrollChanged(int l, int t, int oldl, int oldt) {
                    // Remaining distance equals content height times scale minus (view height plus
                    // scrollY). For example, content 3000 at scale 1, a view of 1500 and scrollY
                    // 600 leave 900, which is under 1000, so it reports. It fires on every scroll
                    // event inside that margin.
                    float scrollH = binding.webView.getContentHeight() * binding.webView.getScale()
                            - (binding.webView.getHeight() + binding.webView.getScrollY());
                    if (scrollH < 1000) {
                        BaseWebNavHelper.updateSlideBottom(webNavAction.pageType);
                    }
                }
            });
        }

        // Loads the url copied from webNavAction above.
        load();
    }

    public void load() {
        binding.webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        back();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        try {
            if (binding.webView != null) {
                // Destroy and detach sit in separate try blocks, so a failure in destroy() still
                // lets the view be hidden, cleared and removed from its parent.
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
        try {
            // Only fromLocker is refreshed; the page is not reloaded from the new intent's
            // WebNavAction.
            fromLocker = intent.getBooleanExtra(FROM_LOCKER, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}

/*
 * Robolectric tests of WebActivity and WebActivity2, which are opened with a WebNavAction under
 * the key_bean extra. They cover loading the given URL, the title bar taken from the action or
 * from the page title, back handling, the lock-screen flag for pageType 300, and the JavaScript
 * bridge named jsInterface. Robolectric's WebView never really loads pages. pageLoaded therefore
 * fires onPageFinished by hand, and the tests read what the shadow recorded: the last URL, goBack
 * calls and registered interfaces.
 */
package com.daldania.lb.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.daldania.lb.R;
import com.daldania.lb.model.BaseJsInterface;
import com.daldania.lb.model.WebNavAction;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    /** Robolectric's WebView parses no HTML; this one gives a data: page's <title> as a browser would. */
    @Implements(WebView.class)
    public static class ShadowTitledWebView extends ShadowWebView {
        @Implementation
        @Override
        protected String getTitle() {
            // This is the URL most recently passed to load on this WebView, including a data: URL.
            String url = getLastLoadedUrl();
            // Uri.decode turns %23 into #, so %23titlebar%23none%23 reads as #titlebar#none#. The
            // non-greedy match takes the first title only, and a null URL matches nothing.
            Matcher m = Pattern.compile("<title>(.*?)</title>").matcher(url == null ? "" : Uri.decode(url));
            // With no title tag, this falls back to the shadow's own title.
            return m.find() ? m.group(1) : super.getTitle();
        }
    }

    /**
     * Builds the intent the way WebActivity reads it, with the action under key_bean, and runs
     * setup through resume.
     */
    private static <T extends Activity> T open(Class<T> type, int pageType, String title, String url) {
        WebNavAction action = new WebNavAction();
        action.pageType = pageType;
        action.title = title;
        action.url = url;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("key_bean", action);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static WebView webView(Activity page) {
        return page.findViewById(R.id.web_view);
    }

    /** What the WebView reports when its page has loaded. */
    private static void pageLoaded(Activity page) {
        WebView view = webView(page);
        // Calls the client that the activity installed, with the last URL, as a real WebView would
        // once a page loads; idle then runs whatever the callback posted.
        shadowOf(view).getWebViewClient().onPageFinished(view, shadowOf(view).getLastLoadedUrl());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String title(Activity page) {
        // Reads the title bar's text view, the one the activity fills.
        return ((TextView) page.findViewById(R.id.tv_title)).getText().toString();
    }

    @Test
    public void consentPrivacyLinkOpensPrivacyPageWithItsTitle() {
        // No agreement is stored in this test, so the launcher shows its consent dialog.
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        Dialog consent = ShadowDialog.getLatestDialog();
        TextView content = consent.findViewById(R.id.tv_content);
        Spanned text = (Spanned) content.getText();
        // Finds the privacy link by the offset of its first character and takes the first
        // ClickableSpan covering that character.
        int at = text.toString().indexOf("《隐私政策》");
        text.getSpans(at, at + 1, ClickableSpan.class)[0].onClick(content);

        Intent intent = shadowOf(launcher).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        WebActivity page = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        // Idling lets the page load its URL.
        shadowOf(Looper.getMainLooper()).idle();
        // Only the prefix is compared, because the time query value differs on every run.
        assertTrue(shadowOf(webView(page)).getLastLoadedUrl().startsWith("https://docs.example/agreement/privacy.html?time="));
        // The bar shows the page's name, not its URL.
        assertEquals("隐私政策", title(page));
    }

    @Test
    @Config(shadows = ShadowTitledWebView.class)
    public void pageTitleFillsTheBarOrHidesIt() {
        // The page's own title replaces the action's title once the page has loaded.
        WebActivity page = open(WebActivity.class, 201, "start", "data:text/html,<title>Rules</title>");
        pageLoaded(page);
        assertEquals("Rules", title(page));
        assertEquals(View.VISIBLE, page.findViewById(R.id.titlebar_layout).getVisibility());

        // This marker title keeps the bar but leaves its text empty.
        page = open(WebActivity.class, 201, "start", "data:text/html,<title>%23titlebar%23title%23none%23</title>");
        pageLoaded(page);
        assertEquals("", title(page));
        assertEquals(View.VISIBLE, page.findViewById(R.id.titlebar_layout).getVisibility());

        // This marker title hides the whole bar.
        page = open(WebActivity.class, 201, "start", "data:text/html,<title>%23titlebar%23none%23</title>");
        pageLoaded(page);
        assertEquals(View.GONE, page.findViewById(R.id.titlebar_layout).getVisibility());
    }

    @Test
    public void weatherPageShowsOverLockScreenWithItsTitle() {
        WebActivity page = open(WebActivity.class, 300, "weather", "https://weather.example/7days");
        pageLoaded(page);
        // Masks the one flag, since other window flags may be set too.
        assertNotEquals(0, page.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        // The activity sets this title itself for pageType 300, in place of the action's title.
        assertEquals("七日天气预报", title(page));
    }

    @Test
    public void backGoesBackInThePageThenClosesIt() {
        WebActivity page = open(WebActivity.class, 201, "page", "https://docs.example/a");
        // With history, back calls goBack once and keeps the page open; without it, the next back
        // finishes the page.
        shadowOf(webView(page)).setCanGoBack(true);
        page.onBackPressed();
        assertEquals(1, shadowOf(webView(page)).getGoBackInvocations());
        assertFalse(page.isFinishing());

        shadowOf(webView(page)).setCanGoBack(false);
        page.onBackPressed();
        assertTrue(page.isFinishing());

        // A new page is needed because the previous one has finished; btn_back closes it without
        // looking at history.
        page = open(WebActivity.class, 201, "page", "https://docs.example/a");
        page.findViewById(R.id.btn_back).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void pageCallsReachTheApp() throws Exception {
        WebActivity page = open(WebActivity.class, 201, "page", "https://docs.example/a");
        // The object the activity registered under jsInterface is the same one a page would call.
        BaseJsInterface js = (BaseJsInterface) shadowOf(webView(page)).getJavascriptInterface("jsInterface");
        // A page's calls arrive on the WebView's bridge thread.
        Thread bridge = new Thread(() -> js.showToast("saved"));
        bridge.start();
        bridge.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("saved", ShadowToast.getTextOfLatestToast());

        ((WebActivity.JsInterface) js).goMainHome();
        assertEquals(AppActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertTrue(page.isFinishing());

        page = open(WebActivity.class, 201, "page", "https://docs.example/a");
        WebActivity.JsInterface js2 = (WebActivity.JsInterface) shadowOf(webView(page)).getJavascriptInterface("jsInterface");
        // finishActivity runs off the main thread like the toast, so the same join and idle are
        // needed before the check.
        bridge = new Thread(js2::finishActivity);
        bridge.start();
        bridge.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());
    }

    @Test
    public void webActivity2LoadsTheUrlItIsGiven() {
        WebActivity2 page = open(WebActivity2.class, 201, "page", "https://docs.example/b");
        // Checked right after setup, with no idling, so the URL is loaded while the activity is
        // being created.
        assertEquals("https://docs.example/b", shadowOf(webView(page)).getLastLoadedUrl());
    }
}

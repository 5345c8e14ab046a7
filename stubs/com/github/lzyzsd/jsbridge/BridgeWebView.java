// Stand-in for the lzyzsd JsBridge library (not served by Maven Central): a WebView that joins
// Java handlers and page handlers by name.
//
// Page side (injected into every loaded page, then the event "WebViewJavascriptBridgeReady" fires):
//   WebViewJavascriptBridge.callHandler(name, data, function (answer) {...})  -> Java handler
//   WebViewJavascriptBridge.registerHandler(name, function (data, answer) {...}) <- callHandler
// Page -> Java goes through a @JavascriptInterface object, Java -> page through evaluateJavascript.
package com.github.lzyzsd.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class BridgeWebView extends WebView {

    /** Name of the Java object the page script talks to. */
    static final String JS_INTERFACE = "WebViewJavascriptBridgeNative";

    /** Defines window.WebViewJavascriptBridge in the page (once per page). */
    static final String BRIDGE_JS = "(function(){"
            + "if(window.WebViewJavascriptBridge){return;}"
            + "var native=window." + JS_INTERFACE + ";"
            + "var handlers={},callbacks={},seq=0,defaultHandler=null;"
            + "function str(d){return (d===undefined||d===null)?'':(typeof d==='string'?d:JSON.stringify(d));}"
            + "window.WebViewJavascriptBridge={"
            + "init:function(h){defaultHandler=h;},"
            + "registerHandler:function(name,h){handlers[name]=h;},"
            + "callHandler:function(name,data,cb){var id='';"
            + "if(cb){id='js_cb_'+(++seq)+'_'+new Date().getTime();callbacks[id]=cb;}"
            + "native.send(name,str(data),id);},"
            + "_handleMessageFromNative:function(m){"
            + "if(m.responseId){var c=callbacks[m.responseId];"
            + "if(c){delete callbacks[m.responseId];c(m.responseData);}return;}"
            + "var answer=function(d){if(m.callbackId){native.respond(m.callbackId,str(d));}};"
            + "var h=m.handlerName?handlers[m.handlerName]:defaultHandler;"
            + "if(!h){h=defaultHandler;}"
            + "if(h){h(m.data,answer);}else{answer('');}}"
            + "};"
            + "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady');"
            + "e.bridge=window.WebViewJavascriptBridge;document.dispatchEvent(e);"
            + "})();";

    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private final Map<String, CallBackFunction> responseCallbacks = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private long callbackSeq;

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new PageChannel(), JS_INTERFACE);
        setWebViewClient(new BridgeWebViewClient());
    }

    /**
     * Lets the page call handler by name; a later handler for the same name replaces it.
     */
    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handlerName != null && handler != null) {
            handlers.put(handlerName, handler);
        }
    }

    /**
     * Calls the page's handler handlerName with data; its answer reaches callback (may be null).
     */
    public void callHandler(String handlerName, String data, CallBackFunction callback) {
        JSONObject message = new JSONObject();
        try {
            message.put("handlerName", handlerName);
            message.put("data", data == null ? "" : data);
            if (callback != null) {
                String callbackId = "java_cb_" + (++callbackSeq) + "_" + System.currentTimeMillis();
                responseCallbacks.put(callbackId, callback);
                message.put("callbackId", callbackId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        dispatchToPage(message);
    }

    /**
     * Delivers a call the page made (handler name and data) to the registered Java handler; the
     * handler's answer goes to responder. Calls to an unknown name are dropped. The page's
     * JavaScript channel ends here; it runs on the main thread.
     */
    public void handlePageMessage(String handlerName, String data, CallBackFunction responder) {
        // An empty handler name finds no handler here, so the call is dropped. The library passes
        // such calls to the handler set with setDefaultHandler, which this stub does not have.
        BridgeHandler handler = handlers.get(handlerName);
        if (handler == null) {
            return;
        }
        handler.handler(data, responder != null ? responder : new CallBackFunction() {
            @Override
            public void onCallBack(String answer) {
            }
        });
    }

    /**
     * The page answered the call callHandler made with callbackId.
     */
    private void handlePageResponse(String callbackId, String data) {
        CallBackFunction callback = responseCallbacks.remove(callbackId);
        if (callback != null) {
            callback.onCallBack(data);
        }
    }

    private void respondToPage(String callbackId, String data) {
        JSONObject message = new JSONObject();
        try {
            message.put("responseId", callbackId);
            message.put("responseData", data == null ? "" : data);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        dispatchToPage(message);
    }

    private void dispatchToPage(JSONObject message) {
        final String script = "window.WebViewJavascriptBridge&&"
                + "window.WebViewJavascriptBridge._handleMessageFromNative(" + message + ");";
        runOnMain(new Runnable() {
            @Override
            public void run() {
                evaluateJavascript(script, null);
            }
        });
    }

    private void runOnMain(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            mainHandler.post(task);
        }
    }

    /**
     * The page's end of the bridge; WebView calls it on its own thread.
     */
    public final class PageChannel {

        @JavascriptInterface
        public void send(final String handlerName, final String data, final String callbackId) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    CallBackFunction responder = null;
                    if (!TextUtils.isEmpty(callbackId)) {
                        responder = new CallBackFunction() {
                            @Override
                            public void onCallBack(String answer) {
                                respondToPage(callbackId, answer);
                            }
                        };
                    }
                    handlePageMessage(handlerName, data, responder);
                }
            });
        }

        @JavascriptInterface
        public void respond(final String callbackId, final String data) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    handlePageResponse(callbackId, data);
                }
            });
        }
    }

    /**
     * Puts the bridge script into each page once it has loaded.
     */
    private static class BridgeWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            view.evaluateJavascript(BRIDGE_JS, null);
        }
    }
}

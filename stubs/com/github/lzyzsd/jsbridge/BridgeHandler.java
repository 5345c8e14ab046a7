// Stand-in for the lzyzsd JsBridge library (not served by Maven Central): a handler the page can
// call by name through BridgeWebView.
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {

    /**
     * Called with the page's data; an answer given to function goes back to the page's callback.
     */
    void handler(String data, CallBackFunction function);
}

// Stand-in for the lzyzsd JsBridge library (not served by Maven Central): the answer channel of
// one bridge call.
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {

    void onCallBack(String data);
}

package com.daldania.lb.model;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.daldania.basecommon.utils.CommonToast;

public class BaseJsInterface {
    private static final String TAG = "BaseJsInterface";
    private Context context;

    public BaseJsInterface(Context context){
        this.context = context;
    }

    /**
     * 启动视频播放页面
     */
    @JavascriptInterface
    public void startVideoPlayerPage(final String json){

    }

    @JavascriptInterface
    public void showToast(final String message){
        // CommonToast posts to the main thread itself; JS calls arrive on the bridge thread.
        CommonToast.showToast(message);
    }
}

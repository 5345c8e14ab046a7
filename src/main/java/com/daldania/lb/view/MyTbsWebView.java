/*
 * A WebView that forwards each scroll position change to one optional listener after the base
 * class has handled it, passing the new and old horizontal and vertical offsets.
 */
package com.daldania.lb.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class MyTbsWebView extends WebView {

    public MyTbsWebView(Context context) {
        super(context);
    }

    public MyTbsWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyTbsWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if(onScrollChangeListener != null) {
            onScrollChangeListener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    /**
     * Holds at most one listener; setting another replaces it, and setting null stops the
     * callbacks.
     */
    private OnScrollChangeListener onScrollChangeListener;

    public void setOnScrollChangeListener(MyTbsWebView.OnScrollChangeListener onScrollChangeListener) {
        this.onScrollChangeListener = onScrollChangeListener;
    }

    public interface OnScrollChangeListener {
        public void onScrollChanged(int l, int t, int oldl, int oldt);
    }
}

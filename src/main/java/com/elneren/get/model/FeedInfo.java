/*
 * Plain holder of a native ad's text, image addresses, logo and size for binding into a layout.
 */
package com.elneren.get.model;

import android.view.View;

/**
 * What a native ad view shows (data-binding variable `flowInfo`).
 */
public class FeedInfo {

    public String title;
    public String desc;
    public String btnText;
    public String iconUrl;
    public String imgUrl;
    public String covertUrl;
    public int logoRes;
    public int from;
    public int w;
    public int h;
    /**
     * transient keeps the live View out of Java serialization.
     */
    public transient View videoView;
}

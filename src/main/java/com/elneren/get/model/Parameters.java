/*
 * Carries one play request through the SDK: the activity and parent view, native layout and size,
 * click views and the listeners of the play. The load way is the only private state. isPreload,
 * isLoadRender and isLoadFast test it, and getLoadWayString names it for output.
 */
package com.elneren.get.model;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.elneren.get.listener.OnAggregationListener;

import java.util.List;

/**
 * One play request for an ad position: where it shows, how it loads and who hears about it.
 * Load way 100 preloads into the cache, 101 renders from the cache, 102 loads now and renders on fill.
 */
public class Parameters {

    public static final int LOAD_WAY_PRELOAD = 100;
    public static final int LOAD_WAY_RENDER = 101;
    public static final int LOAD_WAY_FAST = 102;

    public int position;
    public Activity activity;
    public ViewGroup parentView;
    /** Layout of a native ad; 0 or less uses the default layout. */
    public int nativeRes;
    public int scenes;
    public int width;
    public int height;
    public String btn_text;
    public List<View> clickViews;
    /** Makes native views clickable whatever the click draw says. */
    public boolean isForceDesire;
    public OnAggregationListener mOnAggregationListener;
    public View.OnClickListener mOnClickListener;

    /**
     * Starts at 102, so a request that never calls setLoadWay loads and renders at once.
     */
    private int loadWay = LOAD_WAY_FAST;

    public Parameters(Activity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    public Parameters(Activity activity, int position, View parent) {
        this(activity, position);
        // A parent that is not a ViewGroup, or is null, leaves parentView null, since instanceof
        // is false for null.
        if (parent instanceof ViewGroup) {
            this.parentView = (ViewGroup) parent;
        }
    }

    /**
     * No range check: any int is stored, and getLoadWayString then prints it as a number, so 5
     * gives "5".
     */
    public void setLoadWay(int loadWay) {
        this.loadWay = loadWay;
    }

    public int getLoadWay() {
        return loadWay;
    }

    public String getLoadWayString() {
        switch (loadWay) {
            case LOAD_WAY_PRELOAD:
                return "preload";
            case LOAD_WAY_RENDER:
                return "render";
            case LOAD_WAY_FAST:
                return "load_render";
            default:
                return String.valueOf(loadWay);
        }
    }

    /**
     * Each of the three tests matches one value. Any load way other than 100, 101 or 102 makes all
     * three false.
     */
    public boolean isPreload() {
        return loadWay == LOAD_WAY_PRELOAD;
    }

    public boolean isLoadRender() {
        return loadWay == LOAD_WAY_RENDER;
    }

    public boolean isLoadFast() {
        return loadWay == LOAD_WAY_FAST;
    }

    public void setOnAggregationListener(OnAggregationListener onAggregationListener) {
        this.mOnAggregationListener = onAggregationListener;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
    }
}

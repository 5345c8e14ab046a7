/*
 * Display settings for a title bar. The shorter constructors fill in defaults and chain to the
 * four-argument one, which sets a white title, the main_icon_title_back_ic drawable and a hidden
 * close button. The chained defaults are no right text, regular weight and no centering.
 */
package com.daldania.lb.model;

import android.graphics.Color;

import com.daldania.lb.R;

public class TitlebarModel {
    public String title;
    public boolean titleBold;
    public String rightText;
    /**
     * Parsed once per instance and never set by a constructor, so right text stays dark grey
     * unless a caller changes it afterwards.
     */
    public int rightTextColor = Color.parseColor("#333333");
    public int titleTextColor;
    public int leftRes;
    public boolean isCloseShow;
    public boolean isCenter = false;

    public TitlebarModel(String title) {
        this(title, false);
    }

    public TitlebarModel(String title, boolean bold) {
        this(title, null, bold);
    }

    public TitlebarModel(String title, String rightText) {
        this(title, rightText, false);
    }

    public TitlebarModel(String title, String rightText, boolean bold) {
        this(title, rightText, bold, false);
    }

    public TitlebarModel(String title, String rightText, boolean bold, boolean isCenter) {
        this.title = title;
        this.rightText = rightText;
        this.titleBold = bold;
        titleTextColor = Color.WHITE;
        leftRes = R.drawable.main_icon_title_back_ic;
        isCloseShow = false;
        this.isCenter = isCenter;
    }
}

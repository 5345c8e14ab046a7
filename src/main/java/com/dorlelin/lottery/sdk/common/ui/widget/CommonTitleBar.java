/*
 * Builds a title bar by adding clickable items to the left, right and centre of this
 * RelativeLayout. Each item is a padded LinearLayout wrapping one TextView that shows either text
 * or an icon as its background. Items take their style from the current padding, text size,
 * colour, icon size and selector fields, so the fluent setters affect only items added after them.
 * Items on each side are chained by view id to the one added before, so each later item sits
 * closer to the middle. The centre holds a single item that is either replaced or updated in
 * place.
 */
package com.dorlelin.lottery.sdk.common.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlelin.lottery.sdk.common.utils.SizeUtils;

public class CommonTitleBar extends RelativeLayout {

    /**
     * Each counter holds the id of the newest item on its side. Left ids run 1, 2, 3… and right
     * ids run 101, 102…, so the two sides get distinct ids while fewer than 100 left items exist.
     */
    private int leftCount = 0, rightCount = 100;//通过改变 ID 控制顺序

    private RelativeLayout container;

    private int padding = SizeUtils.dp2px(6);
    private int textSizePix = SizeUtils.dp2px(18);
    private int textColor = 0xff000000;
    private int iconSize = SizeUtils.dp2px(30);

    private View centerView;

    private int itemBackgroundResId = android.R.drawable.list_selector_background;

    public CommonTitleBar(Context context) {
        super(context);
        bindContainer();
    }

    public CommonTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        bindContainer();
    }

    public CommonTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bindContainer();
    }

    private void bindContainer() {
        // All add methods attach views through container, which is the bar itself.
        container = this;
    }

    private View addLeftItem(OnClickListener listener, String text, int srcId) {
        View view = createItem(listener, text, srcId);
        view.setId(++leftCount);
        LayoutParams lp = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        // The first left item (id 1) is pinned to the parent's left edge. The second (id 2) gets
        // RIGHT_OF 1, so items line up left to right in call order.
        if (leftCount == 1)//第一个
        {
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        } else {
            lp.addRule(RelativeLayout.RIGHT_OF, leftCount - 1);
        }
        container.addView(view, lp);
        return view;
    }

    private View addRightItem(OnClickListener listener, String text, int srcId) {
        View view = createItem(listener, text, srcId);
        view.setId(++rightCount);
        LayoutParams lp = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        // The first right item (id 101) is pinned to the right edge. The item with id 102 gets
        // LEFT_OF 101, so later items grow toward the middle.
        if (rightCount == 100 + 1)//第一个
        {
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        } else {
            lp.addRule(RelativeLayout.LEFT_OF, rightCount - 1);
        }
        container.addView(view, lp);
        return view;
    }

    private View createItem(OnClickListener listener, String text, int srcId) {
        TextView tv = new TextView(getContext());
        // The unit is pixels because textSizePix already holds a converted pixel value (18dp by
        // default).
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePix);
        tv.setTextColor(textColor);
        if (!TextUtils.isEmpty(text)) {
            tv.setText(text);
        }
        // The text variants pass -1, meaning no background. Icon ids are drawn as the TextView's
        // background, so the icon is scaled to the item box.
        if (srcId >= 0) {
            tv.setBackgroundResource(srcId);
        }
        LinearLayout itemContainer = new LinearLayout(getContext());
        // An empty text marks an icon item, which is forced into an iconSize square (30dp unless
        // changed). Text items wrap their content.
        LinearLayout.LayoutParams lp = TextUtils.isEmpty(text) ?
                new LinearLayout.LayoutParams(iconSize, iconSize) :
                new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        itemContainer.addView(tv,lp);
        // The listener goes on the wrapper rather than the TextView, so the padded area around the
        // text or icon is part of the tap target.
        itemContainer.setOnClickListener(listener);
        itemContainer.setPadding(padding, padding, padding, padding);
        // Only items with a listener get the pressed-state selector, so plain labels show no touch
        // feedback.
        if (listener != null) {
            itemContainer.setBackgroundResource(itemBackgroundResId);
        }
        return itemContainer;
    }

    /**
     * 设置左边按钮
     *
     * @param iconId   icon id
     * @param listener 点击监听
     * @return item view
     */
    public View addLeftIcon(int iconId, OnClickListener listener) {
        return addLeftItem(listener, null, iconId);
    }

    /**
     * 设置左边按钮
     *
     * @param text     文本
     * @param listener 点击监听
     * @return item view
     */
    public View addLeftText(String text, OnClickListener listener) {
        return addLeftItem(listener, text, -1);
    }


    /**
     * 设置右边按钮
     *
     * @param iconId   icon id
     * @param listener 点击监听
     * @return item view
     */
    public View addRightIcon(int iconId, OnClickListener listener) {
        return addRightItem(listener, null, iconId);
    }

    /**
     * 设置右边按钮
     *
     * @param text     文本
     * @param listener 点击监听
     * @return item view
     */
    public View addRightText(String text, OnClickListener listener) {
        return addRightItem(listener, text, -1);
    }

    /**
     * 设置标题上的图片内容
     *
     * @param iconId   icon id
     * @param listener 点击监听
     * @return item view
     */
    public View setCenterIcon(int iconId, OnClickListener listener) {
        return addCenterItem(listener, null, iconId);
    }

    /**
     * 设置标题上的文字
     *
     * @param text     文本内容
     * @param listener 点击监听
     * @return item view
     */
    public View setCenterText(String text, OnClickListener listener) {
        return addCenterItem(listener, text, -1);
    }

    /**
     * 设置标题上的文字
     *
     * @param listener 点击监听
     * @param text     文本内容
     * @param srcId    背景id
     * @return 创建或修改的view
     */
    public View setCenterTextView(OnClickListener listener, String text, int srcId) {
        // The first call creates the centre item. Later calls change only its text, background and
        // listener, and keep the size and padding it was created with.
        if (centerView == null) {
            centerView = createItem(listener, text, srcId);
            LayoutParams lp = new LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            container.addView(centerView, lp);
        } else {
            // The casts rely on centerView having come from createItem, which gives a LinearLayout
            // with the TextView at index 0.
            LinearLayout itemContainer = (LinearLayout) centerView;
            TextView textView = (TextView) itemContainer.getChildAt(0);
            textView.setText(text);
            // Unlike createItem, this path changes the background only for ids above 0, so passing
            // -1 keeps the current background.
            if (srcId > 0) {
                textView.setBackgroundResource(srcId);
            }
            centerView.setOnClickListener(listener);
        }
        return centerView;
    }

    /**
     * 设置图标大小
     *
     * @param sizePx 大小(px)
     * @return this
     */
    public CommonTitleBar setIconSize(int sizePx) {
        this.iconSize = sizePx;
        return this;
    }

    /**
     * 设置内容点击效果
     *
     * @param resId 背景选择器资源id
     * @return this
     */
    public CommonTitleBar setItemBackgroundSelectorResId(int resId) {
        itemBackgroundResId = resId;
        return this;
    }

    /**
     * 设置按钮Padding
     *
     * @param padding 内边距(px)
     * @return this
     */
    public CommonTitleBar setPadding(int padding) {
        // This overloads View.setPadding with a single value. It sets the inner padding of items
        // created later, not the bar's own padding.
        this.padding = padding;
        return this;
    }

    /**
     * 设置按钮文字颜色
     *
     * @param color @ColorInt color
     * @return this
     */
    public CommonTitleBar setTextColor(int color) {
        this.textColor = color;
        return this;
    }

    /**
     * 设置按钮文字大小
     *
     * @param sizePix 单位px
     * @return this
     */
    public CommonTitleBar setTextSizePix(int sizePix) {
        this.textSizePix = sizePix;
        return this;
    }

    private View addCenterItem(OnClickListener listener, String text, int srcId) {
        // The new title replaces the one shown before.
        if (centerView != null) {
            container.removeView(centerView);
        }
        // Both the field and the return value point to the new item, so a later setCenterTextView
        // call updates this item in place instead of adding another.
        View view = centerView = createItem(listener, text, srcId);
        LayoutParams lp = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        container.addView(view, lp);
        return view;
    }

}

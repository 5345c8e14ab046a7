/*
 * Wraps the feed view built by LubanNativeFeedView in a full-size FrameLayout, with a skip label
 * in the top end corner. A once-a-second countdown runs on the shared BaseAdCommonUtils.mHandler.
 * The countdown, a skip tap and adClick all lead into end, which runs only once, stops the
 * countdown and sends onComplete for the position. The countdown is posted when the view attaches
 * to a window and removed when it detaches, so a view taken off screen pauses with the seconds it
 * had left.
 */
package com.elneren.get.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elneren.get.common.BaseAdEventHelper;
import com.elneren.get.common.BaseAdProcessor;
import com.elneren.get.common.LubanNativeFeedView;
import com.elneren.get.common.R;
import com.elneren.get.common.utils.BaseAdCommonUtils;
import com.elneren.get.model.AdData;
import com.elneren.get.model.Aggregation;
import com.elneren.get.model.FeedInfo;
import com.elneren.get.model.Parameters;
import com.daldania.basecommon.utils.DensityUtils;

/**
 * A native ad shown splash style: the feed view centred over the whole container, with a skip
 * button counting down. The flow of the position ends when the count reaches 0, on skip, or when
 * the ad is clicked, so the callers do not end it themselves.
 */
public class NativeSplashView extends LubanNativeFeedView {

    /** Seconds the ad stays before the flow goes on. */
    private static final int SHOW_SECONDS = 5;

    private final Parameters parameters;
    private final AdData adData;
    private final FrameLayout splashRoot;
    private final TextView skipView;
    /**
     * Starts at SHOW_SECONDS and drops by one per tick. The label shows it while it is above 0.
     */
    private int secondsLeft = SHOW_SECONDS;
    /**
     * Set only by end. Once true, the countdown is not posted again and end returns at once.
     */
    private boolean ended;

    private final Runnable countDown = new Runnable() {
        @Override
        public void run() {
            // Worked example: attached at t=0, the ticks at 1s to 4s show 4, 3, 2 and 1, and the
            // tick at 5s reaches 0 and calls end, so the ad stays about five seconds.
            secondsLeft--;
            if (secondsLeft > 0) {
                skipView.setText(skipView.getContext().getString(R.string.lb_splash_skip, secondsLeft));
                BaseAdCommonUtils.mHandler.postDelayed(this, 1000L);
            } else {
                end(parameters);
            }
        }
    };

    public NativeSplashView(Parameters parameters, Aggregation aggregation, AdData adData, FeedInfo feedInfo, float ratio, boolean clickable) {
        super(parameters, feedInfo, ratio, clickable);
        this.parameters = parameters;
        this.adData = adData;
        // super.getViewGroup is needed here because this class overrides getViewGroup to return
        // splashRoot, which does not exist yet at this point.
        View adView = super.getViewGroup();
        Context context = adView.getContext();

        splashRoot = new FrameLayout(context);
        splashRoot.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The ad fills the width and wraps its height, and CENTER places it in the vertical middle
        // of the container.
        splashRoot.addView(adView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        skipView = new TextView(context);
        skipView.setText(context.getString(R.string.lb_splash_skip, secondsLeft));
        skipView.setTextColor(0xFFFFFFFF);
        skipView.setBackgroundColor(0x99000000);
        int pad = DensityUtils.dp2px(8);
        // Vertical padding is half the horizontal padding, e.g. 8dp on the sides and 4dp at top
        // and bottom.
        skipView.setPadding(pad, pad / 2, pad, pad / 2);
        skipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                end(NativeSplashView.this.parameters);
            }
        });
        FrameLayout.LayoutParams skipParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END);
        int margin = DensityUtils.dp2px(16);
        skipParams.setMargins(margin, margin, margin, margin);
        splashRoot.addView(skipView, skipParams);

        // The count runs only while the view is on screen.
        splashRoot.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // Removing any pending tick first stops a re-attach from leaving two ticks queued,
                // which would count down twice as fast.
                BaseAdCommonUtils.mHandler.removeCallbacks(countDown);
                if (!ended) {
                    BaseAdCommonUtils.mHandler.postDelayed(countDown, 1000L);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // On detach, secondsLeft keeps its value. The next attach resumes from it after a
                // full second.
                BaseAdCommonUtils.mHandler.removeCallbacks(countDown);
            }
        });
    }

    @Override
    public View getViewGroup() {
        return splashRoot;
    }

    /**
     * A click takes the user to the ad, so the splash is over.
     */
    public void adClick(Parameters parameters) {
        // A null argument falls back to the parameters given at construction.
        end(parameters == null ? this.parameters : parameters);
    }

    private void end(Parameters params) {
        if (ended) {
            return;
        }
        ended = true;
        // Stopping the tick matters when a skip or a click ends the flow before the count reaches
        // 0.
        BaseAdCommonUtils.mHandler.removeCallbacks(countDown);
        // The parameters registered for rendering this position get the callback, as on a splash skip.
        if (BaseAdProcessor.mapRenderParameters.containsKey(params.position)) {
            params = BaseAdProcessor.mapRenderParameters.get(params.position);
        }
        BaseAdEventHelper.onComplete(params, adData);
    }
}

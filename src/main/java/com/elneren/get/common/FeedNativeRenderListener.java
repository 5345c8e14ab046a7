package com.elneren.get.common;

import com.elneren.get.model.AdData;
import com.elneren.get.model.Aggregation;
import com.elneren.get.model.Parameters;

/**
 * Render events of a native feed view. The view takes clicks only when the click draw allowed it
 * (isClickable); clicks of a view that should not take them are not reported.
 */
public class FeedNativeRenderListener extends LbIsvrAdRenderListener {

    protected boolean isClickable;

    public FeedNativeRenderListener(Parameters parameters, Aggregation aggregation, AdData adData, boolean isClickable) {
        super(parameters, aggregation, adData);
        this.isClickable = isClickable;
    }

    @Override
    public void adClick() {
        if (isClickable) {
            super.adClick();
        }
    }

    @Override
    public void adRenderingSuccess() {
        super.adRenderingSuccess();
    }
}

/*
 * Render listener for a native feed view. It passes the parameters, aggregation and ad data to
 * LbAdRenderListener with no response listener, so fill results reach no caller, and it keeps the
 * view's click flag in isClickable for subclasses and this package.
 */
package com.elneren.get.common;

import com.elneren.get.model.AdData;
import com.elneren.get.model.Aggregation;
import com.elneren.get.model.Parameters;

/**
 * Render events of a native feed view: show and click go to the shared event bridge.
 * isClickable is the click draw of the view (prob_click / isForceDesire); the view itself applies
 * it, so every click that reaches the listener is a real one and is reported.
 */
public class FeedNativeRenderListener extends LbAdRenderListener {

    protected final boolean isClickable;

    public FeedNativeRenderListener(Parameters parameters, Aggregation aggregation, AdData adData, boolean isClickable) {
        super(parameters, aggregation, adData);
        this.isClickable = isClickable;
    }
}

/*
 * Collects the aggregation listener's callbacks into public fields that tests poll after a load or
 * render. The lists are copy-on-write and the scalars volatile, so values written on a callback
 * thread are seen by the test thread.
 */
package com.daldania.lb;

import com.elneren.get.listener.OnAggregationListener;
import com.elneren.get.model.AdData;
import com.elneren.get.model.Parameters;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** What the ad tests read back of a load or render: the ads rendering and shown, the completion and the end. */
public class AdRecorder extends OnAggregationListener {
    public final List<AdData> rendering = new CopyOnWriteArrayList<>();
    public final List<AdData> shown = new CopyOnWriteArrayList<>();
    public volatile Integer end;
    public volatile AdData completed;
    public volatile int completions;

    @Override
    public void onRendering(Integer type, Parameters parameters, AdData adData) {
        rendering.add(adData);
    }

    @Override
    public void onRenderingSuccess(Integer type, Parameters parameters, AdData adData) {
        shown.add(adData);
    }

    @Override
    public void onComplete(Parameters parameters, AdData adData) {
        // Counted even when adData is null; completed keeps the last non-null ad.
        completions++;
        if (adData != null) {
            completed = adData;
        }
    }

    @Override
    public void onEnd(Integer position, Integer status) {
        // Null until onEnd arrives, then the last status given.
        end = status;
    }
}

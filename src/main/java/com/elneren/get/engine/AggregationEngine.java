/*
 * Keeps one process-wide engine whose play calls go to an AggregationRequest acting as its
 * OnPlayListener.
 */
package com.elneren.get.engine;

import com.elneren.get.manager.IntervalTask;
import com.elneren.get.model.Parameters;
import com.elneren.get.network.AggregationRequest;

/**
 * The play entry of the aggregation: hands each play to the request that resolves the position's
 * config and loads it.
 */
public class AggregationEngine {

    /**
     * Two entry points into the request; this engine only ever calls play, never playDef.
     */
    public interface OnPlayListener {
        /** Plays with the server config (cached or fetched). */
        void play(Parameters parameters);

        /** Plays with the built-in config. */
        void playDef(Parameters parameters);
    }

    /**
     * Created together with the engine, so there is one request for the whole process.
     */
    private final OnPlayListener onPlayListener = new AggregationRequest();

    private static class InstanceHolder {
        static AggregationEngine instance = new AggregationEngine();
    }

    public static AggregationEngine getInstance() {
        return InstanceHolder.instance;
    }

    public void play(Parameters parameters) {
        if (parameters == null) {
            // A null play is ignored, and the interval refresh is not started for it.
            return;
        }
        // Plays come often enough to drive the periodic refresh of the init config.
        IntervalTask.getInstance().startIntervalTask();
        onPlayListener.play(parameters);
    }
}

/*
 * Pairs a filled source with the network's ad object, held as a plain Object.
 */
package com.elneren.get.model;

/**
 * A filled ad kept for later rendering: its source and the network's ad object.
 */
public class CacheAdInfoChild {

    public AdData adData;
    /**
     * Object because each network gives its own ad class, so users must cast it back.
     */
    public Object cache;

    public CacheAdInfoChild() {
    }

    public CacheAdInfoChild(AdData adData, Object cache) {
        this.adData = adData;
        this.cache = cache;
    }

    public AdData getAdData() {
        return adData;
    }

    public Object getCache() {
        return cache;
    }
}

/*
 * Settings of one position. LoadActivePool reads ad_cache from it.
 */
package com.elneren.get.model;

/**
 * Per-position settings from `ad/position`.
 */
public class LbPosInfo {

    public int position;
    /** 1 = preload the next ad after one is shown. */
    public int ad_cache;
    public float high_bid;
}

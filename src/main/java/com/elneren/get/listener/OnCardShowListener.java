/*
 * Single callback that plays the card ad, given a timeout flag and the listener of the play.
 */
package com.elneren.get.listener;

import com.elneren.get.model.Parameters;

/**
 * Plays the "card" ad that follows a full-screen video.
 */
public interface OnCardShowListener {
    void playAd(boolean autoTimeout, OnAggregationListener listener, Parameters parameters);
}

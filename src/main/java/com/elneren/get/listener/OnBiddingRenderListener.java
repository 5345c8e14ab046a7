/*
 * Callbacks that report a bidding outcome for an ad object: a loss with its reason and win title,
 * or a win with the second price.
 */
package com.elneren.get.listener;

import com.elneren.get.model.AdData;
import com.elneren.get.model.Aggregation;
import com.elneren.get.model.Parameters;

/**
 * A network's bidding result notices.
 */
public interface OnBiddingRenderListener {
    void sendLossNotification(Parameters parameters, Aggregation aggregation, AdData adData, Object ad, int lossReason, String winTitle);

    void sendWinNotification(Parameters parameters, Aggregation aggregation, AdData adData, Object ad, int secPrice);
}

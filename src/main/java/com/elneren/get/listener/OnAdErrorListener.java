/*
 * Receives one ad error: its code and message, with the Parameters and AdData it concerns.
 */
package com.elneren.get.listener;

import com.elneren.get.model.AdData;
import com.elneren.get.model.Parameters;

public interface OnAdErrorListener {
    void onAdError(int serviceType, Integer adxType, int code, Parameters parameters, AdData adData, String msg);
}

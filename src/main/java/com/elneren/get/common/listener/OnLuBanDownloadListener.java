/*
 * Callbacks for an ad's download finishing, with its id, file path and identity, and for the
 * downloaded app being installed.
 */
package com.elneren.get.common.listener;

import com.elneren.get.model.AdData;
import com.elneren.get.model.Parameters;

public interface OnLuBanDownloadListener {
    void onDownloadFinished(int type, Parameters parameters, AdData adData, long id, String path, String identity);

    void onInstalled(int type, Parameters parameters, AdData adData);
}

/*
 * Relays the ad SDK's app-download callbacks to the app's shared helpers, tagged with the ad type,
 * parameters and ad data given to the constructor. While a download is active, its file name is
 * stored in the shared AdAppInfoCache. When the download finishes or the app installs, the stored
 * context is forwarded to BaseAdEventHelper. Idle, pause and failure events do nothing.
 */
package com.elneren.get.pangolin.listener;

import com.bykv.vk.openvk.TTAppDownloadListener;
import com.elneren.get.common.BaseAdEventHelper;
import com.elneren.get.common.AdAppInfoCache;
import com.elneren.get.model.AdData;
import com.elneren.get.model.Parameters;

public class CsjAppDownloadListener implements TTAppDownloadListener {
    private AdData adData;
    private Parameters parameters;
    private int adType;

    public CsjAppDownloadListener(int adType,Parameters parameters,AdData adData) {
        this.adType = adType;
        this.parameters = parameters;
        this.adData = adData;
    }

    @Override
    public void onIdle() {
    }

    @Override
    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
        // Only the file name is passed on here; the byte counts and app name are ignored.
        AdAppInfoCache.getInstance().saveApkPathActive(fileName);
    }

    @Override
    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
    }

    @Override
    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
    }

    @Override
    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
        // Unlike onInstalled, this also forwards the byte total, file name and app name with the
        // stored context.
        BaseAdEventHelper.onDownloadFinished(adType,parameters,adData,totalBytes,fileName,appName);
    }

    @Override
    public void onInstalled(String fileName, String appName) {
        BaseAdEventHelper.onInstalled(adType,parameters,adData);
    }
}

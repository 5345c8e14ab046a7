/*
 * Adapts MBridge native (feed) ad load and tracking callbacks to LbAdRenderListener. A load
 * delivers a list of campaigns, and only the first one is passed to adFill. A null or empty list,
 * or a null first entry, becomes adFillFail instead. Clicks report adClick; the frame, impression,
 * download, loading-dialog and redirection callbacks report nothing to the base class. Render
 * success is not reported from this listener.
 */
package com.elneren.get.mtg.listener;

import com.elneren.get.common.LbAdRenderListener;
import com.elneren.get.common.listener.OnAdResponseListener;
import com.elneren.get.model.AdData;
import com.elneren.get.model.Aggregation;
import com.elneren.get.model.Parameters;
import com.mbridge.msdk.out.Campaign;
import com.mbridge.msdk.out.Frame;
import com.mbridge.msdk.out.NativeListener;

import java.util.List;

/**
 * 原生，信息流广告监听器
 */
public class MtgNativeAdListener extends LbAdRenderListener implements NativeListener.NativeAdListener, NativeListener.NativeTrackingListener {

    /**
     * Passes the request context to the base class; unlike the other listeners here, no handler
     * map lookup is needed because the campaign itself is the fill.
     */
    public MtgNativeAdListener(Parameters mParameters, Aggregation mAggregation, AdData mAdData, OnAdResponseListener responseListener) {
        super(mParameters, mAggregation, mAdData, responseListener);
    }


    @Override
    public void onAdLoaded(List<Campaign> campaigns, int templateType) {
        // The null and empty checks run before get(0) so that get(0) cannot throw.
        if (campaigns == null || campaigns.size() == 0) {
            adFillFail(0,"onAdLoaded list is empty");
        } else {
            // Entries after index 0 are ignored; for example, a list of three campaigns fills with
            // the first alone.
            Campaign campaign = campaigns.get(0);
            if (campaign == null) {
                adFillFail(0,"onAdLoaded campaign is null");
            } else {
                adFill(campaign);
            }
        }
    }

    @Override
    public void onAdLoadError(String s) {
        String msg="onAdLoadError,msg:"+s;
        // The SDK error text is forwarded unchanged as the fill-failure message.
        adFillFail(0,s);
    }

    @Override
    public void onAdClick(Campaign campaign) {
        adClick();
    }

    @Override
    public void onAdFramesLoaded(List<Frame> list) {

    }

    /**
     * An impression is not turned into adRenderingSuccess; no lifecycle report happens here.
     */
    @Override
    public void onLoggingImpression(int adsourceType) {
        String msg="onLoggingImpression,adsourceType:"+adsourceType;
    }

    @Override
    public void onDownloadFinish(Campaign campaign) {

    }

    @Override
    public void onDownloadStart(Campaign campaign) {

    }

    /**
     * Always returns false, whatever the campaign state.
     */
    @Override
    public boolean onInterceptDefaultLoadingDialog() {
        return false;
    }

    @Override
    public void onShowLoading(Campaign campaign) {

    }

    @Override
    public void onDismissLoading(Campaign campaign) {

    }

    @Override
    public void onStartRedirection(Campaign campaign, String url) {
        String msg="onStartRedirection,s:"+url;
    }

    @Override
    public void onFinishRedirection(Campaign campaign, String url) {
        String msg="onFinishRedirection,s:"+url;
    }

    @Override
    public void onRedirectionFailed(Campaign campaign, String url) {
        String msg="onRedirectionFailed,s:"+url;
    }

    /**
     * Download progress reports nothing to the base class.
     */
    @Override
    public void onDownloadProgress(int progress) {
        String msg="onDownloadProgress,process:"+progress;
    }
}

/*
 * Runs one bid through the given BidManager and sends the outcome to one of two places. A success
 * hands the bid token and a price converted with the rate from AdDownloadPolling to
 * OnBiddingListener. A failure never reaches that listener and is reported as a failed fill
 * through a new LbAdListener built from the stored parameters, aggregation, ad data and response
 * listener. All collaborators come in through the constructor, and bid() sets the SDK listener
 * itself before it starts the bid.
 */
package com.elneren.get.mtg.manager;

import com.elneren.get.common.listener.OnAdResponseListener;
import com.elneren.get.common.listener.LbAdListener;
import com.elneren.get.download.optimize.AdDownloadPolling;
import com.elneren.get.model.AdData;
import com.elneren.get.model.Aggregation;
import com.elneren.get.model.Parameters;
import com.mbridge.msdk.mbbid.out.BidListennning;
import com.mbridge.msdk.mbbid.out.BidManager;
import com.mbridge.msdk.mbbid.out.BidResponsed;

/**
 *描述：mtg 竞价广告处理类
 */
public class MtgAdBidding {

    private Parameters parameters;
    private Aggregation aggregation;
    private AdData adData;
    private BidManager bidManager;
    private OnBiddingListener listener;
    private OnAdResponseListener responseListener;

    public MtgAdBidding(Parameters parameters, Aggregation aggregation, AdData adData, BidManager bidManager,
                        OnAdResponseListener responseListener, OnBiddingListener listener) {
        this.responseListener = responseListener;
        this.parameters = parameters;
        this.aggregation = aggregation;
        this.adData = adData;
        this.bidManager = bidManager;
        this.listener = listener;
    }

    /**
     * The listener is registered before bidManager.bid() so that a result arriving at once still
     * finds it; calling bid() again replaces the earlier listener on the same manager.
     */
    public void bid() {
        bidManager.setBidListener(new BidListennning() {
            @Override
            public void onFailed(String msg) {
                final String failedMsg = "bidding Failed" + msg;
                onBidFailed(failedMsg);
            }

            @Override
            public void onSuccessed(BidResponsed bidResponsed) {
                String bidToken = bidResponsed.getBidToken();
                //获取此次竞价价格
                float usdPrice = Float.valueOf(bidResponsed.getPrice());
                float cnyRoe = AdDownloadPolling.getInstance().getDownloadRate().usd_roe;
                // The USD price is scaled by usd_roe; for example, usd 0.5 with usd_roe 7.0 gives
                // a price of 3.5 passed to the listener.
                float price = usdPrice * cnyRoe;

                String callBackString = "onSuccess,token:" + bidToken + ",sid:"
                        + adData.sid + ",usd:" + usdPrice + ",usd_roe:" + cnyRoe + ",price:" + price;
                listener.onSuccess(bidToken, price);
            }
        });

        //开始竞价工作
        bidManager.bid();

    }


    /**
     * On failure OnBiddingListener is not called; the request is answered as a failed fill.
     */
    private void onBidFailed(String msg) {
        // The failure is reported with code 0, and msg is the SDK message with "bidding Failed"
        // put directly in front of it.
        new LbAdListener(parameters, aggregation, adData, responseListener).adFillFail(0, msg);
    }

    /**
     * The price it receives has already been multiplied by the download rate, and the token is
     * passed on unchanged from BidResponsed.
     */
    public interface OnBiddingListener {

        void onSuccess(String token, float price);
    }


}

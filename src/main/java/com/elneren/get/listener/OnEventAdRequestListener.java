/*
 * Callbacks about ad requests of a position, each given its Parameters. adCount, adTimeInterval
 * and adNewInstalProtect also get the play count, while cleanPollingPond takes an ad type instead.
 */
package com.elneren.get.listener;

import com.elneren.get.model.Parameters;

public interface OnEventAdRequestListener {
    void adNoe(Parameters parameters);

    void pageShow(Parameters parameters);

    void adCount(Parameters parameters, int playCount);

    void cleanPollingPond(int type);

    void adDefNetTimeOut(Parameters parameters);

    void addPollingPond(Parameters parameters);

    void adTimeInterval(Parameters parameters, int playCount);

    void adNewInstalProtect(Parameters parameters, int playCount);
}

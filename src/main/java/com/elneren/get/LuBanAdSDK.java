/*
 * Holds built-in position configs in a static ConcurrentHashMap that any thread can fill with
 * putSid and read with getSid. doRequestInitConfig asks LbRequest for the list of position
 * settings and saves a non-null answer through AdCache.saveInitSdkConfig. With isInit true it
 * first checks AdCache.queryInitSdkConfig and makes no request if a config is already there. With
 * isInit false it always requests, and saves the new answer on success.
 */
package com.elneren.get;

import com.elneren.get.cache.AdCache;
import com.elneren.get.model.Aggregation;
import com.elneren.get.model.LbPosInfo;
import com.elneren.get.network.LbRequest;
import com.daldania.basecommon.utils.BaseCommonUtil;
import com.daldania.network.listener.OnServerResponseListener;
import com.daldania.network.model.BaseResponse;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Entry of the aggregation SDK's setup: the built-in position configs and the init config (the
 * settings of each position) from the server.
 */
public class LuBanAdSDK {

    /** position -> built-in config, used when the server gives none. */
    private static final ConcurrentHashMap<Integer, Aggregation> defSids = new ConcurrentHashMap<>();

    /**
     * Sets the built-in config of a position, replacing an earlier one.
     */
    public static void putSid(int position, Aggregation aggregation) {
        // ConcurrentHashMap rejects null values, so null is taken as a request to forget the
        // position's config.
        if (aggregation == null) {
            defSids.remove(position);
        } else {
            defSids.put(position, aggregation);
        }
    }

    /**
     * The built-in config of a position, or null.
     */
    public static Aggregation getSid(int position) {
        return defSids.get(position);
    }

    /**
     * Fetches the position settings (`ad/position`) and keeps them in AdCache.
     *
     * @param isInit true at SDK start: skipped when a config is already loaded
     */
    public static void doRequestInitConfig(boolean isInit) {
        if (isInit && AdCache.queryInitSdkConfig() != null) {
            return;
        }
        LbRequest.getInstance().init(BaseCommonUtil.getApp(), new OnServerResponseListener<List<LbPosInfo>>() {
            @Override
            public void error(int code, BaseResponse model) {
            }

            @Override
            public void success(int code, BaseResponse<List<LbPosInfo>> model) {
                // An answer with no data is also left unsaved.
                if (model != null && model.getData() != null) {
                    AdCache.saveInitSdkConfig(model.getData());
                }
            }
        });
    }
}

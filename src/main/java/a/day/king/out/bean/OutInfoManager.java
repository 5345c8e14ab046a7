package a.day.king.out.bean;

import com.daldania.lb.net.request.LbAdRequest;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.daldania.basecommon.utils.BaseCommonUtil;
import com.daldania.basecommon.utils.MMKVUtil;
import com.daldania.network.listener.OnServerResponseListener;
import com.daldania.network.model.BaseResponse;
import com.daldania.network.request.BaseNetRequst;

/**
 * Singleton created lazily by the holder class on the first getInstance call.
 */
public class OutInfoManager extends BaseNetRequst {

    public static OutInfoManager getInstance() {
        return Holder.INSTANCE;
    }

    private static class Holder {
        public static final OutInfoManager INSTANCE = new OutInfoManager();
    }

    private OutInfoManager() {
    }

    private OutInfo outInfo;

    /**
     * 获取云控信息
     */
    public OutInfo getOutInfo() {
        // Reads the stored JSON only while nothing is cached. Returns null if nothing is stored or
        // parsing fails, and a failed read is retried on the next call.
        if (outInfo == null) {
            String outInfoJson = MMKVUtil.get("key_out_info", "");
            if (!TextUtils.isEmpty(outInfoJson)) {
                try {
                    outInfo = new Gson().fromJson(outInfoJson, OutInfo.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return outInfo;
    }


    /**
     * 请求云控数据
     */
    public void loadOutInfo() {
        // No callback is passed, so the result only refreshes the cache and stored copy.
        loadOutInfoWithCallBack(BaseCommonUtil.getApp(), null);
    }

    /**
     * 请求云控数据
     */
    public void loadOutInfoWithCallBack(Context context, final OnConfigCallback onConfigCallback) {
        loadOutInfo(context, new OnServerResponseListener<OutInfo>() {
            @Override
            public void success(int requestCode, BaseResponse<OutInfo> response) {
                if (OnServerResponseListener.isQualifedData(response)) {
                    // Cache and stored copy are updated before the callback, so onSuccess sees the
                    // same object getOutInfo returns.
                    outInfo = response.getData();
                    MMKVUtil.set("key_out_info", new Gson().toJson(outInfo));
                    if (onConfigCallback != null) {
                        onConfigCallback.onSuccess(outInfo);
                    }
                    // The flag is set only when all three switches are 0; nothing here sets it
                    // back.
                    if (outInfo.time_switch == 0 && outInfo.home_switch == 0 && outInfo.unlock_switch == 0) {
                        // 关闭所有场景
                        MMKVUtil.set("key_all_close", true);
                    }

                    try {
                        MMKVUtil.set("key_update_out_time", System.currentTimeMillis());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // An unqualified response leaves the cached and stored values untouched.
                    if (onConfigCallback != null) {
                        onConfigCallback.onFail();
                    }
                }
            }

            @Override
            public void error(int requestCode, BaseResponse response) {
                if (onConfigCallback != null) {
                    onConfigCallback.onFail();
                }
            }
        });
    }

    /**
     * 获取云控数据
     */
    private void loadOutInfo(Context context, OnServerResponseListener<OutInfo> listener) {
        LbAdRequest.getInstance().getMc(context, 0, 17, listener);
    }

    public interface OnConfigCallback {

        public void onSuccess(OutInfo outInfo);

        public void onFail();

    }
}

package com.elneren.get.common;

public interface AzxOnRewardVideoPlayListerner {
    void onShow();

    void onCancel();

    void onSuccess();
}

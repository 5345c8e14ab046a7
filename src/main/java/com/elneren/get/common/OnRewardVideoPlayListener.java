/*
 * Callbacks of a rewarded video play: shown, cancelled, or finished successfully.
 */
package com.elneren.get.common;

public interface OnRewardVideoPlayListener {
    void onShow();

    void onCancel();

    void onSuccess();
}

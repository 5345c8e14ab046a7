/*
 * Sits between BaseNetRequst and the real listener. It is passed as the OnServerResponseListener
 * of a call whose data arrives as a String, and it forwards both outcomes to the wrapped listener
 * through sendSuccess and sendError. The cipher method and key given at construction go along,
 * unchanged, with every success. If the wrapped listener is null, the answer is dropped.
 */
package com.daldania.network.request;

import com.daldania.network.listener.OnServerResponseListener;
import com.daldania.network.model.BaseResponse;

/**
 * Receives an answer whose data is still encoded and hands it on to the wrapped listener, which
 * decodes it with cipherMethod and cipherKey.
 */
public class ResponseConvert extends OnServerResponseListener<String> {
    private final String cipherMethod;
    private final String cipherKey;
    private final OnServerResponseListener listener;

    public ResponseConvert(String cipherMethod, String cipherKey, OnServerResponseListener listener) {
        this.cipherMethod = cipherMethod;
        this.cipherKey = cipherKey;
        this.listener = listener;
    }

    @Override
    public void error(int code, BaseResponse model) {
        if (listener != null) {
            listener.sendError(code, model);
        }
    }

    @Override
    public void success(int code, BaseResponse<String> model) {
        if (listener != null) {
            listener.sendSuccess(cipherMethod, cipherKey, code, model);
        }
    }
}

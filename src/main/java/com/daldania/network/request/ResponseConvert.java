package com.daldania.network.request;

import com.daldania.network.listener.OnServerResponseListener;
import com.daldania.network.model.BaseResponse;

/**
 * Receives an answer whose data is still encoded and hands it on to the wrapped listener, which
 * decodes it with the cipher n and the key k.
 */
public class ResponseConvert extends OnServerResponseListener<String> {
    private final String n;
    private final String k;
    private final OnServerResponseListener listener;

    public ResponseConvert(String n, String k, OnServerResponseListener listener) {
        this.n = n;
        this.k = k;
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
            listener.sendSuccess(n, k, code, model);
        }
    }
}

package com.daldania.lb.listener;

public interface OnActionSuccessListener {
    void success();
}

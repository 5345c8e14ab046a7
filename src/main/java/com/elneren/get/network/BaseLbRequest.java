package com.elneren.get.network;

import com.daldania.network.request.BaseNetRequst;

/**
 * The request base of the ad core; all the work is in BaseNetRequst.
 */
public class BaseLbRequest extends BaseNetRequst {
}

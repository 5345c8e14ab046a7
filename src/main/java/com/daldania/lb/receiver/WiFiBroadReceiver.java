/*
 * Listens for broadcasts and checks the active network. When Wi-Fi or mobile data is connected, it
 * asks the ad request singleton to post a registration, but only while no user ID is stored and
 * the agreement has been accepted. The instance field lastRegisterTime throttles these posts to
 * one per minute per receiver instance.
 */
package com.daldania.lb.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.daldania.basecommon.utils.TokenUtils;
import com.daldania.lb.cache.LbCache;
import com.daldania.lb.net.request.LbAdRequest;

public class WiFiBroadReceiver extends BroadcastReceiver {

	//无网络状态
	private static final int NETWORK_NONE = -1;
	//移动网络
	private static final int NETWORK_MOBILE = 0;
	//wifi
	private static final int NETWORK_WIFI = 1;

	/**
	 * Holds the epoch milliseconds of the last posted registration. It starts at zero, so the
	 * first eligible broadcast passes the 60-second check.
	 */
	private long lastRegisterTime = 0L;

	private void tryRegister(int netWorkState) {
		int userID = TokenUtils.getUserID();
		long currentTimeMillis = System.currentTimeMillis();
		if (userID <= 0) {
			if (LbCache.isAgreeAgreement()) {
				if (currentTimeMillis - lastRegisterTime > 60 * 1000) {
					lastRegisterTime = currentTimeMillis;
					LbAdRequest.getInstance().postRegister();
				}
			}
		}
	}

	/**
	 * Returns NETWORK_NONE when there is no active network or it is not connected. It also returns
	 * NETWORK_NONE for connected types other than Wi-Fi or mobile, so those never trigger a
	 * registration.
	 */
	public int getNetWorkState(Context context) {
		int stateCode = NETWORK_NONE;
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		if(networkInfo != null && networkInfo.isConnected()){
			if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
				stateCode = NETWORK_WIFI;
			}else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
				stateCode = NETWORK_MOBILE;
			}
		}
		return stateCode;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		int netWorkState = getNetWorkState(context);
		if (netWorkState != NETWORK_NONE) {
			if (netWorkState == NETWORK_MOBILE) {
				tryRegister(netWorkState);
			}
			else if (netWorkState == NETWORK_WIFI) {
				tryRegister(netWorkState);
			}
		}
	}
}

/*
 * Reports whether the device has a connected default network, asking afresh on every call.
 */
package com.weather.app.connection;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class CheckInternetAccess {
	private Context context;

	public CheckInternetAccess(Context context) {
		this.context = context;
	}

	public boolean isConnectingToInternet() {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// With no active network, getActiveNetworkInfo gives null, so the result is false.
		return info != null && info.isConnected();
	}
}

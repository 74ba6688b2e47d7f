/*
 * On each broadcast it looks up the active network and shows a disconnect toast when there is none
 * or it is not connected; otherwise it only logs the network type name.
 */
package com.lanrinor.mnaapp.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import app.util.LogUtils;

/**
 * 网络状态变化广播
 */
public class NetWorkReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		LogUtils.debug("NetWorkReceiver action = " + intent.getAction());
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Null when the device has no default network, which the check below treats as
		// disconnected.
		NetworkInfo networkInfo = manager.getActiveNetworkInfo();
		// 没有可用网络时提示用户
		if (networkInfo == null || !networkInfo.isConnected()) {
			LogUtils.warn("NetWorkReceiver network unavailable");
			Toast.makeText(context, "网络连接已断开，请检查网络设置", Toast.LENGTH_SHORT).show();
		} else {
			LogUtils.info("NetWorkReceiver network type = " + networkInfo.getTypeName());
		}
	}

}

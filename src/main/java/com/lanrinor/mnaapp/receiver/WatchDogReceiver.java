/*
 * Restarts the watchdog service whenever any broadcast this receiver is registered for arrives,
 * logging the action first.
 */
package com.lanrinor.mnaapp.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lanrinor.mnaapp.service.WatchDogService;

import app.util.LogUtils;

/**
 * 看门狗广播
 */
public class WatchDogReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		LogUtils.debug("BootBroadcastReceiver action = " + intent.getAction());
		// This runs on every delivery, so the service's onStartCommand is called each time, even
		// when the service is already running.
		context.startService(new Intent(context, WatchDogService.class));
	}

}

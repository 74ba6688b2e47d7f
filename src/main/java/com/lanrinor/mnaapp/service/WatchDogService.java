/*
 * Keeps itself running. When created, it schedules a repeating alarm that starts this same service
 * again. Each start only logs, and the START_STICKY result asks the system to recreate the service
 * if it is killed. Binding is not supported.
 */
package com.lanrinor.mnaapp.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import app.util.LogUtils;

/**
 * 看门狗服务
 */
public class WatchDogService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	public AlarmManager alarmManager = null;
	public PendingIntent pendingIntent = null;

    @Override
	public void onCreate() {
		// 启动定时器
		Intent startSevice = new Intent(getApplicationContext(),
				WatchDogService.class);
		alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		pendingIntent = PendingIntent
				.getService(this, 0, startSevice, PendingIntent.FLAG_CANCEL_CURRENT);
		long firstime = System.currentTimeMillis();
		alarmManager.setInexactRepeating(AlarmManager.RTC, firstime, 300L,
				pendingIntent);
		super.onCreate();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		LogUtils.debug("Callback Successed!");
		// START_STICKY asks the system to recreate the service after it is killed, which runs
		// onCreate and reschedules the alarm.
		return Service.START_STICKY;
	}
}

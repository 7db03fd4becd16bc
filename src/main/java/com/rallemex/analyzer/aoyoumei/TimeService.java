package com.rallemex.analyzer.aoyoumei;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * While the measuring screen is open, looks for the scale every few seconds.
 */
public class TimeService extends Service {

	private static final int SECONDS = 5;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		PollingUtils.startPollingService(this, SECONDS, ScaneBluetoothService.class, ScaneBluetoothService.ACTION);
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		PollingUtils.stopPollingService(this, ScaneBluetoothService.class, ScaneBluetoothService.ACTION);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}

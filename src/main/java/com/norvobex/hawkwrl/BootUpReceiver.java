package com.norvobex.hawkwrl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;

/**
 * 
 * Broadcast receiver that keeps the receiving context for starting the shake listener service.
 */
public class BootUpReceiver extends BroadcastReceiver {

	/**
	 * Holds the context from the last broadcast received, because startService needs it.
	 */
	Context mContext;
	private SensorManager mSensorManager;
	private Sensor mAccelerometer;
	private ShakeListener mShakeDetector;
	private final String BOOT_ACTION = "android.intent.action.BOOT_COMPLETED";
	
	public BootUpReceiver() {}


	@Override
	public void onReceive(Context context, Intent intent) {

		// Only the context is stored. The service is not started from here, and the broadcast
		// action is not compared with BOOT_ACTION.
		mContext = context;
	}
	/**
	 * Requires onReceive to have run first, otherwise mContext is null.
	 */
	private void startService()
	{
		Intent intent = new Intent();
		intent.setAction("com.example.shakelistener.ShakeListenerService");
		mContext.startService(intent);
	}
}

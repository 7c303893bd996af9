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

		// The context is stored for startService, which starts the shake listener on BOOT_ACTION.
		mContext = context;
		if (BOOT_ACTION.equals(intent.getAction())) {
			startService();
		}
	}
	/**
	 * Requires onReceive to have run first, otherwise mContext is null.
	 */
	private void startService()
	{
		Intent intent = new Intent();
		intent.setAction("com.example.shakelistener.ShakeListenerService");
		// Service intents must name a package from Android 5 on.
		intent.setPackage(mContext.getPackageName());
		mContext.startService(intent);
	}
}

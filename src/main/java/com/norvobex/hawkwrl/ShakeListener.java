/*
 * Background service that watches the accelerometer and keeps a smoothed measure of how much the
 * total acceleration changes. onCreate registers the sensor listener and seeds the state, and each
 * sensor event updates mAccel. onStartCommand shows a toast only when that measure is above 3 at
 * the moment a start command arrives. onDestroy unregisters the listener.
 */
package com.norvobex.hawkwrl;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.IBinder;
import android.widget.Toast;

public class ShakeListener extends Service {

	private SensorManager mSensorManager;
	private float mAccel; // acceleration apart from gravity
	private float mAccelCurrent; // current acceleration including gravity
	private float mAccelLast; // last acceleration including gravity

	public ShakeListener() {
	}

	private final SensorEventListener mSensorListener = new SensorEventListener() {

		public void onSensorChanged(SensorEvent se) {
			float x = se.values[0];
			float y = se.values[1];
			float z = se.values[2];
			mAccelLast = mAccelCurrent;
			// Magnitude of the acceleration vector; a device at rest reads about GRAVITY_EARTH,
			// which is why both readings start at that value in onCreate.
			mAccelCurrent = (float) Math.sqrt((double) (x * x + y * y + z * z));
			float delta = mAccelCurrent - mAccelLast;
			// Each event decays the old value by 0.9 and adds the new change: with mAccel at 2 and
			// a delta of 1.5 it becomes 3.3, which passes the threshold of 3.
			mAccel = mAccel * 0.9f + delta; // perform low-cut filter
		}

		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}
	};
	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients cannot bind; the service can only be started.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		mSensorManager.registerListener(mSensorListener, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
		// Seeding both readings with gravity keeps the first delta near zero, instead of a jump
		// from 0 to about 9.8.
		mAccel = 0.00f;
		mAccelCurrent = SensorManager.GRAVITY_EARTH;
		mAccelLast = SensorManager.GRAVITY_EARTH;
	}

	@Override
	public void onDestroy() {
		mSensorManager.unregisterListener(mSensorListener);
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The check runs once per start command and reads whatever mAccel the listener last left.
		if (mAccel > 3) { 
			Toast toast = Toast.makeText(getApplicationContext(), "Device has shaken.", Toast.LENGTH_LONG); toast.show(); 
		} 
		return super.onStartCommand(intent, flags, startId);
	 }

}

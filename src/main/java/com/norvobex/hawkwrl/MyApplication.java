/*
 * Runs once per process before any screen. It records the screen size in AppConstants and hands
 * out analytics trackers, each made on first request and reused after.
 */
package com.norvobex.hawkwrl;

import android.app.Application;
import android.util.DisplayMetrics;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

/**
 * Keeps the analytics trackers and stores the display size that the screens lay out from.
 */
public class MyApplication extends Application {

	public enum TrackerName {
		APP_TRACKER
	}

	private final HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

	@Override
	public void onCreate() {
		super.onCreate();
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		AppConstants.DEVICE_DISPLAY_WIDTH = metrics.widthPixels;
		AppConstants.DEVICE_DISPLAY_HEIGHT = metrics.heightPixels;
	}

	/**
	 * Synchronized so two callers cannot both create a tracker for the same key; the constant's
	 * name, APP_TRACKER, is passed to newTracker.
	 */
	public synchronized Tracker getTracker(TrackerName trackerId) {
		if (!mTrackers.containsKey(trackerId)) {
			mTrackers.put(trackerId, GoogleAnalytics.getInstance(this).newTracker(trackerId.name()));
		}
		return mTrackers.get(trackerId);
	}
}

package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

/** Stand-in for a Google Analytics tracker: hits go to the log only. */
public class Tracker {

	private final String trackingId;
	private String screenName;

	Tracker(String trackingId) {
		this.trackingId = trackingId;
	}

	public void setScreenName(String screenName) {
		this.screenName = screenName;
	}

	public void send(Map<String, String> hit) {
		Log.d("Analytics", trackingId + " " + screenName + " " + hit);
	}
}

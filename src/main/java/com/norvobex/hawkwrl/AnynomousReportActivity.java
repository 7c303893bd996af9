/*
 * Shows a choice screen with two buttons: post opens AnonymousActivity and report opens
 * AnonymousSearchActivity for looking up a complaint id. Each visit logs a screen view, and
 * activity start and stop are reported to analytics.
 */
package com.norvobex.hawkwrl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.norvobex.hawkwrl.MyApplication.TrackerName;

public class AnynomousReportActivity extends Activity {

	Button report, post;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.anonymous_report);

		// Google Analytics
		// Get tracker.
		Tracker t = ((MyApplication) getApplication())
				.getTracker(TrackerName.APP_TRACKER);
		// Set screen name.
		t.setScreenName("Anonymous Screen");
		// Send a screen view.
		t.send(new HitBuilders.AppViewBuilder().build());

		report = (Button) findViewById(R.id.report);
		post = (Button) findViewById(R.id.post);

		// Neither click finishes this screen, so Back from either target returns here.
		post.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getApplicationContext(), AnonymousActivity.class);
				startActivity(intent);

			}
		});
		// Despite its name, the report button leads to the search screen, not to the posting form.
		report.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getApplicationContext(), AnonymousSearchActivity.class);
				startActivity(intent); 

			}
		});

	}

	 @Override
	protected void onStart() {
		super.onStart();
		// Paired with the stop report in onStop so that analytics can track how long the screen is
		// visible.
		GoogleAnalytics.getInstance(this).reportActivityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		GoogleAnalytics.getInstance(this).reportActivityStop(this);
	}

}

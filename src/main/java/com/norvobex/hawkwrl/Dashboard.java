/*
 * Home screen that sends taps on its tiles and header icons to the app's other screens through one
 * click handler keyed on view id. On creation it shows a login status dialog when the isFisrt
 * preference is true, and pressing OK clears that flag. Screen views go to Google Analytics, and a
 * static active flag is true only between onStart and onStop. Back leads to the device home
 * screen.
 */
package com.norvobex.hawkwrl;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.norvobex.hawkwrl.MyApplication.TrackerName;

public class Dashboard extends Activity implements OnClickListener {
	private ImageView settings, noitfications, fburls;
	private RelativeLayout rl2, rl3, rl4, rl5, rl6, rl7, rl8, rl9,rl10;
	private Intent i;
	private SharedPreferences prefs;
	private Editor editor;
	/**
	 * Static, so it is shared by every instance and readable without one. It is set in onStart and
	 * cleared in onStop.
	 */
	static boolean active = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.dashboard);
		
		prefs = getSharedPreferences(AppConstants.sharedPrefs,
				Context.MODE_PRIVATE);
		editor = prefs.edit();

		// The key is spelled isFisrt in both places here. Changing one spelling alone would stop
		// the dialog from being shown or from being cleared.
		if (prefs.getBoolean("isFisrt", false)) {
			final Dialog dialoglog = new Dialog(Dashboard.this);
			dialoglog.setContentView(R.layout.logindialogue);
			dialoglog.setTitle("Login Status");
			Button dialogButton = (Button) dialoglog.findViewById(R.id.logOk);
			dialogButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// commit writes the flag synchronously before the dialog closes, so the prompt
					// does not return the next time this screen is created.
					editor.putBoolean("isFisrt", false);
					editor.commit();
					dialoglog.dismiss();
				}
			});
			dialoglog.show();
		}

		// Obtain the shared Tracker instance.
		Tracker t = ((MyApplication) getApplication())
				.getTracker(TrackerName.APP_TRACKER);
		t.setScreenName("Home Screen");
		t.send(new HitBuilders.AppViewBuilder().build());
		settings = (ImageView) findViewById(R.id.imgSettings);
		noitfications = (ImageView) findViewById(R.id.hawk_notifications);
		fburls = (ImageView) findViewById(R.id.fburls);
		rl2 = (RelativeLayout) findViewById(R.id.RelativeLayout2);
		rl3 = (RelativeLayout) findViewById(R.id.RelativeLayout3);
		rl4 = (RelativeLayout) findViewById(R.id.RelativeLayout4);
		rl5 = (RelativeLayout) findViewById(R.id.RelativeLayout5);
		rl6 = (RelativeLayout) findViewById(R.id.RelativeLayout6);
		rl7 = (RelativeLayout) findViewById(R.id.RelativeLayout7);
		rl8 = (RelativeLayout) findViewById(R.id.RelativeLayout8);
		
		// Every registered view shares this activity's onClick, which tells them apart by id. A
		// new tile needs both a listener here and a case in onClick.
		rl2.setOnClickListener(this);
		rl3.setOnClickListener(this);
		rl4.setOnClickListener(this);
		rl5.setOnClickListener(this);
		rl6.setOnClickListener(this);
		rl7.setOnClickListener(this);
		rl8.setOnClickListener(this);
		settings.setOnClickListener(this);
		noitfications.setOnClickListener(this);
		fburls.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// Each case starts one screen with the application context. Field i only holds the Intent
		// between its creation and startActivity.
		switch (v.getId()) {

		case R.id.RelativeLayout2:
			i = new Intent(getApplicationContext(), AnonymousActivity.class);
			startActivity(i);
			break;

		case R.id.RelativeLayout3:
			i = new Intent(getApplicationContext(), WomenActivity.class);
			startActivity(i);
			break;

		case R.id.RelativeLayout4:
			i = new Intent(getApplicationContext(), FormRegisterActivity.class);
			startActivity(i);
			break;

		case R.id.RelativeLayout5:
			i = new Intent(getApplicationContext(), WomenHelpActivity.class);
			startActivity(i);
			break;

		case R.id.RelativeLayout6:
			i = new Intent(getApplicationContext(), ShowPSDetails.class);
			startActivity(i);
			break;

		case R.id.RelativeLayout7:
			i = new Intent(getApplicationContext(), Volunteer.class);
			startActivity(i);
			break;

		case R.id.RelativeLayout8:
			i = new Intent(getApplicationContext(), ReportStatusActivity.class);
			startActivity(i);
			break;

		// Opens the same screen as RelativeLayout2.
		case R.id.RelativeLayout9:
			i = new Intent(getApplicationContext(), AnonymousActivity.class);
			startActivity(i);
			break;
		case R.id.fburls:
			i = new Intent(getApplicationContext(), FbRecordsActivity.class);
			startActivity(i);
			break;
		case R.id.hawk_notifications:
			i = new Intent(getApplicationContext(),
					NotificationFeedActivity.class);
			startActivity(i);
			break;
		case R.id.imgSettings:
			i = new Intent(getApplicationContext(),
					AccountSettingsActivity.class);
			startActivity(i);
			break;

		default:
			break;
		}

	}

	@Override
	protected void onStop() {
		super.onStop();
		// Analytics section STOP
		GoogleAnalytics.getInstance(this).reportActivityStop(this);

		active = false;
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Analytics section START
		GoogleAnalytics.getInstance(this).reportActivityStart(this);
		active = true;
	}

	/**
	 * Runs the default back handling, then starts the launcher's home screen in a new task and
	 * finishes. The user lands on the device home screen rather than on whatever sits below this
	 * screen.
	 */
	@Override
	public void onBackPressed() {
		
		super.onBackPressed();
		Intent homeIntent = new Intent(Intent.ACTION_MAIN);
		homeIntent.addCategory(Intent.CATEGORY_HOME);
		homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(homeIntent);
		finish();

	}

}

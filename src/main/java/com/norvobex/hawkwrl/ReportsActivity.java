/*
 * Shows the app's home screen: a full-screen grid of tiles that each start another activity when
 * tapped, plus two badges with unread counts. onCreate first shows a one-time login dialog if a
 * stored flag asks for it and sends an analytics screen view. It then calls InitializeControls,
 * which looks up the views and sizes them from the display size held in AppConstants. The badge
 * code and listeners must run after InitializeControls, since they use the fields it assigns.
 * onResume reads the counts again from AppConstants, and onStart and onStop report to analytics
 * and toggle the static active flag.
 */
package com.norvobex.hawkwrl;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class ReportsActivity extends Activity {
	/**image view declarations */
	ImageView reportlistimage,postreportimage,sosimage,settingsimage,womensafetyimage,registrationimage , volunteerimage,imgSettings;
	ImageView psimage;
	
	LinearLayout report,post,servent,tent,settings,helplineButton,women,formregi,PsContact,volunteer;
	LinearLayout trafficfeedText,hawkfeedText,psfbText;
	RelativeLayout feedLayout;
	/**
	 * The four grid rows; each gets a quarter of the height left after 140dp is taken off the
	 * display height.
	 */
	RelativeLayout LayoutOne, LayoutTwo, layoutThree,LayoutFour;
	/** sharedpreference variable declarations */
	private SharedPreferences prefs;
	private SharedPreferences.Editor editor;

	/**
	 * Set true in onStart and false in onStop; being static, it is shared by all instances of this
	 * screen rather than held per instance.
	 */
	static boolean active = false;
	
	String getResponce;
	String phone; 
	String semail;

	/**
	 * Unread-count badges, shown with their number only when the matching AppConstants count is
	 * non-zero.
	 */
	TextView traffic_count,hawk_count;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title feature must be requested before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.reports);
		/**initalise sharedpreference */
		prefs = getSharedPreferences(AppConstants.sharedPrefs, MODE_PRIVATE);
		// The editor is kept in a field so the dialog's button listener can clear the login flag
		// later.
		editor = prefs.edit();
		// The dialog shows only when the stored flag is true, and a missing key counts as false.
		// Only the OK button writes false back, so once the user has tapped it the dialog stays
		// hidden on later launches.
		if(prefs.getBoolean("IsFirstTimeLogin", false)){
			final Dialog dialoglog = new Dialog(ReportsActivity.this);
			 dialoglog.setContentView(R.layout.logindialogue);
			 dialoglog.setTitle("Login Status");
			
			 Button dialogButton = (Button) dialoglog.findViewById(R.id.logOk);
			 // if button is clicked, close the custom dialog
			 dialogButton.setOnClickListener(new View.OnClickListener() {
			  @Override
			  public void onClick(View v) {
				editor.putBoolean("IsFirstTimeLogin",false); 
				editor.commit();
			    dialoglog.dismiss();
			  }
			 });
			  
			 dialoglog.show();
		}

		// Reports this screen to the app's tracker under a fixed name each time onCreate runs, so
		// a recreated activity sends another hit.
		Tracker t = ((MyApplication) getApplication()).getTracker(
				MyApplication.TrackerName.APP_TRACKER);
		t.setScreenName("Home Screen");
		t.send(new HitBuilders.AppViewBuilder().build());

		// Must run before the badge code below, which reads traffic_count and hawk_count; those
		// fields are null until this call.
		InitializeControls();
		
		// A zero count hides the badge entirely instead of showing 0. For example, a TrafficCount
		// of 3 shows "3", while 0 sets GONE so the badge takes no space.
		if(AppConstants.TrafficCount !=0){
			traffic_count.setText(""+ AppConstants.TrafficCount);
		}else{
			traffic_count.setVisibility(View.GONE);
		}
		if(AppConstants.FeedCount !=0){
			hawk_count.setText(AppConstants.FeedCount+"");
		}else{
			hawk_count.setVisibility(View.GONE);
		}

		PsContact.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent ps =new Intent(ReportsActivity.this,ShowPSDetails.class);
				ps.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(ps);
				
			}
		});
		post.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(ReportsActivity.this.getApplicationContext(),AnonymousActivity.class);
				startActivity(i);
			}
		});
		report.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i2 = new Intent(ReportsActivity.this.getApplicationContext(),ReportStatusActivity.class);
				startActivity(i2);
			}
		});
		volunteer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i1 = new Intent(ReportsActivity.this.getApplicationContext(),Volunteer.class);
				startActivity(i1);
			}
		});
		settings.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i1 = new Intent(ReportsActivity.this.getApplicationContext(),SearchActivity.class);
				startActivity(i1);
			}
		});
		helplineButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i1 = new Intent(ReportsActivity.this.getApplicationContext(), WomenHelpActivity.class);
				startActivity(i1);
			}
		});
		women.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i5 = new Intent(ReportsActivity.this.getApplicationContext(),WomenActivity.class);
				startActivity(i5);
			}
		});
		formregi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i6 = new Intent(ReportsActivity.this.getApplicationContext(),FormRegisterActivity.class);
				startActivity(i6);
			}
		});
		
		psfbText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i6 = new Intent(ReportsActivity.this.getApplicationContext(),FbRecordsActivity.class);
				startActivity(i6);
			}
		});
		trafficfeedText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i6 = new Intent(ReportsActivity.this.getApplicationContext(),TrafficFeedActivity.class);
				startActivity(i6);
			}
		});
		
		hawkfeedText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i6 = new Intent(ReportsActivity.this.getApplicationContext(),NotificationFeedActivity.class);
				startActivity(i6);
			}
		});


		imgSettings.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i1 = new Intent(ReportsActivity.this.getApplicationContext(),
						AccountSettingsActivity.class);
				startActivity(i1);
				// Unlike the other tiles, this one also finishes the home screen, so going back
				// from account settings does not return here.
				ReportsActivity.this.finish();
			}
		});

	}

	/**
	 * Binds the view fields used by this screen and replaces their layout params with sizes
	 * computed from AppConstants.DEVICE_DISPLAY_HEIGHT and DEVICE_DISPLAY_WIDTH, so those values
	 * must be set before this runs. Each params class must match the class of the view's parent in
	 * the layout, or Android throws a ClassCastException when it lays the view out.
	 */
	private void InitializeControls() {
		feedLayout=(RelativeLayout)findViewById(R.id.FeedLayout);
		traffic_count=(TextView)findViewById(R.id.traffic_notifications);
		hawk_count=(TextView)findViewById(R.id.hawk_notifications);
		report=(LinearLayout)findViewById(R.id.reportlistLayout);
		post=(LinearLayout)findViewById(R.id.postreportLayout);
		settings=(LinearLayout)findViewById(R.id.SettingsLayout);
		helplineButton=(LinearLayout)findViewById(R.id.SosLayout);
		
		LayoutFour=(RelativeLayout)findViewById(R.id.lowLayout);
		LayoutOne=(RelativeLayout)findViewById(R.id.lowLayout1);
		LayoutTwo=(RelativeLayout)findViewById(R.id.lowLayout2);
		layoutThree=(RelativeLayout)findViewById(R.id.lowLayout3);
		
		women=(LinearLayout)findViewById(R.id.womensafetyLayout);
		formregi=(LinearLayout)findViewById(R.id.registrationLayout);
		PsContact=(LinearLayout)findViewById(R.id.policeLayout);
		volunteer=(LinearLayout)findViewById(R.id.communityLayout);
		imgSettings=(ImageView)findViewById(R.id.imgSettings);
		
		

		reportlistimage=(ImageView)findViewById(R.id.reportlistimage);
		postreportimage=(ImageView)findViewById(R.id.postreportimage);
		sosimage=(ImageView)findViewById(R.id.sosimage);
		settingsimage=(ImageView)findViewById(R.id.settingsimage);
		womensafetyimage=(ImageView)findViewById(R.id.womensafetyimage);
		registrationimage=(ImageView)findViewById(R.id.registrationimage);
		volunteerimage=(ImageView)findViewById(R.id.volunteerimage);
		
		psimage=(ImageView)findViewById(R.id.policestationimage);
		trafficfeedText=(LinearLayout)findViewById(R.id.textViewTrafficUpdates);
		
		psfbText=(LinearLayout)findViewById(R.id.textViewFblinks);
		hawkfeedText=(LinearLayout)findViewById(R.id.textViewFeed);
		
		// The feed bar gets a fixed height of 60dp, converted to pixels for this screen's density.
		feedLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, GetPixelsInDip(60)));
		

		// The four grid rows split what is left of the display height after 140dp is reserved.
		// With a height of 1920 px and density 3.0, 140dp is 420 px, so each row gets (1920 - 420)
		// / 4 = 375 px; integer division drops any remainder.
		LayoutOne.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, (AppConstants.DEVICE_DISPLAY_HEIGHT - GetPixelsInDip(140))/ 4));

		LayoutTwo.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, (AppConstants.DEVICE_DISPLAY_HEIGHT - GetPixelsInDip(140))/ 4));
	

		layoutThree.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, (AppConstants.DEVICE_DISPLAY_HEIGHT - GetPixelsInDip(140))/ 4));

		LayoutFour.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, (AppConstants.DEVICE_DISPLAY_HEIGHT  - GetPixelsInDip(140))/ 4));
		// Each tile is half the display width, 540 px on a 1080 px screen. Tiles with
		// ALIGN_PARENT_LEFT fill the left half of their row and tiles with ALIGN_PARENT_RIGHT the
		// right half, giving two tiles per row.
		RelativeLayout.LayoutParams  psparams = new RelativeLayout.LayoutParams(AppConstants.DEVICE_DISPLAY_WIDTH / 2,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		psparams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

		PsContact.setLayoutParams(psparams);

		RelativeLayout.LayoutParams postparams = new RelativeLayout.LayoutParams(AppConstants.DEVICE_DISPLAY_WIDTH / 2,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		postparams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

		post.setLayoutParams(postparams);

		RelativeLayout.LayoutParams tenantparams = new RelativeLayout.LayoutParams(AppConstants.DEVICE_DISPLAY_WIDTH / 2,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		tenantparams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

		formregi.setLayoutParams(tenantparams);

		RelativeLayout.LayoutParams sosparams = new RelativeLayout.LayoutParams(AppConstants.DEVICE_DISPLAY_WIDTH / 2,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		
		sosparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		helplineButton.setLayoutParams(sosparams);

		RelativeLayout.LayoutParams listparams = new RelativeLayout.LayoutParams(AppConstants.DEVICE_DISPLAY_WIDTH / 2,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		listparams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

		report.setLayoutParams(listparams);

		RelativeLayout.LayoutParams womenparams = new RelativeLayout.LayoutParams(AppConstants.DEVICE_DISPLAY_WIDTH / 2,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		womenparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

		women.setLayoutParams(womenparams);

		RelativeLayout.LayoutParams volunteerparams = new RelativeLayout.LayoutParams(
				AppConstants.DEVICE_DISPLAY_WIDTH / 2, RelativeLayout.LayoutParams.MATCH_PARENT);
		
		volunteerparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

		volunteer.setLayoutParams(volunteerparams);

		RelativeLayout.LayoutParams settingparams = new RelativeLayout.LayoutParams(
				AppConstants.DEVICE_DISPLAY_WIDTH / 2, RelativeLayout.LayoutParams.MATCH_PARENT);
		
		settingparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		// Settings is the only tile also pinned to the top of its row.
		settingparams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		settings.setLayoutParams(settingparams);
		
		// The three bottom items share the width less 2dp. At 1080 px and density 3.0, 2dp rounds
		// to 6 px, so each item is (1080 - 6) / 3 = 358 px wide.
		RelativeLayout.LayoutParams psfbTextparams = new RelativeLayout.LayoutParams((AppConstants.DEVICE_DISPLAY_WIDTH -GetPixelsInDip(2))/3,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		psfbTextparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		
		RelativeLayout.LayoutParams trafficfeedparams = new RelativeLayout.LayoutParams((AppConstants.DEVICE_DISPLAY_WIDTH -GetPixelsInDip(2))/3,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		trafficfeedparams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		trafficfeedparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		
		
		// The traffic item is centred; the page item has only the bottom rule, so it sits at the
		// left.
		trafficfeedText.setLayoutParams(trafficfeedparams);
		psfbText.setLayoutParams(psfbTextparams);
		
		RelativeLayout.LayoutParams hawkfeedTextparams = new RelativeLayout.LayoutParams((AppConstants.DEVICE_DISPLAY_WIDTH -GetPixelsInDip(2))/3,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		hawkfeedTextparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		// Right-aligned, so together with the left and centred items the three fill the bar.
		hawkfeedTextparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		
		hawkfeedText.setLayoutParams(hawkfeedTextparams);

		// Icons are square, a tenth of the display height on each side: 192 by 192 px on a 1920 px
		// tall display.
		reportlistimage.setLayoutParams(new LinearLayout.LayoutParams(
				AppConstants.DEVICE_DISPLAY_HEIGHT / 10, AppConstants.DEVICE_DISPLAY_HEIGHT / 10));


		postreportimage.setLayoutParams(new LinearLayout.LayoutParams(
				AppConstants.DEVICE_DISPLAY_HEIGHT / 10, AppConstants.DEVICE_DISPLAY_HEIGHT / 10));
		

		sosimage.setLayoutParams(new LinearLayout.LayoutParams(
				AppConstants.DEVICE_DISPLAY_HEIGHT / 10, AppConstants.DEVICE_DISPLAY_HEIGHT / 10));
		

		settingsimage.setLayoutParams(new LinearLayout.LayoutParams(
				AppConstants.DEVICE_DISPLAY_HEIGHT / 10, AppConstants.DEVICE_DISPLAY_HEIGHT / 10));
		

		womensafetyimage.setLayoutParams(new LinearLayout.LayoutParams(
				AppConstants.DEVICE_DISPLAY_HEIGHT / 10, AppConstants.DEVICE_DISPLAY_HEIGHT / 10));


		registrationimage.setLayoutParams(new LinearLayout.LayoutParams(
				AppConstants.DEVICE_DISPLAY_HEIGHT / 10, AppConstants.DEVICE_DISPLAY_HEIGHT / 10));
		

		volunteerimage.setLayoutParams(new LinearLayout.LayoutParams(
				AppConstants.DEVICE_DISPLAY_HEIGHT / 10, AppConstants.DEVICE_DISPLAY_HEIGHT / 10));
		psimage.setLayoutParams(new LinearLayout.LayoutParams(
				AppConstants.DEVICE_DISPLAY_HEIGHT / 10,
				AppConstants.DEVICE_DISPLAY_HEIGHT / 10));

		
		
	}

	/**
	 * Converts density-independent pixels to whole pixels by scaling with the display density and
	 * rounding to nearest. Adding 0.5 before the int cast, which truncates, does the rounding: at
	 * density 1.5, 60dp gives 90.5, which becomes 90, and 3dp gives 5.0, which becomes 5.
	 */
	public int GetPixelsInDip(int dp) {
		Resources resources = getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		int pixels = (int) ((metrics.density * dp) + 0.5f);
		return pixels;
	}
	@Override
	protected void onStart() {
		super.onStart();
		// Pairs with reportActivityStop in onStop.
		GoogleAnalytics.getInstance(this).reportActivityStart(this);
		 active = true;
	}
	@Override
	protected void onResume() {
		// Counts may change while another activity is on top, so they are read again each time the
		// screen returns. Unlike onCreate, this also sets VISIBLE, because a badge hidden at zero
		// must reappear once its count becomes non-zero.
		super.onResume();
		if(AppConstants.TrafficCount !=0){
			traffic_count.setVisibility(View.VISIBLE);
			traffic_count.setText(AppConstants.TrafficCount+"");
		}else{
			traffic_count.setVisibility(View.GONE);
		}
		if(AppConstants.FeedCount !=0){
			hawk_count.setVisibility(View.VISIBLE);
			hawk_count.setText(AppConstants.FeedCount+"");
		}else{
			hawk_count.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		GoogleAnalytics.getInstance(this).reportActivityStop(this);
		 // Cleared in onStop rather than onDestroy, so active is false whenever the screen is not
		 // visible, even while the activity still exists.
		 active = false;
	}

}

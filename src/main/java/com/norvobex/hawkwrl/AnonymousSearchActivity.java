/*
 * Lets the user type a complaint id and opens ViewReportActivity for it, after logging a screen
 * view to analytics in onCreate.
 */
package com.norvobex.hawkwrl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.norvobex.hawkwrl.MyApplication.TrackerName;

public class AnonymousSearchActivity extends Activity{
	Button anosearch;
	String search,serachResponce;
	EditText compliant;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.anonymous_search);
		
		// Google Analytics
				// Get tracker.
				 Tracker t = ((MyApplication) getApplication())
							.getTracker(TrackerName.APP_TRACKER);
			    // Set screen name.
			    t.setScreenName("Anonymous Search Screen");
			    // Send a screen view.
			    t.send(new HitBuilders.AppViewBuilder().build());
		
		compliant=(EditText)findViewById(R.id.anonycomplit);
		anosearch=(Button)findViewById(R.id.anonysearch);
		

	anosearch.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			// The text is passed as typed with no checks, so an empty string or surrounding spaces
			// reach ViewReportActivity unchanged.
			search=compliant.getText().toString();
			Intent i=new Intent(getApplicationContext(),ViewReportActivity.class);
			// ViewReportActivity reads the id under the "complaint_id" extra key, so the key must
			// match there.
			i.putExtra("complaint_id", search);
			startActivity(i);
			
		}
	});
	
		 }
		 @Override
		  protected void onStart() {
		    super.onStart();
		    // Start and stop reports are paired around the visible period so that analytics can
		    // measure time on this screen.
		    GoogleAnalytics.getInstance(this).reportActivityStart(this);
		  }

		  @Override
		  protected void onStop() {
		    super.onStop();
		    GoogleAnalytics.getInstance(this).reportActivityStop(this);
		  }

}

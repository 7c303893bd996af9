/*
 * Screen that lists the traffic feed items stored in the local database through TrafficAdapter,
 * and shows a message when there are none. The database helper, the message view and the adapter
 * are kept in static fields so that TrafficAdapter.refreshList and checkTextVisibility can reach
 * them from outside. These fields are set only in onCreate, so those calls need this activity to
 * have been created first. Resuming the screen also clears traffic notifications and resets the
 * traffic count, and onActivityResult passes results on to the Facebook session.
 */
package com.norvobex.hawkwrl;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.Session;
import com.norvobex.hawkwrl.database.DatabaseHelper;

public class TrafficFeedActivity extends Activity{
	static TextView NoNotifsText ;
	private ListView trafficList;
	public  static TrafficAdapter adapter;
	private static DatabaseHelper db;
	/**
	 * True between onStart and onStop, that is, while the screen is visible.
	 */
	static boolean active = false;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.trafficlist);
		db = new DatabaseHelper(this);
		trafficList=(ListView)findViewById(R.id.listViewtraffic);
		NoNotifsText = (TextView)findViewById(R.id.textViewNONotifs);
		NoNotifsText.setText("No Traffic Updates currently");
		adapter=new TrafficAdapter(this,db.getTrafficFeed());
		// Reads the feed from the database a second time just to test whether it is empty.
		if(db.getTrafficFeed().size()==0)
		{
			NoNotifsText.setVisibility(View.VISIBLE);
			
		}
		else
		{
			NoNotifsText.setVisibility(View.GONE);
		}
		trafficList.setAdapter(adapter);
	}
	
	public static void checkTextVisibility()
	{
		if(db.getTrafficFeed().size()==0)
		{
			NoNotifsText.setVisibility(View.VISIBLE);
			
		}
		else
		{
			NoNotifsText.setVisibility(View.GONE);
		}
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// Cancels notification ids from AppConstants.trafficNotificationId down to 1; id 0 is never
		// cancelled.
		for(int i = AppConstants.trafficNotificationId ; i > 0 ; i--)
		{
		   clearNotification(i);
		}
		// Resets the traffic counter each time the screen resumes.
		AppConstants.TrafficCount = 0 ;	
		
	}
	
	
	public void clearNotification(int ID)
	{
		NotificationManager notificationManager =(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(ID);
		
	}
		
	
	@Override
	protected void onStart() {
		super.onStart();
		active = true;
	}

	@Override
	protected void onStop() {
		super.onStop();
		active = false;
	}

	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwarding the result lets a Facebook login started from TrafficAdapter finish and fire
		// its status callback.
		Session.getActiveSession().onActivityResult(this, requestCode,
				resultCode, data);
	}
	
	
}

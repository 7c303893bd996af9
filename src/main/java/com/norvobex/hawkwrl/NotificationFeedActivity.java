/*
 * Lists the stored feed entries from DatabaseHelper through NotificationAdapter and shows a
 * no-notifications text when the table is empty. The adapter, helper and text view are static so
 * that NotificationAdapter.refreshList can reach them, which needs onCreate to have run. Each
 * resume cancels posted feed notifications and resets the pending count.
 */
package com.norvobex.hawkwrl;

import android.app.Activity;
import android.app.NotificationManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.norvobex.hawkwrl.database.DatabaseHelper;

public class NotificationFeedActivity extends Activity {
	private ListView notifiactionList;
	public static NotificationAdapter adapter;
	private static DatabaseHelper db;
	/**
	 * True between onStart and onStop.
	 */
	static boolean active = false;
	TextView notText;
	static TextView NoNotifsText;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.trafficlist);

		notText = (TextView) findViewById(R.id.textViewNotify);
		NoNotifsText = (TextView) findViewById(R.id.textViewNONotifs);
		NoNotifsText.setText("No Notification Updates currently");
		notText.setText("Notifications");
		db = new DatabaseHelper(this);
		notifiactionList = (ListView) findViewById(R.id.listViewtraffic);
		adapter = new NotificationAdapter(this, db.getHawkFeed());
		// The empty text shows only when the database holds no entries, the same rule
		// checkTextVisibility applies.
		if (db.getHawkFeed().size() == 0) {
			NoNotifsText.setVisibility(View.VISIBLE);
		} else {
			NoNotifsText.setVisibility(View.GONE);
		}
		notifiactionList.setAdapter(adapter);
		
		

	}

	/**
	 * Queries the database again rather than the adapter's list; it needs db and NoNotifsText from
	 * onCreate.
	 */
	public static void checkTextVisibility() {
		if (db.getHawkFeed().size() == 0) {
			NoNotifsText.setVisibility(View.VISIBLE);
		} else {
			NoNotifsText.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Cancels notification IDs from AppConstants.feedNotificationId down to 1; ID 0 is never
		// cleared, and nothing runs when it is 0 or less.
		for (int i=AppConstants.feedNotificationId;i>0;i--){
			clearNotification(i);
		}

		
		// Resets the pending feed count after the notifications are cancelled.
		AppConstants.FeedCount = 0;
	
		

	}
	public void clearNotification(int ID) {
		NotificationManager nMgr=(NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		nMgr.cancel(ID);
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
}

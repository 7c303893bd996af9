package com.norvobex.hawkwrl;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.telephony.SmsManager;
import android.widget.Toast;

import com.norvobex.hawkwrl.database.DatabaseHelper;

/**
 * The emergency button behind the "Alert" shortcut: sends the message saved by
 * WomenHelpActivity by SMS to each saved contact and to the control room, then closes.
 */
public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
		String message = prefs.getString("e_message", "");
		SmsManager smsManager = SmsManager.getDefault();
		// Empty contact slots are skipped.
		for (int i = 1; i <= 5; i++) {
			String contact = prefs.getString("e_contact" + i, "");
			if (!contact.equalsIgnoreCase("")) {
				// No sent or delivery intents are passed, so nothing reports whether a message
				// went out.
				smsManager.sendTextMessage(contact, null, message, null, null);
			}
		}
		// Null when the database could not be opened.
		String controlRoom = new DatabaseHelper(this).getControlNos();
		if (controlRoom != null) {
			smsManager.sendTextMessage(controlRoom, null, message, null, null);
		}
		Toast.makeText(getApplicationContext(), "Alert sent", Toast.LENGTH_SHORT).show();
		// No layout is set. The screen only sends and closes.
		finish();
	}
}

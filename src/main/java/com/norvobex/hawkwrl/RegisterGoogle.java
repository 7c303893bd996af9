/*
 * Creating a RegisterGoogle starts push registration at once on a background task. On success the
 * id goes to AppConstants.registrationId and to the shared preferences under regId; on failure
 * nothing is stored.
 */
package com.norvobex.hawkwrl;

import android.content.Context;
import android.os.AsyncTask;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

/**
 * Registers the device for push messages in the background and stores the registration id.
 */
public class RegisterGoogle {

	private static final String SENDER_ID = "hawkwrl";
	private final Context context;

	public RegisterGoogle(Context context) {
		// The application context is kept so the running task holds no reference to the calling
		// screen.
		this.context = context.getApplicationContext();
		new Register().execute();
	}

	private class Register extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			try {
				return GoogleCloudMessaging.getInstance(context).register(SENDER_ID);
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}
		}

		@Override
		protected void onPostExecute(String regId) {
			if (regId != null) {
				AppConstants.registrationId = regId;
				context.getSharedPreferences(AppConstants.sharedPrefs, Context.MODE_PRIVATE).edit()
						.putString("regId", regId).commit();
			}
		}
	}
}

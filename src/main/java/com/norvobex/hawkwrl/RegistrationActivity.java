/*
 * Validates the sign-up form, posts it to registration.php and, on success, stores the new user's
 * id, phone and the code request id before moving to SMSActivity. The login type comes from the
 * launching intent and decides whether the password fields count. LongOperation posts off the main
 * thread and hands the reply body to ResponceDetails through the registrationResponse field. The
 * waiting dialog is created just before the task starts, and both reply paths dismiss it.
 */
package com.norvobex.hawkwrl;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * New account, by password (login_type norvobex) or for a Facebook user the server doesn't know
 * (login_type facebook: no password, name and email from the Facebook login). On success the
 * server sends a code by SMS and SMSActivity verifies it.
 */
public class RegistrationActivity extends Activity {
	String registrationResponse;
	JSONObject jsonobj;
	MyProgressDailog dialog;
	String loginType;
	private EditText nameEditText, emailEditText, mobileEditText,
			passwordEditText, confirmEditText;
	private Button submit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.registration);
		InitializeControls();

		loginType = getIntent().getStringExtra("login_type");
		// No extra means an ordinary password sign-up.
		if (loginType == null)
			loginType = AppConstants.norvobex;

		// For a Facebook sign-up the name and email come from the values the Facebook login left
		// in AppConstants. The password fields are hidden since they are never checked or sent.
		if (loginType.equalsIgnoreCase(AppConstants.fb)) {
			nameEditText.setText(AppConstants.username);
			emailEditText.setText(AppConstants.email);
			passwordEditText.setVisibility(View.GONE);
			confirmEditText.setVisibility(View.GONE);
		}

		submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String name = nameEditText.getText().toString().trim();
				String email = emailEditText.getText().toString().trim();
				String mobile = mobileEditText.getText().toString().trim();
				String password = passwordEditText.getText().toString();
				String confirm = confirmEditText.getText().toString();
				boolean norvobex = !loginType.equalsIgnoreCase(AppConstants.fb);

				// Only the first failing check shows. The mobile number is checked for emptiness
				// early but for its 10-digit format only after the password is present, so for a
				// password sign-up '98765' with an empty password reports the missing password
				// first.
				if (name.equalsIgnoreCase("")) {
					toast("Please Enter Name");
				} else if (email.equalsIgnoreCase("")) {
					toast("Please Enter Email Id");
				} else if (mobile.equalsIgnoreCase("")) {
					toast("Please Enter Mobile Number");
				} else if (norvobex && password.trim().equalsIgnoreCase("")) {
					toast("Please Enter Password");
				} else if (!mobile.matches("[0-9]{10}")) {
					toast("Mobile number should be 10 digits");
				} else if (norvobex && password.trim().length() < 6) {
					toast("Password should be minimum 6 characters");
				} else if (norvobex && !password.equals(confirm)) {
					toast("Passwords do not match");
				} else if (AppConstants.checkSpclCharacters(email)) {
					toast("Special characters are not allowed in email");
				} else if (norvobex && AppConstants.checkSpclCharacters(password)) {
					toast("Special characters are not allowed in password");
				} else if (!AppConstants.isIntenetConnectionthere(RegistrationActivity.this)) {
					toast("Internet Not Connected");
				} else {
					dialog = new MyProgressDailog(RegistrationActivity.this);
					new LongOperation().execute(name, email, mobile,
							norvobex ? password : "");
				}
			}
		});
	}

	private void InitializeControls() {
		nameEditText = (EditText) findViewById(R.id.regname);
		emailEditText = (EditText) findViewById(R.id.regemail);
		mobileEditText = (EditText) findViewById(R.id.regmobile);
		passwordEditText = (EditText) findViewById(R.id.regpassword);
		confirmEditText = (EditText) findViewById(R.id.regconfirmpassword);
		submit = (Button) findViewById(R.id.regsubmit);
	}

	private void toast(String text) {
		Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
	}

	public void saveOTP(String otpid) {
		SharedPreferences prefs = getSharedPreferences(
				AppConstants.sharedPrefs, MODE_PRIVATE);
		SharedPreferences.Editor prefsEditor = prefs.edit();

		// Reads user_id and number from AppConstants, so ResponceDetails must set them before
		// calling this.
		prefsEditor.putString("user_id", AppConstants.user_id);
		prefsEditor.putString("number", AppConstants.usernumber);
		prefsEditor.putString("otpid", otpid);
		prefsEditor.commit();
	}

	public void ResponceDetails() {
		try {
			jsonobj = new JSONObject(registrationResponse);
			dialog.dismiss();
			if (jsonobj.getString("status").equalsIgnoreCase("success")) {
				JSONObject userData = jsonobj.getJSONObject("data");
				// The user id and phone come from the nested data object, while the code request
				// id is the top-level id. A missing key throws JSONException and lands in the
				// catch.
				AppConstants.user_id = userData.getString("user_id");
				AppConstants.usernumber = userData.getString("phone");
				saveOTP(jsonobj.getString("id"));

				Intent i1 = new Intent(getApplicationContext(), SMSActivity.class);
				startActivity(i1);
				// Finished so that going back from the code screen does not return to this form.
				RegistrationActivity.this.finish();
			} else {
				Toast.makeText(getApplicationContext(),
						jsonobj.getString("message"), Toast.LENGTH_LONG).show();
			}
		} catch (JSONException e) {
			dialog.dismiss();
			e.printStackTrace();
			Toast.makeText(getApplicationContext(), "Server response error",
					Toast.LENGTH_LONG).show();
		}
	}

	private class LongOperation extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
			nameValuePair.add(new BasicNameValuePair("name", params[0]));
			nameValuePair.add(new BasicNameValuePair("email", params[1]));
			nameValuePair.add(new BasicNameValuePair("phone", params[2]));
			nameValuePair.add(new BasicNameValuePair("password", params[3]));
			nameValuePair.add(new BasicNameValuePair("login_type", loginType));
			// fb_user_id is sent for both login types; for a password sign-up it is whatever
			// AppConstants.fbUserId holds, which is empty unless a Facebook login set it.
			nameValuePair.add(new BasicNameValuePair("fb_user_id",
					AppConstants.fbUserId));

			try {
				return Utils.makePostRequest(AppConstants.URL_norvobex1
						+ "registration.php", nameValuePair);
			} catch (IOException ioe) {
				ioe.printStackTrace();
			}
			// Not JSON: ResponceDetails shows the server error toast.
			return "response";
		}

		@Override
		protected void onPostExecute(String result) {
			registrationResponse = result;
			ResponceDetails();
		}
	}
}

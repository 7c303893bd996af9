/*
 * Handles sign-in, either with a username and password checked by the app's own server or through
 * a Facebook session, and sends the user on to Dashboard once signed in. onCreate first skips the
 * form when shared preferences already hold a saved user, and otherwise wires up the buttons. Each
 * network call runs in an AsyncTask whose onPostExecute passes the raw response text to a parsing
 * method on the UI thread. Parsed user data is copied into static AppConstants fields and saved to
 * shared preferences, so later launches and other screens can reuse it. The login, Facebook user
 * check, device registration and SMS code requests are all form-encoded POSTs made with the Apache
 * HTTP client.
 */
package com.norvobex.hawkwrl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.FacebookException;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;
import com.facebook.widget.LoginButton;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends Activity {
	private SharedPreferences prefs;
	LoginButton login;
	TextView riviton, registration;
	ImageView logoimage;
	/**
	 * Raw body of the login request. LongOperation.onPostExecute stores it here just before
	 * ResponceDetails parses it.
	 */
	String loginReportresponse;
	JSONObject jsonobj;
	String registrationId;
	/**
	 * Raw body read by UserResponceDetails. CheckUser writes it on its background thread, and
	 * CheckGcm also overwrites it with its own response.
	 */
	String checkUserresponse;
	/**
	 * Created just before LongOperation or CheckUser starts, and dismissed by the parsing methods,
	 * so it must be assigned before either task finishes.
	 */
	public static MyProgressDailog dialog;
	public static String username;
	String givenPassword;
	private Button loginSubmitButton;
	private EditText usernameEditText;
	private EditText passwordEditText;
	private TextView frgtpwd;
	Button anonymous;
	ProgressBar prog;

	private static final Pattern EMAIL_PATTERN = Pattern
			.compile("[a-zA-Z0-9+._%-+]{1,100}@[a-zA-Z0-9][a-zA-Z0-9-]{0,10}(.[a-zA-Z0-9][a-zA-Z0-9-]{0,20})+");

	private static final Pattern PASSWORD_PATTERN = Pattern
			.compile("[a-zA-Z0-9+_.]{4,16}");

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.login);

		// Get tracker.
		Tracker t = ((MyApplication) getApplication())
				.getTracker(MyApplication.TrackerName.APP_TRACKER);

		// Set screen name.
		t.setScreenName("Login Screen");

		// Send a screen view.
		t.send(new HitBuilders.AppViewBuilder().build());

		// When the extra equals "logout" (ignoring case), the Facebook session is closed, its
		// token is cleared and the active session is unset. The Facebook branch below then finds
		// no open session and shows the form.
		String logout = getIntent().getStringExtra("logout");

		if (logout != null && logout.equalsIgnoreCase("logout")) {
			if (Session.getActiveSession() != null)
				Session.getActiveSession().closeAndClearTokenInformation();
			Session.setActiveSession(null);
		}

		prefs = getSharedPreferences(AppConstants.sharedPrefs, MODE_PRIVATE);
		// The "norvobex" default sends a fresh install down the first branch. There user_id
		// defaults to "0", so the form is shown.
		String loginType = prefs.getString("login_type", "norvobex");
		AppConstants.registrationId = prefs.getString("regId", "");
		// An empty regId means no registration id has been stored yet. Building RegisterGoogle is
		// the only step taken here, and no reference to it is kept.
		if (AppConstants.registrationId.equalsIgnoreCase(""))
			new RegisterGoogle(LoginActivity.this);
		if (loginType.equalsIgnoreCase("norvobex")) {
			String userid = prefs.getString("user_id", "0");
			// A user_id of "0" (the default) or "" means there is no saved login. Any other value
			// restores the saved user, runs first-run device registration and jumps to Dashboard,
			// returning before any views are looked up.
			if (!userid.equalsIgnoreCase("0")) {
				if (!userid.equalsIgnoreCase("")) {
					retrieveUserFromPreferences();
					checkRegistered();
					Intent i = new Intent(getApplicationContext(),
							Dashboard.class);
					startActivity(i);
					LoginActivity.this.finish();
					return;
				}
			}
		} else if (loginType.equalsIgnoreCase(AppConstants.fb)) {
			// For Facebook logins, only an already open active session skips the form. A closed or
			// missing session shows it again.
			Session session = Session.getActiveSession();
			if (session != null && session.isOpened()) {
				retrieveUserFromPreferences();
				checkRegistered();
				Intent i = new Intent(getApplicationContext(), Dashboard.class);
				startActivity(i);
				LoginActivity.this.finish();
				return;
			}
		}

		// Must run before the listeners below are attached, because it assigns every view field
		// they use.
		InitializeControls();
		// The return value is ignored here; the call is made for its side effect of storing the
		// device id in AppConstants.IMEI_no.
		getImei();

		logoimage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri
						.parse("http://vendor.example/"));
				startActivity(intent);
			}
		});

		login.setOnErrorListener(new LoginButton.OnErrorListener() {

			@Override
			public void onError(FacebookException arg0) {

			}
		});

		// These are the permissions requested when the button opens a session. The "email" read in
		// the user callback depends on the email permission.
		login.setReadPermissions(Arrays.asList("email", "public_profile",
				"user_friends"));

		login.setSessionStatusCallback(new Session.StatusCallback() {

			@Override
			public void call(final Session session, SessionState state,
					Exception exception) {
				if (state.isOpened()) {

				} else if (state.isClosed()) {
					if (exception != null) {
						exception.printStackTrace();
					}
				}

				// Each time the callback sees an open session, it starts a request for the
				// signed-in user's profile. The account check runs only when that request returns
				// a user.
				if (session.isOpened()) {

					Request.executeMeRequestAsync(session,
							new Request.GraphUserCallback() {

								@Override
								public void onCompleted(GraphUser user,
										Response response) {
									// A null user ends the callback here, so no dialog is created
									// and no request is started.
									if (user == null)
										return;

									AppConstants.fbUserId = user.getId();
									AppConstants.loginType = AppConstants.fb;
									// Name and email are cast from the user's raw map, so a key
									// that is absent gives null, and CheckUser posts that value as
									// it is.
									AppConstants.email = (String) user.asMap()
											.get("email");
									AppConstants.username = (String) user.asMap()
											.get("name");
									AppConstants.fbAccessToken = session
											.getAccessToken().toString();

									// Must be assigned before CheckUser finishes, because
									// UserResponceDetails dismisses it on every path except an
									// unrecognised status.
									dialog = new MyProgressDailog(
											LoginActivity.this);
									new CheckUser().execute("");
								}

							});
				}
			}
		});

		frgtpwd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(getApplicationContext(),
						ForgotPwdActivity.class);
				startActivity(i);

			}
		});

		anonymous.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(getApplicationContext(),
						AnynomousReportActivity.class);
				startActivity(i);
			}
		});

		registration.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent i = new Intent(getApplicationContext(),
						RegistrationActivity.class);
				// Tells RegistrationActivity which path it came from; UserResponceDetails passes
				// AppConstants.fb instead.
				i.putExtra("login_type", AppConstants.norvobex);
				startActivity(i);
				LoginActivity.this.finish();

			}
		});

		loginSubmitButton.setOnClickListener(new View.OnClickListener() {

			JSONObject jsonObj;

			public void onClick(View view) {

				// Checks run in order and only the first one that fails shows a toast. For
				// example, a 5-character password passes the empty check but stops at the
				// six-character minimum.
				if (view.getId() == R.id.login) {
					// The values are sent untrimmed; trim is used only for the empty and length
					// checks. For example, "  abcd  " is 8 characters, but it trims to 4 and is
					// rejected.
					username = usernameEditText.getText().toString();
					givenPassword = passwordEditText.getText().toString();
					AppConstants.username = usernameEditText.getText()
							.toString();
					if (username.trim().equalsIgnoreCase("")) {
						Toast.makeText(getApplicationContext(),
								"Please Enter Username", Toast.LENGTH_SHORT)
								.show();
					} else if (AppConstants.checkSpclCharacters(username)) {
						Toast.makeText(getApplicationContext(),
								"Special characters are not allowed in username",
								Toast.LENGTH_SHORT).show();
					}

					else if (givenPassword.trim().equalsIgnoreCase("")) {
						Toast.makeText(getApplicationContext(),
								"Please Enter Password", Toast.LENGTH_SHORT)
								.show();
					} else if (givenPassword.trim().length() < 6) {
						Toast.makeText(getApplicationContext(),
								"Password should be minimum 6 characters",
								Toast.LENGTH_SHORT).show();
					} else if (AppConstants.checkSpclCharacters(givenPassword)) {
						Toast.makeText(getApplicationContext(),
								"Special characters are not allowed in password",
								Toast.LENGTH_SHORT).show();

					} else {
						// The request starts only when a connection is present. The dialog is
						// created first because ResponceDetails dismisses it.
						if (AppConstants.isIntenetConnectionthere(LoginActivity.this)) {
							dialog = new MyProgressDailog(LoginActivity.this);

							new LongOperation().execute(username, givenPassword);

						} else {
							Toast.makeText(getApplicationContext(),
									"Internet Not Connected",
									Toast.LENGTH_SHORT).show();
						}
					}
				}
			}
		});
	}

	private void InitializeControls() {

		login = (LoginButton) findViewById(R.id.facebook);
		logoimage = (ImageView) findViewById(R.id.imageViewlogo);
		loginSubmitButton = (Button) findViewById(R.id.login);
		usernameEditText = (EditText) findViewById(R.id.mail);
		passwordEditText = (EditText) findViewById(R.id.password);
		frgtpwd = (TextView) findViewById(R.id.textViewfrgtpwd);
		anonymous = (Button) findViewById(R.id.loginanynomous);
		registration = (TextView) findViewById(R.id.loginreg);

	}

	private void checkRegistered() {
		prefs = getSharedPreferences(AppConstants.sharedPrefs, MODE_PRIVATE);
		// is_first defaults to true, so the device registration request runs whenever the flag has
		// never been stored.
		final boolean isFirst = prefs.getBoolean("is_first", true);
		if (isFirst) {

			SharedPreferences prefs = PreferenceManager
					.getDefaultSharedPreferences(this);
			SharedPreferences.Editor prefsEditor = prefs.edit();
			prefsEditor.putBoolean("is_first", false);
			prefsEditor.commit();
			if (AppConstants.registrationId.equalsIgnoreCase(""))
				new RegisterGoogle(LoginActivity.this);
			AppConstants.registrationId = prefs.getString("regId", "");
			// CheckGcm posts user_id, registrationId, IMEI and device type from AppConstants. On
			// the saved-login path, retrieveUserFromPreferences fills these first.
			new CheckGcm().execute();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		Session.getActiveSession();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes the result to the active session so the login flow started by the Facebook button
		// can complete and report its new state to the status callback.
		Session.getActiveSession().onActivityResult(this, requestCode,
				resultCode, data);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Paired with reportActivityStart in onStart so analytics records this screen's visible
		// period.
		GoogleAnalytics.getInstance(this).reportActivityStop(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		GoogleAnalytics.getInstance(this).reportActivityStart(this);
	}

	/**
	 * Writes each AppConstants user field that retrieveUserFromPreferences reads back, which is
	 * what lets onCreate skip the form on the next launch.
	 */
	public void saveCoordinatesInPreferences() {
		SharedPreferences prefs = getSharedPreferences(
				AppConstants.sharedPrefs, MODE_PRIVATE);
		SharedPreferences.Editor prefsEditor = prefs.edit();

		prefsEditor.putString("name", AppConstants.username);
		prefsEditor.putString("number", AppConstants.usernumber);
		prefsEditor.putString("email", AppConstants.email);
		prefsEditor.putString("user_id", AppConstants.user_id);
		prefsEditor.putString("IMEINumber", AppConstants.IMEI_no);
		prefsEditor.putString("login_type", AppConstants.loginType);
		prefsEditor.putString("access_token", AppConstants.fbAccessToken);
		prefsEditor.putString("fb_user_id", AppConstants.fbUserId);
		prefsEditor.putBoolean("isFisrt", true);
		prefsEditor.commit();

	}

	/**
	 * Stores only the user id and phone for the unverified-account path; the other saved user
	 * fields are left as they were.
	 */
	public void saveOTP() {
		SharedPreferences prefs = getSharedPreferences(
				AppConstants.sharedPrefs, MODE_PRIVATE);
		SharedPreferences.Editor prefsEditor = prefs.edit();

		prefsEditor.putString("user_id", AppConstants.user_id);
		prefsEditor.putString("number", AppConstants.usernumber);
		prefsEditor.commit();

	}

	/**
	 * Name, email and user_id default to "0", and the Facebook fields default to "". The IMEI
	 * default is computed by calling getImei first, so AppConstants.IMEI_no is refreshed on every
	 * call even when a stored value wins.
	 */
	private void retrieveUserFromPreferences() {

		SharedPreferences prefs = getSharedPreferences(
				AppConstants.sharedPrefs, MODE_PRIVATE);
		AppConstants.username = prefs.getString("name", "0");
		AppConstants.usernumber = prefs.getString("number", "");
		AppConstants.email = prefs.getString("email", "0");
		AppConstants.user_id = prefs.getString("user_id", "0");
		AppConstants.IMEI_no = prefs.getString("IMEINumber", getImei());
		AppConstants.loginType = prefs.getString("login_type", "norvobex");

		AppConstants.fbAccessToken = prefs.getString("access_token", "");
		AppConstants.fbUserId = prefs.getString("fb_user_id", "");
	}

	/**
	 * Parses the login response by its status: "success" signs in, "not verified" starts SMS
	 * verification, and anything else shows the server's message. Text that is not JSON, including
	 * LongOperation's "response" fallback, falls into the catch block.
	 */
	public void ResponceDetails() {
		try {

			jsonobj = new JSONObject(loginReportresponse);

			String status = jsonobj.getString("status");

			if (status.equalsIgnoreCase("success")) {

				// The data object must hold user_id, firstname, email and phone. If a key is
				// missing, parsing throws into the catch block after the fields read before it
				// have already been written to AppConstants.
				JSONObject userData = jsonobj.getJSONObject("data");
				AppConstants.user_id = userData.getString("user_id");
				AppConstants.username = userData.getString("firstname");
				AppConstants.email = userData.getString("email");
				AppConstants.usernumber = userData.getString("phone");
				AppConstants.IMEI_no = getImei();
				AppConstants.loginType = AppConstants.norvobex;
				saveCoordinatesInPreferences();

				// Started after the user has been saved, so its request carries the user_id just
				// parsed.
				new CheckGcm().execute();

				dialog.dismiss();
				Intent i1 = new Intent(getApplicationContext(), Dashboard.class);
				startActivity(i1);
				LoginActivity.this.finish();

			} else if (status.equalsIgnoreCase("not verified")) {
				dialog.dismiss();
				new CheckGcm().execute();
				JSONObject userData = jsonobj.getJSONObject("data");
				AppConstants.user_id = userData.getString("user_id");
				AppConstants.usernumber = userData.getString("phone");
				// Resend copies phone and user_id into its form list in its constructor. This
				// means both must be assigned before it is built.
				saveOTP();
				new Resend().execute();
			} else {

				dialog.dismiss();
				Toast.makeText(getApplicationContext(),
						jsonobj.getString("message"),
						Toast.LENGTH_LONG).show();
			}
		} catch (JSONException e) {
			dialog.dismiss();
			e.printStackTrace();
			Toast.makeText(getApplicationContext(), "Server response error",
					Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * A "success" status signs in the same way as the password path, but it keeps the login type
	 * set in the Facebook callback. A "fail" status sends the user to registration marked as
	 * Facebook. Any other status takes neither branch.
	 */
	public void UserResponceDetails() {
		try {

			jsonobj = new JSONObject(checkUserresponse);
			String status = jsonobj.getString("status");
			if (jsonobj.getString("status").equalsIgnoreCase("success")) {

				JSONObject userData = jsonobj.getJSONObject("data");

				AppConstants.user_id = userData.getString("user_id");
				AppConstants.username = userData.getString("firstname");
				AppConstants.email = userData.getString("email");
				AppConstants.usernumber = userData.getString("phone");
				AppConstants.IMEI_no = getImei();

				saveCoordinatesInPreferences();

				new CheckGcm().execute();
				dialog.dismiss();
				Intent i1 = new Intent(getApplicationContext(), Dashboard.class);
				startActivity(i1);
				LoginActivity.this.finish();
			} else if (status.equalsIgnoreCase("fail")) {
				dialog.dismiss();
				Intent i1 = new Intent(getApplicationContext(),
						RegistrationActivity.class);
				i1.putExtra("login_type", AppConstants.fb);
				startActivity(i1);
				LoginActivity.this.finish();
			}

		} catch (JSONException e) {
			e.printStackTrace();
			dialog.dismiss();
			Toast.makeText(getApplicationContext(),
					"Server response error. Please try later",
					Toast.LENGTH_SHORT).show();
			// On a parse error, the Facebook session is closed and cleared so the next tap of the
			// button starts a fresh login.
			if (Session.getActiveSession() != null)

				Session.getActiveSession().closeAndClearTokenInformation();
			Session.setActiveSession(null);
		}

	}

	/**
	 * Reads the device id from TelephonyManager, stores it in AppConstants.IMEI_no and returns it.
	 * The value can be null on devices that report no id.
	 */
	public String getImei() {
		// Getting IMEI Number of Android Device
		TelephonyManager mngr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		AppConstants.IMEI_no = mngr.getDeviceId();

		return mngr.getDeviceId();

	}

	/**
	 * Expects params[0] to be the username and params[1] to be the password, as passed by the
	 * submit handler.
	 */
	private class LongOperation extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {

			HttpClient httpClient = new DefaultHttpClient();

			// In a POST request, we don't pass the values in the URL.
			// Therefore we use only the web page URL as the parameter of the
			// HttpPost argument
			HttpPost httpPost = new HttpPost(AppConstants.URL_norvobex1
					+ "login.php");

			// Because we are not passing values over the URL, we should have a
			// mechanism to pass the values that can be uniquely separate by the
			// other end.
			// To achieve that we use BasicNameValuePair
			// Things we need to pass with the POST request
			List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>(2);
			nameValuePair.add(new BasicNameValuePair("username", params[0]));
			nameValuePair.add(new BasicNameValuePair("password", params[1]));

			// We add the content that we want to pass with the POST request to
			// as name-value pairs
			// Now we put those sending details to an Java object
			// And passing the values to the URL
			try {
				// If encoding fails, the stack trace is printed and the request is still sent
				// without a body.
				httpPost.setEntity(new UrlEncodedFormEntity(nameValuePair));
			} catch (UnsupportedEncodingException e) {

				e.printStackTrace();
			}
			HttpResponse response;
			try {
				response = httpClient.execute(httpPost);
				InputStream getResponseStream = response.getEntity()
						.getContent();
				InputStreamReader inputStreamReaderObject = new InputStreamReader(
						getResponseStream);
				BufferedReader bufferedReaderObject = new BufferedReader(
						inputStreamReaderObject);
				StringBuilder stringBuilderObject = new StringBuilder();
				String bufferedStrChunk = null;
				// readLine drops line breaks, so a multi-line body is joined without separators,
				// which still parses as JSON.
				while ((bufferedStrChunk = bufferedReaderObject.readLine()) != null) {
					stringBuilderObject.append(bufferedStrChunk);
				}
				return stringBuilderObject.toString();
			} catch (ClientProtocolException cpe) {
				cpe.printStackTrace();
			} catch (IOException ioe) {
				ioe.printStackTrace();
			} finally {
				// The connection manager is shut down only after the body has been fully read,
				// because the return value is built before finally runs.
				httpClient.getConnectionManager().shutdown();
			}
			// Reached only after a network exception. This text is not JSON, so ResponceDetails
			// shows its "Server response error" toast.
			return "response";
		}

		@Override
		protected void onPostExecute(String result) {
			loginReportresponse = result;
			ResponceDetails();

		}

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected void onProgressUpdate(Void... values) {

		}
	}

	private class CheckUser extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected void onPostExecute(String res) {
			// The res argument is ignored. The method reads the checkUserresponse field that
			// doInBackground filled instead.
			UserResponceDetails();
		}

		@Override
		protected String doInBackground(String... arg0) {

			HttpClient httpClient = new DefaultHttpClient();

			// In a POST request, we don't pass the values in the URL.
			// Therefore we use only the web page URL as the parameter of the
			// HttpPost argument
			HttpPost httpPost = new HttpPost(AppConstants.URL_norvobex1
					+ "get_fbuser_status.php");
			// Reset to empty so a failed request leaves "", which makes UserResponceDetails throw
			// on parsing and take its error branch.
			checkUserresponse = "";

			// Because we are not passing values over the URL, we should have a
			// mechanism to pass the values that can be uniquely separate by the
			// other end.
			// To achieve that we use BasicNameValuePair
			// Things we need to pass with the POST request
			List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
			nameValuePair
					.add(new BasicNameValuePair("fbid", AppConstants.fbUserId));
			// The Facebook callback does not set AppConstants.usernumber, so the phone field
			// carries whatever earlier code left in it.
			nameValuePair.add(new BasicNameValuePair("phone",
					AppConstants.usernumber));
			nameValuePair.add(new BasicNameValuePair("email",
					AppConstants.email));
			nameValuePair.add(new BasicNameValuePair("acctoken",
					AppConstants.fbAccessToken));

			// We add the content that we want to pass with the POST request to
			// as name-value pairs
			// Now we put those sending details to an Java object
			// And passing the values to the URL
			HttpResponse response;
			try {
				httpPost.setEntity(new UrlEncodedFormEntity(nameValuePair));
				response = httpClient.execute(httpPost);
				InputStream getResponseStream = response.getEntity()
						.getContent();
				InputStreamReader inputStreamReaderObject = new InputStreamReader(
						getResponseStream);
				BufferedReader bufferedReaderObject = new BufferedReader(
						inputStreamReaderObject);
				StringBuilder stringBuilderObject = new StringBuilder();
				String bufferedStrChunk = null;
				while ((bufferedStrChunk = bufferedReaderObject.readLine()) != null) {
					stringBuilderObject.append(bufferedStrChunk);
				}
				checkUserresponse = stringBuilderObject.toString();
				return stringBuilderObject.toString();
			} catch (ClientProtocolException cpe) {
				cpe.printStackTrace();
			} catch (IOException ioe) {
				ioe.printStackTrace();
			} finally {
				httpClient.getConnectionManager().shutdown();
			}
			return checkUserresponse;

		}

	}

	private class CheckGcm extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		/**
		 * The result is not used; the request only informs the server of this device's
		 * registration id, IMEI and device type.
		 */
		@Override
		protected void onPostExecute(String res) {

		}

		@Override
		protected String doInBackground(String... arg0) {

			HttpClient httpClient = new DefaultHttpClient();

			// In a POST request, we don't pass the values in the URL.
			// Therefore we use only the web page URL as the parameter of the
			// HttpPost argument
			HttpPost httpPost = new HttpPost(AppConstants.URL_norvobex1
					+ "device_type_register.php");

			// Because we are not passing values over the URL, we should have a
			// mechanism to pass the values that can be uniquely separate by the
			// other end.
			// To achieve that we use BasicNameValuePair
			// Things we need to pass with the POST request
			List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
			nameValuePair.add(new BasicNameValuePair("user_id",
					AppConstants.user_id));
			nameValuePair.add(new BasicNameValuePair("registration_id",
					AppConstants.registrationId));
			nameValuePair.add(new BasicNameValuePair("imei_no",
					AppConstants.IMEI_no));
			nameValuePair.add(new BasicNameValuePair("device_type",
					AppConstants.deviceType));
			Log.i("reg Id", AppConstants.registrationId);

			// We add the content that we want to pass with the POST request to
			// as name-value pairs
			// Now we put those sending details to an Java object
			// And passing the values to the URL
			try {
				httpPost.setEntity(new UrlEncodedFormEntity(nameValuePair));
				HttpResponse response = httpClient.execute(httpPost);
				InputStream getResponseStream = response.getEntity()
						.getContent();
				InputStreamReader inputStreamReaderObject = new InputStreamReader(
						getResponseStream);
				BufferedReader bufferedReaderObject = new BufferedReader(
						inputStreamReaderObject);
				StringBuilder stringBuilderObject = new StringBuilder();
				String bufferedStrChunk = null;
				while ((bufferedStrChunk = bufferedReaderObject.readLine()) != null) {
					stringBuilderObject.append(bufferedStrChunk);
				}

				checkUserresponse = stringBuilderObject.toString();
				if (checkUserresponse != null)
					return stringBuilderObject.toString();
			} catch (ClientProtocolException cpe) {
				cpe.printStackTrace();
			} catch (IOException ioe) {
				ioe.printStackTrace();
			} finally {
				httpClient.getConnectionManager().shutdown();
			}
			return checkUserresponse;

		}

	}

	/**
	 * A "success" status saves the returned id under "otpid" and opens SMSActivity, while this
	 * activity stays open. Other statuses do nothing, and Resend's "error" text is not JSON, so it
	 * shows the toast.
	 */
	private void parseOTPResult(String result) {
		JSONObject response = null;

		try {
			response = new JSONObject(result);
			String status = response.getString("status");

			if (status.equalsIgnoreCase("success")) {
				SharedPreferences prefs = getSharedPreferences(
						AppConstants.sharedPrefs, MODE_PRIVATE);
				SharedPreferences.Editor prefsEditor = prefs.edit();

				prefsEditor.putString("otpid", response.getString("id"));
				prefsEditor.commit();

				Intent i1 = new Intent(getApplicationContext(), SMSActivity.class);
				startActivity(i1);
			}

		} catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(getApplicationContext(), "Server response error",
					Toast.LENGTH_LONG).show();
		}

	}

	class Resend extends AsyncTask<String, Void, String> {
		/**
		 * Filled once in the constructor from AppConstants, so later changes to those fields do
		 * not reach a Resend that has already been built.
		 */
		List<NameValuePair> list = new ArrayList<NameValuePair>();

		public Resend() {
			list.clear();
			list.add(new BasicNameValuePair("phone", AppConstants.usernumber));

			list.add(new BasicNameValuePair("user_id", AppConstants.user_id));
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			parseOTPResult(result);

		}

		@Override
		protected String doInBackground(String... params) {
			String otpstatus = "";
			try {
				HttpClient client = new DefaultHttpClient();
				HttpPost httpPost = new HttpPost(AppConstants.URL_REQUEST_SMS);
				httpPost.setEntity(new UrlEncodedFormEntity(list));

				HttpResponse httpResponse = client.execute(httpPost);

				// Only an HTTP 200 body is kept. Any other status code, or a protocol or I/O
				// exception, gives "error".
				if (httpResponse.getStatusLine().getStatusCode() == 200) {

					HttpEntity resEntity = httpResponse.getEntity();
					otpstatus = EntityUtils.toString(resEntity);
				} else {
					otpstatus = "error";
				}

			} catch (ClientProtocolException e) {
				e.printStackTrace();
				otpstatus = "error";
			} catch (IOException e) {
				e.printStackTrace();
				otpstatus = "error";
			}
			return otpstatus;
		}

	}

}

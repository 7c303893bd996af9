/*
 * Lets the user enter a one-time code and either verify it or ask for a new one. Each button fills
 * the shared list with form fields, mostly read from shared preferences, and starts an AsyncTask.
 * The task copies the list, POSTs it form-encoded and hands back either the response body or the
 * text "error". The resend reply stores a new code id under "otpid", which the next verify request
 * sends as "id". A successful verify reply copies the user's data into AppConstants, saves it to
 * preferences and opens ReportsActivity in place of this screen.
 */
package com.norvobex.hawkwrl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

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

public class SMSActivity extends Activity implements View.OnClickListener {
    EditText otpText;
    Button verifyotp,resendotp;
    /**
     * Reused by both buttons: cleared and refilled on each tap. Each task copies it when
     * constructed, so a later tap cannot change the fields of a request already running.
     */
    List<NameValuePair> list=new ArrayList<NameValuePair>();
    MyProgressDailog dailog;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sms);
		SharedPreferences	prefs = getSharedPreferences(AppConstants.sharedPrefs, MODE_PRIVATE);
		prefs.edit();
		otpText=(EditText)findViewById(R.id.otpText);
		verifyotp=(Button)findViewById(R.id.verifyotp);
		resendotp=(Button)findViewById(R.id.resendotp);
		verifyotp.setOnClickListener(this);
		resendotp.setOnClickListener(this);
		
		
	}

	@Override
	public void onClick(View v) {
		SharedPreferences	prefs = getSharedPreferences(AppConstants.sharedPrefs, MODE_PRIVATE);
		prefs.edit();
		switch (v.getId()) {
		case R.id.verifyotp:
			// An empty field shows a prompt and sends nothing. Preference values that were never
			// stored are sent as empty strings.
			if(otpText.getText().toString().length() > 0){
			list.clear();
			list.add(new BasicNameValuePair("phone", prefs.getString("number", "")));
			list.add(new BasicNameValuePair("user_id", prefs.getString("user_id", "")));
			list.add(new BasicNameValuePair("otp", otpText.getText().toString()));
			// The id saved by the last successful resend reply; it is empty until one arrives.
			list.add(new BasicNameValuePair("id", prefs.getString("otpid", "")));
			Toast.makeText(getApplicationContext(), "OTP Is:" + otpText.getText().toString()+list.toString(), Toast.LENGTH_SHORT).show();
			new Verify().execute();
		
			}else{
				Toast.makeText(getApplicationContext(), "Entre The Otp", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.resendotp:
			// A resend needs only phone and user_id; no code or id is sent.
			list.clear();
			list.add(new BasicNameValuePair("phone", prefs.getString("number", "")));
			list.add(new BasicNameValuePair("user_id", prefs.getString("user_id", "")));
			new Resend().execute();
			
		break;
		default:
			break;
		}
	}

	class Resend extends AsyncTask<String, Void, String>{
		/**
		 * The field initializer runs in the constructor, on the UI thread and before execute, so
		 * this snapshot matches what onClick just put in the list.
		 */
		List<NameValuePair> sent = new ArrayList<NameValuePair>(list);

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Runs on the UI thread, which lets parsResult show a toast.
			parsResult(result);
		}

		@Override
		protected String doInBackground(String... params) {
			// Runs on a background thread. A new client is made for each request, and its
			// connection manager is shut down in finally on success and failure alike.
			HttpClient httpClient = new DefaultHttpClient();
			HttpPost httpPost;
			HttpResponse httpResponse;
			String resultsend;
			try {
				httpPost = new HttpPost(AppConstants.URL_REQUEST_SMS);
				httpPost.setEntity(new UrlEncodedFormEntity(sent));
				httpResponse = httpClient.execute(httpPost);
				HttpEntity resEntity = null;
				// Only a 200 response passes on its body. Any other status, and any network
				// failure, becomes the text "error". That text is not JSON, so the parser catches
				// a JSONException and shows the server error toast.
				if (httpResponse.getStatusLine().getStatusCode() == 200) {

					resEntity = httpResponse.getEntity();
					resultsend = EntityUtils.toString(resEntity);
					Log.d("resultsend", resultsend);
				} else {
					resultsend ="error";
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
				resultsend ="error";
			} catch (IOException e) {
				e.printStackTrace();
				resultsend ="error";
			} finally {
				httpClient.getConnectionManager().shutdown();
			}
			return resultsend;
		}
		
	}
	/**
	 * Expects a JSON object with a "status" key; a missing key, or a body that is not JSON, throws
	 * JSONException and shows the error toast. A "success" reply without "id" also lands there,
	 * and nothing is committed.
	 */
	private void parsResult(String result) {
		SharedPreferences prefs = this.getSharedPreferences(AppConstants.sharedPrefs, MODE_PRIVATE);
		SharedPreferences.Editor prefsEditor = prefs.edit();
		try {
			JSONObject object = new JSONObject(result);
			// The id is stored only on a "success" reply. Any other reply leaves the previous
			// code id in place.
			if (object.getString("status").equalsIgnoreCase("success")) {
				prefsEditor.putString("otpid", object.getString("id"));
				prefsEditor.commit();
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(getApplicationContext(), "Server response error", Toast.LENGTH_LONG).show();
		}

		
	}
	/**get IMEI number**/

	public String getImei() {
		// Besides returning the device id, this writes it into AppConstants.IMEI_no; the id is
		// fetched twice from TelephonyManager.
		TelephonyManager telephonyManager;
		telephonyManager = (TelephonyManager)this.getSystemService(Context.TELEPHONY_SERVICE);
		AppConstants.IMEI_no = telephonyManager.getDeviceId();
		return telephonyManager.getDeviceId();
	}
	/**
	 * Storing user data into shared preferences
	 */
	public  void saveCoordinatesInPreferences() {
		// Reads AppConstants, so those fields must be set first, as parseOTPResult does. The
		// "number" and "user_id" keys written here are the ones onClick sends, and commit writes
		// synchronously, so they are stored before the next screen starts.
		SharedPreferences prefs = this
				.getSharedPreferences(AppConstants.sharedPrefs, MODE_PRIVATE);
		SharedPreferences.Editor prefsEditor = prefs.edit();
		prefsEditor.putString("name", AppConstants.username);
		prefsEditor.putString("number", AppConstants.usernumber);
		prefsEditor.putString("email", AppConstants.email);
		prefsEditor.putString("user_id", AppConstants.user_id);
		prefsEditor.putString("IMEINumber", AppConstants.IMEI_no);
		prefsEditor.putString("login_type",AppConstants.loginType);
		prefsEditor.putString("access_token", AppConstants.fbAccessToken);
		prefsEditor.putString("fb_user_id", AppConstants.fbUserId);

		prefsEditor.commit();
	}

	/**
	 * Needs a "status" key and, on success, a "data" object holding user_id, firstname, email and
	 * phone. Any missing key throws and shows the error toast. The AppConstants fields assigned
	 * before that key stay changed, but nothing is saved and no screen opens.
	 */
	public void parseOTPResult(String result) {
		try{
			JSONObject jsonobj = new JSONObject(result);
			if (jsonobj.getString("status").equalsIgnoreCase("success")) {
						JSONObject userData = jsonobj.getJSONObject("data");
						AppConstants.user_id = userData.getString("user_id");
						AppConstants.username = userData.getString("firstname");
						AppConstants.email = userData.getString("email");
						AppConstants.usernumber = userData.getString("phone");
						// getImei assigns IMEI_no as well; this line stores its returned value
						// again.
						AppConstants.IMEI_no = getImei();
						AppConstants.loginType = AppConstants.norvobex;
						// Must follow the assignments above, since it saves whatever AppConstants
						// holds at this point.
						saveCoordinatesInPreferences();
						Intent i1 = new Intent(
								getApplicationContext(),
								ReportsActivity.class);
						startActivity(i1);
						// Finishing removes the code screen, so pressing back on the home screen
						// does not return here.
						SMSActivity.this.finish();
						
								// The "message" key is read on both branches. If it is absent, the
								// exception is caught and the server error toast is shown.
								Toast.makeText(getApplicationContext(), jsonobj.getString("message"), Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(getApplicationContext(),jsonobj.getString("message"),
						Toast.LENGTH_LONG).show();
			
			}
		}catch(JSONException e){
			e.printStackTrace();
			Toast.makeText(getApplicationContext(), "Server response error", Toast.LENGTH_LONG).show();
		}
		
	}
	/**
	 * Same request flow as Resend, but posted to the verify URL, with the reply passed to
	 * parseOTPResult.
	 */
	class Verify extends AsyncTask<String, Void, String>{
		List<NameValuePair> sent = new ArrayList<NameValuePair>(list);

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			parseOTPResult(result);
		}

		@SuppressWarnings("deprecation")
		@Override
		protected String doInBackground(String... params) {
			HttpClient httpClient = new DefaultHttpClient();
			HttpPost httpPost;
			HttpResponse httpResponse;
			String resultsend;
			try {
				httpPost = new HttpPost(AppConstants.URL_VERIFY_OTP);
				httpPost.setEntity(new UrlEncodedFormEntity(sent));
				httpResponse = httpClient.execute(httpPost);
				HttpEntity resEntity = null;
				// A non-200 status yields "error", which parseOTPResult cannot parse, so the user
				// sees the server error toast.
				if (httpResponse.getStatusLine().getStatusCode() == 200) {

					resEntity = httpResponse.getEntity();
					resultsend = EntityUtils.toString(resEntity);
					Log.d("resultsend", resultsend);
				} else {
					resultsend ="error";
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
				resultsend ="error";
			} catch (IOException e) {
				e.printStackTrace();
				resultsend ="error";
			} finally {
				httpClient.getConnectionManager().shutdown();
			}
			return resultsend;
		}
	
	}

}

/*
 * Lets the signed-in user edit their name, mobile number and email, optionally change the
 * password, and log out, using two AsyncTask POSTs to the server. The Save handler copies the form
 * into fields and validates it according to the login type and whether the password panel is open.
 * It then starts UpdateSettingspostRequest, whose reply reaches ResponceDetails through the shared
 * UpdateSettingsResponse field. Logout runs LogoutRequest, whose reply reaches
 * ResponceDetailsLogout the same way; that handler clears stored user data and opens
 * LoginActivity. dialog must be assigned before either task starts, because both handlers dismiss
 * it.
 */
package com.norvobex.hawkwrl;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.norvobex.hawkwrl.MyApplication.TrackerName;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Account screen for editing name, mobile number and email, changing the password on norvobex
 * logins, and logging out. The profile fields start from the values held in AppConstants.
 */
public class AccountSettingsActivity extends Activity{
  	/**
  	 * Profile and password inputs; the profile fields are prefilled in onCreate, and tapping a
  	 * profile field's row enables that field for editing.
  	 */
  	EditText	upname,upmobile,upemail,uppassword,upnewpass,upconfirmpass;
  	/**
  	 * Tapping one of these rows enables the matching EditText; nothing disables it again on this
  	 * screen.
  	 */
  	private RelativeLayout	nameRow,mobileRow,emailRow;
  	/**
  	 * Password panel; whether it is visible when Save is pressed decides which validation branch
  	 * runs for norvobex logins.
  	 */
  	LinearLayout changePwdLayout;
  	private Button  logout;
  	//Progress Bar
  	private MyProgressDailog dialog;
  	/**
  	 * UpdateSettingsResponse holds the last raw reply from either request. When a request fails,
  	 * doInBackground returns null, so the response handler shows the error.
  	 */
  	String getResponce;
  	private ImageView image;
  	/**
  	 * Header row that shows or hides changePwdLayout when tapped; hidden together with the panel
  	 * for fb logins.
  	 */
  	private RelativeLayout passwordLayout;
  	 /**
  	  * The logout endpoint is fixed when the activity is created, so AppConstants.URL_norvobex1 must
  	  * be set before this activity starts.
  	  */
  	 String logoutUrl=AppConstants.URL_norvobex1+"logout.php";
  	///Showed response
  	String UpdateSettingsResponse;
	//Sending Variable
  	String user_id,name,phoneno,email,old_pwd,new_pwd,cnew_pwd,phone,semail;
	/**
	 * Save button that runs validation and then the update request.
	 */
	Button accts;
	  @Override
		protected void onCreate(Bundle savedInstanceState) 
		{super.onCreate(savedInstanceState);
		
		// Window features must be requested before setContentView, so this call has to stay first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.account_settings);

		// Google Analytics
				// Get tracker.
				Tracker t = ((MyApplication) getApplication()).getTracker(
				    TrackerName.APP_TRACKER);

				// Set screen name.
				t.setScreenName("Settings Screen");

				// Send a screen view.
				t.send(new HitBuilders.AppViewBuilder().build());
	  // Each id must exist in account_settings; a missing one leaves a null that fails at its
	  // first setOnClickListener or setText below.
	  image=(ImageView)findViewById(R.id.imageViewlogo1);
	  changePwdLayout=(LinearLayout)findViewById(R.id.changePwdLayout);
	  upname=(EditText)findViewById(R.id.updatename);
	  upmobile=(EditText)findViewById(R.id.updatemobile);
	  upemail=(EditText)findViewById(R.id.updateemail);
	  uppassword=(EditText)findViewById(R.id.oldpassword);
	  upnewpass=(EditText)findViewById(R.id.updatenewpass);
	  upconfirmpass=(EditText)findViewById(R.id.updatecomfirmpass);
	  logout=(Button)findViewById(R.id.buttonLogout);
	  passwordLayout=(RelativeLayout)findViewById(R.id.LayoutPassword);
	  accts=(Button)findViewById(R.id.saveacc);
	  nameRow=(RelativeLayout)findViewById(R.id.rl1);
	  mobileRow=(RelativeLayout)findViewById(R.id.rl2);
	  emailRow=(RelativeLayout)findViewById(R.id.rl3);
	  
	  passwordLayout.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			// Toggles the panel. For example, one tap on a hidden panel shows it, and Save then
			// demands old, new and confirm passwords.
			if (changePwdLayout.getVisibility() == View.VISIBLE) {
				changePwdLayout.setVisibility(LinearLayout.GONE);
			} else {
				changePwdLayout.setVisibility(View.VISIBLE);
			}
		}
	});
	  
	  // For fb logins the password header and panel are both hidden, so they cannot be opened, and
	  // Save always takes the fb validation branch.
	  if(AppConstants.loginType.equalsIgnoreCase(AppConstants.fb))
	  {passwordLayout.setVisibility(RelativeLayout.GONE);
	  changePwdLayout.setVisibility(LinearLayout.GONE);
	  }
	  
	
	  // These same AppConstants values are what the "No changes" check compares the edited fields
	  // against.
	  upname.setText(AppConstants.username);
	  upmobile.setText(AppConstants.usernumber);
	  upemail.setText(AppConstants.email);

		
	
	logout.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			
			// A new dialog is created for each logout; ResponceDetailsLogout dismisses it on every
			// path.
			dialog = new MyProgressDailog(AccountSettingsActivity.this);
			new LogoutRequest().execute();
		}
	});
	// Tapping the logo opens an external web page through ACTION_VIEW, which leaves this screen in
	// the back stack.
	image.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			
			Intent intent=new Intent(Intent.ACTION_VIEW, Uri.parse("http://vendor.example/"));
			startActivity(intent);
		}
	});
	
	nameRow.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			
		upname.setEnabled(true);	
		}
	});
	mobileRow.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			
		upmobile.setEnabled(true);	
		}
	});
	emailRow.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			
			upemail.setEnabled(true);	
		}
	});
	
	
	accts.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
		
		
	   
		// The values are read before validation so that the checks below and the later
		// ResponceDetails see the same snapshot.
		user_id=AppConstants.user_id;
		name=upname.getText().toString();
	    phoneno=upmobile.getText().toString();		
	    email=upemail.getText().toString();
		old_pwd=uppassword.getText().toString();
		new_pwd=upnewpass.getText().toString();
		cnew_pwd=upconfirmpass.getText().toString();
		
		//Validation
		
		if (AppConstants.loginType.equalsIgnoreCase(AppConstants.norvobex)) {
			// With the panel open there is no "No changes" check, so a password-only change goes
			// through with the profile unchanged.
			if (changePwdLayout.getVisibility() == View.VISIBLE) {
				if (upname.getText().toString().equalsIgnoreCase("")) {
					Toast.makeText(getApplicationContext(),
							"Please enter the name", Toast.LENGTH_LONG).show();
					return;
				}
				if (upmobile.getText().toString().equalsIgnoreCase("")) {
					Toast.makeText(getApplicationContext(),
							"Please enter the Mobile Number",
							Toast.LENGTH_LONG).show();
					return;
				}

				if (upemail.getText().toString().equalsIgnoreCase("")) {
					Toast.makeText(getApplicationContext(),
							"Please enter the email", Toast.LENGTH_LONG).show();
					return;
				}
				// Empty was already rejected above, so any number that is not exactly 10
				// characters fails. For example, "12345678901" has 11 characters and is refused.
				if (!phoneno.equalsIgnoreCase("")
						&& (phoneno.length() != 10)) {
					Toast.makeText(getApplicationContext(),

					"Enter Valid Phone Number", Toast.LENGTH_SHORT).show();

					return;
				}

				if (uppassword.getText().toString().equalsIgnoreCase("")) {
					Toast.makeText(getApplicationContext(),
							"Please enter the old password",
							Toast.LENGTH_LONG).show();
					return;
				}
				if (upnewpass.getText().toString().equalsIgnoreCase("")) {
					Toast.makeText(getApplicationContext(),
							"Please enter the New password",
							Toast.LENGTH_LONG).show();
					return;
				}
				if (upconfirmpass.getText().toString().equalsIgnoreCase("")) {
					Toast.makeText(getApplicationContext(),
							"Please enter the Change New Password",
							Toast.LENGTH_LONG).show();
					return;
				}
				// Comparison is case-sensitive: "Secret1" and "secret1" do not match and stop the
				// save.
				if (!(upnewpass.getText().toString().equals(upconfirmpass
						.getText().toString())))
				{
					Toast.makeText(getApplicationContext(), "New password doesn't match"
							, Toast.LENGTH_LONG).show();
					return;
				}
				
			} else {
				if (upname.getText().toString().equalsIgnoreCase("")) {
					Toast.makeText(getApplicationContext(),
							"Please enter the name", Toast.LENGTH_LONG).show();
					return;
				}
				if (upmobile.getText().toString().equalsIgnoreCase("")) {
					Toast.makeText(getApplicationContext(),
							"Please enter the Mobile Number",
							Toast.LENGTH_LONG).show();
					return;
				}

				if (upemail.getText().toString().equalsIgnoreCase("")) {
					Toast.makeText(getApplicationContext(),
							"Please enter the email", Toast.LENGTH_LONG).show();
					return;
				}
				if (!phoneno.equalsIgnoreCase("")
						&& (phoneno.length() != 10)) {
					Toast.makeText(getApplicationContext(),

					"Enter Valid Phone Number", Toast.LENGTH_SHORT).show();

					return;
				}

				// Comparison ignores case. For example, renaming "ann" to "Ann" counts as no
				// change and nothing is sent.
				if (AppConstants.username.equalsIgnoreCase(name)
						&& AppConstants.usernumber.equalsIgnoreCase(phoneno)
						&& AppConstants.email.equalsIgnoreCase(email)) 
				{
					Toast.makeText(getApplicationContext(),
							"No changes have been made", Toast.LENGTH_LONG).show();
					return;
				}
			}
		} else if (AppConstants.loginType.equalsIgnoreCase(AppConstants.fb)) {

			if (upname.getText().toString().equalsIgnoreCase("")) {
				Toast.makeText(getApplicationContext(),
						"Please enter the name", Toast.LENGTH_LONG).show();
				return;
			}
			if (upmobile.getText().toString().equalsIgnoreCase("")) {
				Toast.makeText(getApplicationContext(),
						"Please enter the Mobile Number", Toast.LENGTH_LONG)
						.show();
				return;
			}

			if (upemail.getText().toString().equalsIgnoreCase("")) {
				Toast.makeText(getApplicationContext(),
						"Please enter the email", Toast.LENGTH_LONG).show();
				return;
			}

			if (!phoneno.equalsIgnoreCase("")
					&& (phoneno.length() != 10)) {
				Toast.makeText(getApplicationContext(),

				"Enter Valid Phone Number", Toast.LENGTH_SHORT).show();

				return;
			}

			if (AppConstants.username.equalsIgnoreCase(name)
					&& AppConstants.usernumber.equalsIgnoreCase(phoneno)
					&& AppConstants.email.equalsIgnoreCase(email)) {
				Toast.makeText(getApplicationContext(),
						"No changes have been made", Toast.LENGTH_LONG).show();
				return;
			}
		}
			// A login type that is neither norvobex nor fb skips every check above and reaches
			// this point directly.
			if (AppConstants.isIntenetConnectionthere(AccountSettingsActivity.this))
			{
				dialog= new MyProgressDailog(AccountSettingsActivity.this);
				// Six params are always passed. The request sends the last two only for norvobex
				// logins.
				new UpdateSettingspostRequest().execute(user_id,name,phoneno,email,old_pwd,new_pwd);
				}else{
					Toast.makeText(getApplicationContext(),"Internet Not Connected", Toast.LENGTH_SHORT).show();
	  }}});
		
	}
	
	  
	  public void onBackPressed() {
		    // super.onBackPressed finishes this activity; Dashboard is then started as a new
		    // screen rather than being returned to.
		    super.onBackPressed();
		   
		    
		Intent i=new Intent(getApplicationContext(),Dashboard.class);
		startActivity(i);	   
		  }

	  //Post Request
	  class UpdateSettingspostRequest extends AsyncTask<String, Void, String> {

		  	/**
		  	 * No work before the request; the progress dialog is created by the click handler.
		  	 */
		  	@Override
			protected void onPreExecute() {
					}
			@Override
			protected String doInBackground(String... params) {
				// A new client is made for each request, and its connection manager is shut down
				// in the finally block below.
				HttpClient httpclient = new DefaultHttpClient();
				
				HttpPost httppost = new HttpPost(AppConstants.URL_norvobex1+"update_user_settings.php");
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(6);
				nameValuePairs.add(new BasicNameValuePair("user_id", params[0]));
				nameValuePairs.add(new BasicNameValuePair("name", params[1]));
				nameValuePairs.add(new BasicNameValuePair("phoneno",params[2]));
				// For norvobex logins, old_pwd and new_pwd follow; if the panel was hidden they
				// carry whatever the fields hold, possibly empty. The confirm password is never
				// sent.
				nameValuePairs.add(new BasicNameValuePair("email", params[3]));
				//Add Details
				if (AppConstants.loginType.equalsIgnoreCase(AppConstants.norvobex)) 
				{nameValuePairs.add(new BasicNameValuePair("old_pwd", params[4]));
				 nameValuePairs.add(new BasicNameValuePair("new_pwd", params[5]));}
					
					try {
						httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					try {
						final HttpResponse response = httpclient.execute(httppost);
						final InputStream inputStream = response.getEntity()
								.getContent();
						final InputStreamReader inputStreamReader = new InputStreamReader(
								inputStream);
						final BufferedReader bufferedReader = new BufferedReader(
								inputStreamReader);
						final StringBuilder stringBuilder = new StringBuilder();

						String bufferedStrChunk = null;

						// readLine strips line breaks, so a multi-line body arrives as one joined
						// string, which is still fine for JSON.
						while ((bufferedStrChunk = bufferedReader.readLine()) != null) {
							stringBuilder.append(bufferedStrChunk);
						}
						return stringBuilder.toString();
					} catch (ClientProtocolException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					} finally {
						// finally also runs after the return above, so the connection is released
						// only after the whole body has been read.
						httpclient.getConnectionManager().shutdown();
					}
					// Reached only after an exception: there is no reply.
					return null;
				}

				/**
				 * onPostExecute runs on the UI thread, so ResponceDetails may touch views and show
				 * toasts.
				 */
				protected void onPostExecute(String result) {
					UpdateSettingsResponse = result;
					ResponceDetails();

				}

				@Override
				protected void onProgressUpdate(Void... values) {
				}
			}
		//Updating Responce Details
		public void ResponceDetails()
		{
			
			try {
				JSONObject jsonobj = new JSONObject(UpdateSettingsResponse);
				 
			// The status match ignores case, so "SUCCESS" also counts. A reply without a "status"
			// key throws and ends in the catch below.
			if(jsonobj.getString("status").equalsIgnoreCase("success"))
				{dialog.dismiss();
				// Password fields are cleared only on success, so a failed attempt leaves them
				// filled for a retry.
				uppassword.setText("");
				upnewpass.setText("");
				upconfirmpass.setText("");
				
				SharedPreferences prefs;
		    	Editor prefsEditor;
		    	// The new profile goes to the default SharedPreferences. AppConstants.username,
		    	// usernumber and email are not updated here.
		    	prefs = PreferenceManager.getDefaultSharedPreferences(AccountSettingsActivity.this);
		    	prefsEditor = prefs.edit();
		    	prefsEditor.putString("name", name);
				prefsEditor.putString("number", phoneno);
				prefsEditor.putString("email",email);
				prefsEditor.commit();
				
				// The reply must also carry "message"; if it is absent, the catch shows the
				// generic error even though the preferences are already committed.
				Toast.makeText(getApplicationContext(),jsonobj.getString("message"), Toast.LENGTH_LONG).show();
				}else
				{
				dialog.dismiss();	
				Toast.makeText(getApplicationContext(),jsonobj.getString("message"), Toast.LENGTH_LONG).show();
				}} catch (Exception e) 
			{
				
				dialog.dismiss();
				Toast.makeText(getApplicationContext(),"Server response error", Toast.LENGTH_LONG).show();
				e.printStackTrace();
				}
		}
		
		/**
		 * Logout finishes the same way whatever the status: local data is cleared and
		 * LoginActivity opens with a "logout" extra. Only an unparseable reply, or none, leaves the
		 * user on this screen.
		 */
		public void ResponceDetailsLogout()
		{
			
			try {
				
				// String.valueOf logs "null" when no reply arrived, instead of throwing before the
				// parse.
				Log.d("test",String.valueOf(UpdateSettingsResponse));
				JSONObject jsonobj = new JSONObject(UpdateSettingsResponse);
			// Both branches do the same thing; only the parse itself can change the outcome.
			if(jsonobj.getString("status").equalsIgnoreCase("success"))
				{saveCoordinatesInPreferences();dialog.dismiss();
				Intent i=new Intent(getApplicationContext(),LoginActivity.class);
				// The "logout" extra tells LoginActivity that it was opened by a logout.
				i.putExtra("logout", "logout");
				startActivity(i);
				finish();
				}else
				{saveCoordinatesInPreferences();dialog.dismiss();	
				Intent i=new Intent(getApplicationContext(),LoginActivity.class);
				i.putExtra("logout", "logout");
				startActivity(i);
				finish();
				}} catch (Exception e) 
			{
				
				// On a parse failure the stored data is left untouched and the user stays signed
				// in on this screen.
				Toast.makeText(getApplicationContext(),"Server response error", Toast.LENGTH_LONG).show();
				dialog.dismiss();
				e.printStackTrace();
				}
		}
		// Logout request
		class LogoutRequest extends AsyncTask<String, Void, String> {

			@Override
			protected void onPreExecute() {
			}

			@Override
			protected String doInBackground(String... params) {
				HttpClient httpclient = new DefaultHttpClient();
				// logoutUrl was fixed when the activity was created, not at the time of this call.
				HttpPost httppost = new HttpPost(logoutUrl);
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair("user_id", AppConstants.user_id));
				// The current registrationId is sent with the user id so that the server can match
				// it for this device.
				nameValuePairs.add(new BasicNameValuePair("registration_id",AppConstants.registrationId));
				try {
					httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				try {
					final HttpResponse response = httpclient.execute(httppost);
					final InputStream inputStream = response.getEntity().getContent();

					final InputStreamReader inputStreamReader = new InputStreamReader(inputStream);

					final BufferedReader bufferedReader = new BufferedReader(inputStreamReader);

					final StringBuilder stringBuilder = new StringBuilder();

					String bufferedStrChunk = null;

					while ((bufferedStrChunk = bufferedReader.readLine()) != null) {
						stringBuilder.append(bufferedStrChunk);
					}

					return stringBuilder.toString();
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					httpclient.getConnectionManager().shutdown();
				}
				return null;
			}
			 /**
			  * Stores the reply, or null after a network error, in the shared field before the
			  * handler reads it.
			  */
			 protected void onPostExecute(String result){
				 UpdateSettingsResponse=result;
				 
				 ResponceDetailsLogout();
				 }
			 @Override
				protected void onProgressUpdate(Void... values) {
				}

			}
		 
		// Clears the stored user credentials
		public void saveCoordinatesInPreferences() {
			
			SharedPreferences prefs;
			Editor prefsEditor;
		    // Clears the private AppConstants.sharedPrefs file, which is a separate store from the
		    // default preferences that ResponceDetails writes.
		    prefs = this.getSharedPreferences(AppConstants.sharedPrefs,MODE_PRIVATE);
	      
	        prefsEditor = prefs.edit();
	        prefsEditor.putString("name", "");
			prefsEditor.putString("number", "");
			prefsEditor.putString("email","");
			// user_id is set to "0" rather than empty, the same value given to
			// AppConstants.user_id below.
			prefsEditor.putString("user_id", "0");
			// IMEINumber is written back from AppConstants, so it survives the logout while the
			// other keys are blanked.
			prefsEditor.putString("IMEINumber", AppConstants.IMEI_no);
			prefsEditor.commit();
			
			AppConstants.username="";
			AppConstants.usernumber="";
			AppConstants.email="";
			AppConstants.user_id="0";
			// loginType goes back to the literal "norvobex", so the next account screen does not
			// hide the password panel as it does for fb.
			AppConstants.loginType="norvobex";
			AppConstants.fbAccessToken = "";
			AppConstants.fbUserId = "";
			
		}
		@Override
		  protected void onStart() {
		    super.onStart();
		    // reportActivityStart here and reportActivityStop in onStop must stay paired so that
		    // analytics can measure the time spent on this screen.
		    GoogleAnalytics.getInstance(this).reportActivityStart(this);
		  }

		  @Override
		  protected void onStop() {
		    super.onStop();
		    GoogleAnalytics.getInstance(this).reportActivityStop(this);
		  }

		
}

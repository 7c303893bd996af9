/*
 * Looks up whether an IMEI entered by the user matches a lost-mobile record held by a server. A
 * tap on the search button checks the number with IMEI.checkIMEI, hides the keyboard and, when a
 * connection is present, starts the inner task. The task sends the number as the "imei_no" pair
 * through Utils.makePostRequest to AppConstants.mobile_search_url off the main thread. It then
 * parses the JSON reply on the main thread to show either the complainant name, police station and
 * IMEI, or the no-results text. The number reaches the task through the shared imeino field.
 */
package com.norvobex.hawkwrl;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class LostMobileSearchActivity extends Activity {
	
	EditText editImei;
	Button btnSearch;
	/**
	 * Written by the click handler before the task is started, and read by doInBackground on the
	 * worker thread.
	 */
	private String imeino;
	private String responseString;
	TextView tvNoresults,tvComplaintName,tvImeiNo,tvPsname;
	ScrollView scrollView;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.lostmobilesearch_layout);
		// Views must be bound here before the listener below uses btnSearch and editImei.
		initUI();
		btnSearch.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				imeino=editImei.getText().toString();
				// An invalid number ends the tap with a toast, and no request is made.
				if(!IMEI.checkIMEI(imeino))
				{
					Toast.makeText(getApplicationContext(),
							"Enter Your Valid  IMEI No", Toast.LENGTH_SHORT)
							.show();
				}
				else
				{
					Utils.hideKeyboard(LostMobileSearchActivity.this, editImei);
					if(AppConstants.isIntenetConnectionthere(LostMobileSearchActivity.this))
					{
						try {
							// A new task object is built on every tap because an AsyncTask
							// instance can only be executed once.
							new LostMobileSearchAsynctask().execute();
						} catch (Exception e) {
							e.printStackTrace();
						}
						
					}
					else
					{
						Toast.makeText(getApplicationContext(),
								"Internet Not Connected", Toast.LENGTH_SHORT)
								.show();
					}
					
				}
				
				
			}
		});
	}
	
	private void initUI()
	{
		editImei=(EditText) findViewById(R.id.editImei);
		tvNoresults=(TextView) findViewById(R.id.tvNoresults);
		tvComplaintName=(TextView) findViewById(R.id.tvComplaintName);
		tvImeiNo=(TextView) findViewById(R.id.tvImeiNo);
		tvPsname=(TextView) findViewById(R.id.tvPsname);
		scrollView=(ScrollView) findViewById(R.id.scrollView);
		btnSearch=(Button) findViewById(R.id.btnSearch);
	}
	
	
	public class LostMobileSearchAsynctask extends
	AsyncTask<String, String, String> {

private ProgressDialog pDialog;

@Override
protected void onPreExecute() {
	super.onPreExecute();
	pDialog = new ProgressDialog(LostMobileSearchActivity.this);
	pDialog.setMessage("Searching..........");
	// Cancelling only closes the dialog, since no cancel listener is set. The task keeps running
	// and onPostExecute still updates the views.
	pDialog.setCancelable(true);
	pDialog.setIndeterminate(true);
	pDialog.show();
}

@Override
protected String doInBackground(String... params) {
	responseString = null;
	try {
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("imei_no", imeino));
		// Stays null if the request throws, and onPostExecute then shows the error message.
		responseString = Utils.makePostRequest(AppConstants.mobile_search_url,
				nameValuePairs);
	} catch (Exception e) {
		e.printStackTrace();
	}
	// Log.d rejects a null message, which happens when the request failed
	if (responseString != null) {
		Log.d("Server Response", responseString);
	}
	return responseString;
}

@Override
protected void onPostExecute(String result) {
	super.onPostExecute(result);
	// Dismissed first so the dialog closes on every outcome, including both error toasts.
	pDialog.dismiss();
	if (result != null && result.length() > 0) {
		try {
			// Only a non-empty body is parsed; on null or empty the dialog closes with an error
			// message.
			Log.d("Response", result);
			JSONObject jsonObj = new JSONObject(result);
			// Any status other than "success" counts as no match. A missing "status" or field key
			// throws JSONException, which shows the error message.
			if (jsonObj.getString("status").equalsIgnoreCase("success")) {
				
				// Success shows the result panel and hides the no-results text, and the else
				// branch does the reverse. Repeated searches therefore switch cleanly between the
				// two.
				scrollView.setVisibility(View.VISIBLE);
				tvNoresults.setVisibility(View.GONE);
				String name=jsonObj.getString("name");
				String psName=jsonObj.getString("police_station");
				String imeiNo=jsonObj.getString("imei_no");
				tvPsname.setText(psName);
				tvComplaintName.setText(name);
				tvImeiNo.setText(imeiNo);
				
				
				
			} else {
				scrollView.setVisibility(View.GONE);
				tvNoresults.setVisibility(View.VISIBLE);
				
			
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(getApplicationContext(),
					"Server response error", Toast.LENGTH_SHORT).show();
		}

	} else {
		Toast.makeText(getApplicationContext(),
				"Server response error", Toast.LENGTH_SHORT).show();
	}
}

}

}

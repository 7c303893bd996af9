/*
 * Volunteer registration screen that prefills name, number and email from shared preferences,
 * suggests police stations and places from the local DatabaseHelper, and validates the form on
 * submit. A valid form is posted as URL-encoded pairs to volunteer_register.php on a background
 * AsyncTask. The raw body lands in volunteerResponse and is then parsed on the UI thread by
 * ResponseDetails, which shows the outcome, dismisses the progress dialog and closes the screen on
 * success. The user id is loaded into the static AppConstants.user_id during setup and sent with
 * the request.
 */
package com.norvobex.hawkwrl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.norvobex.hawkwrl.database.DatabaseHelper;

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
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class Volunteer extends Activity {
	private Button submit, suggestion;
	private CheckBox receivenews;
	private EditText name, number, email, address, ps, placeofPart;
	private Spinner interestType;
	/**
	 * Raw server reply; doInBackground writes it, onPostExecute writes it again, and
	 * ResponseDetails reads it, treating null as no reply.
	 */
	private String volunteerResponse;
	AutoCompleteTextView pstextview,area;
	DatabaseHelper db;
	/**
	 * Created just before the request starts; ResponseDetails dismisses it when the body is null,
	 * when parsing throws, or when the status is success or failed.
	 */
	private MyProgressDailog dialog;
	private SharedPreferences prefs;
	/*
	 * Intialize the URL path
	 */
	private String url = AppConstants.URL_norvobex1 + "volunteer_register.php";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features have to be requested before setContentView, or Android throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.volunteer);
		// Has to be set before InitializeControls, which reads the user id and the prefilled
		// fields from it.
		prefs = getSharedPreferences(AppConstants.sharedPrefs,
				Context.MODE_PRIVATE);
		// Must run before the adapters below, since it creates db and binds pstextview, area and
		// ps; calling it later would leave them null.
		InitializeControls();

		// Autocompletetextview for Police Station
		pstextview
				.setAdapter(new ArrayAdapter<String>(getApplicationContext(),
						android.R.layout.simple_list_item_1, db
								.GetPSDetails()));
		pstextview
				.setDropDownBackgroundResource(R.color.autocompletet_background_color);
		pstextview.addTextChangedListener(new TextWatcher() {
			
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable s) {
				String data = s.toString();
				// Maps the typed station name to its id; ps changes only on a match, so a partial
				// or unknown name leaves the id from the last match in place.
				String res = db.getPsID(data);
				if (!res.equalsIgnoreCase("Not Found")) {
					ps.setText(res);
				}
			}
		});

		// Autocompletetextview for Place of Participation
		area.setAdapter(new ArrayAdapter<String>(getApplicationContext(),
				android.R.layout.simple_list_item_1, db
						.GetAllDetails()));
		area.setDropDownBackgroundResource(R.color.autocompletet_background_color);
		area.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable s) {
				String data = s.toString();
				// The hidden place field follows the typed text verbatim, so clearing the box also
				// clears placeofPart and the submit check then fails.
				placeofPart.setText(data);
			}
		});
	}

	// Initialize All Controls and Register the Button Click Events
	private void InitializeControls() {
		db = new DatabaseHelper(this);
		// Defaults to an empty string when no user id is stored; this value is sent later as the
		// user_id form field.
		AppConstants.user_id = prefs.getString("user_id", "");
		
		name = (EditText) findViewById(R.id.volunteername);
		// Prefills from stored values; each field is empty when nothing is stored.
		name.setText(prefs.getString("name", ""));
		
		number = (EditText) findViewById(R.id.volunteernumber);
		number.setText(prefs.getString("number", ""));
		
		email = (EditText) findViewById(R.id.volunteerEmail);
		email.setText(prefs.getString("email", ""));
		
		address = (EditText) findViewById(R.id.volunteeraddress);
		placeofPart = (EditText) findViewById(R.id.volunteerplaceofpart);

		pstextview = (AutoCompleteTextView) findViewById(R.id.autoCompletePSVolunteer);
		area = (AutoCompleteTextView) findViewById(R.id.autoCompletePlaceOfInt);
		ps = (EditText) findViewById(R.id.volunteerPs);
		interestType = (Spinner) findViewById(R.id.volunteerinterest);
		submit = (Button) findViewById(R.id.volunteersumbit);
		
		suggestion = (Button) findViewById(R.id.volunteersuggest);
		receivenews = (CheckBox) findViewById(R.id.checkBoxvolunteer);

		// On Volunteer Submit button click, Get all the Entered Values and
		// Register the Volunteer
		submit.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				// Checks run in order, and only the first failing one shows a toast;
				// whitespace-only input counts as filled.
				if (name.getText().toString().equalsIgnoreCase("")) {
					Toast.makeText(getApplicationContext(),
							"Enter the  Name ", Toast.LENGTH_SHORT).show();
				} else if (number.getText().toString().equalsIgnoreCase("")) {
					Toast.makeText(getApplicationContext(),
							"Enter the number", Toast.LENGTH_SHORT).show();
				} else if (email.getText().toString().equalsIgnoreCase("")) {
					Toast.makeText(getApplicationContext(),
							"Enter the email", Toast.LENGTH_SHORT).show();
				} else if (address.getText().toString().equalsIgnoreCase("")) {
					Toast.makeText(getApplicationContext(),
							"Enter the Address", Toast.LENGTH_SHORT).show();
				} else if (placeofPart.getText().toString().equalsIgnoreCase("")) {
					Toast.makeText(getApplicationContext(),
							"Enter the Place of Participation",
							Toast.LENGTH_SHORT).show();
				} else if (ps.getText().toString().equalsIgnoreCase("")) {
					Toast.makeText(getApplicationContext(),
							"Enter the Police Station Name",
							Toast.LENGTH_SHORT).show();
				} else if (interestType.getSelectedItem().toString()
						.equalsIgnoreCase("Select your Interest in Policing")) {
					Toast.makeText(getApplicationContext(),
							"Select an Interest type", Toast.LENGTH_SHORT)
							.show();
				} else if (!number.getText().toString().equalsIgnoreCase("") && number.getText().toString().length()!=10) {
					Toast.makeText(getApplicationContext(),
							"Enter Valid Phone Number",
							Toast.LENGTH_SHORT).show();
				} else if (AppConstants.isIntenetConnectionthere(Volunteer.this)) {
					// The dialog must exist before the task runs, because ResponseDetails
					// dismisses it.
					dialog = new MyProgressDailog(Volunteer.this);
					// The argument passed here is not read by doInBackground.
					new VolunteerRequest().execute("");
				} else {
					Toast.makeText(getApplicationContext(),
							"Internet Not Connected", Toast.LENGTH_SHORT)
							.show();
				}

			}

		});

		// On Complaint button click complaint activity will get launch
		suggestion.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Starts ComplaintActivity on top of this screen, which stays on the back stack.
				Intent i = new Intent(getApplicationContext(),
						ComplaintActivity.class);
				startActivity(i);

			}
		});

	}

	/**
	 * Connect to the server and post the values
	 */

	private class VolunteerRequest extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... params) {
			boolean isError = false;
			// Reset so a body from an earlier attempt cannot be reported for a request that fails.
			volunteerResponse = null;
			InputStream in = null;
			DefaultHttpClient httpclient = new DefaultHttpClient();

			try {
				HttpPost httppost = new HttpPost(url);

				// Add Parameters
				List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
				// ps carries the id filled in from getPsID or typed by the user, not the station
				// name from the autocomplete box.
				nameValuePair.add(new BasicNameValuePair("ps_id", ps.getText()
						.toString()));
				nameValuePair.add(new BasicNameValuePair("user_id", AppConstants.user_id));
				nameValuePair.add(new BasicNameValuePair("name", name.getText()
						.toString()));
				nameValuePair.add(new BasicNameValuePair("phone", number
						.getText().toString()));
				nameValuePair.add(new BasicNameValuePair("email", email
						.getText().toString()));
				nameValuePair.add(new BasicNameValuePair("address", address
						.getText().toString()));
				nameValuePair.add(new BasicNameValuePair("place",
						placeofPart.getText().toString()));
				nameValuePair.add(new BasicNameValuePair("interest_in",
						interestType.getSelectedItem().toString()));
				try {
					// If encoding fails, the post is sent without a body.
					httppost.setEntity(new UrlEncodedFormEntity(nameValuePair));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

				/* send http request and get response */

				HttpResponse response = null;
				try {
					// Protocol and I/O failures are only printed and leave response null.
					response = httpclient.execute(httppost);
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

				// A null response means the request failed; volunteerResponse then stays null and
				// ResponseDetails reports the error.
				if (response != null) {
					// The body is read whatever the HTTP status is, and lines are joined without
					// separators; for example, the lines {"status": and "success"} become
					// {"status":"success"}.
					InputStream is = response.getEntity().getContent();
					BufferedReader reader = new BufferedReader(
							new InputStreamReader(is));
					StringBuilder str = new StringBuilder();
					String line = null;
					try {
						while ((line = reader.readLine()) != null) {
							str.append(line);
						}
					} catch (IOException e) {
						e.printStackTrace();
					} finally {
						try {
							// Closed in finally, so the stream is released even when reading fails
							// partway.
							is.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					volunteerResponse = str.toString();
				}

			} catch (Exception e) {
				// Any other failure, for example from getContent, is printed, and
				// volunteerResponse keeps whatever was set before it, null if the read never
				// finished.
				e.printStackTrace();
			}

			if (isError) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			return volunteerResponse;
		}

		@Override
		protected void onProgressUpdate(String... progress) {

		}

		@Override
		protected void onPostExecute(String result) {
			// onPostExecute runs on the UI thread, so ResponseDetails can show toasts and dismiss
			// the dialog from here.
			volunteerResponse = result;
			ResponseDetails();
		}
	}

	// Show the Status of the Register Progress
	public void ResponseDetails() {
		try {
			if (volunteerResponse != null) {
				// Expects a JSON object with a status key; a missing key or a non-JSON body such
				// as an HTML error page throws and ends in the catch below.
				JSONObject obj = new JSONObject(volunteerResponse);
				if (obj.getString("status").equalsIgnoreCase("success")) {
					Toast.makeText(getApplicationContext(), "Success",
							Toast.LENGTH_SHORT).show();
					dialog.dismiss();
					// Closes the form after a successful registration; {"status":"failed"} keeps
					// the form open instead, and the user can retry.
					finish();
				} else if (obj.getString("status").equalsIgnoreCase("failed")) {
					dialog.dismiss();
					Toast.makeText(getApplicationContext(), "Please Try Again",
							Toast.LENGTH_SHORT).show();
				}

			} else {
				Toast.makeText(getApplicationContext(), "Server Responce Error",
						Toast.LENGTH_SHORT).show();
				dialog.dismiss();
			}

		} catch (Exception e) {
			// Parse errors show the same message as a null reply.
			Toast.makeText(getApplicationContext(), "Server Responce Error",
					Toast.LENGTH_SHORT).show();
			dialog.dismiss();
			e.printStackTrace();
		}

	}

}

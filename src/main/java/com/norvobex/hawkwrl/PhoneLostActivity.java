/*
 * Collects a lost-phone report on one screen, checks each field in a fixed order, and posts the
 * fields as form pairs to AppConstants.theft_entry_url on a background task. The area box
 * autocompletes from DatabaseHelper.GetAllDetails. When the typed area maps to a station through
 * DatabaseHelper.getPsName, that station is copied into editPs. Tapping the date field opens a
 * date picker whose listener writes a dd-MM-yyyy string back into it. The submit click copies the
 * fields into the String members, creates the progress dialog and starts PhoneLostAsynctask; the
 * task reads those members, stores the reply in responseString, and onPostExecute hands off to
 * ResponseDetails, which cancels the dialog and parses the reply.
 */
package com.norvobex.hawkwrl;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Toast;

import com.norvobex.hawkwrl.database.DatabaseHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class PhoneLostActivity extends Activity {

	EditText editName, editPhone, editImei1, editImei2, editMake, editModel,
			editDateOfLoss, editPs;
	Button btnSubmit;
	AutoCompleteTextView autoCompleteTvArea;
	/**
	 * Snapshots of the form taken by the submit click; doInBackground reads these instead of the
	 * views, except for the area, which it reads from its view at send time.
	 */
	String name, phonenum, imei1, imei2, makeCompany, model, dateofloss,
			policeStation, complaintNumber, dateofreport;
	/**
	 * Today's date from onCreate; onCreateDialog opens both pickers at this date.
	 */
	Calendar calendar;
	private int year;
	private int month;
	private int day;
	private int hour;
	private int minute;
	/**
	 * Created in the submit click before execute, shown in onPreExecute and cancelled in
	 * ResponseDetails, so it must be set before the task starts.
	 */
	private ProgressDialog dialog;
	/**
	 * Written on the background thread and read by ResponseDetails after onPostExecute;
	 * ResponseDetails uses this field, not the result argument.
	 */
	private String responseString;
	private DatabaseHelper db;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, which the platform requires for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.phonelost_layout);

		initUI();

		calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DAY_OF_MONTH);
		hour = calendar.get(Calendar.HOUR_OF_DAY);
		minute = calendar.get(Calendar.MINUTE);

		db=new DatabaseHelper(this);
		// Suggestions come from the list GetAllDetails returns when the activity is created.
		autoCompleteTvArea.setAdapter(new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_list_item_1, db.GetAllDetails()));

		autoCompleteTvArea.setDropDownBackgroundResource(R.color.autocompletet_background_color);
		
		autoCompleteTvArea.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {
				
				String data=s.toString();
				// Runs on every text change and queries the database twice per change; editPs is
				// overwritten only when getPsName returns something other than "Not Found", so an
				// unmatched area leaves whatever station is already there.
				if(!db.getPsName(data).equalsIgnoreCase("Not Found"))
				{
					editPs.setText(db.getPsName(data));
				}
			}
		});
		editDateOfLoss.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Id 999 selects datePickerListener in onCreateDialog; with this deprecated API
				// the dialog is built on first use and reused on later taps.
				showDialog(999);
			}
		});

		btnSubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				name = editName.getText().toString();
				phonenum = editPhone.getText().toString();
				imei1 = editImei1.getText().toString();
				imei2 = editImei2.getText().toString();
				makeCompany = editMake.getText().toString();
				model = editModel.getText().toString();
				dateofloss = editDateOfLoss.getText().toString();
				policeStation = editPs.getText().toString();

				// Checks stop at the first failure and show one toast each, in this order: name,
				// phone, IMEI-1, IMEI-2, make, model, date, station, then connectivity.
				if (name.equalsIgnoreCase("")) {
					Toast.makeText(getApplicationContext(),
							"Enter Your Name", Toast.LENGTH_SHORT).show();
				} else if (phonenum.equalsIgnoreCase("")) {
					Toast.makeText(getApplicationContext(),
							"Enter Your Mobile No", Toast.LENGTH_SHORT)
							.show();
				} else if ((phonenum.length() >= 10) && (phonenum.length() <= 13)) {
					if (!IMEI.checkIMEI(imei1)) {
						Toast.makeText(getApplicationContext(),
								"Enter Your Valid IMEI-1 No",
								Toast.LENGTH_SHORT).show();
					} else {
						// IMEI-2 is optional, but must be valid when given
						if (imei2.equalsIgnoreCase("") || IMEI.checkIMEI(imei2)) {
							if (makeCompany.equalsIgnoreCase("")) {
								Toast.makeText(getApplicationContext(),
										"Enter Your Mobile Make/Company",
										Toast.LENGTH_SHORT).show();
							} else if (model.equalsIgnoreCase("")) {
								Toast.makeText(getApplicationContext(),
										"Enter Your Mobile Model",
										Toast.LENGTH_SHORT).show();
							} else if (dateofloss.equalsIgnoreCase("")) {
								Toast.makeText(getApplicationContext(),
										"Enter Your Mobile Date Of Lost",
										Toast.LENGTH_SHORT).show();
							} else if (policeStation.equalsIgnoreCase("")) {
								Toast.makeText(getApplicationContext(),
										"Enter Your Police Station Name",
										Toast.LENGTH_SHORT).show();
							} else if (AppConstants.isIntenetConnectionthere(PhoneLostActivity.this)) {
								try {
									// The dialog must exist before execute, because onPreExecute
									// shows it at once.
									dialog = new ProgressDialog(PhoneLostActivity.this);
									new PhoneLostAsynctask().execute();
								} catch (Exception e) {
									e.printStackTrace();
								}

							} else {
								Toast.makeText(getApplicationContext(),
										"Internet Not Connected",
										Toast.LENGTH_SHORT).show();
							}
						} else {
							// Reached only when IMEI-2 is non-empty and its first check failed.
							if (!IMEI.checkIMEI(imei2)) {
								Toast.makeText(getApplicationContext(),
										"Enter Your Valid IMEI-2 No",
										Toast.LENGTH_SHORT).show();
							}
						}
					}

				} else {
					Toast.makeText(getApplicationContext(),
							"Enter Your Valid Mobile No", Toast.LENGTH_SHORT)
							.show();
				}

			}
		});

	}

	private void initUI() {
		editName = (EditText) findViewById(R.id.editName);
		editPhone = (EditText) findViewById(R.id.editPhone);
		editImei1 = (EditText) findViewById(R.id.editImei1);
		editImei2 = (EditText) findViewById(R.id.editImei2);
		editMake = (EditText) findViewById(R.id.editMake);
		editModel = (EditText) findViewById(R.id.editModel);
		editDateOfLoss = (EditText) findViewById(R.id.editDateOfLoss);
		autoCompleteTvArea = (AutoCompleteTextView) findViewById(R.id.autoCompleteTvArea);
		editPs = (EditText) findViewById(R.id.editPs);
		btnSubmit = (Button) findViewById(R.id.btnSubmit);
		// Blocks typing, so the value can come only from the date picker opened by the click
		// listener.
		editDateOfLoss.setFocusable(false);

	}

	@SuppressWarnings("deprecation")
	@Override
	protected Dialog onCreateDialog(int id) {
		// Both ids open their picker at the date captured in onCreate.
		if (id == 999) {
			return new DatePickerDialog(this, datePickerListener, year, month,
					day);
		} else if (id == 998) {
			return new DatePickerDialog(this, datePickerListener1, year, month,
					day);
		}
		return null;
	}

	private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {

		// when dialog box is closed, below method will be called.
		@Override
		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay) {

			// Resets the picker to the chosen date with a listener that does nothing.
			view.init(selectedYear, selectedMonth, selectedDay,
					new DatePicker.OnDateChangedListener() {

						@Override
						public void onDateChanged(DatePicker view, int year,
								int monthOfYear, int dayOfMonth) {

						}
					});
			// Pads the day and month to two digits; the month is zero-based, so day 5 with month
			// index 2 gives "05-03-" followed by the year.
			String dayofmon = String.valueOf(selectedDay);
			if (dayofmon.length() == 1) {
				dayofmon = "0" + dayofmon;
			}
			String month = String.valueOf(selectedMonth + 1);
			if (month.length() == 1) {
				month = "0" + month;
			}
			editDateOfLoss.setText(new StringBuilder().append(dayofmon)
					.append("-").append(month).append("-").append(selectedYear)
					.append(""));
		}
	};

	/**
	 * Serves id 998 in onCreateDialog; it pads the day and month the same way but sets no field
	 * text.
	 */
	private DatePickerDialog.OnDateSetListener datePickerListener1 = new DatePickerDialog.OnDateSetListener() {

		// when dialog box is closed, below method will be called.
		@Override
		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay) {

			view.init(selectedYear, selectedMonth, selectedDay,
					new DatePicker.OnDateChangedListener() {

						@Override
						public void onDateChanged(DatePicker view, int year,
								int monthOfYear, int dayOfMonth) {

						}
					});
			String dayofmon = String.valueOf(selectedDay);
			if (dayofmon.length() == 1) {
				dayofmon = "0" + dayofmon;
			}
			String month = String.valueOf(selectedMonth + 1);
			if (month.length() == 1) {
				month = "0" + month;
			}
		}
	};

	public class PhoneLostAsynctask extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog.show();
		}

		@Override
		protected String doInBackground(String... uri) {
			responseString = null;
			try {
				// Pairs are sent in this order; imei2 is sent as an empty string when it is left
				// blank.
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair("user_id",
						AppConstants.user_id));
				nameValuePairs.add(new BasicNameValuePair("name", name));
				nameValuePairs.add(new BasicNameValuePair("phone", phonenum));
				nameValuePairs.add(new BasicNameValuePair("company",
						makeCompany));
				nameValuePairs.add(new BasicNameValuePair("model", model));
				nameValuePairs.add(new BasicNameValuePair("imei", imei1));
				nameValuePairs.add(new BasicNameValuePair("imei2", imei2));
				nameValuePairs.add(new BasicNameValuePair("date_loss",
						dateofloss));
				nameValuePairs
						.add(new BasicNameValuePair("ps", policeStation));
				nameValuePairs.add(new BasicNameValuePair("area",autoCompleteTvArea.getText().toString()));
				// On any failure responseString stays null, which ResponseDetails shows as an error.
				responseString = Utils.makePostRequest(
						AppConstants.theft_entry_url, nameValuePairs);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// String.valueOf writes "null" to the log when there is no reply.
			Log.d("Response:", String.valueOf(responseString));
			return responseString;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			ResponseDetails();
		}
	}

	public void ResponseDetails() {
		try {
			// Cancelled before parsing, so a bad reply still closes the dialog.
			dialog.cancel();
			if (responseString != null) {
				JSONObject jsonObject = new JSONObject(responseString);
				// Only "success" and "fail" (in any case) show a toast; any other status shows
				// none, and a non-JSON reply or a missing status key goes to the catch.
				if (jsonObject.getString("status").equalsIgnoreCase("success")) {
					Toast.makeText(getApplicationContext(), "Success",
							Toast.LENGTH_SHORT).show();
					// Clears the form after success; editDateOfLoss is not in this list and keeps
					// its date.
					editName.setText(null);
					editPhone.setText(null);
					editImei1.setText(null);
					editImei2.setText(null);
					editMake.setText(null);
					editModel.setText(null);
					autoCompleteTvArea.setText(null);
					editPs.setText(null);

				} else if (jsonObject.getString("status").equalsIgnoreCase(
						"fail")) {
					Toast.makeText(getApplicationContext(), "Please Try Again",
							Toast.LENGTH_SHORT).show();
				}

			} else {
				Toast.makeText(getApplicationContext(),
						"Server Responce Error", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(),
					"Server Responce Error ", Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}

	}
}

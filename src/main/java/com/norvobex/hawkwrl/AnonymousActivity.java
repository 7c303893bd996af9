/*
 * Builds a crime report form from the local database and posts it to the server. onCreate fills
 * the case type spinner, then the category spinner for the chosen type, and refills the categories
 * whenever the type changes. The area box suggests known place names. Submit checks the fields in
 * order, then starts PostReport, which reads the views, looks up the category and station ids, and
 * posts. Its reply comes back on the main thread to ResponseDetails, which dismisses the waiting
 * dialog made just before the task started.
 */
package com.norvobex.hawkwrl;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.norvobex.hawkwrl.database.DatabaseHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Report form: a case type, one of its categories, the area and a description, posted to
 * post_report.php. The server's reply names the new report's id.
 */
public class AnonymousActivity extends Activity {
	/** A case type the form starts on and keeps (set by WomenActivity); null lets the user choose. */
	protected String caseType;
	private Spinner category, subCategory;
	private AutoCompleteTextView area;
	private EditText description;
	private Button submit;
	private DatabaseHelper db;
	private MyProgressDailog dialog;
	private String reportResponse;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.anonymous);
		db = new DatabaseHelper(this);
		category = (Spinner) findViewById(R.id.reportcategory);
		subCategory = (Spinner) findViewById(R.id.reportsubcategory);
		area = (AutoCompleteTextView) findViewById(R.id.reportarea);
		description = (EditText) findViewById(R.id.reportdescription);
		submit = (Button) findViewById(R.id.reportsubmit);

		ArrayList<String> types = db.GetAllCaseTypes();
		category.setAdapter(spinnerAdapter(types));
		// caseType must be set before onCreate runs, which is why WomenActivity assigns it in its
		// constructor. The spinner is then fixed on that type and the header shows its name.
		if (caseType != null) {
			category.setSelection(types.indexOf(caseType));
			category.setEnabled(false);
			((TextView) findViewById(R.id.reportheader)).setText(caseType);
		}
		// Filled here for the initial selection so the category spinner has items before any
		// selection event arrives.
		subCategory.setAdapter(spinnerAdapter(db.GetAllCaseCategories(category
				.getSelectedItem().toString())));
		// Each case type brings its own categories.
		category.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				subCategory.setAdapter(spinnerAdapter(db.GetAllCaseCategories(category
						.getSelectedItem().toString())));
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		area.setAdapter(new ArrayAdapter<String>(getApplicationContext(),
				android.R.layout.simple_list_item_1, db.GetAllDetails()));
		area.setDropDownBackgroundResource(R.color.autocompletet_background_color);

		submit.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Checks run in order and only the first failure is shown. The two spinner checks
				// depend on a list item whose text is the placeholder, compared without case.
				if (category.getSelectedItem().toString().equalsIgnoreCase("Select Category")) {
					show("Select Category");
				} else if (subCategory.getSelectedItem().toString()
						.equalsIgnoreCase("Select Sub Category")) {
					show("Select Sub Category");
				} else if (area.getText().toString().equalsIgnoreCase("")) {
					show("Enter the Area");
				} else if (description.getText().toString().equalsIgnoreCase("")) {
					show("Enter the Description");
				} else if (AppConstants.isIntenetConnectionthere(AnonymousActivity.this)) {
					// Kept in the field because ResponseDetails, not this listener, dismisses it
					// once the reply arrives.
					dialog = new MyProgressDailog(AnonymousActivity.this);
					new PostReport().execute("");
				} else {
					show("Internet Not Connected");
				}
			}
		});
	}

	private ArrayAdapter<String> spinnerAdapter(List<String> items) {
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, items);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		return adapter;
	}

	private void show(String text) {
		Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Posts the report; user_id is "0" for someone who is not logged in.
	 */
	private class PostReport extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {
			String sub = subCategory.getSelectedItem().toString();
			String place = area.getText().toString();
			List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
			nameValuePair.add(new BasicNameValuePair("user_id", AppConstants.user_id));
			nameValuePair.add(new BasicNameValuePair("category", category.getSelectedItem().toString()));
			nameValuePair.add(new BasicNameValuePair("sub_category", sub));
			// Both ids come from the local database keyed by the visible text: the category id by
			// the chosen category name, and the station id by the area text exactly as typed.
			nameValuePair.add(new BasicNameValuePair("case_category_id", db.GetCaseCategoryID(sub)));
			nameValuePair.add(new BasicNameValuePair("area", place));
			nameValuePair.add(new BasicNameValuePair("ps_id", db.getAreaPsId(place)));
			nameValuePair.add(new BasicNameValuePair("description", description.getText().toString()));
			try {
				return Utils.makePostRequest(AppConstants.URL_norvobex1 + "post_report.php", nameValuePair);
			} catch (IOException e) {
				e.printStackTrace();
			}
			// A failed post yields null, which ResponseDetails cannot parse and turns into the
			// error toast.
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			reportResponse = result;
			ResponseDetails();
		}
	}

	// On success the server's message holds the new report id, and the form closes.
	public void ResponseDetails() {
		dialog.dismiss();
		try {
			JSONObject obj = new JSONObject(reportResponse);
			// finish() only marks the activity to close, so the server's message below is still
			// shown on success. Any parse error or missing key, including a null reply, falls to
			// the catch.
			if (obj.getString("status").equalsIgnoreCase("success")) {
				finish();
			}
			show(obj.getString("message"));
		} catch (Exception e) {
			e.printStackTrace();
			show("Server Responce Error");
		}
	}
}

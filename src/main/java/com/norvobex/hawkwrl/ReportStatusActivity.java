/*
 * Fetches the current user's reports from the server when the screen opens and shows them in a
 * list through StatusViewAdapter. The post runs in StatusRequest, whose reply goes to
 * ResponseDetails on the main thread. On success each element of the data array is copied into a
 * list of JSONObject rows; otherwise the list is hidden and the message text takes its place.
 */
package com.norvobex.hawkwrl;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The logged-in user's reports from report_status.php, one row each with a View button; with
 * none, the server's message shows in place of the list.
 */
public class ReportStatusActivity extends Activity {
	private ListView list;
	private TextView message;
	private MyProgressDailog dialog;
	private String statusResponse;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.report_status);
		list = (ListView) findViewById(R.id.statuslist);
		message = (TextView) findViewById(R.id.statusmessage);
		// Without a connection no request starts and the screen stays empty; the dialog is only
		// made, and only dismissed, when a request runs.
		if (AppConstants.isIntenetConnectionthere(this)) {
			dialog = new MyProgressDailog(this);
			new StatusRequest().execute("");
		} else {
			Toast.makeText(getApplicationContext(), "Internet Not Connected",
					Toast.LENGTH_SHORT).show();
		}
	}

	private class StatusRequest extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {
			List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
			// AppConstants.user_id is '0' until a login sets it, so in that case the server gets
			// '0' as the user.
			nameValuePair.add(new BasicNameValuePair("user_id", AppConstants.user_id));
			try {
				return Utils.makePostRequest(AppConstants.URL_norvobex1 + "report_status.php", nameValuePair);
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			statusResponse = result;
			ResponseDetails();
		}
	}

	public void ResponseDetails() {
		dialog.dismiss();
		try {
			JSONObject obj = new JSONObject(statusResponse);
			if (obj.getString("status").equalsIgnoreCase("success")) {
				JSONArray data = obj.getJSONArray("data");
				ArrayList<JSONObject> rows = new ArrayList<JSONObject>();
				for (int i = 0; i < data.length(); i++) {
					rows.add(data.getJSONObject(i));
				}
				list.setAdapter(new StatusViewAdapter(this, rows));
			} else {
				list.setVisibility(View.GONE);
				message.setVisibility(View.VISIBLE);
				message.setText(obj.getString("message"));
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(getApplicationContext(), "Server Responce Error",
					Toast.LENGTH_SHORT).show();
		}
	}
}

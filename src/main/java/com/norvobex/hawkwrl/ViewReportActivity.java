/*
 * Shows one report and its comment thread, and lets the user add a comment. Both actions go
 * through request, which starts a ReportRequest task for a path; the task keeps that path so
 * ResponseDetails knows which reply it has. A successful comment clears the box and calls
 * request(VIEW) again, so the list is rebuilt from the server rather than updated locally.
 */
package com.norvobex.hawkwrl;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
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
 * One report (extra "complaint_id") from view_report.php with its comments; a comment posted
 * here goes to post_comment.php and the report is loaded again to show it.
 */
public class ViewReportActivity extends Activity {
	private static final String VIEW = "view_report.php", COMMENT = "post_comment.php";
	private String complaintId, viewResponse;
	private TextView details;
	private ListView comments;
	private EditText comment;
	private Button send;
	private MyProgressDailog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.view_report);
		complaintId = getIntent().getStringExtra("complaint_id");
		details = (TextView) findViewById(R.id.reportdetails);
		comments = (ListView) findViewById(R.id.commentlist);
		comment = (EditText) findViewById(R.id.commenttext);
		send = (Button) findViewById(R.id.commentsend);
		send.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (comment.getText().toString().equalsIgnoreCase("")) {
					show("Enter the Comment");
				} else {
					request(COMMENT);
				}
			}
		});
		request(VIEW);
	}

	private void request(String path) {
		if (AppConstants.isIntenetConnectionthere(this)) {
			// Each request replaces the dialog field, so ResponseDetails dismisses the dialog of
			// the latest request started.
			dialog = new MyProgressDailog(this);
			new ReportRequest().execute(path);
		} else {
			show("Internet Not Connected");
		}
	}

	private void show(String text) {
		Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
	}

	private class ReportRequest extends AsyncTask<String, Void, String> {
		private String path;

		@Override
		protected String doInBackground(String... params) {
			// Stored on the task because onPostExecute has no access to the execute arguments.
			path = params[0];
			List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
			nameValuePair.add(new BasicNameValuePair("complaint_id", complaintId));
			// Viewing sends only complaint_id. A comment adds the user id and the comment text,
			// read from the box while the task runs.
			if (path.equals(COMMENT)) {
				nameValuePair.add(new BasicNameValuePair("user_id", AppConstants.user_id));
				nameValuePair.add(new BasicNameValuePair("comment", comment.getText().toString()));
			}
			try {
				return Utils.makePostRequest(AppConstants.URL_norvobex1 + path, nameValuePair);
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			viewResponse = result;
			ResponseDetails(path);
		}
	}

	// An unknown report shows the server's message and closes the screen.
	public void ResponseDetails(String path) {
		dialog.dismiss();
		try {
			JSONObject obj = new JSONObject(viewResponse);
			// A failed comment only shows the message and keeps the screen open, so the typed text
			// stays for another try.
			if (!obj.getString("status").equalsIgnoreCase("success")) {
				show(obj.getString("message"));
				if (path.equals(VIEW)) {
					finish();
				}
			} else if (path.equals(COMMENT)) {
				comment.setText("");
				request(VIEW);
			} else {
				JSONObject data = obj.getJSONObject("data");
				// complient_id is the key the reply uses. Every key here is read with getString,
				// so one missing field sends the whole reply to the error toast and leaves the
				// details as they were.
				details.setText("Complaint ID : " + data.getString("complient_id")
						+ "\nCategory : " + data.getString("category")
						+ "\nSub Category : " + data.getString("sub_category")
						+ "\nArea : " + data.getString("area")
						+ "\nDescription : " + data.getString("description")
						+ "\nStatus : " + data.getString("report_status")
						+ "\nDate : " + data.getString("created_date"));
				JSONArray rows = obj.getJSONArray("comments");
				ArrayList<JSONObject> list = new ArrayList<JSONObject>();
				for (int i = 0; i < rows.length(); i++) {
					list.add(rows.getJSONObject(i));
				}
				// The adapter is replaced on each load, so the list reflects the latest reply.
				comments.setAdapter(new PsUserChatAdapter(this, list));
			}
		} catch (Exception e) {
			e.printStackTrace();
			show("Server Responce Error");
		}
	}
}

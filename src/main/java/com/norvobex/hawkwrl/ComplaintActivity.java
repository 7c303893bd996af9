/*
 * Collects a complaint type and a message from two fields built in code, checks them, and posts
 * them with the stored user id to the suggestions endpoint. The submit click checks both fields
 * and the connection, creates the progress dialog and starts UploadTask. UploadTask fills
 * responsecomp off the UI thread, and its onPostExecute hands over to ResponseDetails.
 * ResponseDetails reads the JSON status, dismisses that dialog and closes the screen on success.
 * Screen views and start/stop are reported to Google Analytics.
 */
package com.norvobex.hawkwrl;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.norvobex.hawkwrl.MyApplication.TrackerName;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

public class ComplaintActivity extends Activity {
	/**
	 * The field named error holds the complaint type and comment holds the message.
	 * InitializeControls creates both, so they are null until onCreate has called it.
	 */
	EditText error, comment;
	Button submitButton;
	RelativeLayout rlmain;
	private MyProgressDailog dialog;
	/**
	 * Built once per instance from the base URL in AppConstants; the field initialiser runs before
	 * onCreate.
	 */
	String complaintUrl = AppConstants.URL_norvobex1 + "suggestions.php";
	/**
	 * Raw body of the last reply. UploadTask writes it on its worker thread and ResponseDetails
	 * reads it on the UI thread. It stays null when the request throws, and ResponseDetails
	 * reports that as a server error.
	 */
	String responsecomp;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.complaint);
		// Obtain the shared Tracker instance.
		Tracker t = ((MyApplication) getApplication())
				.getTracker(TrackerName.APP_TRACKER);
		t.setScreenName("Complaint Screen");
		t.send(new HitBuilders.AppViewBuilder().build());
		// Must run before the listener is attached below, because submitButton exists only after
		// InitializeControls has built it.
		InitializeControls();
		submitButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Checks run in order and stop at the first failure: an empty type, then an empty
				// message, then no connection. Only text of length zero counts as empty, so a
				// field holding spaces passes.
				if (error.getText().toString().equalsIgnoreCase("")) {
					Toast.makeText(getApplicationContext(),
							"Enter the Complaint Type", Toast.LENGTH_SHORT)
							.show();
				} else if (comment.getText().toString().equalsIgnoreCase("")) {
					Toast.makeText(getApplicationContext(),
							"Enter the Complaint Message", Toast.LENGTH_SHORT)
							.show();
				} else if (AppConstants.isIntenetConnectionthere(ComplaintActivity.this)) {
					// The dialog is created before the task starts, so ResponseDetails has one to
					// dismiss when the task finishes.
					dialog = new MyProgressDailog(ComplaintActivity.this);
					new UploadTask().execute();
				}else
					Toast.makeText(getApplicationContext(),
							"Internet not connected", Toast.LENGTH_SHORT)
							.show();
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		GoogleAnalytics.getInstance(this).reportActivityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		GoogleAnalytics.getInstance(this).reportActivityStop(this);
	}

	/**
	 * Builds the header, the two inputs and the button in code and stacks them with RelativeLayout
	 * rules. Each view gets a fixed id first because BELOW and ALIGN_RIGHT refer to siblings by
	 * id, so the ids must stay distinct.
	 */
	private void InitializeControls() {
		rlmain = (RelativeLayout) findViewById(R.id.complaintmainLayout);
		TextView header = new TextView(ComplaintActivity.this);
		header.setId(345);
		header.setBackgroundDrawable(getResources().getDrawable(R.drawable.layoutbg));
		header.setText("Suggestion To Police");
		header.setTextSize(18);
		header.setGravity(Gravity.CENTER);
		header.setTextColor(getResources().getColor(R.color.white));
		RelativeLayout.LayoutParams headerParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, GetPixelsInDip(60));
		headerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		headerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		headerParams.bottomMargin = GetPixelsInDip(10);
		header.setLayoutParams(headerParams);

		error = new EditText(ComplaintActivity.this);
		error.setId(34);
		error.setBackgroundDrawable(getResources().getDrawable(R.drawable.background_color));
		error.setSingleLine();
		error.setHint("Complaint Type");
		RelativeLayout.LayoutParams typeParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, GetPixelsInDip(45));
		typeParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		typeParams.addRule(RelativeLayout.BELOW, header.getId());
		typeParams.topMargin = GetPixelsInDip(10);
		typeParams.rightMargin = GetPixelsInDip(10);
		typeParams.leftMargin = GetPixelsInDip(10);
		error.setLayoutParams(typeParams);

		comment = new EditText(ComplaintActivity.this);
		comment.setId(44);
		comment.setBackgroundDrawable(getResources().getDrawable(R.drawable.background_color));
		comment.setHint("Complaint Message");
		RelativeLayout.LayoutParams compmsgParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, GetPixelsInDip(160));
		compmsgParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		compmsgParams.addRule(RelativeLayout.BELOW, error.getId());
		compmsgParams.topMargin = GetPixelsInDip(10);
		compmsgParams.leftMargin = GetPixelsInDip(10);
		compmsgParams.rightMargin = GetPixelsInDip(10);
		comment.setLayoutParams(compmsgParams);

		submitButton = new Button(ComplaintActivity.this);
		submitButton.setId(4);
		submitButton.setText("Submit");
		submitButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_bg_corner_skyblue));
		submitButton.setTextColor(getResources().getColor(R.color.white));
		// The button height is a fourteenth of AppConstants.DEVICE_DISPLAY_HEIGHT using integer
		// division, so 1920 gives 137 px. If that value is still 0 the button gets zero height.
		RelativeLayout.LayoutParams submitbuttonParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, AppConstants.DEVICE_DISPLAY_HEIGHT / 14);
		submitbuttonParams.addRule(RelativeLayout.ALIGN_RIGHT, comment.getId());
		submitbuttonParams.addRule(RelativeLayout.BELOW, comment.getId());
		submitbuttonParams.topMargin = GetPixelsInDip(20);
		submitbuttonParams.leftMargin = GetPixelsInDip(10);
		submitButton.setLayoutParams(submitbuttonParams);

		// The rules decide position, not the order of addView, but every view named in a rule must
		// be a child of this same layout.
		rlmain.addView(header);
		rlmain.addView(error);
		rlmain.addView(comment);
		rlmain.addView(submitButton);

	}
	
	/**
	 * Converts dp to pixels by scaling with the screen density and rounding half up. At density
	 * 1.5, 60 dp gives 90 + 0.5 = 90.5, which truncates to 90. At 2.625, 45 dp gives 118.125 +
	 * 0.5, which truncates to 118.
	 */
	public int GetPixelsInDip(int dp) {
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		int pixels = (int) (dp * metrics.density + 0.5f);
		return pixels;
	}

	/**
	 * Sends the form as the multipart fields user_id, sugg_name and sugg_comment and reads the
	 * whole reply into responsecomp as one string, with line breaks dropped. A network or read
	 * failure is only printed, and onPostExecute calls ResponseDetails on the UI thread either
	 * way.
	 */
	public class UploadTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			DefaultHttpClient httpclient = new DefaultHttpClient();
			try {
				HttpPost httppost = new HttpPost(complaintUrl);
				MultipartEntity reqEntity = new MultipartEntity();
				reqEntity.addPart("user_id", AppConstants.user_id);
				reqEntity.addPart("sugg_name", error.getText().toString());
				reqEntity.addPart("sugg_comment", comment.getText().toString());
				httppost.setEntity(reqEntity);
				HttpResponse response = null;
				try {
					response = httpclient.execute(httppost);
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				// A null response means execute threw, so the body read is skipped and
				// responsecomp keeps its earlier value.
				if (response != null) {
					InputStream is = response.getEntity().getContent();
					BufferedReader reader = new BufferedReader(
							new InputStreamReader(is));
					StringBuilder sb = new StringBuilder();
					String line = null;
					try {
						while ((line = reader.readLine()) != null) {
							sb.append(line);
						}
					} catch (IOException e) {
						e.printStackTrace();
					} finally {
						try {
							is.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					// Lines are joined with no separator, which is harmless for a JSON body.
					responsecomp = sb.toString();
				}

			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			ResponseDetails();
		}

	}

	/**
	 * A success status shows the server's message, dismisses the dialog and closes the screen. A
	 * failed status shows a retry toast and keeps the form. A null reply, invalid JSON or a
	 * missing status or message key ends in the server error toast. Status matching ignores case.
	 */
	public void ResponseDetails() {
		try {
			if (responsecomp != null) {
				JSONObject obj = new JSONObject(responsecomp);
				if (obj.getString("status").equalsIgnoreCase("success")) {

					Toast.makeText(getApplicationContext(),
							obj.getString("message"), Toast.LENGTH_SHORT)
							.show();
					dialog.dismiss();
					finish();
				} else if (obj.getString("status").equalsIgnoreCase("failed")) {
					Toast.makeText(getApplicationContext(),
							"Please Try Again", Toast.LENGTH_SHORT)
							.show();
					dialog.dismiss();
				}
			} else {
				Toast.makeText(getApplicationContext(),
						"Server Responce Error", Toast.LENGTH_SHORT).show();
				dialog.dismiss();
			}
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(),
					"Server Responce Error", Toast.LENGTH_SHORT).show();
			e.printStackTrace();
			dialog.dismiss();
		}

	}

}

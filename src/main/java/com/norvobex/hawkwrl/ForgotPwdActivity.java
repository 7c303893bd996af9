/*
 * Sends the e-mail address typed in the field to the forgot-password endpoint as form data and
 * shows the server's reply. The send click checks for an empty field and a connection, creates the
 * progress dialog and starts LongOperation. The task's result lands in loginReportresponse, and
 * ResponceDetails parses it as JSON, dismisses the dialog and finishes the screen only on a
 * success status.
 */
package com.norvobex.hawkwrl;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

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
import org.json.JSONException;
import org.json.JSONObject;

public class ForgotPwdActivity extends Activity {
	/**
	 * Set from the task result in onPostExecute. It is never null there, because a failed request
	 * yields the text response instead.
	 */
	public String loginReportresponse;
	private JSONObject jsonobj;
	private Button send;
	private EditText frgtedit;
	private MyProgressDailog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frgtpwd);
		frgtedit = (EditText) findViewById(R.id.editTextpwdforgt);
		send = (Button) findViewById(R.id.buttonpwdfrgt);
		send.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (frgtedit.getText().toString().equalsIgnoreCase(""))
					Toast.makeText(getApplicationContext(),
							"Please Enter Email Id", Toast.LENGTH_SHORT)
							.show();

				else if (AppConstants.isIntenetConnectionthere(ForgotPwdActivity.this))
				{
					dialog = new MyProgressDailog(ForgotPwdActivity.this);
					new LongOperation().execute();
				}
				else
					Toast.makeText(getApplicationContext(),
							"Internet Not Connected", Toast.LENGTH_SHORT).show();

			}
		});
	}

	public void ResponceDetails() {
		try {
			// After a failed request the text response is not JSON, so parsing ends in the catch
			// below with the server error toast. A reply without a status or message key ends
			// there too.
			jsonobj = new JSONObject(loginReportresponse);
			if (jsonobj.getString("status").equalsIgnoreCase("success")) {
				dialog.dismiss();
				// The toast after finish still appears because it uses the application context.
				finish();
				Toast.makeText(getApplicationContext(),
						jsonobj.getString("message"),
						Toast.LENGTH_LONG).show();

			} else {
				dialog.dismiss();
				// On any status other than success the address is cleared, so the user has to type
				// it again.
				frgtedit.setText("");
				Toast.makeText(getApplicationContext(),
						jsonobj.getString("message"),
						Toast.LENGTH_LONG).show();
			}
		} catch (JSONException e) {
			dialog.dismiss();
			e.printStackTrace();
			Toast.makeText(getApplicationContext(),
					"Server response error", Toast.LENGTH_LONG)
					.show();
		}
	}

	private class LongOperation extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {

			// Create a new HttpClient and Post Header

			HttpClient httpClient = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(AppConstants.URL_norvobex1
					+ "forgot.php");

			// Add the e-mail address as form data
			List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>(2);
			nameValuePair.add(new BasicNameValuePair("email",
					frgtedit.getText().toString()));

			try {
				httpPost.setEntity(new UrlEncodedFormEntity(nameValuePair));
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}

			try {

				HttpResponse response = httpClient.execute(httpPost);

				InputStream inputStream;
				inputStream = response.getEntity().getContent();
				InputStreamReader inputStreamReader = new InputStreamReader(
						inputStream);
				BufferedReader bufferedReader = new BufferedReader(
						inputStreamReader);
				StringBuilder stringBuilder = new StringBuilder();
				String bufferedStrChunk = null;
				while ((bufferedStrChunk = bufferedReader.readLine()) != null) {

					stringBuilder.append(bufferedStrChunk);
				}
				return stringBuilder.toString();
			} catch (ClientProtocolException cpe) {

				cpe.printStackTrace();

			} catch (IOException ioe) {

				ioe.printStackTrace();

			} finally {
				// Runs after a successful read as well as after errors, so the client's
				// connections are released on every path.
				httpClient.getConnectionManager().shutdown();
			}

			// Reached only after an exception. ResponceDetails cannot parse this text and reports
			// a server error.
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
}

/*
 * Static helpers shared by the screens: hiding the soft keyboard for a given field, and the
 * blocking form post that the request tasks call.
 */
package com.norvobex.hawkwrl;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.io.IOException;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class Utils {

	public static void hideKeyboard(Activity activity, EditText editText) {
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

	/** Posts the fields as a form and returns the reply body. */
	public static String makePostRequest(String url, List<NameValuePair> nameValuePairs)
			throws IOException {
		// A new DefaultHttpClient is made per call. The body is returned whatever the HTTP status,
		// and the call blocks, so callers run it inside an AsyncTask.
		HttpPost httpPost = new HttpPost(url);
		httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
		return EntityUtils.toString(new DefaultHttpClient().execute(httpPost).getEntity());
	}
}

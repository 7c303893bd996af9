package com.norvobex.hawkwrl;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Waiting dialog shown as soon as it is made; callers dismiss it when the reply arrives.
 */
public class MyProgressDailog extends ProgressDialog {

	public MyProgressDailog(Context context) {
		super(context);
		setMessage("Please wait...");
		// Showing from the constructor means creating one already puts it on screen.
		show();
	}
}

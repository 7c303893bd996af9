package com.facebook.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.FacebookException;
import com.facebook.Session;

/**
 * Stand-in for the Facebook SDK 3 feed dialog: it shows the story's description with Post and
 * Cancel, and reports a post_id only on Post. Nothing leaves the device.
 */
public class WebDialog extends Dialog {

	public interface OnCompleteListener {
		void onComplete(Bundle values, FacebookException error);
	}

	private static int posts;

	public static class FeedDialogBuilder {
		private final Context context;
		private final Session session;
		private final Bundle params;
		private OnCompleteListener listener;

		public FeedDialogBuilder(Context context, Session session, Bundle params) {
			this.context = context;
			this.session = session;
			this.params = params;
		}

		public FeedDialogBuilder setOnCompleteListener(OnCompleteListener listener) {
			this.listener = listener;
			return this;
		}

		public WebDialog build() {
			return new WebDialog(context, session, params, listener);
		}
	}

	private WebDialog(Context context, final Session session, Bundle params,
			final OnCompleteListener listener) {
		super(context);
		setTitle(params.getString("name"));
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView description = new TextView(context);
		description.setText(params.getString("description"));
		Button post = new Button(context);
		post.setText("Post");
		Button cancel = new Button(context);
		cancel.setText("Cancel");
		layout.addView(description);
		layout.addView(post);
		layout.addView(cancel);
		setContentView(layout);
		post.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
				Bundle values = new Bundle();
				if (session == null || !session.isOpened()) {
					listener.onComplete(values, new FacebookException("Session is not open"));
					return;
				}
				values.putString("post_id", session.getAccessToken() + "_" + (++posts));
				listener.onComplete(values, null);
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
				listener.onComplete(new Bundle(), null);
			}
		});
	}
}

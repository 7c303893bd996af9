package com.facebook.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.facebook.FacebookException;
import com.facebook.Session;
import com.facebook.SessionState;

import java.util.List;

/**
 * Stand-in for the Facebook SDK 3 login button: a plain button whose click opens the session
 * through the Session stand-in and reports a failed login to its error listener.
 */
public class LoginButton extends Button {

	public interface OnErrorListener {
		void onError(FacebookException error);
	}

	private Session.StatusCallback statusCallback;
	private OnErrorListener onErrorListener;

	public LoginButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (getText().length() == 0) {
			setText("Log in with Facebook");
		}
		setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Session.openActiveSession((Activity) getContext(), true, new Session.StatusCallback() {
					public void call(Session session, SessionState state, Exception exception) {
						if (statusCallback != null) {
							statusCallback.call(session, state, exception);
						}
						if (exception instanceof FacebookException && onErrorListener != null) {
							onErrorListener.onError((FacebookException) exception);
						}
					}
				});
			}
		});
	}

	public void setReadPermissions(List<String> permissions) {
	}

	public void setSessionStatusCallback(Session.StatusCallback callback) {
		statusCallback = callback;
	}

	public void setOnErrorListener(OnErrorListener listener) {
		onErrorListener = listener;
	}
}

package com.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.model.GraphUser;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Facebook SDK 3 session, since Facebook sign-in can't be had here. There is no
 * Facebook account on this device: opening a session fails (closed, with a FacebookException)
 * unless a test's or a run's own call to useAccount has put a stand-in account in place.
 */
public class Session {

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	public static class OpenRequest {
		final Activity activity;
		StatusCallback callback;

		public OpenRequest(Activity activity) {
			this.activity = activity;
		}

		public OpenRequest setCallback(StatusCallback callback) {
			this.callback = callback;
			return this;
		}
	}

	private static GraphUser account;
	private static Session activeSession;
	private SessionState state = SessionState.CREATED;

	/** Puts the account a login will find in place; null takes it away. */
	public static void useAccount(String id, String name, String email) {
		if (id == null) {
			account = null;
			return;
		}
		final Map<String, Object> map = new HashMap<String, Object>();
		map.put("id", id);
		map.put("name", name);
		map.put("email", email);
		account = new GraphUser() {
			public String getId() {
				return (String) map.get("id");
			}

			public Map<String, Object> asMap() {
				return map;
			}
		};
	}

	static GraphUser getAccount() {
		return account;
	}

	public static Session getActiveSession() {
		return activeSession;
	}

	public static void setActiveSession(Session session) {
		activeSession = session;
	}

	public static Session openActiveSession(Activity activity, boolean allowLoginUI,
			StatusCallback callback) {
		Session session = new Session();
		setActiveSession(session);
		session.open(callback);
		return session;
	}

	public void openForRead(OpenRequest request) {
		open(request.callback);
	}

	private void open(StatusCallback callback) {
		FacebookException error = null;
		if (account != null) {
			state = SessionState.OPENED;
		} else {
			state = SessionState.CLOSED_LOGIN_FAILED;
			error = new FacebookException("No Facebook account on this device");
		}
		if (callback != null) {
			callback.call(this, state, error);
		}
	}

	public boolean isOpened() {
		return state.isOpened();
	}

	public boolean isClosed() {
		return state.isClosed();
	}

	public String getAccessToken() {
		return isOpened() ? "token-" + account.getId() : null;
	}

	public void closeAndClearTokenInformation() {
		state = SessionState.CLOSED;
	}

	public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		return false;
	}
}

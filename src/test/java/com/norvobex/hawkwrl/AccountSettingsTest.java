/*
 * Robolectric tests for the account settings screen, run against the test server from AppTestBase.
 * Each test starts from open, which registers a user on that server, writes the matching logged-in
 * values to preferences, launches the app and walks from Dashboard to AccountSettingsActivity. The
 * tests check four things: edits reach the server and preferences; an offline server or a wrong
 * old password leaves both unchanged; saving without edits sends nothing; and logout resets the
 * user id to '0' and reports it to logout.php.
 */
package com.norvobex.hawkwrl;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 22: account settings. */
@RunWith(RobolectricTestRunner.class)
public class AccountSettingsTest extends AppTestBase {

	private String id;

	/**
	 * Stores the new user's id in the field, which the tests use to read that user back from the
	 * server.
	 */
	private Activity open() {
		id = server.addUser("Asha", "asha@example.com", "9876543210", "secret1", true);
		prefs().edit().putString("user_id", id).putString("name", "Asha")
				.putString("number", "9876543210").putString("email", "asha@example.com").commit();
		Activity home = next(launch(), Dashboard.class);
		click(home, R.id.imgSettings);
		return next(home, AccountSettingsActivity.class);
	}

	private static void changePassword(Activity settings, String old, String pwd) {
		type(settings, R.id.oldpassword, old);
		type(settings, R.id.updatenewpass, pwd);
		type(settings, R.id.updatecomfirmpass, pwd);
		click(settings, R.id.saveacc);
	}

	@Test
	public void profileAndPasswordChangesReachServer() {
		Activity settings = open();
		click(settings, R.id.rl1);
		type(settings, R.id.updatename, "Asha Rao");
		click(settings, R.id.saveacc);
		await(() -> "Asha Rao".equals(server.user(id).get("name")));
		awaitToast("Settings updated");
		assertEquals("Asha Rao", prefs().getString("name", ""));
		// With the server offline, the save must fail with the error toast and leave the saved
		// name at the last successful value.
		server.offline(true);
		type(settings, R.id.updatename, "Asha Devi");
		click(settings, R.id.saveacc);
		awaitToast("Server response error");
		assertEquals("Asha Rao", prefs().getString("name", ""));
		server.offline(false);
		click(settings, R.id.LayoutPassword);
		changePassword(settings, "secret1", "newpass1");
		await(() -> "newpass1".equals(server.user(id).get("password")));
	}

	@Test
	public void wrongOldPasswordAndNoChangesAreRefused() {
		Activity settings = open();
		click(settings, R.id.saveacc);
		awaitToast("No changes have been made");
		assertEquals(0, server.received("update_user_settings.php").size());
		click(settings, R.id.LayoutPassword);
		changePassword(settings, "wrong12", "newpass1");
		awaitToast("Old password is wrong");
		assertEquals("secret1", server.user(id).get("password"));
	}

	@Test
	public void logoutClearsUserAndReturnsToLogin() {
		Activity settings = open();
		click(settings, R.id.buttonLogout);
		await(settings::isFinishing);
		Activity login = next(settings, LoginActivity.class);
		assertEquals(false, login.isFinishing());
		assertEquals("0", prefs().getString("user_id", ""));
		assertEquals("0", AppConstants.user_id);
		Map<String, String> sent = server.received("logout.php").get(0);
		assertEquals(id, sent.get("user_id"));
	}
}

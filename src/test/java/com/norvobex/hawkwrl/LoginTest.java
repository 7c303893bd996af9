/*
 * Logs in from the launched LoginActivity against users added to the StandInServer, checking the
 * Dashboard start, the user's details saved in the app's preferences, and the login dialog's flag.
 * A wrong password and a blank username check what reaches login.php. The Facebook path uses an
 * account set with Session.useAccount, first with the server offline and then online, to check
 * what get_fbuser_status.php receives.
 */
package com.norvobex.hawkwrl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.widget.TextView;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 2 and 3: log in with a password or with Facebook. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppTestBase {

	private static Activity logIn(String user, String password) {
		Activity login = launch();
		type(login, R.id.mail, user);
		type(login, R.id.password, password);
		click(login, R.id.login);
		return login;
	}

	@Test
	public void verifiedUserReachesDashboardAndIsStored() {
		String id = server.addUser("Asha", "asha@example.com", "9876543210", "secret1", true);
		Activity login = logIn("asha@example.com", "secret1");
		// The screen finishes only once the server's answer is handled, so the wait polls
		// isFinishing before the Dashboard start is checked.
		await(login::isFinishing);
		next(login, Dashboard.class);
		SharedPreferences prefs = context().getSharedPreferences(AppConstants.sharedPrefs, 0);
		assertEquals(id, prefs.getString("user_id", ""));
		assertEquals("Asha", prefs.getString("name", ""));
		assertEquals("9876543210", prefs.getString("number", ""));
		Dialog status = ShadowDialog.getLatestDialog();
		assertTrue(status != null && status.isShowing());
		assertEquals("Login Successful", ((TextView) status.findViewById(R.id.textView1)).getText().toString());
		// The "isFisrt" flag is true while the login dialog shows, and the OK button sets it
		// false.
		assertTrue(prefs.getBoolean("isFisrt", false));
		status.findViewById(R.id.logOk).performClick();
		assertFalse(status.isShowing());
		assertFalse(prefs.getBoolean("isFisrt", true));
	}

	@Test
	public void wrongPasswordShowsServerMessageAndEmptyUsernameIsNotSent() {
		server.addUser("Asha", "asha@example.com", "9876543210", "secret1", true);
		Activity login = logIn("asha@example.com", "wrong12");
		awaitToast("Invalid username or password");
		assertTrue(!login.isFinishing());
		// A single space counts as no username, so the second click never reaches the server and
		// login.php holds only the first request.
		type(login, R.id.mail, " ");
		click(login, R.id.login);
		awaitToast("Please Enter Username");
		assertEquals(1, server.received("login.php").size());
	}

	@Test
	public void facebookAccountKnownToServerReachesDashboard() {
		String id = server.addUser("Ravi", "ravi@example.com", "9123456780", "secret1", true);
		com.facebook.Session.useAccount("fb-42", "Ravi", "ravi@example.com");
		Activity login = launch();
		// Offline before the first tap: the lookup fails with a toast and the screen stays, and a
		// second tap once back online must still work.
		server.offline(true);
		click(login, R.id.facebook);
		awaitToast("Server response error. Please try later");
		assertFalse(login.isFinishing());
		server.offline(false);
		click(login, R.id.facebook);
		await(login::isFinishing);
		next(login, Dashboard.class);
		Map<String, String> sent = server.received("get_fbuser_status.php").get(0);
		assertEquals("fb-42", sent.get("fbid"));
		// The token sent is the one the active session holds after the Facebook login.
		assertEquals(com.facebook.Session.getActiveSession().getAccessToken(), sent.get("acctoken"));
		SharedPreferences prefs = context().getSharedPreferences(AppConstants.sharedPrefs, 0);
		assertEquals(id, prefs.getString("user_id", ""));
		assertEquals(AppConstants.fb, prefs.getString("login_type", ""));
	}
}

/*
 * Checks where the launcher lands: the login screen with its login and Facebook buttons when
 * nothing is stored, and the Dashboard when a user id is stored, with the login screen finishing
 * itself.
 */
package com.norvobex.hawkwrl;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 1: the launcher opens the login screen, or the home screen for a stored user. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestBase {

	@Test
	public void launcherShowsLoginScreen() {
		Activity login = launch();
		assertFalse(login.isFinishing());
		assertTrue(login.findViewById(R.id.login).isShown());
		assertTrue(login.findViewById(R.id.facebook).isShown());
	}

	@Test
	public void storedUserGoesStraightToDashboard() {
		context().getSharedPreferences(AppConstants.sharedPrefs, 0).edit()
				.putString("user_id", "7").putString("name", "Asha").commit();
		Activity login = launch();
		assertTrue(login.isFinishing());
		next(login, Dashboard.class);
		// On launch the stored id and name are copied into the static AppConstants fields.
		assertTrue(AppConstants.user_id.equals("7") && AppConstants.username.equals("Asha"));
	}
}

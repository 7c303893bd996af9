/*
 * Walks from the login screen's forgot-password link to ForgotPwdActivity, submits an email and
 * checks the server's toast. A known address closes the screen and changes the stored password; an
 * unknown one keeps the screen open and empties the field.
 */
package com.norvobex.hawkwrl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 6: forgot password. */
@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest extends AppTestBase {

	private static Activity send(String email) {
		Activity login = launch();
		click(login, R.id.textViewfrgtpwd);
		Activity forgot = next(login, ForgotPwdActivity.class);
		type(forgot, R.id.editTextpwdforgt, email);
		click(forgot, R.id.buttonpwdfrgt);
		return forgot;
	}

	@Test
	public void knownEmailGetsMessageAndScreenCloses() {
		String id = server.addUser("Asha", "asha@example.com", "9876543210", "secret1", true);
		Activity forgot = send("asha@example.com");
		awaitToast("A new password was mailed to asha@example.com");
		assertEquals(true, forgot.isFinishing());
		// The StandInServer holds the user's password, so a different value there shows the reset
		// reached the server.
		assertFalse("secret1".equals(server.user(id).get("password")));
	}

	@Test
	public void unknownEmailGetsMessageAndFieldCleared() {
		Activity forgot = send("nobody@example.com");
		awaitToast("No account with email nobody@example.com");
		assertFalse(forgot.isFinishing());
		assertEquals("", ((TextView) forgot.findViewById(R.id.editTextpwdforgt)).getText().toString());
	}
}

/*
 * Covers a login by an account not yet verified, which opens the SMS screen, then a right code, a
 * wrong code and a resend. unverifiedLogin adds the user, logs in by phone number and keeps the
 * new id in the field id so each test checks the server's record for that same user.
 */
package com.norvobex.hawkwrl;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 2 for an unverified user, and job 5: verify or resend the SMS code. */
@RunWith(RobolectricTestRunner.class)
public class SmsVerificationTest extends AppTestBase {

	private static final String PHONE = "9876543210";
	/**
	 * Set by unverifiedLogin, which each test calls first.
	 */
	private String id;

	private Activity unverifiedLogin() {
		id = server.addUser("Asha", "asha@example.com", PHONE, "secret1", false);
		Activity login = launch();
		type(login, R.id.mail, PHONE);
		type(login, R.id.password, "secret1");
		click(login, R.id.login);
		// Peeking waits for the next screen without consuming it, so next can still take it.
		await(() -> shadowOf(login).peekNextStartedActivity() != null);
		return next(login, SMSActivity.class);
	}

	private void verify(Activity sms, String code) {
		type(sms, R.id.otpText, code);
		click(sms, R.id.verifyotp);
	}

	@Test
	public void codeSentAtLoginOpensReports() {
		Activity sms = unverifiedLogin();
		verify(sms, server.lastCode(PHONE));
		await(sms::isFinishing);
		next(sms, ReportsActivity.class);
		assertEquals("true", server.user(id).get("verified"));
		// A successful verify stores the user's id and name in the preferences.
		assertEquals(id, prefs().getString("user_id", ""));
		assertEquals("Asha", prefs().getString("name", ""));
	}

	@Test
	public void wrongCodeShowsMessageAndResentCodeVerifies() {
		Activity sms = unverifiedLogin();
		verify(sms, "12345");
		awaitToast("Invalid verification code");
		click(sms, R.id.resendotp);
		// Waiting for the stored otpid to become 2 shows the resend completed, so lastCode then
		// returns the newer code.
		await(() -> "2".equals(prefs().getString("otpid", "")));
		verify(sms, server.lastCode(PHONE));
		await(sms::isFinishing);
		next(sms, ReportsActivity.class);
	}
}

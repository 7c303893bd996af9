/*
 * Runs registration from the login screen and from a Facebook login the server does not know, then
 * checks the refusals. submitAndVerify is the shared tail: it submits, waits for the form to
 * finish, types on the SMS screen the code the server recorded for the phone and lands on
 * ReportsActivity. relaunch clears what a logout clears so launching shows the login screen again
 * instead of the Dashboard. The first user registered in a test is read back as id 1.
 */
package com.norvobex.hawkwrl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import com.facebook.Session;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 4: register from the login screen; job 3: a Facebook user the server doesn't know registers. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest extends AppTestBase {

	/**
	 * Starts the form directly with the app's own login type, skipping the login screen; this type
	 * shows the password fields.
	 */
	private static Activity openForm() {
		return Robolectric.buildActivity(RegistrationActivity.class,
				new Intent().putExtra("login_type", AppConstants.norvobex)).setup().get();
	}

	/**
	 * Values go to name, email, mobile, password and confirm in that order; extra values, such as
	 * the expected message in a case row, are ignored because the loop stops at five ids.
	 */
	private static void fill(Activity reg, String... v) {
		int[] ids = {R.id.regname, R.id.regemail, R.id.regmobile, R.id.regpassword, R.id.regconfirmpassword};
		for (int i = 0; i < ids.length; i++)
			type(reg, ids[i], v[i]);
	}

	/** Submits the form and enters the code the server "sent" in the SMS screen that opens. */
	private void submitAndVerify(Activity reg, String phone) {
		click(reg, R.id.regsubmit);
		// Submission completes asynchronously; waiting for the form to finish comes before looking
		// for the SMS screen it starts.
		await(reg::isFinishing);
		Activity sms = next(reg, SMSActivity.class);
		// lastCode returns the code the server recorded for this phone, so the test need not know
		// it.
		type(sms, R.id.otpText, server.lastCode(phone));
		click(sms, R.id.verifyotp);
		await(sms::isFinishing);
		next(sms, ReportsActivity.class);
		// Verification is checked on the server's record, not only by the screen change.
		assertEquals("true", server.user("1").get("verified"));
	}

	/** After a logout (preferences cleared), the login screen anew. */
	private static Activity relaunch() {
		// Both the stored user and the active Facebook session are cleared, so the launcher shows
		// the login screen.
		context().getSharedPreferences(AppConstants.sharedPrefs, 0).edit().clear().commit();
		Session.setActiveSession(null);
		return launch();
	}

	@Test
	public void registerVerifyCodeAndLogIn() {
		Activity login = launch();
		click(login, R.id.loginreg);
		Activity reg = next(login, RegistrationActivity.class);
		// With the app's own login type the password field is visible; the Facebook path below
		// hides it.
		assertEquals(View.VISIBLE, reg.findViewById(R.id.regpassword).getVisibility());
		fill(reg, "Asha Rao", "asha@example.com", "9876543210", "secret1", "secret1");
		submitAndVerify(reg, "9876543210");
		Map<String, String> sent = server.received("registration.php").get(0);
		// The form sends its login type along with the typed fields.
		assertEquals("norvobex", sent.get("login_type"));
		assertEquals("Asha Rao", server.user("1").get("name"));

		// The new, verified credentials now log in and reach the Dashboard.
		login = relaunch();
		type(login, R.id.mail, "asha@example.com");
		type(login, R.id.password, "secret1");
		click(login, R.id.login);
		await(login::isFinishing);
		next(login, Dashboard.class);
	}

	@Test
	public void takenEmailIsRefusedWithServersMessage() {
		// The last argument marks this user verified; only the email clashes, the phone differs.
		server.addUser("Ravi", "ravi@example.com", "9000000001", "secret1", true);
		Activity reg = openForm();
		fill(reg, "Ravi K", "ravi@example.com", "9000000002", "secret1", "secret1");
		click(reg, R.id.regsubmit);
		awaitToast("Email ravi@example.com is already registered");
		// When the server refuses, the form neither closes nor starts another screen.
		assertFalse(reg.isFinishing());
		assertTrue(shadowOf(reg).getNextStartedActivity() == null);
	}

	@Test
	public void badFieldsAreRefusedBeforeSending() {
		Activity reg = openForm();
		// Each row holds the five fields then the expected toast; each row breaks one rule, and
		// both a nine-digit mobile and one containing a letter give the ten-digit message.
		String[][] cases = {
				{"", "a@b.in", "9876543210", "secret1", "secret1", "Please Enter Name"},
				{"Asha", "a@b.in", "", "secret1", "secret1", "Please Enter Mobile Number"},
				{"Asha", "a@b.in", "987654321", "secret1", "secret1", "Mobile number should be 10 digits"},
				{"Asha", "a@b.in", "98765432x0", "secret1", "secret1", "Mobile number should be 10 digits"},
				{"Asha", "a@b.in", "9876543210", "abc12", "abc12", "Password should be minimum 6 characters"},
				{"Asha", "a@b.in", "9876543210", "secret1", "secret2", "Passwords do not match"},
				{"Asha", "a b@b.in", "9876543210", "secret1", "secret1", "Special characters are not allowed in email"},
				{"Asha", "a@b.in", "9876543210", "sec ret1", "sec ret1", "Special characters are not allowed in password"}};
		for (String[] c : cases) {
			fill(reg, c);
			click(reg, R.id.regsubmit);
			// Name, mobile and password form the assertion message, naming the failing row.
			assertEquals(c[0] + c[2] + c[3], c[5], ShadowToast.getTextOfLatestToast());
		}
		// Removing the active network makes the form refuse a valid entry before sending.
		shadowOf((ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		fill(reg, "Asha", "a@b.in", "9876543210", "secret1", "secret1");
		click(reg, R.id.regsubmit);
		assertEquals("Internet Not Connected", ShadowToast.getTextOfLatestToast());
		// None of the nine submits reached the server.
		assertTrue(server.received("registration.php").isEmpty());
	}

	@Test
	public void unknownFacebookUserRegistersAndNextFacebookLoginReachesDashboard() {
		// The next Facebook login returns this id, name and email.
		Session.useAccount("fb42", "Ravi Kumar", "ravi@example.com");
		Activity login = launch();
		click(login, R.id.facebook);
		await(login::isFinishing);
		Activity reg = next(login, RegistrationActivity.class);
		// The form is prefilled from the Facebook account and hides both password fields, leaving
		// only the mobile to type.
		assertEquals("Ravi Kumar", text(reg, R.id.regname));
		assertEquals("ravi@example.com", text(reg, R.id.regemail));
		assertEquals(View.GONE, reg.findViewById(R.id.regpassword).getVisibility());
		assertEquals(View.GONE, reg.findViewById(R.id.regconfirmpassword).getVisibility());
		type(reg, R.id.regmobile, "9123456780");
		submitAndVerify(reg, "9123456780");
		// The server stores the Facebook login type and the account id given at sign-in.
		assertEquals("facebook", server.user("1").get("login_type"));
		assertEquals("fb42", server.user("1").get("fb_user_id"));

		// A second Facebook login with the same account now goes straight to the Dashboard.
		login = relaunch();
		click(login, R.id.facebook);
		await(login::isFinishing);
		next(login, Dashboard.class);
	}
}

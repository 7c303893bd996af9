package com.norvobex.hawkwrl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 13: the emergency button settings reach the server and preferences and place the "Alert" shortcut. */
@RunWith(RobolectricTestRunner.class)
public class WomenHelpTest extends AppTestBase {

	private static WomenHelpActivity fill(String number, String contact1) {
		WomenHelpActivity screen = Robolectric.buildActivity(WomenHelpActivity.class).setup().get();
		screen.nameEdit.setText("Asha");
		screen.numberEdit.setText(number);
		screen.EmessageEdit.setText("Help me");
		screen.contact1.setText(contact1);
		return screen;
	}

	private static void submit(WomenHelpActivity screen, String toast) {
		screen.submitButton.performClick();
		awaitToast(toast);
	}

	@Test
	public void settingsAreSavedAndAlertShortcutPlaced() {
		AppConstants.user_id = "4";
		WomenHelpActivity screen = fill("9876543210", "9123456780");
		submit(screen, "Success");

		Map<String, String> sent = server.received("sos_settings.php").get(0);
		assertEquals("4", sent.get("user_id"));
		assertEquals("Help me", sent.get("e_message"));
		assertEquals("9123456780", sent.get("e_contact1"));
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context());
		assertEquals("9876543210", prefs.getString("e_mobile_no", ""));
		assertEquals("9123456780", prefs.getString("e_contact1", ""));

		List<Intent> sentBroadcasts = shadowOf((Application) context()).getBroadcastIntents();
		Intent add = sentBroadcasts.get(sentBroadcasts.size() - 1);
		assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", add.getAction());
		assertEquals("Alert", add.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		Intent target = add.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		assertEquals(MainActivity.class.getName(), target.getComponent().getClassName());
		assertTrue(shadowOf(screen).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void invalidNumbersAndServerRefusalSaveNothing() {
		submit(fill("98765", "9123456780"), "Enter Valid Number");
		submit(fill("98765432101", "9123456780"), "Enter Valid Phone Number");
		submit(fill("9876543210", "91234"), "Enter Valid Contact Number1");
		submit(fill("9876543210", ""), "Atleast one Contact should be selected");
		assertTrue(server.received("sos_settings.php").isEmpty());

		// no user: the server refuses and the screen keeps the old settings
		AppConstants.user_id = "";
		WomenHelpActivity screen = fill("9876543210", "9123456780");
		submit(screen, "Please Try Again");
		assertEquals(1, server.received("sos_settings.php").size());
		assertFalse(screen.isFinishing());
		assertEquals("", PreferenceManager.getDefaultSharedPreferences(context()).getString("e_name", ""));
		assertTrue(shadowOf((Application) context()).getBroadcastIntents().isEmpty());
	}
}

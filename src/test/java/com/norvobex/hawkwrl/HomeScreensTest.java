/*
 * Opens Dashboard through the login screen and ReportsActivity directly, clicks each tile or icon,
 * and checks the class of the activity each click started. The reports test also sets the traffic
 * counter first, to check the badge text and visibility.
 */
package com.norvobex.hawkwrl;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 7: every tile and icon of both home screens opens its screen; the feed badges count. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreensTest extends AppTestBase {

	private static void assertOpens(Activity home, int id, Class<?> screen) {
		click(home, id);
		assertEquals(screen.getName(),
				shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void dashboardTilesOpenTheirScreens() {
		// A user id already stored makes the launched login screen start Dashboard with no login,
		// which next checks.
		context().getSharedPreferences(AppConstants.sharedPrefs, 0).edit()
				.putString("user_id", "7").commit();
		Activity home = next(launch(), Dashboard.class);
		assertOpens(home, R.id.RelativeLayout2, AnonymousActivity.class);
		assertOpens(home, R.id.RelativeLayout3, WomenActivity.class);
		assertOpens(home, R.id.RelativeLayout4, FormRegisterActivity.class);
		assertOpens(home, R.id.RelativeLayout5, WomenHelpActivity.class);
		assertOpens(home, R.id.RelativeLayout6, ShowPSDetails.class);
		assertOpens(home, R.id.RelativeLayout7, Volunteer.class);
		assertOpens(home, R.id.RelativeLayout8, ReportStatusActivity.class);
		assertOpens(home, R.id.fburls, FbRecordsActivity.class);
		assertOpens(home, R.id.hawk_notifications, NotificationFeedActivity.class);
		assertOpens(home, R.id.imgSettings, AccountSettingsActivity.class);
	}

	@Test
	public void reportsTilesOpenTheirScreensAndBadgesCount() {
		// TrafficCount is static and reset to 0 before each test; a value of 2 set before setup
		// must show as "2" on the badge.
		AppConstants.TrafficCount = 2;
		Activity home = Robolectric.buildActivity(ReportsActivity.class).setup().get();
		TextView traffic = (TextView) home.findViewById(R.id.traffic_notifications);
		assertEquals("2", traffic.getText().toString());
		assertEquals(View.VISIBLE, traffic.getVisibility());
		// FeedCount stays at the 0 setUpPhone gave it, and the notifications badge is hidden.
		assertEquals(View.GONE, home.findViewById(R.id.hawk_notifications).getVisibility());
		assertOpens(home, R.id.policeLayout, ShowPSDetails.class);
		assertOpens(home, R.id.postreportLayout, AnonymousActivity.class);
		assertOpens(home, R.id.reportlistLayout, ReportStatusActivity.class);
		assertOpens(home, R.id.communityLayout, Volunteer.class);
		assertOpens(home, R.id.SettingsLayout, SearchActivity.class);
		assertOpens(home, R.id.SosLayout, WomenHelpActivity.class);
		assertOpens(home, R.id.womensafetyLayout, WomenActivity.class);
		assertOpens(home, R.id.registrationLayout, FormRegisterActivity.class);
		assertOpens(home, R.id.textViewFblinks, FbRecordsActivity.class);
		assertOpens(home, R.id.textViewTrafficUpdates, TrafficFeedActivity.class);
		assertOpens(home, R.id.textViewFeed, NotificationFeedActivity.class);
		assertOpens(home, R.id.imgSettings, AccountSettingsActivity.class);
	}
}

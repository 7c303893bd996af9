/*
 * Shared Robolectric base for the app's screen tests. Before each test, setUpPhone puts the
 * phone's shadows into a mounted and connected state, starts and resets the StandInServer, and
 * sets the app's static fields back to their start values, so every test begins from the same
 * place. Static helpers then drive screens as a user would: launch opens the first screen, next
 * follows the intent a screen started, click and type act on views by id, and await or awaitToast
 * run the main looper until background work shows its result.
 */
package com.norvobex.hawkwrl;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;


import com.norvobex.hawkwrl.database.DatabaseHelper;
import com.norvobex.hawkwrl.server.StandInServer;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/**
 * The phone's part for every test: storage mounted, network connected, the stand-in server
 * running and empty, and the app's static state as a fresh start leaves it.
 */
public abstract class AppTestBase {

	/**
	 * Assigned by setUpPhone before each test; subclasses add users to it, read what it received
	 * and switch it offline.
	 */
	protected StandInServer server;

	@Before
	public void setUpPhone() {
		// Any code that asks Environment for the external storage state sees it as mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ConnectivityManager cm = (ConnectivityManager) context()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Makes a connected Wi-Fi network the active one, so ConnectivityManager reports the phone
		// as online.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
				NetworkInfo.State.CONNECTED));
		server = StandInServer.start();
		// Reset right after start so users and requests from an earlier test are not seen by this
		// one.
		server.reset();
		// Static fields outlive a single test, so each one the app keeps globally is set back here
		// before any screen reads it.
		DatabaseHelper.database = null;
		AppConstants.username = "";
		AppConstants.usernumber = "";
		AppConstants.email = "";
		AppConstants.user_id = "0";
		AppConstants.loginType = AppConstants.norvobex;
		AppConstants.fbAccessToken = "";
		AppConstants.fbUserId = "";
		AppConstants.registrationId = "";
		AppConstants.TrafficCount = 0;
		AppConstants.FeedCount = 0;
		// Clears the Facebook account and any active session, because FeedsTest and LoginTest set
		// one with useAccount.
		com.facebook.Session.useAccount(null, null, null);
		com.facebook.Session.setActiveSession(null);
	}

	protected static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/** Starts the app as the launcher does. */
	protected static Activity launch() {
		// Takes the launch intent the package manager reports for the app but builds LoginActivity
		// with it, so tests start at the login screen with the intent a launcher would send.
		Intent intent = context().getPackageManager()
				.getLaunchIntentForPackage(context().getPackageName());
		return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
	}

	/** Opens the screen that the activity started last, as the phone would. */
	protected static <T extends Activity> T next(Activity from, Class<T> expected) {
		// getNextStartedActivity removes the intent it returns, so two calls to next from one
		// activity check two separate starts.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertTrue("no screen was started", intent != null);
		assertTrue("started " + intent.getComponent(),
				expected.getName().equals(intent.getComponent().getClassName()));
		// Builds the started screen from that very intent, so its extras reach onCreate as they
		// would on a phone.
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	/** Waits for the app's background work until the condition holds. */
	protected static void await(BooleanSupplier condition) {
		// Polls for up to 15 seconds: each round runs the main looper's pending tasks, where
		// background results post back, then tests the condition, fails with "timed out" past the
		// deadline, and sleeps 20 ms so worker threads can move on.
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Waits until a toast with this text shows. */
	protected static void awaitToast(String text) {
		// Only the latest toast counts; if a toast with this text is already the latest, this
		// returns at once.
		await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	protected static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static SharedPreferences prefs() {
		// Mode 0 is MODE_PRIVATE.
		return context().getSharedPreferences(AppConstants.sharedPrefs, 0);
	}

	protected static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		// performClick returns false when the view has no click listener, so an unwired view fails
		// here; idling afterwards runs whatever the click posted to the main thread.
		assertTrue(view.performClick());
		shadowOf(Looper.getMainLooper()).idle();
	}
}

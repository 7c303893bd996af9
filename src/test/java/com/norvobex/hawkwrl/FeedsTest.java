/*
 * Drives NotificationFeedActivity and TrafficFeedActivity and reads each row's views straight from
 * the ListView; the tall-screen qualifier makes the list create a child for every row, so
 * getChildAt reaches them all. The notification test downloads the video and image rows, compares
 * the saved files byte for byte with the files under stubs/server/files, checks the place the
 * database records, and reopens the feed to see the downloaded state again. Both tests share rows
 * through the Facebook WebDialog with an account set by Session.useAccount.
 */
package com.norvobex.hawkwrl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.Session;
import com.facebook.widget.WebDialog;
import com.norvobex.hawkwrl.DAO.HawkFeed;
import com.norvobex.hawkwrl.database.DatabaseHelper;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Jobs 20 and 21: the notification and traffic feeds list the database's rows; a notification's
 * file downloads from the stand-in and its place is kept; the image and the video open; a row is
 * shared through the Facebook stand-in. A tall screen lays out every row.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class FeedsTest extends AppTestBase {

	private static ListView rows(Class<? extends Activity> screen) {
		// Builds a fresh screen on each call and idles the main looper, so work the screen posted
		// has run before its rows are read.
		Activity feed = Robolectric.buildActivity(screen).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return (ListView) feed.findViewById(R.id.listViewtraffic);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** Taps the row's Facebook icon, checks that the feed dialog shows its text, presses a button. */
	private static void share(View row, int icon, String text, String button) {
		assertTrue(row.findViewById(icon).performClick());
		// The dialog can open only after a session is opened, so this polls for a showing
		// WebDialog instead of checking at once.
		await(() -> ShadowDialog.getLatestDialog() instanceof WebDialog
				&& ShadowDialog.getLatestDialog().isShowing());
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		ArrayList<View> found = new ArrayList<>();
		dialog.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		// Exactly one view with the row's text proves the dialog carries this row and not another.
		assertEquals(1, found.size());
		found.clear();
		dialog.findViewsWithText(found, button, View.FIND_VIEWS_WITH_TEXT);
		// Clicks only Button views with the label; other views whose text matches are left alone.
		for (View view : found) {
			if (view instanceof Button) {
				view.performClick();
			}
		}
	}

	/** Downloads the row's file and returns the place the database keeps for that feed. */
	private static String download(View row, int feedId) {
		row.findViewById(R.id.imgDownload).performClick();
		// The download icon hides once the file is saved, which is what the wait watches; the
		// toast is then checked as it stands at that moment.
		await(() -> row.findViewById(R.id.imgDownload).getVisibility() == View.GONE);
		assertEquals("downloading Completed", ShadowToast.getTextOfLatestToast());
		// Reads the rows through a new DatabaseHelper and matches on feedId; with no matching row
		// the result is null, and the caller's Paths.get then fails.
		for (HawkFeed feed : new DatabaseHelper(context()).getHawkFeed()) {
			if (feed.feedId == feedId) {
				return feed.fileLocation;
			}
		}
		return null;
	}

	@Test
	public void notificationsDownloadOpenAndShare() throws Exception {
		ListView list = rows(NotificationFeedActivity.class);
		Activity feed = (Activity) list.getContext();
		// Three rows in order: a text-only notification, a video and an image; the text row shows
		// no download icon.
		assertEquals(3, list.getChildCount());
		View text = list.getChildAt(0), video = list.getChildAt(1), image = list.getChildAt(2);
		assertEquals("12-03-2024 10:15 AM", text(image, R.id.tvTime));
		assertEquals(View.GONE, text.findViewById(R.id.imgDownload).getVisibility());

		image.findViewById(R.id.imgFull).performClick();
		assertNull("opens only once downloaded", shadowOf(feed).getNextStartedActivity());
		// Feed id 1 is the image row, and its saved file must equal the server's feed1.png byte
		// for byte.
		String place = download(image, 1);
		assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/files/images/feed1.png")),
				Files.readAllBytes(Paths.get(place)));
		// After the download, the same tap opens FullImageActivity, whose HawkFeed extra carries
		// the saved place.
		image.findViewById(R.id.imgFull).performClick();
		FullImageActivity full = next(feed, FullImageActivity.class);
		assertEquals(place, ((HawkFeed) full.getIntent().getSerializableExtra("data")).fileLocation);

		// With the network lost, the video's download fails and the image's does not make it look done.
		server.offline(true);
		video.findViewById(R.id.imgDownload).performClick();
		awaitToast("Server response error");
		// The icon stays visible after the failure so the row can be retried, which the download
		// call below then does.
		assertEquals(View.VISIBLE, video.findViewById(R.id.imgDownload).getVisibility());
		server.offline(false);
		String clip = download(video, 2);
		assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/files/videos/feed2.mp4")),
				Files.readAllBytes(Paths.get(clip)));
		video.findViewById(R.id.imgPlay).performClick();
		Intent play = shadowOf(feed).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, play.getAction());
		assertEquals("video/*", play.getType());
		assertEquals(clip, play.getData().toString());

		// A new screen must show the same state: the image row's download icon stays hidden and
		// the video's play icon shows.
		ListView again = rows(NotificationFeedActivity.class);
		assertEquals(View.GONE, again.getChildAt(2).findViewById(R.id.imgDownload).getVisibility());
		assertEquals(View.VISIBLE, again.getChildAt(1).findViewById(R.id.imgPlay).getVisibility());

		// The account is set but no session is open yet, so share waits for the dialog that
		// follows the login.
		Session.useAccount("100", "Asha", "asha@example.com");
		share(again.getChildAt(0), R.id.imageViewfbshareNotify,
				"Never share your OTP with anyone claiming to be from your bank.", "Post");
		// The expected toast ends with a space, and the match is exact.
		awaitToast("Posted successfully ");
	}

	@Test
	public void trafficRowsShareThroughFacebook() {
		Session.useAccount("100", "Asha", "asha@example.com");
		ListView list = rows(TrafficFeedActivity.class);
		assertEquals(2, list.getChildCount());
		String last = "Saroornagar main road closed from 6 PM to 9 PM for a procession.";
		String first = "Heavy traffic at Ramnagar crossroads due to road works; use Vidyanagar route.";
		// Index 0 holds the text named last and index 1 the one named first, so the list runs in
		// reverse of that naming.
		assertEquals(last, text(list.getChildAt(0), R.id.textTrafficFeed));
		assertEquals(first, text(list.getChildAt(1), R.id.textTrafficFeed));
		assertEquals("14-03-2024 08:10 AM", text(list.getChildAt(1), R.id.textViewtrafficDate));

		share(list.getChildAt(0), R.id.imageViewfbshare, last, "Post");
		awaitToast("Posted successfully ");
		// The session is open now: the dialog comes at once, and Cancel posts nothing.
		share(list.getChildAt(1), R.id.imageViewfbshare, first, "Cancel");
		awaitToast("Publish cancelled");
	}
}

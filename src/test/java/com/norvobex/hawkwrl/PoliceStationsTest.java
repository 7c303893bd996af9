/*
 * Checks the station contact list and the station page list reached from the home screen, plus how
 * the station list finds its database when external storage comes and goes. fromDashboard stores a
 * user id first so that launching lands on the Dashboard, then taps a tile and returns the screen
 * it opens. Both list screens filter as text is typed into their search box and show the full list
 * again when it is cleared. The last test closes and nulls the static DatabaseHelper.database so
 * the next screen opens the database afresh.
 */
package com.norvobex.hawkwrl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.widget.ListView;

import com.norvobex.hawkwrl.database.DatabaseHelper;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/** Jobs 16 and 17: the stations' numbers and Facebook pages, listed, searched and opened. */
@RunWith(RobolectricTestRunner.class)
public class PoliceStationsTest extends AppTestBase {

	/**
	 * Committing user_id before launch is what makes the launcher skip login, as StartTest checks;
	 * without it next would find no Dashboard.
	 */
	private static Activity fromDashboard(int tile, Class<? extends Activity> screen) {
		context().getSharedPreferences(AppConstants.sharedPrefs, 0).edit()
				.putString("user_id", "7").commit();
		Activity home = next(launch(), Dashboard.class);
		click(home, tile);
		return next(home, screen);
	}

	@Test
	public void stationsSearchAndNumbers() {
		Activity ps = fromDashboard(R.id.RelativeLayout6, ShowPSDetails.class);
		ListView list = (ListView) ps.findViewById(R.id.listViewPs);
		// The bundled database holds four stations, with Bholakpur at index 3 in the unfiltered
		// order.
		assertEquals(4, list.getCount());
		assertEquals(3, shadowOf(list).findIndexOfItemContainingText("Bholakpur PS"));
		// Case is ignored and matches are sorted: Bholakpur, Ramnagar, Saroornagar.
		type(ps, R.id.editTextSearch, "R");
		// "R" matches three of the four names when case is ignored; only Kavadiguda has no r.
		assertEquals(3, list.getCount());
		assertEquals(-1, shadowOf(list).findIndexOfItemContainingText("Kavadiguda PS"));
		shadowOf(list).clickFirstItemContainingText("Ramnagar PS");
		Activity numbers = next(ps, PsNumberView.class);
		assertEquals("Ramnagar PS", text(numbers, R.id.textViewPsNumber));
		// The station's two numbers are joined by a newline into one field.
		assertEquals("040-27000001\n040-27000002", text(numbers, R.id.textViewPS));
		assertEquals("9490630001", text(numbers, R.id.textViewSHO));
		assertEquals("9490610001", text(numbers, R.id.textViewACP));
		assertEquals("9490620001", text(numbers, R.id.textViewDCP));
		assertEquals("040-27200001", text(numbers, R.id.textViewDCPOFFICE));
		type(ps, R.id.editTextSearch, "");
		assertEquals(4, list.getCount());
	}

	@Test
	public void facebookPagesSearchAndOpen() {
		Activity fb = fromDashboard(R.id.fburls, FbRecordsActivity.class);
		ListView list = (ListView) fb.findViewById(R.id.listViewFb);
		assertEquals(4, list.getCount());
		assertEquals(1, shadowOf(list).findIndexOfItemContainingText("Kavadiguda PS"));
		// Upper-case input still matches, leaving the single Kavadiguda entry.
		type(fb, R.id.editTextSearch, "KAVA");
		assertEquals(1, list.getCount());
		shadowOf(list).clickFirstItemContainingText("Kavadiguda PS");
		// The tap starts a view intent for the page rather than one of the app's screens.
		Intent page = shadowOf(fb).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals("https://www.facebook.com/kavadigudapolice.demo", page.getDataString());
		// A text matching no name leaves the list empty rather than showing all entries.
		type(fb, R.id.editTextSearch, "nowhere");
		assertEquals(0, list.getCount());
	}

	/**
	 * Builds a fresh station screen so the count reflects whichever database file is opened at
	 * that moment.
	 */
	private static int stations() {
		Activity ps = Robolectric.buildActivity(ShowPSDetails.class).setup().get();
		return ((ListView) ps.findViewById(R.id.listViewPs)).getCount();
	}

	@Test
	public void stationsListWithoutStorageAndFromAnOldDatabase() throws Exception {
		// With storage unmounted the list still fills, from a database outside external storage.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		assertEquals(4, stations());
		assertFalse(DatabaseHelper.database.getPath()
				.startsWith(Environment.getExternalStorageDirectory().getPath()));

		// storage back with an old database, one station short, at its root: it is moved and used
		DatabaseHelper.database.close();
		DatabaseHelper.database = null;
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File old = new File(Environment.getExternalStorageDirectory(), "Areaslist.db");
		try (InputStream in = context().getAssets().open("Areaslist.db")) {
			// Places a copy of the bundled database at the storage root, where the old file is
			// looked for.
			Files.copy(in, old.toPath());
		}
		SQLiteDatabase edit = SQLiteDatabase.openDatabase(old.getPath(), null, 0);
		// Removing one station marks the old file: a count of three proves it was used rather than
		// the bundled asset.
		edit.execSQL("delete from police_station where police_station_name = 'Bholakpur PS'");
		edit.close();
		assertEquals(3, stations());
		// The file is gone from the root, so it was moved rather than copied.
		assertFalse(old.exists());
	}
}

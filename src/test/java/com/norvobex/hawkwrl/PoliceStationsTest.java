package com.norvobex.hawkwrl;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 16 and 17: the stations' numbers and Facebook pages, listed, searched and opened. */
@RunWith(RobolectricTestRunner.class)
public class PoliceStationsTest extends AppTestBase {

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
		assertEquals(4, list.getCount());
		assertEquals(3, shadowOf(list).findIndexOfItemContainingText("Bholakpur PS"));
		// Case is ignored and matches are sorted: Bholakpur, Ramnagar, Saroornagar.
		type(ps, R.id.editTextSearch, "R");
		assertEquals(3, list.getCount());
		assertEquals(-1, shadowOf(list).findIndexOfItemContainingText("Kavadiguda PS"));
		shadowOf(list).clickFirstItemContainingText("Ramnagar PS");
		Activity numbers = next(ps, PsNumberView.class);
		assertEquals("Ramnagar PS", text(numbers, R.id.textViewPsNumber));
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
		type(fb, R.id.editTextSearch, "KAVA");
		assertEquals(1, list.getCount());
		shadowOf(list).clickFirstItemContainingText("Kavadiguda PS");
		Intent page = shadowOf(fb).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals("https://www.facebook.com/kavadigudapolice.demo", page.getDataString());
		type(fb, R.id.editTextSearch, "nowhere");
		assertEquals(0, list.getCount());
	}
}

/*
 * Searches stolen vehicles by each of the spinner's three number kinds and checks the record
 * screen opened, the request sent, an offline error and a miss. search builds a fresh hub and
 * search screen on every call, while the server keeps recording requests across calls within a
 * test, which is why the loop reads request i.
 */
package com.norvobex.hawkwrl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 23: a stolen vehicle is found by its vehicle, chassis or engine number; a miss says so. */
@RunWith(RobolectricTestRunner.class)
public class VehicleSearchTest extends AppTestBase {

	/** Opens the vehicle search from the search screen and searches by the spinner's kind. */
	private static VehicleSearchActivity search(int kind, String number) {
		Activity hub = Robolectric.buildActivity(SearchActivity.class).setup().get();
		click(hub, R.id.btnVehicleSearch);
		VehicleSearchActivity screen = next(hub, VehicleSearchActivity.class);
		((Spinner) screen.findViewById(R.id.spin)).setSelection(kind);
		// The spinner position has picked the kind before the number is typed and sent.
		type(screen, R.id.evno, number);
		click(screen, R.id.sub);
		return screen;
	}

	@Test
	public void findsAVehicleByEachKindOfNumber() {
		// spinner position, number typed, type sent, station shown
		String[][] kinds = {{"0", "AP09AB1234", "1", "Central PS"},
				{"1", "MA3EWDE1S00234567", "3", "Lakeview PS"}, {"2", "AAMBGA54321", "2", "Hill Road PS"}};
		for (int i = 0; i < kinds.length; i++) {
			// Spinner positions 0, 1 and 2 are sent as types 1, 3 and 2, so the position is not
			// itself the type sent.
			VehicleSearchActivity screen = search(Integer.parseInt(kinds[i][0]), kinds[i][1]);
			await(() -> shadowOf(screen).peekNextStartedActivity() != null);
			Activity record = next(screen, RecordActivity.class);
			// Record fields are shown with a leading colon and space.
			assertEquals(": " + kinds[i][3], text(record, R.id.txtPsName));
			// Requests are recorded in search order across the loop, so the i-th is this row's.
			Map<String, String> sent = server.received("vehicle_search.php").get(i);
			assertEquals(kinds[i][2], sent.get("type"));
			assertEquals(kinds[i][1], sent.get("number"));
			if (i == 0) {
				assertEquals(": AP09AB1234", text(record, R.id.txtVehicleNo));
				assertEquals(": MD2A11CZ5FCA12345", text(record, R.id.txtChassisNo));
				assertEquals(": DZZCFA12345", text(record, R.id.txtEngineNo));
				assertEquals(": Two Wheeler Theft", text(record, R.id.txtTheftType));
				// With the network lost, another search shows an error, not this record again.
				server.offline(true);
				type(screen, R.id.evno, "AP09ZZ9999");
				click(screen, R.id.sub);
				awaitToast("Server response error");
				assertNull(shadowOf(screen).getNextStartedActivity());
				// Back online before rows 1 and 2, which need replies.
				server.offline(false);
			}
		}
	}

	@Test
	public void aMissShowsNoRecordsAndAnEmptyNumberIsRefused() {
		// A single space counts as empty: refused with a toast and no request.
		VehicleSearchActivity screen = search(0, " ");
		assertEquals("Please enter your number", ShadowToast.getTextOfLatestToast());
		assertTrue(server.received("vehicle_search.php").isEmpty());

		type(screen, R.id.evno, "AP09ZZ9999");
		click(screen, R.id.sub);
		// The miss is shown in a dialog after the reply arrives, so the wait checks its text view
		// exists.
		await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.textView1) != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("No Records Found", ((TextView) dialog.findViewById(R.id.textView1)).getText());
		assertNull(shadowOf(screen).getNextStartedActivity());
	}
}

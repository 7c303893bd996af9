/*
 * Drives the lost-phone report and the lost-phone search through their screens under Robolectric,
 * checking both what the app sends to the server and what it shows back. The helpers chain: form
 * opens the report screen from the search hub and hands it to fill, while find opens a search
 * screen and submits an IMEI. The first test reports, finds, misses and then goes offline in that
 * order, because the offline steps reuse the form and search screens built earlier. Requests are
 * read back from the server object inherited from AppTestBase.
 */
package com.norvobex.hawkwrl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;

import com.norvobex.hawkwrl.database.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 24 and 25: a lost phone is reported with its station and date, then found by its IMEI. */
@RunWith(RobolectricTestRunner.class)
public class LostPhoneTest extends AppTestBase {

	/**
	 * The valid IMEI used for both the report and the search; badImeisAreRefused changes only its
	 * last digit to get one the form refuses.
	 */
	private static final String IMEI = "490154203237518";

	/** Opens the lost phone form from the search screen and fills the person and the phone. */
	private static PhoneLostActivity form(Activity hub) {
		// Returns the opened screen already filled, so callers only add the area, date or
		// overrides they test.
		click(hub, R.id.btnPhoneLost);
		return fill(next(hub, PhoneLostActivity.class));
	}

	/**
	 * Fills only the person and phone fields and leaves area, station and date to each test; it is
	 * also reused to refill the form after a successful submit has cleared it.
	 */
	private static PhoneLostActivity fill(PhoneLostActivity form) {
		type(form, R.id.editName, "Ravi Kumar");
		type(form, R.id.editPhone, "9876543210");
		type(form, R.id.editImei1, IMEI);
		type(form, R.id.editMake, "Nokia");
		type(form, R.id.editModel, "3310");
		return form;
	}

	/**
	 * Each call clicks the hub button again and returns a new search screen; the caller must await
	 * the reply before reading results.
	 */
	private static Activity find(Activity hub, String imei) {
		click(hub, R.id.btnLostMobileSearch);
		Activity search = next(hub, LostMobileSearchActivity.class);
		type(search, R.id.editImei, imei);
		click(search, R.id.btnSearch);
		return search;
	}

	@Test
	public void reportedPhoneIsFoundByItsImei() {
		Activity hub = Robolectric.buildActivity(SearchActivity.class).setup().get();
		PhoneLostActivity form = form(hub);
		// Typing a known area is expected to fill the station field at once, before any date is
		// picked.
		type(form, R.id.autoCompleteTvArea, "Kavadiguda");
		assertEquals("Kavadiguda PS", text(form, R.id.editPs));
		click(form, R.id.editDateOfLoss);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months start at zero, so month index 2 appears as 03 in the day-month-year
		// text checked below.
		picker.updateDate(2024, 2, 5);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The positive button's date callback runs through the main looper; idling it lets the
		// field update before the check.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("05-03-2024", text(form, R.id.editDateOfLoss));
		click(form, R.id.btnSubmit);
		awaitToast("Success");
		// get(0) is the first report recorded in this test, so the later offline submit does not
		// change which request is read.
		Map<String, String> sent = server.received("theft_entry.php").get(0);
		assertEquals(IMEI, sent.get("imei"));
		assertEquals("Kavadiguda PS", sent.get("ps"));
		assertEquals("Kavadiguda", sent.get("area"));
		assertEquals("05-03-2024", sent.get("date_loss"));
		// An empty name after success shows the form resets itself, which is why fill is called
		// again before the offline submit.
		assertEquals("", text(form, R.id.editName));

		Activity search = find(hub, IMEI);
		await(() -> search.findViewById(R.id.scrollView).getVisibility() == View.VISIBLE);
		assertEquals("Ravi Kumar", text(search, R.id.tvComplaintName));
		assertEquals("Kavadiguda PS", text(search, R.id.tvPsname));
		assertEquals(IMEI, text(search, R.id.tvImeiNo));

		// A valid IMEI that was never reported: the no-results view appears and the result panel
		// stays hidden.
		Activity miss = find(hub, "356938035643809");
		await(() -> miss.findViewById(R.id.tvNoresults).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, miss.findViewById(R.id.scrollView).getVisibility());

		// With the network lost, the earlier reply is not shown again as the new one.
		server.offline(true);
		// The search is repeated on the first search screen, the one still showing the earlier
		// hit.
		type(search, R.id.editImei, "356938035643809");
		click(search, R.id.btnSearch);
		awaitToast("Server response error");
		type(fill(form), R.id.autoCompleteTvArea, "Kavadiguda");
		click(form, R.id.btnSubmit);
		// This screen's failure text differs from the search screen's, so each await matches its
		// own string exactly.
		awaitToast("Server Responce Error");
		// After a failed submit the entered name stays, unlike after a successful one.
		assertEquals("Ravi Kumar", text(form, R.id.editName));
	}

	@Test
	public void everySuggestedAreaFillsItsStation() {
		PhoneLostActivity form = Robolectric.buildActivity(PhoneLostActivity.class).setup().get();
		ListAdapter suggested = ((AutoCompleteTextView) form.findViewById(R.id.autoCompleteTvArea)).getAdapter();
		List<String> areas = new ArrayList<>();
		for (int i = 0; i < suggested.getCount(); i++) areas.add((String) suggested.getItem(i));
		assertFalse(areas.isEmpty());
		DatabaseHelper db = new DatabaseHelper(form);
		for (String area : areas) {
			// The station field is cleared first so a station left from the previous area cannot
			// satisfy the check.
			type(form, R.id.editPs, "");
			type(form, R.id.autoCompleteTvArea, area);
			// The area is the assertion message, naming whichever one fills a station the local
			// database does not know.
			assertFalse(area, db.getPsId(text(form, R.id.editPs)).isEmpty());
		}
	}

	@Test
	public void badImeisAreRefused() {
		Activity hub = Robolectric.buildActivity(SearchActivity.class).setup().get();
		PhoneLostActivity form = form(hub);
		// Differs from IMEI only in its last digit, and is refused before sending.
		type(form, R.id.editImei1, "490154203237517");
		click(form, R.id.btnSubmit);
		assertEquals("Enter Your Valid IMEI-1 No", ShadowToast.getTextOfLatestToast());
		type(form, R.id.editImei1, IMEI);
		// Fourteen digits, one fewer than IMEI, so the second IMEI field is refused too.
		type(form, R.id.editImei2, "35693803564380");
		click(form, R.id.btnSubmit);
		assertEquals("Enter Your Valid IMEI-2 No", ShadowToast.getTextOfLatestToast());

		find(hub, "490154203237517");
		// The search screen has its own message text, with two spaces as written.
		assertEquals("Enter Your Valid  IMEI No", ShadowToast.getTextOfLatestToast());
		// Neither endpoint was called: all three refusals happen before any request.
		assertTrue(server.received("theft_entry.php").isEmpty());
		assertTrue(server.received("lost_mobile_search.php").isEmpty());
	}
}

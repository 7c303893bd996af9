/*
 * Tests the volunteer form and the suggestion screen it opens. open stores a user in the
 * preferences, builds the form and fills address, place, station and an interest, so each test
 * only changes what it checks; an empty user id gives a form the server refuses. suggests types
 * part of a name, waits until the auto-complete adapter holds just the expected match, then types
 * the full name.
 */
package com.norvobex.hawkwrl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.Spinner;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Jobs 18 and 19: the volunteer form and the suggestion to police. */
@RunWith(RobolectricTestRunner.class)
public class VolunteerTest extends AppTestBase {

	/**
	 * The stored id, name, number and email feed the request; interest position 1 is the one sent
	 * below.
	 */
	private static Volunteer open(String userId) {
		context().getSharedPreferences(AppConstants.sharedPrefs, 0).edit().putString("user_id", userId)
				.putString("name", "Ravi").putString("number", "9876543210")
				.putString("email", "ravi@example.com").commit();
		Volunteer screen = Robolectric.buildActivity(Volunteer.class).setup().get();
		type(screen, R.id.volunteeraddress, "12 Main Road");
		type(screen, R.id.autoCompletePlaceOfInt, "Ramnagar");
		type(screen, R.id.autoCompletePSVolunteer, "Ramnagar PS");
		((Spinner) screen.findViewById(R.id.volunteerinterest)).setSelection(1);
		return screen;
	}

	/** Typing part of a name narrows the database's suggestions to the one expected. */
	private static void suggests(Activity screen, int id, String typed, String expected) {
		type(screen, id, typed);
		ListAdapter list = ((AutoCompleteTextView) screen.findViewById(id)).getAdapter();
		// The adapter filters asynchronously, so the test waits until it narrows to the one item.
		await(() -> list.getCount() == 1 && expected.equals(list.getItem(0)));
		type(screen, id, expected);
	}

	@Test
	public void volunteerSuggestsFromDatabaseAndPosts() {
		Volunteer screen = open("6");
		suggests(screen, R.id.autoCompletePSVolunteer, "Kav", "Kavadiguda PS");
		suggests(screen, R.id.autoCompletePlaceOfInt, "Saro", "Saroornagar");
		// Choosing the place fills the place field and the station id shown; PS102 here is the
		// same id sent below.
		assertEquals("Saroornagar", text(screen, R.id.volunteerplaceofpart));
		assertEquals("PS102", text(screen, R.id.volunteerPs));

		click(screen, R.id.volunteersumbit);
		awaitToast("Success");
		assertTrue(screen.isFinishing());
		Map<String, String> sent = server.received("volunteer_register.php").get(0);
		assertEquals("6", sent.get("user_id"));
		assertEquals("PS102", sent.get("ps_id"));
		assertEquals("Saroornagar", sent.get("place"));
		assertEquals("ravi@example.com", sent.get("email"));
		// Interest position 1 is sent as its text.
		assertEquals("Traffic Management", sent.get("interest_in"));
	}

	@Test
	public void missingFieldsAreRefused() {
		Volunteer screen = open("6");
		// With the address cleared it is the first check to fail.
		type(screen, R.id.volunteeraddress, "");
		click(screen, R.id.volunteersumbit);
		awaitToast("Enter the Address");
		type(screen, R.id.volunteeraddress, "12 Main Road");
		((Spinner) screen.findViewById(R.id.volunteerinterest)).setSelection(0);
		// Position 0 counts as no interest chosen.
		click(screen, R.id.volunteersumbit);
		awaitToast("Select an Interest type");
		assertTrue(server.received("volunteer_register.php").isEmpty());

		// without a stored user the server refuses and the form stays
		screen = open("");
		// The server refuses an empty user id, so the form stays open with a retry message.
		click(screen, R.id.volunteersumbit);
		awaitToast("Please Try Again");
		assertFalse(screen.isFinishing());
	}

	@Test
	public void suggestionPostsAndCloses() {
		Activity volunteer = open("6");
		click(volunteer, R.id.volunteersuggest);
		ComplaintActivity screen = next(volunteer, ComplaintActivity.class);
		// Plain numeric view ids: text typed into 34 is sent as sugg_name, into 44 as
		// sugg_comment, and clicking 4 submits.
		type(screen, 34, "Street lights");
		click(screen, 4);
		// With only the name typed, the message is refused.
		awaitToast("Enter the Complaint Message");
		type(screen, 44, "The lights on Main Road are out");
		click(screen, 4);
		// The suggestion number from the reply appears in the toast, and the screen closes.
		awaitToast("Thank you for your suggestion (no. 1)");
		assertTrue(screen.isFinishing());
		Map<String, String> sent = server.received("suggestions.php").get(0);
		assertEquals("6", sent.get("user_id"));
		assertEquals("Street lights", sent.get("sugg_name"));
		assertEquals("The lights on Main Road are out", sent.get("sugg_comment"));
	}
}

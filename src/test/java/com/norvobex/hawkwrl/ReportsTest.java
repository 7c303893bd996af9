/*
 * Exercises the anonymous reporting screens: the menu, the report form, the women's safety form,
 * viewing a report with its comments, and one user's list of reports. select picks a spinner entry
 * by its text and idles the main looper; fill then sets subcategory, area and description and
 * submits; post chains them to file a complete report and waits for the form to close. Report ids
 * come back in filing order, so the first report in a test is 1 and the second 2.
 */
package com.norvobex.hawkwrl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Jobs 8 to 12: the anonymous menu, posting a report, women's safety, reading and commenting, my reports. */
@RunWith(RobolectricTestRunner.class)
public class ReportsTest extends AppTestBase {

	/**
	 * Matches the item text exactly; with no match the selection stays as it was. Idling
	 * afterwards lets any selection listener run before the next step reads the spinners.
	 */
	private static void select(Activity form, int id, String item) {
		Spinner spinner = (Spinner) form.findViewById(id);
		for (int i = 0; i < spinner.getCount(); i++) {
			if (item.equals(spinner.getItemAtPosition(i))) {
				spinner.setSelection(i);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void fill(Activity form, String sub, String area, String description) {
		select(form, R.id.reportsubcategory, sub);
		type(form, R.id.reportarea, area);
		type(form, R.id.reportdescription, description);
		// Always submits, so callers check the outcome right after.
		click(form, R.id.reportsubmit);
	}

	private static void post(String category, String sub) {
		Activity form = Robolectric.buildActivity(AnonymousActivity.class).setup().get();
		select(form, R.id.reportcategory, category);
		fill(form, sub, "Ramnagar", "Jumped the red light");
		await(form::isFinishing);
	}

	/**
	 * Overloads the text helper for list rows; it returns the view itself, so callers read
	 * getText.
	 */
	private static TextView text(View row, int id) {
		return (TextView) row.findViewById(id);
	}

	@Test
	public void anonymousMenuOpensTheFormAndTheSearch() {
		Activity login = launch();
		click(login, R.id.loginanynomous);
		Activity menu = next(login, AnynomousReportActivity.class);
		click(menu, R.id.post);
		next(menu, AnonymousActivity.class);
		click(menu, R.id.report);
		next(menu, AnonymousSearchActivity.class);
	}

	@Test
	public void postsAReportAndRefusesMissingFields() {
		Activity form = Robolectric.buildActivity(AnonymousActivity.class).setup().get();
		// An empty form is refused on the category first.
		click(form, R.id.reportsubmit);
		assertEquals("Select Category", ShadowToast.getTextOfLatestToast());
		select(form, R.id.reportcategory, "Traffic");
		// An empty description is refused once a category is chosen, and nothing is sent.
		fill(form, "Signal Jumping", "Ramnagar", "");
		assertEquals("Enter the Description", ShadowToast.getTextOfLatestToast());
		assertTrue(server.received("post_report.php").isEmpty());
		type(form, R.id.reportdescription, "Jumped the red light");
		click(form, R.id.reportsubmit);
		awaitToast("Report registered with id 1");
		assertTrue(form.isFinishing());
		Map<String, String> sent = server.received("post_report.php").get(0);
		// The request's values joined in order are compared whole, including case category id 5
		// and station PS101, so this depends on the recorded map keeping the order the fields were
		// added.
		assertEquals("0|Traffic|Signal Jumping|5|Ramnagar|PS101|Jumped the red light",
				String.join("|", sent.values()));
	}

	@Test
	public void womenSafetyFormStartsOnItsCategoryAndPosts() {
		Activity form = Robolectric.buildActivity(WomenActivity.class).setup().get();
		// The women's form opens with its own category selected, so only the subcategory is
		// picked.
		assertEquals("Women Safety",
				((Spinner) form.findViewById(R.id.reportcategory)).getSelectedItem());
		fill(form, "Stalking", "Gachibowli", "Followed home");
		awaitToast("Report registered with id 1");
		Map<String, String> sent = server.received("post_report.php").get(0);
		// Unlike Ramnagar above, which gives PS101, this area is sent with station value "New
		// Area" and case category 2.
		assertEquals("Women Safety|Stalking|2|New Area", sent.get("category") + "|"
				+ sent.get("sub_category") + "|" + sent.get("case_category_id") + "|" + sent.get("ps_id"));
	}

	@Test
	public void findsAReportShowsItAndItsComments() {
		// Files report 1 so the search below has something to find.
		post("Traffic", "Signal Jumping");
		Activity search = Robolectric.buildActivity(AnonymousSearchActivity.class).setup().get();
		type(search, R.id.anonycomplit, "1");
		click(search, R.id.anonysearch);
		Activity view = next(search, ViewReportActivity.class);
		TextView details = (TextView) view.findViewById(R.id.reportdetails);
		// Details load asynchronously; waiting for the status line ensures the whole text is there
		// before its start is compared.
		await(() -> details.getText().toString().contains("Status : Open"));
		assertTrue(details.getText().toString().startsWith(
				"Complaint ID : 1\nCategory : Traffic\nSub Category : Signal Jumping\nArea : Ramnagar"));
		type(view, R.id.commenttext, "Any update?");
		click(view, R.id.commentsend);
		ListView list = (ListView) view.findViewById(R.id.commentlist);
		// The list gets its adapter only after the reply, so the wait checks for null first.
		await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		View row = list.getAdapter().getView(0, null, list);
		// The user's own comment is labelled as from You.
		assertEquals("From : You", text(row, R.id.textViewsender).getText().toString());
		assertEquals("Any update?", text(row, R.id.textViewcomment).getText().toString());

		// An unknown id still opens the view screen, which then shows a toast and finishes itself.
		type(search, R.id.anonycomplit, "99");
		click(search, R.id.anonysearch);
		Activity miss = next(search, ViewReportActivity.class);
		awaitToast("No report with id 99");
		assertTrue(miss.isFinishing());
	}

	@Test
	public void listsMyReportsAndViewOpensOne() {
		// A stored user id sends the launcher to the Dashboard, whose report tile opens this
		// user's list.
		context().getSharedPreferences(AppConstants.sharedPrefs, 0).edit()
				.putString("user_id", "3").commit();
		Activity home = next(launch(), Dashboard.class);
		click(home, R.id.RelativeLayout8);
		Activity none = next(home, ReportStatusActivity.class);
		TextView message = (TextView) none.findViewById(R.id.statusmessage);
		// With no reports yet, the list screen shows a message instead.
		await(() -> message.getVisibility() == View.VISIBLE);
		assertEquals("You have not posted any reports", message.getText().toString());

		// Both reports appear in the stored user's list below.
		post("Traffic", "Signal Jumping");
		post("Theft", "Chain Snatching");
		click(home, R.id.RelativeLayout8);
		Activity mine = next(home, ReportStatusActivity.class);
		ListView list = (ListView) mine.findViewById(R.id.statuslist);
		await(() -> list.getAdapter() != null);
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		// The first row holds 2, the later report, so the list shows the newest first.
		assertEquals("2", text(row, R.id.textdateView).getText().toString());
		// performClick returns true only if a click listener ran; it starts the view screen with
		// that row's id.
		assertTrue(row.findViewById(R.id.viewButtonstatus).performClick());
		assertEquals("2", shadowOf(mine).getNextStartedActivity().getStringExtra("complaint_id"));
	}
}

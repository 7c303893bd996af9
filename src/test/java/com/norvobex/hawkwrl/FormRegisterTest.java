/*
 * Drives FormRegisterActivity: open builds the screen, accepts the rules popup and picks a
 * registration type, which shows one of four forms. The FORMS table holds, per type, what the
 * helpers need, so fill types each field pair and the Aadhaar number and waits for the check, and
 * post clicks submit and checks the toast, the photo and the single request the StandInServer
 * received. A photo arrives either from the Gallery provider answering a pick result or as a JPEG
 * written where the capture intent points. The tests cover all four forms posting and the refusals
 * that keep the screen open.
 */
package com.norvobex.hawkwrl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Spinner;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Job 15: the rules popup, one form per type, the Aadhaar check, a photo, and the four forms posting. */
@RunWith(RobolectricTestRunner.class)
public class FormRegisterTest extends AppTestBase {

	/**
	 * AADHAAR is the number the check accepts; the refusal test changes only its last digit to get
	 * one the app rejects.
	 */
	static final String AADHAAR = "234567890124", PHONE = "9876543210";

	/**
	 * Per form: type position, path, submit button, sub-type spinner, image view, then field id and
	 * text pairs; the Aadhaar field comes last.
	 */
	static final Object[][] FORMS = {
		{1, "tenant_registration.php", R.id.tentsumbit, R.id.tenantmarstatus, R.id.tentimage,
			R.id.tentName, "Ravi Kumar", R.id.tentfathername, "Mohan Rao", R.id.tentage, "30",
			R.id.tentoccupation, "Teacher", R.id.tentoffice, "School", R.id.tentmobileNumber, PHONE,
			R.id.tenantreferencename, "Sita", R.id.tenantreferenceNumber, PHONE, R.id.tentarea, "Ramnagar",
			R.id.tentcommment, "House 4", R.id.tentdetails, "Two years", R.id.tentAadhar},
		{2, "servant_registration.php", R.id.sersumbit, R.id.serventtype, R.id.servantImageView1,
			R.id.serventname, "Lakshmi", R.id.serfathername, "Ramaiah", R.id.serage, "40",
			R.id.serventmobilenumber, PHONE, R.id.serventreferencename, "Sita", R.id.serventreferenceNumber, PHONE,
			R.id.serarea, "Kavadiguda", R.id.sercomment, "Cook", R.id.serownerparticulars, "Flat 2",
			R.id.serAadhar},
		{3, "service_personnel_registration.php", R.id.driversumbit, R.id.servicetype, R.id.driverimageView1,
			R.id.driverName, "Suresh", R.id.driverfatherName, "Naidu", R.id.driverage, "35",
			R.id.driverlicencenumber, "TS0720150012345", R.id.driverarea, "Saroornagar",
			R.id.driverpresentdetails, "Driver", R.id.driverAadhar},
		{4, "security_services_registration.php", R.id.securityguardsumbit, R.id.guardtype, R.id.guardimageView1,
			R.id.SecuritygurdName, "Prakash", R.id.SecuritygurdFatherName, "Reddy", R.id.Securitygurdage, "45",
			R.id.securutyagencyname, "Safe Hands", R.id.securityagencyNumber, PHONE,
			R.id.secrityguardarea, "Bholakpur", R.id.SecuritygurdDetails, "Night shift", R.id.securityAadhar},
	};

	/** The phone's gallery: answers the picked image's file path. */
	public static class Gallery extends ContentProvider {
		/**
		 * Set by the test before the provider is queried; every query returns one row with this
		 * path in the DATA column, whatever URI or selection was asked.
		 */
		static String path;
		@Override public boolean onCreate() { return true; }
		@Override public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
			cursor.addRow(new Object[] {path});
			return cursor;
		}
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String where, String[] args) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
	}

	private static PopupWindow rules() {
		// Moves the main looper's clock on by 100 ms, so a popup posted with a delay has shown
		// before the latest one is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		PopupWindow popup = shadowOf((Application) context()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		return popup;
	}

	/** Opens the screen, agrees to the rules and picks the registration type. */
	private static FormRegisterActivity open(int type) {
		FormRegisterActivity screen = Robolectric.buildActivity(FormRegisterActivity.class).setup().get();
		PopupWindow popup = rules();
		// savetextView1 accepts the rules and must close the popup; refusalsKeepTheScreen uses
		// viewtextView1, which finishes the screen instead.
		popup.getContentView().findViewById(R.id.savetextView1).performClick();
		assertFalse(popup.isShowing());
		// Position 0 shows no form; positions 1 to 4 show the tenant, servant, service personnel
		// and security guard forms, as the loop in the first test checks.
		select(screen, R.id.spinner, type);
		return screen;
	}

	private static void select(Activity screen, int id, int position) {
		((Spinner) screen.findViewById(id)).setSelection(position);
		// Idles so the spinner's selection callback, which arrives later on the main thread, has
		// run and swapped the form.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets the Aadhaar check (an AsyncTask) reply. */
	private static void awaitChecks() throws Exception {
		// AsyncTask.SERIAL_EXECUTOR runs tasks one at a time in order, so an empty task queued
		// behind the check finishes only after it; waiting up to 15 seconds on it and then idling
		// lets the check's result post back to the screen.
		FutureTask<Void> done = new FutureTask<>(() -> null);
		AsyncTask.SERIAL_EXECUTOR.execute(done);
		done.get(15, TimeUnit.SECONDS);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void fill(Activity screen, Object[] form, String aadhaar) throws Exception {
		// Picks position 1 of the form's own sub-type spinner first, so it holds a real choice,
		// such as Single for the tenant's marital status.
		select(screen, (Integer) form[3], 1);
		// Pairs start at index 5 and stop before the last element: for the 18-element driver row,
		// i runs 5, 7 … 15, and index 17, the Aadhaar field id, is left for the next line.
		for (int i = 5; i + 1 < form.length; i += 2) type(screen, (Integer) form[i], (String) form[i + 1]);
		// The Aadhaar number is typed after the other fields and its check is then awaited, so the
		// reply comes before any submit.
		type(screen, (Integer) form[form.length - 1], aadhaar);
		awaitChecks();
	}

	/** A real 64 x 48 JPEG photo at that path. */
	private static String image(String path) throws Exception {
		// A solid blue bitmap saved as JPEG at quality 90; its 64-pixel width is what post checks
		// on the screen's image and on the uploaded bytes.
		Bitmap photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.BLUE);
		try (FileOutputStream out = new FileOutputStream(path)) {
			photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return path;
	}

	/** Submits and checks the screen closes with the server's message; returns what was sent. */
	private Map<String, String> post(Activity screen, Object[] form, String message) {
		click(screen, (Integer) form[2]);
		awaitToast(message);
		assertTrue(screen.isFinishing());
		ImageView photo = screen.findViewById((Integer) form[4]);
		// A width of 64 on both the shown drawable and the decoded upload proves this photo
		// reached the screen and was the one sent.
		assertEquals(64, ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());
		byte[] upload = server.lastFile((String) form[1]);
		assertEquals(64, BitmapFactory.decodeByteArray(upload, 0, upload.length).getWidth());
		assertTrue(server.lastFileName((String) form[1]).endsWith(".jpg"));
		List<Map<String, String>> sent = server.received((String) form[1]);
		// Exactly one request must reach the form's path, so a retry or a double submit fails
		// here.
		assertEquals(1, sent.size());
		assertEquals(AADHAAR, sent.get(0).get("Id_proof_no"));
		return sent.get(0);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void tenantWithGalleryPhotoPostsAndCloses() throws Exception {
		FormRegisterActivity screen = open(0);
		// forms[f] is the form for spinner position f + 1, so each position shows only its own
		// form and position 0 shows none.
		int[] forms = {R.id.formtenant, R.id.formservent, R.id.driver, R.id.securityguard};
		for (int type = 0; type <= 4; type++) {
			select(screen, R.id.spinner, type);
			for (int f = 0; f < 4; f++)
				assertEquals(f + 1 == type, screen.findViewById(forms[f]).getVisibility() == View.VISIBLE);
		}
		select(screen, R.id.spinner, 1);

		Gallery.path = image(context().getCacheDir() + "/photo.jpg");
		Robolectric.setupContentProvider(Gallery.class, "media");
		click(screen, R.id.registerGalleybutton);
		Intent pick = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
		shadowOf(screen).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/7")));

		fill(screen, FORMS[0], AADHAAR);
		// The check sends the number as "num" to aadharcheck.php.
		assertEquals(AADHAAR, server.received("aadharcheck.php").get(0).get("num"));
		Map<String, String> sent = post(screen, FORMS[0], "Tenant registered (no. 1)");
		assertEquals("Ravi Kumar", sent.get("name"));
		assertEquals("Single", sent.get("marital_status"));
		// Typed as Ramnagar, the tenant's area comes back as area_id and ps_id 1; the other forms'
		// areas give 2, 3 and 4, as otherFormsPostWithCameraPhoto checks.
		assertEquals("1", sent.get("area_id"));
		assertEquals("1", sent.get("ps_id"));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void otherFormsPostWithCameraPhoto() throws Exception {
		ResolveInfo camera = new ResolveInfo();
		camera.activityInfo = new ActivityInfo();
		camera.activityInfo.packageName = "com.example.camera";
		camera.activityInfo.name = "com.example.camera.Capture";
		// Registers an activity for ACTION_IMAGE_CAPTURE, so a lookup for a capture activity finds
		// one; the test writes the photo itself.
		shadowOf(context().getPackageManager()).addResolveInfoForIntent(
				new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
		String[] messages = {"Servant registered (no. 1)", "Service personnel registered (no. 1)",
				"Security guard registered (no. 1)"};
		for (int i = 1; i < 4; i++) {
			// FORMS[i][0] is the spinner position, 2 to 4 for these three forms.
			FormRegisterActivity screen = open((Integer) FORMS[i][0]);
			click(screen, R.id.registertakephoto);
			Intent shot = shadowOf(screen).getNextStartedActivity();
			// Writes the JPEG at the file the capture intent names in EXTRA_OUTPUT, as a camera
			// app would, then returns RESULT_OK with no data because the photo is already in that
			// file.
			image(((Uri) shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
			shadowOf(screen).receiveResult(shot, Activity.RESULT_OK, null);
			fill(screen, FORMS[i], AADHAAR);
			Map<String, String> sent = post(screen, FORMS[i], messages[i - 1]);
			// Form i posts area and station id i + 1; for example the servant form, i = 1, sends
			// 2.
			assertEquals(String.valueOf(i + 1), sent.get("area_id"));
			assertEquals(String.valueOf(i + 1), sent.get("ps_id"));
		}
	}

	@Test
	public void refusalsKeepTheScreen() throws Exception {
		FormRegisterActivity leaving = Robolectric.buildActivity(FormRegisterActivity.class).setup().get();
		// Refusing the rules finishes the screen.
		rules().getContentView().findViewById(R.id.viewtextView1).performClick();
		assertTrue(leaving.isFinishing());

		FormRegisterActivity screen = open(0);
		// open(0) leaves position 0 selected, so asking for a photo is refused with a toast.
		click(screen, R.id.registerGalleybutton);
		awaitToast("Please Select a Registration type");

		select(screen, R.id.spinner, 2);
		// The last digit differs from AADHAAR, so the app refuses the number and nothing reaches
		// servant_registration.php.
		fill(screen, FORMS[1], "234567890125");
		click(screen, R.id.sersumbit);
		awaitToast("Enter a Valid Aadhar No");
		assertTrue(server.received("servant_registration.php").isEmpty());

		// a valid number, but the server refuses a missing reference
		type(screen, R.id.serAadhar, AADHAAR);
		// Waits again so the check for the corrected number has answered before the submit.
		awaitChecks();
		type(screen, R.id.serventreferencename, "");
		click(screen, R.id.sersumbit);
		awaitToast("Ref_name is required");
		assertFalse(screen.isFinishing());
		// The latest dialog must be closed after the server's refusal.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// a lost network on the next post shows an error, not the old refusal
		server.offline(true);
		click(screen, R.id.sersumbit);
		awaitToast("Server Response error");
		assertFalse(screen.isFinishing());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		server.offline(false);

		// an area with no station is refused; the guard form leaves its dialog up, and back closes it
		FormRegisterActivity guard = open(4);
		fill(guard, FORMS[3], AADHAAR);
		type(guard, R.id.secrityguardarea, "Nowhere");
		click(guard, R.id.securityguardsumbit);
		awaitToast("ps_id is required");
		Dialog waiting = ShadowDialog.getLatestDialog();
		assertTrue(waiting.isShowing());
		waiting.onBackPressed();
		assertFalse(waiting.isShowing());

		// the service personnel form's first post is lost on the network
		FormRegisterActivity driver = open(3);
		fill(driver, FORMS[2], AADHAAR);
		// Goes offline only after fill, so the Aadhaar check has already answered and only the
		// post fails.
		server.offline(true);
		click(driver, R.id.driversumbit);
		awaitToast("Server response error");
		assertFalse(driver.isFinishing());
	}
}

/*
 * Builds a form in code for the user's name, phone number, an emergency message and up to five
 * emergency contact numbers, posts them to a server and, when the server reports success, stores
 * them locally and recreates a home-screen shortcut. onCreate records the screen size in
 * AppConstants, builds the views with IntializeControls, fills them from shared preferences with
 * showSavedValues, and wires the contact pickers, clear icons and submit button. Submit runs its
 * checks in a fixed order and, when a connection exists, starts UploadTask, which reads the fields
 * on a background thread and keeps the raw reply in responseRegister. onPostExecute then passes
 * control to ResponseDetails on the UI thread, which parses the JSON status. Preferences are
 * written only in the success branch of ResponseDetails, so the form reopens with the last values
 * the server accepted.
 */
package com.norvobex.hawkwrl;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.norvobex.hawkwrl.MyApplication.TrackerName;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

public class WomenHelpActivity extends Activity {
	/**
	 * The five contact fields pair by number with the PICK_CONTACT request codes, the cross and
	 * contact icons, and the e_contact1 to e_contact5 keys used both in preferences and in the
	 * upload.
	 */
	EditText nameEdit, numberEdit, EmessageEdit,contact1,contact2,contact3,contact4,contact5;
	ImageView crossImage1, crossImage2,crossImage3,crossImage4,crossImage5,
	          contactImage1,contactImage2,contactImage3,contactImage4,contactImage5;
	Button submitButton;
	TextView policecheck;
	String DatabasePath = Environment.getExternalStorageDirectory().toString()
			+ "/";
	String dbName = "Alert.apk";
	/**
	 * Endpoint formed by appending the script name to a base URL constant from AppConstants;
	 * UploadTask posts the form here.
	 */
	private String womenUrl = AppConstants.URL_norvobex1+"sos_settings.php";
	/**
	 * Raw reply body, written on the background thread by UploadTask and read by ResponseDetails
	 * after onPostExecute; null until a request has returned a response.
	 */
	private String responseRegister;
	/**
	 * Assigned a new ProgressDialog on each submit so that ResponseDetails can cancel it in the
	 * success branch.
	 */
	private ProgressDialog dialog;
	LinearLayout rlmain;
	/**
	 * Request codes passed to startActivityForResult; onActivityResult compares the returned code
	 * against these five to choose the field that receives the number, so the values must stay
	 * distinct.
	 */
	private int PICK_CONTACT = 100;
	private int PICK_CONTACT2 = 101;
	private int PICK_CONTACT3 = 102;
	private int PICK_CONTACT4 = 103;
	private int PICK_CONTACT5 = 104;
	/**
	 * Assigned in onCreate just before showSavedValues; saveValues and showSavedValues both depend
	 * on it being set.
	 */
	private SharedPreferences prefs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView; Android rejects window feature requests once content has
		// been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.womenhelpline);

		// Sends one screen-view hit to the application's tracker each time the activity is
		// created.
		Tracker t = ((MyApplication) getApplication())
				.getTracker(TrackerName.APP_TRACKER);
		t.setScreenName("Women Help Line Screen");
		t.send(new HitBuilders.AppViewBuilder().build());

		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();

		// Stored in static fields because IntializeControls derives nearly every size from them,
		// so they must be set before it runs; for example on a 1080 x 1920 pixel display each
		// input row is 1920 / 14 = 137 pixels high after integer division.
		AppConstants.DEVICE_DISPLAY_WIDTH = display.getWidth();
		AppConstants.DEVICE_DISPLAY_HEIGHT = display.getHeight();

		// Order matters: the views must exist before showSavedValues writes into them and before
		// the listeners below are attached, and prefs must be assigned before showSavedValues
		// reads it.
		IntializeControls();
		prefs = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
		showSavedValues();

		// Each contact icon opens the system contact picker with its own request code; the chosen
		// number arrives later in onActivityResult, not here.
		contactImage1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_PICK,
						ContactsContract.Contacts.CONTENT_URI);
				startActivityForResult(intent, PICK_CONTACT);
			}
		});
		
		contactImage2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_PICK,
						ContactsContract.Contacts.CONTENT_URI);
				startActivityForResult(intent, PICK_CONTACT2);
			}
		});
		
		contactImage3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_PICK,
						ContactsContract.Contacts.CONTENT_URI);
				startActivityForResult(intent, PICK_CONTACT3);
			}
		});
		
		contactImage4.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_PICK,
						ContactsContract.Contacts.CONTENT_URI);
				startActivityForResult(intent, PICK_CONTACT4);
			}
		});
		
		contactImage5.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_PICK,
						ContactsContract.Contacts.CONTENT_URI);
				startActivityForResult(intent, PICK_CONTACT5);
			}
		});

		// Clearing only empties the field; nothing is written to preferences until a later
		// successful upload.
		crossImage1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				contact1.setText("");
			}
		});
		
		crossImage2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				contact2.setText("");
			}
		});
		
		crossImage3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				contact3.setText("");
			}
		});
		
		crossImage4.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				contact4.setText("");
			}
		});
		
		crossImage5.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				contact5.setText("");
			}
		});
		
		submitButton.setOnClickListener(new OnClickListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				// Checks stop at the first failure and show one toast, so their order decides
				// which message the user sees; equalsIgnoreCase("") is simply an empty-text test
				// here.
				if (nameEdit.getText().toString().equalsIgnoreCase("")) {
					Toast.makeText(getApplicationContext(), "Enter Your Name",
							Toast.LENGTH_SHORT).show();
				} else if (numberEdit.getText().toString().equalsIgnoreCase("")) {
					Toast.makeText(getApplicationContext(),
							"Enter Your Number", Toast.LENGTH_SHORT).show();
				}  else if ((numberEdit.getText().toString().length()<10)||(numberEdit.getText().toString().length()>13)){
					Toast.makeText(getApplicationContext(),
							"Enter Valid Number", Toast.LENGTH_SHORT).show();
				} else if (EmessageEdit.getText().toString()
						.equalsIgnoreCase("")) {
					Toast.makeText(getApplicationContext(),
							"Enter your Message", Toast.LENGTH_SHORT).show();
				}
				else if (contact1.getText().toString().equalsIgnoreCase("")&&
						contact2.getText().toString().equalsIgnoreCase("")&&
						contact3.getText().toString().equalsIgnoreCase("")&&
						contact4.getText().toString().equalsIgnoreCase("")&&
						contact5.getText().toString().equalsIgnoreCase(""))  {
					Toast.makeText(getApplicationContext(),
							"Atleast one Contact should be selected", Toast.LENGTH_SHORT).show();
				}else if ((!contact1.getText().toString().equalsIgnoreCase("")&&(contact1.getText().toString().length()<10))
						||(!contact1.getText().toString().equalsIgnoreCase("")&&(contact1.getText().toString().length()>13))) {
					Toast.makeText(getApplicationContext(), "Enter Valid Contact Number1",
							Toast.LENGTH_SHORT).show();
				}else if ((!contact2.getText().toString().equalsIgnoreCase("")&&(contact2.getText().toString().length()<10))
						||(!contact2.getText().toString().equalsIgnoreCase("")&&(contact2.getText().toString().length()>13))) {
					Toast.makeText(getApplicationContext(), "Enter Valid Contact Number2",
							Toast.LENGTH_SHORT).show();
				}else if ((!contact3.getText().toString().equalsIgnoreCase("")&&(contact3.getText().toString().length()<10))
						||(!contact3.getText().toString().equalsIgnoreCase("")&&(contact3.getText().toString().length()>13))) {
					Toast.makeText(getApplicationContext(), "Enter Valid Contact Number3",
							Toast.LENGTH_SHORT).show();
				}else if ((!contact4.getText().toString().equalsIgnoreCase("")&&(contact4.getText().toString().length()<10))
						||(!contact4.getText().toString().equalsIgnoreCase("")&&(contact4.getText().toString().length()>13))) {
					Toast.makeText(getApplicationContext(), "Enter Valid Contact Number4",
							Toast.LENGTH_SHORT).show();
				}else if ((!contact5.getText().toString().equalsIgnoreCase("")&&(contact5.getText().toString().length()<10))
						||(!contact5.getText().toString().equalsIgnoreCase("")&&(contact5.getText().toString().length()>13))) {
					Toast.makeText(getApplicationContext(), "Enter Valid Contact Number5",
							Toast.LENGTH_SHORT).show();
				}else if (!numberEdit.getText().toString().equalsIgnoreCase("")&&(numberEdit.getText().toString().length() != 10)) {
					Toast.makeText(getApplicationContext(),
							"Enter Valid Phone Number", Toast.LENGTH_SHORT).show();
				} else {
					// Upload is attempted only when the AppConstants connectivity helper reports a
					// connection; otherwise the user just gets a toast and nothing is sent or
					// saved.
					if (AppConstants.isIntenetConnectionthere(WomenHelpActivity.this)) {
						try {
							dialog = new ProgressDialog(WomenHelpActivity.this);
							// A fresh UploadTask is created on every submit because an AsyncTask
							// instance can be executed only once.
							new UploadTask().execute();
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						Toast.makeText(getApplicationContext(),
								"Internet Not Connected", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Paired with reportActivityStop in onStop so Google Analytics can measure how long this
		// screen is visible.
		GoogleAnalytics.getInstance(this).reportActivityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		GoogleAnalytics.getInstance(this).reportActivityStop(this);
	}

	/**
	 * Creates the whole form in code and appends it to the womenhelplinemainLayout container from
	 * the XML layout: two heading texts, a 1 dp grey divider, then a white vertical container
	 * holding the inputs, five contact rows, the notice and the button. Widths come from
	 * DEVICE_DISPLAY_WIDTH minus dp margins; for example at density 2.0 on a 720 pixel wide screen
	 * a heading is 720 - 40 = 680 pixels wide.
	 */
	private void IntializeControls() {
		rlmain = (LinearLayout) findViewById(R.id.womenhelplinemainLayout);

		TextView maintext = new TextView(this);
		maintext.setTextColor(getResources().getColor(R.color.white));
		maintext.setTextSize(20);
		maintext.setGravity(Gravity.CENTER);
		maintext.setText("CREATE YOUR OWN \u201cEMERGENCY\u201d BUTTON FOR YOUR SAFETY");
		// Display width less 20 dp keeps a margin on both sides, and CENTER_HORIZONTAL centres the
		// text block within the parent.
		LinearLayout.LayoutParams maintextParams = new LinearLayout.LayoutParams(
				AppConstants.DEVICE_DISPLAY_WIDTH - GetPixelsInDip(20),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		maintextParams.topMargin = GetPixelsInDip(10);
		maintextParams.gravity = Gravity.CENTER_HORIZONTAL;
		maintext.setLayoutParams(maintextParams);

		TextView maintext1 = new TextView(this);
		maintext1.setTextColor(getResources().getColor(R.color.white));
		maintext1.setTextSize(18);
		maintext1.setGravity(Gravity.CENTER);
		maintext1
				.setText("Police and your concerned to reach - For your rescue in emergency");
		LinearLayout.LayoutParams maintext1Params = new LinearLayout.LayoutParams(
				AppConstants.DEVICE_DISPLAY_WIDTH - GetPixelsInDip(20),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		maintext1Params.topMargin = GetPixelsInDip(10);
		maintext1Params.gravity = Gravity.CENTER_HORIZONTAL;
		maintext1.setLayoutParams(maintext1Params);

		TextView tvgreyLine = new TextView(this);
		tvgreyLine.setBackgroundColor(getResources().getColor(R.color.grey));
		// A 1 dp tall full-width view acts as a horizontal divider under the headings.
		tvgreyLine.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, GetPixelsInDip(1)));

		LinearLayout llcont = new LinearLayout(this);
		llcont.setBackgroundColor(getResources().getColor(R.color.white));
		llcont.setOrientation(LinearLayout.VERTICAL);
		llcont.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		nameEdit = new EditText(this);
		// Explicit ids give these views identities in the hierarchy; the framework restores an
		// EditText's text across recreation only for views that have an id, so ids 9 to 18 must
		// stay unique here.
		nameEdit.setId(9);
		nameEdit.setSingleLine();
		nameEdit.setHint("Your Name");
		nameEdit.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.background_color));
		nameEdit.setTextColor(getResources().getColor(R.color.black));
		// Input width is screen width less 20 dp, and height is a fourteenth of the screen height,
		// the same height used for each contact row.
		LinearLayout.LayoutParams nameeditParams = new LinearLayout.LayoutParams(
				AppConstants.DEVICE_DISPLAY_WIDTH - GetPixelsInDip(20),
				AppConstants.DEVICE_DISPLAY_HEIGHT / 14);
		nameeditParams.topMargin = GetPixelsInDip(15);
		nameeditParams.leftMargin = GetPixelsInDip(15);
		nameeditParams.rightMargin = GetPixelsInDip(15);
		nameEdit.setLayoutParams(nameeditParams);

		numberEdit = new EditText(this);
		numberEdit.setId(10);
		numberEdit.setSingleLine();
		numberEdit.setHint("Your Number");
		// The phone input type brings up a dial pad but does not limit length; the submit handler
		// does the length checks.
		numberEdit.setInputType(InputType.TYPE_CLASS_PHONE);
		numberEdit.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.background_color));
		numberEdit.setTextColor(getResources().getColor(R.color.black));
		LinearLayout.LayoutParams numbereditParams = new LinearLayout.LayoutParams(
				AppConstants.DEVICE_DISPLAY_WIDTH - GetPixelsInDip(20),
				AppConstants.DEVICE_DISPLAY_HEIGHT / 14);
		numbereditParams.topMargin = GetPixelsInDip(15);
		numbereditParams.leftMargin = GetPixelsInDip(15);
		numbereditParams.rightMargin = GetPixelsInDip(15);
		numberEdit.setLayoutParams(numbereditParams);

		EmessageEdit = new EditText(this);
		EmessageEdit.setId(11);
		EmessageEdit.setSingleLine();
		EmessageEdit.setHint("Emergency Message");
		EmessageEdit.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.background_color));
		EmessageEdit.setTextColor(getResources().getColor(R.color.black));
		LinearLayout.LayoutParams emessageeditParams = new LinearLayout.LayoutParams(
				AppConstants.DEVICE_DISPLAY_WIDTH - GetPixelsInDip(20),
				AppConstants.DEVICE_DISPLAY_HEIGHT / 14);
		emessageeditParams.topMargin = GetPixelsInDip(15);
		emessageeditParams.leftMargin = GetPixelsInDip(15);
		emessageeditParams.rightMargin = GetPixelsInDip(15);
		EmessageEdit.setLayoutParams(emessageeditParams);

		TextView subHeadText = new TextView(this);
		subHeadText.setId(12);
		subHeadText.setGravity(Gravity.CENTER);
		subHeadText.setText("Emergency Contacts :");
		subHeadText.setTextSize(16);
		subHeadText.setTypeface(Typeface.DEFAULT_BOLD);
		subHeadText.setTextColor(getResources().getColor(R.color.skyBlueTextclr));
		LinearLayout.LayoutParams subtextParams = new LinearLayout.LayoutParams(
				AppConstants.DEVICE_DISPLAY_WIDTH - GetPixelsInDip(20),
				GetPixelsInDip(40));
		subtextParams.topMargin = GetPixelsInDip(10);
		subtextParams.leftMargin = GetPixelsInDip(10);
		subHeadText.setLayoutParams(subtextParams);
        
		// Each contact row lays out the number field, a clear icon and a picker icon side by side
		// inside 5 dp padding.
		LinearLayout contactlayout1 = new LinearLayout(this);
		contactlayout1.setOrientation(LinearLayout.HORIZONTAL);
		contactlayout1.setId(13);
		contactlayout1.setPadding(GetPixelsInDip(5),
				GetPixelsInDip(5), GetPixelsInDip(5), GetPixelsInDip(5));
		LinearLayout.LayoutParams layout1Params = new LinearLayout.LayoutParams(
				AppConstants.DEVICE_DISPLAY_WIDTH,
				AppConstants.DEVICE_DISPLAY_HEIGHT / 14);
		layout1Params.topMargin = GetPixelsInDip(10);
		contactlayout1.setLayoutParams(layout1Params);

		contact1 = new EditText(this);
		contact1.setSingleLine();
		contact1.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.background_color));
		contact1.setTextColor(getResources().getColor(R.color.black));
		contact1.setInputType(InputType.TYPE_CLASS_PHONE);
		// Field width is screen width less 100 dp, which leaves room for the rest of the row: 10
		// dp of padding, the 30 dp cross with 10 dp margins on each side, and the 30 dp contact
		// icon, 90 dp in all with 10 dp to spare.
		contact1.setLayoutParams(new LinearLayout.LayoutParams(
				AppConstants.DEVICE_DISPLAY_WIDTH - GetPixelsInDip(100),
				LayoutParams.MATCH_PARENT));

		crossImage1 = new ImageView(this);
		crossImage1.setImageResource(R.drawable.cross);
		LinearLayout.LayoutParams c1params = new LinearLayout.LayoutParams(
				GetPixelsInDip(30), GetPixelsInDip(30));
		c1params.leftMargin = GetPixelsInDip(10);
		c1params.rightMargin = GetPixelsInDip(10);
		crossImage1.setLayoutParams(c1params);

		contactImage1 = new ImageView(this);
		contactImage1.setImageResource(R.drawable.contact_icon);
		contactImage1.setLayoutParams(new LinearLayout.LayoutParams(
				GetPixelsInDip(30), GetPixelsInDip(30)));

		contactlayout1.addView(contact1);
		contactlayout1.addView(crossImage1);
		contactlayout1.addView(contactImage1);

		
		LinearLayout contactlayout2 = new LinearLayout(this);
		contactlayout2.setOrientation(LinearLayout.HORIZONTAL);
		contactlayout2.setId(14);
		contactlayout2.setPadding(GetPixelsInDip(5),
				GetPixelsInDip(5), GetPixelsInDip(5), GetPixelsInDip(5));
		LinearLayout.LayoutParams layout2Params = new LinearLayout.LayoutParams(
				AppConstants.DEVICE_DISPLAY_WIDTH,
				AppConstants.DEVICE_DISPLAY_HEIGHT / 14);
		layout2Params.topMargin = GetPixelsInDip(10);
		contactlayout2.setLayoutParams(layout2Params);

		contact2 = new EditText(this);
		contact2.setSingleLine();
		contact2.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.background_color));
		contact2.setTextColor(getResources().getColor(R.color.black));
		contact2.setInputType(InputType.TYPE_CLASS_PHONE);
		contact2.setLayoutParams(new LinearLayout.LayoutParams(
				AppConstants.DEVICE_DISPLAY_WIDTH - GetPixelsInDip(100),
				LayoutParams.MATCH_PARENT));

		crossImage2 = new ImageView(this);
		crossImage2.setImageResource(R.drawable.cross);
		LinearLayout.LayoutParams c2params = new LinearLayout.LayoutParams(
				GetPixelsInDip(30), GetPixelsInDip(30));
		c2params.leftMargin = GetPixelsInDip(10);
		c2params.rightMargin = GetPixelsInDip(10);
		crossImage2.setLayoutParams(c2params);

		contactImage2 = new ImageView(this);
		contactImage2.setImageResource(R.drawable.contact_icon);
		contactImage2.setLayoutParams(new LinearLayout.LayoutParams(
				GetPixelsInDip(30), GetPixelsInDip(30)));

		contactlayout2.addView(contact2);
		contactlayout2.addView(crossImage2);
		contactlayout2.addView(contactImage2);

		LinearLayout contactlayout3 = new LinearLayout(this);
		contactlayout3.setOrientation(LinearLayout.HORIZONTAL);
		contactlayout3.setId(15);
		contactlayout3.setPadding(GetPixelsInDip(5),
				GetPixelsInDip(5), GetPixelsInDip(5), GetPixelsInDip(5));
		LinearLayout.LayoutParams layout3Params = new LinearLayout.LayoutParams(
				AppConstants.DEVICE_DISPLAY_WIDTH,
				AppConstants.DEVICE_DISPLAY_HEIGHT / 14);
		layout3Params.topMargin = GetPixelsInDip(10);
		contactlayout3.setLayoutParams(layout3Params);

		contact3 = new EditText(this);
		contact3.setSingleLine();
		contact3.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.background_color));
		contact3.setTextColor(getResources().getColor(R.color.black));
		contact3.setInputType(InputType.TYPE_CLASS_PHONE);
		contact3.setLayoutParams(new LinearLayout.LayoutParams(
				AppConstants.DEVICE_DISPLAY_WIDTH - GetPixelsInDip(100),
				LayoutParams.MATCH_PARENT));

		crossImage3 = new ImageView(this);
		crossImage3.setImageResource(R.drawable.cross);
		LinearLayout.LayoutParams c3params = new LinearLayout.LayoutParams(
				GetPixelsInDip(30), GetPixelsInDip(30));
		c3params.leftMargin = GetPixelsInDip(10);
		c3params.rightMargin = GetPixelsInDip(10);
		crossImage3.setLayoutParams(c3params);

		contactImage3 = new ImageView(this);
		contactImage3.setImageResource(R.drawable.contact_icon);
		contactImage3.setLayoutParams(new LinearLayout.LayoutParams(
				GetPixelsInDip(30), GetPixelsInDip(30)));

		contactlayout3.addView(contact3);
		contactlayout3.addView(crossImage3);
		contactlayout3.addView(contactImage3);

		LinearLayout contactlayout4 = new LinearLayout(this);
		contactlayout4.setOrientation(LinearLayout.HORIZONTAL);
		contactlayout4.setId(16);
		contactlayout4.setPadding(GetPixelsInDip(5),
				GetPixelsInDip(5), GetPixelsInDip(5), GetPixelsInDip(5));
		LinearLayout.LayoutParams layout4Params = new LinearLayout.LayoutParams(
				AppConstants.DEVICE_DISPLAY_WIDTH,
				AppConstants.DEVICE_DISPLAY_HEIGHT / 14);
		layout4Params.topMargin = GetPixelsInDip(10);
		contactlayout4.setLayoutParams(layout4Params);

		contact4 = new EditText(this);
		contact4.setSingleLine();
		contact4.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.background_color));
		contact4.setTextColor(getResources().getColor(R.color.black));
		contact4.setInputType(InputType.TYPE_CLASS_PHONE);
		contact4.setLayoutParams(new LinearLayout.LayoutParams(
				AppConstants.DEVICE_DISPLAY_WIDTH - GetPixelsInDip(100),
				LayoutParams.MATCH_PARENT));

		crossImage4 = new ImageView(this);
		crossImage4.setImageResource(R.drawable.cross);
		LinearLayout.LayoutParams c4params = new LinearLayout.LayoutParams(
				GetPixelsInDip(30), GetPixelsInDip(30));
		c4params.leftMargin = GetPixelsInDip(10);
		c4params.rightMargin = GetPixelsInDip(10);
		crossImage4.setLayoutParams(c4params);

		contactImage4 = new ImageView(this);
		contactImage4.setImageResource(R.drawable.contact_icon);
		contactImage4.setLayoutParams(new LinearLayout.LayoutParams(
				GetPixelsInDip(30), GetPixelsInDip(30)));

		contactlayout4.addView(contact4);
		contactlayout4.addView(crossImage4);
		contactlayout4.addView(contactImage4);

		LinearLayout contactlayout5 = new LinearLayout(this);
		contactlayout5.setOrientation(LinearLayout.HORIZONTAL);
		contactlayout5.setId(17);
		contactlayout5.setPadding(GetPixelsInDip(5),
				GetPixelsInDip(5), GetPixelsInDip(5), GetPixelsInDip(5));
		LinearLayout.LayoutParams layout5Params = new LinearLayout.LayoutParams(
				AppConstants.DEVICE_DISPLAY_WIDTH,
				AppConstants.DEVICE_DISPLAY_HEIGHT / 14);
		layout5Params.topMargin = GetPixelsInDip(10);
		contactlayout5.setLayoutParams(layout5Params);

		contact5 = new EditText(this);
		contact5.setSingleLine();
		contact5.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.background_color));
		contact5.setTextColor(getResources().getColor(R.color.black));
		contact5.setInputType(InputType.TYPE_CLASS_PHONE);
		contact5.setLayoutParams(new LinearLayout.LayoutParams(
				AppConstants.DEVICE_DISPLAY_WIDTH - GetPixelsInDip(100),
				LayoutParams.MATCH_PARENT));

		crossImage5 = new ImageView(this);
		crossImage5.setImageResource(R.drawable.cross);
		LinearLayout.LayoutParams c5params = new LinearLayout.LayoutParams(
				GetPixelsInDip(30), GetPixelsInDip(30));
		c5params.leftMargin = GetPixelsInDip(10);
		c5params.rightMargin = GetPixelsInDip(10);
		crossImage5.setLayoutParams(c5params);

		contactImage5 = new ImageView(this);
		contactImage5.setImageResource(R.drawable.contact_icon);
		contactImage5.setLayoutParams(new LinearLayout.LayoutParams(
				GetPixelsInDip(30), GetPixelsInDip(30)));

		contactlayout5.addView(contact5);
		contactlayout5.addView(crossImage5);
		contactlayout5.addView(contactImage5);
		
		// Fixed 60 dp tall row holding the notice text; the text is centred vertically and fills
		// the row height.
		LinearLayout informpoliceLayout = new LinearLayout(this);
		informpoliceLayout.setOrientation(LinearLayout.HORIZONTAL);
		informpoliceLayout.setId(18);
		informpoliceLayout.setPadding(GetPixelsInDip(5),
				GetPixelsInDip(5), GetPixelsInDip(5), GetPixelsInDip(5));
		LinearLayout.LayoutParams layoutpoliceParams = new LinearLayout.LayoutParams(
				AppConstants.DEVICE_DISPLAY_WIDTH - GetPixelsInDip(20),
				GetPixelsInDip(60));
		layoutpoliceParams.topMargin = GetPixelsInDip(10);
		informpoliceLayout.setLayoutParams(layoutpoliceParams);
		
		TextView policetext = new TextView(this);
		policetext
				.setText("Apart from the above 5 telephone nos, the information will also go to Police Station and Control Room");
		policetext.setGravity(Gravity.CENTER_VERTICAL);
		policetext.setTextColor(getResources().getColor(R.color.skyBlueTextclr));
		LinearLayout.LayoutParams policetextparam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		policetextparam.leftMargin = GetPixelsInDip(10);
		policetext.setLayoutParams(policetextparam);

		informpoliceLayout.addView(policetext);
		
		// The button uses a rounded sky-blue background and stretches across the container less 10
		// dp on each side.
		submitButton = new Button(this);
		submitButton.setText("Create Emergency Button");
		submitButton.setTextColor(getResources().getColor(R.color.white));
		submitButton.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.button_bg_corner_skyblue));
		LinearLayout.LayoutParams submitbuttonParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, GetPixelsInDip(40));
		submitbuttonParams.topMargin = GetPixelsInDip(20);
		submitbuttonParams.leftMargin = GetPixelsInDip(10);
		submitbuttonParams.rightMargin = GetPixelsInDip(10);
		submitbuttonParams.bottomMargin = GetPixelsInDip(20);
		submitbuttonParams.gravity = Gravity.CENTER_HORIZONTAL;
		submitButton.setLayoutParams(submitbuttonParams);
		
		// The order of addView calls sets the top-to-bottom order on screen: inputs, contact
		// heading, five contact rows, notice, then the button, all beneath the headings and
		// divider in rlmain.
		llcont.addView(nameEdit);
		llcont.addView(numberEdit);
		llcont.addView(EmessageEdit);
		llcont.addView(subHeadText);
		llcont.addView(contactlayout1);		
		llcont.addView(contactlayout2);
		llcont.addView(contactlayout3);
		llcont.addView(contactlayout4);
		llcont.addView(contactlayout5);
		llcont.addView(informpoliceLayout);
		llcont.addView(submitButton);
		rlmain.addView(maintext);
		rlmain.addView(maintext1);
		rlmain.addView(tvgreyLine);
		rlmain.addView(llcont);
	}

	/**
	 * Converts a dp value to pixels by multiplying by the screen density; adding 0.5 before the
	 * int cast turns truncation into rounding for positive values, so at density 1.5 a 15 dp
	 * margin becomes (int)(22.5 + 0.5) = 23 pixels.
	 */
	public int GetPixelsInDip(int dp) {
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// round to the nearest pixel
		int px = (int) (metrics.density * dp + 0.5f);
		return px;
	}

	/**
	 * Reads the values saved by saveValues, with an empty string as the default, so on first run
	 * every field stays blank; contact fields are set only when their stored value is non-empty.
	 * getString throws ClassCastException if a key holds a non-string value, which the catch
	 * absorbs, leaving later fields unfilled.
	 */
	private void showSavedValues() {
		try {
			nameEdit.setText(prefs.getString("e_name", ""));
			numberEdit.setText(prefs.getString("e_mobile_no", ""));
			EmessageEdit.setText(prefs.getString("e_message", ""));

			if(!prefs.getString("e_contact1", "").equalsIgnoreCase(""))
			contact1.setText(prefs.getString("e_contact1", ""));
			if(!prefs.getString("e_contact2", "").equalsIgnoreCase(""))
			contact2.setText(prefs.getString("e_contact2", ""));
			if(!prefs.getString("e_contact3", "").equalsIgnoreCase(""))
			contact3.setText(prefs.getString("e_contact3", ""));
			if(!prefs.getString("e_contact4", "").equalsIgnoreCase(""))
			contact4.setText(prefs.getString("e_contact4", ""));
			if(!prefs.getString("e_contact5", "").equalsIgnoreCase(""))
			contact5.setText(prefs.getString("e_contact5", ""));
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Writes all eight fields under the same keys that showSavedValues reads, with blank contacts
	 * stored as empty strings; commit writes synchronously, so the values are stored before
	 * ResponseDetails finishes the activity.
	 */
	private void saveValues() {
		Editor editor = prefs.edit();
		editor.putString("e_name", nameEdit.getText().toString());
		editor.putString("e_mobile_no", numberEdit.getText().toString());
		editor.putString("e_message", EmessageEdit.getText().toString());
		editor.putString("e_contact1", contact1.getText().toString());
		editor.putString("e_contact2", contact2.getText().toString());
		editor.putString("e_contact3", contact3.getText().toString());
		editor.putString("e_contact4", contact4.getText().toString());
		editor.putString("e_contact5", contact5.getText().toString());
		editor.commit();
	}

	/**
	 * Handles results only when the picker returned RESULT_OK, so cancelling leaves every field
	 * unchanged; the picked contact URI is queried for its _ID and HAS_PHONE_NUMBER columns.
	 */
	@Override
	public void onActivityResult(int reqCode, int resultCode, Intent data) {
		super.onActivityResult(reqCode, resultCode, data);

		if (resultCode == Activity.RESULT_OK) {
			Uri contactData = data.getData();
			Cursor c = managedQuery(contactData, null, null, null, null);
			if (c.moveToFirst()) {

				String id = c.getString(c
						.getColumnIndexOrThrow(ContactsContract.Contacts._ID));

				String hasPhone = c
						.getString(c
								.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
				// HAS_PHONE_NUMBER holds "1" when the contact has at least one number; only then
				// is the phone table queried for rows with that CONTACT_ID.
				if (hasPhone.equalsIgnoreCase("1")) {

					Cursor phones = getContentResolver()
							.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
									null,
									ContactsContract.CommonDataKinds.Phone.CONTACT_ID
											+ " = ?", new String[] { id }, null);
					// Only the first phone row is read, so for a contact with several numbers the
					// first row the provider returns is the one used.
					phones.moveToFirst();
					String phn_no = phones
							.getString(phones
									.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
					phones.close();
					c.getString(c
							.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

					// The request code routes the number to the matching contact field; any other
					// code leaves all five fields untouched.
					if(reqCode==PICK_CONTACT)
					contact1.setText(phn_no + "");
					else if(reqCode==PICK_CONTACT2)
					contact2.setText(phn_no + "");
					else if(reqCode==PICK_CONTACT3)
					contact3.setText(phn_no + "");
					else if(reqCode==PICK_CONTACT4)
					contact4.setText(phn_no + "");
					else if(reqCode==PICK_CONTACT5)
					contact5.setText(phn_no + "");
				} else {
					Toast.makeText(getApplicationContext(),
							"Contact has no phone number",
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	/**
	 * Broadcasts the launcher's install-shortcut action for a home-screen icon labelled "Alert"
	 * that opens MainActivity with ACTION_MAIN; only launchers that listen for this action create
	 * it.
	 */
	private void addShortcut() {

		Intent shortcutIntent = new Intent(getApplicationContext(),
				MainActivity.class);

		shortcutIntent.setAction(Intent.ACTION_MAIN);

		Intent addIntent = new Intent();
		addIntent
				.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
		addIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, "Alert");

		addIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
				Intent.ShortcutIconResource.fromContext(WomenHelpActivity.this, R.drawable.logocopy1));

		addIntent
				.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
		getApplicationContext().sendBroadcast(addIntent);
	}

	/**
	 * Describes the shortcut with the same target intent and name as addShortcut but with the
	 * uninstall action; ResponseDetails calls it just before addShortcut.
	 */
	private void deleteShortcut() {

		Intent shortcutIntent = new Intent(getApplicationContext(),
				MainActivity.class);

		shortcutIntent.setAction(Intent.ACTION_MAIN);

		Intent addIntent = new Intent();
		addIntent
				.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
		addIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, "Alert");

		addIntent
				.setAction("com.android.launcher.action.UNINSTALL_SHORTCUT");
		getApplicationContext().sendBroadcast(addIntent);

	}

	/**
	 * Performs the upload off the UI thread as a multipart POST; the result is passed back through
	 * the responseRegister field rather than the task's return value, which is always null.
	 */
	public class UploadTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			DefaultHttpClient httpclient = new DefaultHttpClient();
			try {

				HttpPost httppost = new HttpPost(womenUrl);
				MultipartEntity reqEntity = new MultipartEntity();
				// Sends the user id from AppConstants, the current form values, and the device id
				// returned by getImei as named parts.
				reqEntity.addPart("user_id", AppConstants.user_id);
				reqEntity.addPart("name", nameEdit.getText().toString());
				reqEntity.addPart("mobile_no", numberEdit.getText().toString());
				reqEntity
						.addPart("e_message", EmessageEdit.getText().toString());
				reqEntity.addPart("e_contact1", contact1.getText().toString());
				reqEntity.addPart("e_contact2", contact2.getText().toString());
				reqEntity.addPart("e_contact3", contact3.getText().toString());
				reqEntity.addPart("e_contact4", contact4.getText().toString());
				reqEntity.addPart("e_contact5", contact5.getText().toString());
				reqEntity.addPart("imei_number", getImei());

				httppost.setEntity(reqEntity);
				HttpResponse response = null;
				// Transport failures are caught and printed here, leaving response null, so the
				// body is not read and responseRegister keeps whatever value it already held.
				try {
					response = httpclient.execute(httppost);
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

				// Reads the body line by line; readLine drops line terminators, so a reply split
				// over several lines is joined into one string, which JSON parsing still accepts.
				if (response != null) {
					InputStream is = response.getEntity().getContent();
					BufferedReader reader = new BufferedReader(
							new InputStreamReader(is));
					StringBuilder sb = new StringBuilder();
					String line = null;
					try {
						while ((line = reader.readLine()) != null) {
							sb.append(line);
						}
					} catch (IOException e) {
						e.printStackTrace();
					} finally {
						try {
							is.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					responseRegister = sb.toString();
				}
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}

		/**
		 * Runs on the UI thread, which is why ResponseDetails can show toasts, start activities
		 * and finish this one.
		 */
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			ResponseDetails();
		}

	}

	/**
	 * Expects a JSON object with a "status" string, compared without regard to case, so
	 * {"status":"Success"} counts as success. Success shows a toast, cancels the dialog, saves the
	 * form, recreates the shortcut and leaves for the home screen; "failed" asks the user to
	 * retry; any other status gives no message. A null reply, unparsable JSON or a missing status
	 * key (getString throws JSONException) all end in the same error toast.
	 */
	public void ResponseDetails() {
		try {
			if (responseRegister != null) {
				JSONObject obj = new JSONObject(responseRegister);
				if (obj.getString("status").equalsIgnoreCase("success")) {
					Toast.makeText(getApplicationContext(), "Success",
							Toast.LENGTH_SHORT).show();
					dialog.cancel();
					saveValues();
					deleteShortcut();
					addShortcut();

					// Opens the launcher in a new task so the user lands on the home screen where
					// the shortcut is placed, and finish removes this form from the back stack.
					Intent homeIntent = new Intent(Intent.ACTION_MAIN);
					homeIntent.addCategory(Intent.CATEGORY_HOME);
					homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(homeIntent);
					finish();

				} else if (obj.getString("status").equalsIgnoreCase("failed")) {
					Toast.makeText(getApplicationContext(), "Please Try Again",
							Toast.LENGTH_SHORT).show();
				}
			} else
				Toast.makeText(getApplicationContext(), "Server Responce Error",
						Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), "Server Responce Error", Toast.LENGTH_SHORT)
					.show();
			e.printStackTrace();
		}
	}

	/**
	 * Returns the device identifier from TelephonyManager, which is sent as imei_number; the call
	 * requires the READ_PHONE_STATE permission and throws SecurityException without it, and it can
	 * return null on devices without telephony.
	 */
	public String getImei() {
		TelephonyManager telephonyManager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);   
		String deviceId = telephonyManager.getDeviceId();
		return deviceId;
	}
}

/*
 * Runs a registration screen where the user picks one of four person categories from a spinner and
 * fills in the matching form: servant, tenant, service personnel (driver) or security guard.
 * Picking a category shows that form's scroll view and sets the register array, which the photo,
 * gallery and video handlers use to decide which preview to fill. Each form's ID field starts a
 * background check once it holds 12 characters, and the reply sets the shared isValidAadhar flag.
 * Each submit button checks its fields in a fixed order and then starts an AsyncTask. The task
 * sends a multipart POST with the text fields plus either the video at videoPath or the
 * PNG-encoded camImage, as isVideo decides. A response method then reads the JSON reply's status
 * and message.
 */
package com.norvobex.hawkwrl;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.norvobex.hawkwrl.database.DatabaseHelper;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class FormRegisterActivity extends Activity {
	/**
	 * The four form containers; the registration spinner's listener keeps at most one of them
	 * visible.
	 */
	ScrollView servent, tenant, driver,security;
	Button tentsave;
	EditText sps, sedetails, drdetials, house, office, tentdetails,
			servantother, serviceother, sownerdetails,securityother;
	Spinner spin, servicetype, serventtype, tenantmarstatus,guardtype;
	/**
	 * Filled from R.array.register only inside the registration spinner's listener. Index 0 hides
	 * every form, 1 is tenant, 2 servant, 3 driver and 4 security guard. setPic, setPic2 and
	 * onActivityResult rely on the same index mapping.
	 */
	String register[];
	DatabaseHelper db;
	EditText sename, sfathername, seage, sphoneno, srefername, srefnumber,
			scity, drlicenumber;
	ImageView serimage, tentimage,drimage,srimage;
	AutoCompleteTextView sarea, tearea,drarea,srarea;
	
	EditText tps, tentname, fathername, tentage, occupation, trefername,
			trefernumber, tcity, tphone,driverAadhar,securityAadhar,serAadhar,tentAadhar;
	
	/**
	 * Shares the value 1 with SELECT_VIDEO_DIALOG and with the literal code used for the gallery
	 * pick. onActivityResult tells them apart by checking the gallery branch first, which also
	 * needs non-null data, so a camera result with null data falls through to the photo branch.
	 */
	static final int REQUEST_TAKE_PHOTO = 1;
	private Button servantgallery, servanttakephoto, servanttakevideo;
	private PopupWindow mPopupWindow;
	EditText srname, srfathername, srage, sragencyname, sragencynumber, srcity, srpolice, srdetails;
	
	EditText drpolice, drfathername, drage, drname, drcity;
	VideoView servideo, tentvideo, drivideo,secvideo;
	/**
	 * Absolute path of the file the camera was asked to write; createImageFile sets it and setPic
	 * decodes from it.
	 */
	String mCurrentPhotoPath;
	/**
	 * Raw reply bodies. Each upload task writes its own field and the matching response method
	 * parses it as JSON.
	 */
	String driverResponce,serventResponce,tentResponse,SecutityGuardResponce;
	/**
	 * Servant form values, gathered on submit and passed to ServentpostRequest1 in this order.
	 * ser_age is written by the security guard submit, while the servant age goes in ser_sage.
	 */
	String ser_uname,ser_sname,ser_fname,ser_sage,ser_age,ser_phno,ser_proof,ser_idno,ser_refername,ser_refernumber,ser_city,ser_area,ser_ps,ser_sdetails,ser_type,ser_owdetails;
	/**
	 * Tenant form values, passed to TenantpostRequest1 as sixteen positional arguments.
	 */
	String ten_uname,ten_name,ten_fname,ten_age,ten_occup,ten_oname,ten_phn,ten_proof,ten_id,ten_refername,ten_refernumber,ten_city,ten_area,ten_ps,ten_odetails,ten_tdetails;
	/**
	 * Service personnel values. dri_licece is read from the licence field only while that field is
	 * visible.
	 */
	String dri_uname,dri_name,dri_fname,dri_age,dri_city,dri_area,dri_ps,dri_idproff,dri_idnumber,dri_licece,dri_details;
	/**
	 * Security guard values. sg_agename and sg_agnumber are read only while the agency fields are
	 * visible.
	 */
	String sg_uname,sg_name,sg_fname,sg_agename,sg_agnumber,sg_city,sg_area,sg_ps,sg_idproff,sg_idnumber,sg_details;
	/**
	 * File path sent as the video part when isVideo is true. It is set by a gallery pick with a
	 * video extension or by a finished video capture.
	 */
	private String videoPath;
	/**
	 * Path of the picked or to-be-captured image. setPic2 decodes the gallery image from it, and a
	 * gallery video also copies it into videoPath.
	 */
	String imagePath;
	TextView maintext;
	Button drbtn,sesumbit,srsumbit,ssumbit;
	/**
	 * Created just before each upload starts so the response methods can dismiss it on failure.
	 */
	private MyProgressDailog dialog;
	private final int VIDEO_CAPTURE = 101;
	Uri path;
	/**
	 * camImage is the scaled photo last shown in a preview; the upload tasks PNG-encode it as the
	 * media part whenever isVideo is false.
	 */
	private Bitmap bitmap,camImage;
	private AreaAdapter adapters;
	private static final int SELECT_VIDEO_DIALOG = 1;
	/**
	 * Chooses the media part of every upload: true sends the file at videoPath, false sends
	 * camImage. A new gallery pick, photo or capture changes it.
	 */
	private boolean isVideo = false;
	private String filepath;
	private static final String TAG ="upload";
	/**
	 * Body of the latest ID check reply, or null when the request failed.
	 */
	private String AadharResponse; 
	/**
	 * One flag serves all four ID fields. It turns true only when a check reply has status
	 * success, and it resets to false whenever any ID field is edited to a length other than 12.
	 * Every submit handler refuses to send while it is false.
	 */
	private boolean isValidAadhar = false;
	String[] items = {"Servent", "Tenant", "Driver", "SecurityGuard"};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must come before setContentView, because window features cannot be requested once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.form_register);
		// Builds the rules popup now but shows it later, through a delayed post inside the method.
		ShowConfirmationPopUp();
		// Sends one screen-view hit under the name "Registration Screen" each time the activity is
		// created.
		Tracker t = ((MyApplication) getApplication()).getTracker(MyApplication.TrackerName.APP_TRACKER);

		t.setScreenName("Registration Screen");    
		t.send(new HitBuilders.AppViewBuilder().build());
	
		maintext = (TextView) findViewById(R.id.registertextView);
		servantother = (EditText) findViewById(R.id.serventothertype);
		serventtype = (Spinner) findViewById(R.id.serventtype);
		serAadhar = (EditText)findViewById(R.id.serAadhar);
		tentAadhar = (EditText)findViewById(R.id.tentAadhar);
		driverAadhar = (EditText)findViewById(R.id.driverAadhar);
		securityAadhar = (EditText)findViewById(R.id.securityAadhar);
		 
		
		spin = (Spinner) findViewById(R.id.spinner);
		servent = (ScrollView) findViewById(R.id.formservent);
		tenant = (ScrollView) findViewById(R.id.formtenant);
		driver = (ScrollView) findViewById(R.id.driver);
		security = (ScrollView) findViewById(R.id.securityguard);
		tenantmarstatus = (Spinner) findViewById(R.id.tenantmarstatus);
		// Local database used for area suggestions, for area-to-police-station lookups, and for
		// turning area and station names into ids on submit.
		db = new DatabaseHelper(this);

		sename = (EditText) findViewById(R.id.serventname);
		sfathername = (EditText) findViewById(R.id.serfathername);
		seage = (EditText) findViewById(R.id.serage);
		sphoneno = (EditText) findViewById(R.id.serventmobilenumber);
		srefername = (EditText) findViewById(R.id.serventreferencename);
		srefnumber = (EditText) findViewById(R.id.serventreferenceNumber);
		scity = (EditText) findViewById(R.id.sercity);
		sarea = (AutoCompleteTextView) findViewById(R.id.serarea);
		sps = (EditText) findViewById(R.id.serps);
		sedetails = (EditText) findViewById(R.id.sercomment);
		sownerdetails = (EditText) findViewById(R.id.serownerparticulars);
		servideo = (VideoView) findViewById(R.id.videoViewservant);
		tentvideo = (VideoView) findViewById(R.id.videoViewtenant);
		drivideo = (VideoView) findViewById(R.id.videoViewservice);
		secvideo =(VideoView) findViewById(R.id.videoViewsecurity);
		serimage = (ImageView) findViewById(R.id.servantImageView1);
		tentimage = (ImageView) findViewById(R.id.tentimage);
		
		tentname = (EditText) findViewById(R.id.tentName);
		fathername = (EditText) findViewById(R.id.tentfathername);
		tentage = (EditText) findViewById(R.id.tentage);
		occupation = (EditText) findViewById(R.id.tentoccupation);
		office = (EditText) findViewById(R.id.tentoffice);
		trefername = (EditText) findViewById(R.id.tenantreferencename);
		trefernumber = (EditText) findViewById(R.id.tenantreferenceNumber);
		tcity = (EditText) findViewById(R.id.tentCity);
		tearea = (AutoCompleteTextView) findViewById(R.id.tentarea);
		tphone = (EditText) findViewById(R.id.tentmobileNumber);
		tps = (EditText) findViewById(R.id.tentps);
		house = (EditText) findViewById(R.id.tentcommment);
		tentdetails = (EditText) findViewById(R.id.tentdetails);
		servantgallery = (Button) findViewById(R.id.registerGalleybutton);
		servanttakephoto = (Button) findViewById(R.id.registertakephoto);
		servanttakevideo = (Button) findViewById(R.id.registervideo);
		tentsave = (Button) findViewById(R.id.tentsumbit);

		serviceother = (EditText) findViewById(R.id.serviceothertype);
		servicetype = (Spinner) findViewById(R.id.servicetype);
		drname = (EditText) findViewById(R.id.driverName);
		drfathername = (EditText) findViewById(R.id.driverfatherName);
		drage = (EditText) findViewById(R.id.driverage);
		drlicenumber = (EditText) findViewById(R.id.driverlicencenumber);
		drcity = (EditText) findViewById(R.id.drivercity);
		drarea = (AutoCompleteTextView) findViewById(R.id.driverarea);
		drpolice = (EditText) findViewById(R.id.driverps);
		drdetials = (EditText) findViewById(R.id.driverpresentdetails);
		drbtn = (Button) findViewById(R.id.driversumbit);
		drimage  = (ImageView) findViewById(R.id.driverimageView1);
		
		securityother = (EditText) findViewById(R.id.securityothertype);
		guardtype = (Spinner) findViewById(R.id.guardtype);
		srname = (EditText) findViewById(R.id.SecuritygurdName);
		srfathername = (EditText) findViewById(R.id.SecuritygurdFatherName);
		srage = (EditText) findViewById(R.id.Securitygurdage);
		sragencyname = (EditText) findViewById(R.id.securutyagencyname);
		sragencynumber = (EditText) findViewById(R.id.securityagencyNumber);
		srcity = (EditText) findViewById(R.id.SecuritygurdCity);
		srarea = (AutoCompleteTextView) findViewById(R.id.secrityguardarea);
		srpolice = (EditText) findViewById(R.id.Securitygurdpolice);
		srdetails = (EditText) findViewById(R.id.SecuritygurdDetails);
		srimage =  (ImageView) findViewById(R.id.guardimageView1);
		sesumbit = (Button) findViewById(R.id.securityguardsumbit);
		
		
		// Accepts an inserted chunk only when it is made entirely of letters and spaces. Typing
		// "a" keeps it, while pasting "ab1" rejects the whole chunk, so nothing is inserted.
		InputFilter filter = new InputFilter() { 
		     public CharSequence filter(CharSequence src, int start, int end, Spanned dst, int dstart, int dend) { 
		      // Deleting text reaches the filter with an empty source, and returning it lets the
		      // deletion go through.
		      if(src.equals("")){ // for backspace
		       return src;
		      }
		      // The + means at least one character, and every character must be an ASCII letter or
		      // a space; accented letters are rejected.
		      if(src.toString().matches("[a-zA-Z ]+")){
		       return src;
		      }
		      // An empty return replaces the inserted chunk with nothing, which blocks the input.
		      // Returning null would keep the chunk instead.
		      return "";
		     } 
		    }; 
	    	// Only the tenant name, father name and occupation fields get this letter-only filter;
	    	// the other forms' name fields accept any characters.
	    	tentname.setFilters(new InputFilter[]{filter});
	    	fathername.setFilters(new InputFilter[]{filter});
	    	occupation.setFilters(new InputFilter[]{filter});
	    	
	    	   
	    	
					// Each area field gets its own adapter built from a separate
					// db.GetAllDetails() call, so all four suggest the same list of areas.
					tearea.setAdapter(new ArrayAdapter<String>(getApplicationContext(),
							android.R.layout.simple_list_item_1,db.GetAllDetails()));
					tearea.setDropDownBackgroundResource(R.color.autocompletet_background_color);
					// Only the lookup happens here; the servant submit listener is attached
					// further down.
					ssumbit = (Button) findViewById(R.id.sersumbit);
					
					sarea.setAdapter(new ArrayAdapter<String>(getApplicationContext(),
							android.R.layout.simple_list_item_1,db.GetAllDetails()));
					sarea.setDropDownBackgroundResource(R.color.autocompletet_background_color);
					
					
					drarea.setAdapter(new ArrayAdapter<String>(getApplicationContext(),
							android.R.layout.simple_list_item_1,db.GetAllDetails()));
					drarea.setDropDownBackgroundResource(R.color.autocompletet_background_color);
					
					srarea.setAdapter(new ArrayAdapter<String>(getApplicationContext(),
							android.R.layout.simple_list_item_1,db.GetAllDetails()));
					srarea.setDropDownBackgroundResource(R.color.autocompletet_background_color);
					
					// The three type spinners' listeners compare the selected text with literal
					// labels such as "Other Servants", so those labels must match these array
					// resources exactly.
					ArrayAdapter<CharSequence> servantadapter = ArrayAdapter
							.createFromResource(this, R.array.servant_type,
									android.R.layout.simple_spinner_item);
					servantadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					serventtype.setAdapter(servantadapter);

					ArrayAdapter<CharSequence> serviceadapter = ArrayAdapter
							.createFromResource(this, R.array.service_personnel_type,
									android.R.layout.simple_spinner_item);
					
					serviceadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					servicetype.setAdapter(serviceadapter);
					
					ArrayAdapter<CharSequence> guardadapter = ArrayAdapter
							.createFromResource(this, R.array.security_type,
									android.R.layout.simple_spinner_item);
					guardadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					guardtype.setAdapter(guardadapter);
					
					
					ArrayAdapter<CharSequence> marstatadapter = ArrayAdapter
							.createFromResource(this, R.array.marital_status,
									android.R.layout.simple_spinner_item);
					marstatadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					tenantmarstatus.setAdapter(marstatadapter);

					// A pick is refused while the registration spinner still shows its
					// placeholder, because the result handler needs a chosen form to decide which
					// preview to fill.
					servantgallery.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// This literal has to equal the placeholder entry of R.array.register;
							// the photo and video buttons use the same check.
							if(spin.getSelectedItem().toString().equalsIgnoreCase("Select Registration Type")){
								Toast.makeText(getApplicationContext(), "Please Select a Registration type", Toast.LENGTH_SHORT).show();
							}
							else{

								Intent intent = new Intent(Intent.ACTION_PICK,
										MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
								
							
								// Asks the picker for images and videos; the extra keeps the
								// content URI that setType would clear. onActivityResult then
								// decides which one came back from the file extension.
								intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[] {"image/*", "video/*"});
								// Code 1 routes the result to the gallery branch of
								// onActivityResult, which treats images and videos differently by
								// file extension.
								startActivityForResult(intent, 1);
							}
						}
					});

					servanttakephoto.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							if(spin.getSelectedItem().toString().equalsIgnoreCase("Select Registration Type")){
								Toast.makeText(getApplicationContext(), "Please Select a Registration type", Toast.LENGTH_SHORT).show();
							}
							else{
								// The camera writes to a file created by createImageFile, and
								// setPic reads that file back when the result arrives.
								dispatchTakePictureIntent();
							}
						}
					});
					
					servanttakevideo.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							if(spin.getSelectedItem().toString().equalsIgnoreCase("Select Registration Type")){
								Toast.makeText(getApplicationContext(), "Please Select a Registration type", Toast.LENGTH_SHORT).show();
							}
							else{
								// Without any camera the capture intent is never sent.
								if (!hasCamera()){
									Toast.makeText(getApplicationContext(),"NO Camera available for recording",Toast.LENGTH_SHORT).show();
								}
								else{
									Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
									// Quality 0 asks the recorder for its low-quality mode, which
									// keeps the file that is later streamed to the server smaller.
									intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
							        // The result comes back in the VIDEO_CAPTURE branch of
							        // onActivityResult, which also handles the cancel and failure
							        // cases.
							        startActivityForResult(intent, VIDEO_CAPTURE);

								}
							}
						}
					});
					

					// The free-text type field appears only for "Other Servants". Its contents are
					// not read on submit, where ser_type takes the spinner text.
					serventtype.setOnItemSelectedListener(new OnItemSelectedListener() {
						@Override
						public void onItemSelected(AdapterView<?> parent, View view,
								int position, long id) {
							if(serventtype.getSelectedItem().toString()
									.equalsIgnoreCase("Other Servants")){
								servantother.setVisibility(View.VISIBLE);
							}else{
								servantother.setVisibility(View.GONE);
							}
	
						}

						
						@Override
						public void onNothingSelected(AdapterView<?> parent) {
						}
					});
					
					// Two toggles are driven by one selection: "Any other" shows the free-text
					// type field and "Driver" shows the licence field. The driver submit and
					// DriverpostRequest1 both check the licence field's visibility before using
					// it.
					servicetype.setOnItemSelectedListener(new OnItemSelectedListener() {
						@Override
						public void onItemSelected(AdapterView<?> parent, View view,
								int position, long id) {
							if(servicetype.getSelectedItem().toString()
									.equalsIgnoreCase("Any other")){
								serviceother.setVisibility(View.VISIBLE);
							}else{
								serviceother.setVisibility(View.GONE);
							}
							if(servicetype.getSelectedItem().toString()
									.equalsIgnoreCase("Driver")){
								drlicenumber.setVisibility(View.VISIBLE);
							}else{
								drlicenumber.setVisibility(View.GONE);
							}
						
							
							
						}

						
						@Override
						public void onNothingSelected(AdapterView<?> parent) {
						
						
					
						}
					});
					
					
					// "Others" shows the free-text type field, and "Security Guards" shows the
					// agency name and number. The security submit and its upload task read the
					// agency fields only while they are visible.
					guardtype.setOnItemSelectedListener(new OnItemSelectedListener() {
						@Override
						public void onItemSelected(AdapterView<?> parent, View view,
								int position, long id) {
							if(guardtype.getSelectedItem().toString()
									.equalsIgnoreCase("Others")){
								securityother.setVisibility(View.VISIBLE);
							}else{
								securityother.setVisibility(View.GONE);
							}
							if(guardtype.getSelectedItem().toString()
									.equalsIgnoreCase("Security Guards")){
								sragencyname.setVisibility(View.VISIBLE);
								sragencynumber.setVisibility(View.VISIBLE);
							}else{
								sragencyname.setVisibility(View.GONE);
								sragencynumber.setVisibility(View.GONE);
							}	
						}
						@Override
						public void onNothingSelected(AdapterView<?> parent) {
						}
					});
					
					// Fill the police station code from the chosen area
					srarea.addTextChangedListener(new TextWatcher() {
						public void onTextChanged(CharSequence s, int start,
								int before, int count) {

						}

						public void beforeTextChanged(CharSequence s, int start,
								int count, int after) {

						}

						public void afterTextChanged(Editable s) {

							String data = s.toString();
							// Whatever getPsName returns replaces the station field, so a manual
							// change to that field is overwritten by the next edit of the area.
							srpolice.setText(db.getPsName(data));

						}
					});
					
					
					//regisration driver
					drarea.addTextChangedListener(new TextWatcher() {
						public void onTextChanged(CharSequence s, int start,
								int before, int count) {

						}

						public void beforeTextChanged(CharSequence s, int start,
								int count, int after) {

						}

						public void afterTextChanged(Editable s) {

							String data = s.toString();
							drpolice.setText(db.getPsName(data));

						}
					});
					
					// Same lookup for the servant form, filling sps.
					sarea.addTextChangedListener(new TextWatcher() {
						public void onTextChanged(CharSequence s, int start,
								int before, int count) {

						}

						public void beforeTextChanged(CharSequence s, int start,
								int count, int after) {

						}

						public void afterTextChanged(Editable s) {

							String data = s.toString();
							sps.setText(db.getPsName(data));

						}
					});

			

					
					// Same lookup for the tenant form, filling tps.
					tearea.addTextChangedListener(new TextWatcher() {
						public void onTextChanged(CharSequence s, int start,
								int before, int count) {

						}

						public void beforeTextChanged(CharSequence s, int start,
								int count, int after) {

						}

						public void afterTextChanged(Editable s) {

							String data = s.toString();
							tps.setText(db.getPsName(data));

						}
					});
					
					//Aadhar Auto validations
					
					
					serAadhar.addTextChangedListener(new TextWatcher() {
						public void onTextChanged(CharSequence s, int start,
								int before, int count) {

						}

						public void beforeTextChanged(CharSequence s, int start,
								int count, int after) {

						}

						public void afterTextChanged(Editable s) {
							String data = s.toString();
							// Typing the twelfth character starts one AadharUser request. Deleting
							// one character brings the length to 11 and clears the flag, and
							// typing it again starts a new request.
							if(data.length()==12){
								new AadharUser().execute(data);
							}
							else{
								isValidAadhar = false;
							}
						}
					});
						
					 
					// Same length rule for the tenant ID field; it writes the same shared flag.
					tentAadhar.addTextChangedListener(new TextWatcher() {
							public void onTextChanged(CharSequence s, int start,int before, int count) {
	
								}
	
								public void beforeTextChanged(CharSequence s, int start,
												int count, int after) {
							}
							public void afterTextChanged(Editable s) {
									String data = s.toString();
									if(data.length()==12){
									new AadharUser().execute(data);
									}
									else{
										isValidAadhar= false;
									}
							}
					});
					
					// Same length rule for the service personnel ID field.
					driverAadhar.addTextChangedListener(new TextWatcher() {
						public void onTextChanged(CharSequence s, int start,
								int before, int count) {
							
				
						}
						
						public void beforeTextChanged(CharSequence s, int start,
								int count, int after) {
							
						}
						
						public void afterTextChanged(Editable s) {
							String data = s.toString();
							if(data.length()==12){
							new AadharUser().execute(data);
							}
							else{
								isValidAadhar=false;
							}
						}
					});
					
					
					
					// Same length rule for the security guard ID field. In addition, it echoes the
					// number in a toast before the check starts.
					securityAadhar.addTextChangedListener(new TextWatcher() {
						public void onTextChanged(CharSequence s, int start,
								int before, int count) {
						
						 
				
						}
						
						public void beforeTextChanged(CharSequence s, int start,
								int count, int after) {
							
						}
						
						public void afterTextChanged(Editable s) {
							String data = s.toString();
							if(data.length()==12){
								Toast.makeText(getApplicationContext(), data, Toast.LENGTH_SHORT).show();
								new AadharUser().execute(data);
							}
							else{
								isValidAadhar=false;
							}
							
						}
						
					});
						
					
					//Tentant Registration
					tentsave.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// The username comes from AppConstants and is passed as params[0], but
							// the tenant task does not send it.
							ten_uname = AppConstants.username;
							ten_name = tentname.getText().toString();
							ten_fname = fathername.getText().toString();
							ten_age = tentage.getText().toString();
							ten_occup = occupation.getText().toString();
							ten_oname = office.getText().toString();
							ten_phn = tphone.getText().toString();
							ten_id = tentAadhar.getText().toString();
							ten_refername = trefername.getText().toString();
							ten_refernumber = trefernumber
									.getText().toString();
							// The city id is fixed to "1" instead of being read from tcity, so the
							// city check below never fails.
							ten_city = String.valueOf(1);
							// getAreaId maps the typed area name to an id. An empty result falls
							// back to the typed text, so the server then gets the name itself in
							// area_id.
							ten_area = db.getAreaId(tearea.getText().toString());
							
							if(ten_area.equalsIgnoreCase("")) {
								ten_area = tearea.getText().toString();
							}
							// Looks up the station id from the name the area watcher put into tps.
							ten_ps = db.getPsId(tps.getText().toString());
							ten_odetails = house.getText().toString();
							ten_tdetails = tentdetails.getText().toString();

							// Only the first failing check shows its toast, and nothing is sent.
							// For example, a missing father name stops here even if the phone
							// number is also wrong.
							if (ten_name.trim().equalsIgnoreCase("")) {
								Toast.makeText(getApplicationContext(),
										"Please enter the tenant name",
										Toast.LENGTH_LONG).show();
							} else if (ten_fname.trim()
									.equalsIgnoreCase("")) {
								Toast.makeText(getApplicationContext(),
										"Please enter the fathername",
										Toast.LENGTH_LONG).show();
							
							} else if (!isValidAadhar || ten_id.equalsIgnoreCase("")){
								Toast.makeText(getApplicationContext(),
										"Enter a Valid Aadhar No",
										Toast.LENGTH_LONG).show();
							}else if (ten_occup.trim().equalsIgnoreCase("")) {
								Toast.makeText(getApplicationContext(),
										"Please enter the occupation ",
										Toast.LENGTH_LONG).show();
							} else if ( ten_city.trim().equalsIgnoreCase("")) {
								Toast.makeText(getApplicationContext(),
										"Please enter the city",
										Toast.LENGTH_LONG).show();
							} else if (ten_age.trim().equalsIgnoreCase("")) {
								Toast.makeText(getApplicationContext(),
										"Please enter the age", Toast.LENGTH_LONG)
										.show();
							} else if (tearea.getText().toString()
									.equalsIgnoreCase("")) {
								Toast.makeText(getApplicationContext(),
										"Please enter the area", Toast.LENGTH_LONG)
										.show();
							} else if (tphone.getText().toString()
									.equalsIgnoreCase("")) {
								Toast.makeText(getApplicationContext(),
										"Please enter the Phone Number",
										Toast.LENGTH_LONG).show();
							} else if(!ten_phn.equalsIgnoreCase("") && ten_phn.length() != 10){
								Toast.makeText(getApplicationContext(), "Enter Valid Phone Number", Toast.LENGTH_SHORT).show();
								
							} else if (tenantmarstatus.getSelectedItem().toString()
									.equalsIgnoreCase("Select Marital status")) {
								Toast.makeText(getApplicationContext(),
										"Please select Marital status",
										Toast.LENGTH_LONG).show();
							}else {
								// Without a connection nothing is created and only a toast
								// appears, so the form stays editable.
								if(AppConstants.isIntenetConnectionthere(FormRegisterActivity.this)){
									dialog = new MyProgressDailog(FormRegisterActivity.this);
									// Argument positions must match the params indices in
									// TenantpostRequest1. ten_proof is never assigned in this
									// class, so position 7 carries null, and the task reads it
									// into proof without sending it.
									new  TenantpostRequest1().execute(ten_uname,ten_name,ten_fname,ten_age,ten_occup,
											ten_oname,ten_phn,ten_proof,ten_id,ten_refername,
											ten_refernumber,ten_city,ten_area,ten_ps,ten_odetails,ten_tdetails);	
								}else{
									Toast.makeText(getApplicationContext(), "Internet Not Connected", Toast.LENGTH_SHORT).show();
								}
								
							}
						}
					});
					// driver registration 
					drbtn.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
						
							dri_uname = AppConstants.username;
							dri_name = drname.getText().toString();
							dri_fname = drfathername.getText().toString();
							dri_age = drage.getText().toString();
							// Fixed city id, as in the tenant form.
							dri_city = String.valueOf(1);
							dri_area = db.getAreaId(drarea.getText().toString());
							
							// Same fallback: an empty id result sends the typed area text.
							if( dri_area.equalsIgnoreCase("")){
								dri_area = drarea.getText().toString();
							}
							
							dri_ps = db.getPsId(drpolice.getText().toString());
						
							dri_idnumber = driverAadhar.getText().toString();
							// While the licence field is hidden, dri_licece keeps whatever an
							// earlier submit left in it. DriverpostRequest1 does its own
							// visibility check before sending it.
							if(drlicenumber.getVisibility() == View.VISIBLE ){
								dri_licece = drlicenumber.getText().toString();
							}
							dri_details = drdetials.getText().toString();
					
							// The checks run in this order, and the first failure stops the
							// submit.
							if (dri_name.trim().equalsIgnoreCase("")) {
								Toast.makeText(getApplicationContext(),
										"Please enter the Service Personnel name",
										Toast.LENGTH_LONG).show();
							} else if (dri_fname.trim().equalsIgnoreCase("")) {
								Toast.makeText(getApplicationContext(),
										"Please enter the fathername",
										Toast.LENGTH_LONG).show();
							} else if (!isValidAadhar || dri_idnumber.equalsIgnoreCase("")){
								Toast.makeText(getApplicationContext(),
										"Enter a Valid Aadhar No",
										Toast.LENGTH_LONG).show();
							}else if (dri_city.trim()
									.equalsIgnoreCase("")) {
								Toast.makeText(getApplicationContext(),
										"Please enter the city",
										Toast.LENGTH_LONG).show();
							}else if (dri_age.trim()
									.equalsIgnoreCase("")) {
								Toast.makeText(getApplicationContext(),
										"Please enter the age",
										Toast.LENGTH_LONG).show();
							}
							else if (drarea.getText().toString().equalsIgnoreCase("")) {
								Toast.makeText(getApplicationContext(),
										"Please enter the area", Toast.LENGTH_LONG)
										.show();
							} else if (drdetials.getText().toString()
									.equalsIgnoreCase("")) {
								Toast.makeText(getApplicationContext(),
										"Please enter the details", Toast.LENGTH_LONG)
										.show();
							} else if (servicetype.getSelectedItem().toString().equalsIgnoreCase("Select service personnel type")) {
								Toast.makeText(getApplicationContext(),
										"Select a service personnel type",
										Toast.LENGTH_LONG).show();
							}
							 else {
								 if(AppConstants.isIntenetConnectionthere(FormRegisterActivity.this)){
									 dialog = new MyProgressDailog(FormRegisterActivity.this);
									 // Eleven positional arguments. The task ignores params[0] and
									 // reads dri_idproff into proof without sending it.
									 new DriverpostRequest1().execute(dri_uname,dri_name,dri_fname,dri_age,dri_city,
												dri_area,dri_ps,dri_idproff,dri_idnumber,dri_licece,dri_details);	
								 }
								 else{
									 Toast.makeText(getApplicationContext(), "Internet Not Connected", Toast.LENGTH_SHORT).show(); 
								 }
							}
						}
					});
					
					
					// Security Guard registration
					sesumbit.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							sg_uname = AppConstants.username;
							sg_name = srname.getText().toString();
							sg_fname = srfathername.getText().toString();
							// The age is stored in ser_age, the field the servant form does not
							// use, and is passed as the fourth argument.
							ser_age = srage.getText().toString();
							if(sragencyname.getVisibility() == View.VISIBLE ){
							sg_agename = sragencyname.getText().toString();
							sg_agnumber = sragencynumber.getText().toString();
							}
							// Fixed city id, as in the other forms.
							sg_city = String.valueOf(1);
							sg_area = db.getAreaId(srarea.getText().toString());
							
							if(sg_area.equalsIgnoreCase("")){
								sg_area = srarea.getText().toString();
							}
							
							sg_ps = db.getPsId(srpolice.getText().toString());
						
							sg_idnumber = securityAadhar.getText().toString();
							sg_details = srdetails.getText().toString();
							if (sg_name.trim().equalsIgnoreCase("")) {
								Toast.makeText(getApplicationContext(),
										"Please enter the Security Guard name",
										Toast.LENGTH_LONG).show();
							} else if (sg_fname.trim().equalsIgnoreCase("")) {
								Toast.makeText(getApplicationContext(),
										"Please enter the fathername",
										Toast.LENGTH_LONG).show();
							} else if (!isValidAadhar || sg_idnumber.equalsIgnoreCase("")){
								Toast.makeText(getApplicationContext(),
										"Enter a Valid Aadhar No",
										Toast.LENGTH_LONG).show();
							}else if (sg_city.trim()
									.equalsIgnoreCase("")) {
								Toast.makeText(getApplicationContext(),
										"Please enter the city",
										Toast.LENGTH_LONG).show();
							}else if (ser_age.trim()
									.equalsIgnoreCase("")) {
								Toast.makeText(getApplicationContext(),
										"Please enter the age",
										Toast.LENGTH_LONG).show();
							}
							else if (srarea.getText().toString().equalsIgnoreCase("")) {
								Toast.makeText(getApplicationContext(),
										"Please enter the area", Toast.LENGTH_LONG)
										.show();
							} else if (srdetails.getText().toString()
									.equalsIgnoreCase("")) {
								Toast.makeText(getApplicationContext(),
										"Please enter the details", Toast.LENGTH_LONG)
										.show();
							} else if (guardtype.getSelectedItem().toString().equalsIgnoreCase("Select security type")) {
								Toast.makeText(getApplicationContext(),
										"Select a security type",
										Toast.LENGTH_LONG).show();
							}
							 else {
								 if(AppConstants.isIntenetConnectionthere(FormRegisterActivity.this)){
									 dialog = new MyProgressDailog(FormRegisterActivity.this);
									 // Twelve positional arguments. The agency values are null if
									 // the agency fields were never visible during a submit.
									 new SecurityguardpostRequest1().execute(sg_uname,sg_name,sg_fname,ser_age,sg_agename,
												sg_agnumber,sg_city,sg_area,sg_ps,sg_idproff,sg_idnumber,sg_details);	
								 }
								 else{
									 Toast.makeText(getApplicationContext(), "Internet Not Connected", Toast.LENGTH_SHORT).show(); 
								 }
							}
						}
					});
					
				
					
					

					ssumbit.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {

							// Servent Reg.
							ser_uname = AppConstants.username;
							ser_sname = sename.getText().toString();
							ser_fname = sfathername.getText().toString();
							ser_sage = seage.getText().toString();
							ser_phno = sphoneno.getText().toString();
							ser_refername = srefername.getText().toString();
							ser_refernumber = srefnumber.getText().toString();
							ser_owdetails = sownerdetails.getText().toString();
							// Fixed city id; the servant form has no city input read here.
							ser_city = String.valueOf(1);
							ser_area = db.getAreaId(sarea.getText().toString());
							
							if(ser_area.equalsIgnoreCase("")){
								ser_area = sarea.getText().toString();
							}
							
							ser_ps = db.getPsId(sps.getText().toString());
						
							ser_idno = serAadhar.getText().toString();
							ser_sdetails = sedetails.getText().toString();
							// Sends the spinner label itself as servant_type, not an index or id.
							ser_type = serventtype.getSelectedItem().toString();

							// The servant form checks the type and the ID flag before the name,
							// unlike the other three forms. It also checks the ID field's
							// emptiness separately, further down.
							if(serventtype.getSelectedItem().toString()
									.equalsIgnoreCase("Select servant type")) {
								Toast.makeText(getApplicationContext(),
										"Select a Servant type", Toast.LENGTH_LONG)
										.show();
							}
						
							else if (!isValidAadhar){
								Toast.makeText(getApplicationContext(),
										"Enter a Valid Aadhar No",
										Toast.LENGTH_LONG).show();
							}
							
							else if (ser_sname.trim().equalsIgnoreCase("")) {
								Toast.makeText(getApplicationContext(),
										"Please enter the name", Toast.LENGTH_LONG).show();
							} else if (ser_sage.trim().equalsIgnoreCase("")) {
								Toast.makeText(getApplicationContext(),
										"Please enter the age", Toast.LENGTH_LONG).show();
							} else if (ser_phno.trim().equalsIgnoreCase("")) {
								Toast.makeText(getApplicationContext(),
										"Please enter the phoneno",
										Toast.LENGTH_LONG).show();
							} else if (ser_fname.trim().equalsIgnoreCase("")) {
								Toast.makeText(getApplicationContext(),
										"Please enter the Father name",
										Toast.LENGTH_LONG).show();
							} else if (ser_idno.trim().equalsIgnoreCase("")) {
								Toast.makeText(getApplicationContext(),
										"Please enter the Id No", Toast.LENGTH_LONG)
										.show();
							} else if (ser_sdetails.trim().equalsIgnoreCase("")) {
								Toast.makeText(getApplicationContext(),
										"Please enter the details", Toast.LENGTH_LONG)
										.show();
								
							}else if(!ser_phno.equalsIgnoreCase("") && ser_phno.length() != 10){
								Toast.makeText(getApplicationContext(), "Enter Valid Phone Number", Toast.LENGTH_SHORT).show();
							} else {
								if(AppConstants.isIntenetConnectionthere(FormRegisterActivity.this)){
									 dialog = new MyProgressDailog(FormRegisterActivity.this);
									 // Fifteen positional arguments, in the order
									 // ServentpostRequest1 reads params[0] to params[14].
									 new ServentpostRequest1().execute(ser_uname,ser_sname,ser_fname,ser_sage,ser_phno,ser_proof,ser_idno,ser_refername,ser_refernumber,ser_city,ser_area,ser_ps,ser_sdetails,ser_type,ser_owdetails);
										
								 }
								 else{
									 Toast.makeText(getApplicationContext(), "Internet Not Connected", Toast.LENGTH_SHORT).show(); 
								 }
							}
						}
					});

					// The registration spinner gets its adapter only after all other listeners are
					// attached.
					ArrayAdapter<CharSequence> registeradapter = ArrayAdapter
							.createFromResource(this, R.array.register,
									android.R.layout.simple_spinner_item);
					registeradapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					spin.setAdapter(registeradapter);

					// Right after setAdapter the first entry is selected, so this comparison
					// matches only if that entry's text is one of these literals. The listener
					// below sets the real visibility when it reports the selection.
					if (spin.getSelectedItem().toString().equals("Servant")) {
						servent.setVisibility(View.VISIBLE);
					} else {
						if (spin.getSelectedItem().toString().equals("Tenant")) {
							tenant.setVisibility(View.VISIBLE);
						} else {
							if (spin.getSelectedItem().toString().equals("Driver")) {
								driver.setVisibility(View.VISIBLE);
							} else {
								servent.setVisibility(View.GONE);
							}
						}
					}

					// Maps the selection to one visible form by comparing its text with register
					// entries: 0 hides all, 1 tenant, 2 servant, 3 driver, 4 security guard.
					spin.setOnItemSelectedListener(new OnItemSelectedListener() {

						@Override
						public void onItemSelected(AdapterView<?> parent, View arg1,
								int arg2, long arg3) {

							parent.getSelectedItemPosition();
							// Reloaded on each selection; the media handlers read this array to
							// pick the preview view.
							register = getResources().getStringArray(
									R.array.register);

							if (spin.getSelectedItem().toString()
									.equals(register[0])) {
								servent.setVisibility(View.GONE);
								tenant.setVisibility(View.GONE);
								driver.setVisibility(View.GONE);
								security.setVisibility(View.GONE);
							} else {
								if (spin.getSelectedItem().toString()
										.equals(register[2])) {
									servent.setVisibility(View.VISIBLE);
									tenant.setVisibility(View.GONE);
									driver.setVisibility(View.GONE);
									security.setVisibility(View.GONE);
								} else {
									if (spin.getSelectedItem().toString()
											.equals(register[1])) {
										tenant.setVisibility(View.VISIBLE);
										servent.setVisibility(View.GONE);
										driver.setVisibility(View.GONE);
										security.setVisibility(View.GONE);
									} else {
										if (spin.getSelectedItem().toString()
												.equals(register[3])) {
											driver.setVisibility(View.VISIBLE);
											tenant.setVisibility(View.GONE);
											servent.setVisibility(View.GONE);
											security.setVisibility(View.GONE);
										} else {
											
											if (spin.getSelectedItem().toString()
													.equals(register[4])) {
												security.setVisibility(View.VISIBLE);
												tenant.setVisibility(View.GONE);
												driver.setVisibility(View.GONE);
												servent.setVisibility(View.GONE);
											}
											
										}
									}
								}
							}
						}

					

						@Override
						public void onNothingSelected(AdapterView<?> arg0) {
							
						}
					});

	}
		
	@Override
	protected void onStart() {
	    super.onStart();
	    // Pairs with reportActivityStop in onStop so the analytics library can track this
	    // activity's visible time.
	    GoogleAnalytics.getInstance(this).reportActivityStart(this);
	}
	public void ShowConfirmationPopUp() {
		// The rules layout is inflated with the popup root as parent, which also attaches it to
		// that group.
		LayoutInflater inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
		final View mView = inflater.inflate(R.layout.rules, (ViewGroup) findViewById(R.id.popupmainLayout1));
		RelativeLayout mainLayout = (RelativeLayout) mView.findViewById(R.id.relativelayoutpopup1);
		mainLayout.setLayoutParams(new RelativeLayout.LayoutParams(
				AppConstants.DEVICE_DISPLAY_WIDTH-GetPixelsInDip(80),LayoutParams.WRAP_CONTENT));
		TextView view1 = (TextView) mView.findViewById(R.id.textEdit1);
		TextView savetext = (TextView) mView.findViewById(R.id.savetextView1);
		TextView viewtext = (TextView) mView.findViewById(R.id.viewtextView1);
		savetext.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The accept action only closes the popup and leaves the form usable.
				mPopupWindow.dismiss();

				
			}
		});
		viewtext.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
				// The other action closes the popup and leaves the screen.
				finish();
				
			}
		});
		// The popup is 60 dp narrower than the display, and focusable is true, so it takes touch
		// and key input while open.
		mPopupWindow = new PopupWindow(mView, AppConstants.DEVICE_DISPLAY_WIDTH-GetPixelsInDip(60), LayoutParams.WRAP_CONTENT, true);
		mPopupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
		// Showing is posted 100 ms later because a PopupWindow needs the activity's window token,
		// which is not ready during onCreate.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				mPopupWindow.showAtLocation(mView, Gravity.CENTER, 0, 0);
			}
		}, 100L);
	}


	/**
	 * Converts a dp count to pixels, rounding to the nearest whole
	 * pixel. For example, 80 dp at density 2.0 gives (int)(160 + 0.5) = 160 px.
	 */
	public int GetPixelsInDip(int dips) {
		DisplayMetrics mDisplayMetrics = getResources().getDisplayMetrics();
		// The + 0.5f rounds instead of truncating: 25 dp at density 1.5 is 37.5, which becomes 38
		// px.
		final int pixels = (int) (dips * mDisplayMetrics.density + 0.5f);

		return pixels;
	}

	
	@Override
    protected void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }
	private boolean hasCamera(){
		// FEATURE_CAMERA_ANY is true for a front, back or external camera.
		if(getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_CAMERA_ANY)){
			return true;
		}else{
			return false;
		}
	}

	  /**
	   * Handles the servant reply, a JSON object with "status" and "message". Success closes the
	   * screen. Anything else, unparsable JSON or no reply, dismisses the progress dialog and stays.
	   */
	  public void ResponceDetails(){
		  try {
			  JSONObject jsonObj = new JSONObject(serventResponce);
				// The toast uses the application context, so it still shows after finish closes
				// the activity.
				if(jsonObj.getString("status").equalsIgnoreCase("success")){
					finish();
					Toast.makeText(getApplicationContext(),jsonObj.getString("message"), Toast.LENGTH_LONG).show();
				}
				else{
					dialog.dismiss();
					Toast.makeText(getApplicationContext(), jsonObj.getString("message"), Toast.LENGTH_LONG).show();
				}
			} catch (Exception e) {
				// A null reply makes the JSONObject constructor throw, so network failures end up
				// here too.
				dialog.dismiss();
				Toast.makeText(getApplicationContext(), "Server Response error", Toast.LENGTH_LONG).show();
				e.printStackTrace();
			}
	  }
	  
	  /**
	   * Same handling for the tenant reply.
	   */
	  public void tentResponseDetails(){
		  
		  try{
			  // A null tentResponse throws here and takes the catch branch, like a malformed body.
			  JSONObject jsonObj =new JSONObject(tentResponse);
			  if(jsonObj.getString("status").equalsIgnoreCase("success")){
				  finish();
					Toast.makeText(getApplicationContext(),jsonObj.getString("message"), Toast.LENGTH_LONG).show();
			  }else{
				  dialog.dismiss();
					Toast.makeText(getApplicationContext(),jsonObj.getString("message"), Toast.LENGTH_LONG).show();
			  }
			  
		  }catch(Exception e){
			  dialog.dismiss();
			  Toast.makeText(getApplicationContext(), "Server response error", Toast.LENGTH_LONG).show();
			  e.printStackTrace();
		  }
		  
	  }
	  
	  /**
	   * Success closes the screen. A non-success status only shows the server message, and
	   * dialog.dismiss runs only in the catch branch.
	   */
	  public void driverResponseDetails(){
		  try{
			  JSONObject jsonObj =new JSONObject(driverResponce);
			  if(jsonObj.getString("status").equalsIgnoreCase("success")){
					finish();
					Toast.makeText(getApplicationContext(),jsonObj.getString("message"), Toast.LENGTH_LONG).show();
				  }else{
						Toast.makeText(getApplicationContext(),jsonObj.getString("message"), Toast.LENGTH_LONG).show();
				  }
				  
			  
		  }catch(Exception e ){
			  dialog.dismiss();
			  Toast.makeText(getApplicationContext(), "Server response error", Toast.LENGTH_LONG).show();
			  e.printStackTrace();
		  }
	  }
	  
	  /**
	   * Success closes the screen. A non-success status shows the message, and a parse failure
	   * shows a generic error; neither branch dismisses the dialog.
	   */
	  public void securityResponseDetails(){
		  try{
			  JSONObject jsonObj = new JSONObject(SecutityGuardResponce);
			  if(jsonObj.getString("status").equalsIgnoreCase("success")){
					finish();
					Toast.makeText(getApplicationContext(),jsonObj.getString("message"), Toast.LENGTH_LONG).show();
				  }else{
						Toast.makeText(getApplicationContext(),jsonObj.getString("message"), Toast.LENGTH_LONG).show();
				  }
		  }catch(Exception e ){
			  Toast.makeText(getApplicationContext(), "Server response error", Toast.LENGTH_LONG).show();
			  e.printStackTrace();
		  }
		 
	  }
	 
	
	  /**
	   * Turns the ID check reply into the isValidAadhar flag. For example, {"status":"success"}
	   * sets it true and {"status":"failed"} sets it false.
	   */
	  private void AadharResponceDetails(){
		  
		  try{
			  // A null body means the request threw, so the number counts as invalid.
			  if(AadharResponse!=null){
				  Log.d("jsonresp",AadharResponse);
				  JSONObject obj = new JSONObject(AadharResponse);
				  if(obj.getString("status").equalsIgnoreCase("success")){
					  isValidAadhar = true;
				  }else if(obj.getString("status").equalsIgnoreCase("failed")){
					  isValidAadhar =false;
				  }
			  }else{
				  isValidAadhar =false;
			  }
		  }catch(Exception e){
			  e.printStackTrace();
			  isValidAadhar =false;
		  }
		 
	  }
	 


	  /**
	   * Sends the servant form in doInBackground on a worker thread. onPostExecute runs on the UI
	   * thread, stores the reply and hands it to ResponceDetails.
	   */
	  private class ServentpostRequest1 extends AsyncTask<String, String, String> {
	
		@Override
		protected void onPostExecute(String result) {
			serventResponce = result;
			ResponceDetails();
		}
	
		@Override
		protected String doInBackground(String... params) {
			// AsyncTask has no setProgress method, so this calls the enclosing activity's
			// setProgress.
			setProgress(0);
			// Reset first, so any failure below returns null instead of an earlier reply.
			serventResponce = null;
			InputStream in = null;
			
			// isVideo picks the media source: the video is streamed from its file, while the photo
			// is encoded into memory.
			if(isVideo){
				try {
					in = new FileInputStream(new File(videoPath));
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}
			else{
				if(camImage != null){
					Bitmap bitmap = camImage;
					ByteArrayOutputStream stream = new ByteArrayOutputStream();
					// PNG is lossless, so the quality value 100 has no effect. The whole image is
					// held as a byte array before it is sent.
					bitmap.compress(Bitmap.CompressFormat.PNG, 100 , stream);
					in = new ByteArrayInputStream(stream.toByteArray());
				}
			}
			// These indices must line up with the argument order in the servant submit handler.
			String username = params[0];
			String sname = params[1];
			String fname = params[2];
			String sage = params[3];
			String phone_no = params[4];
			String proof = params[5];
			String Id_proof_no = params[6];
			String Ref_name = params[7];
			String Ref_no = params[8];
			String city = params[9];
			String area = params[10];
			String ps = params[11];
			String sdetails = params[12];
			String servant_type = params[13];
			String owner_detail = params[14];

			DefaultHttpClient httpclient = new DefaultHttpClient();
			
			try {
				HttpPost httppost = new HttpPost(AppConstants.URL_norvobex1+"servant_registration.php");
				MultipartEntity reqEntity = new MultipartEntity();
				
				// The user id comes from AppConstants.user_id; username and proof are read from
				// params but never added.
				reqEntity.addPart("user_id",AppConstants.user_id);
				reqEntity.addPart("sname",sname);
				reqEntity.addPart("fname",fname);
				reqEntity.addPart("sage",sage);
				reqEntity.addPart("phone_no",phone_no);
				reqEntity.addPart("Id_proof_no",Id_proof_no);
				reqEntity.addPart("Ref_name",Ref_name);
				reqEntity.addPart("Ref_no",Ref_no);
				reqEntity.addPart("city_id",city);
				reqEntity.addPart("area_id",area);
				reqEntity.addPart("ps_id",ps);
				reqEntity.addPart("sdetails",sdetails);
				reqEntity.addPart("servant_type",servant_type);
				reqEntity.addPart("owner_detail",owner_detail);
				
				// Both media cases use the part name "uploadedimage". The file name is the current
				// time in milliseconds plus .mp4 or .jpg.
				if(isVideo){
					try {
						reqEntity.addPart("uploadedimage",System.currentTimeMillis() +".mp4",in);
					} catch (Exception ex) {
					Toast.makeText(getApplicationContext(), "Video File too large to upload", Toast.LENGTH_SHORT).show();
					}
				}
				
				else{
					// With no photo and no video, the request carries text fields only.
					if(camImage != null){
						reqEntity.addPart("uploadedimage",System.currentTimeMillis() +".jpg",in);
				}
			}
				

				httppost.setEntity(reqEntity);
				HttpResponse response = null;
				try {
					// A network failure leaves response null. The task then returns null, and
					// ResponceDetails shows the error.
					response = httpclient.execute(httppost);
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

				// The body is joined line by line without separators. That drops newlines, which
				// JSON parsing accepts between tokens.
				if (response != null) {
					InputStream is = response.getEntity().getContent();
					BufferedReader reader = new BufferedReader(
							new InputStreamReader(is));
					StringBuilder sb = new StringBuilder();

					try {
						String line = null;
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
					// Set only after the whole body is read; a failure before this point leaves
					// the field null.
					serventResponce = sb.toString();

					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				// Closes the media stream whether or not the request succeeded.
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				return serventResponce;
			}

			@Override
			protected void onProgressUpdate(String... values) {
				super.onProgressUpdate(values);
	
			}
		}
	
	  
	  
	 /**
	  * Same flow as the servant task, posting the tenant fields to the tenant endpoint; the reply
	  * goes to tentResponseDetails.
	  */
	 private class TenantpostRequest1 extends AsyncTask<String, String, String> {

			@Override
			protected void onPostExecute(String result) {
				tentResponse = result;
				
				tentResponseDetails();
			}

			@Override
			protected String doInBackground(String... params) {
				// This is the activity's setProgress, as in the servant task.
				setProgress(0);
				tentResponse = null;
				InputStream in = null;
				
				// The media choice and encoding match the servant task.
				if(isVideo){
					try {
						in = new FileInputStream(new File(videoPath));
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
				}
				else{
					if(camImage != null){
						Bitmap bitmap = camImage;
						ByteArrayOutputStream stream = new ByteArrayOutputStream();
						bitmap.compress(Bitmap.CompressFormat.PNG, 100 , stream);
						in = new ByteArrayInputStream(stream.toByteArray());
					}
				}
				// These indices must match the sixteen arguments in the tenant submit handler.
				String username = params[0];
				String name = params[1];
				String fname = params[2];
				String tage = params[3];
				String occup = params[4];
				String oname = params[5];
				String phn = params[6];
				String proof = params[7];
				String Id_proof_no = params[8];
				String Ref_name = params[9];
				String Ref_no = params[10];
				String city = params[11];
				String area = params[12];
				String ps = params[13];
				String odetails = params[14];
				String tdetails = params[15];

				DefaultHttpClient httpclient = new DefaultHttpClient();
				
			
				try {
					HttpPost httppost = new HttpPost(AppConstants.URL_norvobex1+"tenant_registration.php");
					MultipartEntity reqEntity = new MultipartEntity();
					
					reqEntity.addPart("user_id",AppConstants.user_id);
					reqEntity.addPart("name",name);
					reqEntity.addPart("Father_name",fname);
					reqEntity.addPart("tage",tage);
					reqEntity.addPart("occup",occup);
					reqEntity.addPart("oname",oname);
					reqEntity.addPart("phn",phn);
					reqEntity.addPart("Id_proof_no",Id_proof_no);
					reqEntity.addPart("Ref_name",Ref_name);
					// Marital status is read straight from the spinner here instead of being
					// passed in params, so its value at send time is what goes out.
					reqEntity.addPart("marital_status",tenantmarstatus.getSelectedItem().toString());
					reqEntity.addPart("Ref_no",Ref_no);
					reqEntity.addPart("city_id",city);
					reqEntity.addPart("area_id",area);
					reqEntity.addPart("ps_id",ps);
					reqEntity.addPart("odetails",odetails);
					reqEntity.addPart("tdetails",tdetails);


					if(isVideo){
						try {
							reqEntity.addPart("uploadedimage",System.currentTimeMillis() +".mp4",in);
						} catch (Exception ex) {
							Toast.makeText(getApplicationContext(), "Video File too large to upload", Toast.LENGTH_SHORT).show();
							dialog.dismiss();
						}
						
					}
					else{
						if(camImage != null){
							reqEntity.addPart("uploadedimage",System.currentTimeMillis() +".jpg",in);
					    }
				     }
					

					httppost.setEntity(reqEntity);
					HttpResponse response = null;
					try {
						response = httpclient.execute(httppost);
					} catch (ClientProtocolException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}

					// Reads the body the same way as the servant task, without line separators.
					if (response != null) {
						InputStream is = response.getEntity().getContent();
						BufferedReader reader = new BufferedReader(
								new InputStreamReader(is));
						StringBuilder tb = new StringBuilder();

						try {
							String line = null;
							while ((line = reader.readLine()) != null) {
								tb.append(line);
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
						tentResponse = tb.toString();

						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					if (in != null) {
						try {
							in.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					// Null when the request or the read failed, which tentResponseDetails reports
					// as a server error.
					return tentResponse;
				}

				@Override
				protected void onProgressUpdate(String... values) {
					super.onProgressUpdate(values);
				}
	}
	  

	  
	  
	/**
	 * Same flow for service personnel, posting to the service personnel endpoint; the reply goes
	 * to driverResponseDetails.
	 */
	private class DriverpostRequest1 extends AsyncTask<String, String, String> {

	@Override
	protected void onPostExecute(String result) {
		driverResponce = result;
		
		driverResponseDetails();
	}

	@Override
	protected String doInBackground(String... params) {
		setProgress(0);
		driverResponce = null;
		InputStream in = null;
		
		if(isVideo){
			try {
				in = new FileInputStream(new File(videoPath));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
		else{
			if(camImage != null){
				Bitmap bitmap = camImage;
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.PNG, 100 , stream);
				in = new ByteArrayInputStream(stream.toByteArray());
			}
		}
		
		// Reading starts at params[1]; the username in params[0] is not used.
		String dname = params[1];
		String fname = params[2];
		String dage = params[3];
		String city = params[4];
		String area = params[5];
		String ps = params[6];
		String proof = params[7];
		String Id_proof_no = params[8];
		String driver_licence_no = params[9];
		String ddetails = params[10];

		DefaultHttpClient httpclient = new DefaultHttpClient();
		
		
		try {
			HttpPost httppost = new HttpPost(AppConstants.URL_norvobex1+"service_personnel_registration.php");
			MultipartEntity reqEntity = new MultipartEntity();
			
			
			reqEntity.addPart("user_id", AppConstants.user_id);
			reqEntity.addPart("dname",dname);
			reqEntity.addPart("fname",fname);
			reqEntity.addPart("dage",dage);
			reqEntity.addPart("city_id",city);
			reqEntity.addPart("area_id",area);
			reqEntity.addPart("ps_id",ps);
			reqEntity.addPart("Id_proof_no",Id_proof_no);
			// The licence part is sent only while the licence field is visible, which means the
			// "Driver" type is selected at send time.
			if(drlicenumber.getVisibility() == View.VISIBLE){
			reqEntity.addPart("driver_licence_no",driver_licence_no);
			}
			reqEntity.addPart("ddetails",ddetails);

			if(isVideo){
				try {
					reqEntity.addPart("uploadedimage",System.currentTimeMillis() +".mp4",in);
				} catch (Exception ex) {
				Toast.makeText(getApplicationContext(), "Video File too large to upload", Toast.LENGTH_SHORT).show();
				dialog.dismiss();
				}
			}
			
			else{
				if(camImage != null){
					reqEntity.addPart("uploadedimage",System.currentTimeMillis() +".jpg",in);
				}
			}
			
			

			httppost.setEntity(reqEntity);
			HttpResponse response = null;
			try {
				response = httpclient.execute(httppost);
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			if (response != null) {
				InputStream is = response.getEntity().getContent();
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(is));
				StringBuilder sb = new StringBuilder();

				try {
					String line = null;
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
				// Set only after a complete read; otherwise the field stays null.
				driverResponce = sb.toString();

				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			return driverResponce;
		}

		@Override
		protected void onProgressUpdate(String... values) {
			super.onProgressUpdate(values);
		}
		}
	
	/**
	 * Same flow for security guards, posting to the security services endpoint; the reply goes to
	 * securityResponseDetails.
	 */
	private class SecurityguardpostRequest1 extends AsyncTask<String, String, String> {

	@Override
	protected void onPostExecute(String result) {
		SecutityGuardResponce = result;
		
		securityResponseDetails();
	}

	@Override
	protected String doInBackground(String... params) {
		setProgress(0);
		SecutityGuardResponce = null;
		InputStream in = null;
		
		if(isVideo){
			try {
				in = new FileInputStream(new File(videoPath));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
		else{
			if(camImage != null){
				Bitmap bitmap = camImage;
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.PNG, 100 , stream);
				in = new ByteArrayInputStream(stream.toByteArray());
			}
		}
		
		// These indices must match the twelve arguments in the security submit handler.
		String username = params[0];
		String sgname = params[1];
		String fname = params[2];
		String sgage = params[3];
		String agency_name = params[4];
		String agencyno = params[5];
		String city = params[6];
		String area = params[7];
		String ps = params[8];
		String proof = params[9];
		String Id_proof_no = params[10];
		String sgdetails = params[11];

		DefaultHttpClient httpclient = new DefaultHttpClient();
		
		try {
			HttpPost httppost = new HttpPost(AppConstants.URL_norvobex1+"security_services_registration.php");
			MultipartEntity reqEntity = new MultipartEntity();
			
			
			reqEntity.addPart("user_id", AppConstants.user_id);
			reqEntity.addPart("sgname",sgname);
			reqEntity.addPart("fname",fname);
			reqEntity.addPart("sgage",sgage);
			// The agency parts are sent only while the agency fields are visible, which means the
			// "Security Guards" type is selected.
			if(sragencyname.getVisibility() == View.VISIBLE){
			reqEntity.addPart("agency_name",agency_name);
			reqEntity.addPart("agencyno",agencyno);
			}
			reqEntity.addPart("city_id",city);
			reqEntity.addPart("area_id",area);
			reqEntity.addPart("ps_id",ps);
			reqEntity.addPart("Id_proof_no",Id_proof_no);
			reqEntity.addPart("sgdetails",sgdetails);

			if(isVideo){
				try {
					reqEntity.addPart("uploadedimage",System.currentTimeMillis() +".mp4",in);
				} catch (Exception ex) {
				Toast.makeText(getApplicationContext(), "Video File too large to upload", Toast.LENGTH_SHORT).show();
				dialog.dismiss();
				}
			}
			
			else{
				if(camImage != null){
					reqEntity.addPart("uploadedimage",System.currentTimeMillis() +".jpg",in);
				}
			}
			
			

			httppost.setEntity(reqEntity);
			HttpResponse response = null;
			try {
				response = httpclient.execute(httppost);
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			if (response != null) {
				InputStream is = response.getEntity().getContent();
				BufferedReader reader = new BufferedReader(new InputStreamReader(is));
				StringBuilder gb = new StringBuilder();

				try {
					String line = null;
					while ((line = reader.readLine()) != null) {
						gb.append(line);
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
				SecutityGuardResponce = gb.toString();

				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// Null on any failure, which makes securityResponseDetails show its generic error.
			return SecutityGuardResponce;
		}

		@Override
		protected void onProgressUpdate(String... values) {
			super.onProgressUpdate(values);
		}
		}
	
	
	/**
	 * Decodes the gallery image at imagePath, downsampled to the current form's preview size. It
	 * then shows the result, hides that form's video and stores the bitmap in camImage for upload.
	 */
	private void setPic2() {
		// Get the dimensions of the View
		int targetW = 0;
		int targetH = 0;
		 
		// The register index decides which preview supplies the target size. A placeholder
		// selection leaves both sizes at 0.
		if(spin.getSelectedItem().toString().equalsIgnoreCase(register[1])){
			 targetW = tentimage.getWidth();
			 targetH = tentimage.getHeight();
		}else
		if(spin.getSelectedItem().toString().equalsIgnoreCase(register[2])){
			targetW = serimage.getWidth();
			 targetH = serimage.getHeight();
		}else
		if(spin.getSelectedItem().toString().equalsIgnoreCase(register[3])){
			targetW = drimage.getWidth();
			targetH = drimage.getHeight();
		}else
		if(spin.getSelectedItem().toString().equalsIgnoreCase(register[4])){
			targetW = srimage.getWidth();
			targetH = srimage.getHeight();
		}

		// A view that has not been laid out, or is hidden, reports 0. The fallback then uses 320 ×
		// 200 dp as the target.
		if( targetH == 0 || targetW == 0){
			 targetH = AppConstants.GetPixelsInDip(200,this);
			 targetW = AppConstants.GetPixelsInDip(320,this);
		}
		// Get the dimensions of the bitmap
		BitmapFactory.Options bmOptions = new BitmapFactory.Options();
		// With inJustDecodeBounds set, only the width and height are read and no pixels are
		// allocated.
		bmOptions.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imagePath, bmOptions);
		int photoW = bmOptions.outWidth;
		int photoH = bmOptions.outHeight;

		// Determine how much to scale down the image
		int scaleFactor = Math.min(photoW / targetW, photoH / targetH);

		// Decode the image file into a Bitmap sized to fill the view
		bmOptions.inJustDecodeBounds = false;
		// Example: a 3264×2448 photo and a 640×400 target give min(5, 6) = 5. The decoder rounds
		// this down to a power of two, so it decodes at 1/4 size. A factor of 0 is treated as 1.
		bmOptions.inSampleSize = scaleFactor;
		bmOptions.inPurgeable = true;
		bitmap = BitmapFactory.decodeFile(imagePath, bmOptions);
		// An identity matrix over the full size may return the source bitmap itself. The recycle
		// below runs only when a separate copy was made, so the shown bitmap is never recycled.
		Matrix mtx = new Matrix();
		Bitmap rotatedBMP = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),bitmap.getHeight(), mtx, true);
		if(rotatedBMP != bitmap){
			bitmap.recycle();
		}
		// The chosen bitmap is shown in the same form whose size was used above.
		if(spin.getSelectedItem().toString().equalsIgnoreCase(register[1])){
			 tentimage.setVisibility(View.VISIBLE);
			 tentvideo.setVisibility(View.GONE);
			 tentimage.setImageBitmap(rotatedBMP);
		}else
		if(spin.getSelectedItem().toString().equalsIgnoreCase(register[2])){
			serimage.setVisibility(View.VISIBLE);
			servideo.setVisibility(View.GONE);
			serimage.setImageBitmap(rotatedBMP);;
		}else
		if(spin.getSelectedItem().toString().equalsIgnoreCase(register[3])){
			drimage.setVisibility(View.VISIBLE);
			drivideo.setVisibility(View.GONE);
			drimage.setImageBitmap(rotatedBMP);
		}else
		if(spin.getSelectedItem().toString().equalsIgnoreCase(register[4])){
			srimage.setVisibility(View.VISIBLE);
			secvideo.setVisibility(View.GONE);
			srimage.setImageBitmap(rotatedBMP);
		}
		
		try {
			// Replaces the bitmap any earlier photo left, so the next upload sends this one.
			camImage = rotatedBMP;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	 /**
	  * Posts the 12-character number as the form field "num" to the check endpoint. onPostExecute
	  * ignores its argument and reads the AadharResponse field through AadharResponceDetails.
	  */
	 private class AadharUser extends AsyncTask<String, String, String> {
			@Override
			protected void onPreExecute(){
				super.onPreExecute();
			}
			@Override
			protected void onPostExecute(String result) {
				 AadharResponceDetails();
			}

			@Override
			protected String doInBackground(String... params) {
				// Reset first, so a failed request leaves null, and the flag logic then marks the
				// number invalid.
				AadharResponse = null;
				HttpClient httpClient = new DefaultHttpClient();
				HttpPost httpPost = new HttpPost(AppConstants.URL_CGG+"aadharcheck.php");
				List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
				nameValuePair.add(new BasicNameValuePair("num",params[0]));
				try {
					httpPost.setEntity(new UrlEncodedFormEntity(nameValuePair));
					// A reply is read regardless of its HTTP status code; only the JSON status
					// decides validity.
					HttpResponse response = httpClient.execute(httpPost);
					InputStream inputStream = response.getEntity().getContent();
					InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
					BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
					StringBuilder stringBuilder = new StringBuilder();
					String bufferedStrChunk = null;
					while((bufferedStrChunk = bufferedReader.readLine()) != null){
						stringBuilder.append(bufferedStrChunk);
					}
					AadharResponse = stringBuilder.toString();

					return stringBuilder.toString();
				} catch (ClientProtocolException cpe) {
					cpe.printStackTrace();
				} catch (IOException ioe) {
					ioe.printStackTrace();
				}

				// Reached only after a ClientProtocolException or IOException, and returns null.
				return AadharResponse;
			}
		}
	
	/**
	 * Sets isVideo from a file extension. The match is case-sensitive, so "MP4" or "PNG" match no
	 * case and leave isVideo unchanged. The gallery handler sets isVideo false first, so such
	 * files are treated as images.
	 */
	public void setSelectionType(String extension) {
		switch (extension) {
			case "jpeg" : 
			case "jpg"  : 
			case "JPG"	: 
			case "png" 	: 
			case "gif"  : isVideo=false; break;
			
			case "mp4" : 
			case "mp3" :
			case "ogg" : 
			case "wmf" : 
			case "avi" : 
			case "mov" : 
			case "3gp" : 
			case "flv" : isVideo=true; break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Gallery results need non-null data because the picked item's URI comes from it.
		if (requestCode == 1 && resultCode == RESULT_OK && null != data) {
			// Cleared before the extension check, so an unlisted extension is handled as an image.
			isVideo = false;
		    Uri selectedImage = data.getData();
		    // The MediaStore DATA column holds the file path, which is used both for upload and
		    // for decoding the preview.
		    String[] filePathColumn = { MediaStore.Images.Media.DATA };
		    Cursor cursor = getContentResolver().query(selectedImage,filePathColumn, null, null, null);
		    cursor.moveToFirst();
		    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
		    String picturePath = cursor.getString(columnIndex);
		    imagePath = cursor.getString(columnIndex);
		    // Takes the text after the last dot: "/a/b/clip.mp4" gives "mp4". A path without a dot
		    // gives the whole path, because lastIndexOf returns −1.
		    String ext= picturePath.substring(picturePath.lastIndexOf(".") + 1);
		    setSelectionType(ext);
		    if(isVideo){
		    	// The upload streams from this file path, while the preview below plays from the
		    	// content URI.
		    	videoPath = imagePath;
		    	 // Each form's VideoView gets a controller anchored to it and starts playing once
		    	 // the player is prepared.
		    	 MediaController mediacontroller=new MediaController(this);
			    	
			    	if(spin.getSelectedItem().toString().equalsIgnoreCase(register[1])){
			 			 tentvideo.setVisibility(View.VISIBLE);
			 			 tentimage.setVisibility(View.GONE);
			    	
			    	mediacontroller.setAnchorView(tentvideo);
			    	tentvideo.setMediaController(mediacontroller);
			    	tentvideo.setVideoURI(selectedImage);
					tentvideo.requestFocus();
						
					tentvideo.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

					@Override
					public void onPrepared(MediaPlayer mp) {
					      tentvideo.start();
					    	}
					});
			    	}
			    	else{
						if(spin.getSelectedItem().toString().equalsIgnoreCase(register[2])){
			 			 servideo.setVisibility(View.VISIBLE);
			 			serimage.setVisibility(View.GONE);
						mediacontroller.setAnchorView(servideo);
						servideo.setMediaController(mediacontroller);
						servideo.setVideoURI(selectedImage);
						servideo.requestFocus();
				    	servideo.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				    	 
									public void onPrepared(MediaPlayer mp) {
										servideo.start();
									    	}
								});			 
			    	}
						else{
							if(spin.getSelectedItem().toString().equalsIgnoreCase(register[3])){
				 			 drivideo.setVisibility(View.VISIBLE);
				 			 drimage.setVisibility(View.GONE);
							mediacontroller.setAnchorView(drivideo);
							drivideo.setMediaController(mediacontroller);
							drivideo.setVideoURI(selectedImage);
							drivideo.requestFocus();
					    	drivideo.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
					    	 
										public void onPrepared(MediaPlayer mp) {
											drivideo.start();
										    	}
									});
				    }
							else
							{
								if(spin.getSelectedItem().toString().equalsIgnoreCase(register[4])){
					 			 secvideo.setVisibility(View.VISIBLE);
					 			srimage.setVisibility(View.GONE);
								mediacontroller.setAnchorView(secvideo);
								secvideo.setMediaController(mediacontroller);
								secvideo.setVideoURI(selectedImage);
								secvideo.requestFocus();
						    	secvideo.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
						    	 
											public void onPrepared(MediaPlayer mp) {
												secvideo.start();
											    	}
										});
					    }
								
								
							
							
								}
				    }
		    }
	     	}else{
	    		// An image decodes from imagePath through setPic2.
	    		setPic2();
	    	}
			
		    // The cursor is closed after both the video and the image paths.
		    cursor.close();
		}else if (requestCode == REQUEST_TAKE_PHOTO && resultCode == RESULT_OK){
			isVideo= false;
			setPic();
		} else if (requestCode  == VIDEO_CAPTURE) {
		    if (resultCode == RESULT_OK) {
		         isVideo =true;
		         // The capture result carries the recording's content URI. Its DATA column gives
		         // the file path that the upload streams.
		         path = data.getData();
		         String[] filePathColumn = {MediaStore.Video.Media.DATA};
			    Cursor cursor = getContentResolver().query(path,filePathColumn, null, null, null);
			    cursor.moveToFirst();
			    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
			    videoPath = cursor.getString(columnIndex);
			    cursor.close();
			    
			    // Preview setup matches the gallery video case but plays from the capture URI.
			    MediaController mediacontroller=new MediaController(this);
		    	
		    	if(spin.getSelectedItem().toString().equalsIgnoreCase(register[1])){
		 			 tentvideo.setVisibility(View.VISIBLE);
		 			 tentimage.setVisibility(View.GONE);
		    	
		    	mediacontroller.setAnchorView(tentvideo);
		    	tentvideo.setMediaController(mediacontroller);
		    	tentvideo.setVideoURI(path);
				tentvideo.requestFocus();
					
				tentvideo.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

				@Override
				public void onPrepared(MediaPlayer mp) {
				      tentvideo.start();
				    	}
				});
		    	}
		    	else{
					if(spin.getSelectedItem().toString().equalsIgnoreCase(register[2])){
		 			 servideo.setVisibility(View.VISIBLE);
		 			 serimage.setVisibility(View.GONE);
					mediacontroller.setAnchorView(servideo);
					servideo.setMediaController(mediacontroller);
					servideo.setVideoURI(path);
					servideo.requestFocus();
			    	servideo.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			    	 
								public void onPrepared(MediaPlayer mp) {
									servideo.start();
								    	}
							});			 
		    	 }
					else{
						if(spin.getSelectedItem().toString().equalsIgnoreCase(register[3])){
			 			 drivideo.setVisibility(View.VISIBLE);
			 			 drimage.setVisibility(View.GONE);
						mediacontroller.setAnchorView(drivideo);
						drivideo.setMediaController(mediacontroller);
						drivideo.setVideoURI(path);
						drivideo.requestFocus();
				    	drivideo.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				    	 
									public void onPrepared(MediaPlayer mp) {
										drivideo.start();
									    	}
								});
			    }
						else
						{
							if(spin.getSelectedItem().toString().equalsIgnoreCase(register[4])){
				 			 secvideo.setVisibility(View.VISIBLE);
				 			 srimage.setVisibility(View.GONE);
							mediacontroller.setAnchorView(secvideo);
							secvideo.setMediaController(mediacontroller);
							secvideo.setVideoURI(path);
							secvideo.requestFocus();
					    	secvideo.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
					    	 
										public void onPrepared(MediaPlayer mp) {
											secvideo.start();
										    	}
									});
				    }
							
							
						
						
							}
			    }
		 }
		        } 
		        else if (resultCode == RESULT_CANCELED) {
		            // The previous media selection and isVideo stay as they were when recording is
		            // cancelled.
		            Toast.makeText(this, "Video recording cancelled.",
		                    Toast.LENGTH_LONG).show();
		        } else {
		            Toast.makeText(this, "Failed to record video",
		                    Toast.LENGTH_LONG).show();
		        }
		
		}
	}
	
	/**
	 * Starts the camera only if some app can handle the capture intent and the output file path
	 * could be built. Otherwise nothing happens and the user gets no message.
	 */
	private void dispatchTakePictureIntent(){
		Intent takePictureIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
			File photoFile = null;
			try {
				photoFile = createImageFile();
			} catch (IOException ex) {

			}
			if (photoFile != null) {
				// The camera app writes the full-size image to this file instead of returning a
				// thumbnail in the result data.
				takePictureIntent.putExtra(
						MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(photoFile));
				startActivityForResult(takePictureIntent,
						REQUEST_TAKE_PHOTO);
			}
		}
	}
	/**
	 * Builds a path of the form picupload/JPEG_<yyyyMMdd_HHmmss>_.jpg under external storage and
	 * records it in both imagePath and mCurrentPhotoPath. The File objects only name the path; no
	 * file is created here.
	 */
	private File createImageFile() throws IOException {
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
				.format(new Date());
		
		String imageFileName = "JPEG_" + timeStamp + "_";
		String storageDir = Environment.getExternalStorageDirectory() + "/picupload";
	    File dir = new File(storageDir);
	    // mkdir creates only this last directory and returns false if the parent is missing.
	    if (!dir.exists())
	        dir.mkdir();
		// image and image0 point to the same path; one is returned and the other supplies
		// mCurrentPhotoPath.
		File image = new File(storageDir+"/"+imageFileName+".jpg");
		
		imagePath = storageDir+"/"+imageFileName+".jpg";
		File image0 = new File(storageDir+"/"+imageFileName+".jpg");
		
		
		mCurrentPhotoPath = image0.getAbsolutePath();
		return image;

	}
	
	
	
	/**
	 * Decodes the camera file at mCurrentPhotoPath into the current form's preview and stores the
	 * bitmap in camImage. The target sizing matches setPic2, but the sample size is doubled.
	 */
	private void setPic() {
		// Get the dimensions of the View
		int targetW = 0;
		int targetH = 0;
		 
		if(spin.getSelectedItem().toString().equalsIgnoreCase(register[1])){
			 targetW = tentimage.getWidth();
			 targetH = tentimage.getHeight();
		}else
		if(spin.getSelectedItem().toString().equalsIgnoreCase(register[2])){
			targetW = serimage.getWidth();
			 targetH = serimage.getHeight();
		}else
		if(spin.getSelectedItem().toString().equalsIgnoreCase(register[3])){
			targetW = drimage.getWidth();
			targetH = drimage.getHeight();
		}
		else
		if(spin.getSelectedItem().toString().equalsIgnoreCase(register[4])){
			targetW = srimage.getWidth();
			targetH = srimage.getHeight();
		}
		
		

		// Same fallback target of 320 × 200 dp when the preview has no size yet.
		if( targetH == 0 || targetW == 0){
			 targetH = AppConstants.GetPixelsInDip(200,this);
			 targetW = AppConstants.GetPixelsInDip(320,this);
		}
		// Get the dimensions of the bitmap
		BitmapFactory.Options bmOptions = new BitmapFactory.Options();
		bmOptions.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(mCurrentPhotoPath, bmOptions);
		int photoW = bmOptions.outWidth;
		int photoH = bmOptions.outHeight;

		// Determine how much to scale down the image
		int scaleFactor = Math.min(photoW / targetW, photoH / targetH);

		// Decode the image file into a Bitmap sized to fill the view
		bmOptions.inJustDecodeBounds = false;
		// The left shift doubles the factor. For a 4000×3000 photo and a 640×400 target, min(6, 7)
		// = 6 becomes 12, and the decoder rounds that down to 8. A factor of 0 stays 0 and decodes
		// at full size.
		bmOptions.inSampleSize = scaleFactor<<1;
		bmOptions.inPurgeable = true;

		Bitmap bitmap = BitmapFactory.decodeFile(mCurrentPhotoPath, bmOptions);
		Matrix mtx = new Matrix();
		// As in setPic2, createBitmap with an identity matrix may hand back the same bitmap, so
		// the recycle is skipped in that case.
		Bitmap rotatedBMP = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),bitmap.getHeight(), mtx, true);
		if(rotatedBMP != bitmap){
			bitmap.recycle();
		}
		if(spin.getSelectedItem().toString().equalsIgnoreCase(register[1])){
			 tentimage.setVisibility(View.VISIBLE);
			 tentvideo.setVisibility(View.GONE);
			 tentimage.setImageBitmap(rotatedBMP);
		}else
		if(spin.getSelectedItem().toString().equalsIgnoreCase(register[2])){
			serimage.setVisibility(View.VISIBLE);
			servideo.setVisibility(View.GONE);
			serimage.setImageBitmap(rotatedBMP);;
		}else
		if(spin.getSelectedItem().toString().equalsIgnoreCase(register[3])){
			drimage.setVisibility(View.VISIBLE);
			drivideo.setVisibility(View.GONE);
			drimage.setImageBitmap(rotatedBMP);
		}else
		if(spin.getSelectedItem().toString().equalsIgnoreCase(register[4])){
			srimage.setVisibility(View.VISIBLE);
			secvideo.setVisibility(View.GONE);
			srimage.setImageBitmap(rotatedBMP);
		}
		
		
		try {
			// The scaled camera image replaces the previous one, and the next submit sends it as
			// long as isVideo stays false.
			camImage = rotatedBMP;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

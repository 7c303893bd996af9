/*
 * Lets the user pick a search type (vehicle, chassis or engine number), enter a number and look up
 * a matching record on the server. The submit button checks for input and for a connection, then
 * starts SearchOperation, an AsyncTask that shows a progress dialog and posts the type code and
 * the encoded number. On a success status it opens RecordActivity with the returned fields;
 * otherwise it shows a no-records dialog or an error toast. The spinner labels and the data array
 * must stay in the same order, because the selected position picks the name sent to the task.
 */
package com.norvobex.hawkwrl;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class VehicleSearchActivity extends Activity implements
AdapterView.OnItemSelectedListener {
 
	ImageButton riviton;
	/**
	 * JSON key that holds the server's outcome; onPostExecute tests its value against the literal
	 * sucess.
	 */
	private static final String TAG_STATUS = "status";
	
	public String userMobile;
	
	
	 /**
	  * Shared by the task: doInBackground sets it and onPostExecute parses it.
	  */
	 String responseJson;
	ProgressDialog pDialog;
	 Spinner spin;
	 String givenUsername;
	  EditText select;
	  TextView text;
	  JSONObject jsonObj;
	  String VehicleNo,ChassisNo,EngineNo;
	  ProgressBar prog;
	  
	  Button submit,cancel;
	    
	  /**
	   * Indexed by spinner position: 0 is VehicleNo, 1 is ChassisNo and 2 is EngineNo, matching
	   * the order of searchTypes below.
	   */
	  String data[]={"VehicleNo","ChassisNo","EngineNo"}; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.vehicle_search_layout);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		spin=(Spinner)findViewById(R.id.spin);
       
        text=(TextView)findViewById(R.id.vno);
    	
        select=(EditText)findViewById(R.id.evno);
    	
         userMobile="5550100100";
           
            text.getText().toString();
        // The initial selection made after setAdapter also reaches onItemSelected, so the label
        // starts as Vehicle Number.
        spin.setOnItemSelectedListener(this);
    	List<String> searchTypes = new ArrayList<String>();
        searchTypes.add("Vehicle Number");
        searchTypes.add("Chassis Number");
        searchTypes.add("Engine Number");
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,searchTypes);
       adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
       spin.setAdapter(adapter);
       submit=(Button)findViewById(R.id.sub);
       
       
      
        //button operations
       
       
       submit.setOnClickListener(new View.OnClickListener() {
    	  @SuppressLint("NewApi")
		@Override
	public void onClick(View v) {  
    	String spinnervalue=spin.getSelectedItem().toString();
    	String enteredNumber=select.getText().toString();
    	// Trimming makes an entry of only spaces count as empty.
    	if(enteredNumber.trim().equalsIgnoreCase(""))	{		    	
    		Toast.makeText(getApplicationContext(), "Please enter your number",
			Toast.LENGTH_LONG).show();			
		}else if(!AppConstants.isIntenetConnectionthere(VehicleSearchActivity.this))
		{
			// 200 is neither LENGTH_SHORT nor LENGTH_LONG, so it is shown as a short toast.
			Toast.makeText(VehicleSearchActivity.this,"No Internet",200).show();
		}
		else{
	  	// data holds the names doInBackground tests, in the spinner's order.
	  	new SearchOperation().execute(new String[]{data[spin.getSelectedItemPosition()],enteredNumber});
	  				
		}
	}
}); 
	} 
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
String a =parent.getItemAtPosition(position).toString();
// Sets the label above the input to the text of the chosen search type.
text.setText((String)spin.getSelectedItem());
	}
	
	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	}
    
    
    
    /**
     * Runs the search off the UI thread: onPreExecute and onPostExecute run on the UI thread,
     * doInBackground runs on a worker thread, and the reply is passed back through the activity
     * field responseJson.
     */
    private class SearchOperation extends AsyncTask<String, Void, String> {
		
		String encodedNumber,vType;
    	protected String doInBackground(String... params) {
    		// Maps the name to the server's type code: VehicleNo gives 1, ChassisNo 3 and EngineNo
    		// 2. For example, picking Engine Number sends data[2] and so type=2.
    		if(params[0].equalsIgnoreCase("VehicleNo")){
    		vType="1";
    		}else if(params[0].equalsIgnoreCase("ChassisNo")){
    			vType="3";	
    		}else if(params[0].equalsIgnoreCase("EngineNo")){
    			vType="2";
    		}
    		try {
				// Encodes the number for the query string, so an input such as AP 09 is sent as
				// AP+09.
				encodedNumber=URLEncoder.encode(params[1], "utf-8");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
    		
    		HttpClient httpClient = new DefaultHttpClient();
    		 // Both values travel in the URL query; the form body set below is empty.
    		 HttpPost httpPost = new HttpPost(AppConstants.vehicle_search_url + "?type=" + vType + "&number=" + encodedNumber);
    		 
    			    		
    		List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>(2);
    		
    		
    		try {
    			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePair));
    		} catch (UnsupportedEncodingException e) {
    			e.printStackTrace();
    		}
    		InputStream inputStream = null;
    	
    		try {
    			

    			HttpResponse response = httpClient.execute(httpPost);
    			HttpEntity entity = response.getEntity();
    			inputStream = entity.getContent();
    			InputStreamReader inputStreamReader = new InputStreamReader(inputStream);

    			BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
    			StringBuilder stringBuilder = new StringBuilder();
    			String bufferedStrChunk = null;

    			// readLine drops the line breaks, so a reply of several lines is joined into one
    			// string before JSON parsing.
    			while ((bufferedStrChunk = bufferedReader.readLine()) != null) {
    				stringBuilder.append(bufferedStrChunk);
    			}
    			bufferedReader.close();
    			responseJson = stringBuilder.toString();
    			// A successful read returns here, so the reset below runs only after a caught
    			// exception.
    			return responseJson;
    		} catch (ClientProtocolException e) {
    			e.printStackTrace();
    		} catch (IOException e) {
    			e.printStackTrace();
    		}
    		// Any network failure empties responseJson, which onPostExecute reads, so it shows the
    		// error message and not an earlier reply.
    		responseJson = "";
    		return "";
    	}
    	protected void onPostExecute(String result) {
    		 
    	    	 // pDialog was created in onPreExecute, which AsyncTask always runs before this
    	    	 // method.
    	    	 pDialog.dismiss();    	      			
    			try {
    				Log.i("aaa", ""+responseJson);
    			// A null or empty reply skips parsing and shows the server error toast.
    			if(responseJson != null && responseJson.length() > 0)
    			{
    			jsonObj = new JSONObject(responseJson);
    			// The status is compared ignoring case; any other value shows the No Records Found
    			// dialog, while a missing status key throws and shows the error toast.
    			if(jsonObj.getString(TAG_STATUS).equalsIgnoreCase("sucess"))
    			{
    				JSONObject data=jsonObj.getJSONObject("data");	 
    			     String ps=data.getString("ps");
    			           
    				// RecordActivity receives each field under the same key it had in the JSON
    				// data object.
    				Intent intent = new Intent(getApplicationContext(), RecordActivity.class);				 
    				// Every key must be present; a missing one throws and shows the error
    				// message instead.
    				intent.putExtra("ps", data.getString("ps"));
    				intent.putExtra("unit_no", data.getString("unit_no"));
    				intent.putExtra("theft_type", data.getString("theft_type"));
    				intent.putExtra("crime_no", data.getString("crime_no"));
    				
    				intent.putExtra("vehicle_type", data.getString("vehicle_type"));
    				intent.putExtra("vechile_no", data.getString("vechile_no"));
    				
    				intent.putExtra("chasis_no", data.getString("chasis_no"));
    				intent.putExtra("engine_no", data.getString("engine_no"));
    				
    				intent.putExtra("mobil_no", data.getString("mobil_no"));
    				intent.putExtra("join_date", data.getString("join_date"));				
    				  		
    				startActivity(intent);				
    				
    			}else
    			{
    				// The dialog reuses the login dialog layout, with its text replaced by the
    				// no-records message.
    				final Dialog dialoglog = new Dialog(VehicleSearchActivity.this);
    				
    				dialoglog.setContentView(R.layout.logindialogue);
    				dialoglog.setTitle("Vehicle Details");
    				Button dialogButton = (Button) dialoglog.findViewById(R.id.logOk);
    				TextView textView1=(TextView) dialoglog.findViewById(R.id.textView1);
    				textView1.setText("No Records Found");
    				// if button is clicked, close the custom dialog
    				dialogButton.setOnClickListener(new View.OnClickListener() {					
    					@Override
    					public void onClick(View v) {						
    						dialoglog.dismiss();						
    					}
    				});
    				dialoglog.show();
    			} 
    			}else
    			{
    				Toast.makeText(getApplicationContext(), "Server response error",
    				Toast.LENGTH_LONG).show();
    			}
    			} catch (JSONException e) {
    				// Malformed JSON ends up here and gets the same toast as an empty reply.
    				e.printStackTrace();
    				Toast.makeText(getApplicationContext(), "Server response error",
    				Toast.LENGTH_LONG).show();
    			}		 
    		}
    protected void onPreExecute() {
	 pDialog = new ProgressDialog(VehicleSearchActivity.this);
		 pDialog.setMessage("Processing....");
		  // Being cancelable lets the user dismiss the dialog with back, but the task keeps
		  // running and onPostExecute still runs.
		  pDialog.setCancelable(true);
		   pDialog.setIndeterminate(true);
		    pDialog.show();
	} 
    }

	
}

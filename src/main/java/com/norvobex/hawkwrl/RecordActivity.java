/*
 * Displays one search record passed entirely through intent extras: station, unit number, theft
 * type, crime number, vehicle type and number, chassis and engine numbers, mobile number and join
 * date. It runs full screen without a title, reads every extra first, then inflates
 * search_details_layout. Each value is written after a ": " prefix, except the mobile number,
 * which gets a single space.
 */
package com.norvobex.hawkwrl;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

@SuppressWarnings("deprecation")
public class RecordActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// Both window calls come before setContentView, which requestWindowFeature requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		Intent i = getIntent();
		
		// Every extra must be present: a missing key makes getStringExtra return null, and the
		// toString call then throws before any layout is set.
		String ps = i.getStringExtra("ps").toString();
		String unit_no = i.getStringExtra("unit_no").toString();
		String theft_type = i.getStringExtra("theft_type").toString();
		String crime_no = i.getStringExtra("crime_no").toString();
		String vehicle_type = i.getStringExtra("vehicle_type").toString();
		String vechile_no = i.getStringExtra("vechile_no").toString();
		String chasis_no = i.getStringExtra("chasis_no").toString();
		String engine_no = i.getStringExtra("engine_no").toString();
		String mobil_no = i.getStringExtra("mobil_no").toString();
		String join_date = i.getStringExtra("join_date").toString();	
		
		setContentView(R.layout.search_details_layout);
		// Keeps the soft keyboard hidden whenever this window gains focus.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		
		
		psname = (TextView)findViewById(R.id.txtPsName);
		srno = (TextView)findViewById(R.id.txtUnitNo);
		mobileno = (TextView)findViewById(R.id.txtMobileNo);
		status = (TextView)findViewById(R.id.txtTheftType);
		v_type = (TextView)findViewById(R.id.txtVehicleType);
		crime = (TextView)findViewById(R.id.txtCrimeNo);
		vno = (TextView)findViewById(R.id.txtVehicleNo);
		cno = (TextView)findViewById(R.id.txtChassisNo);
		eno = (TextView)findViewById(R.id.txtEngineNo);
		jdate = (TextView)findViewById(R.id.txtJoinDate);
		// join is looked up but given no text here, so it shows whatever the layout holds.
		join = (TextView)findViewById(R.id.textView15);
		
		psname.setText(": "+ps);
		srno.setText(": "+unit_no);
		mobileno.setText(" "+mobil_no);
		status.setText(": "+theft_type);
		crime.setText(": "+crime_no);
		v_type.setText(": "+vehicle_type);
		vno.setText(": "+vechile_no );
		cno.setText(": "+chasis_no);
		eno.setText(": "+engine_no);
		jdate.setText(": "+join_date);
	
		
	}
	
	/**
	 * View references filled by the findViewById calls in onCreate.
	 */
	TextView psname,srno,mobileno,status,join,crime,v_type,vno,cno,eno,jdate;
	Button btn;
	
	SharedPreferences SM;
}

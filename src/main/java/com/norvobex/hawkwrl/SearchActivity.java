/*
 * Shows a title-less menu screen with three buttons, and each button opens a different search or
 * report screen. initUI wires all three buttons to this activity's single onClick, which picks the
 * target activity from the id of the clicked view.
 */
package com.norvobex.hawkwrl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

public class SearchActivity extends Activity implements  View.OnClickListener{
	Button btnVehicleSearch,btnPhoneLost,btnLostMobileSearch;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.search_activity);
		// initUI must run after setContentView, because findViewById only finds views that are in
		// the inflated layout.
		initUI();	
	}
	private void initUI()
	{
		btnVehicleSearch  = (Button)findViewById(R.id.btnVehicleSearch);
		btnPhoneLost=(Button)findViewById(R.id.btnPhoneLost);
		btnLostMobileSearch =(Button)findViewById(R.id.btnLostMobileSearch);
		
		btnVehicleSearch.setOnClickListener(this);
		btnPhoneLost.setOnClickListener(this);
		btnLostMobileSearch.setOnClickListener(this);
		
	}
	@Override
	public void onClick(View v) {
		// Ids that match none of the three buttons fall to default and do nothing.
		switch (v.getId()) {
		case R.id.btnVehicleSearch:
			Intent intent  = new Intent(this, VehicleSearchActivity.class);
			startActivity(intent);
			break;
		case R.id.btnLostMobileSearch:
			Intent intentLostMobile  = new Intent(this, LostMobileSearchActivity.class);
			startActivity(intentLostMobile);
			break;
		case R.id.btnPhoneLost:
			Intent intentPhonrLost  = new Intent(this, PhoneLostActivity.class);
			startActivity(intentPhonrLost);
			break;
		default:
			break;
		}
	}
	
	


}

/*
 * List adapter that shows one row per JSON object: a 1-based serial number, the object's
 * complient_id, and a button that opens ViewReportActivity for that id. Rows come from the list
 * passed to the constructor, and getCount takes its size from the same list.
 */
package com.norvobex.hawkwrl;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class StatusViewAdapter extends BaseAdapter {

	Context context;
	ArrayList<JSONObject> jary = new ArrayList<JSONObject>();
	public StatusViewAdapter( Context context,ArrayList<JSONObject> jary) {		
		this.context = context;
		this.jary = jary;
	}
	@Override
	public int getCount() {		
		return jary.size();
	}

	@Override
	public Object getItem(int position) {		
		// Returns the position as an Integer, not the JSON object.
		return position;
	}

	@Override
	public long getItemId(int position) {		
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		view = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.statusview, null);	
		final TextView reporttext=(TextView)view.findViewById(R.id.textdateView);	
		TextView snoText = (TextView)view.findViewById(R.id.textSno);
		Button viewButton = (Button) view.findViewById(R.id.viewButtonstatus);
		try {
			JSONObject jobj = jary.get(position);
			// A missing complient_id throws JSONException, which is caught, so the row is still
			// returned with its id and serial-number text left unset.
			reporttext.setText(""+jobj.getString("complient_id"));	
			snoText.setText(Integer.toString(position+1));			
		} catch (JSONException e) {			
			e.printStackTrace();
		}
		viewButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {			
				Intent in = new Intent(context, ViewReportActivity.class);
				// The id is read back from the row's text view at click time and sent under the
				// key complaint_id, which is spelled differently from the JSON key complient_id.
				in.putExtra("complaint_id", reporttext.getText().toString());
				context.startActivity(in);
				
			}
		});
		return view;
	}

}

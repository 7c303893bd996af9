/*
 * Feeds a list view with one row per JSON object and shows each object's "PS" value in
 * textViewpsname. The backing list is a static field, so every instance shares whichever list the
 * constructor or refreshList assigned last; refreshList then notifies ShowPSDetails.psAdapter.
 */
package com.norvobex.hawkwrl;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PsDetailsAdapter extends BaseAdapter{
	// Declare Variables
	Context context;
	private String data;
	/**
	 * Static, so assigning through this replaces the list for every instance.
	 */
	public static ArrayList<JSONObject> jary=new ArrayList<JSONObject>();

	public PsDetailsAdapter(Context context, ArrayList<JSONObject> jary) {
		this.context=context;
		this.jary=jary;
	}

	// getCount //
	@Override
	public int getCount() {
		return jary.size();
	}

	// getItem //
	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the JSON object at that position.
		return position;
	}

	// getItemId //
	@Override
	public long getItemId(int position) {
		return position;
	}

	// getView //
	@Override
	public View getView(final int position, View view, ViewGroup parent) {

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Inflates a fresh row on every call without reusing the recycled view; if an object lacks
		// "PS", the JSONException is logged and the row keeps its layout text.
		View rowView = inflater.inflate(R.layout.pslistview, null);
		TextView reporttext = (TextView) rowView.findViewById(R.id.textViewpsname);
		JSONObject jobj=new JSONObject();
		try {
			jobj = jary.get(position);
			// Ends up holding the JSON of the row drawn most recently.
			data=jobj.toString();
			reporttext.setText(jobj.getString("PS"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return rowView;
	}
	public void refreshList(ArrayList<JSONObject> jary) {
		this.jary=jary;
		ShowPSDetails.psAdapter.notifyDataSetChanged();
	}
}

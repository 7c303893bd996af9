/*
 * Adapter that shows one row per PoliceFbObject, with its psName rendered in orange through HTML
 * font markup. It holds the list passed to the constructor until refreshList replaces it.
 */
package com.norvobex.hawkwrl;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class FbRecordsAdapter extends BaseAdapter {

	public ArrayList<PoliceFbObject> fblinks = new ArrayList<PoliceFbObject>();
	Context ctx;

	public FbRecordsAdapter(Context mcontex, ArrayList<PoliceFbObject> jary) {
		ctx = mcontex;
		fblinks = jary;
	}

	@Override
	public int getCount() {
		return fblinks.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the index rather than the record, so callers must look the record up in fblinks
		// themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		LayoutInflater linflater = (LayoutInflater) ctx
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new row is inflated on every call, and convertView is not reused.
		view = linflater.inflate(R.layout.psfblistview, null);
		TextView reporttext = (TextView) view.findViewById(R.id.textViewpsname);
		PoliceFbObject obj = fblinks.get(position);
		reporttext.setText(Html.fromHtml("<font color=#fc8d05>" +
				obj.psName + "</font>"));
		return view;
	}

	public void refreshList(ArrayList<PoliceFbObject> jary) {
		fblinks = jary;
		// Notifies the adapter held in FbRecordsActivity's static field, so this relies on that
		// field being set.
		FbRecordsActivity.adapter.notifyDataSetChanged();
	}
}

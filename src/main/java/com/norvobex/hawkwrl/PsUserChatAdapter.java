/*
 * Renders chat comments into the chatview layout, one JSON object per row, showing the sender, the
 * comment and a date-time line. Each instance keeps the list it was given, unlike the static list
 * in PsDetailsAdapter.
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

public class PsUserChatAdapter extends BaseAdapter{
	// Declare Variables
	Context context;
	ArrayList<JSONObject> jary = new ArrayList<JSONObject>();

	public PsUserChatAdapter(Context context, ArrayList<JSONObject> jary) {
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
		// Returns the position, not the JSON object.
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

		// A new row is inflated on each call, and the recycled view argument is ignored.
		View rowView = inflater.inflate(R.layout.chatview, null);
		TextView usertext = (TextView) rowView
				.findViewById(R.id.textViewsender);
		TextView commenttext = (TextView) rowView
				.findViewById(R.id.textViewcomment);
		TextView dateText = (TextView) rowView.findViewById(R.id.textViewdate);

		JSONObject jobj = new JSONObject();
		try {
			jobj = jary.get(position);
			String user=jobj.getString("posted_by");
			// The sender shows as "You" when posted_by matches AppConstants.user_id, ignoring
			// case; otherwise the raw posted_by value follows "From : ".
			if(user.equalsIgnoreCase(AppConstants.user_id))
			{
				usertext.setText("From : You");
			}
			else
			{
				usertext.setText("From : "+user);
			}
			commenttext.setText(jobj.getString("posted_comment")+"");
			// Date and time are joined with nothing between them; a missing key throws, is logged,
			// and leaves the remaining views in this row with their layout text.
			dateText.setText(jobj.getString("created_date")+""+jobj.getString("created_time"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return rowView;
	}
}

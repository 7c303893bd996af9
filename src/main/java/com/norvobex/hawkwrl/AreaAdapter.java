/*
 * Adapts a list of Comment records for a list or drop-down; ArrayAdapter puts each item's
 * toString() in the platform's one-line text layout.
 */
package com.norvobex.hawkwrl;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.norvobex.hawkwrl.DAO.Comment;

import java.util.List;

/**
 * Lists area records by name.
 */
public class AreaAdapter extends ArrayAdapter<Comment> {

	public AreaAdapter(Context context, List<Comment> areas) {
		super(context, android.R.layout.simple_list_item_1, areas);
	}
}

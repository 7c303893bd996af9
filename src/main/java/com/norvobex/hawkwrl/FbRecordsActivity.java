/*
 * Shows the Facebook page links stored in the local database and opens one in whatever app handles
 * the link. The adapter lives in a static field. Typing in the search box requeries the database
 * on every edit and hands the result to the adapter's refreshList. A tap reads the link from the
 * adapter's fblinks list by position.
 */
package com.norvobex.hawkwrl;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.norvobex.hawkwrl.database.DatabaseHelper;

/**
 * Lists the police stations' Facebook pages of the app's database; the search box narrows the
 * list by station name and a tap opens the page's link.
 */
public class FbRecordsActivity extends Activity {
	public static FbRecordsAdapter adapter;
	private ListView fbList;
	private EditText search;
	DatabaseHelper db;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fbrecords);
		db = new DatabaseHelper(this);
		fbList = (ListView) findViewById(R.id.listViewFb);
		search = (EditText) findViewById(R.id.editTextSearch);
		adapter = new FbRecordsAdapter(this, db.GetAllfblinks());
		fbList.setAdapter(adapter);

		search.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable s) {
				adapter.refreshList(db.GetAllfblinksbySearch(s.toString()));
			}
		});

		fbList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position indexes adapter.fblinks, so after each refresh that list must hold
				// the rows currently shown, in the same order.
				Intent i = new Intent(Intent.ACTION_VIEW,
						Uri.parse(adapter.fblinks.get(position).fbLink));
				startActivity(i);
			}
		});
	}
}

package com.norvobex.hawkwrl;

import android.app.Activity;
import android.content.Intent;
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
 * Lists the police stations of the app's database; the search box narrows the list by name and a
 * tap shows that station's numbers in PsNumberView.
 */
public class ShowPSDetails extends Activity {
	public static PsDetailsAdapter psAdapter;
	private ListView psList;
	private EditText search;
	DatabaseHelper db;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.showpsdetails);
		db = new DatabaseHelper(this);
		psList = (ListView) findViewById(R.id.listViewPs);
		search = (EditText) findViewById(R.id.editTextSearch);
		// The adapter is static because the click handler below reads PsDetailsAdapter.jary
		// through the class.
		psAdapter = new PsDetailsAdapter(this, db.getPsNumberDetails());
		psList.setAdapter(psAdapter);

		search.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			// Each keystroke runs one search query and replaces the adapter's rows.
			public void afterTextChanged(Editable s) {
				psAdapter.refreshList(db.getPsNumberDetails_Search(s.toString()));
			}
		});

		// PsNumberView reads the row's JSON text from the "data" extra.
		psList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent i = new Intent(ShowPSDetails.this, PsNumberView.class);
				// The position indexes jary, which has to match the rows currently shown. After a
				// search those are the filtered rows.
				i.putExtra("data", PsDetailsAdapter.jary.get(position).toString());
				startActivity(i);
			}
		});
	}
}

/*
 * Shows the contact numbers of one station, taken from the JSON string passed in the "data" intent
 * extra. The patrol, admin and control-room views are hidden. The others are filled with the PS
 * name, land lines, inspector numbers, ACP, DCP and DCP office lines, and each number view is made
 * tappable through Linkify phone links. Fields are filled in that order, so a missing key stops at
 * that point and the later views keep their layout text.
 */
package com.norvobex.hawkwrl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.util.Linkify;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

public class PsNumberView extends Activity {
	private TextView psName;
	private TextView pstext;
	private TextView patroltext;
	private TextView admintext;
	private TextView shotext;
	private TextView acptext;
	private TextView dcptext;
	private TextView dcpoffctext;
	private TextView controlroomtext;
	private JSONObject jobj = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.psnumberview);
		psName = (TextView) findViewById(R.id.textViewPsNumber);
		pstext = (TextView) findViewById(R.id.textViewPS);
		patroltext = (TextView) findViewById(R.id.textViewPatrol);
		admintext = (TextView) findViewById(R.id.textViewAdminSI);
		shotext = (TextView) findViewById(R.id.textViewSHO);
		acptext = (TextView) findViewById(R.id.textViewACP);
		dcptext = (TextView) findViewById(R.id.textViewDCP);
		dcpoffctext = (TextView) findViewById(R.id.textViewDCPOFFICE);
		controlroomtext = (TextView) findViewById(R.id.textViewControlRoom);

		patroltext.setVisibility(View.GONE);
		admintext.setVisibility(View.GONE);
		controlroomtext.setVisibility(View.GONE);

		Intent i = getIntent();
		try {
			// The extra must hold a JSON object; invalid text throws JSONException and leaves
			// every view with its layout text.
			jobj = new JSONObject(i.getStringExtra("data"));

			String text = "";
			psName.setText(jobj.getString("PS"));
			
			// Slash-separated values are shown one per line; String.split drops trailing empty
			// parts, so "A/B/" becomes "A", a newline, then "B".
			String landLines[] = jobj.getString("LAND_LINE").split("/");
			for (int j = 0; j < landLines.length; j++) {
				if (j == 0) {
					text += landLines[j];

				} else {
					text += "\n" + landLines[j];
				}
			}
			pstext.setText(text);
			// Turns each number Linkify recognises into a dial link; other text stays plain.
			Linkify.addLinks(pstext,Linkify.PHONE_NUMBERS);

			 text = "";
			// Joined one per line, in the same way as the land lines.
			String inspectorNumbers[] = jobj.getString("INSPECTOR").split("/");
			for (int j = 0; j < inspectorNumbers.length; j++) {
				if (j == 0) {
					text += inspectorNumbers[j];

				} else {
					text += "\n" + inspectorNumbers[j];
				}
			}
			shotext.setText(text);
			Linkify.addLinks(shotext,Linkify.PHONE_NUMBERS);

			 text = "";
			// ACP and DCP are shown as given, without splitting on slashes.
			text += jobj.getString("ACP");
			acptext.setText(text);
			Linkify.addLinks(acptext,Linkify.PHONE_NUMBERS);
			
			text = "";
			text += jobj.getString("DCP");	
			dcptext.setText(text);
			Linkify.addLinks(dcptext,Linkify.PHONE_NUMBERS);
			
			 text = "";
			String dcpLandLines[] = jobj.getString("DCP_LAND_LINE").split("/");
			for (int j = 0; j < dcpLandLines.length; j++) {
				if (j == 0) {
					text += dcpLandLines[j];

				} else {
					text += "\n" + dcpLandLines[j];
				}
			}
			dcpoffctext.setText(text);
			Linkify.addLinks(dcpoffctext,Linkify.PHONE_NUMBERS);
			
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}

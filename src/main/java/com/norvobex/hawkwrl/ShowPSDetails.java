package com.norvobex.hawkwrl;

import android.app.Activity;

public class ShowPSDetails extends Activity {
	public static PsDetailsAdapter psAdapter;
}

package com.norvobex.hawkwrl;

import android.app.Activity;

public class FbRecordsActivity extends Activity {
	public static FbRecordsAdapter adapter;
}

package com.norvobex.hawkwrl;

import android.app.Activity;

public class ReportStatusActivity extends Activity {
}

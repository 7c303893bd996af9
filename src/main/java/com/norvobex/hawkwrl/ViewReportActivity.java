package com.norvobex.hawkwrl;

import android.app.Activity;

public class ViewReportActivity extends Activity {
}

package com.norvobex.hawkwrl;

import android.app.Activity;

public class WomenActivity extends Activity {
}

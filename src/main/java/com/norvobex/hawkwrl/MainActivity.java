package com.norvobex.hawkwrl;

import android.app.Activity;

public class MainActivity extends Activity {
}

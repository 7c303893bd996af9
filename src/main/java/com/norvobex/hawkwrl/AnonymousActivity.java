package com.norvobex.hawkwrl;

import android.app.Activity;

public class AnonymousActivity extends Activity {
}

package com.norvobex.hawkwrl;

import android.app.Activity;

public class RegistrationActivity extends Activity {
}

package com.norvobex.hawkwrl;

/**
 * The report form set on the "Women Safety" case type of the app's database.
 */
public class WomenActivity extends AnonymousActivity {

	public WomenActivity() {
		// Set in the constructor so it is in place before AnonymousActivity.onCreate reads it.
		caseType = "Women Safety";
	}
}

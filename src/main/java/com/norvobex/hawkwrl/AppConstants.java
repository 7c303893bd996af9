package com.norvobex.hawkwrl;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

/**
 * Values shared by every screen: the server addresses, the logged-in user and the display size.
 */
public class AppConstants {

	/** The app's backend; on this machine the stand-in server from stubs/server. */
	public static final String BASE_URL = "http://localhost:8089/";
	public static final String URL_norvobex1 = BASE_URL;
	public static final String URL_CGG = BASE_URL;
	public static final String URL_REQUEST_SMS = BASE_URL + "request_otp.php";
	public static final String URL_VERIFY_OTP = BASE_URL + "verify_otp.php";
	public static final String mobile_search_url = BASE_URL + "lost_mobile_search.php";
	public static final String theft_entry_url = BASE_URL + "theft_entry.php";
	public static final String vehicle_search_url = BASE_URL + "vehicle_search.php";

	/** The default preference file, so screens using PreferenceManager read the same values. */
	public static final String sharedPrefs = "com.norvobex.hawkwrl_preferences";
	public static final String norvobex = "norvobex";
	public static final String fb = "facebook";
	public static final String deviceType = "android";
	public static final String FB_AppId = "hawkwrl-app";

	/**
	 * These statics hold the session in memory only. They start empty again in a new process, so
	 * saved copies live in the preferences.
	 */
	public static String username = "";
	public static String usernumber = "";
	public static String email = "";
	/**
	 * "0" means nobody is logged in. It is posted as user_id, and logout sets it back to "0".
	 */
	public static String user_id = "0";
	public static String IMEI_no = "";
	public static String loginType = norvobex;
	public static String fbAccessToken = "";
	public static String fbUserId = "";
	public static String registrationId = "";

	public static int TrafficCount = 0;
	public static int FeedCount = 0;
	public static int trafficNotificationId = 0;
	public static int feedNotificationId = 0;

	public static int DEVICE_DISPLAY_WIDTH;
	public static int DEVICE_DISPLAY_HEIGHT;

	public static boolean isIntenetConnectionthere(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// getActiveNetworkInfo gives null when there is no active network, and that counts as not
		// connected.
		return info != null && info.isConnected();
	}

	/** True when the text holds a character other than letters, digits and @ . _ - + */
	public static boolean checkSpclCharacters(String text) {
		// An empty string matches the pattern, so "" gives false. A space gives true.
		return !text.matches("[a-zA-Z0-9@._+-]*");
	}

	public static boolean checkSDCardAvailability() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static int GetPixelsInDip(int pixels, Context context) {
		// Multiplies by the screen density and rounds half up: 3 at density 1.5 is 4.5 + 0.5, so
		// 5.
		return (int) (pixels * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}

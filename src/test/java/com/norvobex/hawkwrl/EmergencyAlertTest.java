/*
 * Checks two entry points that act without a form. The first test saves an emergency message and
 * three contacts in the default preferences, launches MainActivity with an ACTION_MAIN intent, and
 * reads the texts the AllSms shadow captured. The second test gives BootUpReceiver a wrong action
 * and then the boot broadcast, follows the started service into ShakeListener, and checks that it
 * registers with the accelerometer on create and releases it on destroy.
 */
package com.norvobex.hawkwrl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.telephony.SmsManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

/** Job 14: the "Alert" shortcut texts the saved message; job 26: the shake listener starts at boot. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = EmergencyAlertTest.AllSms.class)
public class EmergencyAlertTest extends AppTestBase {

	/** Keeps every text sent; Robolectric's own shadow keeps only the last. */
	@Implements(SmsManager.class)
	public static class AllSms extends ShadowSmsManager {
		/**
		 * Static, so texts from every SmsManager instance go into one list; the test clears it
		 * before use because it outlives a single test.
		 */
		static final List<String> sent = new ArrayList<>();

		@Implementation
		protected void sendTextMessage(String to, String center, String text,
				PendingIntent sentIntent, PendingIntent deliveryIntent) {
			// Stored as "number: text", the form the expected list uses, and then passed on so the
			// base shadow keeps its own last-message record too.
			sent.add(to + ": " + text);
			super.sendTextMessage(to, center, text, sentIntent, deliveryIntent);
		}
	}

	@Test
	public void alertShortcutTextsContactsAndControlRoom() {
		AllSms.sent.clear();
		// commit rather than apply, so the values are written before the activity reads them
		// during setup.
		PreferenceManager.getDefaultSharedPreferences(context()).edit()
				.putString("e_message", "Help me").putString("e_contact1", "9000000001")
				.putString("e_contact2", "").putString("e_contact3", "9000000003").commit();
		Intent shortcut = new Intent(context(), MainActivity.class).setAction(Intent.ACTION_MAIN);
		Activity alert = Robolectric.buildActivity(MainActivity.class, shortcut).setup().get();
		// contact2 is empty and has no entry in the expected list; the order is contact1, contact3
		// and then a fixed number, each with the saved message.
		assertEquals(Arrays.asList("9000000001: Help me", "9000000003: Help me",
				"9490600100: Help me"), AllSms.sent);
		assertEquals("Alert sent", ShadowToast.getTextOfLatestToast());
		// isFinishing shows the screen closed itself after sending, with no user input.
		assertTrue(alert.isFinishing());
	}

	@Test
	public void bootStartsShakeListenerOnly() {
		Application app = RuntimeEnvironment.getApplication();
		// A screen-on intent passed straight to the receiver must start nothing, so only the boot
		// action starts the service.
		new BootUpReceiver().onReceive(app, new Intent(Intent.ACTION_SCREEN_ON));
		assertNull(shadowOf(app).getNextStartedService());

		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		// Idling delivers the queued broadcast before the started service is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(app).getNextStartedService();
		// The service is checked by package and then resolved through the package manager to
		// ShakeListener, rather than by comparing a class name on the intent.
		assertEquals(app.getPackageName(), started.getPackage());
		assertEquals(ShakeListener.class.getName(),
				app.getPackageManager().resolveService(started, 0).serviceInfo.name);

		SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		// Robolectric's sensor manager starts with no sensors, so an accelerometer is added before
		// the service is created and can register with it.
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors).addSensor(accelerometer);
		ServiceController<ShakeListener> shake = Robolectric.buildService(ShakeListener.class, started).create();
		// The first registered listener must be bound to the added accelerometer.
		assertTrue(shadowOf(sensors).hasListener(shadowOf(sensors).getListeners().get(0), accelerometer));
		shake.destroy();
		// Destroying the service must unregister every listener, leaving the manager with none.
		assertTrue(shadowOf(sensors).getListeners().isEmpty());
	}
}

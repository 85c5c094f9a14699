package com.star.luck;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Plays the phone's part for the app's start: launches it as the launcher does, creates each
 * activity that it starts, waits out its delays, then goes back as the system does on back.
 * Run with: mvn -q test -Dtest=Phone
 */
@RunWith(RobolectricTestRunner.class)
public class Phone {

	private final Application mApp = RuntimeEnvironment.getApplication();

	@Test
	public void start() throws Exception {
		// Send Log output to the console so the app's own log lines show during the run.
		ShadowLog.stream = System.out;
		ActivityController<? extends Activity> main = create(mApp.getPackageManager().getLaunchIntentForPackage("com.star.num"));
		ActivityController<? extends Activity> top = main;
		// The run ends only after 2 s with no new activity started, and every start reopens that
		// window.
		long quietUntil = System.currentTimeMillis() + 2000;
		while (System.currentTimeMillis() < quietUntil) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent started = shadowOf(mApp).getNextStartedActivity();
			if (started != null) {
				// This follows the system's order: pause the top activity, create the new one,
				// then stop the one below.
				ActivityController<? extends Activity> below = top.pause();
				top = create(started);
				below.stop();
				quietUntil = System.currentTimeMillis() + 2000;
			}
			// Real time passes between idles so that the app's delayed work can come due.
			Thread.sleep(50);
		}
		System.out.println("Phone: back");
		// Back runs as the system does it: pause the top, bring MainActivity to the front, then
		// stop and destroy the top.
		top.pause();
		main.restart().resume();
		top.stop().destroy();
		System.out.println("Phone: MainActivity finishing = " + main.get().isFinishing());
		main.pause().stop().destroy();
	}

	private ActivityController<? extends Activity> create(Intent intent) throws ClassNotFoundException {
		System.out.println("Phone: starting " + intent);
		// Only explicit intents work here, and the named class must be on the test classpath.
		Class<? extends Activity> activity = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(activity, intent).setup();
	}
}

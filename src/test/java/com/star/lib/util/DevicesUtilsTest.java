/*
 * Checks under Robolectric that DevicesUtils.runApps starts an activity only for a launchable
 * package. It registers a launcher activity for one package and expects that component to be
 * started, then expects null, empty and unknown names to start nothing.
 */
package com.star.lib.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class DevicesUtilsTest {

	@Test
	public void runAppsStartsOnlyAnInstalledAppsLaunchIntent() {
		Application app = RuntimeEnvironment.getApplication();
		ComponentName other = new ComponentName("com.other.app", "com.other.app.Main");
		ShadowPackageManager pm = shadowOf(app.getPackageManager());
		pm.addActivityIfNotPresent(other);
		// The MAIN plus LAUNCHER filter is what lets the package manager resolve a launch intent
		// for com.other.app.
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		pm.addIntentFilterForActivity(other, launcher);

		DevicesUtils.runApps(app, "com.other.app");
		assertEquals(other, shadowOf(app).getNextStartedActivity().getComponent());

		DevicesUtils.runApps(app, null);
		DevicesUtils.runApps(app, "");
		DevicesUtils.runApps(app, "com.not.installed");
		// getNextStartedActivity removes what it returns, so null here means none of the three
		// calls started anything.
		assertNull(shadowOf(app).getNextStartedActivity());
	}
}

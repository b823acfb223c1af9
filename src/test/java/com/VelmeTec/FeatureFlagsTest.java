/*
 * Runs FeatureFlags.loadFeatures on the shipped feature file, with a plain Robolectric activity
 * set as GameView.activity, then checks the static results: the flag bits, the two volumes, the
 * EGL config and, for one device model, DeviceInfo's key mapping. The flags are static, so a stale
 * value could hide a load that sets too little. Seeding them with -1 and asserting exact equality
 * catches any bit the load fails to reset.
 */
package com.VelmeTec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

/**
 * Loads the shipped res/raw/features.txt through FeatureFlags.loadFeatures, as GameView.initGame
 * does.
 */
@RunWith(RobolectricTestRunner.class)
public class FeatureFlagsTest {

	@Before
	public void setUp() {
		GameView.activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@Test
	public void shippedFileSetsVolumesAndSwitchesServicesOn() {
		// Bits from an earlier load must not survive a new one.
		FeatureFlags.flags = -1;
		FeatureFlags.loadFeatures();

		// Every service on but Google Checkout v2 (GB): the billing route is the AMA layer (ABH).
		assertEquals(FeatureFlags.MUSIC_ENABLED | FeatureFlags.SOUND_EFFECTS_ENABLED | FeatureFlags.FACEBOOK
				| FeatureFlags.TWITTER | FeatureFlags.FLURRY_ENABLED | FeatureFlags.ABH | FeatureFlags.TAPJOY
				| FeatureFlags.TAPJOY_BANNER | FeatureFlags.J_VIDEO | FeatureFlags.VUNGLE | FeatureFlags.AMA_ADS
				| FeatureFlags.MILLENNIAL | FeatureFlags.AMA_NOTIFICATION | FeatureFlags.RATER, FeatureFlags.flags);
		assertEquals(100, FeatureFlags.musicVolume);
		assertEquals(100, FeatureFlags.sfxVolume);
		// The file names none of the six EGL sizes, so the explicit config is dropped.
		assertNull(FeatureFlags.eglConfig);
	}

	@Test
	public void xperiaPlayModelSetsItsBitAndTurnsBackIntoTheActionKey() {
		// The model is set before loading, so loadFeatures sees it when it decides on the device
		// bit.
		ShadowBuild.setModel("R800i");
		FeatureFlags.loadFeatures();

		// Masking with the bit alone checks only that bit, whatever else the file turned on.
		assertEquals(FeatureFlags.XPERIA_PLAY_DEVICE, FeatureFlags.flags & FeatureFlags.XPERIA_PLAY_DEVICE);
		// On that device a back key pressed with alt reads as 22 on its down and its up; a plain
		// back stays 28.
		assertEquals(22, DeviceInfo.mapKeyCode(4, true, true));
		assertEquals(22, DeviceInfo.mapKeyCode(4, false, false));
		assertEquals(28, DeviceInfo.mapKeyCode(4, false, true));
	}
}

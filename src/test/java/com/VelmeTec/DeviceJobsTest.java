/*
 * Checks two device-level behaviours. First, with every feature flag cleared, three calls to
 * DialogHelper.init must neither write a launch count nor show a dialog. Second, a resume that
 * arrives while the screen is off must leave the game paused until the user-present broadcast and
 * a regained window focus release it. The first test sets GameView.activity and FeatureFlags.flags
 * directly instead of launching the game. The second launches it and idles the main looper after
 * each broadcast so the receivers run before the assertions.
 */
package com.VelmeTec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.Garsazo.RockstarsVsPaparazzi.GameLaunch;
import com.Garsazo.RockstarsVsPaparazzi.RockstarsVsPaparazzi;
import com.VelmeTec.dialogs.DialogHelper;
import com.stubs.gl.NullGL;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The device jobs: the rate prompt's switch, and the screen lock pause. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public class DeviceJobsTest {

	@Test
	public void withTheRaterSwitchOffLaunchesAreNotCountedNorPrompted() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		GameView.activity = activity;
		// Zero clears every bit, the rater switch among them, so init must take its switched-off
		// path.
		FeatureFlags.flags = 0;
		// Three calls match the launch on which ServicesTest expects the prompt, so counting that
		// had not been switched off would show a dialog here.
		for (int i = 0; i < 3; i++) {
			DialogHelper.init(activity);
		}
		assertFalse(activity.getSharedPreferences("apprater", 0).contains("launchCount"));
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void resumeWhileTheScreenIsLockedKeepsTheGamePaused() {
		NullGL gl = new NullGL();
		ActivityController<RockstarsVsPaparazzi> controller = GameLaunch.start(gl);
		GameView.renderer.onDrawFrame(gl);
		controller.windowFocusChanged(true);

		controller.get().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		// The pause and resume stand for the system cycling the activity behind the lock. The
		// earlier screen-off must win over this resume.
		controller.pause().resume();
		assertTrue(((P_CMainApp) controller.get()).paused);
		// The activity's paused field and bit 0x2000 of GameView.flags must both show the pause.
		assertTrue((GameView.flags & 0x2000) != 0);

		// Unlocking: USER_PRESENT, then the window gets its focus back from the lock screen.
		controller.get().sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		controller.windowFocusChanged(true);
		assertFalse(((P_CMainApp) controller.get()).paused);
		assertEquals(0, GameView.flags & 0x2000);
		controller.pause().stop().destroy();
	}

	@After
	public void tearDown() {
		GameView.instance = null;
	}
}

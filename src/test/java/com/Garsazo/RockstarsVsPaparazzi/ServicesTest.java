/*
 * Launches the game through GameLaunch with the shipped feature file and checks each service by
 * what it leaves visible: log lines under a tag, shared preferences, shown dialogs and save data.
 * Each test drives its controller through pause, stop and destroy itself. The local frames helper
 * draws one frame and then lets GameLaunch.host serve the controller, so that UI work queued by
 * the game runs between frames.
 */
package com.Garsazo.RockstarsVsPaparazzi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.ViewGroup;

import com.Game._Android.Enemies;
import com.Game._Android.SaveManager;
import com.VelmeTec.GameView;
import com.VelmeTec.ads.jokerly.JokerlyHelper;
import com.stubs.gl.NullGL;
import com.stubs.jokerly.JokerlyServer;
import com.vallenor.RenderUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The services as the launcher starts them with the shipped features.txt and the ids it hands on:
 * the Flurry session, Jokerly's video check, the rate prompt and a ticket pack's billing route.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public class ServicesTest {

	private final NullGL gl = new NullGL();
	private ActivityController<RockstarsVsPaparazzi> controller;

	@After
	public void tearDown() {
		GameView.instance = null;
	}

	@Test
	public void flurrySessionOpensWithTheKeyAndClosesOnStop() {
		controller = GameLaunch.start(gl);
		assertTrue(logged("FlurryAgent", "session opened for key YOUR_FLURRY_API_KEY"));
		// The close is expected on stop, so it is checked after pause().stop() and before destroy.
		controller.pause().stop();
		assertTrue(logged("FlurryAgent", "session closed"));
		controller.destroy();
	}

	@Test
	public void jokerlyCheckFindsTheVideosAndNoneWithItsServerDown() throws Exception {
		JokerlyServer server = new JokerlyServer(JokerlyServer.DEFAULT_PORT);
		server.setVideoCount(2);
		server.start();
		launch();
		assertTrue(JokerlyHelper.hasVideos());
		controller.pause().stop().destroy();
		// Stopping the server before the second launch makes the check fail to connect. That
		// failure must read as no videos, not leave the earlier true in place.
		server.stop();
		launch();
		assertFalse(JokerlyHelper.hasVideos());
		controller.pause().stop().destroy();
	}

	@Test
	public void rateDialogShowsOnTheThirdLaunch() throws Exception {
		// Kept across launches and set only when a showing dialog carries the rate title, so
		// launches 1 and 2 must leave it null.
		Dialog rate = null;
		for (int i = 1; i <= 3; i++) {
			launch();
			for (Dialog dialog : ShadowDialog.getShownDialogs()) {
				if (dialog.isShowing() && String.valueOf(Shadows.shadowOf(dialog).getTitle()).equals("Rate Rockstars Vs Paparazzi")) {
					rate = dialog;
				}
			}
			assertEquals("launch " + i, i == 3, rate != null);
			// the count starts over once the prompt is due
			assertEquals(i % 3, controller.get().getSharedPreferences("apprater", 0).getLong("launchCount", -1L));
			// The third launch's controller stays alive so that its dialog can still be clicked
			// below.
			if (i < 3) {
				controller.pause().stop().destroy();
			}
		}
		// yes on a device with no store app: no crash, the prompt closes and never comes back
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		// The content view's first child holds the buttons; child 1 is the one clicked as yes.
		ViewGroup buttons = (ViewGroup) ((ViewGroup) rate.findViewById(android.R.id.content)).getChildAt(0);
		buttons.getChildAt(1).performClick();
		assertFalse(rate.isShowing());
		assertTrue(controller.get().getSharedPreferences("apprater", 0).getBoolean("dontshowagain", false));
		controller.pause().stop().destroy();
	}

	@Test
	public void aTicketPackInPopup28GoesToGoogleCheckoutAndStaysUnpaid() throws Exception {
		launch();
		// title -> star selection -> map -> launch popup (30) -> team selection; a locked unit's ticket button opens popup 28
		int[][] taps = {{512, 300}, {50, 300}, {50, 300}, {120, 236}, {100, 220}, {576, 160}};
		for (int[] tap : taps) {
			GameLaunch.tap(tap[0], tap[1]);
			frames(20);
		}
		assertEquals(28, Enemies.renderer.topScreen);
		// Offset 78 of the save data is read before the purchase, and the same read afterwards
		// must give the same value.
		int tickets = RenderUtil.readInt(SaveManager.saveData, 78);
		GameLaunch.tap(120, 236);
		frames(20);
		// no SIM operator's client: the AMA layer asks Google Checkout, and no Play Store answers
		assertTrue(logged("GoogleClient", "Request purchase: svp_pack"));
		assertEquals(tickets, RenderUtil.readInt(SaveManager.saveData, 78));
		controller.pause().stop().destroy();
	}

	private void launch() throws Exception {
		controller = GameLaunch.start(gl);
		frames(5);
	}

	private void frames(int n) throws Exception {
		for (int i = 0; i < n; i++) {
			GameView.renderer.onDrawFrame(gl);
			GameLaunch.host(controller, gl);
		}
	}

	/**
	 * Scans every line logged under the tag and matches it by prefix, so trailing details don't
	 * matter; a tag with nothing logged gives false.
	 */
	private static boolean logged(String tag, String start) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			if (item.msg.startsWith(start)) {
				return true;
			}
		}
		return false;
	}
}

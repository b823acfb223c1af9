/*
 * Walks the Jokerly activities through one full reward round and through the offline case, under
 * Robolectric, with a local JokerlyServer on its default port. Server answers arrive from
 * background calls, so the test waits with await, which polls a condition while idling the main
 * looper, rather than with fixed sleeps. Robolectric only records the activities and services that
 * are started. The test reads those intents and builds JokerlyMediaPlayer_ and OnlineService_ from
 * them itself. setUp and tearDown start and stop the server and set and clear the static J_VIDEO
 * flag.
 */
package com.bravalor.jokerly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import com.VelmeTec.FeatureFlags;
import com.VelmeTec.GameView;
import com.bravalor.jokerly.isonline.OnlineGeneral;
import com.bravalor.jokerly.isonline.OnlineService_;
import com.stubs.jokerly.JokerlyServer;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.android.controller.ActivityController;

/**
 * The whole Jokerly screen flow against the stand-in server: the ad selector with two campaigns,
 * a click leading to the player, the end of the video starting the countdown, a tap on the
 * countdown leading to the thanks screen, and its return button recording the reward; offline,
 * the not-connected dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class JokerlyFlowTest {

	private JokerlyServer server;

	@Before
	public void setUp() throws Exception {
		server = new JokerlyServer(JokerlyServer.DEFAULT_PORT);
		server.start();
		FeatureFlags.flags |= FeatureFlags.J_VIDEO;
		// Robolectric's default network is a mobile EDGE one, on which Jokerly first warns; use Wi-Fi.
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
	}

	@After
	public void tearDown() {
		server.stop();
		FeatureFlags.flags &= ~FeatureFlags.J_VIDEO;
	}

	/** Lets the background calls answer, running what they post to the main thread. */
	private static void await(Callable<Boolean> condition) throws Exception {
		// At most 200 rounds of 50 ms, about ten seconds. The condition is checked before each
		// sleep, so a condition that already holds costs no wait.
		for (int i = 0; i < 200 && !condition.call(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// A final idle runs whatever was posted after the last round; if the condition still
		// fails, the test fails with timed out.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue("timed out", condition.call());
	}

	@Test
	public void videoCountdownAndRewardFlow() throws Exception {
		// setup() takes JokerlyMain_ through create, start and resume.
		ActivityController<JokerlyMain_> controller = Robolectric.buildActivity(JokerlyMain_.class).setup();
		final JokerlyMain_ main = controller.get();
		GameView.activity = main;
		final JokerlyApplication app = main.getJokerlyApplication();

		// Ad selector: two campaigns shown.
		await(new Callable<Boolean>() {
			public Boolean call() {
				// Waits for both the loaded bean and the visible container before counting the
				// campaigns.
				return app.getAdSelectorBean() != null && main.jokerlychildcontainer.getVisibility() == View.VISIBLE;
			}
		});
		assertEquals(2, app.getAdSelectorBean().getNbCampaigns());

		// A click on the first video leads to the player.
		main.onClick(main.jokerlychilditemthumb1);
		// A one-element array lets the anonymous Callable keep the intent between polls, since it
		// may only capture final locals. getNextStartedActivity removes the intent, so it has to
		// be kept the first time it shows up.
		final Intent[] started = new Intent[1];
		await(new Callable<Boolean>() {
			public Boolean call() {
				if (started[0] == null) {
					started[0] = shadowOf(main).getNextStartedActivity();
				}
				return started[0] != null;
			}
		});
		assertEquals(JokerlyMediaPlayer_.class.getName(), started[0].getComponent().getClassName());
		assertEquals("1", started[0].getStringExtra("videoId"));

		// The video plays to its end: the count is opened on the server and the player closes.
		final JokerlyMediaPlayer_ player = Robolectric.buildActivity(JokerlyMediaPlayer_.class, started[0]).setup().get();
		// The completion callback is invoked by hand with a null MediaPlayer, as if the video had
		// ended.
		player.onCompletion(null);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return player.isFinishing();
			}
		});
		assertTrue(app.isVideoDone());

		// Back on the main screen the countdown runs.
		controller.pause().resume();
		assertEquals(View.VISIBLE, main.jokerlyIncludeCountDown.getVisibility());
		assertNotNull(app.getCountDownTimer());

		// A tap on the countdown in time ends it on the server and shows the thanks screen.
		main.onClick(main.jokerlyIncludeCountDown);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return main.jokerlyIncludeRetourAuJeu.getVisibility() == View.VISIBLE;
			}
		});
		assertEquals(View.VISIBLE, main.jokerlyredirectbtn.getVisibility());
		assertEquals(View.GONE, main.jokerlylikebtn.getVisibility());

		// The return button records the reward and closes Jokerly.
		main.onClick(main.jokerlyretourjeubtnretour);
		assertTrue(main.getSharedPreferences("jok_prefs", Context.MODE_PRIVATE).getBoolean("JokerlyVideo", false));
		assertTrue(main.isFinishing());
		// The server's request list, as text, must hold the endcount call for video 1 of campaign
		// 7.
		assertTrue(server.getRequests().toString(), server.getRequests().toString().contains("/jokerly/endcount?id=1&campaignId=7"));
	}

	@Test
	public void notConnectedDialogWhenOffline() throws Exception {
		// the stand-in is down and the device has no network
		server.stop();
		// A null active network leaves the device with no connection at all.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		JokerlyMain_ main = Robolectric.buildActivity(JokerlyMain_.class).setup().get();
		GameView.activity = main;
		// the system starts the online service Jokerly asks for; it reports the device offline
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(OnlineGeneral.CUSTOM_ACTION_ONLINE_SERVICE, intent.getAction());
		Robolectric.buildService(OnlineService_.class, intent).create().startCommand(0, 1);
		shadowOf(Looper.getMainLooper()).idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// its wait button closes it and Jokerly stays open
		dialog.findViewById(R.id.jokerlyerreurVersVeille).performClick();
		assertFalse(dialog.isShowing());
		assertFalse(main.isFinishing());
	}
}

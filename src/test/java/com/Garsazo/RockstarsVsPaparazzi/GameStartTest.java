/*
 * Starts the game as a device would and draws frames one after another; by default it runs twenty
 * frames and then checks pause, resume, restart, back and the options menu. With system properties
 * it becomes a scripted run: touch-file lines are parsed into {frame, x or -1 for a key, y or key
 * code} and played out frame by frame. Each frame advances the clock, draws, calls GameLaunch.host
 * and prints new service log lines, push posts and dialogs, along with a status line whenever it
 * changes. The logged and dialogs fields remember how far the logs and dialogs have been read, so
 * each entry is printed once; in a scripted run, tearDown stops the two local servers.
 */
package com.Garsazo.RockstarsVsPaparazzi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;


import com.Game._Android.GameLoop;
import com.VelmeTec.GameView;
import com.VelmeTec.sound.SoundManager;
import com.stubs.gl.NullGL;
import com.stubs.jokerly.JokerlyServer;
import com.stubs.push.PushServer;
import com.vallenor.GameEngine;

import java.io.BufferedReader;
import java.io.FileReader;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * The start of the game, as a device does it: the launcher activity is created, its GL surface is
 * created and sized, and frames are drawn one after another with touches and keys in between.
 *
 * Also the program's runner: with -Dstart.frames=N it draws N frames, with -Dstart.touches=FILE it
 * plays the touches of FILE (lines "frame x y" tap at x,y; "frame key CODE" presses and releases
 * an Android key code; "#" starts a comment), and it prints a line each time the screen, level,
 * score or state changes, and the services' log lines (analytics, ads, push, Jokerly, billing).
 * That run brings up the stand-ins of the Jokerly server and the push registration server first
 * and prints each post the push server receives.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public class GameStartTest {

	/** The log tags of the services' lines that the run prints. */
	private static final List<String> SERVICES = Arrays.asList("FlurryAgent", "AMAAdMobInterstitial", "GCMRegistrar",
			"GCMIntentService", "HttpResponse", "CheckVideoService", "GoogleClient", "BillingService", "OrangeClient");
	/**
	 * The index of the next ShadowLog entry that services() has not read yet.
	 */
	private int logged;
	/**
	 * The index of the next shown dialog that services() has not read yet.
	 */
	private int dialogs;
	private JokerlyServer jokerly;
	private PushServer push;

	@Test
	public void startsAndLoadsTheFirstScreen() throws Exception {
		// Twenty frames unless start.frames is given.
		int frames = Integer.getInteger("start.frames", 20);
		String touchFile = System.getProperty("start.touches");
		// Without either property the run prints nothing and starts no servers, so a plain test
		// run stays quiet.
		boolean verbose = System.getProperty("start.frames") != null || touchFile != null;
		List<int[]> input = new ArrayList<int[]>();
		if (touchFile != null) {
			BufferedReader in = new BufferedReader(new FileReader(touchFile));
			for (String line; (line = in.readLine()) != null; ) {
				// Only three-word lines count, and those starting with # are skipped: "30 500 300"
				// becomes {30, 500, 300}, and "12 key 4" becomes {12, -1, 4}, where -1 marks a
				// key.
				String[] w = line.trim().split("\\s+");
				if (w.length == 3 && !w[0].startsWith("#")) {
					boolean key = w[1].equals("key");
					input.add(new int[] {Integer.parseInt(w[0]), key ? -1 : Integer.parseInt(w[1]), Integer.parseInt(w[2])});
				}
			}
			in.close();
		}

		if (verbose) {
			jokerly = new JokerlyServer(JokerlyServer.DEFAULT_PORT);
			jokerly.start();
			// The push server listens on the port of the registerUrl in the app's own config, so
			// the game's registration reaches it.
			push = new PushServer(new URI(ConfigParser.load(RuntimeEnvironment.getApplication()).registerUrl).getPort());
			push.start();
		}
		NullGL gl = new NullGL();
		ActivityController<RockstarsVsPaparazzi> controller = GameLaunch.start(gl);
		assertNotNull("the launcher attached no game view", GameView.instance);

		String shown = null;
		// The loop also ends early once the activity is finishing, for example after a scripted
		// quit.
		for (int frame = 0; frame < frames && !controller.get().isFinishing(); frame++) {
			// Every event is checked on every frame, so several events on the same frame run in
			// file order before it is drawn.
			for (int[] e : input) {
				if (e[0] == frame && e[1] == -1) {
					GameLaunch.key(e[2]);
					log(verbose, frame, "key " + e[2]);
				} else if (e[0] == frame) {
					GameLaunch.tap(e[1], e[2]);
					log(verbose, frame, "tap " + e[1] + "," + e[2]);
				}
			}
			// a device's clock runs on between frames, so the frame loop has no time left to sleep off
			ShadowSystemClock.advanceBy(Duration.ofMillis(45));
			GameView.renderer.onDrawFrame(gl);
			// host runs after every frame, so services and an interstitial the frame started are
			// handled before the next frame.
			GameLaunch.host(controller, gl);
			services(verbose, frame);
			String now = "screen " + GameView.drawMode + " (loaded " + GameView.screenIndex + ") mode " + GameLoop.mode
					+ " level " + GameLoop.stage + " score " + GameLoop.score + " state " + GameLoop.state
					+ " money " + GameLoop.getMoney() + " music " + SoundManager.isMuted(2) + " sound " + SoundManager.isMuted(1);
			// The status line is printed only when it differs from the last one, so the output
			// shows changes rather than every frame.
			if (!now.equals(shown)) {
				log(verbose, frame, now);
				shown = now;
			}
		}
		log(verbose, frames, controller.get().isFinishing() ? "the game ended" : "stopped after " + frames + " frames, draw calls " + NullGL.drawCalls);

		// The first screen is loaded once onFrameDraw has run for it: the deferred setup bit is
		// cleared and the menu engine holds the screen's parameters.
		assertEquals(0, GameView.flags & 0x20000000);
		assertNotNull(GameEngine.params);
		// These checks run only without a touch file, because scripted touches may have moved the
		// game elsewhere.
		if (touchFile == null) {
			// The screen being drawn must be the one that was loaded.
			assertEquals(GameView.drawMode, GameView.screenIndex);
			assertTrue(NullGL.drawCalls > 0);
			// Pause, resume and back keep the game running; the options menu's one item quits it.
			controller.pause().resume();
			// Leaving and coming back: the surface is created again and the game picks up.
			controller.pause().stop().restart().start().resume();
			// As after a real stop and restart, the surface is created again before the next
			// frame.
			GameView.renderer.onSurfaceCreated(gl, null);
			GameView.renderer.onDrawFrame(gl);
			// Bit 0x1000 of GameView.flags must be clear once a frame has run after the resume.
			assertEquals(0, GameView.flags & 0x1000);
			controller.get().onBackPressed();
			GameView.renderer.onDrawFrame(gl);
			// Back alone does not finish the activity.
			assertTrue(!controller.get().isFinishing());
			// The menu is built on a RoboMenu and its first item is selected; finishing is checked
			// only after a frame, because the quit takes effect during a frame.
			RoboMenu menu = new RoboMenu(controller.get());
			controller.get().onCreateOptionsMenu(menu);
			controller.get().onOptionsItemSelected(menu.getItem(0));
			GameView.renderer.onDrawFrame(gl);
			assertTrue(controller.get().isFinishing());
		}
		controller.pause().stop().destroy();
		// One more pass prints lines logged while the activity was torn down.
		services(verbose, frames);
	}

	/** A start that failed half way leaves its view behind; later tests must not find it. */
	@After
	public void tearDown() {
		GameView.instance = null;
		// The two servers are started together, so a non-null jokerly means push is also set.
		if (jokerly != null) {
			jokerly.stop();
			push.stop();
		}
	}

	/** The services' log lines since the last call, and the titled dialogs (such as the rate dialog) shown since. */
	private void services(boolean verbose, int frame) throws InterruptedException {
		// Posts are drained with nextPost(0) until it returns null; the loop is skipped when no
		// push server was started.
		for (String post; push != null && (post = push.nextPost(0)) != null; ) {
			log(verbose, frame, "push server received: " + post);
		}
		// The index moves past every log line, including lines with other tags, so each line is
		// looked at only once.
		for (; logged < ShadowLog.getLogs().size(); logged++) {
			ShadowLog.LogItem item = ShadowLog.getLogs().get(logged);
			if (SERVICES.contains(item.tag)) {
				log(verbose, frame, item.tag + ": " + item.msg);
			}
		}
		for (; dialogs < ShadowDialog.getShownDialogs().size(); dialogs++) {
			CharSequence title = Shadows.shadowOf(ShadowDialog.getShownDialogs().get(dialogs)).getTitle();
			// Dialogs without a title are not printed.
			if (title != null) {
				log(verbose, frame, "dialog shown: " + title);
			}
		}
	}

	private static void log(boolean verbose, int frame, String what) {
		// Output goes to standard out only in a scripted run.
		if (verbose) {
			System.out.println("frame " + frame + ": " + what);
		}
	}
}

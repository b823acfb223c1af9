/*
 * Runs the check-video round trip by hand under Robolectric against a local JokerlyServer.
 * checkVideo calls JokerlyHelper.checkVideo and takes the service intent Robolectric queued. It
 * then builds JokerlyService_ from that intent and calls onHandleIntent directly, idling the main
 * looper before and after. Each test first sets the server's video count and afterwards reads
 * JokerlyHelper.hasVideos.
 */
package com.bravalor.jokerly;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.VelmeTec.FeatureFlags;
import com.VelmeTec.GameView;
import com.VelmeTec.ads.jokerly.JokerlyHelper;
import com.stubs.jokerly.JokerlyServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The game's JokerlyHelper.checkVideo starts the check-video service, which asks the (stand-in)
 * Jokerly server and reports the answer to P_CApplication, the application's Jokerly callbacks.
 */
@RunWith(RobolectricTestRunner.class)
public class JokerlyCheckVideoTest {

	private JokerlyServer server;

	@Before
	public void setUp() throws Exception {
		server = new JokerlyServer(JokerlyServer.DEFAULT_PORT);
		server.start();
		GameView.activity = Robolectric.buildActivity(Activity.class).setup().get();
		FeatureFlags.flags |= FeatureFlags.J_VIDEO;
	}

	@After
	public void tearDown() {
		server.stop();
		// flags is static, so only the J_VIDEO bit is cleared here; a set bit would otherwise
		// reach later tests.
		FeatureFlags.flags &= ~FeatureFlags.J_VIDEO;
	}

	/** Runs checkVideo as the game does, then the service's request and its reply. */
	private void checkVideo() {
		JokerlyHelper.checkVideo();
		shadowOf(Looper.getMainLooper()).idle();
		// getNextStartedService takes the intent off the queue, so each call reads the intent its
		// own checkVideo started.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertNotNull("check-video service not started", intent);
		JokerlyService_ service = Robolectric.buildService(JokerlyService_.class, intent).create().get();
		// Called on the test thread, so the request to the server has finished before the next
		// idle.
		service.onHandleIntent(intent);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void videoCountReachesApplication() {
		server.setVideoCount(2);
		checkVideo();

		assertTrue(JokerlyHelper.hasVideos());
		String request = "";
		// Keeps the last /jokerly/checkvideo path the server saw and skips other paths; with no
		// match, request stays empty and the assertion fails.
		for (String r : server.getRequests()) {
			if (r.startsWith("/jokerly/checkvideo")) request = r;
		}
		assertTrue(request, request.startsWith("/jokerly/checkvideo?hostId=") && request.endsWith("&id=1"));
		// Fails if the text [HOST_ID] went out in the query unreplaced.
		assertFalse(request, request.contains("[HOST_ID]"));
	}

	@Test
	public void noVideoClearsCount() {
		server.setVideoCount(2);
		checkVideo();
		// A second round with count 0 must undo what the first round set, so a fresh default value
		// can't pass the test.
		server.setVideoCount(0);
		checkVideo();

		assertFalse(JokerlyHelper.hasVideos());
	}

	@Test
	public void serverDownMeansNoVideo() {
		server.stop();
		checkVideo();

		assertFalse(JokerlyHelper.hasVideos());
	}
}

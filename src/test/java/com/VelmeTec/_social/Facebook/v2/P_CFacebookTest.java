/*
 * Walks a login through P_CFacebook's statics. It inits, queues a login and runs one timer tick,
 * then builds the activity the tick started from its intent and idles the looper so the session
 * opens and the /me request completes. The /me answer is preset on Request, so the player id and
 * name read back must equal its fields exactly. The activity must be finishing once the login is
 * done.
 */
package com.VelmeTec._social.Facebook.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.VelmeTec.GameView;
import com.facebook.Request;
import com.facebook.Session;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A login queued by the game runs on the next timer tick: P_CFacebook opens the session, which the
 * SDK stand-in answers, and /me fills in the player.
 */
@RunWith(RobolectricTestRunner.class)
public class P_CFacebookTest {

	@Test
	public void loginAnsweredByStandIn() throws Exception {
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		GameView.activity = game;
		// Clearing the active session makes the login open a new one instead of reusing a session
		// left by another test.
		Session.setActiveSession(null);
		Request.setStandInAnswer("me", new JSONObject("{\"id\":\"1001\",\"name\":\"Tester\"}"));
		P_CFacebook.dvaFbInitStatics();

		P_CFacebook.dvaFbLogin();
		// Only the tick carries out the queued login; without it no activity would be started.
		P_CFacebook.dvaFbOnTimerTick();
		Intent started = shadowOf(game).getNextStartedActivity();
		assertEquals(P_CFacebook.class.getName(), started.getComponent().getClassName());

		// Built from the started intent, so whatever the tick put on it reaches the activity's
		// creation.
		P_CFacebook facebook = Robolectric.buildActivity(P_CFacebook.class, started).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue((P_CFacebook.fb_sFlags & P_CFacebook.fb_FLAG_IS_LOGGED) != 0);
		assertEquals("1001", P_CFacebook.dvaFbGetPlayerId());
		assertEquals("Tester", P_CFacebook.dvaFbGetPlayerName());
		assertTrue(facebook.isFinishing());
	}
}

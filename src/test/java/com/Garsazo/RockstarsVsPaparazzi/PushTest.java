/*
 * Checks push messaging against a local HTTP server on the port that the config file names. The
 * launcher's registration must be posted there, and the registrar must end up marking the device
 * registered on the server. A message handed straight to GCMIntentService must post a
 * notification. setUp asserts the configured URL before it starts the server and stores false
 * through RegistrationHelper.saveSettings, so each test starts from the same saved state. tearDown
 * stops the server and clears GameView.instance.
 */
package com.Garsazo.RockstarsVsPaparazzi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.VelmeTec.GameView;
import com.google.android.gcm.GCMRegistrar;
import com.stubs.gl.NullGL;
import com.stubs.push.PushServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Push: the start's registration reaches the registration server named in assets/gcm/config.xml
 * (the stand-in of stubs/) and marks the device registered on it; a received message becomes a
 * notification.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

	private PushServer server;
	private Activity activity;

	@Before
	public void setUp() throws Exception {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The registration server set in assets/gcm/config.xml.
		ConfigParser config = ConfigParser.load(activity);
		// The server below listens only on this port, so a config that points elsewhere fails here
		// rather than as a missing post.
		assertEquals("http://localhost:8090/gcm/register", config.registerUrl);
		server = new PushServer(8090);
		server.start();
		RegistrationHelper.saveSettings(activity, false);
	}

	@After
	public void tearDown() {
		server.stop();
		GameView.instance = null;
	}

	@Test
	public void registrationAtTheStartReachesServer() throws Exception {
		// the launcher asks GCM for an id; GCM's answer comes back through the app's receiver and service
		NullGL gl = new NullGL();
		ActivityController<RockstarsVsPaparazzi> controller = GameLaunch.start(gl);
		GameLaunch.host(controller, gl);

		// A null result means no request arrived within the wait.
		String post = server.nextPost(10);
		assertNotNull("no registration posted", post);
		// The sender id and the package name are joined with '@' in register_id; the query must
		// begin with exactly this prefix.
		assertTrue(post, post.startsWith("/gcm/register?register_id=YOUR_GCM_SENDER_ID@" + activity.getPackageName() + "&package=" + activity.getPackageName()));
		assertTrue(post, post.contains("&test=2"));
		// Registration on the server is marked asynchronously. The loop polls up to 100 times, 50
		// ms apart, for about 5 s in all, and idles the main looper each round so that callbacks
		// posted there run.
		for (int i = 0; i < 100 && !GCMRegistrar.isRegisteredOnServer(activity); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(GCMRegistrar.isRegisteredOnServer(activity));
		controller.pause().stop().destroy();
	}

	@Test
	public void messageBecomesNotification() {
		Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE");
		message.putExtra("title", "Rockstars");
		message.putExtra("message", "New stage!");
		message.putExtra("scroll", "New stage!");

		// Called directly with the activity as context, without any received broadcast or bound
		// service.
		new GCMIntentService().onMessage(activity, message);

		NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		// The service's notification is fetched by its id; null would mean nothing was posted.
		Notification notification = shadowOf(nm).getNotification(777777);
		assertNotNull(notification);
		assertEquals("New stage!", notification.tickerText.toString());
		// Tapping the notification must open Activity, the class the test's context was built
		// from.
		Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(Activity.class.getName(), opened.getComponent().getClassName());
	}
}

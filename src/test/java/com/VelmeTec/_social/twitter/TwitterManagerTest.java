/*
 * Drives TwitterManager's connect, publish and disconnect through its handleState step against an
 * in-process HttpServer on the loopback address. Twitter4j is pointed at that server through
 * system properties set once for the class. The server records each request as method, path and
 * decoded body in calls, and count filters that record, so each phase asserts how many matching
 * requests arrived. Results reach the game as bits of GameView.pauseFlags. The test zeroes those
 * bits before each phase, so only that phase's bits are read. A Wi-Fi network is set active before
 * NetworkState.init so that the manager sees a connection.
 */
package com.VelmeTec._social.twitter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.webkit.WebViewClient;

import com.VelmeTec.GameView;
import com.VelmeTec.network.NetworkState;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Connect, publish and disconnect through TwitterManager's state machine, with twitter4j pointed
 * (only here) at a stand-in of Twitter's endpoints on the loopback address.
 */
@RunWith(RobolectricTestRunner.class)
public class TwitterManagerTest {

	private static HttpServer server;
	private static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

	/**
	 * The %d is filled with the server's port on each answer, because the port is known only after
	 * binding.
	 */
	private static final String USER = "{\"id\":42,\"id_str\":\"42\",\"screen_name\":\"tester\",\"name\":\"Tester\","
			+ "\"created_at\":\"Mon Dec 14 11:00:00 +0000 2026\",\"profile_image_url\":\"http://127.0.0.1:%d/pic.png\"}";

	@BeforeClass
	public static void startStandIn() throws Exception {
		// Port 0 lets the system pick a free port; the base URL below is built from the bound
		// port.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			InputStream in = exchange.getRequestBody();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			// The body is read in full before answering; read returns -1 at its end, and the > 0
			// test stops the loop there.
			for (int n; (n = in.read(buf)) > 0;)
				body.write(buf, 0, n);
			String path = exchange.getRequestURI().getPath();
			// Decoding the form body lets count match plain text such as status=hello instead of
			// its URL-encoded form.
			calls.add(exchange.getRequestMethod() + " " + path + " " + URLDecoder.decode(body.toString("UTF-8"), "UTF-8"));
			String answer;
			int port = server.getAddress().getPort();
			// The answer is chosen by path suffix. The two token endpoints get form-encoded pairs,
			// the status update gets a status that embeds the user, and any other path gets the
			// user object.
			if (path.endsWith("/oauth/request_token"))
				answer = "oauth_token=rt1&oauth_token_secret=rts1&oauth_callback_confirmed=true";
			else if (path.endsWith("/oauth/access_token"))
				answer = "oauth_token=42-at1&oauth_token_secret=ats1&user_id=42&screen_name=tester";
			else if (path.endsWith("/statuses/update.json"))
				answer = "{\"id\":7,\"id_str\":\"7\",\"text\":\"hello\",\"created_at\":\"Mon Dec 14 11:00:00 +0000 2026\","
						+ "\"user\":" + String.format(USER, port) + "}";
			else
				answer = String.format(USER, port);
			byte[] bytes = answer.getBytes("UTF-8");
			// The length given is the byte count of the UTF-8 answer, so the response is framed by
			// bytes, not characters.
			exchange.sendResponseHeaders(200, bytes.length);
			OutputStream out = exchange.getResponseBody();
			out.write(bytes);
			out.close();
		});
		server.start();
		String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		// Set in the class setup, so every twitter4j request the test makes goes to the local
		// server.
		System.setProperty("twitter4j.restBaseURL", base + "1.1/");
		System.setProperty("twitter4j.oauth.requestTokenURL", base + "oauth/request_token");
		System.setProperty("twitter4j.oauth.authorizationURL", base + "oauth/authorize");
		System.setProperty("twitter4j.oauth.accessTokenURL", base + "oauth/access_token");
		System.setProperty("twitter4j.oauth.authenticationURL", base + "oauth/authenticate");
	}

	@AfterClass
	public static void stopStandIn() {
		server.stop(0);
	}

	/**
	 * Counts the recorded calls that start with prefix and contain every body part; the labelled
	 * continue moves to the next call at the first missing part. The loop holds the list's lock
	 * because the server thread appends to it. For example, count("POST /oauth/access_token",
	 * "oauth_verifier=v1") is 1 only after the callback step.
	 */
	private static int count(String prefix, String... bodyParts) {
		int n = 0;
		synchronized (calls) {
			next: for (String call : calls) {
				if (!call.startsWith(prefix))
					continue;
				for (String part : bodyParts)
					if (!call.contains(part))
						continue next;
				n++;
			}
		}
		return n;
	}

	@Test
	public void connectPublishDisconnect() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		GameView.activity = activity;
		GameView.pauseFlags = 0;
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
				true, NetworkInfo.State.CONNECTED);
		// The type name is set on its own because the factory call above takes no name.
		ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
		NetworkState.init();
		// The manager's fields are static, so reset clears whatever an earlier test left in them.
		TwitterManager.reset();

		// Connect without a stored token: a request token is fetched and the authorization opens.
		TwitterManager.connect();
		// connect only queues the request. handleState performs it, and idling runs whatever it
		// posted to the main thread.
		TwitterManager.handleState();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, count("POST /oauth/request_token"));
		TwitterAuthDialog dialog = TwitterAuthTask.authDialog;
		assertNotNull(dialog);
		assertTrue(dialog.url.contains("/oauth/authorize?oauth_token=rt1"));

		// Twitter redirects to the game's callback: the access token is fetched and the dialog closes.
		WebViewClient client = shadowOf(dialog.webView).getWebViewClient();
		String callback = "http://www.gamestudio.example/?oauth_token=rt1&oauth_verifier=v1";
		// Both callbacks get the redirect URL, whose oauth_verifier the access-token request must
		// then carry.
		client.onLoadResource(dialog.webView, callback);
		client.onPageFinished(dialog.webView, callback);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, count("POST /oauth/access_token", "oauth_verifier=v1"));
		assertTrue(TwitterTokens.hasAccessToken());
		assertEquals("tester", TwitterManager.userScreenName);
		// Bit 1 of pauseFlags reports the successful connect.
		assertTrue((GameView.pauseFlags & 1) != 0);

		// Publish: the status reaches the stand-in and success (bits 1 and 8) is signalled.
		GameView.pauseFlags = 0;
		TwitterManager.publish("hello");
		TwitterManager.handleState();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, count("POST /1.1/statuses/update.json", "status=hello"));
		// Masking with 9 keeps bits 1 and 8, and 9 means both are set.
		assertEquals(9, GameView.pauseFlags & 9);
		assertNull(TwitterManager.pendingStatus);

		// Disconnect drops the token and the instance.
		GameView.pauseFlags = 0;
		TwitterManager.disconnect();
		TwitterManager.handleState();
		assertFalse(TwitterTokens.hasAccessToken());
		assertNull(TwitterManager.twitter);
		// Mask 3 keeps bits 1 and 2; a result of 1 means success with no error bit.
		assertEquals(1, GameView.pauseFlags & 3);

		// Publishing without a connection reports the error (bit 2) and sends nothing.
		GameView.pauseFlags = 0;
		TwitterManager.publish("again");
		TwitterManager.handleState();
		shadowOf(Looper.getMainLooper()).idle();
		// A result of 2 means the error bit alone, with no success.
		assertEquals(2, GameView.pauseFlags & 3);
		// Still one update in total, the earlier hello, so nothing was sent for again.
		assertEquals(1, count("POST /1.1/statuses/update.json"));
	}
}

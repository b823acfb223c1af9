/*
 * Feeds ExtSyncHandler a getExtList extension response wrapped as an SFSEvent, then checks what it
 * leaves behind. That covers the pending ext info, rows in the dlc.db tables, the screen-to-sound
 * links as ScreenSfxMap loads them, and the downloaded files in the app's private file area. The
 * update's url points at a local HttpServer. For any name under /dlc/ it serves "content of "
 * followed by the name, and it answers 404 for names starting with missing, so one sound of the
 * update cannot be fetched.
 */
package com.VelmeTec.dlc.httpClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.VelmeTec.GameView;
import com.VelmeTec.dlc.cache.ScreenSfxMap;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import it.ixnetec.smartfoxclient.SFSEvent;
import it.ixnetec.smartfoxclient.data.SFSObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A "getExtList" extension response is stored in the content cache (SQLite and private files)
 * and read back through the cache tables; a file the server cannot give is not written.
 */
@RunWith(RobolectricTestRunner.class)
public class ExtSyncHandlerTest {

	private HttpServer server;
	private Activity activity;

	@Before
	public void setUp() throws Exception {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		GameView.activity = activity;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/dlc/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws java.io.IOException {
				// The name is the path after /dlc/, for example click.ogg.
				String name = exchange.getRequestURI().getPath().substring("/dlc/".length());
				byte[] body = ("content of " + name).getBytes("UTF-8");
				int status = name.startsWith("missing") ? 404 : 200;
				// A length of -1 sends the 404 with no body; a 200 sends the exact byte count.
				exchange.sendResponseHeaders(status, status == 200 ? body.length : -1);
				OutputStream out = exchange.getResponseBody();
				if (status == 200) {
					out.write(body);
				}
				out.close();
			}
		});
		server.start();
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	private String baseUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/dlc/";
	}

	@Test
	public void updateListIsStoredAndReadBack() throws Exception {
		// The update names one screen with two new sounds, one of which cannot be fetched, and one
		// new text; the Update_data query below looks for its version, 3.
		JSONObject response = new JSONObject("{\"_cmd\":\"getExtList\",\"extInfo\":{\"name\":\"Pack 1\"},"
				+ "\"update\":{\"version\":3,\"name\":\"Pack\",\"date\":\"2026-12-14\",\"url\":\"" + baseUrl() + "\","
				+ "\"screen\":{\"name\":\"menu\",\"sfx\":[{\"name\":\"click.ogg\",\"isNew\":true},{\"name\":\"missing.ogg\",\"isNew\":true}],"
				+ "\"text\":{\"name\":\"fr.txt\",\"isNew\":true}}}}");
		SFSObject params = new SFSObject();
		// The handler gets the response as an SFSObject with the JSON under dataObj and the type
		// json.
		params.put("dataObj", response);
		params.put("type", "json");

		new ExtSyncHandler().handleEvent(new SFSEvent(SFSEvent.onExtensionResponse, params));

		// The mandatory update was announced with its ext info.
		assertEquals("Pack 1", ExtSyncHandler.getPendingExt().getString("name"));

		// Opens the handler's database file by name; any other name would open an empty database,
		// and the counts would fail.
		SQLiteDatabase db = activity.openOrCreateDatabase("dlc.db", 0, null);
		try {
			assertEquals(1, count(db, "SELECT COUNT(*) FROM Update_data WHERE Upd_Version = ?", "3"));
			assertEquals(1, count(db, "SELECT COUNT(*) FROM Screen s JOIN HmapUpdScr m ON m.Scr_Id_Screen = s.Scr_Id WHERE s.Scr_Name = ?", "menu"));
			assertEquals(1, count(db, "SELECT COUNT(*) FROM Sfx WHERE Sfx_Name = ? AND Sfx_Counter = 1", "click.ogg"));
			assertEquals(1, count(db, "SELECT COUNT(*) FROM Text WHERE Txt_Name = ?", "fr.txt"));
			// count returns the first column of the first row, so it also serves to look up a
			// single id.
			long screenId = count(db, "SELECT Scr_Id FROM Screen WHERE Scr_Name = ?", "menu");
			long sfxId = count(db, "SELECT Sfx_Id FROM Sfx WHERE Sfx_Name = ?", "click.ogg");
			// Read back through the cache's link class: the screen's sound links.
			ScreenSfxMap.loadByScreen(screenId);
			boolean linked = false;
			for (ScreenSfxMap link : ScreenSfxMap.entries) {
				// The |= keeps looking through every link instead of stopping at the first.
				linked |= link.getSfxId() == sfxId;
			}
			assertTrue("click.ogg not linked to its screen", linked);
		} finally {
			db.close();
		}
		assertEquals("content of click.ogg", read(activity.getFileStreamPath("click.ogg")));
		assertEquals("content of fr.txt", read(activity.getFileStreamPath("fr.txt")));
		// The 404 must leave no file behind, not even an empty one.
		assertTrue(!activity.getFileStreamPath("missing.ogg").exists());
	}

	private static int count(SQLiteDatabase db, String sql, String arg) {
		Cursor c = db.rawQuery(sql, new String[] { arg });
		try {
			// An empty result fails the assertion instead of reaching getInt.
			assertTrue(c.moveToFirst());
			return c.getInt(0);
		} finally {
			c.close();
		}
	}

	private static String read(File f) throws Exception {
		assertNotNull(f);
		FileInputStream in = new FileInputStream(f);
		// The buffer is sized from the file length, and the string is built from only the bytes
		// the single read returned.
		byte[] b = new byte[(int) f.length()];
		int n = in.read(b);
		in.close();
		return new String(b, 0, n, "UTF-8");
	}
}

package com.VelmeTec.dlc.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.VelmeTec.GameView;
import com.VelmeTec.dlc.files.FileUtils2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Class GameManager.
 */
public final class GameManager {

    /** The cols. */
    static private final String[] COLUMNS = { "Gm_Id", "Gm_Name", "Gm_Url", "Gm_Counter" };

    /** The counter. */
    private int counter;

    /** The exists. */
    private boolean existed;

    /** The fresh. */
    private boolean fresh;

    /** Set when a counter reached zero, so exhausted game managers must be removed. */
    private static boolean initialized;

    /** The instances. */
    private static ArrayList<GameManager> instances;

    /** The name. */
    private String name;

    /** The row id. */
    private long rowId;

    /** The column indices. */
    static private final int[] COLUMN_INDICES = { 0, 1, 2, 3 };

    /**
     * Instantiates a new gameManager cache.
     */
    public GameManager() {
	// A fresh instance counts one reference and has no database row yet.
	rowId = 0L;
	counter = 1;
    }

    /** The url. */
    private String url;

    /**
     * Clear.
     */
    public static void clear() {
	// Null afterwards, so initialize must run again before addToCache or loadFromJson.
	if (instances != null) {
	    instances.clear();
	    instances = null;
	}
    }

    /**
     * Delete old items.
     */
    public static void removeExhausted() {
	// Only runs after some counter dropped to zero in loadForScreen; the flag is left set
	// afterwards.
	if (initialized) {
	    Cursor c = DatabaseHelper.database.query("GManager", GameManager.COLUMNS, "Gm_Counter = " + 0, null, null, null, null);
	    ArrayList<GameManager> alExpired;

	    // Rows are read into a list first and the cursor is closed before any delete runs.
	    final int cant = c.getCount();
	    if (cant == 0) {
		c.close();
		alExpired = new ArrayList<GameManager>(cant);
	    } else {
		alExpired = new ArrayList<GameManager>(cant);
		c.moveToFirst();
		final int len = GameManager.COLUMN_INDICES.length;
		do {
		    final GameManager temp = new GameManager();
		    for (int i = 0; i < len; i++) {
			switch (GameManager.COLUMN_INDICES[i]) {
			    case 0:
				temp.rowId = c.getInt(0);
				break;
			    case 1:
				temp.name = c.getString(1);
				break;
			    case 2:
				temp.url = c.getString(2);
				break;
			    case 3:
				temp.counter = c.getInt(3);
				break;
			}
		    }
		    alExpired.add(temp);
		} while (c.moveToNext());
		c.close();
	    }

	    final int c2 = alExpired.size();
	    for (int i = 0; i < c2; i++) {
		final GameManager item = alExpired.get(i);
		// The file is removed only when the row delete affected at least one row, so a row already
		// gone keeps its file untouched.
		final int cant2 = DatabaseHelper.database.delete("GManager", "Gm_Id=" + item.rowId, null);
		if (cant2 > 0) {
		    FileUtils2.deleteFile(GameView.activity, item.name);
		}
	    }
	}
    }

    /**
     * Read row.
     * 
     * @param c
     *            the cursor
     */
    private void readRow(Cursor c) {
	// An empty cursor leaves the defaults, so counter stays 1 and rowId stays 0; the cursor is
	// closed either way.
	if (c.getCount() != 0) {
	    c.moveToFirst();
	    final int len = GameManager.COLUMN_INDICES.length;
	    for (int i = 0; i < len; i++) {
		switch (GameManager.COLUMN_INDICES[i]) {
		    case 0:
			rowId = c.getInt(0);
			break;
		    case 1:
			name = c.getString(1);
			break;
		    case 2:
			url = c.getString(2);
			break;
		    case 3:
			counter = c.getInt(3);
			break;
		}
	    }
	}
	c.close();
    }

    /**
     * Update counter.
     * 
     * @param counter
     *            the counter
     * @return the int
     */
    private int updateCounter(final int counter) {
	// Writes the value given, not an increment; callers pass the current count plus or minus one.
	final ContentValues cv = new ContentValues();
	cv.put("Gm_Counter", counter);
	final int cant = DatabaseHelper.database.update("GManager", cv, "Gm_Id = " + rowId, null);
	return cant;
    }

    /**
     * Load by json array.
     * 
     * @param json
     *            the json
     * @param screenId
     *            the screen id
     * @param GManagerUrl
     *            the g manager url
     */
    static public void loadFromJson(final JSONObject json, final long screenId, final String GManagerUrl) {

	// Does nothing, not even the unlink pass, when the key is absent.
	if (json.opt("gameManager") != null) {
	    boolean complete = true;
	    try {
		// The key may hold an array of entries or a single object; a single object without a name
		// is skipped.
		final Object obj = json.get("gameManager");
		if (obj instanceof JSONArray) {
		    final JSONArray ja2 = json.getJSONArray("gameManager");
		    final int len = ja2.length();
		    for (int i = 0; i < len; i++) {
			try {
			    final JSONObject js2 = ja2.getJSONObject(i);
			    final GameManager g = new GameManager();
			    g.saveGameManager(js2, GManagerUrl, screenId, GameView.activity);
			} catch (final Exception ex) {
			    complete = false;
			}
		    }
		} else if (obj instanceof JSONObject) {
		    final JSONObject js2 = json.getJSONObject("gameManager");
		    if (!js2.isNull("name")) {
			final GameManager g = new GameManager();
			g.saveGameManager(js2, GManagerUrl, screenId, GameView.activity);
		    }
		}
	    } catch (final JSONException ex) {
		complete = false;
	    } catch (final Exception ex) {
		complete = false;
	    }
	    // Needs instances filled by this pass; any link whose game manager was not added is
	    // removed. Skipped when an entry could not be processed.
	    if (complete) {
		loadForScreen(screenId); // Unlink game managers no longer used by the screen
	    }
	    if (instances != null) {
		// Cleared, not nulled, so the next load can reuse the list.
		instances.clear();
	    }
	}
    }

    /**
     * Looks the game manager up by name. If it is not stored yet it is
     * inserted, linked to the screen and downloaded; otherwise it is linked to
     * the screen and its counter is raised when the link is new.
     * 
     * @param json
     *            the json
     * @param gManagerUrl
     *            the g manager url
     * @param screenId
     *            the screen id
     * @param context
     *            the Activity that uses this class
     */
    private void saveGameManager(final JSONObject json, final String gManagerUrl, final long screenId, final Context context) {
	// Fails when name or isNew is missing; rowId is then set to -1 and nothing is stored.
	final boolean js = parseFields(json, gManagerUrl);
	if (js) {
	    final String name = this.name;
	    long cant;

	    Cursor c = DatabaseHelper.database.query("GManager", GameManager.COLUMNS, "Gm_Name = ?", new String[] { name }, null, null, null);
	    if (c.getCount() == 0) {
		rowId = 0L;
		existed = false;
		c.close();
	    } else {
		c.moveToFirst();
		rowId = c.getInt(0);
		c.close();

		existed = true;
	    }

	    // A new row starts with counter 1, counting this screen's link.
	    if (rowId == 0L) {

		final ContentValues cv = new ContentValues();
		cv.put("Gm_Name", this.name);
		cv.put("Gm_Url", this.url);
		cv.put("Gm_Counter", this.counter);
		rowId = DatabaseHelper.database.insert("GManager", null, cv);

		if (rowId != -1L) {
		    // existed is false here, so the link is inserted without checking for a duplicate.
		    cant = new ScreenGameManagerLink().link(screenId, rowId, existed);
		    if (cant != -1L) {
			// item added correctly, save for real
			FileUtils2.writeBytes(context, this.name, FileUtils2.downloadBytes(this.url));
			addToCache();

		    }
		}
	    } else {
		// isNew forces a fresh download even when the row already exists.
		if (fresh) {
		    final ScreenGameManagerLink sl = new ScreenGameManagerLink();
		    cant = sl.link(screenId, rowId, existed);
		    if (cant != -1L) { // has no errors.
			if (sl.isExisting()) {
			    FileUtils2.writeBytes(context, this.name, FileUtils2.downloadBytes(this.url));
			    addToCache();
			} else { // nonexistent, must add.
			    // findCounter returns the stored counter, so the new counter is that value plus one.
			    final int counter = findCounter(rowId);
			    updateCounter(counter + 1);
			    FileUtils2.writeBytes(context, this.name, FileUtils2.downloadBytes(this.url));
			    addToCache();
			}
		    }
		} else {
		    final ScreenGameManagerLink sl = new ScreenGameManagerLink();
		    cant = sl.link(screenId, rowId, existed);
		    if (cant != -1L) { // has no errors.
			if (sl.isExisting()) {
			    addToCache();
			} else { // nonexistent, must add.
			    final int counter = findCounter(rowId);
			    updateCounter(counter + 1);
			    addToCache();
			}
		    }
		}
	    }
	} else { // empty, json insufisiente
	    // Marks the item as not saved.
	    rowId = -1L;
	}
    }

    /**
     * Parse fields.
     * 
     * @param json
     *            the json
     * @param G_MANAGER_URL
     *            the g manager url
     * @return true, if parsing data is correct.
     */
    private boolean parseFields(final JSONObject json, final String G_MANAGER_URL) {
	boolean ret;
	try {
	    name = json.getString("name");
	    // The file URL is the base URL with the name appended, for example "base/" and "a.zip"
	    // give "base/a.zip".
	    url = G_MANAGER_URL + name;
	    fresh = json.getBoolean("isNew");
	    // Reset so each parsed entry counts one reference.
	    counter = 1;
	    ret = true;
	} catch (final JSONException ex) {
	    ret = false;
	} catch (final Exception ex) {
	    ret = false;
	}
	return ret;
    }

    /**
     * Returns the stored counter of the row, zero for nonexistent.
     */
    static private int findCounter(final long rowId) {
	int value = 0;
	Cursor c = DatabaseHelper.database.query("GManager", GameManager.COLUMNS, "Gm_Id = ?", new String[] { String.valueOf(rowId) }, null, null, null);
	if (c.moveToFirst()) {
	    value = c.getInt(3);
	}
	c.close();
	return value;
    }

    /**
     * Unlinks from the screen every game manager not loaded in this pass and
     * decrements its counter.
     * 
     * @param screenId
     *            the screen id
     */
    static private void loadForScreen(final long screenId) {

	ScreenGameManagerLink.loadByScreen(screenId); // Load the screen's links

	final int cant = ScreenGameManagerLink.links.size();
	ScreenGameManagerLink sl;
	GameManager g;
	// Throws if instances is null, so initialize must have run.
	final int len = instances.size();

	for (int i = 0; i < cant; i++) {
	    int j;
	    boolean failed = true;

	    for (j = 0; j < len; j++) {
		g = instances.get(j);
		sl = ScreenGameManagerLink.links.get(i);

		if (sl.getGameManagerId() == g.rowId) {
		    failed = false;
		    break;
		}
	    }
	    // A link is stale when no cached game manager has its id.
	    if ((j == len) && failed) {
		final GameManager temp = new GameManager();
		final long sId = ScreenGameManagerLink.links.get(i).getGameManagerId();
		Cursor c = DatabaseHelper.database.query("GManager", GameManager.COLUMNS, "Gm_Id =" + sId, null, null, null, null);
		temp.readRow(c);
		final int counter = temp.counter;
		ScreenGameManagerLink.deleteById(ScreenGameManagerLink.links.get(i).getSC_GManager());
		// Never decremented below zero; reaching zero arms removeExhausted.
		if (counter > 0) {
		    temp.updateCounter(counter - 1);
		    if (counter - 1 == 0) {
			initialized = true;
		    }
		}
	    }
	}
    }

    /**
     * Adds this to the cache.
     */
    private void addToCache() {
	// The loop after the add has an empty body and does nothing.
	instances.add(this);
	final int len = instances.size();
	for (int i = 0; i < len; i++) {

	}
    }

    /**
     * Initialize cache game manager.
     */
    static public void initialize() {
	// Must run before loadFromJson, since addToCache and loadForScreen use the list.
	initialized = false;
	instances = new ArrayList<GameManager>();
    }
}

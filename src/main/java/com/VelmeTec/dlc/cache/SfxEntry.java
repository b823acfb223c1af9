/*
 * Keeps a local cache of sound-effect files in step with the screens of an update, using the Sfx
 * table plus a screen-to-sound link table. loadAll walks the "sfx" node of one screen's JSON. For
 * each entry, save looks the name up, inserts or reuses the row, downloads the file when needed,
 * links it to the screen and records the entry in the static pending list. removeStale then
 * unlinks every link of that screen whose sound id is not in the list and lowers that row's
 * counter, raising a flag when it reaches zero. deleteExhausted later drops zero-counter rows with
 * their files; init must run before loadAll because pending starts null.
 */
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
 * Cached record from the Sfx table.
 * Stores file name, download URL, and a reference counter.
 */
public final class SfxEntry {

    /**
     * Column order matters: every reader fetches by position, with id at 0, name at 1, url at 2
     * and counter at 3.
     */
    private static final String[] COLUMNS = new String[]{"Sfx_Id", "Sfx_Name", "Sfx_Url", "Sfx_Counter"};
    private static final int[] COLUMN_INDEXES = new int[]{0, 1, 2, 3};

    private long id;
    private String name;
    private String url;
    private int counter;

    /**
     * isNew comes from the JSON and forces a fresh download even when the row already exists;
     * exists records whether a row with this name was found, and is passed on to findOrInsert.
     */
    private boolean isNew;
    private boolean exists;

    /**
     * Filled by addPending while one loadAll runs, read by removeStale to decide which links
     * survive, then emptied; it is null before init and after clearPending.
     */
    private static ArrayList<SfxEntry> pending; // entries kept by the current update
    /**
     * Set only when removeStale brings a counter to zero, so deleteExhausted can skip its query
     * otherwise.
     */
    private static boolean pendingCleanup;

    /**
     * Counter 1 is the value a brand-new row is inserted with; id 0 is what save treats as "no row
     * yet".
     */
    public SfxEntry() {
        counter = 1;
        id = 0;
    }

    private int updateCounter(int value) {
        ContentValues values = new ContentValues();
        values.put("Sfx_Counter", value);
        // Targets the row by this.id, so id must already be set; the returned row count is ignored
        // by every caller.
        return DatabaseHelper.database.update("Sfx", values, "Sfx_Id = " + this.id, null);
    }

    // -------------------------------------------------------------------------
    // Lifecycle
    // -------------------------------------------------------------------------

    public static void init() {
        pendingCleanup = false;
        pending = new ArrayList<SfxEntry>();
    }

    /**
     * Releases stale SFX references for a screen by comparing
     * the map table against the current update's assignments.
     */
    private static void removeStale(long screenId) {
        // Fills ScreenSfxMap.entries with this screen's links, which the loop below reads.
        ScreenSfxMap.loadByScreen(screenId);

        int i, j, mapCount, entryCount;
        boolean stale;

        mapCount = ScreenSfxMap.entries.size();
        entryCount = pending.size();

        // Example: the screen links sounds 4 and 7 and pending holds only 7, so the link to 4 is
        // deleted and its counter drops from 1 to 0, setting pendingCleanup.
        for (i = 0; i < mapCount; i++) {
            stale = true;
            for (j = 0; j < entryCount; j++) {
                SfxEntry entry = pending.get(j);
                if (ScreenSfxMap.entries.get(i).getSfxId() == entry.id) {
                    stale = false;
                    break;
                }
            }

            // A match breaks out with stale false, so only links whose sound was not kept in this
            // update go on.
            if (j != entryCount || !stale) continue;

            SfxEntry entry = new SfxEntry();
            long id = ScreenSfxMap.entries.get(i).getSfxId();
            // If no Sfx row matches, the fields keep the constructor defaults (id 0, counter 1),
            // so the counter write below targets id 0 and still sets pendingCleanup.
            entry.loadFromCursor(DatabaseHelper.database.query("Sfx", COLUMNS, "Sfx_Id =" + id, null, null, null, null));
            int counter = entry.counter;
            ScreenSfxMap.deleteById(ScreenSfxMap.entries.get(i).getId());

            // The guard keeps a counter already at zero from going negative.
            if (counter > 0) {
                entry.updateCounter(counter - 1);
                if (counter - 1 == 0) {
                    pendingCleanup = true;
                }
            }
        }
    }

    /**
     * Copies only the first row into the fields; the cursor is closed in every case, including an
     * empty result.
     */
    private void loadFromCursor(Cursor cursor) {
        if (cursor.getCount() != 0) {
            cursor.moveToFirst();
            int col, length = COLUMN_INDEXES.length;
            for (int i = 0; i < length; i++) {
                col = COLUMN_INDEXES[i];
                switch (col) {
                    case 0:
                        this.id = cursor.getInt(0);
                        break;
                    case 1:
                        this.name = cursor.getString(1);
                        break;
                    case 2:
                        this.url = cursor.getString(2);
                        break;
                    case 3:
                        this.counter = cursor.getInt(3);
                        break;
                }
            }
        }
        cursor.close();
    }

    // -------------------------------------------------------------------------
    // Persistence from JSON
    // -------------------------------------------------------------------------

    public static void loadAll(JSONObject json, long screenId, String baseUrl) {
        // Without an "sfx" key nothing runs, not even the clearing of pending.
        if (json.opt("sfx") != null) {
            boolean failed = false;
            try {
                Object sfxNode = json.get("sfx");
                // The node may be an array of entries or a single object; a single object whose
                // name is null is skipped.
                if (sfxNode instanceof JSONArray) {
                    JSONArray array = json.getJSONArray("sfx");
                    int count = array.length();
                    for (int i = 0; i < count; i++) {
                        SfxEntry entry = new SfxEntry();
                        entry.save(array.getJSONObject(i), baseUrl, screenId, GameView.activity);
                    }
                } else if (sfxNode instanceof JSONObject) {
                    JSONObject obj = json.getJSONObject("sfx");
                    if (!obj.isNull("name")) {
                        SfxEntry entry = new SfxEntry();
                        entry.save(obj, baseUrl, screenId, GameView.activity);
                    }
                }
            } catch (JSONException e) {
                failed = true;
            } catch (Exception e) {
                failed = true;
            }

            // Stale links are removed only after a full parse, so a partly read list cannot unlink
            // sounds that were simply never reached; pending is then emptied so the next screen
            // starts fresh.
            if (!failed) {
                removeStale(screenId);
            }
            if (pending != null) {
                pending.clear();
            }
        }
    }

    /**
     * Persists a single SFX entry and downloads the audio file.
     */
    private void save(JSONObject json, String baseUrl, long screenId, Context context) {
        if (readFields(json, baseUrl)) {
            // The name is bound as a parameter; the first matching row supplies the id.
            Cursor cursor = DatabaseHelper.database.query("Sfx", COLUMNS, "Sfx_Name = ?", new String[]{name}, null, null, null);
            if (cursor.getCount() == 0) {
                this.exists = false;
                cursor.close();
                this.id = 0;
            } else {
                cursor.moveToFirst();
                this.id = cursor.getInt(0);
                cursor.close();
                this.exists = true;
            }

            // Three cases follow: no row yet, a known row marked new, and a known row not marked
            // new.
            if (this.id == 0) {
                ContentValues values = new ContentValues();
                values.put("Sfx_Name", name);
                values.put("Sfx_Url", url);
                values.put("Sfx_Counter", counter);

                // insert returns -1 on failure, in which case no link is made and nothing is
                // downloaded.
                this.id = DatabaseHelper.database.insert("Sfx", null, values);

                if (this.id != -1) {
                    ScreenSfxMap map = new ScreenSfxMap();
                    if (map.findOrInsert(screenId, this.id, this.exists) != -1) {
                        FileUtils2.writeBytes(context, this.name, FileUtils2.downloadBytes(this.url));
                        addPending();
                    }
                }
            } else if (this.isNew) {
                ScreenSfxMap map = new ScreenSfxMap();
                if (map.findOrInsert(screenId, this.id, this.exists) != -1) {
                    // When findOrInsert reports an existing link the counter stays as is;
                    // otherwise it is raised by one, matching the decrement removeStale applies
                    // when that link is deleted.
                    if (map.isExisting()) {
                        FileUtils2.writeBytes(context, this.name, FileUtils2.downloadBytes(this.url));
                        addPending();
                    } else {
                        int counter = getCounter(this.id);
                        updateCounter(counter + 1);
                        FileUtils2.writeBytes(context, this.name, FileUtils2.downloadBytes(this.url));
                        addPending();
                    }
                }
            } else {
                ScreenSfxMap map = new ScreenSfxMap();
                if (map.findOrInsert(screenId, this.id, this.exists) != -1) {
                    if (map.isExisting()) {
                        addPending();
                    } else {
                        int counter = getCounter(this.id);
                        updateCounter(counter + 1);
                        addPending();
                    }
                }
            }
        } else {
            // id -1 marks an entry rejected by readFields; nothing is stored, linked or added to
            // pending.
            this.id = -1;
        }
    }

    /**
     * Any missing key, wrong type or bad name returns false instead of throwing.
     */
    private boolean readFields(JSONObject json, String baseUrl) {
        try {
            this.name = json.getString("name");
            if (!isPlainFileName(this.name)) {
                return false;
            }
            // The URL is the base plus the name, e.g. base "a/" and name "b.ogg" give "a/b.ogg".
            this.url = baseUrl + this.name;
            this.isNew = json.getBoolean("isNew");
            this.counter = 1;
            return true;
        } catch (JSONException e) {
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Accepts only a non-empty single name with no '/' or '\\' and not "." or "..", since the same
     * name is used to write and later delete the file.
     */
    private static boolean isPlainFileName(String fileName) {
        return fileName.length() > 0
                && fileName.indexOf('/') < 0
                && fileName.indexOf('\\') < 0
                && !fileName.equals(".")
                && !fileName.equals("..");
    }

    // -------------------------------------------------------------------------
    // Counter and cleanup
    // -------------------------------------------------------------------------

    private static int getCounter(long id) {
        // A missing row yields 0, so a caller's +1 writes 1.
        Cursor cursor = DatabaseHelper.database.query("Sfx", COLUMNS, "Sfx_Id = '" + id + "'", null, null, null, null);
        if (cursor.getCount() == 0) {
            cursor.close();
            return 0;
        }
        cursor.moveToFirst();
        int counter = cursor.getInt(3);
        cursor.close();
        return counter;
    }

    /**
     * After this, pending is null and addPending throws, which loadAll's catch treats as a failed
     * load that skips removeStale, until init runs again.
     */
    public static void clearPending() {
        if (pending != null) {
            pending.clear();
            pending = null;
        }
    }

    /**
     * Runs the query only when pendingCleanup is set, then removes every row whose counter is
     * zero, including rows left at zero earlier.
     */
    public static void deleteExhausted() {
        if (!pendingCleanup) return;

        int i, size;
        ArrayList<SfxEntry> exhausted;

        String where = "Sfx_Counter = 0";
        Cursor cursor = DatabaseHelper.database.query("Sfx", COLUMNS, where, null, null, null, null);

        int rows = cursor.getCount();
        if (rows == 0) {
            cursor.close();
            exhausted = new ArrayList<SfxEntry>(rows);
        } else {
            exhausted = new ArrayList<SfxEntry>(rows);
            int col, length;
            SfxEntry entry;
            cursor.moveToFirst();
            length = COLUMN_INDEXES.length;
            // The do-while is valid here because rows is above zero and the cursor sits on the
            // first row.
            do {
                entry = new SfxEntry();
                for (i = 0; i < length; i++) {
                    col = COLUMN_INDEXES[i];
                    switch (col) {
                        case 0:
                            entry.id = cursor.getInt(0);
                            break;
                        case 1:
                            entry.name = cursor.getString(1);
                            break;
                        case 2:
                            entry.url = cursor.getString(2);
                            break;
                        case 3:
                            entry.counter = cursor.getInt(3);
                            break;
                    }
                }
                exhausted.add(entry);
            } while (cursor.moveToNext());
            cursor.close();
        }

        size = exhausted.size();
        for (i = 0; i < size; i++) {
            SfxEntry entry = exhausted.get(i);
            // The file is removed only when its row was actually deleted.
            int affected = DatabaseHelper.database.delete("Sfx", "Sfx_Id=" + entry.id, null);
            if (affected > 0) {
                FileUtils2.deleteFile(GameView.activity, entry.name);
            }
        }

        pendingCleanup = false;
    }

    private void addPending() {
        // The kept list is what removeStale checks by id, so each successfully linked entry must
        // pass through here.
        pending.add(this);
        for (int i = 0; i < pending.size(); i++) {
        }
    }
}

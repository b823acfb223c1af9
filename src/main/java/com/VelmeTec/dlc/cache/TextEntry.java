/*
 * Keeps a local cache of text files in step with the screens of an update, using the Text table
 * plus a screen-to-text link table. loadAll reads a screen's "text" node; save finds or inserts
 * each row by name, fetches the file when required, links it to the screen and appends the entry
 * to the static entries list. removeStale next deletes each of the screen's links whose text id is
 * absent from that list and decrements the row's counter, flagging cleanup when it hits zero.
 * deleteExhausted removes zero-counter rows and their files; init has to be called first because
 * entries starts null.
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
 * Cached record from the Text table.
 * Stores file name, download URL, and a reference counter.
 */
public final class TextEntry {

    /**
     * Reads rely on this order: id at 0, name at 1, url at 2, counter at 3.
     */
    private static final String[] COLUMNS = new String[]{"Txt_Id", "Txt_Name", "Txt_Url", "Txt_Counter"};
    private static final int[] COLUMN_INDEXES = new int[]{0, 1, 2, 3};

    private long id;
    private String name;
    private String url;
    private int counter;

    /**
     * isNew is taken from the JSON and triggers a re-download of an already stored file; exists
     * tells findOrInsert whether the name was already in the table.
     */
    private boolean isNew;
    private boolean exists;

    /**
     * Built up by addPending during one loadAll, consulted by removeStale, then cleared; null
     * until init and again after clearPending.
     */
    public static ArrayList<TextEntry> entries; // entries kept by the current update
    /**
     * Raised when removeStale drops a counter to zero; deleteExhausted does nothing while it is
     * false.
     */
    private static boolean pendingCleanup;

    /**
     * 1 is the counter written for a newly inserted row; 0 as id tells save no row exists yet.
     */
    public TextEntry() {
        counter = 1;
        id = 0;
    }

    private int updateCounter(int value) {
        ContentValues values = new ContentValues();
        values.put("Txt_Counter", value);
        // Needs this.id to be set beforehand; callers discard the updated-row count.
        return DatabaseHelper.database.update("Text", values, "Txt_Id = " + this.id, null);
    }

    // -------------------------------------------------------------------------
    // Lifecycle
    // -------------------------------------------------------------------------

    public static void init() {
        pendingCleanup = false;
        entries = new ArrayList<TextEntry>();
    }

    private static void removeStale(long screenId) {
        // Loads this screen's links into ScreenTextMap.entries for the loop below.
        ScreenTextMap.loadByScreen(screenId);

        int i, j, mapCount, entryCount;
        boolean stale;

        mapCount = ScreenTextMap.entries.size();
        entryCount = entries.size();

        // Example: links to texts 2 and 5 with only 5 kept in entries remove the link to 2, and a
        // counter of 1 on text 2 becomes 0 and sets pendingCleanup.
        for (i = 0; i < mapCount; i++) {
            stale = true;
            for (j = 0; j < entryCount; j++) {
                TextEntry entry = entries.get(j);
                if (ScreenTextMap.entries.get(i).getTextId() == entry.id) {
                    stale = false;
                    break;
                }
            }

            // Found ids leave the loop early with stale false and are kept.
            if (j != entryCount || !stale) continue;

            TextEntry entry = new TextEntry();
            long id = ScreenTextMap.entries.get(i).getTextId();
            // With no matching row, id stays 0 and counter stays 1, so the write goes to id 0 and
            // the flag is still raised.
            entry.loadFromCursor(DatabaseHelper.database.query("Text", COLUMNS, "Txt_Id = '" + id + "'", null, null, null, null));
            int counter = entry.counter;
            ScreenTextMap.deleteById(ScreenTextMap.entries.get(i).getId());

            // Counters already at zero are not lowered further.
            if (counter > 0) {
                entry.updateCounter(counter - 1);
                if (counter - 1 == 0) {
                    pendingCleanup = true;
                }
            }
        }
    }

    /**
     * Takes the first row only and always closes the cursor, even when nothing matched.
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
        // An absent "text" key means nothing is parsed and entries is left untouched.
        if (json.opt("text") != null) {
            try {
                Object textNode = json.get("text");
                // Either an array of entries or one object; a lone object with a null name is
                // ignored.
                if (textNode instanceof JSONArray) {
                    JSONArray array = json.getJSONArray("text");
                    int count = array.length();
                    for (int i = 0; i < count; i++) {
                        TextEntry entry = new TextEntry();
                        entry.save(array.getJSONObject(i), baseUrl, screenId, GameView.activity);
                    }
                } else if (textNode instanceof JSONObject) {
                    JSONObject obj = json.getJSONObject("text");
                    if (!obj.isNull("name")) {
                        TextEntry entry = new TextEntry();
                        entry.save(obj, baseUrl, screenId, GameView.activity);
                    }
                }
            } catch (JSONException e) {
                if (entries != null) {
                    entries.clear();
                }
                return;
            } catch (Exception e) {
                if (entries != null) {
                    entries.clear();
                }
                return;
            }

            // Reached only after every entry was processed; clearing afterwards gives the next
            // screen an empty list.
            removeStale(screenId);
            if (entries != null) {
                entries.clear();
            }
        }
    }

    private void save(JSONObject json, String baseUrl, long screenId, Context context) {
        if (readFields(json, baseUrl)) {
            // Lookup binds the name as a parameter and takes the id from the first match.
            Cursor cursor = DatabaseHelper.database.query("Text", COLUMNS, "Txt_Name = ?", new String[]{name}, null, null, null);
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

            // Branches: no row yet, existing row marked new, existing row not marked new.
            if (this.id == 0) {
                ContentValues values = new ContentValues();
                values.put("Txt_Name", name);
                values.put("Txt_Url", url);
                values.put("Txt_Counter", counter);

                // A result of -1 means the insert failed, so no link or download follows.
                this.id = DatabaseHelper.database.insert("Text", null, values);

                if (this.id != -1) {
                    ScreenTextMap map = new ScreenTextMap();
                    if (map.findOrInsert(screenId, this.id, this.exists) != -1) {
                        FileUtils2.writeBytes(context, this.name, FileUtils2.downloadBytes(this.url));
                        addPending();
                    }
                }
            } else if (this.isNew) {
                ScreenTextMap map = new ScreenTextMap();
                if (map.findOrInsert(screenId, this.id, this.exists) != -1) {
                    // An existing link leaves the counter alone; a new one adds one, later undone
                    // by removeStale if the link goes stale.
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
                ScreenTextMap map = new ScreenTextMap();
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
            // -1 marks a rejected entry that was neither stored nor kept in entries.
            this.id = -1;
        }
    }

    /**
     * Missing keys, wrong types or an unacceptable name make this return false rather than throw.
     */
    private boolean readFields(JSONObject json, String baseUrl) {
        try {
            this.name = json.getString("name");
            if (!isPlainFileName(this.name)) {
                return false;
            }
            // URL is base plus name, e.g. "a/" and "t.txt" give "a/t.txt".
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
     * Only a non-empty name without '/' or '\\' that is not "." or ".." passes, since it doubles
     * as the stored file's name.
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
        // Returns 0 when no row matches, so the caller's increment writes 1.
        Cursor cursor = DatabaseHelper.database.query("Text", COLUMNS, "Txt_Id = '" + id + "'", null, null, null, null);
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
     * Leaves entries null, so addPending then throws and loadAll takes its failure path until init
     * is called again.
     */
    public static void clearPending() {
        if (entries != null) {
            entries.clear();
            entries = null;
        }
    }

    /**
     * Skips entirely unless pendingCleanup is set; otherwise deletes every row at counter zero,
     * old ones included.
     */
    public static void deleteExhausted() {
        if (!pendingCleanup) return;

        int i, size;
        ArrayList<TextEntry> exhausted;

        String where = "Txt_Counter = 0";
        Cursor cursor = DatabaseHelper.database.query("Text", COLUMNS, where, null, null, null, null);

        int rows = cursor.getCount();
        if (rows == 0) {
            cursor.close();
            exhausted = new ArrayList<TextEntry>(rows);
        } else {
            exhausted = new ArrayList<TextEntry>(rows);
            int col, length;
            TextEntry entry;
            cursor.moveToFirst();
            length = COLUMN_INDEXES.length;
            // Safe to use do-while because rows is positive and the cursor is on the first row.
            do {
                entry = new TextEntry();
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
            TextEntry entry = exhausted.get(i);
            // Only a row that was really deleted has its file removed.
            int affected = DatabaseHelper.database.delete("Text", "Txt_Id=" + entry.id, null);
            if (affected > 0) {
                FileUtils2.deleteFile(GameView.activity, entry.name);
            }
        }

        pendingCleanup = false;
    }

    private void addPending() {
        // removeStale matches links against this list by id, so every linked entry must be added
        // here.
        entries.add(this);
        for (int i = 0; i < entries.size(); i++) {
        }
    }
}

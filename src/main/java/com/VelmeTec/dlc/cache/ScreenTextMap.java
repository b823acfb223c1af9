/*
 * Maps screens to texts in the HmapScrTexT table, one row per pair. loadByScreen fills the shared
 * static entries list with every row for a screen, replacing the previous list. findOrInsert
 * creates a pair row, optionally reusing one that already matches, and isExisting then reports
 * which of the two happened.
 */
package com.VelmeTec.dlc.cache;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;

public final class ScreenTextMap {
    private static final String[] columns = new String[] {
        "HmSTxT_Id",
        "Scr_Id_Screen",
        "Txt_Id_Text"
    };
    private static final int[] columnIndexes = new int[] {0, 1, 2};
    /**
     * Result of the last loadByScreen, shared by all callers and replaced on each load; null
     * before the first load.
     */
    public static ArrayList<ScreenTextMap> entries;
    private boolean existed;
    private long id = 0;
    private int screenId;
    private int textId;

    /**
     * Removes the single mapping row with this key and returns the number deleted, 0 when the id
     * is unknown.
     */
    public static int deleteById(long id) {
        return DatabaseHelper.database.delete("HmapScrTexT", "HmSTxT_Id=" + id, null);
    }

    /**
     * Builds a fresh list from all cursor rows and closes the cursor; an empty result gives an
     * empty list, not null.
     */
    private static void fillEntries(Cursor reader) {
        ScreenTextMap item;
        int cnt = reader.getCount();
        if (reader.getCount() == 0) {
            reader.close();
            entries = new ArrayList(cnt);
            return;
        }
        entries = new ArrayList(cnt);
        reader.moveToFirst();
        int fields_cnt = columnIndexes.length;
        while (true) {
            item = new ScreenTextMap();
            for (int i = 0; i < fields_cnt; i++) {
                switch (columnIndexes[i]) {
                    case 0:
                        item.id = reader.getInt(0);
                        break;
                    case 1:
                        item.screenId = reader.getInt(1);
                        break;
                    case 2:
                        item.textId = reader.getInt(2);
                        break;
                    default:
                        break;
                }
            }
            entries.add(item);
            if (!reader.moveToNext()) {
                reader.close();
                return;
            }
        }
    }

    public static void loadByScreen(long screen_id) {
        fillEntries(DatabaseHelper.database.query("HmapScrTexT", columns, "Scr_Id_Screen=" + screen_id, null, null, null, null));
    }

    public final long getId() {
        return this.id;
    }

    /**
     * With isCheckExist, returns the id of a row already holding the pair and sets existed, or
     * inserts a row when none matches. Without it a row is always inserted, even for a stored
     * pair, and existed keeps its previous value. The returned id is -1 when the insert fails.
     */
    public final long findOrInsert(long screen_id, long text_id, boolean isCheckExist) {
        if (isCheckExist) {
            int cnt;
            Cursor reader = DatabaseHelper.database.query("HmapScrTexT", columns, "(Scr_Id_Screen = " + screen_id + ") AND (Txt_Id_Text = " + text_id + ")", null, null, null, null);
            if (reader.getCount() == 0) {
                cnt = 0;
                reader.close();
            } else {
                reader.moveToFirst();
                cnt = reader.getInt(0);
                reader.close();
            }
            // 0 here means no matching row was found, which sends control to the insert.
            this.id = cnt;
            if (this.id == 0) {
                this.existed = false;
                ContentValues values = new ContentValues();
                values.put("Scr_Id_Screen", Long.valueOf(screen_id));
                values.put("Txt_Id_Text", Long.valueOf(text_id));
                this.id = DatabaseHelper.database.insert("HmapScrTexT", null, values);
                return this.id;
            }
            this.existed = true;
            return this.id;
        }
        ContentValues values2 = new ContentValues();
        values2.put("Scr_Id_Screen", Long.valueOf(screen_id));
        values2.put("Txt_Id_Text", Long.valueOf(text_id));
        this.id = DatabaseHelper.database.insert("HmapScrTexT", null, values2);
        return this.id;
    }

    public final int getTextId() {
        return this.textId;
    }

    /**
     * True only when the last checked findOrInsert found the pair already stored.
     */
    public final boolean isExisting() {
        return this.existed;
    }
}

/*
 * Finds or creates the HmapUpdScr row that links an update to a screen and keeps its id in the
 * public id field.
 */
package com.VelmeTec.dlc.cache;

import android.content.ContentValues;
import android.database.Cursor;

public final class UpdateScreenMap {
    private static final String[] columns = new String[] {"HmUpdScr_Id", "Upd_Id_Update", "Scr_Id_Screen"};
    private static final int[] columnIndexes = new int[] {0, 1, 2};

    public long id = 0;

    /**
     * Always checks for the pair first, so repeated calls with the same ids return the same row
     * instead of adding another; a failed insert leaves id at -1.
     */
    public final long findOrInsert(long update_id, long screen_id) {
        ContentValues values = new ContentValues();
        Cursor reader = DatabaseHelper.database.query(
                "HmapUpdScr", columns,
                "Upd_Id_Update=" + update_id + " AND Scr_Id_Screen=" + screen_id,
                null, null, null, null
        );
        // An empty result or a failed move gives 0, which sends control to the insert.
        this.id = (reader.getCount() == 0) ? 0 : reader.moveToFirst() ? reader.getInt(0) : 0;
        reader.close();

        if (this.id == 0) {
            values.put("Upd_Id_Update", Long.valueOf(update_id));
            values.put("Scr_Id_Screen", Long.valueOf(screen_id));
            this.id = DatabaseHelper.database.insert("HmapUpdScr", null, values);
            return this.id;
        }
        return this.id;
    }
}

/*
 * Records an update's version row and drives one update cycle. applyUpdate picks the "update" node
 * by action, finds or inserts its Update_data row by version, hands the node to Screen, notifies
 * through ExtSyncHandler, and always ends with each cache's cleanup sweep.
 */
package com.VelmeTec.dlc.cache;

import android.content.ContentValues;
import android.database.Cursor;

import com.VelmeTec.dlc.httpClient.ExtSyncHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Manages update metadata persistence and coordinates the full DLC update cycle.
 * Orchestrates resource cleanup after the update is applied.
 */
public final class UpdateInfo {

    private static final String[] COLUMNS = new String[]{"Upd_Id", "Upd_Version", "Upd_Url", "Upd_Name", "Upd_Date", "Upd_LastCorrective"};
    private static final int[] COLUMN_INDEXES = new int[]{0, 1, 2, 3, 4, 5};

    private long id;
    private int version;
    private String name;
    private String url;
    public String date;
    private int corrective;

    public UpdateInfo() {
        id = 0;
        // version -1 stays in place when readFields fails before reading "version".
        version = -1;
    }

    /**
     * Applies an update payload from the server.
     * Handles version tracking, screen parsing, and post-update cleanup.
     */
    public static void applyUpdate(JSONObject response, String action) {
        int firstSync = 0;
        int mandatoryUpdate = 0;
        JSONObject extInfo = null;
        JSONObject updateNode = null;

        try {
            // Any other action leaves both nodes null, so readFields fails and neither notifier
            // runs.
            if (action.equals("extCorrectedList")) {
                extInfo = response.getJSONObject("extInfo");
                updateNode = response.getJSONObject("update");
                firstSync = 1;
            } else if (action.equals("getExtList")) {
                extInfo = response.getJSONObject("extInfo");
                updateNode = response.getJSONObject("update");
                mandatoryUpdate = 1;
            }

            UpdateInfo updateInfo = new UpdateInfo();
            // On failure id stays 0 rather than -1, so screens are still parsed below.
            if (updateInfo.readFields(updateNode)) {
                int version = updateInfo.version;
                Cursor cursor = DatabaseHelper.database.query("Update_data", COLUMNS, "Upd_Version = " + version, null, null, null, null);

                if (cursor.getCount() == 0) {
                    cursor.close();
                    updateInfo.id = 0;
                } else {
                    cursor.moveToFirst();
                    updateInfo.id = cursor.getInt(0);
                    cursor.close();
                }

                // Only a version not yet stored is inserted; corrective is read but not saved.
                if (updateInfo.id == 0) {
                    ContentValues values = new ContentValues();
                    values.put("Upd_Version", version);
                    values.put("Upd_Url", updateInfo.url);
                    values.put("Upd_Name", updateInfo.name);
                    values.put("Upd_Date", updateInfo.date);
                    updateInfo.id = DatabaseHelper.database.insert("Update_data", null, values);
                }
            }

            long updateId = updateInfo.id;
            // Only -1, a failed insert, skips screen parsing.
            if (updateId != -1) {
                Screen.init();
                Screen.parseScreens(updateNode, updateId, updateInfo.url);
                Screen.clear();
            }

            // At most one notifier runs, and a mandatory update takes precedence.
            if (mandatoryUpdate != 0) {
                ExtSyncHandler.notifyUser(extInfo);
            } else if (firstSync != 0) {
                ExtSyncHandler.notifyCorrectedExt(extInfo);
            }
        } catch (JSONException e) {
            // Returning here still runs the finally block, so cleanup happens even on malformed
            // JSON.
            return;
        } finally {
            SfxEntry.deleteExhausted();
            TextEntry.deleteExhausted();
            TableRecord.deleteUnused();
            GameManager.removeExhausted();
            LayerManager.flushDeleted();
            AnimList.deleteUnused();
            Layer.flushDeleted();
            ImageRecord.purgeUnused();
        }
    }

    /**
     * version and url are required; name and date default to "" and corrective to 0 when absent.
     */
    private boolean readFields(JSONObject json) {
        try {
            this.version = json.getInt("version");
            this.name = json.optString("name");
            this.url = json.getString("url");
            this.date = json.optString("date");
            this.corrective = json.optInt("corrective");
        } catch (JSONException e) {
            return false;
        } catch (Exception e) {
            return false;
        }
        return true;
    }
}

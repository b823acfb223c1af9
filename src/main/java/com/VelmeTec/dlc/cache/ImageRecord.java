/*
 * Keeps the "image" table of downloaded picture files in step with what a content import
 * references, using I_Counter as the number of links to each image. importImages hands each JSON
 * entry to saveImage. saveImage finds or inserts the row by name, links it through
 * AnimListImageLink (primary mode) or LayerImageLink (secondary mode), downloads the file when
 * needed and adds the image to that mode's static pending list. Afterwards flushForScreen or
 * syncPrimary removes each link of the screen whose image is not pending and lowers that image's
 * counter. purgeUnused then deletes rows, files and descriptors whose counter reached zero. A mode
 * must be enabled and its pending list created by resetPrimary or resetSecondary before saving or
 * flushing; when both modes are enabled, the primary path is taken.
 */
package com.VelmeTec.dlc.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.VelmeTec.GameView;
import com.VelmeTec.dlc.files.FileUtils2;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ImageRecord {
    /**
     * Column order fixes the cursor positions 0 to 3 that readFields, purgeUnused and
     * getCounterById read, so reordering the names breaks those reads.
     */
    private static final String[] columns = new String[] {
            "I_Id", "I_Name", "I_Url", "I_Counter"
    };
    /**
     * Cursor positions to copy, each handled by a case of the switch in readFields and
     * purgeUnused; a position left out here leaves that field at its default.
     */
    private static final int[] columnIndexes = new int[] {0, 1, 2, 3};
    /**
     * Set when syncPrimary drops an image's counter to zero; together with secondaryDirty it is
     * the only thing that lets purgeUnused scan the table.
     */
    private static boolean primaryDirty;
    private static boolean primaryEnabled;
    /**
     * Images touched by the current primary import; syncPrimary keeps each link whose image id
     * appears here and removes the rest. It is null until resetPrimary and again after
     * releasePrimary.
     */
    private static ArrayList<ImageRecord> primaryPending;
    private static boolean secondaryDirty;
    private static boolean secondaryEnabled;
    private static ArrayList<ImageRecord> secondaryPending;
    /**
     * Number of links that reference the image; a fresh insert stores 1 for the link made right
     * after it.
     */
    private int counter;
    /**
     * True when a row with this name was already stored before saveImage ran; it is passed on to
     * the link call.
     */
    private boolean exists;
    private long id;
    /**
     * Taken from the JSON "isNew" flag; for a name already stored, it decides whether the file is
     * downloaded again.
     */
    private boolean isNew;
    private String name;
    private String url;

    /**
     * An id of 0 marks a record not yet matched to a row, and 1 is the count a fresh insert
     * stores.
     */
    public ImageRecord() {
        this.id = 0;
        this.counter = 1;
    }

    /**
     * Writes the count to this record's row only and returns the number of rows changed, 0 when no
     * row has this id; the in-memory counter field is not updated.
     */
    private int updateCounter(int new_counter) {
        ContentValues values = new ContentValues();
        values.put("I_Counter", Integer.valueOf(new_counter));
        return DatabaseHelper.database.update("image", values, "I_Id = " + this.id, null);
    }

    public static void enablePrimary() {
        primaryEnabled = true;
    }

    /**
     * Secondary counterpart of syncPrimary: in primary mode it just delegates, otherwise it loads
     * the layer links of screen_id and removes each one whose image is not in secondaryPending.
     * Example: links to images 5, 7 and 9, with 5 and 9 pending, remove only the link to 7 and
     * lower its counter from 1 to 0, which sets secondaryDirty.
     */
    public static void flushForScreen(long screen_id) {
        if (primaryEnabled) {
            syncPrimary(screen_id);
        } else if (secondaryEnabled) {
            LayerImageLink.loadByLayer(screen_id);
            int links_cnt = LayerImageLink.links.size();
            int pending_cnt = secondaryPending.size();

            for (int pend_i = 0; pend_i < links_cnt; pend_i = pend_i + 1) {
                int i;
                boolean isNotUsed = true;
                for (i = 0; i < pending_cnt; i = i + 1) {
                    if (secondaryPending.get(i).id == LayerImageLink.links.get(pend_i).getImageId()) {
                        isNotUsed = false;
                        break;
                    }
                }
                // Both conditions hold only when the inner loop reached the end without finding
                // the image among the pending ones.
                if (i == pending_cnt && isNotUsed) {
                    ImageRecord img = new ImageRecord();
                    img.loadById(LayerImageLink.links.get(pend_i).getImageId());
                    int used = img.counter;
                    LayerImageLink.deleteById(LayerImageLink.links.get(pend_i).getLayer_Image());
                    // The guard keeps the stored count from going below zero, though the link row
                    // above is deleted either way.
                    if (used > 0) {
                        img.updateCounter(used - 1);
                        if (used - 1 == 0) {
                            secondaryDirty = true;
                        }
                    }
                }
            }
        }
    }

    /**
     * Copies only the first row into this record, and an empty cursor leaves the fields unchanged.
     * The cursor is closed in both cases, so callers must not use it afterwards.
     */
    private void readFields(Cursor reader) {
        if (reader.getCount() != 0) {
            reader.moveToFirst();
            int count = columnIndexes.length;

            for (int i = 0; i < count; i = i + 1) {
                switch (columnIndexes[i]) {
                    case 0: 
                        this.id = reader.getInt(0);
                        break;
                    case 1: 
                        this.name = reader.getString(1);
                        break;
                    case 2: 
                        this.url = reader.getString(2);
                        break;
                    case 3: 
                        this.counter = reader.getInt(3);
                        break;
                }
            }
        }

        reader.close();
    }

    /**
     * The "image" value may be an array of entries or a single object, and a single object without
     * a name is skipped. Each entry is saved before its descriptors are parsed so that img.id can
     * key them. Any exception, including a missing "image" key, returns false, and entries saved
     * before the failure stay saved.
     */
    public static boolean importImages(JSONObject jobject, long parentObjId, String baseUrl) {
        ImageRecord img;
        try {
            if (jobject.get("image") instanceof JSONArray) {
                JSONArray img_arr = jobject.getJSONArray("image");
                int count = img_arr.length();

                for (int i = 0; i < count; i = i + 1) {
                    img = new ImageRecord();
                    img.saveImage(img_arr.getJSONObject(i), baseUrl, parentObjId, GameView.activity);
                    Descriptor.parseJson(img_arr.getJSONObject(i), img.id, baseUrl);
                }
            } else if (jobject.get("image") instanceof JSONObject) {
                JSONObject img_arr = jobject.getJSONObject("image");
                if (!img_arr.isNull("name")) {
                    img = new ImageRecord();
                    img.saveImage(img_arr, baseUrl, parentObjId, GameView.activity);
                    Descriptor.parseJson(img_arr, img.id, baseUrl);
                }
            }
        } catch (JSONException ignored) {
            return false;
        } catch (Exception ignored) {
            return false;
        }
        return true;
    }

    /**
     * Validates the entry, then looks up the row by name. An unknown name is inserted, linked,
     * downloaded and marked pending. A known name is linked and, when isNew is set, downloaded
     * again. The counter rises only when the link call reports a new link, so linking the same
     * parent twice leaves it unchanged.
     */
    private void saveImage(JSONObject jobject, String baseUrl, long parentObjId, Context context) {
        if (readJson(jobject, baseUrl)) {
            String name = this.name;
            Cursor reader = DatabaseHelper.database.query("image", columns, "I_Name = ?", new String[] {name}, null, null, null);
            // An id of 0 after this lookup sends control to the insert path below.
            if (reader.getCount() == 0) {
                this.exists = false;
                reader.close();
                this.id = 0;
            } else {
                reader.moveToFirst();
                this.id = reader.getInt(0);
                reader.close();
                this.exists = true;
            }
            if (this.id == 0) {
                ContentValues values = new ContentValues();
                values.put("I_Name", this.name);
                values.put("I_Url", this.url);
                values.put("I_Counter", this.counter);
                // SQLiteDatabase.insert returns -1 on failure, and then nothing is linked,
                // downloaded or marked pending.
                this.id = DatabaseHelper.database.insert("image", null, values);
                if (this.id != -1) {
                    if (primaryEnabled) {
                        if (new AnimListImageLink().link(parentObjId, this.id, this.exists) != -1) {
                            // The name "void" gets no download, but the image still becomes
                            // pending.
                            if (!this.name.equals("void")) {
                                FileUtils2.writeBytes(context, this.name, FileUtils2.downloadBytes(this.url));
                            }
                            if (primaryEnabled) {
                                primaryPending.add(this);
                            } else if (secondaryEnabled) {
                                secondaryPending.add(this);
                            }
                        }
                    } else if (secondaryEnabled && new LayerImageLink().link(parentObjId, this.id, this.exists) != -1) {
                        if (!this.name.equals("void")) {
                            FileUtils2.writeBytes(context, this.name, FileUtils2.downloadBytes(this.url));
                        }
                        if (primaryEnabled) {
                            primaryPending.add(this);
                        } else if (secondaryEnabled) {
                            secondaryPending.add(this);
                        }
                    }
                }
            } else if (primaryEnabled) {
                AnimListImageLink link = new AnimListImageLink();
                // isNew makes the bytes be downloaded and written again under the same name even
                // though the row exists.
                if (this.isNew) {
                    if (!primaryEnabled || link.link(parentObjId, this.id, this.exists) == -1) {
                        return;
                    }
                    if (link.isExisting()) {
                        if (!this.name.equals("void")) {
                            FileUtils2.writeBytes(context, this.name, FileUtils2.downloadBytes(this.url));
                        }
                        if (primaryEnabled) {
                            primaryPending.add(this);
                        } else if (secondaryEnabled) {
                            secondaryPending.add(this);
                        }
                    } else {
                        // A new link to an existing image adds one reference. The count is read
                        // from the table, not from the field, because readJson reset the field to
                        // 1.
                        updateCounter(ImageRecord.getCounterById(this.id) + 1);
                        if (!this.name.equals("void")) {
                            FileUtils2.writeBytes(context, this.name, FileUtils2.downloadBytes(this.url));
                        }
                        if (primaryEnabled) {
                            primaryPending.add(this);
                        } else if (secondaryEnabled) {
                            secondaryPending.add(this);
                        }
                    }
                } else if (link.link(parentObjId, this.id, this.exists) != -1) {
                    if (link.isExisting()) {
                        if (primaryEnabled) {
                            primaryPending.add(this);
                        } else if (secondaryEnabled) {
                            secondaryPending.add(this);
                        }
                    } else {
                        updateCounter(getCounterById(this.id) + 1);
                        if (primaryEnabled) {
                            primaryPending.add(this);
                        } else if (secondaryEnabled) {
                            secondaryPending.add(this);
                        }
                    }
                }
            } else if (secondaryEnabled) {
                LayerImageLink linkL = new LayerImageLink();
                if (this.isNew) {
                    if (linkL.link(parentObjId, this.id, this.exists) == -1) {
                        return;
                    }
                    if (linkL.isExisting()) {
                        if (!this.name.equals("void")) {
                            FileUtils2.writeBytes(context, this.name, FileUtils2.downloadBytes(this.url));
                        }
                        if (primaryEnabled) {
                            primaryPending.add(this);
                        } else if (secondaryEnabled) {
                            secondaryPending.add(this);
                        }
                    } else {
                        updateCounter(getCounterById(this.id) + 1);
                        if (!this.name.equals("void")) {
                            FileUtils2.writeBytes(context, this.name, FileUtils2.downloadBytes(this.url));
                        }
                        if (primaryEnabled) {
                            primaryPending.add(this);
                        } else if (secondaryEnabled) {
                            secondaryPending.add(this);
                        }
                    }
                } else if (linkL.link(parentObjId, this.id, this.exists) != -1) {
                    if (linkL.isExisting()) {
                        if (primaryEnabled) {
                            primaryPending.add(this);
                        } else if (secondaryEnabled) {
                            secondaryPending.add(this);
                        }
                    } else {
                        updateCounter(getCounterById(this.id) + 1);
                        if (primaryEnabled) {
                            primaryPending.add(this);
                        } else if (secondaryEnabled) {
                            secondaryPending.add(this);
                        }
                    }
                }
            }
        } else {
            // -1 marks an entry whose JSON was rejected; no lookup, insert or link is done for it.
            this.id = -1;
        }
    }

    /**
     * Fills name, url and isNew from the entry; the url is baseUrl followed by the name, so base
     * "B/" and name "a.png" give "B/a.png". Returns false when a key is missing, isNew is not a
     * boolean, or the name is not relative.
     */
    private boolean readJson(JSONObject jobject, String baseUrl) {
        boolean ret_val = true;
        try {
            this.name = jobject.getString("name");
            this.url = baseUrl + this.name;
            this.isNew = jobject.getBoolean("isNew");
            this.counter = 1;
            if (!isRelativeFileName(this.name)) {
                ret_val = false;
            }
        } catch (JSONException ignored) {
            ret_val = false;
        } catch (Exception ignored) {
            ret_val = false;
        }
        return ret_val;
    }

    /**
     * The name becomes the file name passed to FileUtils2, so it must stay relative. Names are
     * rejected if they start with a slash or backslash, are absolute for the platform, or have a
     * ".." segment when split on either separator. Example: "img/a.png" passes, while
     * "img/../a.png" splits into "img", "..", "a.png" and fails.
     */
    private static boolean isRelativeFileName(String fileName) {
        if (fileName.startsWith("/") || fileName.startsWith("\\") || new File(fileName).isAbsolute()) {
            return false;
        }
        for (String part : fileName.split("[/\\\\]")) {
            if (part.equals("..")) {
                return false;
            }
        }
        return true;
    }

    public static void enableSecondary() {
        secondaryEnabled = true;
    }

    /**
     * Loads all anim-list links of screen_id and removes each link whose image id is not in
     * primaryPending, lowering that image's counter. A counter that reaches zero sets
     * primaryDirty, so purgeUnused will delete the image. resetPrimary must have created the
     * pending list first.
     */
    public static void syncPrimary(long screen_id) {
        AnimListImageLink.loadByAnimList(screen_id);
        int links_cnt = AnimListImageLink.links.size();
        int pending_cnt = primaryPending.size();

        for (int anim_i = 0; anim_i < links_cnt; anim_i = anim_i + 1) {
            int i;
            boolean isNotUsed = true;
            for (i = 0; i < pending_cnt; i = i + 1) {
                if (primaryPending.get(i).id == AnimListImageLink.links.get(anim_i).getImageId()) {
                    isNotUsed = false;
                    break;
                }
            }
            if (i == pending_cnt && isNotUsed) {
                ImageRecord img = new ImageRecord();
                img.loadById(AnimListImageLink.links.get(anim_i).getImageId());
                int used = img.counter;
                AnimListImageLink.deleteById(AnimListImageLink.links.get(anim_i).getANIM_Image());
                if (used > 0) {
                    img.updateCounter(used - 1);
                    if (used - 1 == 0) {
                        primaryDirty = true;
                    }
                }
            }
        }
    }

    /**
     * Starts a new primary pass by clearing the dirty flag and replacing the pending list with an
     * empty one.
     */
    public static void resetPrimary() {
        primaryDirty = false;
        primaryPending = new ArrayList<>();
    }

    private void loadById(long id) {
        readFields(DatabaseHelper.database.query("image", columns, "I_Id =" + id, null, null, null, null));
    }

    /**
     * Returns the stored counter for id, or 0 when no such row exists.
     */
    private static int getCounterById(long id) {
        Cursor reader = DatabaseHelper.database.query("image", columns, "I_Id = '" + id + "'", null, null, null, null);
        if (reader.getCount() == 0) {
            reader.close();
            return 0;
        }
        reader.moveToFirst();
        int retVal = reader.getInt(3);
        reader.close();
        return retVal;
    }

    /**
     * Empties and drops the list, so saveImage and syncPrimary need resetPrimary again before the
     * next primary pass.
     */
    public static void releasePrimary() {
        if (primaryPending != null) {
            primaryPending.clear();
            primaryPending = null;
        }
    }

    /**
     * Empties the list but keeps it, so saving can go on without a reset.
     */
    public static void clearPrimary() {
        if (primaryPending != null) {
            primaryPending.clear();
        }
    }

    /**
     * Unlike resetPrimary, this leaves secondaryDirty as it is.
     */
    public static void resetSecondary() {
        secondaryPending = new ArrayList<>();
    }

    public static void releaseSecondary() {
        if (secondaryPending != null) {
            secondaryPending.clear();
            secondaryPending = null;
        }
    }

    public static void clearSecondary() {
        if (secondaryPending != null) {
            secondaryPending.clear();
        }
    }

    /**
     * Runs only after a flush lowered some counter to zero. It reads every row with I_Counter 0
     * and deletes each row. A file is deleted only if its row delete removed something, while its
     * descriptors are deleted either way. Both dirty flags are cleared afterwards, even when
     * nothing was deleted.
     */
    public static void purgeUnused() {
        if (primaryDirty || secondaryDirty) {
            ArrayList<ImageRecord> img_lst;
            Cursor reader = DatabaseHelper.database.query("image", columns, "I_Counter = 0", null, null, null, null);
            int cnt = reader.getCount();
            if (reader.getCount() == 0) {
                reader.close();
                img_lst = new ArrayList<>(cnt);
            } else {
                img_lst = new ArrayList<>(cnt);
                reader.moveToFirst();
                int fields_cnt = columnIndexes.length;

                // All rows are read into the list and the cursor is closed before any delete runs.
                do {
                    ImageRecord img = new ImageRecord();
                    for (int i = 0; i < fields_cnt; i = i + 1) {
                        switch (columnIndexes[i]) {
                            case 0: 
                                img.id = reader.getInt(0);
                                break;
                            case 1: 
                                img.name = reader.getString(1);
                                break;
                            case 2: 
                                img.url = reader.getString(2);
                                break;
                            case 3: 
                                img.counter = reader.getInt(3);
                                break;
                        }
                    }
                    img_lst.add(img);
                } while (reader.moveToNext());
                reader.close();
            }
            int images_cnt = img_lst.size();

            for (int image_i = 0; image_i < images_cnt; image_i = image_i + 1) {
                if (DatabaseHelper.database.delete("image", "I_Id=" + ((ImageRecord) img_lst.get(image_i)).id, null) > 0) {
                    FileUtils2.deleteFile(GameView.activity, ((ImageRecord) img_lst.get(image_i)).name);
                }
                Descriptor.deleteByImage(((ImageRecord) img_lst.get(image_i)).id);
            }
        }
        primaryDirty = false;
        secondaryDirty = false;
    }
}

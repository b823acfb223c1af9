package com.VelmeTec.dlc.cache;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;

/**
 * The Class AnimListImageLink.
 */
public final class AnimListImageLink {

    /** The column indexs. */
    private static final int[] COLUMN_INDICES = { 0, 1, 2 };

    /** The column names. */
    static private final String[] COLUMNS = { "HmAlI_Id", "AL_Id_AnimList", "I_Id_Image" };

    /** The links. */
    public static ArrayList<AnimListImageLink> links;

    /**
     * Deletes the specified link.
     * 
     * @param item
     *            link id to delete.
     * @return the number of rows deleted, 0 when the id is absent.
     */
    public static int deleteById(final long item) {
	return DatabaseHelper.database.delete("HmapAlI", "HmAlI_Id = ?", new String[] { String.valueOf(item) });
    }

    /**
     * Loads the links of all images for a specified animation list.
     * 
     * @param animListId
     *            specified Animation List to look images for.
     */
    static public void loadByAnimList(final long animListId) {
	// Replaces links with the result, an empty list when nothing matches.
	Cursor c = DatabaseHelper.database.query("HmapAlI", AnimListImageLink.COLUMNS, "AL_Id_AnimList=" + animListId, null, null, null, null);
	AnimListImageLink.readAll(c);
    }

    /**
     * Read all.
     * 
     * @param c
     *            Cursor to read from
     */
    static private void readAll(Cursor c) {
	final int cant = c.getCount();
	// An empty result still yields a non-null, empty list, so callers can iterate without a null
	// check.
	if (c.getCount() == 0) {
	    c.close();
	    AnimListImageLink.links = new ArrayList<AnimListImageLink>(cant);
	} else {
	    AnimListImageLink.links = new ArrayList<AnimListImageLink>(cant);
	    c.moveToFirst();
	    final int len = AnimListImageLink.COLUMN_INDICES.length;
	    do {
		final AnimListImageLink temp = new AnimListImageLink();
		for (int i = 0; i < len; i++) {
		    switch (AnimListImageLink.COLUMN_INDICES[i]) {
			case 0:
			    // Ids are read with getInt, so values above the int range are truncated.
			    temp.linkId = c.getInt(0);
			    break;
			case 1:
			    temp.animListId = c.getInt(1);
			    break;
			case 2:
			    temp.imageId = c.getInt(2);
			    break;
		    }
		}
		AnimListImageLink.links.add(temp);
	    } while (c.moveToNext());
	    c.close();
	}
    }

    /** The l id_ anim list. */
    private int animListId;

    /** The existed. */
    private boolean existed;

    /** The image id. */
    private int imageId;

    /** The link id. */
    private long linkId;

    /**
     * Instantiates a new animations images link.
     */
    public AnimListImageLink() {
	linkId = 0L;
    }

    /**
     * Gets the ani m_ image.
     * 
     * @return the aNIM_ IMAGE
     */
    public final long getANIM_Image() {
	return linkId;
    }

    /**
     * Gets the image id.
     * 
     * @return the imageId
     */
    public final int getImageId() {
	return imageId;
    }

    /**
     * Checks if it already existed.
     * 
     * @return true, if it already existed before this operation.
     */
    public final boolean isExisting() {
	return existed;
    }

    /**
     * Links to specific image and Anim List
     * 
     * @param AL_Id_AnimList
     *            (long). specify Id for Anim List to link to.
     * @param I_Id_ImageV
     *            (long). specify Id for Image to look for.
     * @param link
     *            true if want to verify the existance in database before insert
     *            it. false, do not verify, and insert it. it fastest.
     * @return the long
     */
    public final long link(final long AL_Id_AnimList, final long I_Id_ImageV, final boolean link) {
	long ret;

	// With link true an existing pair is reused and existed is set; with false a row is always
	// inserted and existed is left unchanged.
	if (link) {
	    Cursor c = DatabaseHelper.database.query("HmapAlI", this.COLUMNS, "(AL_Id_AnimList = " + AL_Id_AnimList + ") AND (I_Id_Image = " + I_Id_ImageV + ")", null,
		    null, null, null);
	    if (c.getCount() == 0) {
		linkId = 0L;
		c.close();
	    } else {
		c.moveToFirst();
		linkId = c.getInt(0);
		c.close();
	    }

	    // A zero id means no matching row was found.
	    if (linkId == 0L) {
		existed = false;
		final ContentValues cv = new ContentValues();
		cv.put("AL_Id_AnimList", AL_Id_AnimList);
		cv.put("I_Id_Image", I_Id_ImageV);
		// insert returns -1 on failure, which is also returned to the caller.
		linkId = DatabaseHelper.database.insert("HmapAlI", null, cv);
		ret = linkId;
	    } else {
		existed = true;
		ret = linkId;
	    }
	} else {
	    final ContentValues cv = new ContentValues();
	    cv.put("AL_Id_AnimList", AL_Id_AnimList);
	    cv.put("I_Id_Image", I_Id_ImageV);
	    linkId = DatabaseHelper.database.insert("HmapAlI", null, cv);
	    ret = linkId;
	}
	return ret;
    }
}

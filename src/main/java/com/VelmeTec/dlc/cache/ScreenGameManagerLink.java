package com.VelmeTec.dlc.cache;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;

/**
 * The Class ScreenGameManagerLink.
 */
public final class ScreenGameManagerLink {

    /** The column indexs. */
    private static final int[] COLUMN_INDICES = { 0, 1, 2 };

    /** The column names. */
    static private final String[] COLUMNS = { "HmSGm_Id", "Scr_Id_Screen", "Gm_Id_GManager" };

    /** The links. */
    public static ArrayList<ScreenGameManagerLink> links;

    /**
     * DEletes the specified link.
     * 
     * @param item
     *            to delete.
     * @return cantidad de elementos borrados
     */
    public static int deleteById(final long item) {
	// Used by GameManager to drop stale links; returns the number of rows deleted.
	final int cant = DatabaseHelper.database.delete("HmapScrGm", "HmSGm_Id=" + item, null);
	return cant;
    }

    /**
     * Read all.
     * 
     * @param c
     *            Cursor to read from
     */
    static private void readAll(Cursor c) {
	final int cant = c.getCount();
	// Even with no rows, links becomes a new empty list, which GameManager iterates directly.
	if (c.getCount() == 0) {
	    c.close();
	    ScreenGameManagerLink.links = new ArrayList<ScreenGameManagerLink>(cant);
	} else {
	    ScreenGameManagerLink.links = new ArrayList<ScreenGameManagerLink>(cant);
	    c.moveToFirst();
	    final int len = ScreenGameManagerLink.COLUMN_INDICES.length;
	    do {
		final ScreenGameManagerLink temp = new ScreenGameManagerLink();
		for (int i = 0; i < len; i++) {
		    switch (ScreenGameManagerLink.COLUMN_INDICES[i]) {
			case 0:
			    temp.linkId = c.getInt(0);
			    break;
			case 1:
			    temp.screenId = c.getInt(1);
			    break;
			case 2:
			    // Compared against GameManager row ids to find links still in use.
			    temp.gameManagerId = c.getInt(2);
			    break;
		    }
		}
		ScreenGameManagerLink.links.add(temp);
	    } while (c.moveToNext());
	    c.close();
	}
    }

    /**
     * Loads the links of all game managers for a specified screen.
     * 
     * @param screenId
     *            specified screen to look game managers for.
     */
    static public void loadByScreen(final long screenId) {
	// Replaces links with the rows for this screen.
	Cursor c = DatabaseHelper.database.query("HmapScrGm", ScreenGameManagerLink.COLUMNS, "Scr_Id_Screen=" + screenId, null, null, null, null);
	ScreenGameManagerLink.readAll(c);
    }

    /** The existed. */
    private boolean existed;

    /** The game manager id. */
    private int gameManagerId;

    /** The link id. */
    private long linkId;

    /** The screen id. */
    private int screenId;

    /**
     * Instantiates a new screen game manager link.
     */
    public ScreenGameManagerLink() {
	linkId = 0L;
    }

    /**
     * Gets the game manager id.
     * 
     * @return the gameManagerId
     */
    public final int getGameManagerId() {
	return gameManagerId;
    }

    /**
     * Gets the sc_ g manager.
     * 
     * @return the sC_g mANAGER
     */
    public final long getSC_GManager() {
	return linkId;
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
     * Links to specific screen and GManager
     * 
     * @param screenId
     *            (long). specify Id for screen to link to.
     * @param gManagerId
     *            (long). specify Id for gManagerId to look for.
     * @param link
     *            true if want to verify the existance in database before insert
     *            it. false, do not verify, and insert it. it fastest.
     * @return the long
     */
    public final long link(final long screenId, final long gManagerId, final boolean link) {
	long ret;

	// With link false the insert is unchecked and existed keeps its default false, so GameManager
	// treats the link as new.
	if (link) {
	    Cursor c = DatabaseHelper.database.query("HmapScrGm", this.COLUMNS, "(Scr_Id_Screen = " + screenId + ") AND (Gm_Id_GManager = " + gManagerId + ")", null,
		    null, null, null);
	    if (c.getCount() == 0) {
		linkId = 0L;
		c.close();
	    } else {
		c.moveToFirst();
		linkId = c.getInt(0);
		c.close();
	    }

	    // A zero id means no matching pair exists yet.
	    if (linkId == 0L) {
		existed = false;
		final ContentValues cv = new ContentValues();
		cv.put("Scr_Id_Screen", screenId);
		cv.put("Gm_Id_GManager", gManagerId);
		// A failed insert returns -1, which GameManager checks before caching.
		linkId = DatabaseHelper.database.insert("HmapScrGm", null, cv);
		ret = linkId;
	    } else {
		existed = true;
		ret = linkId;
	    }
	} else {
	    final ContentValues cv = new ContentValues();
	    cv.put("Scr_Id_Screen", screenId);
	    cv.put("Gm_Id_GManager", gManagerId);
	    linkId = DatabaseHelper.database.insert("HmapScrGm", null, cv);
	    ret = linkId;
	}
	return ret;
    }
}

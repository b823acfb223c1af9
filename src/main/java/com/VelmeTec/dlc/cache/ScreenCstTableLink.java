package com.VelmeTec.dlc.cache;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;

/**
 * The Class ScreenCstTableLink.
 */
public final class ScreenCstTableLink {

    /** The column indexs. */
    private static final int[] COLUMN_INDICES = { 0, 1, 2 };

    /** The column names. */
    static private final String[] COLUMNS = { "HmSCst_Id", "Scr_Id_Screen", "Cst_Id_CstTable" };

    /** The links. */
    public static ArrayList<ScreenCstTableLink> links;

    /**
     * DEletes the specified link.
     * 
     * @param item
     *            to delete.
     * @return cantidad de elementos borrados
     */
    public static int deleteById(final long item) {
	// Returns the number of rows deleted, 0 when the id is absent.
	final int cant = DatabaseHelper.database.delete("HmapScrCst", "HmSCst_Id=" + item, null);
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
	// Even with no rows, links becomes a new empty list.
	if (c.getCount() == 0) {
	    c.close();
	    ScreenCstTableLink.links = new ArrayList<ScreenCstTableLink>(cant);
	} else {
	    ScreenCstTableLink.links = new ArrayList<ScreenCstTableLink>(cant);
	    c.moveToFirst();
	    final int len = ScreenCstTableLink.COLUMN_INDICES.length;
	    do {
		final ScreenCstTableLink temp = new ScreenCstTableLink();
		for (int i = 0; i < len; i++) {
		    switch (ScreenCstTableLink.COLUMN_INDICES[i]) {
			case 0:
			    // Ids are read with getInt, so values above the int range are truncated.
			    temp.linkId = c.getInt(0);
			    break;
			case 1:
			    temp.screenId = c.getInt(1);
			    break;
			case 2:
			    temp.cstTableId = c.getInt(2);
			    break;
		    }
		}
		ScreenCstTableLink.links.add(temp);
	    } while (c.moveToNext());
	    c.close();
	}
    }

    /**
     * Loads the links of all cst tables for a specified screen.
     * 
     * @param screenId
     *            specified screen to look cst tables for.
     */
    static public void loadByScreen(final long screenId) {
	// Replaces links with the rows for this screen.
	Cursor c = DatabaseHelper.database.query("HmapScrCst", ScreenCstTableLink.COLUMNS, "Scr_Id_Screen=" + screenId, null, null, null, null);
	ScreenCstTableLink.readAll(c);
    }

    /** The cst table id. */
    private int cstTableId;

    /** The existed. */
    private boolean existed;

    /** The link id. */
    private long linkId;

    /** The screen id. */
    private int screenId;

    /**
     * Instantiates a new screen cst table link.
     */
    public ScreenCstTableLink() {
	linkId = 0L;
    }

    /**
     * Gets the cst table id.
     * 
     * @return the cstTableId
     */
    public final int getCstTableId() {
	return cstTableId;
    }

    /**
     * Gets the sc_ cst.
     * 
     * @return the sC_ CST
     */
    public final long getSC_Cst() {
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
     * Links to specific screen and cst table
     * 
     * @param screenId
     *            (long). specify Id for screen to link to.
     * @param cstTableId
     *            (long). specify Id for cst table to look for.
     * @param link
     *            true if want to verify the existance in database before insert
     *            it. false, do not verify, and insert it. it fastest.
     * @return the long
     */
    public final long link(final long screenId, final long cstTableId, final boolean link) {
	long ret;

	// With link true an existing pair is reused and existed set; with false a row is always
	// inserted without a check.
	if (link) {
	    Cursor c = DatabaseHelper.database.query("HmapScrCst", this.COLUMNS, "(Scr_Id_Screen = " + screenId + ") AND (Cst_Id_CstTable = " + cstTableId + ")", null,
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
		cv.put("Cst_Id_CstTable", cstTableId);
		// A failed insert returns -1, which is passed back.
		linkId = DatabaseHelper.database.insert("HmapScrCst", null, cv);
		ret = linkId;
	    } else {
		existed = true;
		ret = linkId;
	    }
	} else {
	    final ContentValues cv = new ContentValues();
	    cv.put("Scr_Id_Screen", screenId);
	    cv.put("Cst_Id_CstTable", cstTableId);
	    linkId = DatabaseHelper.database.insert("HmapScrCst", null, cv);
	    ret = linkId;
	}
	return ret;
    }
}

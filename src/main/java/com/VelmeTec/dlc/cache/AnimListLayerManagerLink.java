package com.VelmeTec.dlc.cache;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;

/**
 * The Class AnimListLayerManagerLink.
 */
public final class AnimListLayerManagerLink {

    /** The column indexs. */
    private static final int[] COLUMN_INDICES = { 0, 2, 1 };

    /** The column names. */
    static private final String[] COLUMNS = { "HmLmAl_Id", "Al_Id_AnimList", "Lm_Id_LayerManager" };

    /** The links. */
    public static ArrayList<AnimListLayerManagerLink> links;

    /**
     * DEletes the specified link.
     * 
     * @param item
     *            to delete.
     * @return cantidad de eleccfetados
     */
    public static int deleteById(final long item) {
	// Returns the number of rows deleted, 0 when the id is absent.
	final int cant = DatabaseHelper.database.delete("HmapLmAl", "HmLmAl_Id=" + item, null);
	return cant;
    }

    /**
     * Loads the links of all animation lists for a specified layer manager.
     * 
     * @param layerManagerId
     *            specified layer manager to look animation lists for.
     */
    static public void loadByLayerManager(final long layerManagerId) {

	Cursor c = DatabaseHelper.database.query("HmapLmAl", AnimListLayerManagerLink.COLUMNS, "Lm_Id_LayerManager=" + layerManagerId, null, null, null, null);
	AnimListLayerManagerLink.readAll(c);
    }

    /**
     * Read all.
     * 
     * @param c
     *            Cursor to read from.
     */
    static private void readAll(Cursor c) {
	final int cant = c.getCount();
	// Even with no rows, links becomes a new empty list.
	if (c.getCount() == 0) {
	    c.close();
	    AnimListLayerManagerLink.links = new ArrayList<AnimListLayerManagerLink>(cant);
	} else {
	    AnimListLayerManagerLink.links = new ArrayList<AnimListLayerManagerLink>(cant);
	    c.moveToFirst();
	    final int len = AnimListLayerManagerLink.COLUMN_INDICES.length;
	    do {
		final AnimListLayerManagerLink temp = new AnimListLayerManagerLink();
		for (int i = 0; i < len; i++) {
		    // COLUMN_INDICES is ordered 0, 2, 1, but each case reads its own fixed column, so the
		    // order only changes the assignment sequence.
		    switch (AnimListLayerManagerLink.COLUMN_INDICES[i]) {
			case 0:
			    temp.linkId = c.getInt(0);
			    break;
			case 1:
			    // Column 2 is Lm_Id_LayerManager in COLUMNS.
			    temp.layerManagerId = c.getInt(2);
			    break;
			case 2:
			    // Column 1 is Al_Id_AnimList in COLUMNS.
			    temp.animListId = c.getInt(1);
			    break;
		    }
		}
		AnimListLayerManagerLink.links.add(temp);
	    } while (c.moveToNext());
	    c.close();
	}
    }

    /** The l id_ anim list. */
    private int animListId;

    /** The existed. */
    private boolean existed;

    /** The l id_ layer manager. */
    private int layerManagerId;

    /** The link id. */
    private long linkId;

    /**
     * Instantiates a new layer mngr anim list link.
     */
    public AnimListLayerManagerLink() {
	linkId = 0;
    }

    /**
     * Gets the anim list id.
     * 
     * @return the animListId
     */
    public final int getAnimListId() {
	return animListId;
    }

    /**
     * Gets the alm_ image.
     * 
     * @return the aLM_ IMAGE
     */
    public final long getALM_Image() {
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
     * Links to specific Anim List and Layer Manager
     * 
     * @param layerMngrId
     *            (long). specify Id for Layer Manager to link to.
     * @param animListId
     *            (long). specify Id for Anim List to look for.
     * @param link
     *            true if want to verify the existance in database before insert
     *            it. false, do not verify, and insert it. it fastest.
     * @return the long
     */
    public final long link(final long layerMngrId, final long animListId, final boolean link) {
	long ret;

	// With link true an existing pair is reused and existed set; with false a row is always
	// inserted.
	if (link) {
	    Cursor c = DatabaseHelper.database.query("HmapLmAl", this.COLUMNS, "(Lm_Id_LayerManager = " + layerMngrId + ") AND (Al_Id_AnimList = " + animListId + ")", null,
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
		cv.put("Lm_Id_LayerManager", layerMngrId);
		cv.put("Al_Id_AnimList", animListId);
		// A failed insert returns -1, which is passed back.
		linkId = DatabaseHelper.database.insert("HmapLmAl", null, cv);
		ret = linkId;
	    } else {
		existed = true;
		ret = linkId;
	    }
	} else {
	    final ContentValues cv = new ContentValues();
	    cv.put("Lm_Id_LayerManager", layerMngrId);
	    cv.put("Al_Id_AnimList", animListId);
	    linkId = DatabaseHelper.database.insert("HmapLmAl", null, cv);
	    ret = linkId;
	}
	return ret;
    }
}

package com.VelmeTec.dlc.cache;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;

public final class LayerManagerLayerLink {

    /** The column indexs. */
    private static final int[] COLUMN_INDICES = { 0, 2, 1 };

    /** The column names. */
    static private final String[] COLUMNS = { "HmLmL_Id", "L_Id_Layer", "Lm_Id_LayerManager" };

    /** The links. */
    public static ArrayList<LayerManagerLayerLink> links;

    /**
     * DEletes the specified link.
     * 
     * @param item
     *            to delete.
     * @return cantidad de eleccfetados
     */
    public static int deleteById(final long item) {
	// Returns the number of rows deleted, 0 when the id is absent.
	final int cant = DatabaseHelper.database.delete("HmapLmL", "HmLmL_Id=" + item, null);
	return cant;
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
	    LayerManagerLayerLink.links = new ArrayList<LayerManagerLayerLink>(cant);
	} else {
	    LayerManagerLayerLink.links = new ArrayList<LayerManagerLayerLink>(cant);
	    c.moveToFirst();
	    final int len = LayerManagerLayerLink.COLUMN_INDICES.length;
	    do {
		final LayerManagerLayerLink temp = new LayerManagerLayerLink();
		for (int i = 0; i < len; i++) {
		    switch (LayerManagerLayerLink.COLUMN_INDICES[i]) {
			case 0:
			    temp.linkId = c.getInt(0);
			    break;
			case 1:
			    // Column 2 is Lm_Id_LayerManager and column 1 is L_Id_Layer, matching COLUMNS.
			    temp.layerManagerId = c.getInt(2);
			    break;
			case 2:
			    temp.layerId = c.getInt(1);
			    break;
		    }
		}
		LayerManagerLayerLink.links.add(temp);
	    } while (c.moveToNext());
	    c.close();
	}
    }

    /**
     * Loads the links of all layers for a specified layer manager.
     * 
     * @param layerManagerId
     *            specified layer manager to look layers for.
     */
    static public void loadByLayerManager(final long layerManagerId) {

	// Replaces links with the rows for this layer manager.
	Cursor c = DatabaseHelper.database.query("HmapLmL", LayerManagerLayerLink.COLUMNS, "Lm_Id_LayerManager=" + layerManagerId, null, null, null, null);
	LayerManagerLayerLink.readAll(c);
    }

    /** The existed. */
    private boolean existed;

    /** The l id_ layer. */
    private int layerId;

    /** The l id_ layer manager. */
    private int layerManagerId;

    /** The link id. */
    private long linkId;

    /**
     * Instantiates a new layer mngr layers link.
     */
    public LayerManagerLayerLink() {
	linkId = 0L;
    }

    /**
     * Gets the lmal_ layer.
     * 
     * @return the lMAL_ LAYER
     */
    public final long getLMAL_Layer() {
	return linkId;
    }

    /**
     * Gets the layer id.
     * 
     * @return the layerId
     */
    public final int getLayerId() {
	return layerId;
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
     * Links to specific layer and Layer Manager
     * 
     * @param layerMngrId
     *            (long). specify Id for Layer Manager to link to.
     * @param layerId
     *            (long). specify Id for Layer to look for.
     * @param link
     *            true if want to verify the existance in database before insert
     *            it. false, do not verify, and insert it. it fastest.
     * @return the long
     */
    public final long link(final long layerMngrId, final long layerId, final boolean link) {
	long ret;

	// With link true an existing pair is reused and existed set; with false a row is always
	// inserted without a check.
	if (link) {
	    Cursor c = DatabaseHelper.database.query("HmapLmL", this.COLUMNS, "(Lm_Id_LayerManager = " + layerMngrId + ") AND (L_Id_Layer = " + layerId + ")", null, null,
		    null, null);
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
		cv.put("L_Id_Layer", layerId);
		// A failed insert returns -1, which is passed back.
		linkId = DatabaseHelper.database.insert("HmapLmL", null, cv);
		ret = linkId;
	    } else {
		existed = true;
		ret = linkId;
	    }
	} else {
	    final ContentValues cv = new ContentValues();
	    cv.put("Lm_Id_LayerManager", layerMngrId);
	    cv.put("L_Id_Layer", layerId);
	    linkId = DatabaseHelper.database.insert("HmapLmL", null, cv);
	    ret = linkId;
	}
	return ret;
    }
}

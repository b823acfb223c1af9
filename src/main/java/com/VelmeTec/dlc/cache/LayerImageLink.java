package com.VelmeTec.dlc.cache;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;

/**
 * The Class LayerImageLink.
 */
public final class LayerImageLink {

    /** The column indexs. */
    private static final int[] COLUMN_INDICES = { 0, 1, 2 };

    /** The column names. */
    static private final String[] COLUMNS = { "HmLl_Id", "L_Id_Layer", "I_Id_Image" };

    /** The links. */
    public static ArrayList<LayerImageLink> links;

    /**
     * DEletes the specified link.
     * 
     * @param item
     *            to delete.
     * @return cantidad de eleccfetados
     */
    public static int deleteById(final long item) {
	// Returns the number of rows deleted, 0 when the id is absent.
	final int cant = DatabaseHelper.database.delete("HmapLI", "HmLl_Id=" + item, null);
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
	// Even with no rows, links becomes a new empty list instead of keeping the previous result.
	if (c.getCount() == 0) {
	    c.close();
	    LayerImageLink.links = new ArrayList<LayerImageLink>(cant);
	} else {
	    LayerImageLink.links = new ArrayList<LayerImageLink>(cant);
	    c.moveToFirst();
	    final int len = LayerImageLink.COLUMN_INDICES.length;
	    do {
		final LayerImageLink temp = new LayerImageLink();
		for (int i = 0; i < len; i++) {
		    switch (LayerImageLink.COLUMN_INDICES[i]) {
			case 0:
			    temp.linkId = c.getInt(0);
			    break;
			case 1:
			    temp.layerId = c.getInt(1);
			    break;
			case 2:
			    temp.imageId = c.getInt(2);
			    break;
		    }
		}
		LayerImageLink.links.add(temp);
	    } while (c.moveToNext());
	    c.close();
	}
    }

    /**
     * Loads the links of all images for a specified layer.
     * 
     * @param layerId
     *            specified layer to look images for.
     */
    static public void loadByLayer(final long layerId) {
	// Replaces links with the rows for this layer.
	Cursor c = DatabaseHelper.database.query("HmapLI", LayerImageLink.COLUMNS, "L_Id_Layer=" + layerId, null, null, null, null);
	LayerImageLink.readAll(c);
    }

    /** The existed. */
    private boolean existed;

    /** The image id. */
    private int imageId;

    /** The l id_ layer. */
    private int layerId;

    /** The link id. */
    private long linkId = 0L;

    /**
     * Instantiates a new layers images link.
     */
    public LayerImageLink() {
	super();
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
     * Gets the layer_ image.
     * 
     * @return the lAYER_ IMAGE
     */
    public final long getLayer_Image() {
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
     * Links to specific image and Layer
     * 
     * @param layerId
     *            (long). specify Id for Layer to link to.
     * @param imageId
     *            (long). specify Id for Image to look for.
     * @param link
     *            true if want to verify the existance in database before insert
     *            it. false, do not verify, and insert it. it fastest.
     * @return the long
     */
    public final long link(final long layerId, final long imageId, final boolean link) {
	long ret;

	if (link) {
	    // Looks up the pair by layer and image; a found id marks the link as existing.
	    Cursor c = DatabaseHelper.database.query("HmapLI", this.COLUMNS, "(L_Id_Layer = " + layerId + ") AND (I_Id_Image = " + imageId + ")", null, null, null, null);
	    if (c.getCount() == 0) {
		linkId = 0L;
		c.close();
	    } else {
		c.moveToFirst();
		linkId = c.getInt(0);
		c.close();
	    }

	    if (linkId == 0L) {
		existed = false;
		final ContentValues cv = new ContentValues();
		// The layer id is stored in L_Id_Layer and the image id in I_Id_Image, matching the
		// lookup query above.
		cv.put("I_Id_Image", imageId);
		cv.put("L_Id_Layer", layerId);
		linkId = DatabaseHelper.database.insert("HmapLI", null, cv);
		ret = linkId;
	    } else {
		existed = true;
		ret = linkId;
	    }
	} else {
	    final ContentValues cv = new ContentValues();
	    // Same column assignment as in the checked branch, so rows from both branches match each
	    // other.
	    cv.put("I_Id_Image", imageId);
	    cv.put("L_Id_Layer", layerId);
	    linkId = DatabaseHelper.database.insert("HmapLI", null, cv);
	    ret = linkId;
	}
	return ret;
    }
}

/*
 * Caches files named in the "animList" part of a screen's JSON as rows of the animlist table and
 * stores each file locally under its name. parseJson passes each entry through readFields and
 * save, which find or insert the row by name, link it to the screen and add it to the static
 * entries list. processPending then drops the screen's links whose row is not in entries and
 * lowers those rows' counters. A counter that reaches zero sets needsCleanup, and deleteUnused
 * later removes such rows with their files. init must run before parseJson so that entries exists,
 * and release sets it back to null.
 */
package com.VelmeTec.dlc.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.VelmeTec.GameView;
import com.VelmeTec.dlc.files.FileUtils2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AnimList
{
    private long id;
    private String name;
    private String url;
    /**
     * Row counter: a new row is inserted with 1, save raises it by one when a known row gets a
     * link that does not report isExisting(), and processPending lowers it by one when a link is
     * dropped.
     */
    private int counter;
    /**
     * Copied from the JSON isNew flag; when set, save downloads the file of an already stored row
     * again.
     */
    private boolean isNew;
    /**
     * Whether save found a row with this name; passed to the link call as its third argument.
     */
    private boolean exists;
    /**
     * Set when some counter drops to zero; deleteUnused does nothing until it is set and clears it
     * afterwards.
     */
    private static boolean needsCleanup;
	/**
	 * Query projection whose positions 0 to 3 are what the cursor reads in loadFromCursor,
	 * getCounter and deleteUnused rely on, so reordering it changes which field each column fills.
	 */
	private static final String[] columns = {"Al_Id","Al_Name","Al_Url","Al_Counter",};
	private static final int[] columnIndexes = {0,1,2,3,};
	
    /**
     * Writes count to Al_Counter of the row with this object's id and returns the number of rows
     * updated, so id must already hold the stored row's id.
     */
    private int updateCounter(int count) {
        ContentValues values = new ContentValues();
        values.put("Al_Counter", count);
        return DatabaseHelper.database.update("animlist", values, "Al_Id = " + id, null);
    }
    
    public AnimList() {
        this.id = 0L;
        this.counter = 1;
    }
    
    /**
     * Must run before parseJson, because addPending and processPending use entries without a null
     * check; it also clears the cleanup flag and resets ImageRecord's primary state.
     */
    public static void init() {
        needsCleanup = false;
        AnimList.entries = new ArrayList<>();
        ImageRecord.resetPrimary();
    }
    
	// Unlinks every entry of the screen that was not part of the last update and lowers its counter.
	public static void processPending(long idScreen) {
		// The loop below reads AnimListLayerManagerLink.links after this call for idScreen.
		AnimListLayerManagerLink.loadByLayerManager(idScreen);
		int entrySize = 0;
		boolean needsDelete = false;
		int linkCount = AnimListLayerManagerLink.links.size();
		// poolSize is read once; entries holds only the rows saved in the current parseJson pass.
		int poolSize = AnimList.entries.size();
		for (int i = 0; i < linkCount; i++)
		{
			entrySize = 0;
			// Linear search for the link's animlist id in entries; the loop ends with entrySize
			// equal to poolSize and needsDelete set only when nothing matched. Example: entries
			// with ids 4 and 7 and a link to 9 end the scan at entrySize 2 with needsDelete true.
			// If entries is empty, every link of the screen is dropped.
			while (true)
			{
				if (entrySize >= poolSize)
				{
					needsDelete = true;
					break;
				}
				else
				{
					AnimList item = AnimList.entries.get(entrySize);
					if (AnimListLayerManagerLink.links.get(i).getAnimListId() == item.id)
					{
						needsDelete = false;
						break;
					}
					++entrySize;
				}
			}
			if (entrySize == poolSize && needsDelete)
			{
				AnimList entry = new AnimList();
				long animid = AnimListLayerManagerLink.links.get(i).getAnimListId();
				// The counter comes from the database rather than from entries, because an
				// unmatched row is by definition not in entries.
				Cursor cursor = DatabaseHelper.database.query("animlist", columns, "Al_Id =" + animid, null, null, null, null);
				entry.loadFromCursor(cursor);
				int holdCounter = entry.counter;
				// The link row is deleted by its getALM_Image() value before ImageRecord is synced
				// for the row id and its primary state cleared, all before the counter changes.
				AnimListLayerManagerLink.deleteById(AnimListLayerManagerLink.links.get(i).getALM_Image());
				ImageRecord.syncPrimary(entry.id);
				ImageRecord.clearPrimary();
				// A counter already at 0 is left unchanged, so it never goes negative; going from
				// 1 to 0 flags the row for deleteUnused.
				if (holdCounter > 0)
				{
					entry.updateCounter(holdCounter - 1);
					if (holdCounter - 1 == 0)
					{
						needsCleanup = true;
					}
				}
			}
		}
	}
	
	/**
	 * Copies the cursor's first row into this object through the columnIndexes switch and always
	 * closes the cursor; an empty cursor leaves the fields as they were, for a fresh object id 0
	 * and counter 1.
	 */
	private void loadFromCursor(Cursor cursor) {
		if (cursor.getCount() != 0)
		{
			cursor.moveToFirst();
			int count = columnIndexes.length;
			for (int i = 0; i < count; i++)
			{
				int c = columnIndexes[i];
				switch(c) {
					case 0:this.id = cursor.getInt(0);break;
					case 1:this.name = cursor.getString(1);break;
					case 2:this.url = cursor.getString(2);break;
					case 3:this.counter = cursor.getInt(3);break;
				}
			}
		}
		cursor.close();
	}
    
    /**
     * Does nothing when the animList key is absent. The value may be an array of entries or a
     * single object, and a single object whose name is null is skipped.
     */
    public static void parseJson(JSONObject jobj, long id, String remote) {
        if (jobj.opt("animList") != null) {
            boolean completed = false;
            try {
            	Object obj = jobj.get("animList");
                if (obj instanceof JSONArray) {
                    JSONArray jsArray = jobj.getJSONArray("animList");
                    int size = jsArray.length();
                    for (int i = 0; i < size; ++i) {
                        AnimList animList = new AnimList();
                    	animList.save(jsArray.getJSONObject(i), remote, id, GameView.activity);
                    	if (jsArray.getJSONObject(i).opt("image") != null) {
                        	// ImageRecord's primary state is enabled around importImages for this
                        	// row's id and cleared after it; flushForScreen runs only when
                        	// importImages returns true.
                        	ImageRecord.enablePrimary();
                        	if (ImageRecord.importImages(jsArray.getJSONObject(i), animList.id, remote))
                                ImageRecord.flushForScreen(animList.id);
                        	ImageRecord.clearPrimary();
                        }
                    }
                }
                else if (obj instanceof JSONObject) {
                	JSONObject jsArray = jobj.getJSONObject("animList");
                	if (!jsArray.isNull("name"))
                	{
                		AnimList animList = new AnimList();
                		animList.save(jsArray, remote, id, GameView.activity);
                		if (jsArray.opt("image") != null) {
                    		ImageRecord.enablePrimary();
                    		if (ImageRecord.importImages(jsArray, animList.id, remote))
                                ImageRecord.flushForScreen(animList.id);
                    		ImageRecord.clearPrimary();
                    	}
                	}
                }
                // Reached only when no exception was thrown; the handlers below swallow every
                // exception.
                completed = true;
            } catch (JSONException e) {
            } catch (Exception e) {
            }
            // The unlink pass runs only after a full parse: after an early exception, entries
            // would lack the later items and processPending would drop their links as stale.
            if (completed) {
                processPending(id);
            }
            // entries is emptied in every case, so the next pass starts with no matches.
            if (AnimList.entries != null)
    		{
    			AnimList.entries.clear();
    		}
        }
    }
    
	/**
	 * Finds the row by name or inserts it, links it to idScreen, and adds it to entries only when
	 * the link call does not return -1; when readFields rejects the entry, id becomes -1.
	 */
	private void save(JSONObject jobj, String remote, long idScreen, Context context) {
		if (this.readFields(jobj, remote)) {
			Cursor cursor = DatabaseHelper.database.query("animlist", columns, "Al_Name = ?", new String[] {this.name}, null, null, null);
			if (cursor.getCount() == 0)
			{
				id = 0;
				this.exists = false;
				cursor.close();
			}
			else
			{
				cursor.moveToFirst();
        		id = cursor.getInt(0);
				cursor.close();
				this.exists = true;
			}
			// An id of 0 here means no row with this name exists yet.
			if (id == 0)
			{
				ContentValues values = new ContentValues();
				values.put("Al_Name", name);
				values.put("Al_Url", url);
				values.put("Al_Counter", counter);
				id = DatabaseHelper.database.insert("animlist", null, values);
				// SQLiteDatabase.insert returns -1 on failure, and then nothing is linked,
				// downloaded or added.
				if (id != -1)
				{
                    AnimListLayerManagerLink animlistFrame = new AnimListLayerManagerLink();
					long success = animlistFrame.link(idScreen, id, exists);
					if (success != -1)
					{
						// The name void is never downloaded; any other name is fetched from url
						// and written locally under that name.
						if (!name.equals("void"))
						{
							FileUtils2.writeBytes(context, name, FileUtils2.downloadBytes(url));
						}
						addPending();   
					}
				}				
			}
			else
			{
				// For a known row, isNew forces a fresh download; without it the stored file is
				// kept and only the link and counter are handled.
				if (isNew)
				{
                    AnimListLayerManagerLink animlistFrame = new AnimListLayerManagerLink();
					long success = animlistFrame.link(idScreen, id, exists);
					if (success != -1)
					{
						// When the link reports isExisting() the counter stays as it is; otherwise
						// it is raised by one from the value getCounter reads from the database.
						if (animlistFrame.isExisting())
						{
							if (!name.equals("void"))
							{
								FileUtils2.writeBytes(context, name, FileUtils2.downloadBytes(url));
							}
							addPending();   
						}
						else
						{
							updateCounter(getCounter(id) + 1);
							if (!name.equals("void"))
							{
								FileUtils2.writeBytes(context, name, FileUtils2.downloadBytes(url));
							}
							addPending();   
						}
					}
				}
				else
				{
                    AnimListLayerManagerLink animlistFrame = new AnimListLayerManagerLink();
					long success = animlistFrame.link(idScreen, id, exists);
					if (success != -1)
					{
					    if (animlistFrame.isExisting())
					    {
							addPending();   
					    }
					    else
					    {
							updateCounter(getCounter(id) + 1);
							addPending();   
					    }
					}
				}
			}
		}
		else id = -1;
	}
	
	/**
	 * Rejects names that begin with a slash or a backslash or that contain a segment equal to ..
	 * between either separator, because the name becomes a local file name. Example: a/../b splits
	 * into a, .. and b and is rejected, while ..x/y passes because no segment is exactly ..
	 */
	private static boolean isRelativeName(String name) {
		if (name.startsWith("/") || name.startsWith("\\")) return false;
		for (String part : name.split("[/\\\\]")) {
			if (part.equals("..")) return false;
		}
		return true;
	}
	
	/**
	 * Fails when name or isNew is missing or has the wrong type, or when the name fails
	 * isRelativeName; url is remote with the name appended, and counter resets to 1.
	 */
	private boolean readFields(JSONObject jobj, String remote)  {
		boolean res = true;
		try {
			this.name = jobj.getString("name");
			res = isRelativeName(this.name);
			this.url = remote + this.name;
			this.isNew = jobj.getBoolean("isNew");
			this.counter = 1;
		} catch (JSONException ex) {
			res = false;
		} catch (Exception ex) {
			res = false;
		}
		return res;
	}
	
    /**
     * Returns Al_Counter (cursor column 3) of rowId, or 0 when no row matches.
     */
    private static int getCounter(long rowId) {
        int rVal = 0;
		Cursor cursor = DatabaseHelper.database.query("animlist", columns, "Al_Id = '" + rowId + "'", null, null, null, null);
		if (cursor.getCount() == 0)
		{
			cursor.close();
		}
		else
		{
			cursor.moveToFirst();
        	rVal = cursor.getInt(3);
			cursor.close();
		}
        return rVal;
    }
    
	/**
	 * Sets entries to null and releases ImageRecord's primary state; init must run again before
	 * the next parseJson.
	 */
	public static void release() {
		if (AnimList.entries != null)
		{
			AnimList.entries.clear();
			AnimList.entries = null;
		}
        ImageRecord.releasePrimary();
	}
    
    /**
     * Runs only after a counter has reached zero. It then selects every row whose counter is 0,
     * including rows from earlier passes, deletes each one by id, and deletes its local file only
     * when that delete affected a row.
     */
    public static void deleteUnused() {
        if (AnimList.needsCleanup) {
			Cursor cursor = DatabaseHelper.database.query("animlist", columns, "Al_Counter = 0", null, null, null, null);
            ArrayList<AnimList> linkList = null;
			int size = cursor.getCount();
			if (size == 0)
			{
				cursor.close();
				linkList = new ArrayList<>(size);
			}
			else
			{
				linkList = new ArrayList<>(size);
	            cursor.moveToFirst();
				int count = columnIndexes.length;
	            do  {
	                AnimList entry = new AnimList();
					for (int i = 0; i < count; i++)
					{
						int c = columnIndexes[i];
						switch(c) {
							case 0:entry.id = cursor.getInt(0);break;
							case 1:entry.name = cursor.getString(1);break;
							case 2:entry.url = cursor.getString(2);break;
							case 3:entry.counter = cursor.getInt(3);break;
						}
					}
	                linkList.add(entry);
	            } while (cursor.moveToNext());
				cursor.close();
			}
            size = linkList.size();
            for (int i = 0; i < size; i++) {
                AnimList linkRow = (AnimList)linkList.get(i);
                boolean deleteSuccess = DatabaseHelper.database.delete("animlist", "Al_Id=" + linkRow.id, null) > 0;
                if (deleteSuccess) {
                	FileUtils2.deleteFile(GameView.activity, linkRow.name);
                }
            }
            AnimList.needsCleanup = false;
        }
    }
    
	/**
	 * Rows saved during the current parseJson pass, against which processPending matches the
	 * screen's links; null before init and after release.
	 */
	private static ArrayList<AnimList> entries;
    /**
     * Appends this record to entries, which must not be null at this point.
     */
    private void addPending() {
        entries.add(this);
        int size = AnimList.entries.size();
        for (int i = 0; i < size; i++) {
            
        }
    }
}

/*
 * Caches files named in the "table" part of a screen's JSON as rows of CstTable and stores each
 * file locally under its name. parseJson passes each entry through readFields and save, which find
 * or insert the row by name, link it to the screen through ScreenCstTableLink and add it to
 * entries. The same method then drops the screen's links whose row is not in entries and lowers
 * those rows' counters. A counter reaching zero sets needsCleanup for deleteUnused, which deletes
 * such rows and their files. init must run before parseJson, and release sets entries to null.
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

public final class TableRecord
{
    private long id;
    private String name;
    private String url;
    /**
     * Row counter: inserted as 1, raised by one in save when a known row gets a link that does not
     * report isExisting(), and lowered by one in parseJson when a link is dropped.
     */
    private int counter;
    /**
     * Copied from the JSON isNew flag; when set, save downloads the file of a known row again.
     */
    private boolean isNew;
    private boolean exists;
    /**
     * Set when a counter reaches zero; deleteUnused acts only while it is set and clears it
     * afterwards.
     */
    private static boolean needsCleanup;
	/**
	 * Projection whose positions 0 to 3 are what the cursor reads in loadFromCursor, getCounter
	 * and deleteUnused rely on.
	 */
	private static final String[] columns = {"Cst_Id","Cst_Name","Cst_Url","Cst_Counter",};
	private static final int[] columnIndexes = {0,1,2,3,};
	
    /**
     * Writes count to Cst_Counter of the row with this object's id and returns the number of rows
     * updated.
     */
    private int updateCounter(int count) {
        ContentValues values = new ContentValues();
        values.put("Cst_Counter", count);
        return DatabaseHelper.database.update("CstTable", values, "Cst_Id = " + id, null);
    }
    
    public TableRecord() {
        this.id = 0L;
        this.counter = 1;
    }
    
    /**
     * Must run before parseJson, because addPending and the unlink pass use entries without a null
     * check.
     */
    public static void init() {
        needsCleanup = false;
        TableRecord.entries = new ArrayList<>();
    }
    
	/**
	 * Copies the first cursor row into this object and always closes the cursor; an empty cursor
	 * leaves the fields unchanged, so a fresh object keeps id 0 and counter 1.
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
     * Does nothing without a table key. It accepts an array of entries or a single object with a
     * non-null name, then runs the unlink pass inside the same try, so any exception thrown
     * earlier skips it.
     */
    public static void parseJson(JSONObject jobj, long id, String remote) {
        if (jobj.opt("table") != null) {
            try {
                Object obj = jobj.get("table");
                if (obj instanceof JSONArray) {
                    JSONArray jsArray = jobj.getJSONArray("table");
                    int size = jsArray.length();
                    for (int i = 0; i < size; ++i) {
                        TableRecord tableRecord = new TableRecord();
                    	tableRecord.save(jsArray.getJSONObject(i), remote, id, GameView.activity);
                    }
                }
                else if (obj instanceof JSONObject) {
                	JSONObject jsArray = jobj.getJSONObject("table");
                	if (!jsArray.isNull("name"))
                	{
                		TableRecord tableRecord = new TableRecord();
                		tableRecord.save(jsArray, remote, id, GameView.activity);
                	}
                }
            	
        		// Unlink every table of the screen that was not part of this update and lower its counter.
        		ScreenCstTableLink.loadByScreen(id);
        		int entrySize = 0;
        		boolean needsDelete = false;
        		// ScreenCstTableLink.links is read after loadByScreen(id), and poolSize counts
        		// only the records saved in this call.
        		int linkCount = ScreenCstTableLink.links.size();
        		int poolSize = TableRecord.entries.size();
        		for (int i = 0; i < linkCount; i++)
        		{
        			entrySize = 0;
        			// Linear search of entries for the link's table id; the loop ends with
        			// entrySize equal to poolSize and needsDelete set only when nothing matched.
        			// Example: entries with ids 2 and 5 and a link to 8 stop at entrySize 2 and
        			// drop that link.
        			while (true)
        			{
        				if (entrySize >= poolSize)
        				{
        					needsDelete = true;
        					break;
        				}
        				else
        				{
        					TableRecord item = TableRecord.entries.get(entrySize);
        					if (ScreenCstTableLink.links.get(i).getCstTableId() == item.id)
        					{
        						needsDelete = false;
        						break;
        					}
        					++entrySize;
        				}
        			}
        			if (entrySize == poolSize && needsDelete)
        			{
        				TableRecord entry = new TableRecord();
        				long animid = ScreenCstTableLink.links.get(i).getCstTableId();
        				// The counter is read from the database, because an unmatched row is not
        				// in entries.
        				Cursor cursor = DatabaseHelper.database.query("CstTable", columns, "Cst_Id = '" + animid + "'", null, null, null, null);
        				entry.loadFromCursor(cursor);
        				int holdCounter = entry.counter;
        				// The link row is deleted by its getSC_Cst() value before the counter
        				// changes.
        				ScreenCstTableLink.deleteById(ScreenCstTableLink.links.get(i).getSC_Cst());
        				// A counter at 0 is left as is; going from 1 to 0 flags the row for
        				// deleteUnused.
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
        		// Because the clear sits inside the try, it runs only when parsing and unlinking
        		// finished without an exception.
        		if (TableRecord.entries != null)
        		{
        			TableRecord.entries.clear();
        		}
            } catch (JSONException e) {
            } catch (Exception e) {
            }
        }
    }
    
	/**
	 * Finds the row by name or inserts it, links it to idScreen, and adds it to entries only when
	 * the link call does not return -1; a rejected entry gets id -1.
	 */
	private void save(JSONObject jobj, String remote, long idScreen, Context context) {
		if (this.readFields(jobj, remote)) {
			Cursor cursor = DatabaseHelper.database.query("CstTable", columns, "Cst_Name = ?", new String[] {this.name}, null, null, null);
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
			if (id == 0)
			{
				ContentValues values = new ContentValues();
				values.put("Cst_Name", name);
				values.put("Cst_Url", url);
				values.put("Cst_Counter", counter);
				id = DatabaseHelper.database.insert("CstTable", null, values);
				// SQLiteDatabase.insert returns -1 on failure, and then nothing is linked,
				// downloaded or added.
				if (id != -1)
				{
                    ScreenCstTableLink animlistFrame = new ScreenCstTableLink();
					long success = animlistFrame.link(idScreen, id, exists);
					if (success != -1)
					{
							// There is no void exception here: the file of every newly linked row
							// is downloaded from url.
							FileUtils2.writeBytes(context, name, FileUtils2.downloadBytes(url));
							addPending();   
					}
				}
			}
			else
			{
				// For a known row, isNew forces a fresh download; without it only the link and the
				// counter are handled.
				if (isNew)
				{
                    ScreenCstTableLink animlistFrame = new ScreenCstTableLink();
					long success = animlistFrame.link(idScreen, id, exists);
					if (success != -1)
					{
						// When the link reports isExisting() the counter stays as it is; otherwise
						// it is raised by one from the value getCounter reads.
						if (animlistFrame.isExisting())
						{
								FileUtils2.writeBytes(context, name, FileUtils2.downloadBytes(url));
								addPending();   
						}
						else
						{
							updateCounter(getCounter(id) + 1);
								FileUtils2.writeBytes(context, name, FileUtils2.downloadBytes(url));
								addPending();   
						}
					}
				}
				else
				{
                    ScreenCstTableLink animlistFrame = new ScreenCstTableLink();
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
	 * between either separator. Example: t/../x is rejected, t..x passes.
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
	 * isRelativeName; url is remote followed by the name, and counter resets to 1.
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
     * Returns Cst_Counter (cursor column 3) of rowId, or 0 when no row matches.
     */
    private static int getCounter(long rowId) {
        int rVal = 0;
		Cursor cursor = DatabaseHelper.database.query("CstTable", columns, "Cst_Id = '" + rowId + "'", null, null, null, null);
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
	 * Empties entries and sets it to null; init must run again before the next parseJson.
	 */
	public static void release() {
		if (TableRecord.entries != null)
		{
			TableRecord.entries.clear();
			TableRecord.entries = null;
		}
	}
    
    
    /**
     * Runs only after a counter has reached zero. It selects every row whose counter is 0,
     * including rows from earlier calls, deletes each one by id, and deletes its file only when
     * that delete affected a row.
     */
    public static void deleteUnused() {
        if (TableRecord.needsCleanup) {
			Cursor cursor = DatabaseHelper.database.query("CstTable", columns, "Cst_Counter = 0", null, null, null, null);
            ArrayList<TableRecord> linkList = null;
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
	                TableRecord entry = new TableRecord();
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
                TableRecord linkRow = (TableRecord)linkList.get(i);
                boolean deleteSuccess = DatabaseHelper.database.delete("CstTable", "Cst_Id=" + linkRow.id, null) > 0;
                if (deleteSuccess) {
                	FileUtils2.deleteFile(GameView.activity, linkRow.name);
                }
            }
            TableRecord.needsCleanup = false;
        }
    }
    
	/**
	 * Records saved during the current parseJson call, against which the unlink pass matches the
	 * screen's links; null before init and after release.
	 */
	public static ArrayList<TableRecord> entries;
    /**
     * Appends this record to entries, which must not be null at this point.
     */
    private void addPending() {
        entries.add(this);
        int size = TableRecord.entries.size();
        for (int i = 0; i < size; i++) {
            
        }
    }
}

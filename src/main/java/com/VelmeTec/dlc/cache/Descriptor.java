/*
 * Stores files named in the "descriptor" part of a JSON object as rows of the description table,
 * keyed by name and tagged with an image id, and writes each file locally under that name.
 * parseJson passes each entry through readFields and save, which insert a new name and, for a
 * known name, only download again when isNew is set. No link table or counter update is involved;
 * rows leave the table only through deleteByImage, which also deletes their files.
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

public final class Descriptor
{
    public long id;
    /**
     * Set from the id passed to parseJson and stored in I_Id_Images; deleteByImage selects rows by
     * it.
     */
    public long imageId;
    public boolean isNew;
    public boolean exists;
    public String name;
    public String url;
    /**
     * Inserted as 1; nothing in this class changes it afterwards.
     */
    public int counter;
	/**
	 * Projection whose positions 0 to 4 are what the switch in loadList relies on.
	 */
	private static final String[] columns = {"D_Id","I_Id_Images","D_Name","D_Url","D_Counter",};
	private static final int[] columnIndexes = {0,1,2,3,4,};
    
    public Descriptor() {
        this.id = 0L;
        this.counter = 1;
    }
	
    /**
     * Deletes every row tagged with imageId and, for each row the delete affected, its local file.
     * It returns the row count of the last delete only, or 0 when nothing matched; for example,
     * three rows whose last delete removes one return 1.
     */
    public static int deleteByImage(long imageId) {
        int rVal = 0;
        ArrayList<Descriptor> linkList = loadList(DatabaseHelper.database.query("description", columns, "I_Id_Images = " + imageId, null, null, null, null));
        int size = linkList.size();
        for (int i = 0; i < size; i++) {
            rVal = DatabaseHelper.database.delete("description", "D_Id=" + ((Descriptor)linkList.get(i)).id, null);
            if (rVal > 0)
            {
                FileUtils2.deleteFile(GameView.activity, linkList.get(i).name);
            }
        }
        return rVal;
    }
    
	/**
	 * Turns every cursor row into a Descriptor and always closes the cursor; an empty cursor gives
	 * an empty list, never null.
	 */
	private static ArrayList<Descriptor> loadList(Cursor cursor) {
		int size = cursor.getCount();
        ArrayList<Descriptor> linkList = null;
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
                Descriptor entry = new Descriptor();
				for (int i = 0; i < count; i++)
				{
					int c = columnIndexes[i];
					switch(c) {
						case 0:entry.id = cursor.getInt(0);break;
						case 1:entry.imageId = cursor.getInt(1);break;
						case 2:entry.name = cursor.getString(2);break;
						case 3:entry.url = cursor.getString(3);break;
						case 4:entry.counter = cursor.getInt(4);break;
					}
				}
                linkList.add(entry);
            } while (cursor.moveToNext());
			cursor.close();
		}
		return linkList;
	}
	
    /**
     * A missing descriptor key makes get throw a JSONException, which is swallowed, so such input
     * changes nothing; an error partway through an array leaves the earlier entries saved. The id
     * becomes the image id of each row.
     */
    public static void parseJson(JSONObject jobj, long id, String remote) {
        try {
            Object obj = jobj.get("descriptor");
            if (obj instanceof JSONArray) {
                JSONArray jsArray = jobj.getJSONArray("descriptor");
                int size = jsArray.length();
                for (int i = 0; i < size; ++i) {
                	Descriptor descriptor = new Descriptor();
                	descriptor.save(jsArray.getJSONObject(i), remote, id, GameView.activity);
                }
            }
            else if (obj instanceof JSONObject) {
                JSONObject jsArray = jobj.getJSONObject("descriptor");
                if (!jsArray.isNull("name"))
                {
                	Descriptor descriptor = new Descriptor();
                	descriptor.save(jsArray, remote, id, GameView.activity);
                }
            }
        } catch (JSONException e) {
        } catch (Exception e) {
        }
    }
    
	/**
	 * A row found by name keeps its stored image id; when isNew is set only its file is downloaded
	 * again. A new name is inserted and downloaded unless it is void.
	 */
	private void save(JSONObject jobj, String remote, long idScreen, Context context) {
		if (readFields(jobj, idScreen, remote)) {
			Cursor cursor = DatabaseHelper.database.query("description", columns, "D_Name = ?", new String[] {this.name}, null, null, null);
			if (cursor.getCount() == 0)
			{
				this.id = 0;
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
				values.put("D_Name", name);
				values.put("I_Id_Images", imageId);
				values.put("D_Url", url);
				values.put("D_Counter", counter);
				id = DatabaseHelper.database.insert("description", null, values);
				if (!name.equals("void"))
				{
					FileUtils2.writeBytes(context, name, FileUtils2.downloadBytes(url));
				}
			}
			else
			{
				if (isNew && !name.equals("void"))
				{
					FileUtils2.writeBytes(context, name, FileUtils2.downloadBytes(url));
				}
			}
		}
		else this.id = -1;
	}
	
	/**
	 * The same path check as in the other records: no leading separator and no segment equal to ..
	 */
	private static boolean isRelativeName(String name) {
		if (name.startsWith("/") || name.startsWith("\\")) return false;
		for (String part : name.split("[/\\\\]")) {
			if (part.equals("..")) return false;
		}
		return true;
	}
	
	/**
	 * idImage is stored as imageId; the result is false when name or isNew is missing or the name
	 * fails isRelativeName.
	 */
	private boolean readFields(JSONObject jobj, long idImage, String remote)  {
		boolean res = true;
		try {
			this.name = jobj.getString("name");
			res = isRelativeName(this.name);
			this.imageId = idImage;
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
}

/*
 * Imports screens, the top of the cache tree. parseScreens takes the "screen" entry as an array or
 * a single object, finds or inserts each "Screen" row by name, and links it to the customer
 * through UpdateScreenMap. It then passes the same JSON object with the screen id to the
 * layer-manager, sfx, text, table and game-property importers in that order. init must come before
 * parseScreens, since it creates the pending lists that saving registers into, and clear releases
 * them afterwards.
 */
package com.VelmeTec.dlc.cache;

import android.content.ContentValues;
import android.database.Cursor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Screen
{
	// Database mapping
	private static final String[] columnNames = new String[] {"Scr_Id", "Scr_Name"};
	private static final int[] columnIndexes = new int[] { 0, 1 };
	
	// Fields
	private long id = 0;
	private String name = null;
	
	/**
	 * Must run before parseScreens: LayerManager.reset creates the pending lists that the
	 * layer-manager and layer saves add to.
	 */
	public static void init()
	{
		// Reset layer managers
		LayerManager.reset();
		
		// Reset sfx entries
		SfxEntry.init();
		
		// Reset text entries
		TextEntry.init();
		
		// Reset tables
		TableRecord.init();
		
		// Reset game properties
		GameManager.initialize();
	}
	
	/**
	 * Screens carry no counter: the customer link is made whether the row was found or newly
	 * inserted. Only a failed name read or a failed insert leaves no link, with id -1 in both
	 * cases.
	 */
	private void saveScreen(JSONObject json, long customerId)
	{
		Cursor cursor = null;
	    String where = "";
	    long pKey = 0;
	    
	    // Read fields
	    if (this.readName(json))
	    {
	        // Create where clause
	    	where = Screen.columnNames[1] + " = ?";
	        
	        // Query for the screen
	    	cursor = DatabaseHelper.database.query("Screen", Screen.columnNames, where, new String[] { this.name }, null, null, null);
	    	if (cursor.getCount() == 0)
	    	{
	    		cursor.close();
		    	cursor = null;
	    		
	        	pKey = 0;
	    	}
	        else
	        {
	        	cursor.moveToFirst();
	            pKey = cursor.getInt(0);
	            cursor.close();
	            cursor = null;
	        }
	            
	        this.id = pKey;
	        if (this.id == 0)
	        {
	            // Create row
	            ContentValues values = new ContentValues();
	            values.put(Screen.columnNames[1], this.name);
	            
	            // Insert row
	            pKey = DatabaseHelper.database.insert("Screen", null, values);
	            this.id = pKey;
	            if (pKey != -1)
	            {
	                UpdateScreenMap map = new UpdateScreenMap();
	                map.findOrInsert(customerId, pKey);
	            }
	        }
	        else
	        {
	            UpdateScreenMap map = new UpdateScreenMap();
	            map.findOrInsert(customerId, pKey);
	        }
	    }
	    else
	    {
	        this.id = -1;
	    }
	}
	
	/**
	 * Each array element has its own try, so one failing screen does not stop the next. A single
	 * object has no inner try, and a missing "screen" key throws from json.get, ending the call
	 * with nothing saved.
	 */
	public static void parseScreens(JSONObject json, long customerId, String assetsUrl)
	{
		try
		{
			Screen screen = null;
			Object token = json.get("screen");
			if (token instanceof JSONArray)
			{
				JSONArray screens = json.getJSONArray("screen");
				int size = screens.length();
				
				for (int i = 0; i < size; i++)
				{
					try
					{
						screen = new Screen();
						screen.saveScreen(screens.getJSONObject(i), customerId);
						// A screen without a usable row id gets none of its children imported.
						if (screen.id != -1)
						{
							LayerManager.parseLayerManagers(screens.getJSONObject(i), screen.id, assetsUrl);
							SfxEntry.loadAll(screens.getJSONObject(i), screen.id, assetsUrl);
							TextEntry.loadAll(screens.getJSONObject(i), screen.id, assetsUrl);
							TableRecord.parseJson(screens.getJSONObject(i), screen.id, assetsUrl);
							GameManager.loadFromJson(screens.getJSONObject(i), screen.id, assetsUrl);
						}
					}
					catch (Exception e)
					{
					}
				}
			}
			else if (token instanceof JSONObject)
			{
				JSONObject screens = json.getJSONObject("screen");
				screen = new Screen();
				screen.saveScreen(screens, customerId);
				if (screen.id != -1)
				{
					LayerManager.parseLayerManagers(screens, screen.id, assetsUrl);
					SfxEntry.loadAll(screens, screen.id, assetsUrl);
					TextEntry.loadAll(screens, screen.id, assetsUrl);
					TableRecord.parseJson(screens, screen.id, assetsUrl);
					GameManager.loadFromJson(screens, screen.id, assetsUrl);
				}
			}
		}
		catch (JSONException e) { }
    	catch (Exception e) { }
	}
	
	/**
	 * Returns true only when "name" reads as a string.
	 */
	private boolean readName(JSONObject json)
	{
		boolean result = false;
		
		try
		{
			this.name = json.getString("name");
			result = true;
		}
		catch (JSONException ex)
		{
			result = false;
		}
		catch (Exception ex)
		{
			result = false;
		}
		
		return result;
	}
	
	/**
	 * Releases the per-pass state that init created, in the same order.
	 */
	public static void clear()
	{
		// Clear layer managers
		LayerManager.clear();
		
		// Clear sfx entries
		SfxEntry.clearPending();
		
		// Clear text entries
		TextEntry.clearPending();
		
		// Clear table records
		TableRecord.release();
		
		// Clear game properties
		GameManager.clear();
	}
}

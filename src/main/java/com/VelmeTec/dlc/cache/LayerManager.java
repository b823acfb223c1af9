/*
 * Caches layer managers per screen with the same counting scheme as layers, one level higher.
 * parseLayerManagers reads a screen's "layerManager" entries, and saveLayerManager finds or
 * inserts each "layerManager" row by name and links it to the screen through ScreenLayerMap; each
 * saved manager then has its animations and layers imported. Managers handled in the pass collect
 * in pending. Afterwards, every screen entry whose manager is not in pending is unlinked, its
 * animations and layers are processed and its counter is lowered. reset and clear also reset or
 * release AnimList and Layer, so one call prepares or releases the whole tree below a screen.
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

public final class LayerManager
{
	// Set when a layer manager counter drops to zero
	private static boolean pendingDelete;
	
	// Database mapping
	private static final String[] columnNames = new String[] {"Lm_Id", "Lm_Name", "Lm_Url", "Lm_Counter"};
	/**
	 * Index values equal positions in columnNames, the projection of every query in this class.
	 */
	private static final int[] columnIndexes = new int[] { 0, 1, 2, 3 };
	
	// Fields
	private static ArrayList<LayerManager> pending;
	/**
	 * 0 until found or inserted, -1 after a failed read or insert; callers skip animations and
	 * layers for -1.
	 */
	private long id = 0;
	private String name;
	private String url;
	/**
	 * Count of screen links: 1 for a new row, plus one per new link to an existing row, minus one
	 * per removed link.
	 */
	private int counter = 1;
	private boolean isNew;
	private boolean exists;
	
	// Increase/decrease counter
	private int updateCounter(int value)
	{
		// Writes value as the absolute counter for this id and returns the number of rows changed.
		int result = 0;
		
		// Create row
		ContentValues values = new ContentValues();
		values.put(LayerManager.columnNames[3], value);
		
		// Update row
		result = DatabaseHelper.database.update("layerManager", values, columnNames[0] + " = " + this.id, null);
		
		return result;
	}
	
	private static int getCounter(long id)
	{
		// A missing row and a stored 0 both give 0.
		int value = 0;
		Cursor cursor = null;
		
		// Find the object
	    cursor = DatabaseHelper.database.query("layerManager", LayerManager.columnNames, LayerManager.columnNames[0] + " = '" + id + "'", null, null, null, null);
	    if (cursor.getCount() == 0)
	    {
	    	cursor.close();
	    	cursor = null;
	    	
	        value = 0;
	    }
        else
        {
        	cursor.moveToFirst();
            value = cursor.getInt(3);
            cursor.close();
            cursor = null;
        }
	    
	    return value;
	}
	
	/**
	 * Prepares a pass: clears the flag, creates pending, initialises AnimList and resets Layer, so
	 * this one call makes both levels ready.
	 */
	public static void reset()
	{
		LayerManager.pendingDelete = false;
		LayerManager.pending = new ArrayList<LayerManager>();
		AnimList.init();
		Layer.reset();
	}
	
	private void loadFromCursor(Cursor cursor)
	{
		// Reads the first row into the fields and closes the cursor; with no row the fields keep
		// their old values, so a fresh object keeps id 0 and counter 1.
		if (cursor.getCount() == 0)
		{
			// Release cursor
			cursor.close();
			cursor = null;
		}
		else
		{
			// Go to first row
			cursor.moveToFirst();
			
			// Read column
			for (int i = 0, size = LayerManager.columnIndexes.length; i < size; i++)
			{
				switch (LayerManager.columnIndexes[i])
				{
					case 0:
						
						// Read column
						this.id = cursor.getInt(0);
						
						break;
						
					case 1:
						
						// Read column
						this.name = cursor.getString(1);
						
						break;
						
					case 2:
						
						// Read column
						this.url = cursor.getString(2);
						
						break;
						
					case 3:
						
						// Read column
						this.counter = cursor.getInt(3);
						
						break;
						
					default:
						break;
				}
			}
			
			// Release cursor
			cursor.close();
			cursor = null;
		}
	}
	
	/**
	 * Removed managers are looked for only when the whole try completes; an exception clears
	 * pending and returns, so no screen link is removed on the basis of a partial list. Entries
	 * whose save gives id -1 get no animation or layer import.
	 */
	public static void parseLayerManagers(JSONObject json, long screenId, String assetsUrl)
	{
		Cursor cursor = null;
        LayerManager layerManager = null;
        long layerManagerId = 0;
        boolean isDeleted;
        int size1 = 0;
        int size2 = 0;
        int i = 0;
        int j = 0;
        int counter = 0;
		
		// No "layerManager" key means no work at all, including no removal check.
		if (json.opt("layerManager") != null)
		{   		
    		try
    		{
    			Object token = json.get("layerManager");
    			if (token instanceof JSONArray)
    			{
    				JSONArray screens = json.getJSONArray("layerManager");
    				int size = screens.length();
    				for (i = 0; i < size; i++)
    				{
    					layerManager = new LayerManager();
    					layerManager.saveLayerManager(screens.getJSONObject(i), assetsUrl, screenId, GameView.activity);
    					if (layerManager.id != -1)
    					{
	                		// Process animations
	                		AnimList.parseJson(screens.getJSONObject(i), layerManager.id, assetsUrl);

	                		// Import layers
	                		Layer.parseLayers(screens.getJSONObject(i), layerManager.id, assetsUrl);
	                	}
    				}
    			}
    			else if (token instanceof JSONObject)
    			{
    				JSONObject screens = json.getJSONObject("layerManager");
    				if (screens.isNull("name")) { }
    				else
    				{
    					layerManager = new LayerManager();
    					layerManager.saveLayerManager(screens, assetsUrl, screenId, GameView.activity);
    					if (layerManager.id != -1)
    					{
	                		// Process animations
	                		AnimList.parseJson(screens, layerManager.id, assetsUrl);

	                		// Import layers
	                		Layer.parseLayers(screens, layerManager.id, assetsUrl);
	                	}
    				}
    			}
    		}
    		catch (JSONException e) { if (LayerManager.pending != null) { LayerManager.pending.clear(); } return; }
    		catch (Exception e) { if (LayerManager.pending != null) { LayerManager.pending.clear(); } return; }
    		
    		// Check deleted items
    		ScreenLayerMap.loadByScreen(screenId);
    		
    		// Check deleted layer managers
    		size1 = ScreenLayerMap.entries.size();
    		size2 = LayerManager.pending.size();
    		// Each stored screen entry whose manager id is not in pending is treated as removed;
    		// for example, with entries for managers 2 and 4 and only 2 in pending, manager 4's
    		// entry is removed. pending is non-null here because the try above ran to its end.
    		for (i = 0; i < size1; i++)
    		{
    			isDeleted = true;
    			j = 0;
    			while (j < size2)
    			{
    				layerManager = LayerManager.pending.get(j);
    				if (ScreenLayerMap.entries.get(i).getLayerManagerId() == layerManager.id)
    				{
    					isDeleted = false;
    					break;
    				}
    				
    				j++;
    			}
    			
    			// Both hold only when no pending manager matched this entry.
    			if (j == size2 && isDeleted)
    			{
    				layerManager = new LayerManager();
    				layerManagerId = ScreenLayerMap.entries.get(i).getLayerManagerId();
    				// A missing row leaves the fresh object's id at 0 and counter at 1, and those
    				// values then drive the calls below.
    				cursor = DatabaseHelper.database.query("layerManager", LayerManager.columnNames, LayerManager.columnNames[0] + " = '" + layerManagerId + "'", null, null, null, null);
    				layerManager.loadFromCursor(cursor);
    				counter = layerManager.counter;
    				// The entry is deleted by its own id from getId, not by the manager id read
    				// above.
    				ScreenLayerMap.deleteByLayerManagerId(ScreenLayerMap.entries.get(i).getId());
    				
    				// Process animations
    				AnimList.processPending(layerManager.id);
    		
    				// Process layers
    				Layer.processLayers(layerManager.id);
    				
    				// Layer.pending is emptied at the end of every parseLayers call, so when it is
    				// empty here every layer link of this manager counts as removed and those
    				// layer counters drop. The manager counter is then lowered, never below 0.
    				if (counter > 0)
    				{
    					layerManager.updateCounter(counter - 1);
    					
    					if (counter - 1 == 0)
    					{
    						LayerManager.pendingDelete = true;
    					}
    				}
    			}
    		}
    		
    		// Leaves pending empty for the next screen.
    		if (LayerManager.pending != null)
    		{
    			LayerManager.pending.clear();
    		}
    	}
	}
	
	/**
	 * Follows the same branches as saving a layer. A new row starts at counter 1 and gets its
	 * file. An existing row is linked again, downloads only with isNew, and adds one to the
	 * counter only when isExisting reports false. A failed map insert leaves the manager
	 * unregistered, and a failed read sets id to -1.
	 */
	private void saveLayerManager(JSONObject json, String assetsUrl, long screenId, Context context)
	{
		Cursor cursor = null;
		String where = "";
		long pKey = 0;
		long test = 0;
		byte[] bytes;
		
		// Read fields
		if (this.readFields(json, assetsUrl))
		{		    
		    // Create where clause
		    where = LayerManager.columnNames[1] + " = ?";
		    
		    // Query for the layer manager
		    cursor = DatabaseHelper.database.query("layerManager", LayerManager.columnNames, where, new String[] { this.name }, null, null, null);
		    // Name is the lookup key and also the file name written and deleted.
		    if (cursor.getCount() == 0)
		    {
		    	this.exists = false;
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
		    	this.exists = true;
		    }
		    
		    this.id = pKey;
		    if (this.id == 0)
		    {
		        // Create row
	            ContentValues values = new ContentValues();
	            values.put(LayerManager.columnNames[1], this.name);
	            values.put(LayerManager.columnNames[2], this.url);
	            values.put(LayerManager.columnNames[3], this.counter);
	            
	            // Insert row
	            pKey = DatabaseHelper.database.insert("layerManager", null, values);
	            this.id = pKey;
	            // insert gives -1 on failure, which becomes the id so the caller skips this
	            // manager.
	            if (pKey != -1)
	            {
	                ScreenLayerMap map = new ScreenLayerMap();
	                
	                // Create link
	                test = map.findOrInsert(screenId, pKey, this.exists);
	                if (test != -1)
	                {
	                    // Skip the void placeholder
	                    if (!this.name.equals("void"))
	                    {
		                    // Get file contents
		                    bytes = FileUtils2.downloadBytes(this.url);
		                    
		                    // Write new file
		                    FileUtils2.writeBytes(context, this.name, bytes);
	                    }
	                    
	                    // Register layer manager
		                this.register();
	                }
	            }
		    }
		    else
		    {
		        // isNew makes an already cached manager download its file again.
		        if (this.isNew)
		        {
		            ScreenLayerMap map = new ScreenLayerMap();
		            test = map.findOrInsert(screenId, pKey, this.exists);
		            if (test != -1)
		            {
		                if (map.isExisting())
		                {
		                    // Skip the void placeholder
		                    if (!this.name.equals("void"))
		                    {
			                    // Get file contents
			                    bytes = FileUtils2.downloadBytes(this.url);
			                    
			                    // Write new file
			                    FileUtils2.writeBytes(context, 
			                            this.name, 
			                            bytes);
		                    }
		                    
		                    // Register layer manager
		                    this.register();
		                }
		                else
		                {
		                    // Update counter
		                    int count = LayerManager.getCounter(pKey);
		                    // Rereads the stored counter because readFields reset this.counter to
		                    // 1; for example, a stored 2 becomes 3.
		                    this.updateCounter(count + 1);
		                    
		                    // Skip the void placeholder
		                    if (!this.name.equals("void"))
		                    {
			                    // Get file contents
			                    bytes = FileUtils2.downloadBytes(this.url);
			                    
			                    // Write new file
			                    FileUtils2.writeBytes(context, 
			                            this.name, 
			                            bytes);
		                    }
		                    
		                    // Register layer manager
		                    this.register();
		                }
		            }
		        }
		        else
		        {
		            ScreenLayerMap map = new ScreenLayerMap();
		            test = map.findOrInsert(screenId, pKey, this.exists);
		            if (test != -1)
		            {
		                // Without isNew only the link and the counter change; nothing is
		                // downloaded.
		                if (map.isExisting())
		                {
		                    // Register layer manager
		                    this.register();
		                }
		                else
		                {
		                    // Update counter
		                    int count = LayerManager.getCounter(pKey);
		                    this.updateCounter(count + 1);
		                    
		                    // Register layer manager
		                    this.register();  
		                }
		            }
		        }
		    }
		}
		else
		{
			// Reset the key
		    this.id = -1;
		}
	}
	
	/**
	 * Both "name" and "isNew" are required; any failure returns false, possibly after name was
	 * already set. The url joins assetsUrl and name with nothing between them.
	 */
	private boolean readFields(JSONObject json, String assetsUrl)
	{
		boolean result = true;
		
		try
		{
			this.name = json.getString("name");
			this.url = assetsUrl + this.name;
			this.isNew = json.getBoolean("isNew");
			this.counter = 1;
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
	 * Releases the pass state at both levels; pending stays null until reset, so register fails in
	 * between.
	 */
	public static void clear()
	{
		if (LayerManager.pending != null)
		{
			LayerManager.pending.clear();
			LayerManager.pending = null;
		}
		
		AnimList.release();
		Layer.clear();
	}
	
	/**
	 * Removes every manager row at counter 0, whenever its counter fell, then deletes the file of
	 * the same name when the row delete succeeded, and finally lowers the flag.
	 */
	public static void flushDeleted()
	{
		if(LayerManager.pendingDelete)
		{
			Cursor cursor = null;
			LayerManager layerManager = null;
			ArrayList<LayerManager> deleted = null;
			int size1 = 0;
			int size2 = 0;
			int i = 0;
			int j = 0;
			
			// Find the list
		    cursor = DatabaseHelper.database.query("layerManager", LayerManager.columnNames, LayerManager.columnNames[3] + " = 0", null, null, null, null);
		    size1 = cursor.getCount();
		    if (size1 == 0)
		    {
		    	cursor.close();
		    	cursor = null;
		        deleted = new ArrayList<LayerManager>(size1); 
		    }
	        else
	        {
	        	deleted = new ArrayList<LayerManager>(size1); 
	        	cursor.moveToFirst();
	        	
        		size2 = LayerManager.columnIndexes.length;
	        	// Runs at least once safely, since the count was above 0.
	        	do
	        	{
	        		layerManager = new LayerManager();
	        		for (j = 0; j < size2; j++)
	                {
	                    switch (LayerManager.columnIndexes[j])
	                    {
	                        case 0:
	                        	
	                            layerManager.id = cursor.getInt(0);
	                            
	                            break;
	                            
	                        case 1:
	                        	
	                            layerManager.name = cursor.getString(1);
	                            
	                            break;
	                            
	                        case 2:
	                        	
	                            layerManager.url = cursor.getString(2);
	                            
	                            break;
	                            
                            case 3:
                            	
	                            layerManager.counter = cursor.getInt(3);
	                            
	                            break;
	                            
	                        default:
	                            break;
	                    }
	                }
	                
		            deleted.add(layerManager);
	        	}
	        	while (cursor.moveToNext());
	        	
	        	cursor.close();
	        	cursor = null;
	        }
		    
		    // Remove deleted
	    	size1 = deleted.size();
	    	for (i = 0; i < size1; i++)
	    	{
	    		layerManager = deleted.get(i);
	    		if (DatabaseHelper.database.delete("layerManager", LayerManager.columnNames[0] + "=" + layerManager.id, null) > 0)
	            {
	    			// Delete file
	    			FileUtils2.deleteFile(GameView.activity, layerManager.name);
	            }
	    	}
		    
	    	LayerManager.pendingDelete = false;
		}
	}
	
	/**
	 * Marks the manager as seen in this pass; the removal check compares screen entries with this
	 * list.
	 */
	private void register()
	{
		LayerManager.pending.add(this);
		for (int i = 0; i < LayerManager.pending.size(); i++)
		{
			
		}
	}
}

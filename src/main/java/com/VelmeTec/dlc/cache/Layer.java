/*
 * Caches layer files for one layer manager at a time. parseLayers reads the "layer" entries of a
 * JSON object, and saveLayer finds or inserts each row in the "layer" table by name, links it to
 * the manager, downloads its file and keeps a count of linked managers. Layers handled in the
 * current pass go into the static pending list, and processLayers compares that list with the
 * manager's stored links to unlink the rest and lower their counters. A counter reaching zero
 * raises pendingDelete, and flushDeleted later deletes such rows and their files. reset must run
 * before parsing, since pending is null until then and again after clear.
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

public final class Layer 
{
	// Set when a layer counter drops to zero
	private static boolean pendingDelete;
	
	// Database mapping
	private static final String[] columnNames = new String[] { "L_Id", "L_Name", "L_Url", "L_Counter" };
	/**
	 * Each index selects a case in the read switches and equals the column's position in
	 * columnNames, which every query here uses as its projection in that order.
	 */
	private static final int[] columnIndexes = new int[] { 0, 1, 2, 3 };
	
	// Fields
	private static ArrayList<Layer> pending;
	/**
	 * Stays 0 until a row is found or inserted, and becomes -1 when readFields fails or the insert
	 * fails.
	 */
	private long id = 0;
	private String name;
	private String url;
	/**
	 * Number of layer-manager links to this row: a new row starts at 1, a new link to an existing
	 * row adds one, and each removed link subtracts one.
	 */
	private int counter = 1;
	/**
	 * Read from the JSON "isNew" flag; when it is set for a row that already exists, the file is
	 * downloaded again.
	 */
	private boolean isNew;
	/**
	 * True when a row with the same name was found before saving; passed on to the link call.
	 */
	private boolean exists;
	
	// Increase/decrease counter
	private int updateCounter(int value)
	{
		// Stores value as the new counter rather than adding it, so callers read the current count
		// first; returns the number of rows changed, which is 0 when no row has this id.
		int result = 0;
		
		// Create row
		ContentValues values = new ContentValues();
		values.put(columnNames[3], value);
		
		// Update row
		result = DatabaseHelper.database.update("layer", values, columnNames[0] + " = " + this.id, null);
		
		return result;
	}
	
	/**
	 * Starts a new parse pass with no delete pending, an empty pending list and reset secondary
	 * image state.
	 */
	public static void reset()
	{
		pendingDelete = false;
		pending = new ArrayList<Layer>();
		ImageRecord.resetSecondary();
	}
	
	/**
	 * Treats every stored link of the manager whose layer is not in pending as removed: the link
	 * is deleted and the layer's counter lowered. For example, with links to layers 3, 5 and 7 and
	 * pending holding 3 and 7, only layer 5 is unlinked, its counter going from 2 to 1, or from 1
	 * to 0, which sets pendingDelete. With an empty pending list every link of the manager is
	 * removed.
	 */
	public static void processLayers(long layerManagerId)
	{
		Cursor cursor = null;
		Layer layer = null;
		boolean isDeleted = true;
		int size1 = 0;
		int size2 = 0;
		int i = 0;
		int j = 0;
		int counter = 0;
		long layerId = 0;
		
		// Fills the static LayerManagerLayerLink.links list that the loop below reads.
		LayerManagerLayerLink.loadByLayerManager(layerManagerId);
		
		// Check deleted layers
		size1 = LayerManagerLayerLink.links.size();
		size2 = pending.size();
		
		for (i = 0; i < size1; i++)
		{
			isDeleted = true;
			j = 0;
			
			while (j < size2)
			{
				layer = pending.get(j);
				
				if (LayerManagerLayerLink.links.get(i).getLayerId() == layer.id)
				{
					isDeleted = false;
					break;
				}
				
				j++;
			}
			
			// Both hold only when the inner loop reached its end without a matching pending layer.
			if (j == size2 && isDeleted)
			{
				layer = new Layer();
				layerId = LayerManagerLayerLink.links.get(i).getLayerId();
				// If no row has this id, the new Layer keeps its default counter of 1, so the
				// update below changes no row but pendingDelete is still raised.
				cursor = DatabaseHelper.database.query("layer", Layer.columnNames, Layer.columnNames[0] + " = '" + layerId + "'", null, null, null, null);
				layer.loadFromCursor(cursor);
				counter = layer.counter;
				LayerManagerLayerLink.deleteById(LayerManagerLayerLink.links.get(i).getLMAL_Layer());
				
				// A counter already at 0 is left as it is, so it never goes below zero.
				if (counter > 0)
				{
					layer.updateCounter(counter - 1);
					
					if (counter - 1 == 0)
					{
						pendingDelete = true;
					}
				}
			}
		}
	}
	
	/**
	 * Copies the first row into the fields and closes the cursor on both paths; an empty result
	 * leaves every field at its previous value.
	 */
	private void loadFromCursor(Cursor cursor)
	{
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
			for (int i = 0, size = Layer.columnIndexes.length; i < size; i++)
			{
				switch (Layer.columnIndexes[i])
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
	 * The "layer" value may be an array or a single object. A single object with no "name" is
	 * skipped here, while array elements without one fail in readFields and end with id -1. After
	 * each layer is saved, its "image" list, if any, is imported under the layer's id.
	 */
	public static void parseLayers(JSONObject json, long layerManagerId, String assetsUrl)
	{
		// Without a "layer" key nothing runs, not even processLayers, so the manager's stored
		// links stay as they are.
		if (json.opt("layer") != null)
		{   		
    		// Becomes true only when every entry was handled without an exception, so links are
    		// never removed on the basis of a partly read list.
    		boolean saved = false;
    		try
    		{
    			Layer layer = null;
    			Object token = json.get("layer");
    			
    			if (token instanceof JSONArray)
    			{
    				JSONArray layers = json.getJSONArray("layer");
    				int size = layers.length();
    				
    				for (int i = 0; i < size; i++)
    				{
    					layer = new Layer();
    					layer.saveLayer(layers.getJSONObject(i), assetsUrl, layerManagerId, GameView.activity);
    					
    					
	                	if (layers.getJSONObject(i).opt("image") != null)
	                	{
	                		// Secondary image state is enabled before this layer's import and
	                		// cleared after it, whether or not the flush ran.
	                		ImageRecord.enableSecondary();
	                	
	                		 // Flush new images, unless the list was not read to its end
	                		if (ImageRecord.importImages(layers.getJSONObject(i), layer.id, assetsUrl))
	                			ImageRecord.flushForScreen(layer.id);
	                		ImageRecord.clearSecondary();
	                	}
    				}
    			}
    			else if (token instanceof JSONObject)
    			{
    				JSONObject layers = json.getJSONObject("layer");
    				if (layers.isNull("name")) { }
    				else
    				{
    					layer = new Layer();
    					layer.saveLayer(layers, assetsUrl, layerManagerId, GameView.activity);
    					
    					
	                	if (layers.opt("image") != null)
	                	{
	                		ImageRecord.enableSecondary();
	                		
	                		 // Flush new images, unless the list was not read to its end
	                		if (ImageRecord.importImages(layers, layer.id, assetsUrl))
	                			ImageRecord.flushForScreen(layer.id);
	                		ImageRecord.clearSecondary();
	                	}
    				}
    			}
    			saved = true;
    		}
    		catch (JSONException e) { }
    		catch (Exception e) { }
    		
    		// Process layers no longer linked
    		if (saved)
    		{
    			Layer.processLayers(layerManagerId);
    		}
    		
    		// Clear pending values
    		if (Layer.pending != null)
    		{
    			// Emptied so that the next layer manager's pass starts with no layers counted as
    			// seen.
    			Layer.pending.clear();
    		}
    	}
	}
	
	/**
	 * There are four outcomes after a successful read. When no row has this name, one is inserted
	 * with counter 1, linked, its file downloaded and the layer registered. An existing row with
	 * isNew set is linked and downloaded again, with one added to the counter only when the link
	 * is new. An existing row without isNew is only linked, with one added for a new link and
	 * nothing downloaded. A failed link leaves the layer unregistered.
	 */
	private void saveLayer(JSONObject json, String assetsUrl, long layerManagerId, Context context)
	{
		Cursor cursor = null;
		String where = "";
		long pKey = 0;
		byte[] bytes;
		
		// Read fields
		if (this.readFields(json, assetsUrl))
		{		    
		    // Create where clause
		    where = Layer.columnNames[1] + " = ?";
		    
		    // Query for the layer
		    cursor = DatabaseHelper.database.query("layer", Layer.columnNames, where, new String[] { this.name }, null, null, null);
		    // Rows are matched by name, which is also the file name written here and deleted in
		    // flushDeleted.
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
	            values.put(Layer.columnNames[1], this.name);
	            values.put(Layer.columnNames[2], this.url);
	            // Counter 1 counts the link about to be made for this manager.
	            values.put(Layer.columnNames[3], this.counter);
	            
	            // Insert row
	            pKey = DatabaseHelper.database.insert("layer", null, values);
	            // insert returns -1 on failure; that value then becomes the id and linking is
	            // skipped.
	            this.id = pKey;
	            if (pKey != -1)
	            {
	                LayerManagerLayerLink link = new LayerManagerLayerLink();
	                
	                // Create link
	                long test = link.link(layerManagerId, pKey, this.exists);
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
	                    
	                    // Register layer
		                this.register();
	                }
	            }
		    }
		    else
		    {
		        // isNew forces a fresh download of a layer that is already cached.
		        if (this.isNew)
		        {
		            LayerManagerLayerLink link = new LayerManagerLayerLink();
		            long test = link.link(layerManagerId, pKey, this.exists);
		            if (test 
		            		!= -1)
		            {
		                // When isExisting reports true the counter is left unchanged; otherwise it
		                // rises by one, for example from 2 to 3.
		                if (link.isExisting())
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
		                    
		                    // Register layer
		                    this.register();
		                }
		                else
		                {
		                    // Update counter
		                    int count = Layer.getCounter(pKey);
		                    // The stored count is read again because readFields set this.counter
		                    // back to 1.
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
		                    
		                    // Register layer
		                    this.register();
		                }
		            }
		        }
		        else
		        {
		            LayerManagerLayerLink link = new LayerManagerLayerLink();
		            long test = link.link(layerManagerId, pKey, this.exists);
		            if (test 
		            		!= -1)
		            {
		                // Without isNew nothing is downloaded; the layer is only registered, with
		                // the counter raised first when the link is not existing.
		                if (link.isExisting())
		                {
		                    this.register();
		                }
		                else
		                {
		                    // Update counter
		                    int count = Layer.getCounter(pKey);
		                    this.updateCounter(count + 1);
		                    
		                    // Register layer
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
	 * Fails when "name" or "isNew" is missing or has the wrong type; name is set before isNew is
	 * read, so a failure can leave name filled. The url is plain concatenation: assetsUrl "base/"
	 * and name "bg.png" give "base/bg.png".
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
	
	// Get counter from id
	private static int getCounter(long id)
	{
		// Returns 0 both for a missing row and for a stored counter of 0.
		int value = 0;
		Cursor cursor = null;
		
	    // Find the object
	    cursor = DatabaseHelper.database.query("layer", Layer.columnNames, Layer.columnNames[0] + " = '" + id + "'", null, null, null, null);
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
	 * Ends the pass: pending becomes null, so register fails until reset runs again, and the
	 * secondary image state is released.
	 */
	public static void clear()
	{
		if (Layer.pending != null)
		{
			Layer.pending.clear();
			Layer.pending = null;
		}
		
		ImageRecord.releaseSecondary();
	}
	
	/**
	 * Deletes every row whose counter is 0, not only those lowered in this pass, and removes a
	 * file by the row's name only when the row delete removed something. The flag is lowered
	 * afterwards whatever the outcome.
	 */
	public static void flushDeleted()
	{
		if(Layer.pendingDelete)
		{
			Cursor cursor = null;
			Layer layer = null;
			ArrayList<Layer> deleted = null;
			int size1 = 0;
			int size2 = 0;
			int i = 0;
			int j = 0;
			
			// Find the list
			cursor = DatabaseHelper.database.query("layer", Layer.columnNames, Layer.columnNames[3] + " = 0", null, null, null, null);
		    size1 = cursor.getCount();
		    if (size1 == 0)
		    {
		    	cursor.close();
		    	cursor = null;
		        deleted = new ArrayList<Layer>(size1); 
		    }
	        else
	        {
	        	deleted = new ArrayList<Layer>(size1); 
	        	cursor.moveToFirst();
	        	
        		size2 = Layer.columnIndexes.length;
	        	// The do-while is safe here because the count above is at least 1 and moveToFirst
	        	// placed the cursor on the first row.
	        	do
	        	{
	        		layer = new Layer();
	        		
	        		for (j = 0; j < size2; j++)
	                {
	                    switch (Layer.columnIndexes[j])
	                    {
	                        case 0:
	                        	
	                            layer.id = cursor.getInt(0);
	                            
	                            break;
	                            
	                        case 1:
	                        	
	                            layer.name = cursor.getString(1);
	                            
	                            break;
	                            
	                        case 2:
	                        	
	                            layer.url = cursor.getString(2);
	                            
	                            break;
	                            
                            case 3:
                            	
	                            layer.counter = cursor.getInt(3);
	                            
	                            break;
	                            
	                        default:
	                            break;
	                    }
	                }
	                
	        		deleted.add(layer);
	        	}
	        	while (cursor.moveToNext());
	        	
	        	cursor.close();
	        	cursor = null;
	        }
		    
		    // Remove the deleted list
	    	size1 = deleted.size();
	    	for (i = 0; i < size1; i++)
	    	{
	    		layer = deleted.get(i);
	    		if (DatabaseHelper.database.delete("layer", Layer.columnNames[0] + "=" + layer.id, null) > 0)
	            {
	    			FileUtils2.deleteFile(GameView.activity, layer.name);
	            }
	    	}
	    	
	    	// Clear pending flag
	    	Layer.pendingDelete = false;
		}
	}
	
	/**
	 * pending must already have been created by reset; the entry is then counted as seen by
	 * processLayers.
	 */
	private void register()
	{
		Layer.pending.add(this);
		for (int i = 0; i < Layer.pending.size(); i++)
		{
			
		}
	}
}

/*
 * Loads cached image files as Bitmaps or Drawables and measures their pixel size. The url-based
 * lookups find a file in a cache directory under the name FilenameUtils.getName gives the URL,
 * which is the same naming ImageLoader uses, and return null on a cache miss. Bitmap decoding goes
 * through decodeFile.
 */
package com.bravalor.jokerly.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.util.Size;

import com.bravalor.jokerly.exception.JokerlyException;

import java.io.File;

public class GeneUtils
{
	/**
	 * Returns a 0x0 size when the file is missing, is not a regular file, or cannot be decoded. In
	 * that case a JokerlyException is swallowed rather than thrown.
	 */
	public static Size getImageSize(File f)
	{
		Size size = new Size(0, 0);
        	
		if ((f.exists() && f.isFile()))
		{
			Bitmap bm;
			try
			{
				bm = decodeFile(f);
				if (bm != null)
				{
					size = new Size(bm.getWidth(), bm.getHeight());
				}
			}
			catch (JokerlyException e) {}
		}
 		
        return size;
    }
	
	/**
	 * A missing file raises a plain RuntimeException, not a JokerlyException. createFromPath may
	 * still return null for an unreadable image.
	 */
	public static Drawable getDrawable(File f) throws JokerlyException
	{        	
		if ((f.exists() && f.isFile()))
		{
			Drawable d = Drawable.createFromPath(f.getAbsolutePath());
		    return d;
		}
		else	    
		{
			throw new RuntimeException("GeneUtils.getDrawable : File doesn't exist : " + f.getAbsolutePath() + "/" + f.getName());
		}
		
    }

	/**
	 * Checks the cache for a file named by the encoded URL. It returns null on a miss or when
	 * decoding fails.
	 */
	public static Drawable getDrawable(String url, File cacheDir) throws JokerlyException
	{
		String filename = FilenameUtils.getName(url);
		File f;
		try
		{
			f = new File(cacheDir, filename);
		} 
		catch (NullPointerException e)
		{
			throw JokerlyException.getException(e, "Nom du fichier null");
		}
		
		if ((f.exists() && f.isFile()))
		{
			Drawable drawable = Drawable.createFromPath(f.getAbsolutePath());
			if (drawable != null)
			{
				return drawable;
			}
		}
		return null;		
    }
	
	public static Bitmap getBitmap(String url, File cacheDir) throws JokerlyException
	{
		String filename = FilenameUtils.getName(url);
		File f;
		try
		{
			f = new File(cacheDir, filename);
		} 
		catch (NullPointerException e)
		{
			throw JokerlyException.getException(e, "Nom du fichier null");
		}
		
		if ((f.exists() && f.isFile()))
		{
			Bitmap bitmap = decodeFile(f);
			if (bitmap != null)
			{
				return bitmap;
			}
		}
		return null;		
    }
	
	/**
	 * Decodes at full resolution, since a sample size of 1 keeps every pixel, and uses a 16 KB
	 * scratch buffer. It returns null for a missing path or a non-file path.
	 */
	public static Bitmap decodeFile(File f) throws JokerlyException
	{
		if (f == null)
		{
			throw JokerlyException.getException(new NullPointerException("fichier null"), "fichier null");
		}
		    	
	    Bitmap bitmap = null;
		int IMAGE_QUALITY = 1;
   	    if ((f.exists() && f.isFile()))
		{
       	    //decode image
    	    BitmapFactory.Options o2 = new BitmapFactory.Options();
	        o2.inSampleSize = IMAGE_QUALITY;
	        o2.inPurgeable = true;
    	    o2.inDither=false;
        	o2.inInputShareable = true;
            o2.inTempStorage = new byte[16 * 1024];
	
    	    
	        try
    	    {
				bitmap = BitmapFactory.decodeFile(f.getAbsolutePath(), o2);
            }
    	    catch (OutOfMemoryError e)
    	    {
    	    	System.gc();
    	    	Log.e("decodeFile", "decodeFile Out of memory");
    	    	bitmap = BitmapFactory.decodeFile(f.getAbsolutePath(), o2);
            }
	    }
	    
	    return bitmap;
    }
	
}

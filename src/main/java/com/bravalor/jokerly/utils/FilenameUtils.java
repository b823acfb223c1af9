/*
 * Provides string helpers for cache file naming and URLs. getName turns a URL into a single flat
 * file name by URL-encoding it, getCache picks and creates the image cache directory, and
 * decodeUrl decodes a URL and checks that it is well formed.
 */
package com.bravalor.jokerly.utils;

import android.content.Context;
import android.os.Environment;

import com.bravalor.jokerly.exception.JokerlyException;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;

public class FilenameUtils
{

    private static final char UNIX_SEPARATOR = '/';
    private static final char WINDOWS_SEPARATOR = '\\';

	/**
	 * Returns the larger index of either separator, or -1 when the name has neither. For "a/b\\c"
	 * this is max(1, 3) = 3.
	 */
	public static int indexOfLastSeparator(String filename) throws JokerlyException
	{
	    if (filename == null)
	    {
	        throw JokerlyException.getException(new NullPointerException("Nom du fichier null"), "Nom du fichier null");
	    }
	    int lastUnixPos = filename.lastIndexOf(UNIX_SEPARATOR);
	    int lastWindowsPos = filename.lastIndexOf(WINDOWS_SEPARATOR);
	    return Math.max(lastUnixPos, lastWindowsPos);
	}
	
	public static String getName(String filename) throws JokerlyException
	{
	    if (filename == null)
	    {
	    	throw JokerlyException.getException(new NullPointerException("Nom du fichier null"), "Nom du fichier null");
	    }
	    
	    try
		{
			filename = URLEncoder.encode(filename, "UTF-8");
		} 
	    catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
	    return filename;
	}

	/**
	 * Uses a JokerlyDirectory folder at the external storage root when that storage is mounted,
	 * and the app's private cache directory otherwise. forceMkdir ensures the chosen directory
	 * exists before it is returned.
	 */
	public static File getCache(Context context) throws JokerlyException
	{
    	File mCacheDir;
    	// Find the dir to save cached images
    	String sdState = Environment.getExternalStorageState();
    	 
    	if(sdState.equals(Environment.MEDIA_MOUNTED))
    	{
    		mCacheDir = new File(Environment.getExternalStorageDirectory(), "JokerlyDirectory");
       	}
    	else
        {
    		mCacheDir = context.getCacheDir();
    	}
    	FileUtils.forceMkdir(mCacheDir);
    	return mCacheDir;
	}
	
	/**
	 * Rejects null or whitespace-only input. The decoded string is parsed as a URL only for
	 * validation, and the decoded text itself is returned.
	 */
	public static String decodeUrl(String url) throws JokerlyException
	{
		if (null == url || "".equals(url.trim()))
		{
			throw JokerlyException.getException("L'url ne doit pas \ufffdtre null ni blanc");
		}
		String charset = "UTF-8";
	    String urlDecoded;
		try
		{
			urlDecoded = URLDecoder.decode(url, charset);
		} 
	    catch (UnsupportedEncodingException e)
		{
	    	throw JokerlyException.getException(e, charset);
		}
	    // On vérifie que c'est bien une url bien formée
    	try
		{
			new URL(urlDecoded);
		} 
    	catch (MalformedURLException e)
		{
    		throw JokerlyException.getException(e, urlDecoded);
		}
	    return urlDecoded;
	}
	
}

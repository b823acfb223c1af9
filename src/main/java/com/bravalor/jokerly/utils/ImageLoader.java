package com.bravalor.jokerly.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.util.Size;

import com.bravalor.jokerly.exception.JokerlyException;
import com.bravalor.jokerly.exception.Log;
import com.bravalor.jokerly.exception.LogInterface;

import java.io.File;
import java.util.concurrent.ExecutorService;

/**
 * Shows images from URLs in ImageViews, using a file cache keyed by FilenameUtils.getName(url). On
 * a cache hit, a display method decodes and shows the file at once. On a miss, it shows the
 * default image resource and submits a DisplayDelayedImage or DisplayDelayedImageAntialiased task
 * to the supplied ExecutorService. The anti-aliased path also reports each displayed bitmap to the
 * optional ImageDownloadListener.
 */
public class ImageLoader
{
    
    private File mCacheDir = null;
    private ExecutorService executor = null; 
    
    /**
     * Placeholder resource id shown before and during loading. It stays 0 unless the second
     * constructor sets it.
     */
    Integer mDefaultImageId = 0;
    private ImageDownloadListener mDownloadListener = null;
    
    boolean mbShouldDisplayImediately = true;
    // The constructors without a log keep this one, which logs nothing.
    private Log log = new Log(new LogInterface() {
        public Activity getActivity() { return null; }
        public boolean logIsDebug() { return false; }
        public boolean logIsPeriodic() { return false; }
    });
    
    /**
     * The context and isForProfil arguments are not stored. Only the cache directory and executor
     * are kept.
     */
    public ImageLoader(Context context, boolean isForProfil, File cacheDir, ExecutorService executor)
    {
    	mCacheDir = cacheDir;
    	mDefaultImageId = 0;
        this.executor = executor;
    }
    
    public ImageLoader(Context context, int defaultImageId, boolean bDisplayImmediatly, File cacheDir, ExecutorService executor)
    {
    	mCacheDir = cacheDir;
    	mbShouldDisplayImediately = bDisplayImmediatly;
    	mDefaultImageId = defaultImageId;
        this.executor = executor;
    }
    
    public ImageLoader(Context context, File cacheDir, ExecutorService executor, Log log)
    {
    	mCacheDir = cacheDir;
        this.executor = executor;
        this.log = log;
    }
    
    
    // Set a listener to callback when the image is displayed.
    public void setDownloadListener(ImageDownloadListener listener)
    {
    	mDownloadListener = listener;
    }
    
 
    /**
     * Every exception, including one from a null URL or a null drawable, is swallowed by the outer
     * catch. A failure therefore leaves the view showing the placeholder.
     */
    public void DisplayImage(String url, Activity activity, ImageView imageView, boolean checkHeight)
    {
    	
    	log.logE("ImageLoader", "DisplayImage");
    	try
    	{
	    	if (url.endsWith("/"))
	        {
	            // this is a directory
	            log.logE("DIRECTORY", "this is a directory : " + url);
	        }
	        else
	        {
	            // this is a file     
	        	imageView.setTag(url);
	        	imageView.setImageResource(mDefaultImageId);
	       	 	
	        	imageView.setScaleType(ScaleType.FIT_XY);
	       	 	
	            String filename = FilenameUtils.getName(url);	           	    
	
	            File f = new File(mCacheDir, filename);
	                    
	            if(f.exists())
	            {
	            	log.logE("ImageLoader", "DisplayImage... File exists");
	            	
	            	// The view stays invisible while its layout size is adjusted, then becomes
	            	// visible with the new drawable.
	            	imageView.setVisibility(View.INVISIBLE);  
	            	
	            	Drawable dr = null;
	            	try
	            	{
	            		dr = GeneUtils.getDrawable(f);
	            	}
	            	catch (Exception e)
					{
					}
	            	
                    int drWidth = dr.getIntrinsicWidth();
                    int drHeight = dr.getIntrinsicHeight();
	            	
	            	// If the view has no height yet, it is sized to the decoded bitmap. Otherwise
	            	// the width is set to keep the drawable's aspect ratio at the current height;
	            	// for example, a height of 200 with a 300x150 drawable gives a width of
	            	// 200*300/150 = 400.
	            	if (checkHeight && imageView.getHeight() == 0)
	            	{
	            		Size size = GeneUtils.getImageSize(f);
	            		imageView.getLayoutParams().height = size.getHeight();
	            		imageView.getLayoutParams().width = size.getWidth();
	            	}
	            	else
	            	{
	            		imageView.getLayoutParams().width = ((imageView.getLayoutParams().height*drWidth)/drHeight);	
	            	}
	            	
	            	imageView.setImageDrawable(dr);
	            	imageView.setVisibility(View.VISIBLE);
	            }
	            else
	            {
	            	log.logE("ImageLoader", "DisplayImage... File doesn't exist");
	                // lance le telechargement de l'image de maniere asynchrone
	       	 		imageView.setImageResource(mDefaultImageId);
                    // The task gets both the target cache file and the URL it should be fetched
                    // from.
                    DisplayDelayedImage displayDelayedImage = new DisplayDelayedImage(f, url, mCacheDir, activity, imageView, log);

                    executor.execute(displayDelayedImage);
	            }
	        }
    	}
    	catch (Exception e)
		{
		} 
    }
    
    /**
     * A URL ending in '/' or a name encoding failure returns without touching the view. A cache
     * path that is a directory also returns early.
     */
    public void DisplayImageWithAntiAlias(String url, Activity activity, ImageView imageView) throws JokerlyException
    {
       	if (url.endsWith("/"))
        {
            // this is a directory
            return;
        }
        else
        {
            // this is a file     
            
            String filename;
        	try
			{
				filename = FilenameUtils.getName(url);
			}
        	catch (JokerlyException e)
			{
        		e.logError("ImageLoader", log.getLog().logIsDebug());
        		return;
			}
            
            File f = new File(mCacheDir, filename);
                    
            if(f.exists())
            {
            	if (f.isDirectory())
                {
            		return;
            	}
            	imageView.setVisibility(View.INVISIBLE);  
	
            	Bitmap bmp = null;
            	try
            	{
            		bmp = GeneUtils.getBitmap(url, mCacheDir);
            	}
            	catch (Exception e)
				{
				}
            	if (bmp != null)
            	{
            		// The view's context must be an Activity for this cast. The anti-aliased copy
            		// replaces the decoded bitmap, which is then recycled.
            		Bitmap bmWithAlias = Utils.createAntiAliasImageView((Activity)imageView.getContext(), bmp, bmp.getWidth(), bmp.getHeight());
 	            	Utils.recycleBitmap(bmp);
 	            	bmp = bmWithAlias;
            	}
            	imageView.setImageBitmap(bmp);
                imageView.setVisibility(View.VISIBLE);  
                
                // The listener runs synchronously on a cache hit and may receive a null bitmap if
                // decoding failed.
                if (mDownloadListener != null)
                {
                	mDownloadListener.onDownloadDone(url, bmp);
                }
            }
            else
            {
            	
                // lance le telechargement de l'image de maniere asynchrone
       	 		imageView.setImageResource(mDefaultImageId);
                DisplayDelayedImageAntialiased displayDelayedImage = new DisplayDelayedImageAntialiased(f, url, mCacheDir, activity, imageView, mDownloadListener);
                executor.execute(displayDelayedImage);
            }
            // The tag is set after the cache branch, on both hit and miss.
            imageView.setTag(url);
        }
    }
    
    public void stopThread()
    {
        
    }
    
    /**
     * Returns the executor supplied at construction, which display requests share.
     */
    public ExecutorService getPool()
    {
    	return executor;
    }
    
}

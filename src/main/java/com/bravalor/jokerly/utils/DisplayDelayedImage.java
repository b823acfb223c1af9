package com.bravalor.jokerly.utils;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.util.Size;

import com.bravalor.jokerly.exception.JokerlyException;
import com.bravalor.jokerly.exception.Log;

import java.io.File;

/**
 * Waits on a background thread for an image file to appear on disk, then shows it in an ImageView
 * on the UI thread. run derives a file name from the URL only for logging and to check the URL,
 * then polls file.exists() every 150 ms. Once the file is found it posts a Displayer; after more
 * than 100 misses it gives up. Displayer hides the view and loads a Drawable from the file. It
 * then sizes the view and makes it visible, or sets it GONE when nothing loads.
 */
public class DisplayDelayedImage implements Runnable{

	/* constantes */
	private static final int THREAD_SLEEP_DURATION = 150;

	/* c'est dans la BDD */
	private File file = null;

	/* vient du webservice */
	private String url = null;

	/* pour faire un téléchargement */
	private File cacheDir = null;

	/* infos */
	private Activity activity = null;
	private ImageView imageView = null;

	private Log log = null;

	public DisplayDelayedImage(File file, String url, File cacheDir, Activity activity, ImageView imageView, Log log) {
		this.file = file;
		this.url = url;
		this.cacheDir = cacheDir;
		this.activity = activity;
		this.imageView = imageView;
		this.log = log;
	}

	@Override
	public void run() {
		boolean withoutError = true;
		String filename = null;

		try {
			filename = FilenameUtils.getName(url);
		} catch (JokerlyException e) {
			e.logError("DisplayDelayedImage", log.getLog().logIsDebug());
			withoutError = false;
		}

		if(withoutError) {

			boolean waitForImage = true;

			// The loop stops only once the counter exceeds 100, that is on the 102nd pass, and
			// every pass sleeps 150 ms, so about 102 × 150 ms ≈ 15.3 s.
			int nombreAttenteMax = 100;
			int nombreAttente = 0;

			while(waitForImage) {
				if(nombreAttente==0) {
					log.logE("DisplayDelayedImage", "debut attente de " + filename + " (" + activity.getLocalClassName() + ")");
				}
				if(nombreAttente>nombreAttenteMax) {
					waitForImage = false;
					log.logE("DisplayDelayedImage", "timed out attente de " + filename + " d\ufffdpassant 15s" + " (" + activity.getLocalClassName() + ")");
				}

				// waitForImage keeps the timeout pass from posting a Displayer. After a hit the
				// loop still sleeps once more before ending.
				if(file.exists() && waitForImage) {
					activity.runOnUiThread(new Displayer(file, imageView, true));
					waitForImage = false;
				} else {
					nombreAttente++;
				}

				try {
					Thread.sleep(THREAD_SLEEP_DURATION);
				} catch (InterruptedException e) {
					log.logE("DisplayDelayedImage", "InterruptedException = " + e.getStackTrace());
				}
			}


		}
	}
	
	private class Displayer implements Runnable{
		private String url = null;
		private File cacheDir = null;
		private ImageView imageView;
		private File file;
		private boolean show;
		
		public Displayer(File file, ImageView imageView, boolean show) {
			this.file = file;
			this.imageView = imageView;
			this.show = show;
		}

		@Override
		public void run() {
			if(show) {
				imageView.setVisibility(View.INVISIBLE);
				Drawable dr = null;
				try {

					if(url!=null && cacheDir!=null) {
						dr = GeneUtils.getDrawable(url, cacheDir);
					}
					else if(file!=null) {
						dr = GeneUtils.getDrawable(file);
					}

					if (dr==null) {
						imageView.setVisibility(View.GONE);
					} 
					else {
						int drWidth = dr.getIntrinsicWidth(); 
						int drHeight = dr.getIntrinsicHeight(); 
						// A view not yet laid out has height 0, so its size is taken from the
						// file's image dimensions. Otherwise the width is scaled to keep the
						// drawable's aspect ratio: height 200 with a 400x300 drawable gives
						// 200*400/300 = 266.
						if (imageView.getHeight()==0) 
						{
							Size s = GeneUtils.getImageSize(file);
							imageView.getLayoutParams().height=s.getHeight();
							imageView.getLayoutParams().width=s.getWidth();
							log.logE("DisplayDelayedImage", "w: " + s.getWidth() + ", h:" + s.getHeight());
						} 
						else
						{
							imageView.getLayoutParams().width = imageView.getHeight() * drWidth / drHeight;
						}
						imageView.setImageDrawable(dr);
						imageView.setVisibility(View.VISIBLE);
					}
				}
				catch(NullPointerException e) {
					// A null anywhere in loading or sizing hides the view. Other exceptions are
					// swallowed, which can leave the view INVISIBLE.
					imageView.setVisibility(View.GONE);
				}
				catch(Exception e) {

				}
			} else {
				imageView.setVisibility(View.GONE);
			}

		}
	}
}

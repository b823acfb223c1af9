package com.bravalor.jokerly.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.bravalor.jokerly.exception.JokerlyException;

import java.io.File;

/**
 * Waits on a background thread for an image file to appear, then shows an anti-aliased bitmap in
 * an ImageView and reports to an optional listener. run polls file.exists() every 150 ms and, on a
 * hit, posts a Displayer to the UI thread. The Displayer decodes from url and cacheDir through
 * GeneUtils.getBitmap, not from the polled file. The name taken from the URL serves logging and
 * URL checking only.
 */
public class DisplayDelayedImageAntialiased implements Runnable{

	/* c'est dans la BDD */
	private File file = null;

	/* vient du webservice */
	private String url = null;

	/* pour faire un téléchargement */
	private File cacheDir = null;

	/* infos */
	private Activity activity = null;
	private ImageView imageView = null;

	private ImageDownloadListener mDownloadListener = null;;

	public DisplayDelayedImageAntialiased(File file, String url, File cacheDir, Activity activity, ImageView imageView, ImageDownloadListener mDownloadListener) {
		this.file = file;
		this.url = url;
		this.cacheDir = cacheDir;
		this.activity = activity;
		this.imageView = imageView;
		this.mDownloadListener = mDownloadListener;
	}

	@Override
	public void run() {
		
		boolean withoutError = true;
		String filename = null;

		try {
			filename = FilenameUtils.getName(url);
		} catch (JokerlyException e) {
			Log.e("FetchImages/run", "Error occured : " + e.getMessage());
			withoutError = false;
		}
		
		if(withoutError) {

			boolean waitForImage = true;

			// With a limit of 99 and a > test, the loop ends on the 101st pass after 100 misses.
			// Each pass sleeps 150 ms, about 15.15 s in all.
			int nombreAttenteMax = 99;
			int nombreAttente = 0;

			while(waitForImage) {
				if(nombreAttente==0) {
					Log.e("DisplayDelayedImageAntialiased", "debut attente de " + filename);
				}
				if(nombreAttente>nombreAttenteMax) {
					Log.e("DisplayDelayedImageAntialiased", "fin attente de " + filename + " d\ufffdpassant 15s");
					waitForImage = false;
				}

				if(file.exists() && waitForImage) {
					// The listener travels with the Displayer, so it is called on the UI thread.
					activity.runOnUiThread(new Displayer(url, cacheDir, imageView, mDownloadListener));
					waitForImage = false;
				} else {
					nombreAttente++;
				}

				try {
					Thread.sleep(150);
				} catch (InterruptedException e) {
					Log.e("DisplayDelayedImageAntialiased", "InterruptedException = " + e.getStackTrace());
				}
			}
		}
	}
	
	private class Displayer implements Runnable{
		private String url = null;
		private File cacheDir = null;
		private ImageView imageView;
		private ImageDownloadListener mDownloadListener = null;;
		
		public Displayer(String url, File cacheDir, ImageView imageView, ImageDownloadListener mDownloadListener) {
			this.url = url;
			this.cacheDir = cacheDir;
			this.imageView = imageView;
			this.mDownloadListener = mDownloadListener;
		}

		@Override
		public void run() {


			imageView.setVisibility(View.INVISIBLE);

			Bitmap bmp = null;

			try {
				bmp = GeneUtils.getBitmap(url, cacheDir);
			} catch (Exception e) {
				Log.e("DisplayDelayedImageAntialiased/Displayer", "run... " + e.getStackTrace());
			}

			if(bmp!=null) {
				try {
					// The view's context is cast to Activity, so the ImageView must belong to an
					// Activity. On success the source bitmap is recycled and replaced; if this
					// step fails, the original bitmap is kept.
					Bitmap bmWithAlias = Utils.createAntiAliasImageView((Activity) imageView.getContext(), bmp, bmp.getWidth(), bmp.getHeight());
					Utils.recycleBitmap(bmp);
					bmp = bmWithAlias;
				} catch (JokerlyException e) {
					Log.e("DisplayDelayedImageAntialiased/Displayer", "Error occured : " + e.getMessage());
				}
			}

			// This runs even when bmp is null, leaving the view visible with no image. The
			// listener is then told with that same null bitmap.
			imageView.setImageBitmap(bmp);
			imageView.setVisibility(View.VISIBLE);

			if(mDownloadListener!=null) {
				mDownloadListener.onDownloadDone(url, bmp);
			}
		}
	}
}

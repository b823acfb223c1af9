/*
 * Defines a callback for when ImageLoader has displayed an image for a URL.
 */
package com.bravalor.jokerly.utils;

import android.graphics.Bitmap;

public interface ImageDownloadListener
{
	 void onDownloadDone(String url, Bitmap bitmap);
}

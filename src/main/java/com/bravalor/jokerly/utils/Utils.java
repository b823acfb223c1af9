package com.bravalor.jokerly.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.location.LocationManager;
import android.media.AudioManager;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bravalor.jokerly.JokerlyApplication;
import com.bravalor.jokerly.exception.JokerlyException;
import com.bravalor.jokerly.views.JokerlyDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Properties;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Static helpers for dates, streams, bitmaps, screen sizing, dialogs and resource lookup; only
 * getBitmap and downloadBitmap need an instance.
 */
public class Utils {
	

	/**
	 * Used as inSampleSize when decoding; 1 decodes at full size, 2 would halve each side.
	 */
	private static int IMAGE_QUALITY = 1;
	/**
	 * Total extra pixels added to each dimension, so the image sits MARGIN_IMAGE / 2 pixels in
	 * from every edge.
	 */
	private static int MARGIN_IMAGE = 4;

    /**
     * The temporary directory, which Android sets to the app's cache directory; getBitmap
     * resolves the cache file against it.
     */
    private File mCacheDir = new File(System.getProperty("java.io.tmpdir"));
    
	public Utils() {

	}

	@SuppressLint("SimpleDateFormat")
	private static Date parseDate(String date, String format)
			throws ParseException {
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		return sdf.parse(date);
	}

	/**
	 * parse a date from a string, the resulting date will have its day set to
	 * today
	 * 
	 * @param date
	 * @param format
	 * @return the date object
	 * @throws ParseException
	 */
	public static Date parseHourFromNow(String date, String format)
			throws ParseException {
		// Only the time fields come from the string; the format's own year, month and day are
		// replaced below.
		Date result = parseDate(date, format);

		GregorianCalendar currentDate = new GregorianCalendar();
		// Date stores years as an offset from 1900, so a current year of 2000 is stored as 100.
		result.setYear(currentDate.get(Calendar.YEAR) - 1900);
		result.setMonth(currentDate.get(Calendar.MONTH));
		// Setting the day after the month can roll over if the parsed month is shorter, e.g. day
		// 31 into a 30-day month.
		result.setDate(currentDate.get(Calendar.DATE));
		return result;
	}
	
	/**
	 * 
	 * @param date
	 * @param format
	 * @return	date in a string representation
	 * @throws ParseException
	 */
	@SuppressLint("SimpleDateFormat")
	public static String parseDate(Date date, String format)
			throws ParseException {
		// A new formatter per call, since SimpleDateFormat is not thread-safe; throws
		// IllegalArgumentException on a bad pattern, not ParseException.
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		return sdf.format(date);
	}

	/**
	 * Copy the streams
	 * 
	 * @param is
	 *            inputstream
	 * @param os
	 *            outputstream
	 */
	public static void CopyStream(InputStream is, OutputStream os)
			throws JokerlyException {
		// Reads until end of stream; neither stream is closed here, that stays with the caller.
		final int buffer_size = 1024;
		byte[] bytes = new byte[buffer_size];
		for (;;) {
			int count;
			try {
				count = is.read(bytes, 0, buffer_size);
			} catch (IOException e) {
				throw JokerlyException.getException(e);
			}
			// read returns -1 only at end of stream; a count of 0 is written as nothing and the
			// loop goes on.
			if (count == -1)
				break;
			try {
				os.write(bytes, 0, count);
			} catch (IOException e) {
				throw JokerlyException.getException(e);
			}
		}
	}

	/**
	 * Kill the app, either by exiting the VM or by killing the process
	 */
	public static void killApp(boolean killSafely) {
		if (killSafely) {
			// runFinalizersOnExit is deprecated and may throw on newer runtimes before exit is
			// reached.
			System.runFinalizersOnExit(true);
			System.exit(0);
		} else {
			// Kills the current process at once, skipping shutdown hooks and finalizers.
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}
	
	/**
	 * Create a bitmap containing the given bitmap scaled to the given size and
	 * centered with a margin all around. An anti-alias effect is created using
	 * fade white lines.
	 * 
	 * @param myContext
	 *            Context
	 * @param b
	 *            image bitmap
	 * @param width
	 *            width of the drawn image
	 * @param height
	 *            height of the drawn image
	 * @return bitmap to be embedded in a new view layout
	 */
	public static Bitmap createAntiAliasImageView(Activity myContext, Bitmap b,
			int width, int height) throws JokerlyException {

		Bitmap bitmap;
		// With width 100 and height 50 the container is 104 x 54 and the image is drawn at
		// (2,2)-(102,52).
		int containerWidth = width + MARGIN_IMAGE;
		int containerHeight = height + MARGIN_IMAGE;
		try {
			// create the final bitmap, it will be a copy of the original bitmap
			// but with
			// a margin all around
			bitmap = Bitmap.createBitmap(containerWidth, containerHeight, Bitmap.Config.ARGB_8888);
		} catch (IllegalArgumentException e) {
			throw JokerlyException.getException(e);
		}

		Canvas canvas = new Canvas(bitmap);

		Rect originalImageDestination = new Rect((containerWidth - width) / 2,
				(containerHeight - height) / 2, (containerWidth - width) / 2
						+ width,
				(containerHeight - height) / 2 + height);
		// create the new image in a canvas, it will be the scaled image but
		// with a margin
		canvas.drawBitmap(b, null, originalImageDestination, null);

		// draw a superimposed white image around the text bitmap to create an
		// anti-alias effect
		Paint antiAliasRectPaint = new Paint();
		antiAliasRectPaint.setColor(Color.WHITE);
		// Alpha 32 of 255 makes the white border about 12 percent opaque, softening the image
		// edge.
		antiAliasRectPaint.setAlpha(32);
		antiAliasRectPaint.setAntiAlias(true);
		antiAliasRectPaint.setStrokeWidth(2);
		// top
		canvas.drawLine((containerWidth - width) / 2,
				(containerHeight - height) / 2, (containerWidth - width) / 2
						+ width, (containerHeight - height) / 2,
				antiAliasRectPaint);
		// right
		canvas.drawLine((containerWidth - width) / 2 + width,
				(containerHeight - height) / 2 + 1,
				(containerWidth - width) / 2 + width,
				(containerHeight - height) / 2 + height,
				antiAliasRectPaint);
		// bottom
		canvas.drawLine((containerWidth - width) / 2 + width - 1,
				(containerHeight - height) / 2 + height,
				(containerWidth - width) / 2,
				(containerHeight - height) / 2 + height,
				antiAliasRectPaint);
		// left
		canvas.drawLine((containerWidth - width) / 2,
				(containerHeight - height) / 2 + height - 1,
				(containerWidth - width) / 2, (containerHeight - height) / 2 + 1,
				antiAliasRectPaint);

		return bitmap;
	}

	
	/**
	* close the bitmap
	* @param bm : the bitmap
	*/
	public static void recycleBitmap(Bitmap bm)
	{
		if (bm != null)
		{
			// The bitmap must not be drawn or used after this call.
			bm.recycle();
			try {
				Thread.sleep(1);
			} catch (Exception e) {
			}
			System.gc();
			try {
				Thread.sleep(1);
			} catch (Exception e) {
			}
		}
	}
	
	
	/**
	 * Get the image bitmap from the given url. The image is decoded from the
	 * file if it's cached, otherwise it is downloaded from the network and
	 * cached in the cache directory
	 * 
	 * @param url String which is the url to get
	 * @return Bitmap instance, or null if it could not be obtained
	 * @throws JokerlyException
	 *             if it fails
	 */
	public Bitmap getBitmap(String url) throws JokerlyException {
		// The hash of the url names the cache file, so two urls with the same hash share one file.
		String filename = String.valueOf(url.hashCode());
        File f = new File(mCacheDir, filename);

        // Is the bitmap in our cache?
        Bitmap b = null;
		try {
			// A missing or unreadable file is treated as a cache miss.
			b = decodeFile(f);
		} catch (JokerlyException e) {
		}
        
        if(b!=null)
        	return b;

        // Nope, then download it from network and decode it from file
        try {
            // Any failure here, including a partial download, returns null; the partly written
            // file stays and can be decoded next time.
            InputStream is = new URL(url).openStream();
            OutputStream os = new FileOutputStream(f);
            // The input stream is never closed, and the output stream stays open if the copy
            // throws.
            CopyStream(is, os);
            os.close();
            b = decodeFile(f);
        } catch (Exception ex){
           ex.printStackTrace();
           b = null;
        }
        
		return b;
	}

	/**
	 * download the image bitmap from the url. The bitmap is returned. The http
	 * request is performed using the httpclient instance passed in parameters;
	 * the request response is then decoded into a bitmap which is returned by
	 * this method
	 * 
	 * @param urlGet
	 *            String which is the url to get
	 * @param httpClient_
	 *            Instance of DefaultHttpClient
	 * @return Bitmap instance
	 * @throws JokerlyException
	 *             if it fails
	 */
	public Bitmap downloadBitmap(String urlGet, DefaultHttpClient httpClient_)
			throws JokerlyException {

		Bitmap downloadImage = null;

		HttpResponse response;
		// The client is owned by the caller and is neither shut down nor reused specially here.
		DefaultHttpClient httpClient = httpClient_;

		HttpUriRequest request;
		request = new HttpGet(urlGet);
		try {
			response = httpClient.execute(request);
		} catch (ClientProtocolException e) {
			throw JokerlyException.getException(e);
		} catch (IOException e) {
			throw JokerlyException.getException(e);
		}
		StatusLine statusLine = response.getStatusLine();
		int statusCode = statusLine.getStatusCode();
		// Only a 200 response is decoded; any other status becomes an exception carrying the code
		// and reason phrase.
		if (statusCode == HttpStatus.SC_OK) {
			HttpEntity entity_image = response.getEntity();

			// We can extract the Bitmap
			byte[] bytes;
			try {
				bytes = EntityUtils.toByteArray(entity_image);
			} catch (IOException e) {
				throw JokerlyException.getException(e);
			}

			// Returns null when the bytes are not a decodable image, without throwing.
			downloadImage = BitmapFactory.decodeByteArray(bytes, 0,
					bytes.length);
		} else {
			throw JokerlyException.getException(new IOException("erreur reponse "
					+ statusCode + " - " + statusLine.getReasonPhrase()));
		}
		return downloadImage;
	}

	
	/**
	 * decode the image file to return the bitmap
	 *
	 * @param f : image file
	 * @return Bitmap image decoded from file
	 * @throws JokerlyException if it fails 
	 */
	public static Bitmap decodeFile(File f) throws JokerlyException {
		FileInputStream fiImage ;
		try {
			fiImage = new FileInputStream(f);
		} catch (FileNotFoundException e) {
			// Only a file that cannot be opened throws; an undecodable file returns null.
			throw JokerlyException.getException(e, f);
		}

        BitmapFactory.Options o2 = new BitmapFactory.Options();
        o2.inSampleSize = IMAGE_QUALITY;
        // inPurgeable and inInputShareable are ignored on newer Android versions.
        o2.inPurgeable = true;
        o2.inDither = false;
        o2.inInputShareable = true;
        // A 32 KB scratch buffer for the decoder, allocated anew on every call.
        o2.inTempStorage = new byte[32 * 1024];

        Bitmap result = BitmapFactory.decodeStream(fiImage, null, o2);
        try {
			fiImage.close();
		} catch (IOException e) {
		}
		return result;
	}
	
	@SuppressLint("SimpleDateFormat")
	private static String printCalendar(Calendar calendar) {
		SimpleDateFormat sdf = new SimpleDateFormat("d MMM yyyy hh:mm aaa");
		String date = sdf.format(calendar.getTime());
		return date;
	}
	
	
	public static void soundClickButtonSetMute(Activity act,Boolean isMute)
	   {
	       AudioManager audioManagerClickButton = (AudioManager) act.getSystemService(Context.AUDIO_SERVICE);
	       
	        audioManagerClickButton.setStreamMute(AudioManager.STREAM_SYSTEM, isMute);
	      
	   }	
	
	public static int createIDFrom2Number(int nFirstNumber, int nSecondNumber) {
		// Different pairs with the same sum give the same id, e.g. (1,3) and (2,2).
		return nFirstNumber + nSecondNumber;
	}
	
	public static int createIDFromNumber(int nNumber) {
		// Offsets a number into a separate range; it can collide with ids from
		// createIDFrom2Number.
		return nNumber + 2012;
	}

	
	
	public static void changePlayButtonsState(JokerlyApplication application, ImageButton jokerlychilditembuttonplay0,ImageButton jokerlychilditembuttonplay2 ) {
		// Click type 1 shows only the second button, 2 hides it, and any other value changes
		// nothing.
		if(application.getClickType()!=null){
			switch (application.getClickType()) {
			case 1:
				jokerlychilditembuttonplay0.setVisibility(View.GONE);
				jokerlychilditembuttonplay2.setVisibility(View.VISIBLE);
				break;
			case 2:
				jokerlychilditembuttonplay2.setVisibility(View.GONE);
				break;
			default:
				break;
			}	
		} 
	}
	
	
	public static int getResourseIdByName(ContextWrapper context, String className, String name) {

	    // The package comes from an asset file, not from the context, so a missing file gives an
	    // empty name and id 0.
	    String packageName = getEditorPackageName(context);
	    int id = 0;
 
	    try {
	        // Reflection on the generated R class; nested classes are named like "R$id", so the
	        // part after "$" is compared with className.
	        Class<?>[] classes = Class.forName(packageName + ".R").getClasses();
	        Class<?> desireClass = null;
 
	        for (int i = 0; i < classes.length; ++i) {
	            if (classes[i].getName().split("\\$")[1].equals(className)) {
	                desireClass = classes[i];
	                break;
	            }
	        }
 
	        if (desireClass != null)
	            id = desireClass.getField(name).getInt(desireClass);
	    } catch (ClassNotFoundException e) {
	        e.printStackTrace();
	    } catch (IllegalArgumentException e) {
	        e.printStackTrace();
	    } catch (SecurityException e) {
	        e.printStackTrace();
	    } catch (IllegalAccessException e) {
	        e.printStackTrace();
	    } catch (NoSuchFieldException e) {
	        e.printStackTrace();
	    }

	    // 0 means not found; every lookup failure is only logged.
	    return id;
	}
	
	
	public static String getEditorPackageName(ContextWrapper context){
		 InputStream is;
		 String packageName = "";
		try {
			is = context.getAssets().open("jokerly.properties");
		
			Properties props = new Properties();
	        props.load(is);
	        // Null when the key is absent, and ".R" is then looked up under the name "null".
	        packageName=(String) (props.getProperty("JokerlyPackageName"));
	     
	        is.close();
		} catch (IOException e) {
			Log.e("Jokerly","Error loading jokerly.properties");
		} 
		
        return packageName;
	}
	
	public static String getDeviceResolution(ContextWrapper context){
		DisplayMetrics displayMetrics = new DisplayMetrics();
		((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
		// Formatted as width, "X", height, e.g. "1280X720".
		return new StringBuilder().append(displayMetrics.widthPixels).append("X").append(displayMetrics.heightPixels).toString();
	}
	
	public static String getJokerlyTypeScreen(ContextWrapper context){
		DisplayMetrics displayMetrics = new DisplayMetrics();
		((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
		// Both sides must be under the limits; 600x400 passes the first width check but not the
		// height one and gets "5".
		if(displayMetrics.widthPixels < 640 && displayMetrics.heightPixels < 360) return "4";
		else if(displayMetrics.widthPixels < 1280 && displayMetrics.heightPixels<720) return "5";
		else return "6";
	}
	
	public static void adjustViewToScreen(ContextWrapper context, View view, Integer percentWidth, Integer percentHeight ){
		String res = getDeviceResolution(context);
		String heightString = res.substring(res.lastIndexOf("X")+1, res.length());
		String widthString = res.substring(0, res.indexOf("X"));
		int height = Integer.parseInt(heightString);
		int width = Integer.parseInt(widthString);
		// Integer arithmetic truncates: 33 percent of 1280 gives 422.
		if(percentHeight!=null) view.getLayoutParams().height = (percentHeight  * height)/100 ;
		if(percentWidth!=null) view.getLayoutParams().width = (percentWidth  * width)/100 ;
	}
	
	public static void adjustDrawableToScreen(ContextWrapper context, View view, Integer percentHeight){
		String res = getDeviceResolution(context);
		String heightString = res.substring(res.lastIndexOf("X")+1, res.length());
		String widthString = res.substring(0, res.indexOf("X"));
		int height = Integer.parseInt(heightString);
		int width = Integer.parseInt(widthString);
		// Keeps the screen aspect ratio: at 1280x720 and 50 percent, height 360 and width 640.
		float ratio = (float) width / height ;
		// Unlike adjustViewToScreen, percentHeight must not be null here.
		view.getLayoutParams().height = (percentHeight  * height)/100;
		view.getLayoutParams().width = (int) (view.getLayoutParams().height * ratio);
	}
	
	public static void showStatusKoDialog(final ContextWrapper context, final JokerlyDialog errorDialog){
		TextView textView = (TextView)errorDialog.findViewById(getResourseIdByName(context, "id", "jokerlyerrortxt"));
		// The resource id is passed, not a string, so the text is resolved from resources.
		textView.setText(getResourseIdByName(context, "string", "jokerlystatusko"));
		Button closeButtonApplication = (Button)errorDialog.findViewById(getResourseIdByName(context, "id", "jokerlyerreurVersAppliOff"));
		closeButtonApplication.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				errorDialog.dismiss();
				// Closing this dialog ends the whole app.
				Utils.killApp(true);
			}
		});
		errorDialog.show();
	}
	
	public static void showMessageDialog(final ContextWrapper context, final JokerlyDialog dialog, int message) {
		TextView textView = (TextView) dialog.findViewById(getResourseIdByName(context, "id", "jokerlyMsgTxt"));
		textView.setText(context.getString(message));
		Button closeButton = (Button) dialog.findViewById(getResourseIdByName(context, "id", "jokerlyMsgOkButton"));
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	public static Boolean displayGpsStatus(ContextWrapper contextWrapper) {
		boolean gpsStatus = Settings.Secure.isLocationProviderEnabled(
				contextWrapper.getBaseContext()
				.getContentResolver(),
				LocationManager.GPS_PROVIDER);
		return (gpsStatus) ? true : false;
	}
}

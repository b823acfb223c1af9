/*
 * Sends device registration and unregistration to a web server and shows notifications for pushed
 * messages. sendRegistration and sendUnregistration build form fields and hand them, together with
 * a handler and the URL, to RegistrationTask. That task POSTs them off the main thread and returns
 * the response reader to the handler on the main thread, where it is logged and GCMRegistrar's
 * registered-on-server flag is set from the outcome. The static packageName names the preferences
 * file that saveSettings fills with the test flag, the main activity class and the package name.
 * sendRegistration and showNotification read those entries, so saveSettings should run before
 * them.
 */
package com.Garsazo.RockstarsVsPaparazzi;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.Settings.Secure;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.google.android.gcm.GCMRegistrar;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public final class RegistrationHelper
{
    /**
     * Expects exactly three parameters in this order: the List of form fields, a ResponseHandler
     * and the URL String; any other order fails on the casts in doInBackground.
     */
    static final class RegistrationTask extends AsyncTask<Object, Void, Object>
    {
        ResponseHandler handler;

        @SuppressWarnings("unchecked")
        @Override
        protected final Object doInBackground(Object... params)
        {
            // get arguments
            List<NameValuePair> nameValuePairs = (List<NameValuePair>)params[0];
            // The handler is kept in a field so that onPostExecute, which only gets the result,
            // can reach it.
            handler = (ResponseHandler)params[1];
            // success starts true and is cleared only by the catch below, so any response,
            // whatever its HTTP status, counts as success.
            handler.success = true;
            String url = (String)params[2];

            // create a http client
            int timeoutConnection = 3000;
            int timeoutSocket = 5000;
            // The timeouts are in milliseconds: three seconds to connect and five seconds of
            // silence while waiting for data.
            HttpParams httpParameters = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
            HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
            HttpClient httpclient = new DefaultHttpClient(httpParameters);
            HttpPost httppost = new HttpPost(url);
            
            // send request
            BufferedReader buff = null;
            try
            {
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                HttpResponse response = httpclient.execute(httppost);
                // The whole body is read into a string here, on the background thread, so the
                // handler only walks an in-memory reader on the main thread.
                buff = new BufferedReader(new StringReader(EntityUtils.toString(response.getEntity())));
            }
            catch (Exception e)
            {
                e.printStackTrace();
                handler.success = false;
                buff = null;
            }
            
            // The result is null when the request failed, which the handler treats as having no
            // body to log.
            return buff;
        }
        
        @Override
        protected final void onPostExecute(Object result)
        {
            // AsyncTask runs this on the main thread, so handlers may touch UI-bound state.
            super.onPostExecute(result);

            if (handler != null)
            {
            	handler.reader = (BufferedReader)result;
            	handler.handleResponse();
            }
        }
    }
    
    /**
     * Subclasses call this base method to log the body and then set the registered-on-server flag.
     * The caller must set context before the task runs, because the subclasses use it.
     */
    static class ResponseHandler
    {
    	Context context;
    	BufferedReader reader;
        boolean success;

    	public void handleResponse()
    	{
	        if (reader != null)
	        {
	            try
	            {
	                String line = null;
	                while ((line = reader.readLine()) != null)
	                {
	                	Log.i("HttpResponse", line);
	                }
	            }
	            catch (IOException e)
	            {
	                e.printStackTrace();
	            }
	        }
    	}
    }

    // Response handler for registration
    final static class RegisterHandler extends ResponseHandler
    {
    	@Override
    	public final void handleResponse()
    	{
    		super.handleResponse();
    		// A failed registration post explicitly clears the flag, so a later unregistration
    		// callback skips the server.
    		if(success)
    			GCMRegistrar.setRegisteredOnServer(context, true);
    		else
    			GCMRegistrar.setRegisteredOnServer(context, false);
    	}
    }

    // Response handler for unregistration
    final static class UnregisterHandler extends ResponseHandler
    {
    	@Override
    	public final void handleResponse()
    	{
    		super.handleResponse();
    		// The flag mirrors RegisterHandler, so a failed unregistration post leaves the device
    		// marked as registered on the server.
    		if(success)
    			GCMRegistrar.setRegisteredOnServer(context, false);
    		else
    			GCMRegistrar.setRegisteredOnServer(context, true);
    	}
    }

    /**
     * This is cached from the first context seen by any of the static methods and names the
     * preferences file they share.
     */
    static String packageName = null;

    /**
     * Reads the ro.serialno system property through android.os.SystemProperties by reflection; the
     * method is static, so the receiver passed to invoke is ignored. Any failure returns null.
     */
    private static String getSerialNumber()
    {
    	String serialnum = null;
    	try
		{
			Class<?> c = Class.forName("android.os.SystemProperties");
			Method get = c.getMethod("get", String.class);
			serialnum = (String)(get.invoke(c, "ro.serialno"));
		}
		catch (Exception ignored)
		{
		}
		return serialnum;
	}

    static void sendRegistration(Context context, String url)
    {
    	// Get package name
    	if(packageName == null)
    		packageName = context.getPackageName();

    	// Get telephony manager for operator informations
        TelephonyManager telephony = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);

        try
        {
	        // Get application package name (define in shared preferences)
	    	SharedPreferences preferences = context.getSharedPreferences(packageName, Context.MODE_PRIVATE);
	    	// The package_name entry is written by saveSettings. When it is missing, the empty
	    	// name makes getPackageInfo throw NameNotFoundException, and the catch below marks the
	    	// device as not registered.
	    	String pkg = preferences.getString("package_name", "");

	    	// Get package info (version)
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(pkg, 0);

			// Prepare HttpPost arguments
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
	
			// The id comes from GCMRegistrar's stored value, not from the callback that triggered
			// this call.
			nameValuePairs.add(new BasicNameValuePair("register_id", GCMRegistrar.getRegistrationId(context)));
	        nameValuePairs.add(new BasicNameValuePair("package", pkg));
	        nameValuePairs.add(new BasicNameValuePair("version_code", "" + packageInfo.versionCode));
	        nameValuePairs.add(new BasicNameValuePair("version_name", packageInfo.versionName));
	        nameValuePairs.add(new BasicNameValuePair("device", android.os.Build.MODEL));
	        // The same ANDROID_ID value is also sent again below under the android_id field name.
	        nameValuePairs.add(new BasicNameValuePair("deviceid", Secure.getString(context.getContentResolver(), Secure.ANDROID_ID)));
	        nameValuePairs.add(new BasicNameValuePair("os_ver", "" + android.os.Build.VERSION.SDK_INT));
	        nameValuePairs.add(new BasicNameValuePair("country", telephony.getNetworkCountryIso()));
	        Locale locale = context.getResources().getConfiguration().locale;
	        nameValuePairs.add(new BasicNameValuePair("language", locale.getLanguage()));
	        nameValuePairs.add(new BasicNameValuePair("android_id",Secure.getString(context.getContentResolver(), Secure.ANDROID_ID)));
	        nameValuePairs.add(new BasicNameValuePair("tm_id", telephony.getDeviceId()));
	        // Only API level 9 and above query the serial number. For example, on API 8 the field
	        // is sent as an empty string.
	        if (android.os.Build.VERSION.SDK_INT > 8)
	        {
		        String srl = getSerialNumber();
	        	nameValuePairs.add(new BasicNameValuePair("serial_nb", srl));
	        }
	        else
	        {
	        	nameValuePairs.add(new BasicNameValuePair("serial_nb", ""));	        	
	        }

	        // Add test to arguments
	    	if(preferences.getBoolean("test_enabled", false))
	    	{
	        	// Registration always sends test, using 1 when test mode is saved and 2 otherwise,
	        	// while sendUnregistration sends it only when enabled.
	        	nameValuePairs.add(new BasicNameValuePair("test", "1"));
	    	}
	        else
	        {
	        	nameValuePairs.add(new BasicNameValuePair("test", "2"));
	        }

	    	// launch asynchronous task
	        RegisterHandler handler = new RegisterHandler();
	        handler.context = context;
	        RegistrationTask task = new RegistrationTask();
	        // The argument order must match the casts in RegistrationTask.doInBackground.
	        task.execute(nameValuePairs, handler, url);
        }
		catch (NameNotFoundException e)
		{
			e.printStackTrace();
	        // Any failure before the task starts leaves the device marked as not registered on the
	        // server.
	        GCMRegistrar.setRegisteredOnServer(context, false);
		}
		catch (Exception e)
		{
			e.printStackTrace();
	        GCMRegistrar.setRegisteredOnServer(context, false);
		}
    }

    static void sendUnregistration(Context context, String regId, String url)
    {
    	// A null URL sends nothing and leaves the registered-on-server flag unchanged.
    	if (url != null)
    	{
	        // Get package name
	    	if(packageName == null)
	    		packageName = context.getPackageName();

			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
			// Unregistration sends only the id, plus test=1 when test mode is saved.
			nameValuePairs.add(new BasicNameValuePair("register_id", regId));

	    	SharedPreferences preferences = context.getSharedPreferences(packageName, Context.MODE_PRIVATE);
	    	if(preferences.getBoolean("test_enabled", false))
	    	{
	        	nameValuePairs.add(new BasicNameValuePair("test", "1"));
	    	}
	    	
	        UnregisterHandler handler = new UnregisterHandler();
	        handler.context = context;
	        RegistrationTask task = new RegistrationTask();
	        task.execute(nameValuePairs, handler, url);
    	}
    }
    
    /**
     * Writes the test flag, the calling context's class name and the package name to the one
     * preferences file named by packageName. It should be called from the activity that
     * notifications should open, because showNotification later loads main_activity by class name.
     */
    public static void saveSettings(Context context, boolean test)
    {
    	// Get package name
    	if(packageName == null)
    		packageName = context.getPackageName();

    	// Remember test settings
    	SharedPreferences preferences1 = context.getSharedPreferences(packageName, Context.MODE_PRIVATE);
    	Editor editor1 = preferences1.edit();
    	editor1.putBoolean("test_enabled", test);
    	editor1.commit();

    	// Set main activity
    	String mainActivity = context.getClass().getName();
    	SharedPreferences preferences2 = context.getSharedPreferences(packageName, Context.MODE_PRIVATE);
    	Editor editor2 = preferences2.edit();
    	editor2.putString("main_activity", mainActivity);
    	editor2.commit();

    	// Set package name
    	String pkgName = context.getPackageName();
    	SharedPreferences preferences3 = context.getSharedPreferences(packageName, Context.MODE_PRIVATE);
    	Editor editor3 = preferences3.edit();
    	editor3.putString("package_name", pkgName);
    	editor3.commit();
    }

	/**
	 * Returns false when checkDevice throws, for example on a device without GCM support, and
	 * returns true once both calls finish.
	 */
	public static boolean unregisterDevice(Context context)
    {
        try
		{
        	GCMRegistrar.checkDevice(context);
            GCMRegistrar.onDestroy(context);
        	return true;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}
    }

	public static boolean register(Context context, String url)
    {
        try
		{
        	GCMRegistrar.checkDevice(context);
    		final String regId = GCMRegistrar.getRegistrationId(context);
            // GCMRegistrar stores an empty string until an id is known. register only starts the
            // request, and the new id reaches the server later through
            // GCMIntentService.onRegistered.
            if (regId.equals(""))
            {
                GCMRegistrar.register(context, "YOUR_GCM_SENDER_ID");
            }
            else
            {
    			Log.v("notif", "Already registered");
            }

            // On a first call no id is stored yet, so nothing is posted here; on later calls the
            // existing id is posted again to the given url.
            if (GCMRegistrar.isRegistered(context))
            {
            	sendRegistration(context, url);
            }

            return true;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}
    }
    
    static void showNotification(Context context, Intent intent)
    {
    	// Get package name
    	if(packageName == null)
    		packageName = context.getPackageName();

    	// Only GCM receive intents produce a notification; the message, link, title and scroll
    	// extras may each be null.
    	if ("com.google.android.c2dm.intent.RECEIVE".equals(intent.getAction()))
        {
            // Extract info
            String msg = intent.getStringExtra("message");
            String url = intent.getStringExtra("link");
            String title = intent.getStringExtra("title");
            String scrollingText = intent.getStringExtra("scroll");

            // Retrieve an application's icon
            PackageManager pm = context.getPackageManager();
            ApplicationInfo pmi = null;
            try
            {
    	        // Get application package name (define in shared preferences)
    	    	SharedPreferences preferences = context.getSharedPreferences(packageName, Context.MODE_PRIVATE);
    	    	String appName = preferences.getString("package_name", "");
        		// The icon is looked up for the package saved by saveSettings. If that fails, pmi
        		// stays null and the icon falls back to this context's own app icon.
        		pmi = pm.getApplicationInfo(appName, PackageManager.GET_META_DATA);
            }
            catch (NameNotFoundException e)
            {
                e.printStackTrace();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            int icon = pmi != null ? pmi.icon : context.getApplicationInfo().icon;

            // Get the notification manager
            NotificationManager n = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);

            // Instantiate the Notification
            Notification notification = new Notification(icon, scrollingText, System.currentTimeMillis());
            // The notification disappears once the user taps it.
            notification.flags |= Notification.FLAG_AUTO_CANCEL;

            // Pending intent to notify the user
            try
            {
            	Intent notificationIntent;
            	// When there is no link, tapping opens the saved main activity. If saveSettings
            	// never ran, Class.forName fails, the catch below runs and no notification is
            	// shown.
            	if(url == null || url.length() == 0)
            	{
                    // We use the main activity
            		SharedPreferences preferences = context.getSharedPreferences(packageName, Context.MODE_PRIVATE);
                	String mainActivity = preferences.getString("main_activity", "");
                    notificationIntent = new Intent(context, Class.forName(mainActivity));
                    // NEW_TASK is needed to start an activity from a service context. The two
                    // flags are distinct bits, so adding them equals OR-ing them.
                    notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK + Intent.FLAG_ACTIVITY_CLEAR_TOP);
            	}
            	else
                {
                    // We use the web browser
                	notificationIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                }
            	
                // Request code 0 reuses an existing matching PendingIntent rather than creating
                // another; it is immutable, as Android 12 and later require a mutability flag.
                PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);

                // This sets the title, the text and the tap action that the notify call below
                // displays.
                notification.setLatestEventInfo(context, title, msg, contentIntent);

                // Finally display the notification
                n.notify(777777, notification);
            }
            catch (ClassNotFoundException e)
            {
                e.printStackTrace();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }
}

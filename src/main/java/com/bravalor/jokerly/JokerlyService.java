/*
 * Runs as a background intent service that handles two kinds of request, chosen by an int extra: a
 * video check against a remote server and a device identifier lookup. After injection,
 * loadProperties reads server settings from an asset properties file and adds a Gson converter to
 * the REST template, and onHandleIntent then dispatches each intent. For a video check, checkVideo
 * builds the URL, calls the server and stores a status and a count in fields that
 * sendCheckVideoResult then posts back through the Messenger carried in the intent. The static
 * checkVideo helper starts the service from an activity and maps the reply onto the
 * JokerlyApplicationI callbacks.
 */
package com.bravalor.jokerly;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.telephony.TelephonyManager;

import com.googlecode.androidannotations.annotations.AfterInject;
import com.googlecode.androidannotations.annotations.EService;
import com.googlecode.androidannotations.annotations.rest.RestService;
import com.bravalor.jokerly.bean.JokerlyCheckVideoJSON;
import com.bravalor.jokerly.exception.Log;
import com.bravalor.jokerly.exception.LogInterface;
import com.bravalor.jokerly.utils.DeviceUuidFactory;
import com.bravalor.jokerly.ws.JokerlyRestService;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.UUID;

import org.springframework.http.MediaType;
import org.springframework.http.converter.json.GsonHttpMessageConverter;
import org.springframework.web.client.ResourceAccessException;
import org.springframework.web.client.RestTemplate;

@EService
public class JokerlyService extends IntentService implements LogInterface {

	/**
	 * Status codes sent in Message.arg1; CHECK_VIDEO_TIMEOUT and CHECK_VIDEO_NOVIDEO are also
	 * reused as nbVideo values sent in arg2.
	 */
	public static final int CHECK_VIDEO_TIMEOUT = -1;
	public static final int CHECK_VIDEO_NOVIDEO = 0;
	public static final int CHECK_VIDEO_OK = 1;
		
	private static final String TAG = "CheckVideoService";
	public static final String SERVICE_NAME = "com.bravalor.jokerly.JokerlyService";
	/**
	 * Values of the int extra keyed by SERVICE_NAME that onHandleIntent switches on.
	 */
	public static final int SERVICE_CHECKVIDEO = 1;
	public static final int SERVICE_DEVICEUUID = 2;
	
	private String jokerlyhttp;
 	private String jokerlyserver;
	private String jokerlyport;
	/**
	 * The callback path may hold the [HOST_ID] and [WEBEDITOR_ID] placeholders that checkVideo
	 * replaces.
	 */
	private String jokerlycallbackcheckvideo;
	private String webeditorid;
	
	@RestService
	JokerlyRestService restService;
	private RestTemplate restTemplate;
	private JokerlyCheckVideoJSON jokerlyCheckVideoJSON;
	/**
	 * Written by checkVideo and read by sendCheckVideoResult; they live on the service instance,
	 * so a server status the switch does not match leaves the values from the previous request.
	 */
	private int result = CHECK_VIDEO_OK;
	private int nbVideo = -1;
	private Log log = null;
	
	
	private DeviceUuidFactory deviceUuidFactory = null;
	
	
	public JokerlyService() {
		super("Jokerly Check Video Service");
	}

	@Override
	public boolean logIsDebug() {
		return true;
	}

	@Override
	public boolean logIsPeriodic() {
		return true;
	}

	@Override
	public Activity getActivity() {
		// none we use a service without context
		return null;
	}

	/**
	 * Must run after restService is set; JokerlyService_ calls it from onCreate. If the properties
	 * file cannot be read, the error is logged and every server setting stays null.
	 */
	@AfterInject
	public void loadProperties() {
		log = new Log(this);
		log.logE(TAG,"Jokerly Check Video onStart");
		restTemplate = restService.getRestTemplate();
		// Add a Gson message converter that also accepts text/html responses
	    GsonHttpMessageConverter converter = new GsonHttpMessageConverter();
	    List<MediaType> mediatypeLiset = new ArrayList<MediaType>();
	    mediatypeLiset.add(MediaType.TEXT_HTML);
	    converter.setSupportedMediaTypes(mediatypeLiset);
	    // Added at the end of the template's converter list, so it is tried after the existing
	    // converters and lets text/html responses be read as JSON.
	    restTemplate.getMessageConverters().add(converter);
		InputStream is = null;
 	    Properties props = new Properties();

 	    try {
 	    	is = getAssets().open("jokerly.properties");
 	    	props.load(is);
 	    	
			jokerlyhttp = props.getProperty("jokerlyhttp");
			jokerlyserver = props.getProperty("jokerlyserver");
			jokerlyport = props.getProperty("jokerlyport");
			jokerlycallbackcheckvideo = props.getProperty("jokerlycallbackcheckvideo");
			webeditorid = props.getProperty("webeditorid");
			
			log.logE(TAG, "Jokerly Check Video " +
					"http : " + jokerlyhttp +
					", server : " + jokerlyserver +
					" port : " + jokerlyport +
					" , callback : " + jokerlycallbackcheckvideo );

			is.close();
		} catch (IOException e) {
			log.logE(TAG,"Error reading jokerly.properties from checkVideoService : " + e.getMessage());
		}

	}
	
	
	/**
	 * Creates the factory lazily on first use. If the factory throws, it falls back to a
	 * name-based UUID built from the telephony device id, or to a random UUID when that id is
	 * null. The same device id string always yields the same UUID, because nameUUIDFromBytes is
	 * deterministic. The result is null only when the "utf8" encoding is unsupported.
	 */
	public UUID getDeviceUuid() 
	{
		UUID uuid = null;
		
		if( deviceUuidFactory == null) { 
			deviceUuidFactory = new DeviceUuidFactory(this.getApplicationContext());
		}
		
		try{
			uuid = deviceUuidFactory.getDeviceUuid();
		}
		catch(Exception e){
			try {
				TelephonyManager tManager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
				String tmDevice = tManager.getDeviceId();
				if (tmDevice != null) {
					uuid = UUID.nameUUIDFromBytes(tmDevice.getBytes("utf8"));
				} else {
					uuid = UUID.randomUUID();
				}
			} catch (UnsupportedEncodingException ue) {
				ue.printStackTrace();
				log.logE(TAG,"getDeviceUuid() : " + ue.getMessage());
			}
		}
		
		return uuid; 
	}

	@Override
	protected void onHandleIntent(Intent intent) {

		// A missing extra defaults to a video check; any value other than the two service codes
		// matches no case, so nothing is sent back.
		int service = intent.getIntExtra("com.bravalor.jokerly.JokerlyService", SERVICE_CHECKVIDEO);
		
		log.logE(TAG," onHandleIntent : service called : " + service );
		
		switch( service ) {
			case SERVICE_CHECKVIDEO:
				 checkVideo(intent);
				 // Must follow checkVideo, because it sends the result and nbVideo fields that
				 // checkVideo just set.
				 sendCheckVideoResult( intent );						
				 break;
			case SERVICE_DEVICEUUID:
				UUID uuid = getDeviceUuid();
				sendDeviceUuidResult(intent,uuid);
				break;		
		}
		
	}
	
	private void checkVideo(Intent intent){
		
		StringBuffer urlCheckVideo = new StringBuffer(jokerlyhttp).append(jokerlyserver).append(":").append(jokerlyport);
		urlCheckVideo.append(jokerlycallbackcheckvideo);

		String deviceUuid = getDeviceUuid().toString();
		String url = urlCheckVideo.toString().replace("[HOST_ID]", deviceUuid.toString());
		url = url.replace("[WEBEDITOR_ID]", this.webeditorid);
		
		log.logE(TAG, "Jokerly Check Video Service url : " + url);
		
		try {
			jokerlyCheckVideoJSON = restTemplate.getForObject(url.toString(), JokerlyCheckVideoJSON.class);
			// Status 1 carries the video count, 0 means no video, and -1 becomes result -6, which
			// the caller's handler treats as a general error because it matches none of the three
			// constants.
			switch(jokerlyCheckVideoJSON.getStatus()){
				case 1:
				 result=CHECK_VIDEO_OK;
				 nbVideo = jokerlyCheckVideoJSON.getNbVideo();
				 break;
				case 0:
				 result=CHECK_VIDEO_NOVIDEO;
				 nbVideo = CHECK_VIDEO_NOVIDEO;
				 break;
				case -1:
				 result = -6;
				 nbVideo = CHECK_VIDEO_TIMEOUT;
				 break;
			}	

		} catch(ResourceAccessException e){
			 // A ResourceAccessException (an I/O failure such as a timeout) is reported as a
			 // timeout; any other exception, including one from a null response body, is reported
			 // as -6.
			 result=CHECK_VIDEO_TIMEOUT;
			 nbVideo = CHECK_VIDEO_TIMEOUT;
		}catch(Exception e){
			result=-6;
			nbVideo = CHECK_VIDEO_TIMEOUT;
		}
	}

	/**
	 * Replies through the Messenger stored under "MESSENGER", with arg1 = result and arg2 =
	 * nbVideo; when the intent has no extras it only logs and sends nothing.
	 */
	private void sendCheckVideoResult( Intent intent ) {
		
		Bundle extras = intent.getExtras();
		if(extras !=null) {
			log.logE(TAG," sendCheckVideoResult : {status = " + result + " , nbVideo = " + nbVideo +"}");
            Messenger messenger = (Messenger)extras.get("MESSENGER");
            Message msg = Message.obtain();
            msg.arg1 = result ;
            msg.arg2 = nbVideo; 

            try {
            	messenger.send(msg);
            } catch (RemoteException e1) {
            	log.logE(TAG, getClass().getName() + " checkVideo Exception sending message : " + e1.getMessage());
            }
        } else {
        	log.logE(TAG," sendCheckVideoResult : can't send message because extras is null." );
        }
		
	}
	
	/**
	 * The UUID travels in msg.obj. Nothing is sent or logged when the intent has no extras.
	 */
	private void sendDeviceUuidResult( Intent intent , UUID uuid) {
		
		Bundle extras = intent.getExtras();
		if(extras !=null) {
            Messenger messenger = (Messenger)extras.get("MESSENGER");
            Message msg = Message.obtain();
            msg.obj = uuid;

            try {
            	messenger.send(msg);
            } catch (RemoteException e1) {
            	log.logE(TAG, getClass().getName() + " getting DeviceUUID Exception sending message : " + e1.getMessage());
            }
        } 
		
	}
	

	/**
	 * The Handler is created on the calling thread, so this must be called from a thread with a
	 * Looper, such as the main thread. Replies are mapped as follows: OK gives videoExists(count),
	 * no-video and timeout give noVideo, and any other code gives transactionError and then
	 * noVideo. Any failure while starting the service is rethrown wrapped in a RuntimeException.
	 */
	public static void checkVideo(final Activity activity, final JokerlyApplicationI jokerlyApplication) {

		try {
			android.util.Log.d(TAG, "Calling checkVideo : creating Intent");
			// Targets the generated subclass so that the REST client is injected and the
			// properties are loaded before the intent is handled.
			Intent intent = new Intent(activity, JokerlyService_.class);
			android.util.Log.d(TAG, "Calling checkVideo : creating Messenger for the response");
			Messenger messenger = new Messenger(new Handler() {
				
				@SuppressLint("ShowToast")
				@Override
				public void handleMessage(Message message)
				{
					android.util.Log.d(TAG, "Calling checkVideo : getting response");
					if( message.arg1 == CHECK_VIDEO_OK ) {
						android.util.Log.d(TAG, "Calling checkVideo : there are video");
						jokerlyApplication.videoExists(message.arg2);
					} else if(message.arg1 == CHECK_VIDEO_NOVIDEO) {
						android.util.Log.d(TAG, "Calling checkVideo : No video ");
						jokerlyApplication.noVideo();
					} else if(message.arg1 == CHECK_VIDEO_TIMEOUT) {
						android.util.Log.d(TAG, "Calling checkVideo : Timeout");
						jokerlyApplication.noVideo();						
					} else {
						android.util.Log.d(TAG, "Calling checkVideo : General error");
						// general error
						jokerlyApplication.transactionError(-6, "Erreur lors du checkVideo");
						jokerlyApplication.noVideo();						
					}
				}
			});
			intent.putExtra("MESSENGER", messenger);
			intent.putExtra(SERVICE_NAME, SERVICE_CHECKVIDEO);
			android.util.Log.d(TAG, "Calling checkVideo : Starting Intent");
			activity.startService(intent);
			
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		
	}


	
}

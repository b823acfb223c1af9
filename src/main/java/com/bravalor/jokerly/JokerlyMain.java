/*
 * Drives a full-screen ad-selection screen. On creation it reads server settings from a bundled
 * properties asset and asks a REST server for this device's campaigns. It then shows one or two
 * campaign logos to pick from. A pick reports the chosen video to the server and fires a
 * click-video event. A later tap while the countdown view is shown reports the end of the
 * countdown and, if the timer was still running, switches to a thanks screen whose buttons follow
 * the server reply. Shared state (selector bean, click type, countdown timer, flags) lives in the
 * JokerlyApplication object, and lifecycle and click events carry the views to RoboGuice observers
 * that do most of the view switching.
 */
package com.bravalor.jokerly;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.HttpMethod;
import com.facebook.LoggingBehavior;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.widget.WebDialog;
import com.google.inject.Inject;
import com.google.inject.Key;
import com.googlecode.androidannotations.annotations.AfterInject;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.NoTitle;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.rest.RestService;
import com.bravalor.jokerly.bean.CampaignBean;
import com.bravalor.jokerly.bean.JokerlyBean;
import com.bravalor.jokerly.bean.JokerlyCallBackClickVideo;
import com.bravalor.jokerly.bean.JokerlyCallBackEndCount;
import com.bravalor.jokerly.bean.JokerlyCheckVideoJSON;
import com.bravalor.jokerly.event.JokerlyOnClickEvent;
import com.bravalor.jokerly.event.JokerlyOnClickVideoEvent;
import com.bravalor.jokerly.event.JokerlyOnCreateEvent;
import com.bravalor.jokerly.event.JokerlyOnPauseEvent;
import com.bravalor.jokerly.event.JokerlyOnRestartEvent;
import com.bravalor.jokerly.event.JokerlyOnResumeEvent;
import com.bravalor.jokerly.exception.JokerlyException;
import com.bravalor.jokerly.exception.Log;
import com.bravalor.jokerly.exception.LogInterface;
import com.bravalor.jokerly.isonline.OnlineActivityInterface;
import com.bravalor.jokerly.isonline.OnlineGeneral;
import com.bravalor.jokerly.isonline.OnlineReceiverInterface;
import com.bravalor.jokerly.utils.Config;
import com.bravalor.jokerly.utils.DeviceUuidFactory;
import com.bravalor.jokerly.utils.FetchImages;
import com.bravalor.jokerly.utils.FileUtils;
import com.bravalor.jokerly.utils.FilenameUtils;
import com.bravalor.jokerly.utils.ImageLoader;
import com.bravalor.jokerly.utils.Utils;
import com.bravalor.jokerly.views.JokerlyDialog;
import com.bravalor.jokerly.ws.JokerlyRestService;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.springframework.http.MediaType;
import org.springframework.http.converter.json.GsonHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

import roboguice.RoboGuice;
import roboguice.event.EventManager;
import roboguice.inject.RoboInjector;
import roboguice.util.RoboContext;

@EActivity
@NoTitle
public class JokerlyMain extends Activity implements OnlineActivityInterface, RoboContext, View.OnClickListener, LogInterface{
	/**
	 * These codes tell showHomeView and showAdSelector why the home view is being shown. Only
	 * EXPIREDCOUNTDOWN makes showHomeView fetch the selector again. Only OTHER makes a
	 * one-campaign selector start its video at once instead of waiting for a tap.
	 */
	private static final int SHOW_HOMEVIEW_FROM_BACK = 1;
	private static final int SHOW_HOMEVIEW_FROM_EXPIREDCOUNTDOWN = 2;
	public static final int SHOW_HOMEVIEW_FROM_OTHER = 3;
	public static final int ADSELECTOR_MARGIN_BOTTOM = 0;

	/**
	 * Pending Facebook action codes kept in facebookAction. Once publish permission is held, a
	 * session callback or doFacebookAction reads the code to choose between like() and share().
	 * Both of those set it back to NOTHING when they finish.
	 */
	private static final int sfFB_ACTION_NOTHING = 0;
	private static final int sfFB_ACTION_LIKE = 1;
	private static final int sfFB_ACTION_SHARE = 2;

	/**
	 * Publish permissions requested when the open session lacks "publish_actions". Only that one
	 * name is checked before acting, so holding "publish_stream" alone still leads to a new
	 * request.
	 */
	private static final List<String> sfFB_PERMISSIONS = Arrays.asList("publish_actions", "publish_stream");

	/**
	 * RoboGuice event bus, taken from the injector in onCreate. The lifecycle and click events
	 * fired on it hand this activity's views to their observers.
	 */
	protected EventManager eventManager;

	/**
	 * Returned by getScopedObjectMap to satisfy RoboContext, so RoboGuice can keep context-scoped
	 * instances for this activity.
	 */
	protected HashMap<Key<?>, Object> scopedObjects = new HashMap<Key<?>, Object>();

	@Inject Context context;

	/**
	 * All view fields stay null until initGuii looks them up by resource name. setViewListener and
	 * every event that passes views depend on that lookup having run first.
	 */
	RelativeLayout jokerlyIncludetop; 	
	RelativeLayout jokerlyIncludeCountDown;
	RelativeLayout jokerlyIncludeRetourAuJeu;
	LinearLayout jokerlychildcontainer;
	LinearLayout jokerlychildcontainer0;
	LinearLayout jokerlylinearTxtContainer;
	RelativeLayout jokerlychildItem1; 
	RelativeLayout jokerlychildItem2; 
	FrameLayout jokerlyHomeView; 
	TextView textHomeViewCond;
	TextView jokerlyLabelPromo;
	TextView jokerlyLabelDownload;
	TextView jokerlyLabelGeoloc;
	TextView jokerlyLabelRedirection;
	TextView jokerlyLabelLike;
	TextView jokerlyLabelShare;
	ImageView jokerlyimageView1;
	ImageView jokerlycompteur;
	ImageView jokerlycountdownimgview1;
	ImageView jokerlycountdownimgview2;
	ImageView jokerlytoplogo;
	ImageView jokerlylogo;
	ImageView jokerlyCountDownImage;
	ImageView jokerlyretourLogo;
	ImageView jokerlyanouncer1;
	ImageView jokerlyanouncer2;
	ImageView jokerlyanouncer0;
	ImageView jokerlychilditemthumb0;
	ImageView jokerlychilditemthumb1;
	ImageView jokerlychilditemthumb2;
	ImageButton jokerlyretourjeubtnretour;
	TextView jokerlyAdSelectorTitle1;
	TextView jokerlyAdSelectorTitle2;
	TextView jokerlycountdowntxt1;
	TextView jokerlycountdowntxt2;
	TextView jokerlyretourJeuTxt1;
	TextView jokerlyCountDownTxt;
	TextView jokerlyCountDownTxtSecond;
	TextView jokerlyOupsText1;
	TextView jokerlyOupsText2;

	RelativeLayout root;

	// button
	ImageButton jokerlyredirectbtn;
	ImageButton jokerlydownloadbtn;
	ImageButton jokerlygeolocbtn;
	ImageButton jokerlypromobtn;
	ImageButton jokerlylikebtn;
	ImageButton jokerlysharebtn;

	// json callback
	@Inject JokerlyCallBackEndCount callBackEndCount;
	/**
	 * Last selector reply fetched by getSelectorBean. It is saved to and restored from the
	 * instance-state bundle under "jokerlyBean", and getVersionMessage reads it. The injected
	 * callBackEndCount above is replaced by each end-count reply, and share, like and
	 * switchToThanksScreen read the Facebook URL and button flags from it.
	 */
	@Inject JokerlyBean jokerlyBean;
	/**
	 * Filled by callBackClickVideo from the click-video reply and handed to the application, whose
	 * copy is then used for the status check.
	 */
	JokerlyCheckVideoJSON jokerlyCheckVideoJSON;
	JokerlyCallBackClickVideo jokerlyCallBackClickVideo;

	// RestService
	@RestService JokerlyRestService restClient;

	/**
	 * RestTemplate taken from restClient by initRestClient, which getSelectorBean calls before its
	 * request. The click-video and end-count requests reuse it.
	 */
	private RestTemplate all;

	/**
	 * Created on the thread that builds the activity, so anything posted to it through getHandler
	 * runs there.
	 */
	private Handler handler = new Handler();

	/**
	 * Thread count for the fixed pool built lazily by getPool. That pool runs the FetchImages
	 * downloads and is also given to the ImageLoader.
	 */
	protected int poolSize = 2;

	/**
	 * Null until the first getPool call. onDestroy sets it back to null after shutdown.
	 */
	protected ExecutorService pool = null;
	private ImageLoader imageLoader = null;

	private static String TAG = "JokerlyMain";
	/**
	 * Both dialogs get their layouts in initGuii. errorDialog is shown for a non-ok server status
	 * and dismissed in onPause. messageDialog shows the Facebook like and share results.
	 */
	JokerlyDialog errorDialog;
	JokerlyDialog messageDialog;

	// -------------------------------------------------------------------------------------------

	private Session facebookSession;
	/**
	 * Holds the action to run once Facebook permission is present.
	 */
	private int facebookAction = 0;
	/**
	 * Guards like() and share() so a second one does not start while one is running. It goes back
	 * to false when that call finishes.
	 */
	private boolean facebookInProgress = false;
	/**
	 * Counter prefixed to lifecycle log lines. It starts at 1 and is pre-incremented, so the first
	 * onCreate line shows 2.
	 */
	private long noMessage = 1;
	/**
	 * Built lazily by getDeviceUuid when the injected context is present, then reused.
	 */
	private DeviceUuidFactory deviceUuidFactory = null;
	/**
	 * System auto-rotate value read in onCreate before rotation is forced on, and written back in
	 * onDestroy. It is null when the setting was not found, and then nothing is restored.
	 */
	private Integer savedAccelerometerRotation = null;

	// -------------------------------------------------------------------------------------------
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Injection and the log come first because the log call just below and the event fired
		// later use injected members.
		RoboInjector injector = RoboGuice.getInjector(this);
		eventManager = injector.getInstance(EventManager.class);
		injector.injectMembers(this);
		log = new Log(this);
		log.logE(TAG,Long.toString(++noMessage)+" onCreate");
		super.onCreate(savedInstanceState);
		try {
			// The current auto-rotate value is kept before being overwritten so onDestroy can put
			// it back.
			savedAccelerometerRotation = Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);
		} catch (Settings.SettingNotFoundException e) {
			savedAccelerometerRotation = null;
		}
		// Forces system-wide auto-rotate on (value 1) while the activity lives.
		Settings.System.putInt(
				getContentResolver(),
				Settings.System.ACCELEROMETER_ROTATION, 1);
		// The layout id is resolved by name at runtime through Utils, as every view id in initGuii
		// is.
		int resId = Utils.getResourseIdByName(this, "layout", "jokerly_home");
		setContentView(resId);
		getJokerlyApplication(); // to be sure application is created
		// Builds the download pool now so later image fetches can queue on it.
		getPool();
		// In debug mode no OnlineGeneral is created. onPause and onRestart check the same flag
		// before calling its operations.
		if(!Config.DEBUG_MODE){
			getJokerlyApplication().setGeneral(new OnlineGeneral(this));
			getJokerlyApplication().getGeneral().onCreateOperation();
		}

		// The application field is filled by the getJokerlyApplication call above, so the event
		// carries a non-null application.
		eventManager.fire(new JokerlyOnCreateEvent(savedInstanceState,application));

		// The view fields used here are filled by initGuii, the @AfterViews method, which
		// AndroidAnnotations runs once setContentView has set the layout.
		setViewListener();
		// Starts the campaign fetch on a background thread. The OTHER reason lets a one-campaign
		// reply request its video straight away.
		getSelectorBean(SHOW_HOMEVIEW_FROM_OTHER);

	}

	// -------------------------------------------------------------------------------------------

	private JokerlyApplication application;

	/**
	 * Lazily takes the JokerlyApplication from the application context, which must implement
	 * JokerlyApplicationI or the cast throws ClassCastException. On the first call it also
	 * registers this activity as the online activity interface. The nested call returns at once
	 * because application is already set by then.
	 */
	protected JokerlyApplication getJokerlyApplication(){
		if(application == null){
			JokerlyApplicationI applicationI = (JokerlyApplicationI)getApplicationContext();
			application = applicationI.getJokerlyApplicationI();
			getJokerlyApplication().setOnlineActivityInterface(this);
		}
		return application;
	}


	/**
	 * Creates the fixed pool of poolSize threads on first use and returns the same pool
	 * afterwards.
	 */
	protected ExecutorService getPool(){
		if(pool == null){
			pool = Executors.newFixedThreadPool(poolSize);
		}
		return pool;
	}

	// -------------------------------------------------------------------------------------------

	private JokerlyReceiver jokerlyReceiver = null;
	/**
	 * Registers a receiver for screen on and off broadcasts, and keeps it so
	 * releaseBroadCastReceiver can unregister it.
	 */
	protected void initBroadcastReceiver(){
		IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_SCREEN_ON);
		jokerlyReceiver = new JokerlyReceiver();
		registerReceiver(jokerlyReceiver, filter);
	}

	/**
	 * Unregisters only when a receiver was registered, because unregisterReceiver throws
	 * IllegalArgumentException for one that was never registered.
	 */
	private void releaseBroadCastReceiver(){
		if(jokerlyReceiver != null){
			unregisterReceiver(jokerlyReceiver);
		}
	}

	// -------------------------------------------------------------------------------------------

	private void addFacebookPermission(Session session){
		// Sets the application's thanks flag, then asks the session for publish permissions. The
		// answer comes back through onActivityResult, which forwards it to the session.
		getJokerlyApplication().setJokerlyRemerciement(true);
		Session.NewPermissionsRequest newPermissionsRequest = new Session.NewPermissionsRequest(this, sfFB_PERMISSIONS);
		session.requestNewPublishPermissions(newPermissionsRequest);
		Log.i("permission",""+session.getPermissions());
		Log.i("session",""+session);
	}

	/**
	 * Builds and opens a Facebook session only when none is held yet. When a session is already
	 * open and no open was requested here, the pending like or share is run directly.
	 */
	private Session doFacebookAction(final int facebookAction){
		// openRequested records that this call started openForRead. In that case the session
		// callback performs the action, and the direct branch at the end is skipped.
		boolean openRequested = false;
		if(facebookSession == null){
			// Access-token logging is added the first time a session is set up here.
			com.facebook.Settings.addLoggingBehavior(LoggingBehavior.INCLUDE_ACCESS_TOKENS);
			// The SDK's active session is reused if one already exists.
			facebookSession = Session.getActiveSession(); // existe deja
			if(facebookSession == null){ // la session n'existe pas
				facebookInProgress = false;
				Session.Builder builder = new Session.Builder(this);
				// creation de la session
				builder.setApplicationId(((JokerlyApplicationI)getApplicationContext()).getFacebookAppId());
				facebookSession = builder.build();
				// Only a freshly created or token-loaded session is opened. A session in another
				// state is just made active, and the action below runs only if it is already open.
				if (SessionState.CREATED_TOKEN_LOADED.equals(facebookSession.getState()) || SessionState.CREATED.equals(facebookSession.getState())) {
					openRequested = true;
					Session.setActiveSession(facebookSession);
					// Once the session opens, this callback runs the pending action if
					// "publish_actions" is granted, and otherwise asks for publish permissions.
					// The captured parameter, not the field, selects the action.
					facebookSession.openForRead(new Session.OpenRequest(this).setCallback(new Session.StatusCallback() {
						@Override
						public void call(Session session, SessionState state, Exception exception) {
							Log.i("state",""+state);
							Log.i("session",""+session);
							Log.i("exception",""+exception);
							// si c'est authentifie ?
							if (session.isOpened()) {
								// les permission
								List<String> permissions = session.getPermissions();
								if (permissions != null && permissions.size() != 0 && permissions.contains("publish_actions")) {
									// on a la permission, on realise l'action
									switch (facebookAction) {
									case sfFB_ACTION_LIKE:
										like();
										break;
									case sfFB_ACTION_SHARE:
										share();
										break;
									default:
										break;
									}
								}
								else {
									// Passes the field rather than the callback's session
									// argument; both refer to the session opened above.
									addFacebookPermission(facebookSession);
								}
							}
						}
					}));
				}
			}
			// donne le active session
			Session.setActiveSession(facebookSession);
		}
		// This branch handles a session that was already held or found. For example, a second
		// Share tap with publish_actions granted calls share() at once. Without that permission,
		// permission is requested and nothing is posted on this tap.
		if (!openRequested && facebookSession.isOpened()) {
			List<String> permissions = facebookSession.getPermissions();
			if (permissions != null && permissions.contains("publish_actions")) {
				if (facebookAction == sfFB_ACTION_LIKE) {
					like();
				} else if (facebookAction == sfFB_ACTION_SHARE) {
					share();
				}
			} else {
				addFacebookPermission(facebookSession);
			}
		}
		return facebookSession;
	}

	/**
	 * Public entry for sharing: records share as the pending action and runs the session flow.
	 */
	public void doFacebookShare() {
		facebookAction = sfFB_ACTION_SHARE;
		doFacebookAction(facebookAction);
	}

	/**
	 * Opens a feed dialog whose name, description and link all take the end-count Facebook URL.
	 * The result is reported through showLikeMessage.
	 */
	private void share(){
		if(!facebookInProgress){
			facebookInProgress = true;
			Bundle params = new Bundle();
			params.putString("app_id", ((JokerlyApplicationI)getApplicationContext()).getFacebookAppId());
			params.putString("name", callBackEndCount.getUrlFacebook());
			params.putString("description", callBackEndCount.getUrlFacebook());
			params.putString("link", callBackEndCount.getUrlFacebook());
			// Uses the active session that doFacebookAction set.
			WebDialog.FeedDialogBuilder builder = new WebDialog.FeedDialogBuilder(this, Session.getActiveSession(), params);
			builder.setOnCompleteListener(new WebDialog.OnCompleteListener() {

				@Override
				public void onComplete(Bundle values, FacebookException error) {
					Log.i("error",""+error);
					// A completion with no error and no post_id counts as cancelled, the same as a
					// FacebookOperationCanceledException.
					if (error == null) {
						// A post id means the story was published.
						final String postId = values.getString("post_id");
						if (postId != null) {
							showLikeMessage("jokerly_message_share_ok");
						} else {
							showLikeMessage("jokerly_message_share_cancelled");
						}
					} else if (error instanceof FacebookOperationCanceledException) {
						showLikeMessage("jokerly_message_share_cancelled");
					} else {
						showLikeMessage("jokerly_message_share_error");
					}
				}
			});
			WebDialog feedDialog = builder.build();
			feedDialog.show();
			// The flags are reset as soon as the dialog is shown. The guard therefore covers
			// building and showing the dialog, not the user's answer.
			facebookAction = sfFB_ACTION_NOTHING;
			facebookInProgress = false;
		}
	}

	/**
	 * Public entry for liking: records like as the pending action and runs the session flow.
	 */
	public void doFacebookLike(){
		facebookAction = sfFB_ACTION_LIKE;
		doFacebookAction(facebookAction);
	}

	/**
	 * Posts an og.likes action for the end-count URL on a new thread, because executeAndWait
	 * blocks. The HTTP code picks the message: 200 means a new like, 400 means already liked, and
	 * any other code shows nothing. A missing connection or an IOException shows the failure
	 * message.
	 */
	@SuppressWarnings("deprecation")
	private void like(){
		if(!facebookInProgress){
			facebookInProgress = true;
			Thread threadRequestLike = new Thread(){
				public void run() {
					Bundle params = new Bundle();
					params.putString("object", callBackEndCount.getUrlFacebook());
					Request request = new Request(Session.getActiveSession(), "me/og.likes", params, HttpMethod.POST);
					Response response = request.executeAndWait();
					Log.i("like", ""+response);
					try {
						// A missing connection is turned into an IOException so it takes the same
						// failure path as a read error.
						if (response.getConnection() == null) {
							throw new IOException("no connection");
						}
						int code = response.getConnection().getResponseCode();
						switch (code) {
						case 200: // on vient juste d'aimer
							showLikeMessage("jokerly_message_like_ok");
							break;
						case 400: // deja aime
							showLikeMessage("jokerly_message_already_liked");
							break;	
						default:
							break;
						}
					} catch (IOException e) {
						e.printStackTrace();
						showLikeMessage("jokerly_message_like_ko");
					}
					// Both flags are reset on the worker thread once the response has been
					// handled.
					facebookAction = sfFB_ACTION_NOTHING; // fin de traitement
					facebookInProgress = false;
				};
			};
			threadRequestLike.start();
		}
	}

	@UiThread
	void showLikeMessage(String id){
		int message = Utils.getResourseIdByName(this, "string", id);
		Utils.showMessageDialog(this,messageDialog,message);
	}

	// -------------------------------------------------------------------------------------------


	private void setViewListener(){
		// Every listener is this activity, and onClick tells the views apart by id.
		jokerlychilditemthumb1.setOnClickListener(this);
		jokerlychilditemthumb2.setOnClickListener(this);
		jokerlyretourjeubtnretour.setOnClickListener(this); 
		jokerlyIncludeCountDown.setOnClickListener(this); 
		jokerlychilditemthumb0.setOnClickListener(this);
		root.setOnClickListener(this);
		jokerlyredirectbtn.setOnClickListener(this);
		jokerlylikebtn.setOnClickListener(this);
		jokerlysharebtn.setOnClickListener(this);
		jokerlydownloadbtn.setOnClickListener(this);
		jokerlygeolocbtn.setOnClickListener(this);
		jokerlypromobtn.setOnClickListener(this);
	}

	/**
	 * Looks up each view by resource name, gives the countdown and title texts a condensed font
	 * from assets, and builds the two dialogs. The fields set here must exist before
	 * setViewListener runs and before any lifecycle event passes them on.
	 */
	@AfterViews
	void initGuii(){

		// The font is loaded once and shared by all the text views below. createFromAsset throws
		// if the asset is missing.
		Typeface jokerlyCountDownFonte  = Typeface.createFromAsset(getAssets(), "Helvetica-Condensed-Light.ttf");

		jokerlyIncludetop = (RelativeLayout)findViewById(Utils.getResourseIdByName(this, "id", "jokerlyTop"));
		jokerlyIncludeCountDown = (RelativeLayout)findViewById(Utils.getResourseIdByName(this, "id", "jokerlyIncludeCountDown"));
		jokerlyIncludeRetourAuJeu = (RelativeLayout)findViewById(Utils.getResourseIdByName(this, "id", "jokerlyIncludeRetourAuJeu"));
		jokerlychildItem1 = (RelativeLayout)findViewById(Utils.getResourseIdByName(this, "id", "jokerlychildItem1"));
		jokerlychildItem2 = (RelativeLayout)findViewById(Utils.getResourseIdByName(this, "id", "jokerlychildItem2"));
		jokerlyHomeView = (FrameLayout)findViewById(Utils.getResourseIdByName(this, "id", "jokerlyHomeView"));

		textHomeViewCond = (TextView)findViewById(Utils.getResourseIdByName(this, "id", "textHomeViewCond"));
		jokerlychildcontainer0 = (LinearLayout)findViewById(Utils.getResourseIdByName(this, "id", "jokerlychildcontainer0"));
		jokerlyanouncer0 = (ImageView)findViewById(Utils.getResourseIdByName(this, "id", "jokerlyanouncer0"));

		jokerlylinearTxtContainer = (LinearLayout)findViewById(Utils.getResourseIdByName(this, "id", "jokerlylinearTxtContainer"));
		jokerlychildcontainer = (LinearLayout)findViewById(Utils.getResourseIdByName(this, "id", "jokerlychildcontainer"));

		jokerlylogo = (ImageView)findViewById(Utils.getResourseIdByName(this, "id", "jokerlylogo"));
		jokerlytoplogo = (ImageView) findViewById(Utils.getResourseIdByName(this, "id", "jokerlytoplogo"));
		jokerlyimageView1 = (ImageView) findViewById(Utils.getResourseIdByName(this, "id", "jokerlyimageView1"));
		jokerlycompteur = (ImageView) findViewById(Utils.getResourseIdByName(this, "id", "jokerlycompteur"));
		jokerlycountdownimgview1 = (ImageView) findViewById(Utils.getResourseIdByName(this, "id", "jokerlycountdownimgview1"));
		jokerlycountdownimgview2 = (ImageView) findViewById(Utils.getResourseIdByName(this, "id", "jokerlycountdownimgview2"));
		// These resource names differ from the field names ("jokerlyretourlogo",
		// "jokerlyCountLogo"). The lookup uses the layout's names exactly.
		jokerlyretourLogo = (ImageView) findViewById(Utils.getResourseIdByName(this, "id", "jokerlyretourlogo"));
		jokerlyCountDownImage = (ImageView) findViewById(Utils.getResourseIdByName(this, "id", "jokerlyCountLogo"));
		jokerlyanouncer1 = (ImageView) findViewById(Utils.getResourseIdByName(this, "id", "jokerlyanouncer1"));
		jokerlyanouncer2 = (ImageView) findViewById(Utils.getResourseIdByName(this, "id", "jokerlyanouncer2"));
		jokerlychilditemthumb0 = (ImageView) findViewById(Utils.getResourseIdByName(this, "id", "jokerlychilditemthumb0"));
		jokerlychilditemthumb1 = (ImageView) findViewById(Utils.getResourseIdByName(this, "id", "jokerlychilditemthumb1"));
		jokerlychilditemthumb2 = (ImageView) findViewById(Utils.getResourseIdByName(this, "id", "jokerlychilditemthumb2"));
		jokerlyretourjeubtnretour = (ImageButton) findViewById(Utils.getResourseIdByName(this, "id", "jokerlyretourjeubtnretour"));

		jokerlycountdowntxt1 = (TextView) findViewById(Utils.getResourseIdByName(this, "id", "jokerlycountdowntxt1"));
		jokerlycountdowntxt1.setTypeface(jokerlyCountDownFonte);
		jokerlycountdowntxt2 = (TextView) findViewById(Utils.getResourseIdByName(this, "id", "jokerlycountdowntxt2"));
		jokerlycountdowntxt2.setTypeface(jokerlyCountDownFonte);
		jokerlyretourJeuTxt1 = (TextView) findViewById(Utils.getResourseIdByName(this, "id", "jokerlyretourJeuTxt1"));
		jokerlyretourJeuTxt1.setTypeface(jokerlyCountDownFonte);
		jokerlyCountDownTxt = (TextView) findViewById(Utils.getResourseIdByName(this, "id", "jokerlyCountDownTxt"));
		jokerlyCountDownTxtSecond = (TextView) findViewById(Utils.getResourseIdByName(this, "id", "jokerlyCountDownTxtSecond"));
		root = (RelativeLayout) findViewById(Utils.getResourseIdByName(this, "id", "jokerlyroot"));

		// button
		jokerlyredirectbtn = (ImageButton)findViewById(Utils.getResourseIdByName(this, "id", "RedirectButton"));
		jokerlydownloadbtn = (ImageButton)findViewById(Utils.getResourseIdByName(this, "id", "DownloadButton"));
		jokerlygeolocbtn = (ImageButton)findViewById(Utils.getResourseIdByName(this, "id", "GeolocButton"));
		jokerlypromobtn = (ImageButton)findViewById(Utils.getResourseIdByName(this, "id", "PromoButton"));
		jokerlylikebtn = (ImageButton)findViewById(Utils.getResourseIdByName(this, "id", "LikeButton"));
		jokerlysharebtn = (ImageButton)findViewById(Utils.getResourseIdByName(this, "id", "ShareButton"));



		// The two selector titles come from ids "textView1" and "textView2".
		jokerlyAdSelectorTitle1 = (TextView) findViewById(Utils.getResourseIdByName(this, "id", "textView1"));
		jokerlyAdSelectorTitle1.setTypeface(jokerlyCountDownFonte);
		jokerlyAdSelectorTitle2 = (TextView) findViewById(Utils.getResourseIdByName(this, "id", "textView2"));
		jokerlyAdSelectorTitle2.setTypeface(jokerlyCountDownFonte);
		jokerlyOupsText1 = (TextView) findViewById(Utils.getResourseIdByName(this, "id", "jokerlyOupsText1"));
		jokerlyOupsText1.setTypeface(jokerlyCountDownFonte);
		jokerlyOupsText2 = (TextView) findViewById(Utils.getResourseIdByName(this, "id", "jokerlyOupsText2"));
		jokerlyOupsText2.setTypeface(jokerlyCountDownFonte);
		
		jokerlyLabelPromo = (TextView) findViewById(Utils.getResourseIdByName(this, "id", "jokerlyLabelPromo"));
		jokerlyLabelGeoloc = (TextView) findViewById(Utils.getResourseIdByName(this, "id", "jokerlyLabelGeoLoc"));
		jokerlyLabelDownload = (TextView) findViewById(Utils.getResourseIdByName(this, "id", "jokerlyLabelDownload"));
		jokerlyLabelRedirection = (TextView) findViewById(Utils.getResourseIdByName(this, "id", "jokerlyLabelRedirection"));
		jokerlyLabelLike = (TextView) findViewById(Utils.getResourseIdByName(this, "id", "jokerlyLabelLike"));
		jokerlyLabelShare = (TextView) findViewById(Utils.getResourseIdByName(this, "id", "jokerlyLabelShare"));

		// Variables pour debug
		if(Config.DEBUG_MODE){
			// In debug mode the two-campaign container is shown at once, before any selector
			// reply.
			log.logE(TAG,Long.toString(++noMessage)+"Debug mode : "+Config.DEBUG_MODE);
			jokerlychildcontainer.setVisibility(View.VISIBLE);
		}

		// Offline or error dialog, shown by Utils for non-ok statuses.
		errorDialog = new JokerlyDialog(this);
		int resId = Utils.getResourseIdByName(this, "layout", "jokerly_notconnected");
		errorDialog.setContentView(resId);

		// Dialog used by showLikeMessage for Facebook results.
		messageDialog = new JokerlyDialog(this);
		resId = Utils.getResourseIdByName(this, "layout", "jokerly_message");
		messageDialog.setContentView(resId);
	}

	// ----------------------------------------------------------------------------------------------------------------------------

	private void adjustViewWithScreen() {

		int moduloV = 0, 
				width = 0, 
				height = 0;

		// Picks the window size from the density bucket and the raw pixel width. Each case scales
		// a fixed dp size by density. For example, a medium-density screen (density 1.0) 800 px
		// wide takes the 640 branch and gets 640x360. An xhigh screen (density 2.0) 1280 px wide
		// gets 1280 x (720-32) = 1280x688. Screens narrower than their case's threshold keep width
		// and height at 0.
		Display display = getWindowManager().getDefaultDisplay(); 
		int screenWidth = display.getWidth();  // deprecated
		int screenHeight = display.getHeight();  // deprecated
		Log.e("ZORAJ", "Screen size : "+ "width : " + screenWidth + " height : " + screenHeight);

		DisplayMetrics displayMetrics = new DisplayMetrics();
		display.getMetrics(displayMetrics);
		Log.e("RIJA", "Screen density : x : " + displayMetrics.xdpi + " , y : " + displayMetrics.ydpi + ", densityDpi : " + 
				displayMetrics.densityDpi + ", metrics.density:" + displayMetrics.density);

		switch(displayMetrics.densityDpi){
		case DisplayMetrics.DENSITY_HIGH:
			Log.e("RIJA", "DENSITY_HIGH");


			if(screenWidth>=320){
				Log.e("RIJA", "DENSITY_HIGH_320");
				width = (int)(320*displayMetrics.density);
				height = (int)(240*displayMetrics.density);
			}
			

			break;

		case DisplayMetrics.DENSITY_MEDIUM:

			Log.e("RIJA", "DENSITY_MEDIUM");
			if(screenWidth>=1280){
				width = (int)(1280*displayMetrics.density);
				height = (int)(720*displayMetrics.density);
			} else if(screenWidth >= 640){
				width = (int)(640*displayMetrics.density);
				height = (int)(360*displayMetrics.density);
			} else if(screenWidth>=320){
				width = (int)(320*displayMetrics.density);
				height = (int)(240*displayMetrics.density);
			}

			break;

		case DisplayMetrics.DENSITY_LOW:
			Log.e("RIJA", "DENSITY_LOW");


			if(screenWidth>=320){
				width = (int)(320*displayMetrics.density);
				height = (int)(240*displayMetrics.density);
			}
			

			break;

		case DisplayMetrics.DENSITY_XHIGH:
			Log.e("RIJA", "DENSITY_XHIGH");


			if(screenWidth>=640){
				width = (int)(640*displayMetrics.density);
				height = (int)(360*displayMetrics.density)-32;
			}
			

			break;

		default:
			// Densities above xhigh take the full raw screen size. Unnamed densities below that
			// use the else branch: tvdpi 213 (density 1.33125) at 1280 px gives width 852 and
			// height 479+40 = 519.
			if(displayMetrics.densityDpi>DisplayMetrics.DENSITY_XHIGH){
				Log.e("RIJA", "DENSITY_XXLHIGH");

				width = screenWidth;
				height = screenHeight;

			} else {

				Log.e("RIJA", "LESS THAN DENSITY_XHIGH");


				if(screenWidth>=640){
					width = (int)(640*displayMetrics.density);
					height = (int)(360*displayMetrics.density)+40;
				}

			}
			
			break;
		}

		if(screenHeight<=height){
			height += moduloV;
		}

		// The computed size is written into the window attributes and applied.
		WindowManager.LayoutParams coordParams = getWindow().getAttributes();
		coordParams.height = height;
		coordParams.width = width;
		Log.e("ZORAJ", "coordParams.x "+coordParams.x+"coordParams.y : "+coordParams.y);
		getWindow().setAttributes(coordParams);		
	}

	// ----------------------------------------------------------------------------------------------------------------------------

	@Override
	protected void onPause()
	{
		log.logE(TAG,Long.toString(++noMessage)+" onPause");
		super.onPause();
		// Outside debug mode, online tracking stops here; onRestart starts it again.
		if(!Config.DEBUG_MODE){
			log.logE(TAG,"unregister");
			OnlineGeneral.stopOnline(this);
			getJokerlyApplication().getGeneral().onPauseOperation();
		}

		// The error dialog is closed so it is not left showing over a paused activity.
		if (errorDialog != null && errorDialog.isShowing()) {
			errorDialog.dismiss();
		}

		eventManager.fire(new JokerlyOnPauseEvent(application,log));
		// Sets the zoom transition used when leaving the activity.
		overridePendingTransition(Utils.getResourseIdByName(this, "anim", "zoom_enter"),Utils.getResourseIdByName(this, "anim", "zoom_exit"));
	}

	@Override
	protected void onResume()
	{
		log.logE(TAG,Long.toString(++noMessage)+" onResume");
		super.onResume();

		// Marks the registered online activity visible; getJokerlyApplication registered this
		// activity in onCreate.
		getJokerlyApplication().getOnlineActivityInterface().getActivity().setVisible(true);

		// Hands the countdown, home, thanks and text views, plus the image loader, to resume
		// observers. This method switches no views itself.
		eventManager.fire(new JokerlyOnResumeEvent(this, 
				application, 
				jokerlycountdownimgview1, 
				jokerlycountdownimgview2, 
				jokerlyIncludeCountDown, 
				jokerlyIncludetop, 
				jokerlyIncludeRetourAuJeu, 
				jokerlylinearTxtContainer, 
				jokerlychildcontainer, 
				jokerlyHomeView, 
				jokerlyCountDownTxt, 
				jokerlyCountDownTxtSecond, 
				jokerlycountdowntxt1, 
				jokerlycountdowntxt2, 
				jokerlyOupsText1, 
				jokerlyOupsText2, 
				textHomeViewCond, 
				log, 
				jokerlyretourLogo, 
				jokerlyAdSelectorTitle1, 
				jokerlyAdSelectorTitle2, 
				jokerlyCountDownImage,
				getImageLoader()));
	}

	@Override
	protected void onRestart()
	{
		// Logs without incrementing, so the line repeats the last counter value.
		log.logE(TAG,Long.toString(noMessage)+" onRestart");
		super.onRestart();
		// Restarts the online tracking that onPause stopped, again only outside debug mode.
		if(!Config.DEBUG_MODE){
			OnlineGeneral.startOnline(this);
			getJokerlyApplication().getGeneral().onRestartOperation();
		}
		eventManager.fire(new JokerlyOnRestartEvent(application, 
				jokerlyIncludeCountDown, 
				jokerlyHomeView, 
				textHomeViewCond, 
				jokerlyIncludeRetourAuJeu, 
				log));
	}
	/**
	 * Posted to the UI thread. Resets the application's video, countdown and media-player flags,
	 * marks home visible, hides the countdown and thanks views, and shows the home layout.
	 */
	@UiThread
	public void showHomeView(int from){

		// Only an expired countdown fetches the selector again. That fetch runs in the background
		// and its showAdSelector arrives later, while the views below are shown right away from
		// the stored bean.
		if(from == SHOW_HOMEVIEW_FROM_EXPIREDCOUNTDOWN)
				getSelectorBean(SHOW_HOMEVIEW_FROM_EXPIREDCOUNTDOWN);

		root.setClickable(true);
		jokerlylinearTxtContainer.setVisibility(View.VISIBLE);
		getJokerlyApplication().setJokerlyHomeVisible(true);
		getJokerlyApplication().setJokerlyFromMediaPlayer(false);
		getJokerlyApplication().setVideoDone(false);
		getJokerlyApplication().setCountDownDone(false);
		getJokerlyApplication().setJokerlyCountDownClicked(false);
		jokerlyIncludeCountDown.setVisibility(View.GONE);
		jokerlyIncludeRetourAuJeu.setVisibility(View.GONE);
		jokerlyHomeView.setVisibility(View.VISIBLE);
		textHomeViewCond.setVisibility(View.VISIBLE);
		jokerlyAdSelectorTitle1.setVisibility(View.VISIBLE);
		jokerlyAdSelectorTitle2.setVisibility(View.VISIBLE);
		jokerlyIncludetop.setVisibility(View.VISIBLE);

		// Reuses the bean stored on the application to choose the one- or two-campaign layout.
		refreshAdSelectorVideoBackground();

	}

	/**
	 * Called from background code in getSelectorBean, so the visibility change is posted to the UI
	 * thread.
	 */
	private void hideVideoFrameInUiThread(){
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				jokerlylinearTxtContainer.setVisibility(View.INVISIBLE);
			}
		});
	}

	/**
	 * Picks the container and background from the stored bean's campaign count. A count of 2 shows
	 * the two-item container on android_fond2, and a count of 1 shows the single container on
	 * android_fond1. Any other count leaves both containers as they were. The application's
	 * selector bean must already be set by showAdSelector.
	 */
	public void refreshAdSelectorVideoBackground(){
		JokerlyBean jokerlyBean = getJokerlyApplication().getAdSelectorBean();
		jokerlyAdSelectorTitle1.setText(R.string.jokerlyhometxt1);
		jokerlyAdSelectorTitle2.setText(R.string.jokerlyhometxt2);
		jokerlylinearTxtContainer.setVisibility(View.VISIBLE);
		if(jokerlyBean.getNbCampaigns() == 2){
			jokerlychildcontainer.setVisibility(View.VISIBLE);
			jokerlychildcontainer0.setVisibility(View.INVISIBLE);
			jokerlylinearTxtContainer.setBackgroundResource(R.drawable.android_fond2);
		}else if(jokerlyBean.getNbCampaigns() == 1){
			jokerlychildcontainer0.setVisibility(View.VISIBLE);
			jokerlychildcontainer.setVisibility(View.INVISIBLE);
			jokerlylinearTxtContainer.setBackgroundResource(R.drawable.android_fond1);
		}
	}



	/**
	 * Restores only this activity's bean. The application's selector bean is left as it is.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		jokerlyBean = (JokerlyBean) savedInstanceState.getSerializable("jokerlyBean");	
	}


	/**
	 * putSerializable needs JokerlyBean to be Serializable, which the cast on restore relies on.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putSerializable("jokerlyBean", jokerlyBean);
		super.onSaveInstanceState(outState);
	}

	/**
	 * Forwards the result so the Facebook login and permission requests started by
	 * doFacebookAction can complete.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		facebookSession.onActivityResult(this, requestCode, resultCode, data);
	}


	/**
	 * When the countdown or thanks view is shown, back cancels and clears any running timer and
	 * returns home. Otherwise it reports a user cancel, stops online tracking and finishes.
	 */
	@Override
	public void onBackPressed() {
		if (jokerlyIncludeCountDown.isShown() || jokerlyIncludeRetourAuJeu.isShown()) {
			if(getJokerlyApplication().getCountDownTimer()!=null){
				log.logE(TAG,"CountDown is running");
				getJokerlyApplication().getCountDownTimer().cancel();
				getJokerlyApplication().setCountDownTimer(null);
			}

			showHomeView(SHOW_HOMEVIEW_FROM_BACK);
		} else {
			// This branch is reached only when neither view is shown, so the check passes and the
			// cancel is reported.
			if(!jokerlyIncludeRetourAuJeu.isShown()){
				JokerlyApplicationI applicationI = (JokerlyApplicationI)getApplicationContext();
				applicationI.transactionCanceledByUser();
			}	
			OnlineGeneral.stopOnline(this);
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		// shutdown lets queued downloads finish but accepts no new tasks. Nulling the field means
		// a later getPool call would build a new pool.
		if(pool != null){
			pool.shutdown();
			pool = null;
		}
		releaseBroadCastReceiver();
		// Puts back the auto-rotate value read in onCreate, only when one was found.
		if(savedAccelerometerRotation != null){
			Settings.System.putInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, savedAccelerometerRotation);
		}
		super.onDestroy();
	}


	@Override
	public Map<Key<?>, Object> getScopedObjectMap() {
		return scopedObjects;
	}

	@Override
	public Activity getActivity() {
		return this;
	}

	/**
	 * Returns the field that getJokerlyApplication fills, which onCreate calls early.
	 */
	@Override
	public JokerlyApplication getCustomApplication() {
		return application;
	}

	@Override
	public void onlineExecute(OnlineReceiverInterface onlineReceiver) {
		// Delegates to the OnlineGeneral that onCreate set on the application.
		getJokerlyApplication().getGeneral().executeAction(this, onlineReceiver);
	}

	@Override
	public void onlineUpdateValue(boolean online) {
		getJokerlyApplication().getGeneral().onlineUpdateValue(online);
	}

	@Override
	public void onlineShowPopUp() {

	}

	private File mCacheDir = null;
	private Log log = null;

	/**
	 * Built on first use with the application's cache directory and the shared pool, then reused.
	 */
	private ImageLoader getImageLoader(){
		if(imageLoader == null){
			imageLoader = new ImageLoader(this, getJokerlyApplication().getCacheDirectory(), getPool(), log); 
		}
		return imageLoader;
	}

	@Override
	public void onClick(View v) {

		// Sets the zoom transition for any activity started from this click.
		overridePendingTransition(Utils.getResourseIdByName(this, "anim", "zoom_enter"),Utils.getResourseIdByName(this, "anim", "zoom_exit"));

		// Makes sure the loader exists before the click event is fired with it.
		getImageLoader();
		// Both thumb0 (the single-campaign layout) and thumb1 report video 1, and thumb2 reports
		// video 2. The report runs in the background.
		if(jokerlychilditemthumb1.getId() == v.getId() || jokerlychilditemthumb0.getId() == v.getId()){
			callBackClickVideo(1);
		}else if(jokerlychilditemthumb2.getId() == v.getId()){
			callBackClickVideo(2);
		}
		// A tap anywhere while the countdown is shown either reports the countdown end with the
		// tapped view (timer running and not done) or goes home and fetches the selector again.
		if (jokerlyIncludeCountDown.isShown()) {

			if(!getJokerlyApplication().isCountDownDone() && getJokerlyApplication().getCountDownTimer()!=null){
				callBackEndCountDown(v);
			}else{
				showHomeView(SHOW_HOMEVIEW_FROM_EXPIREDCOUNTDOWN);
			}
		}
		// The click event is fired for every click after the background work above has started.
		// That work may finish before or after observers run.
		eventManager.fire(new JokerlyOnClickEvent(this,(JokerlyApplicationI)getApplicationContext(),v,jokerlyretourjeubtnretour, jokerlyretourLogo, jokerlyIncludeRetourAuJeu, jokerlyIncludeCountDown, jokerlyHomeView, jokerlychilditemthumb1, jokerlychilditemthumb2,jokerlychilditemthumb0,root, getImageLoader(), jokerlyredirectbtn , jokerlydownloadbtn , jokerlygeolocbtn , jokerlypromobtn ,jokerlylikebtn,jokerlysharebtn ));
	}


	/**
	 * With the injected context, the id comes from a cached DeviceUuidFactory. Otherwise a
	 * name-based UUID is built from the telephony device id, or a random one when there is none,
	 * so two such calls then return different ids. An encoding failure returns null and reports
	 * error -6.
	 */
	public UUID getDeviceUuid(){

		UUID uuid = null;
		if(context != null){ 
			if(deviceUuidFactory == null){
				deviceUuidFactory = new DeviceUuidFactory(context);
			}
			uuid = deviceUuidFactory.getDeviceUuid();
		} else {

			try {
				TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

				final String tmDevice = tm.getDeviceId();

				if (tmDevice != null) {
					// The same device id always gives the same name-based UUID.
					uuid = UUID.nameUUIDFromBytes(tmDevice.getBytes("utf8"));
				}else {
					uuid = UUID.randomUUID();
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				log.logE(TAG,"getDeviceUuid() : "+e.getMessage());
				callBackErrorInUiThread(-6, e.getMessage());	        	
			}

		}
		return uuid;

	}

	/**
	 * URL pieces read from jokerly.properties by init. The request methods concatenate them in
	 * order without encoding. A missing property stays null, and StringBuffer.append writes it as
	 * the text "null".
	 */
	private String jokerlyhttp;
	private String	jokerlyserver, jokerlyport, jokerlycallbackclickmidle, jokerlycallbackclickadsid, jokerlycallbackvideonum, jokerlycallbackendcountmidle, jokerlycallbackendcountcampaignid, jokerlycallbackendcountcampaignitemref, jokerlycallbackendcountcampaignchallenge, jokerlycallbackendcountcampaignmemberid, jokerlycallbackendcountcampaigncountid, jokerlycallbackendcountcampaignadselectorid, jokerlycallbackendcountcampaignnumvideo, jokerlymidle, jokerlyendurl, serverVersion, webeditorid;

	/**
	 * Runs after AndroidAnnotations injection. It loads the properties asset into the URL fields.
	 * On IOException the fields not yet read stay null and error -5 is reported on the UI thread.
	 */
	@AfterInject
	void init() {
		InputStream is;
		try {
			is = this.getAssets().open("jokerly.properties");
			Properties props = new Properties();
			props.load(is);
			jokerlyhttp = props.getProperty("jokerlyhttp");
			jokerlyserver = props.getProperty("jokerlyserver");
			jokerlyport = props.getProperty("jokerlyport");
			jokerlycallbackclickmidle = props.getProperty("jokerlycallbackclickmidle");
			jokerlycallbackclickadsid = props.getProperty("jokerlycallbackclickadsid");
			jokerlycallbackvideonum = props.getProperty("jokerlycallbackvideonum");
			jokerlycallbackendcountmidle = props.getProperty("jokerlycallbackendcountmidle");
			jokerlycallbackendcountcampaignid = props.getProperty("jokerlycallbackendcountcampaignid");
			jokerlycallbackendcountcampaignitemref = props.getProperty("jokerlycallbackendcountcampaignitemref");
			jokerlycallbackendcountcampaignchallenge = props.getProperty("jokerlycallbackendcountcampaignchallenge");
			jokerlycallbackendcountcampaignmemberid = props.getProperty("jokerlycallbackendcountcampaignmemberid");
			jokerlycallbackendcountcampaigncountid = props.getProperty("jokerlycallbackendcountcampaigncountid");
			jokerlycallbackendcountcampaignadselectorid = props.getProperty("jokerlycallbackendcountcampaignadselectorid");
			jokerlycallbackendcountcampaignnumvideo = props.getProperty("jokerlycallbackendcountcampaignnumvideo");
			jokerlymidle = props.getProperty("jokerlymidle");
			jokerlyendurl = props.getProperty("jokerlyendurl");
			serverVersion = props.getProperty("server.version");
			webeditorid = props.getProperty("webeditorid");
			is.close();
		} catch (IOException e) {
			log.logE(TAG,"Error reading jokerly.properties : "+e.getMessage());
			callBackErrorInUiThread(-5, e.getMessage());
		}
		// Called so the device UUID factory is built early when the context is present.
		getDeviceUuid();
	}



	/**
	 * Runs in the background. It records the chosen video as the click type, picks campaign 1 to
	 * 3, queues that campaign's ad image download, and asks the server. Any other videoId leaves
	 * the campaign id null. For campaign 42 and selector 7, the URL continues clickmidle + 42 +
	 * clickadsid + 7 + videonum + 1.
	 */
	@Background
	public void callBackClickVideo(Integer videoId) {

		log.logE(TAG,"Video "+videoId+" is selected");
		StringBuffer url = new StringBuffer("");
		getJokerlyApplication().setClickType(videoId);
		Integer campaingId = null;
		if(videoId.equals(1)){
			campaingId = getJokerlyApplication().getAdSelectorBean().getFirstCampaignBean().getCampaignBeanCampaignId();
			getPool().execute(new FetchImages(log,getJokerlyApplication().getCacheDirectory(), getJokerlyApplication().getAdSelectorBean().getFirstCampaignBean().getCampaignBeanAdproImageUrl()));
		}else if(videoId.equals(2)){
			campaingId = getJokerlyApplication().getAdSelectorBean().getSecondCampaignBean().getCampaignBeanCampaignId();
			getPool().execute(new FetchImages(log,getJokerlyApplication().getCacheDirectory(), getJokerlyApplication().getAdSelectorBean().getSecondCampaignBean().getCampaignBeanAdproImageUrl()));
		}else if(videoId.equals(3)){
			campaingId = getJokerlyApplication().getAdSelectorBean().getThirdCampaignBean().getCampaignBeanCampaignId();
			getPool().execute(new FetchImages(log,getJokerlyApplication().getCacheDirectory(), getJokerlyApplication().getAdSelectorBean().getThirdCampaignBean().getCampaignBeanAdproImageUrl()));
		}
		url.append(jokerlyhttp).append(jokerlyserver).append(":").append(jokerlyport);
		url.append(jokerlycallbackclickmidle).append(campaingId);
		url.append(jokerlycallbackclickadsid);
		url.append(getJokerlyApplication().getAdSelectorBean().getAdSelectorId());
		url.append(jokerlycallbackvideonum).append(videoId);
		log.logE(TAG,"url : "+url.toString());
		try{
			// The reply is stored on the application. An "ok" status, in any case, fires the
			// click-video event, and any other status shows the status dialog. An exception,
			// including a null status, reports error -4.
			jokerlyCallBackClickVideo = all.getForObject(url.toString(), JokerlyCallBackClickVideo.class);
			getJokerlyApplication().setCallBackClickVideo(jokerlyCallBackClickVideo);
			log.logE(TAG,"callBackClickVideo : "+jokerlyCallBackClickVideo.toJson());
			if (getJokerlyApplication().getCallBackClickVideo().getStatus().equalsIgnoreCase("ok")) {
				eventManager.fire(new JokerlyOnClickVideoEvent((JokerlyApplicationI)getApplicationContext(),context,log));
			}else{
				Utils.showStatusKoDialog(this, errorDialog);
			}
		}catch(Exception e){
			e.printStackTrace();
			log.logE(TAG,"callBackClickVideo : "+e.getMessage());
			callBackErrorInUiThread(-4, e.getMessage());
		}
	}

	/**
	 * Runs in the background. The click type chooses the campaign as in callBackClickVideo; a null
	 * click type leaves it null. The URL also carries the item reference, challenge, start-count
	 * id and video number from the application, plus the device UUID as hostId.
	 */
	@Background
	public void callBackEndCountDown(View v) {

		StringBuffer url = new StringBuffer("");
		Integer campaingId = null;

		if(getJokerlyApplication().getClickType() != null)
		{
			if(getJokerlyApplication().getClickType().equals(1)){
				campaingId = getJokerlyApplication().getAdSelectorBean().getFirstCampaignBean().getCampaignBeanCampaignId();
			}else if(getJokerlyApplication().getClickType().equals(2)){
				campaingId = getJokerlyApplication().getAdSelectorBean().getSecondCampaignBean().getCampaignBeanCampaignId();
			}else if(getJokerlyApplication().getClickType().equals(3)){
				campaingId = getJokerlyApplication().getAdSelectorBean().getThirdCampaignBean().getCampaignBeanCampaignId();
			}
		}

		url.append(jokerlyhttp).append(jokerlyserver).append(":").append(jokerlyport);
		url.append(jokerlycallbackendcountmidle).append(webeditorid);
		url.append(jokerlycallbackendcountcampaignid).append(campaingId);
		url.append(jokerlycallbackendcountcampaignitemref);
		url.append(getJokerlyApplication().getAdSelectorBean().getItemReference());
		url.append(jokerlycallbackendcountcampaignchallenge);
		url.append(getJokerlyApplication().getAdSelectorBean().getChallenge());
		url.append(jokerlycallbackendcountcampaignmemberid);
		url.append(jokerlycallbackendcountcampaigncountid);
		url.append(getJokerlyApplication().getCallBackStartCount().getCountDownId());
		url.append(jokerlycallbackendcountcampaignadselectorid);
		url.append(getJokerlyApplication().getAdSelectorBean().getAdSelectorId());
		url.append(jokerlycallbackendcountcampaignnumvideo);
		url.append(getJokerlyApplication().getCallBackStartCount().getNumVideo());
		url.append("&hostId=").append(getDeviceUuid());

		log.logE(TAG,"ws url : "+url);
		// REQUEST

		try{
			// Clearing the field first means a failed request leaves it null rather than holding
			// the previous reply.
			callBackEndCount = null;
			callBackEndCount = all.getForObject(url.toString(), JokerlyCallBackEndCount.class);

			getJokerlyApplication().setCallBackEndCount(callBackEndCount);
			log.logE(TAG,"callBackEndCount : "+callBackEndCount.toJson());
			if (callBackEndCount.getStatus().equalsIgnoreCase("ok")) {
				// The countdown handling below runs on this background thread; the root view is
				// changed on the UI thread, and switchToThanksScreen and showHomeView are posted
				// there by their annotations.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						root.setClickable(true);
					}
				});
				// Only taps on the countdown view or root go further. If the timer is running and
				// not done, the tap is flagged, the timer is cancelled and cleared, and the thanks
				// screen is shown. Otherwise the user goes home and the selector is fetched again.
				if (jokerlyIncludeCountDown.getId() == v.getId() || root.getId() == v.getId()){
					if(getJokerlyApplication().getCountDownTimer()!=null && !getJokerlyApplication().isCountDownDone()){
						getJokerlyApplication().setJokerlyCountDownClicked(true);
						getJokerlyApplication().getCountDownTimer().cancel();
						getJokerlyApplication().setCountDownTimer(null);
						switchToThanksScreen();
					}else{
						showHomeView(SHOW_HOMEVIEW_FROM_EXPIREDCOUNTDOWN);
					}
				}
			}else{
				Utils.showStatusKoDialog(this, errorDialog);
			}


		}catch(Exception e){
			e.printStackTrace();
			log.logE(TAG,"callBackEndCount : "+e.getMessage());
			// Request and parse failures here are reported with code -7, the same code the
			// selector fetch uses.
			callBackErrorInUiThread(-7, e.getMessage());
		}

	}


	/**
	 * Posted to the UI thread. The application's click type must be set, because it is unboxed for
	 * the switch. A value outside 1 to 3 leaves campaign null.
	 */
	@UiThread
	void switchToThanksScreen(){

		CampaignBean campaign = null;
		switch(getJokerlyApplication().getClickType())
		{
		case 1:  
			campaign = getJokerlyApplication().getAdSelectorBean().getFirstCampaignBean();
			break;

		case 2:
			campaign = getJokerlyApplication().getAdSelectorBean().getSecondCampaignBean();

			break;

		case 3:
			campaign = getJokerlyApplication().getAdSelectorBean().getThirdCampaignBean();

			break;
		}

		// Shows the chosen campaign's ad image, whose download callBackClickVideo queued, in the
		// thanks logo.
		getImageLoader().DisplayImage(campaign.getCampaignBeanAdproImageUrl(), getJokerlyApplication().getOnlineActivityInterface().getActivity(), jokerlyretourLogo, false);

		// Each of the six actions shows its button and its label only when the end-count reply's
		// flag is true; otherwise both are removed from layout.
		jokerlyredirectbtn.setVisibility(callBackEndCount.isRedirection() == true ? View.VISIBLE : View.GONE);
		jokerlylikebtn.setVisibility(callBackEndCount.isFacebookLike() == true ? View.VISIBLE : View.GONE);
		jokerlysharebtn.setVisibility(callBackEndCount.isFacebookShare() == true ? View.VISIBLE : View.GONE);
		jokerlydownloadbtn.setVisibility(callBackEndCount.isDownload() == true ? View.VISIBLE : View.GONE);
		jokerlygeolocbtn.setVisibility(callBackEndCount.isGeolocalisation() == true ? View.VISIBLE : View.GONE);
		jokerlypromobtn.setVisibility(callBackEndCount.isPromotion() == true ? View.VISIBLE : View.GONE);

		jokerlyLabelPromo.setVisibility(callBackEndCount.isPromotion() == true ? View.VISIBLE : View.GONE);
		jokerlyLabelGeoloc.setVisibility(callBackEndCount.isGeolocalisation() == true ? View.VISIBLE : View.GONE);
		jokerlyLabelDownload.setVisibility(callBackEndCount.isDownload() == true ? View.VISIBLE : View.GONE);
		jokerlyLabelRedirection.setVisibility(callBackEndCount.isRedirection() == true ? View.VISIBLE : View.GONE);
		jokerlyLabelLike.setVisibility(callBackEndCount.isFacebookLike() == true ? View.VISIBLE : View.GONE);
		jokerlyLabelShare.setVisibility(callBackEndCount.isFacebookShare() == true ? View.VISIBLE : View.GONE);

		// Replaces the countdown with the thanks view.
		jokerlyIncludeCountDown.setVisibility(View.GONE);
		jokerlyIncludeRetourAuJeu.setVisibility(View.VISIBLE);

	}

	// Adds a Gson converter that also accepts text/html responses
	private void initRestClient() {
		// The converter is appended after the template's existing converters. RestTemplate uses
		// the first converter that can read a response, so this one handles text/html only when no
		// earlier one does.
		all = restClient.getRestTemplate();
		GsonHttpMessageConverter converter = new GsonHttpMessageConverter();
		List<MediaType> mediatypeLiset = new ArrayList<MediaType>();
		mediatypeLiset.add(MediaType.TEXT_HTML);
		converter .setSupportedMediaTypes(mediatypeLiset);
		all.getMessageConverters().add(converter);
	}

	/**
	 * Runs in the background. The URL is base + jokerlymidle + device UUID + "&id=" + webeditorid
	 * + jokerlyendurl + "&server_ver=" + version + "&type=" + screen type.
	 */
	@Background
	public void getSelectorBean(int from) {

		StringBuffer url = new StringBuffer("");
		UUID deviceUUID = getDeviceUuid();
		url.append(jokerlyhttp).append(jokerlyserver).append(":").append(jokerlyport);
		url.append(jokerlymidle).append(deviceUUID).append("&id=").append(webeditorid).append(jokerlyendurl).append("&server_ver=").append(serverVersion);
		url.append("&type=").append(Utils.getJokerlyTypeScreen(this));

		// Sets up the template before the request. The click-video and end-count requests reuse
		// the template set here.
		initRestClient();
		try {
			log.logE(TAG," adSelector ws url : "+url.toString());
			jokerlyBean = all.getForObject(url.toString(),JokerlyBean.class);	 
			log.logE(TAG,"adSelector json : "+jokerlyBean.toJson());
			// An errorCode of "OK", in any case, shows the selector. Any other code hides the text
			// frame and reports -7 with the server's code, and exceptions also report -7.
			if(jokerlyBean.getErrorCode().equalsIgnoreCase("OK")){
				showAdSelector(jokerlyBean, from);
			}else{
				hideVideoFrameInUiThread();
				JokerlyApplicationI applicationI = (JokerlyApplicationI)getApplicationContext();
				applicationI.transactionError(-7,jokerlyBean.getErrorCode());
			}

		} catch (Exception e) {
			e.printStackTrace();
			log.logE(TAG, "getting AdSelector : "+e.getMessage());
			callBackErrorInUiThread(-7, e.getMessage());
		}
	}

	/**
	 * Posted to the UI thread. It saves the reply JSON to a cache file, stores the bean on the
	 * application for the other methods, queues logo downloads and displays the campaign logos.
	 */
	@UiThread
	void showAdSelector(JokerlyBean adSelectorBean, int from) {
		saveToFile(adSelectorBean.toJson());
		getJokerlyApplication().setAdSelectorBean(adSelectorBean);
		// Matches the top logo's height to the top include's height.
		jokerlytoplogo.getLayoutParams().height = jokerlyIncludetop.getLayoutParams().height;
		String jokerlyLogo = adSelectorBean.getWebEditorParam().getLogoUrl();
		getPool().execute(new FetchImages(this,getJokerlyApplication().getCacheDirectory(), jokerlyLogo));

		// Two campaigns show both logos for the user to choose. Counts other than 1 or 2 only
		// save, store and fetch the editor logo.
		if(adSelectorBean.getNbCampaigns() == 2){
			jokerlylinearTxtContainer.setVisibility(View.VISIBLE);
			jokerlyAdSelectorTitle1.setText(R.string.jokerlyhometxt1);
			jokerlyAdSelectorTitle2.setText(R.string.jokerlyhometxt2);
			jokerlychildcontainer.setVisibility(View.VISIBLE);

			jokerlylinearTxtContainer.setBackgroundResource(R.drawable.android_fond2);

			getPool().execute(new FetchImages(this,getJokerlyApplication().getCacheDirectory(), adSelectorBean.getFirstCampaignBean().getCampaignBeanAdproLogoUrl()));
			getPool().execute(new FetchImages(this,getJokerlyApplication().getCacheDirectory(), adSelectorBean.getSecondCampaignBean().getCampaignBeanAdproLogoUrl()));

			getImageLoader().DisplayImage(adSelectorBean.getFirstCampaignBean().getCampaignBeanAdproLogoUrl(), this, jokerlyanouncer1, true);
			getImageLoader().DisplayImage(adSelectorBean.getSecondCampaignBean().getCampaignBeanAdproLogoUrl(), this, jokerlyanouncer2, true);
		}else if(adSelectorBean.getNbCampaigns() == 1){
			// On first launch (OTHER) a single campaign skips the choice: the text frame is
			// hidden, a loading title is shown and video 1 is requested at once. Other reasons
			// show the normal titles and wait for a tap.
			if(from == SHOW_HOMEVIEW_FROM_OTHER){
				jokerlylinearTxtContainer.setVisibility(View.INVISIBLE);
				jokerlyAdSelectorTitle1.setText(R.string.jokerlyhomeLoadingVideo);
				jokerlyAdSelectorTitle2.setText("");
				callBackClickVideo(1);
			}else{
				jokerlylinearTxtContainer.setVisibility(View.VISIBLE);
				jokerlyAdSelectorTitle1.setText(R.string.jokerlyhometxt1);
				jokerlyAdSelectorTitle2.setText(R.string.jokerlyhometxt2);
			}

			jokerlychildcontainer0.setVisibility(View.VISIBLE);
			jokerlylinearTxtContainer.setBackgroundResource(R.drawable.android_fond1);

			CampaignBean campaign = adSelectorBean.getUniqCampaignBean();
			getPool().execute(new FetchImages(this,getJokerlyApplication().getCacheDirectory(), campaign.getCampaignBeanAdproLogoUrl()));
			Utils.adjustViewToScreen(this, jokerlyanouncer0, null, 20);
			getImageLoader().DisplayImage(campaign.getCampaignBeanAdproLogoUrl(), this, jokerlyanouncer0, true);
		}


	}


	/**
	 * Writes the JSON to Config.LOCAL_DATA_FILE in the cache directory. A JokerlyException is
	 * logged and not rethrown, so showAdSelector carries on.
	 */
	private void saveToFile(String jsonValue){

		try {

			mCacheDir = FilenameUtils.getCache(context);
			File f = new File(mCacheDir, Config.LOCAL_DATA_FILE);
			log.logE(TAG,"saveToFile : file = "+f.getAbsolutePath());
			FileUtils.saveToFile(f, jsonValue);

		} catch (JokerlyException e) {
			e.logError(TAG,log.getLog().logIsDebug());
		}
	}

	//--------------------------------------------------------------------------------------------------------------------------------------------

	@Override
	public boolean logIsDebug() {
		// Both LogInterface answers are fixed to true for this activity.
		return true;
	}

	@Override
	public boolean logIsPeriodic() {
		return true;
	}

	public String getVersionMessage(){
		// Returns null when no bean is held.
		return jokerlyBean != null ? jokerlyBean.getVersionMessage():null;
	}

	/**
	 * Exposes the handler created with the activity for other code to post on.
	 */
	public Handler getHandler(){
		return handler;
	}

	/**
	 * Error codes used: -4 click video, -5 properties, -6 UUID encoding, -7 selector and end
	 * count. Posting to the UI thread means the application's transactionError runs there even
	 * when called from background methods.
	 */
	private void callBackErrorInUiThread(final int code, final String message){

		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				JokerlyApplicationI applicationI = (JokerlyApplicationI)getApplicationContext();
				applicationI.transactionError(code,message);
			}
		});
	}
}

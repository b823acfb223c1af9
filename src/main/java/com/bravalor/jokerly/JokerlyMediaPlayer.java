/*
 * Builds a MediaPlayer when the surface appears, prepares the campaign stream asynchronously and
 * starts it. A timeline bar is updated every 500 ms during playback. When the video completes, the
 * start-count request runs off the UI thread, stores the reply on the application and closes the
 * player through videoEnded. Any failure in preparing, playing or requesting goes through
 * videoFailed, which reports a transaction error and closes with the video not done. The generated
 * subclass supplies the rest client, runs init before onCreate and moves callBackStartCount and
 * videoEnded to their threads, so the subclass is the one to start.
 */
package com.bravalor.jokerly;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ProgressBar;

import com.googlecode.androidannotations.annotations.AfterInject;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.NoTitle;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.rest.RestService;
import com.bravalor.jokerly.bean.CampaignBean;
import com.bravalor.jokerly.bean.JokerlyCallBackStartCount;
import com.bravalor.jokerly.event.JokerlyOnPauseEvent;
import com.bravalor.jokerly.exception.Log;
import com.bravalor.jokerly.exception.LogInterface;
import com.bravalor.jokerly.utils.Config;
import com.bravalor.jokerly.utils.DeviceUuidFactory;
import com.bravalor.jokerly.utils.Utils;
import com.bravalor.jokerly.ws.JokerlyRestService;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.springframework.http.MediaType;
import org.springframework.http.converter.json.GsonHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

/**
 * Plays the video of the campaign chosen on the ad selector (started by JokerlyOnClickVideoEvent
 * with the extra "videoId"). When the video has played to its end the start-count service is
 * called; its reply is stored on the application with the video marked done, and the player
 * closes, so that JokerlyMain's resume starts the countdown. Leaving earlier closes the player with
 * the video not done, which brings the ad selector back.
 */
@EActivity
@NoTitle
public class JokerlyMediaPlayer extends Activity implements LogInterface, SurfaceHolder.Callback,
		MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

	private static final String TAG = "JokerlyMediaPlayer";
	/**
	 * Milliseconds between timeline refreshes.
	 */
	private static final int TIMELINE_REFRESH = 500;

	@RestService JokerlyRestService restClient;

	SurfaceView jokerlysurfacedailymotion;
	ProgressBar jokerlyProgressDialog;
	ProgressBar jokerlytimeline;

	protected Log log = null;
	protected MediaPlayer mediaPlayer = null;
	private JokerlyApplication application;
	private String videoId;
	/**
	 * Created with the activity, so the runnables posted to it run on the UI thread.
	 */
	private Handler handler = new Handler();

	/**
	 * Pieces of the start-count URL, read from the assets by init. All stay null when the file
	 * cannot be read.
	 */
	private String jokerlyhttp, jokerlyserver, jokerlyport, jokerlycallbackstartcountmidle, jokerlycallbackstartcountadselectorid, jokerlycallbackstartcountnumvideo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The subclass runs init before this, so the log is normally already set.
		if (log == null) {
			log = new Log(this);
		}
		application = ((JokerlyApplicationI) getApplicationContext()).getJokerlyApplicationI();
		videoId = getIntent().getStringExtra("videoId");
		log.logE(TAG, "onCreate video " + videoId);
		// Read back by JokerlyOnResumeEvent when JokerlyMain comes to the front again.
		application.setJokerlyFromMediaPlayer(true);
		// Starts false, so every exit other than videoEnded(true) leaves the video not done.
		application.setVideoDone(false);
		// In the generated subclass, this call also binds the views through initViews.
		setContentView(Utils.getResourseIdByName(this, "layout", "jokerly_mediaplayer"));
	}

	/**
	 * Loads the start-count call's pieces from jokerly.properties.
	 */
	@AfterInject
	void init() {
		log = new Log(this);
		try {
			InputStream is = getAssets().open("jokerly.properties");
			Properties props = new Properties();
			props.load(is);
			// A key missing from the file leaves its field null.
			jokerlyhttp = props.getProperty("jokerlyhttp");
			jokerlyserver = props.getProperty("jokerlyserver");
			jokerlyport = props.getProperty("jokerlyport");
			jokerlycallbackstartcountmidle = props.getProperty("jokerlycallbackstartcountmidle");
			jokerlycallbackstartcountadselectorid = props.getProperty("jokerlycallbackstartcountadselectorid");
			jokerlycallbackstartcountnumvideo = props.getProperty("jokerlycallbackstartcountnumvideo");
			is.close();
		} catch (IOException e) {
			log.logE(TAG, "Error reading jokerly.properties : " + e.getMessage());
		}
	}

	@AfterViews
	void initViews() {
		jokerlysurfacedailymotion = (SurfaceView) findViewById(Utils.getResourseIdByName(this, "id", "jokerlysurfacedailymotion"));
		jokerlyProgressDialog = (ProgressBar) findViewById(Utils.getResourseIdByName(this, "id", "jokerlyProgressDialog"));
		jokerlytimeline = (ProgressBar) findViewById(Utils.getResourseIdByName(this, "id", "jokerlytimeline"));
		// The spinner stays visible until onPrepared hides it.
		jokerlyProgressDialog.setVisibility(View.VISIBLE);
		// Playback can begin only after the surface exists, in surfaceCreated.
		jokerlysurfacedailymotion.getHolder().addCallback(this);
	}

	/**
	 * The campaign chosen on the ad selector, by the click type stored there.
	 */
	protected CampaignBean getCampaign() {
		// Click types 1, 2 and 3 pick the first, second or third campaign. Any other type, or no
		// ad selector, gives null.
		Integer clickType = application.getClickType();
		if (clickType == null || application.getAdSelectorBean() == null) {
			return null;
		}
		switch (clickType) {
		case 1:
			return application.getAdSelectorBean().getFirstCampaignBean();
		case 2:
			return application.getAdSelectorBean().getSecondCampaignBean();
		case 3:
			return application.getAdSelectorBean().getThirdCampaignBean();
		default:
			return null;
		}
	}

	/**
	 * The campaign's stream, or the demo clip in debug mode or when the campaign gives none.
	 */
	protected Uri getVideoUri() {
		CampaignBean campaign = getCampaign();
		String url = campaign != null ? campaign.getCampaignBeanVideoStreamUrl() : null;
		// Debug mode always plays the bundled raw clip. So does a stream URL that is missing,
		// empty or blank, such as "  ".
		if (Config.DEBUG_MODE || url == null || url.trim().length() == 0) {
			return Uri.parse("android.resource://" + getPackageName() + "/" + Utils.getResourseIdByName(this, "raw", "jokerlyvideodemo"));
		}
		return Uri.parse(url);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// onPause drops the player, so a surface created again after a pause builds a new player
		// that starts from the beginning. Otherwise a repeated callback is ignored.
		if (mediaPlayer != null) {
			return;
		}
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnPreparedListener(this);
		mediaPlayer.setOnCompletionListener(this);
		mediaPlayer.setOnErrorListener(this);
		try {
			mediaPlayer.setDisplay(holder);
			mediaPlayer.setDataSource(this, getVideoUri());
			// Preparing asynchronously keeps the UI thread free; playback begins in onPrepared.
			mediaPlayer.prepareAsync();
		} catch (Exception e) {
			log.logE(TAG, "video : " + e.getMessage());
			// Errors from setDataSource, such as an unusable URI, close the player at once.
			videoFailed(e.getMessage());
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		jokerlyProgressDialog.setVisibility(View.GONE);
		// Duration and progress are both in milliseconds. Math.max keeps the max at least 1 when
		// the duration is 0 or unknown (-1). Example: a 30 s clip gives max 30000, and the bar
		// advances by about 500 each tick.
		jokerlytimeline.setMax(Math.max(mp.getDuration(), 1));
		jokerlytimeline.setProgress(0);
		mp.start();
		handler.postDelayed(timelineUpdater, TIMELINE_REFRESH);
	}

	private final Runnable timelineUpdater = new Runnable() {
		@Override
		public void run() {
			// Rescheduling stops once the player is gone or no longer playing, so pausing ends the
			// loop.
			if (mediaPlayer != null && mediaPlayer.isPlaying()) {
				jokerlytimeline.setProgress(mediaPlayer.getCurrentPosition());
				handler.postDelayed(this, TIMELINE_REFRESH);
			}
		}
	};

	@Override
	public void onCompletion(MediaPlayer mp) {
		log.logE(TAG, "video " + videoId + " done");
		handler.removeCallbacks(timelineUpdater);
		// Fills the bar, because the last tick may have stopped short of the end.
		jokerlytimeline.setProgress(jokerlytimeline.getMax());
		callBackStartCount();
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		log.logE(TAG, "video error " + what + "/" + extra);
		videoFailed("video error " + what);
		// Returning true marks the error as handled, so onCompletion is not called and no start
		// count is requested.
		return true;
	}

	/**
	 * Runs off the UI thread: tells the server the video was watched to its end, which opens the
	 * countdown. The reply is stored on the application; a status other than "ok" or a failed call
	 * leaves the video not done.
	 */
	@Background
	public void callBackStartCount() {
		CampaignBean campaign = getCampaign();
		StringBuffer url = new StringBuffer("");
		// The URL is built in this order: scheme piece, server, colon, port, then the middle piece
		// with the campaign id, the ad selector piece with its id, the video-number piece with
		// videoId, and hostId from the device UUID.
		url.append(jokerlyhttp).append(jokerlyserver).append(":").append(jokerlyport);
		url.append(jokerlycallbackstartcountmidle).append(campaign != null ? campaign.getCampaignBeanCampaignId() : null);
		url.append(jokerlycallbackstartcountadselectorid).append(application.getAdSelectorBean() != null ? application.getAdSelectorBean().getAdSelectorId() : null);
		url.append(jokerlycallbackstartcountnumvideo).append(videoId);
		// This part of the URL is built outside the try, so an exception here escapes the method.
		url.append("&hostId=").append(new DeviceUuidFactory(getApplicationContext()).getDeviceUuid());
		log.logE(TAG, "start count url : " + url);
		try {
			RestTemplate template = restClient.getRestTemplate();
			GsonHttpMessageConverter converter = new GsonHttpMessageConverter();
			List<MediaType> mediaTypes = new ArrayList<MediaType>();
			mediaTypes.add(MediaType.TEXT_HTML);
			converter.setSupportedMediaTypes(mediaTypes);
			// The Gson converter accepts text/html, so a JSON body sent with that type can still
			// be read.
			template.getMessageConverters().add(converter);
			JokerlyCallBackStartCount callBackStartCount = template.getForObject(url.toString(), JokerlyCallBackStartCount.class);
			log.logE(TAG, "callBackStartCount : " + callBackStartCount.toJson());
			application.setCallBackStartCount(callBackStartCount);
			// The status is compared ignoring case, so OK also counts. Any other value closes the
			// player with the video not done.
			videoEnded("ok".equalsIgnoreCase(callBackStartCount.getStatus()));
		} catch (Exception e) {
			log.logE(TAG, "callBackStartCount : " + e.getMessage());
			// A null reply also lands here, through the NullPointerException from toJson.
			videoFailed(e.getMessage());
		}
	}

	/**
	 * Closes the player, the video marked done when the count was opened.
	 */
	@UiThread
	void videoEnded(boolean countStarted) {
		application.setVideoDone(countStarted);
		finish();
	}

	private void videoFailed(final String message) {
		// Background failures reach this method too, so the UI work moves to the UI thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				((JokerlyApplicationI) getApplicationContext()).transactionError(JokerlyApplicationI.sfTRANSACTION_ERROR_LOADING_ADSELECTOR, message);
				application.setVideoDone(false);
				finish();
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops the timeline loop before the player is handed off.
		handler.removeCallbacks(timelineUpdater);
		// The player goes to JokerlyOnPauseEvent and this activity lets go of it, so later
		// callbacks find null.
		new JokerlyOnPauseEvent(application, log, mediaPlayer, null);
		mediaPlayer = null;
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
		return this;
	}
}

/*
 * Handles an activity pause. The two-argument constructor cancels a running countdown, clears it
 * from the application and marks it done, so JokerlyOnResumeEvent does not start it again. The
 * four-argument constructor releases the players it is given.
 */
package com.bravalor.jokerly.event;

import android.media.MediaPlayer;
import android.os.CountDownTimer;

import com.google.android.youtube.player.YouTubePlayer;
import com.bravalor.jokerly.JokerlyApplication;
import com.bravalor.jokerly.exception.Log;

/**
 * Evénement Pause de l'activité.
 */
public class JokerlyOnPauseEvent {

	private static String TAG = JokerlyOnPauseEvent.class.getSimpleName();
	
	
	public JokerlyOnPauseEvent(JokerlyApplication application, Log log) {

		log.logE(TAG, TAG);
		CountDownTimer countDownTimer = application.getCountDownTimer();
		if (countDownTimer != null) {
			log.logE(TAG, "count is still running, canceling...");
			countDownTimer.cancel();
			application.setCountDownTimer(null);
			application.setCountDownDone(true);
		}
	}

	/**
	 * Constructeur de l'évènement onPause.
	 * 
	 * @param application
	 * @param log
	 * @param _mediaPlayer
	 * @param _youTubePlayer
	 */
	public JokerlyOnPauseEvent(JokerlyApplication application, Log log, MediaPlayer _mediaPlayer, YouTubePlayer _youTubePlayer) {

		log.logE(TAG, "JokerlyMediaPlayer/JokerlyOnPauseEvent");
		if (_mediaPlayer != null) {
			// Each non-null player is reset to idle and then has its resources released.
			_mediaPlayer.reset();
			_mediaPlayer.release();
		}
		if (_youTubePlayer != null) {
			_youTubePlayer.release();
		}

	}
}

/*
 * Keeps app-wide state in the single Application object so that activities and other components
 * can share it across screens: flags for the launch, video, countdown and unlock flow, the current
 * JokerlyBean, a CountDownTimer, a cache directory and three callback objects. Each field has a
 * plain getter and setter with no checks or side effects. Nothing resets a value except an
 * explicit setter call, so values last only as long as the process does.
 */
package com.bravalor.jokerly;

import android.app.Application;
import android.content.Context;
import android.os.CountDownTimer;

import com.google.inject.Inject;
import com.googlecode.androidannotations.annotations.EApplication;
import com.bravalor.jokerly.bean.JokerlyBean;
import com.bravalor.jokerly.bean.JokerlyCallBackClickVideo;
import com.bravalor.jokerly.bean.JokerlyCallBackEndCount;
import com.bravalor.jokerly.bean.JokerlyCallBackStartCount;
import com.bravalor.jokerly.bean.JokerlyCheckVideoJSON;
import com.bravalor.jokerly.isonline.OnlineActivityInterface;
import com.bravalor.jokerly.isonline.OnlineGeneral;

import java.io.File;

@EApplication
public class JokerlyApplication extends Application {

	/**
	 * Filled by injection, not in a constructor, so it is still null in any code that runs before
	 * injection takes place.
	 */
	@Inject
	Context context;
	
	private OnlineActivityInterface activity;
	private OnlineGeneral general;
	private boolean onlineService = false;
	/**
	 * Starts true and changes only through setFirstLaunch, so it reads true until some caller
	 * records that the first launch is over.
	 */
	private boolean firstLaunch = true;
	private boolean videoDone = false;
	/**
	 * Boxed so that null can mean no click type has been stored; unboxing it to an int while it is
	 * null throws NullPointerException.
	 */
	private Integer clickType = null;
	private boolean countDownDone = false;
	private JokerlyBean jokerlyBean;
	private boolean jokerlyFromMediaPlayer = false;
	private boolean jokerlyHomeVisible = true;
	private boolean jokerlyItemUnlocked = false;
	private boolean jokerlyCountDownClicked = false;
	/**
	 * Null until a timer is stored; keeping it on the application lets code in different
	 * components reach the same timer instance.
	 */
	private CountDownTimer countDownTimer = null;
	/**
	 * Has three states: null before any check result is stored, then TRUE or FALSE, so callers
	 * must test for null before unboxing.
	 */
	private Boolean existVideo = null;
	/**
	 * Null until setCacheDirectory is called; the getter returns whatever File was stored, without
	 * creating or checking the directory.
	 */
	private File cacheDirectory = null;
	private boolean jokerlyRemerciement = false;
	
	// OBJECT CONTROLLER
	private JokerlyCheckVideoJSON jokerlyCheckVideoJSON;
	/**
	 * Each callback object starts null and is stored and returned exactly as given, with each
	 * later setter call replacing the earlier value.
	 */
	private JokerlyCallBackClickVideo callBackClickVideo;
	private JokerlyCallBackStartCount callBackStartCount;
	private JokerlyCallBackEndCount callBackEndCount;

	public OnlineActivityInterface getOnlineActivityInterface() {
		return activity;
	}

	public void setOnlineActivityInterface(OnlineActivityInterface activity) {
		this.activity = activity;
	}

	public OnlineGeneral getGeneral() {
		return general;
	}

	public void setGeneral(OnlineGeneral general) {
		this.general = general;
	}
	
	public boolean isOnlineService() {
		return onlineService;
	}

	public void setOnlineService(boolean onlineService) {
		this.onlineService = onlineService;
	}

	public Integer getClickType() {
		return this.clickType;
	}
	public void setClickType(Integer clickType) {
		this.clickType = clickType;
	}

	/**
	 * Despite its name, returns the jokerlyBean field: the object last passed to
	 * setAdSelectorBean, or null before any call.
	 */
	public JokerlyBean getAdSelectorBean() {
		return jokerlyBean;
	}

	public void setAdSelectorBean(JokerlyBean jokerlyBean) {
		this.jokerlyBean = jokerlyBean;
	}

	public boolean isFirstLaunch() {
		return firstLaunch;
	}

	public void setFirstLaunch(boolean firstLaunch) {
		this.firstLaunch = firstLaunch;
	}

	public boolean isVideoDone() {
		return videoDone;
	}

	public void setVideoDone( boolean videoDone ) {
		this.videoDone = videoDone;
	}
	
	public boolean isCountDownDone() {
		return countDownDone;
	}

	public void setCountDownDone(boolean countDownDone) {
		this.countDownDone = countDownDone;
	}

	public boolean isJokerlyFromMediaPlayer() {
		return jokerlyFromMediaPlayer;
	}

	public void setJokerlyFromMediaPlayer(boolean jokerlyFromMediaPlayer) {
		this.jokerlyFromMediaPlayer = jokerlyFromMediaPlayer;
	}

	public File getCacheDirectory() {
		return cacheDirectory;
	}

	public void setCacheDirectory(File cacheDirectory) {
		this.cacheDirectory = cacheDirectory;
	}
	
	public boolean isJokerlyHomeVisible() {
		return jokerlyHomeVisible;
	}

	public void setJokerlyHomeVisible(boolean jokerlyHomeVisible) {
		this.jokerlyHomeVisible = jokerlyHomeVisible;
	}

	public boolean isJokerlyItemUnlocked() {
		return jokerlyItemUnlocked;
	}

	public void setJokerlyItemUnlocked(boolean jokerlyItemUnlocked) {
		this.jokerlyItemUnlocked = jokerlyItemUnlocked;
	}

	public boolean isJokerlyCountDownClicked() {
		return jokerlyCountDownClicked;
	}

	public void setJokerlyCountDownClicked(boolean jokerlyCountDownClicked) {
		this.jokerlyCountDownClicked = jokerlyCountDownClicked;
	}

	public Boolean getExistVideo() {
		return existVideo;
	}

	public void setExistVideo(Boolean existVideo) {
		this.existVideo = existVideo;
	}

	public CountDownTimer getCountDownTimer() {
		return countDownTimer;
	}

	public void setCountDownTimer(CountDownTimer countDownTimer) {
		this.countDownTimer = countDownTimer;
	}

	public JokerlyCheckVideoJSON getJokerlyCheckVideoJSON() {
		return jokerlyCheckVideoJSON;
	}

	public void setJokerlyCheckVideoJSON(JokerlyCheckVideoJSON jokerlyCheckVideoJSON) {
		this.jokerlyCheckVideoJSON = jokerlyCheckVideoJSON;
	}

	public JokerlyCallBackClickVideo getCallBackClickVideo() {
		return callBackClickVideo;
	}

	public void setCallBackClickVideo(JokerlyCallBackClickVideo callBackClickVideo) {
		this.callBackClickVideo = callBackClickVideo;
	}

	public JokerlyCallBackStartCount getCallBackStartCount() {
		return callBackStartCount;
	}

	public void setCallBackStartCount(JokerlyCallBackStartCount callBackStartCount) {
		this.callBackStartCount = callBackStartCount;
	}

	public JokerlyCallBackEndCount getCallBackEndCount() {
		return callBackEndCount;
	}

	public void setCallBackEndCount(JokerlyCallBackEndCount callBackEndCount) {
		this.callBackEndCount = callBackEndCount;
	}

	public boolean isJokerlyRemerciement() {
		return jokerlyRemerciement;
	}

	public void setJokerlyRemerciement(boolean jokerlyRemerciement) {
		this.jokerlyRemerciement = jokerlyRemerciement;
	}

}

/*
 * Application subclass that publishes itself through a static field and answers the
 * JokerlyApplicationI callbacks. Video availability is passed on as a count to
 * JokerlyHelper.setVideoCount, with 0 when there is none. A finished transaction stores a true
 * "JokerlyVideo" flag in the "jok_prefs" preferences, but only while FeatureFlags has J_VIDEO set.
 */
package com.VelmeTec;

import android.app.Application;
import android.content.SharedPreferences;

import com.VelmeTec.ads.jokerly.JokerlyHelper;
import com.facebook.android.R;
import com.bravalor.jokerly.JokerlyApplication;
import com.bravalor.jokerly.JokerlyApplicationI;

public class P_CApplication extends Application implements JokerlyApplicationI
{
	private static P_CApplication instance = null;
	private JokerlyApplication jokerlyApplication = null;

	@Override
	public String getFacebookAppId() {
		return this.getString(R.string.app_id);
	}
	
	public static P_CApplication getInstance() 
	{
		return instance;
	}
	
	/**
	 * The constructor fills the static field, so getInstance returns null until the platform has
	 * constructed the application.
	 */
	public P_CApplication() 
	{
		instance = this;
	}
	
	@Override
	public JokerlyApplication getJokerlyApplicationI() {
		// Created lazily on first request and reused afterwards.
		if (jokerlyApplication == null) {
			jokerlyApplication = new JokerlyApplication();
		}
		return jokerlyApplication;
	}

	@Override
	public boolean isItemUlocked() {
		return false;
	}
	
	@Override
	public void noVideo() {
		JokerlyHelper.setVideoCount(0);
	}
	
	@Override
	public void videoExists(int count) {
		JokerlyHelper.setVideoCount(count);
	}

	@Override
	public void transactionCanceledByUser() {
	}

	@Override
	public void transactionDone() {
		// With J_VIDEO clear, a finished transaction writes nothing.
		if ((FeatureFlags.flags & FeatureFlags.J_VIDEO) != 0) {
			SharedPreferences prefs = GameView.getAppContext().getSharedPreferences("jok_prefs", MODE_PRIVATE);
			SharedPreferences.Editor preferenceEditor = prefs.edit();
			if (preferenceEditor != null) {
				preferenceEditor.putBoolean("JokerlyVideo",true);
				// commit writes the preference synchronously before returning.
				preferenceEditor.commit();
			}
		}
	}

	@Override
	public void transactionError(int errorCode, String errorMessage) {
	}
}

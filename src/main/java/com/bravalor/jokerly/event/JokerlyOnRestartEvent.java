/*
 * Restores the home screen after a restart by hiding the countdown and return-to-game panels and
 * showing the home view with its text. This matches what JokerlyOnResumeEvent sets when a click
 * type exists outside a first launch.
 */
package com.bravalor.jokerly.event;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.inject.Inject;
import com.bravalor.jokerly.JokerlyApplication;
import com.bravalor.jokerly.exception.Log;

public class JokerlyOnRestartEvent {

	@Inject
	Activity activity;

	private static String TAG = JokerlyOnRestartEvent.class.getSimpleName();

	public JokerlyOnRestartEvent(JokerlyApplication application, RelativeLayout jokerlyIncludeCountDown,
			FrameLayout jokerlyHomeView, TextView textHomeViewCond, RelativeLayout jokerlyIncludeRetourAuJeu,
			Log log) {
		log.logE(TAG, TAG);
		jokerlyIncludeCountDown.setVisibility(View.GONE);
		jokerlyIncludeRetourAuJeu.setVisibility(View.GONE);
		jokerlyHomeView.setVisibility(View.VISIBLE);
		textHomeViewCond.setVisibility(View.VISIBLE);

	}

}

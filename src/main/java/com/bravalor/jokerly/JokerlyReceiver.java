/*
 * Keeps the latest screen-on or screen-off broadcast in a flag shared across the process, which
 * isScreenOn returns.
 */
package com.bravalor.jokerly;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Follows the screen going off and on while Jokerly is shown (registered for ACTION_SCREEN_OFF and
 * ACTION_SCREEN_ON by JokerlyMain.initBroadcastReceiver).
 */
public class JokerlyReceiver extends BroadcastReceiver {

	/**
	 * True until the first screen-off broadcast. Other actions leave it unchanged.
	 */
	private static boolean screenOn = true;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
			screenOn = false;
		} else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
			screenOn = true;
		}
	}

	public static boolean isScreenOn() {
		return screenOn;
	}
}

/*
 * Callbacks a screen implements so the online-status receiver can reach its activity, the
 * application-wide online flag and the not-connected popup hook.
 */
package com.bravalor.jokerly.isonline;

import android.app.Activity;

import com.bravalor.jokerly.JokerlyApplication;

public interface OnlineActivityInterface {

	public void onlineExecute(OnlineReceiverInterface onlineReceiver);
	public void onlineUpdateValue(boolean online);
	public JokerlyApplication getCustomApplication();
	public Activity getActivity();
	public void onlineShowPopUp();
}

package com.bravalor.jokerly.exception;

import android.app.Activity;

public interface LogInterface {
	
	/**
	 * Not used by Log; only the two flag methods are read.
	 */
	public Activity getActivity();
	
	/**
	 * Indique si le log est en mode DEBUG
	 * @return True si le log est en mode DEBUG
	 */
	public boolean logIsDebug();
	
	/**
	 * Indique si le log est en mode périodic
	 * @return True si le log est en mode périodic
	 */
	public boolean logIsPeriodic();
}

/*
 * Contract for the host of the Jokerly flow: the host supplies the JokerlyApplication, a Facebook
 * app id and the unlock state, and receives results, errors, cancellation and video notices.
 */
package com.bravalor.jokerly;

public interface JokerlyApplicationI {
	
	public final static int sfTRANSACTION_ERROR_EDGE = -8;
	public final static int sfTRANSACTION_ERROR_CHECK_VIDEO_ERROR = -6;
	public final static int sfTRANSACTION_ERROR_LOADING_ADSELECTOR = -7;
	
	public JokerlyApplication getJokerlyApplicationI();
	public void transactionError( int resultCode, String message );
	public void transactionDone( );
	public void transactionCanceledByUser();
	public String getFacebookAppId();
	public void noVideo();
	public boolean isItemUlocked();
	public void videoExists( int videoId );
}

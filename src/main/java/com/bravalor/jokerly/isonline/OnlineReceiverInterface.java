package com.bravalor.jokerly.isonline;

/**
 * Extra key and receiver id shared by the broadcast sender, the receiver and the dispatcher.
 */
public interface OnlineReceiverInterface {

	/* constantes */
	public final static String ONLINE_VALUE = "onlinevaluebroadcasted"; 

	/* ids */
	public final static int ONLINE = 1;
	
	public boolean isOnline();
	public int getId();
}

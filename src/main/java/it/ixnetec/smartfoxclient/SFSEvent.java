/*
 * A name and a parameter object, both fixed at construction; listeners are chosen by matching the
 * name exactly.
 */
package it.ixnetec.smartfoxclient;

import it.ixnetec.smartfoxclient.data.SFSObject;

/**
 * An event dispatched by SmartFoxClient to its listeners: its name (such as
 * "onExtensionResponse") and its parameters.
 */
public class SFSEvent {

	public static final String onExtensionResponse = "onExtensionResponse";
	/**
	 * Raised with an empty parameter object when the socket closes.
	 */
	public static final String onConnectionLost = "onConnectionLost";

	private String name;

	private SFSObject params;

	public SFSEvent(String name, SFSObject params) {
		this.name = name;
		this.params = params;
	}

	public String getName() {
		return name;
	}

	public SFSObject getParams() {
		return params;
	}
}

/*
 * One method receives a parsed server payload, with a tag telling which reader produced it.
 */
package it.ixnetec.smartfoxclient.handlers;

/**
 * Handles the server messages of one kind; type tells how dataObj was read: "xml" (an
 * IXMLElement), "json" (a JSONObject) or "str" (the String[] of a raw message).
 */
public interface IMessageHandler {

	public void handleMessage(Object dataObj, String type);
}

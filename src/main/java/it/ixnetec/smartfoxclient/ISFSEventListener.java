/*
 * Receives each event it was registered for by name; one method serves every event type.
 */
package it.ixnetec.smartfoxclient;

/**
 * Listener of the events SmartFoxClient dispatches.
 */
public interface ISFSEventListener {

	public void handleEvent(SFSEvent event);
}

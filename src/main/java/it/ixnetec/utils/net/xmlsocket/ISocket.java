/*
 * Both callbacks carry the MINA IoSession, so one listener can tell apart the connections it
 * serves.
 */
package it.ixnetec.utils.net.xmlsocket;

import org.apache.mina.common.IoSession;

/**
 * Receives the events of an XML socket connection from XMLSocketClientHandler: each decoded
 * message and the loss of the connection.
 */
public interface ISocket {

	public void fireDataEvent(IoSession session, String message);

	public void fireDisconnectEvent(IoSession session);
}

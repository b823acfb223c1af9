/*
 * Bridges MINA session callbacks to an ISocket: a closed session fires a disconnect event and each
 * received message, cast to String, fires a data event.
 */
package it.ixnetec.utils.net.xmlsocket;

import org.apache.mina.common.IoHandlerAdapter;
import org.apache.mina.common.IoSession;

public class XMLSocketClientHandler extends IoHandlerAdapter {

	ISocket socket;

	public XMLSocketClientHandler(ISocket s) {
		socket = s;
	}

	public void sessionOpened(IoSession s) throws Exception {
	}

	public void sessionClosed(IoSession s) throws Exception {
		socket.fireDisconnectEvent(s);
	}

	public void messageReceived(IoSession s, Object msg) throws Exception {
		socket.fireDataEvent(s, (String) msg);

	}
}

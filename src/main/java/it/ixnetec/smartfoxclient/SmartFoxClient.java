/*
 * Connects synchronously through a MINA socket connector. Frames then arrive through
 * fireDataEvent, which picks a parser from the first character and routes the message by type to
 * its registered handler. Handlers call dispatchEvent, which calls the listeners registered under
 * the event's name. Losing the socket clears the session and raises onConnectionLost, after which
 * send does nothing until connect succeeds again.
 */
package it.ixnetec.smartfoxclient;

import it.ixnetec.smartfoxclient.data.SFSObject;
import it.ixnetec.smartfoxclient.handlers.ExtHandler;
import it.ixnetec.smartfoxclient.handlers.IMessageHandler;
import it.ixnetec.utils.net.xmlsocket.ISocket;
import it.ixnetec.utils.net.xmlsocket.XMLSocketClientHandler;
import it.ixnetec.utils.net.xmlsocket.XMLSocketProtocolFactory;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import net.n3.nanoxml.IXMLElement;
import net.n3.nanoxml.IXMLParser;
import net.n3.nanoxml.StdXMLReader;
import net.n3.nanoxml.XMLParserFactory;

import org.apache.mina.common.ConnectFuture;
import org.apache.mina.common.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.transport.socket.nio.SocketConnector;
import org.apache.mina.transport.socket.nio.SocketConnectorConfig;
import org.json.JSONObject;

/**
 * Client of a SmartFox server over the XML socket (NUL-delimited UTF-8 frames, see
 * XMLSocketProtocolFactory). Each frame received is read in the form it comes in (XML "&lt;msg
 * t=..."&gt;", JSON {"t":..,"b":..} or raw "%t%..." string) and handed to the message handler of
 * its type ("xt" for extension responses, ExtHandler); handlers report back through
 * dispatchEvent, which calls the listeners added for the event's name.
 */
public class SmartFoxClient implements ISocket {

	private static final char RAW_SEPARATOR = '%';

	private final Map<String, IMessageHandler> messageHandlers = new HashMap<String, IMessageHandler>();

	private final Map<String, List<ISFSEventListener>> listeners = new HashMap<String, List<ISFSEventListener>>();

	private SocketConnector connector;

	private IoSession session;

	public SmartFoxClient() {
		// Extension responses are the only message type handled; frames of any other type are
		// parsed and then ignored.
		messageHandlers.put("xt", new ExtHandler(this));
	}

	/**
	 * Opens the socket to host:port; returns whether the connection was made.
	 */
	public boolean connect(String host, int port) {
		connector = new SocketConnector();
		SocketConnectorConfig config = new SocketConnectorConfig();
		// The codec filter splits the stream into string frames before the handler sees them.
		config.getFilterChain().addLast("codec", new ProtocolCodecFilter(new XMLSocketProtocolFactory()));
		ConnectFuture future = connector.connect(new InetSocketAddress(host, port), new XMLSocketClientHandler(this), config);
		// join blocks the calling thread until the connect attempt ends, whether it succeeded or
		// not.
		future.join();
		if (!future.isConnected()) {
			return false;
		}
		session = future.getSession();
		return true;
	}

	public void disconnect() {
		if (session != null) {
			session.close().join();
			session = null;
		}
	}

	public boolean isConnected() {
		return session != null && session.isConnected();
	}

	/**
	 * Sends one frame to the server.
	 */
	public void send(String message) {
		// Without a session the message is dropped; nothing is queued.
		if (session != null) {
			session.write(message);
		}
	}

	public synchronized void addEventListener(String eventName, ISFSEventListener listener) {
		List<ISFSEventListener> list = listeners.get(eventName);
		if (list == null) {
			list = new CopyOnWriteArrayList<ISFSEventListener>();
			listeners.put(eventName, list);
		}
		list.add(listener);
	}

	public synchronized void removeEventListener(String eventName, ISFSEventListener listener) {
		List<ISFSEventListener> list = listeners.get(eventName);
		if (list != null) {
			list.remove(listener);
		}
	}

	public void dispatchEvent(SFSEvent event) {
		List<ISFSEventListener> list;
		synchronized (this) {
			list = listeners.get(event.getName());
			// The list is copied under the lock and the listeners are called outside it, so a
			// listener may add or remove listeners, even for this event, without affecting the
			// current round.
			list = list != null ? new ArrayList<ISFSEventListener>(list) : null;
		}
		if (list != null) {
			for (ISFSEventListener listener : list) {
				listener.handleEvent(event);
			}
		}
	}

	@Override
	public void fireDataEvent(IoSession ioSession, String message) {
		// Empty frames, and frames starting with any character other than the three below, are
		// ignored.
		if (message == null || message.length() == 0) {
			return;
		}
		try {
			char first = message.charAt(0);
			if (first == '<') {
				IXMLParser parser = XMLParserFactory.createDefaultXMLParser();
				parser.setReader(StdXMLReader.stringReader(message));
				IXMLElement xml = (IXMLElement) parser.parse();
				// A missing t attribute gives an empty type, which has no handler, so the message
				// is dropped.
				handle(xml.getAttribute("t", ""), xml, "xml");
			} else if (first == '{') {
				JSONObject json = new JSONObject(message);
				// A missing b object throws, and the catch below drops the frame.
				handle(json.optString("t"), json.getJSONObject("b"), "json");
			} else if (first == RAW_SEPARATOR) {
				// Limit -1 keeps trailing empty fields: "%xt%a%b%" gives ["xt", "a", "b", ""], and
				// the handler gets the whole array with the type at index 0.
				String[] parts = message.substring(1).split(String.valueOf(RAW_SEPARATOR), -1);
				handle(parts[0], parts, "str");
			}
		} catch (Exception e) {
			// A frame that cannot be read is dropped; the connection stays open.
		}
	}

	@Override
	public void fireDisconnectEvent(IoSession ioSession) {
		// Cleared before dispatching, so listeners already see isConnected as false and send does
		// nothing.
		session = null;
		dispatchEvent(new SFSEvent(SFSEvent.onConnectionLost, new SFSObject()));
	}

	private void handle(String messageType, Object data, String type) {
		IMessageHandler handler = messageHandlers.get(messageType);
		if (handler != null) {
			handler.handleMessage(data, type);
		}
	}
}

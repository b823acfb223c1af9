/*
 * Runs a MINA socket acceptor on a free loopback port with the client's own XML socket codec. When
 * each session opens, it writes frameToSend, so the frame must be set before connect. receive adds
 * a listener that queues onExtensionResponse events, connects the client and waits up to ten
 * seconds for one. One test covers an XML dataObj response and the other a raw %-delimited string
 * response.
 */
package it.ixnetec.smartfoxclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import it.ixnetec.smartfoxclient.data.SFSObject;
import it.ixnetec.utils.net.xmlsocket.XMLSocketProtocolFactory;

import java.net.InetSocketAddress;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.apache.mina.common.IoHandlerAdapter;
import org.apache.mina.common.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.transport.socket.nio.SocketAcceptor;
import org.apache.mina.transport.socket.nio.SocketAcceptorConfig;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * A local server speaking the XML socket protocol (NUL-delimited frames, the same codec) sends an
 * extension response; SmartFoxClient reads it and ExtHandler hands it to the listener.
 */
public class ExtensionResponseTest {

	private SocketAcceptor acceptor;
	private InetSocketAddress address;
	private SmartFoxClient client;
	/**
	 * volatile because the acceptor's I/O thread reads it in sessionOpened, while the test thread
	 * writes it in receive.
	 */
	private volatile String frameToSend;

	@Before
	public void startServer() throws Exception {
		acceptor = new SocketAcceptor();
		SocketAcceptorConfig config = new SocketAcceptorConfig();
		config.getFilterChain().addLast("codec", new ProtocolCodecFilter(new XMLSocketProtocolFactory()));
		config.setReuseAddress(true);
		// Port 0 lets the system choose a free port; the address actually bound is read back after
		// bind.
		address = new InetSocketAddress("127.0.0.1", 0);
		acceptor.bind(address, new IoHandlerAdapter() {
			@Override
			public void sessionOpened(IoSession session) {
				session.write(frameToSend);
			}
		}, config);
		// Only one address is bound, so the first one is the listening port.
		address = (InetSocketAddress) acceptor.getManagedServiceAddresses().iterator().next();
		client = new SmartFoxClient();
	}

	@After
	public void stopServer() {
		client.disconnect();
		acceptor.unbindAll();
	}

	private SFSEvent receive(String frame) throws InterruptedException {
		final BlockingQueue<SFSEvent> events = new LinkedBlockingQueue<SFSEvent>();
		client.addEventListener(SFSEvent.onExtensionResponse, new ISFSEventListener() {
			public void handleEvent(SFSEvent event) {
				events.add(event);
			}
		});
		frameToSend = frame;
		// connect must succeed, and the server then writes the frame as soon as the session opens.
		assertTrue(client.connect("127.0.0.1", address.getPort()));
		// poll returns null after ten seconds with no event, which the tests report as no
		// extension response dispatched.
		return events.poll(10, TimeUnit.SECONDS);
	}

	@Test
	public void xmlExtensionResponseReachesListener() throws Exception {
		SFSEvent event = receive("<msg t='xt'><body action='xtRes' r='-1'><![CDATA[<dataObj>"
				+ "<var n='_cmd' t='s'>getExtList</var><var n='count' t='n'>3</var><var n='ok' t='b'>1</var>"
				+ "<obj n='pack' t='o'><var n='name' t='s'>Pack 1</var></obj></dataObj>]]></body></msg>");

		assertNotNull("no extension response dispatched", event);
		assertEquals("xml", event.getParams().get("type"));
		SFSObject data = (SFSObject) event.getParams().get("dataObj");
		assertEquals("getExtList", data.getString("_cmd"));
		// The t='n' value comes back as a Number, and longValue compares 3 whatever numeric type
		// was parsed.
		assertEquals(3L, data.getNumber("count").longValue());
		// t='b' with the value 1 reads as Boolean.TRUE.
		assertEquals(Boolean.TRUE, data.getBool("ok"));
		assertEquals("Pack 1", data.getObj("pack").getString("name"));
	}

	@Test
	public void rawStringResponseKeepsItsParts() throws Exception {
		SFSEvent event = receive("%xt%getExtList%-1%7%");

		assertNotNull("no extension response dispatched", event);
		assertEquals("str", event.getParams().get("type"));
		String[] parts = (String[]) event.getParams().get("dataObj");
		// The asserts place getExtList at index 1 and the trailing 7 at index 3, two apart as they
		// are in the frame.
		assertEquals("getExtList", parts[1]);
		assertEquals("7", parts[3]);
	}
}

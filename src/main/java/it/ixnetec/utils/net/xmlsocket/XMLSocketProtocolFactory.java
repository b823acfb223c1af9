/*
 * Supplies one UTF-8 text codec for an XML socket, framing each message with a single zero byte.
 * The constructor first applies optional system-property overrides to the inbound and outbound
 * maximum lengths. It then builds one encoder and one decoder, and every getEncoder and getDecoder
 * call returns these same instances.
 */
package it.ixnetec.utils.net.xmlsocket;

import java.nio.charset.Charset;

import org.apache.mina.filter.codec.ProtocolCodecFactory;
import org.apache.mina.filter.codec.ProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolEncoder;
import org.apache.mina.filter.codec.textline.LineDelimiter;
import org.apache.mina.filter.codec.textline.TextLineDecoder;
import org.apache.mina.filter.codec.textline.TextLineEncoder;

public class XMLSocketProtocolFactory implements ProtocolCodecFactory {

	private TextLineEncoder textLineEncoder;
	private TextLineDecoder textLineDecoder;
	/**
	 * Defaults of 32 KB; the fields are static, so an override applies to every factory built
	 * afterwards.
	 */
	public static int DATA_IN_MAX_SIZE = 32 * 1024;
	public static int DATA_OUT_MAX_SIZE = 32 * 1024;

	private Charset charset;
	private LineDelimiter delimiter;

	public XMLSocketProtocolFactory() {
		// A non-numeric property value makes parseInt throw NumberFormatException out of the
		// constructor.
		if (System.getProperty("sfs.client.inDataMaxSize") != null) {
			XMLSocketProtocolFactory.DATA_IN_MAX_SIZE = Integer
					.parseInt(System.getProperty("sfs.client.inDataMaxSize"));
		}
		if (System.getProperty("sfs.client.outDataMaxSize") != null) {
			XMLSocketProtocolFactory.DATA_OUT_MAX_SIZE = Integer
					.parseInt(System.getProperty("sfs.client.outDataMaxSize"));
		}

		charset = Charset.forName("UTF-8");
		// One zero byte decoded with the platform charset gives the NUL character used as the
		// delimiter.
		delimiter = new LineDelimiter(new String(new byte[] { 0 }));
		textLineEncoder = new TextLineEncoder(charset, delimiter);
		textLineDecoder = new TextLineDecoder(charset, delimiter);
		textLineEncoder.setMaxLineLength(DATA_OUT_MAX_SIZE);
		textLineDecoder.setMaxLineLength(DATA_IN_MAX_SIZE);
	}

	public ProtocolDecoder getDecoder() {
		return textLineDecoder;
	}

	public ProtocolEncoder getEncoder() throws Exception {
		return textLineEncoder;
	}
}

/*
 * Turns server XML into an SFSObject. deserialize parses the string with NanoXML and hands the
 * root element to readObject. readObject walks the element's children recursively, storing var
 * elements as values typed by readValue and obj elements as nested SFSObjects. Children with any
 * other name are skipped, and the root's own name is never checked.
 */
package it.ixnetec.smartfoxclient.util;

import it.ixnetec.smartfoxclient.data.SFSObject;

import java.util.Enumeration;

import net.n3.nanoxml.IXMLElement;
import net.n3.nanoxml.IXMLParser;
import net.n3.nanoxml.StdXMLReader;
import net.n3.nanoxml.XMLParserFactory;

/**
 * Reads the XML form of an SFSObject as the server sends it in an extension response:
 * &lt;dataObj&gt; holding &lt;var n="name" t="b|n|s|x"&gt;value&lt;/var&gt; elements and nested
 * &lt;obj n="name" t="o|a"&gt; elements of the same form.
 */
public class SFSObjectSerializer {

	public static SFSObject deserialize(String xml) {
		SFSObject result = new SFSObject();
		// Null or blank input gives an empty object instead of a parse failure.
		if (xml == null || xml.trim().length() == 0) {
			return result;
		}
		try {
			IXMLParser parser = XMLParserFactory.createDefaultXMLParser();
			parser.setReader(StdXMLReader.stringReader(xml));
			IXMLElement root = (IXMLElement) parser.parse();
			readObject(root, result);
		} catch (Exception e) {
			// Parse errors and number-format errors from readValue both come out here, with the
			// cause kept.
			throw new IllegalArgumentException("Bad SFSObject XML: " + e.getMessage(), e);
		}
		return result;
	}

	private static void readObject(IXMLElement node, SFSObject target) {
		Enumeration<?> children = node.enumerateChildren();
		while (children.hasMoreElements()) {
			IXMLElement child = (IXMLElement) children.nextElement();
			String name = child.getAttribute("n", "");
			if ("var".equals(child.getName())) {
				// A child whose name was already seen replaces the earlier value, but keeps the
				// key's first position in the order.
				target.put(name, readValue(child.getAttribute("t", "s"), child.getContent()));
			} else if ("obj".equals(child.getName())) {
				SFSObject sub = new SFSObject();
				readObject(child, sub);
				target.put(name, sub);
			}
		}
	}

	private static Object readValue(String type, String content) {
		String text = content != null ? content : "";
		if (type.equals("b")) {
			return Boolean.valueOf(text.equals("1") || text.equalsIgnoreCase("true"));
		} else if (type.equals("n")) {
			// A dot picks Double, anything else Long: "3" gives 3L and "3.5" gives 3.5.
			return text.indexOf('.') >= 0 ? (Number) Double.valueOf(text) : (Number) Long.valueOf(text);
		} else if (type.equals("x")) {
			return null;
		}
		return text;
	}
}

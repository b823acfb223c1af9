/*
 * Turns an extension response from the server into an onExtensionResponse event dispatched on the
 * client, whatever the wire format. XML is handled only when the body's action is xtRes, and its
 * content is deserialized into an SFSObject; JSON passes its nested o object; plain strings pass
 * the raw data. Each event carries the payload as dataObj and the format name as type. Any other
 * type is ignored.
 */
package it.ixnetec.smartfoxclient.handlers;

import it.ixnetec.smartfoxclient.SFSEvent;
import it.ixnetec.smartfoxclient.SmartFoxClient;
import it.ixnetec.smartfoxclient.data.SFSObject;
import it.ixnetec.smartfoxclient.util.SFSObjectSerializer;

import net.n3.nanoxml.IXMLElement;

import org.json.JSONObject;

public class ExtHandler implements IMessageHandler {

	private SmartFoxClient sfs;

	public ExtHandler(SmartFoxClient sfs) {
		this.sfs = sfs;
	}

	public void handleMessage(Object dataObj, String type) {
		if (type.equals("xml")) {
			IXMLElement xmlData = (IXMLElement) dataObj;
			IXMLElement body = xmlData.getFirstChildNamed("body");

			String action = body.getAttribute("action", "");

			if (action.equals("xtRes")) {
				String content = body.getContent();
				SFSObject contentObj = SFSObjectSerializer
						.deserialize(content);

				SFSObject params = new SFSObject();
				params.put("dataObj", contentObj);
				params.put("type", type);

				SFSEvent evt = new SFSEvent("onExtensionResponse", params);
				sfs.dispatchEvent(evt);

			}
		} else if (type.equals("json")) {
			JSONObject jsonObj = (JSONObject) dataObj;

			SFSObject params = new SFSObject();
			// optJSONObject gives null when o is missing or not an object, so dataObj may be null.
			JSONObject jsdataObj = jsonObj.optJSONObject("o");

			params.put("dataObj", jsdataObj);
			params.put("type", type);

			SFSEvent evt = new SFSEvent("onExtensionResponse", params);
			sfs.dispatchEvent(evt);

		} else if (type.equals("str")) {
			SFSObject params = new SFSObject();

			params.put("dataObj", dataObj);
			params.put("type", type);

			SFSEvent evt = new SFSEvent("onExtensionResponse", params);
			sfs.dispatchEvent(evt);
		}
	}

}

/*
 * Reads the bundled asset gcm/config.xml with a SAX parser and keeps the attributes of its gcm
 * element: a test flag and the URLs used to register and unregister a device. load builds the
 * parser, installs a new instance as its content handler, parses, and returns that same instance,
 * which startElement has filled in. Any exception while opening or parsing makes load return null,
 * so callers must check the result before reading the fields.
 */
package com.Garsazo.RockstarsVsPaparazzi;

import android.content.Context;

import java.io.InputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public final class ConfigParser extends DefaultHandler
{
    /**
     * These keep their defaults when the document has no gcm element; if several gcm elements
     * appear, the last one wins.
     */
    public boolean testMode = false;
    public String registerUrl = null;
    public String unregisterUrl = null;

    static public ConfigParser load(Context context)
    {
        ConfigParser config = null;

        try
        {
            SAXParserFactory spf = SAXParserFactory.newInstance();
            // startElement matches the local name, which the parser fills only when it is
            // namespace aware.
            spf.setNamespaceAware(true);
            SAXParser sp = spf.newSAXParser();
            XMLReader xr = sp.getXMLReader();
            config = new ConfigParser();
            xr.setContentHandler(config);

            // The path is relative to the app's assets folder; a missing file throws here and load
            // returns null.
            InputStream xmlStream = context.getAssets().open("gcm/config.xml");
            InputSource xmlInput = new InputSource(xmlStream);
            xr.parse(xmlInput);

            xmlStream.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            config = null;
        }
        return config;
    }

    @Override
    public final void startDocument()
    {
    }

    @Override
    public final void endDocument()
    {
    }

    @Override
    public final void startElement(String namespaceURI, String localName, String name, Attributes atts)
    {
        if(localName.equals("gcm"))
        {
            // The gcm element needs a test attribute, because a missing one yields null and the
            // call throws, which makes load return null. Only the exact text true turns test mode
            // on, so TRUE or 1 leave it false.
            testMode = atts.getValue("test").compareTo("true") == 0;
            registerUrl = atts.getValue("registerUrl");
            unregisterUrl = atts.getValue("unregisterUrl");
        }
    }

    @Override
    public final void endElement(String uri, String localName, String name)
    {
    }

    @Override
    public final void characters(char ch[], int start, int length)
    {
    }
}

/*
 * SAX handler that keeps the trimmed text of the element named int in the public value field.
 * startElement records the local name of the current element. characters appends, trims and stores
 * text only while that name is current, and clears the buffer after each chunk. endElement only
 * defers to the default behaviour.
 */
package com.lantarel.mydomain;

import android.util.Log;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

final class IntXmlHandler extends DefaultHandler {
    private String currentTag;
    private StringBuffer buffer = new StringBuffer();
    public String value;
    @Override
    public void characters(char[] ch, int start, int length)
            throws SAXException {
            if (currentTag == "int") {
                buffer.append(ch, start, length);
                value = buffer.toString().trim();
                Log.d("aone1",value);
                buffer.setLength(0);
            }
            super.characters(ch, start, length);
    }

    @Override
    public void endElement(String uri, String localName, String qName)
           throws SAXException {
        super.endElement(uri, localName, qName);
    }

    @Override
    public void startElement(String uri, String localName, String qName,
            Attributes attributes) throws SAXException {
        // localName can be empty when the parser does not process namespaces, so the int match
        // depends on that parser setting.
        currentTag = localName;
        super.startElement(uri, localName, qName, attributes);
    }
}

/*
 * Captures the trimmed text of a root element into the public rootText field. Text is buffered
 * only while the most recent start tag is root, and any end tag stops capture. For
 * "<root>a<x/>b</root>" only "a" is buffered, because the end of x switches capture off before
 * "b".
 */
package com.norvilor;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public final class RootTextParser extends DefaultHandler {
    private String currentTag;
    private StringBuffer buffer = new StringBuffer();
    private boolean inRoot = false;
    /**
     * Stays null until a root element closes, so read it only after the parse has finished.
     */
    public String rootText; 
    public final void characters(char ch[], int start, int length)
            throws SAXException {
        if (inRoot) {
            if (currentTag=="root") {
                buffer.append(ch, start, length);
            }
        }
        super.characters(ch, start, length);
    }

    public final void endElement(String uri, String localName, String name)
            throws SAXException {
        inRoot = false;
        currentTag=localName;
        if (currentTag=="root") {
        	rootText = buffer.toString().trim();
            buffer.setLength(0);
        }
        currentTag = "";
        super.endElement(uri, localName, name);
    }

    public final void startElement(String uri, String localName, String name,
            Attributes attributes) throws SAXException {
        currentTag=localName;
        inRoot = true;
        super.startElement(uri, localName, name, attributes);
    }
}

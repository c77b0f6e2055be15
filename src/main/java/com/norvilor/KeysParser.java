/*
 * Gathers the trimmed text of every keysname element into one list in document order, using a
 * buffer that characters fills and endElement drains.
 */
package com.norvilor;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public final class KeysParser extends DefaultHandler {
	private String currentTag;
	/**
	 * getKeys returns this live list; entries are only appended.
	 */
	private List keys = new ArrayList();
	private boolean inElement = false;
	private StringBuffer buffer = new StringBuffer();

	public final List getKeys() {
		return keys;
	}

	public final void characters(char[] ch, int start, int length)
			throws SAXException {
		if (inElement) {
			// The name builds up across callbacks and is stored at the end tag.
			if (currentTag == "keysname") {

				buffer.append(ch, start, length);
			}
			super.characters(ch, start, length);
		}
	}

	public final void endElement(String namespaceURI, String localName,
			String qName) throws SAXException {
		// currentTag is not reset here, so it keeps the last start tag's name until the next start
		// tag; inElement alone stops text after an end tag.
		if (localName == "keysname") {
			String classId = buffer.toString().trim();
			buffer.setLength(0);
			keys.add(classId);
		}
		inElement = false;
		super.endElement(namespaceURI, localName, qName);
	}

	public final void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {
		currentTag = localName;
		inElement = true;
		super.startElement(namespaceURI, localName, qName, atts);
	}
}

/*
 * Collects the trimmed text of each usernickname element into a list in document order.
 * startElement marks the current tag, and characters appends text to a shared buffer only for that
 * tag. endElement moves the buffer into the list and resets both the buffer and the tag.
 */
package com.norvilor;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public final class NicknameParser extends DefaultHandler {
	private String currentTag;
	/**
	 * getNicknames returns this list directly, so callers see later additions.
	 */
	private ArrayList nicknames = new ArrayList();
	private boolean inElement = false;
	private StringBuffer buffer = new StringBuffer();

	public final ArrayList getNicknames() {
		return nicknames;
	}

	public final void characters(char[] ch, int start, int length)
			throws SAXException {
		if (inElement) {
			if (currentTag == "usernickname") {
				buffer.append(ch, start, length);
			}
			super.characters(ch, start, length);
		}
	}

	public final void endElement(String namespaceURI, String localName,
			String qName) throws SAXException {
		currentTag = localName;
		if (currentTag == "usernickname") {
			nicknames.add(buffer.toString().trim());
			buffer.setLength(0);
		}
		inElement = false;
		currentTag = "";
		super.endElement(namespaceURI, localName, qName);
	}

	public final void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {
		currentTag = localName;
		inElement = true;
		super.startElement(namespaceURI, localName, qName, atts);
	}
}

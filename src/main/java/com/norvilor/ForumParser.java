/*
 * Turns a forum-list XML reply into lists of forum names, messages, IDs and images taken from
 * element text, plus counts taken from each forum element's count attribute. startElement records
 * the tag and reads count at once, since attributes exist only there. characters appends text
 * chunks to a shared buffer for the four text tags. endElement trims the buffer into the matching
 * list and resets it. Lists are in document order, so entries line up by index only when every
 * forum has every field.
 */
package com.norvilor;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public final class ForumParser extends DefaultHandler {
	private String currentTag;
	private List messages = new ArrayList();
	private List forumNames = new ArrayList();
	private List ids = new ArrayList();
	private List images = new ArrayList();
	private List counts = new ArrayList();
	/**
	 * Set on each start tag and cleared on each end tag, so only text inside the most recently
	 * opened element is captured.
	 */
	private boolean inElement = false;
	/**
	 * One buffer serves all four text fields; each end tag that stores a value also empties it.
	 */
	private StringBuffer buffer = new StringBuffer();

	public final List getCounts() {
		return counts;
	}

	public final List getImages() {
		return images;
	}

	public final List getMessages() {
		return messages;
	}

	public final void characters(char[] ch, int start, int length)
			throws SAXException {
		if (inElement) {
			// The text builds up across callbacks and is stored at the end tag.
			if (currentTag == "ForumName") {
				buffer.append(ch, start, length);
			} else if (currentTag == "ForumMsg") {
				buffer.append(ch, start, length);
			} else if (currentTag == "ID") {
				buffer.append(ch, start, length);
			} else if (currentTag == "ForumImage") {
				buffer.append(ch, start, length);
			}
			super.characters(ch, start, length);
		}
	}

	public final List getNames() {
		return forumNames;
	}

	public final List getIds() {
		return ids;
	}

	public final void endElement(String namespaceURI, String localName,
			String qName) throws SAXException {
		currentTag = localName;
		if (currentTag == "ForumImage") {
			String image = buffer.toString().trim();
			images.add(image);
			buffer.setLength(0);
		}
		if (currentTag == "ForumName") {
			String name = buffer.toString().trim();
			buffer.setLength(0);
			forumNames.add(name);
		}
		if (currentTag == "ForumMsg") {
			String forumMsg = buffer.toString().trim();
			// Each ASCII 1, 0 and 2 in a message becomes its full-width form and other digits are
			// kept, e.g. "A1023" becomes "A１０２3".
			forumMsg = forumMsg.replaceAll("1", "１").replaceAll("0", "０")
					.replaceAll("2", "２");
			buffer.setLength(0);
			messages.add(forumMsg);
		}
		if (currentTag == "ID") {
			String id = buffer.toString().trim();

			buffer.setLength(0);
			ids.add(id);
		}
		// Resetting state after every end tag stops text between elements from being captured.
		inElement = false;
		currentTag = "";
		super.endElement(namespaceURI, localName, qName);
	}

	public final void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {
		currentTag = localName;
		if ("forum".equals(localName)) {
			// Attributes.getValue returns null when the attribute is absent, so a forum element
			// without count adds null to counts.
			final String count = atts.getValue("count");
			Log.d("aone3","count"+count);
			counts.add(count);
		}
		inElement = true;
		super.startElement(namespaceURI, localName, qName, atts);
	}
}

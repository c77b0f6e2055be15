/*
 * Collects the text of classid, classname, ClassIntro, ClassImage and bookCount elements from a
 * SAX parse into five lists of trimmed strings. startElement records the current tag and opens
 * text capture. characters appends chunks to one shared buffer while that tag is one of the five.
 * endElement stores the buffered text in the matching list and clears the buffer. Each list is in
 * document order, so index i refers to the same entry across lists only if every record carries
 * every field.
 */
package com.norvilor;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public final class ClassListParser extends DefaultHandler {
	private String currentTag;
	/**
	 * Filled only by endElement; the getters hand out these same live lists, so later parsing with
	 * this handler keeps appending to what callers already hold.
	 */
	private List classNames = new ArrayList();
	private List intros = new ArrayList();
	private List images = new ArrayList();
	private List bookCounts = new ArrayList();
	private List classIds = new ArrayList();

	/**
	 * Set by every start tag and cleared by every end tag, so text between a closing tag and the
	 * next opening tag is never buffered.
	 */
	private boolean inElement = false;
	/**
	 * Shared by all five fields; it is cleared after each stored value so one field's text does
	 * not run into the next.
	 */
	private StringBuffer buffer = new StringBuffer();

	public final List getClassNames() {
		return classNames;
	}

	public final List getIntros() {
		return intros;
	}

	public final List getImages() {
		return images;
	}

	public final List getBookCounts() {
		return bookCounts;
	}

	public final List getClassIds() {
		return classIds;
	}

	public final void characters(char[] ch, int start, int length)
			throws SAXException {
		if (inElement) {
			// All fields build up text and are stored at the end tag.
			if (currentTag == "classid") {

				buffer.append(ch, start, length);
			}
			if (currentTag == "classname") {
				buffer.append(ch, start, length);
			}

			else if (currentTag == "ClassIntro") {
				buffer.append(ch, start, length);
			} else if (currentTag == "ClassImage") {
				buffer.append(ch, start, length);
			}
			else if (currentTag == "bookCount") {
				buffer.append(ch, start, length);
			}

			super.characters(ch, start, length);
		}
	}

	public final void endElement(String namespaceURI, String localName,
			String qName) throws SAXException {
		// Matching uses localName as the parser reports it, so the tag names below must equal the
		// element's local name.
		currentTag = localName;

		if (currentTag == "ClassImage") {
			String image = buffer.toString().trim();
			images.add(image);
			buffer.setLength(0);
		}
		if (currentTag == "ClassIntro") {
			String intro = buffer.toString().trim();
			buffer.setLength(0);
			intros.add(intro);
		}
		if (currentTag == "classname") {
			String className = buffer.toString().trim();
			buffer.setLength(0);
			classNames.add(className);
		}
		if (currentTag == "classid") {
			String classId = buffer.toString().trim();
			buffer.setLength(0);
			classIds.add(classId);
		}
		if (currentTag == "bookCount") {
			String bookCount = buffer.toString().trim();
			buffer.setLength(0);
			bookCounts.add(bookCount);
		}

		inElement = false;
		// The tag is cleared after each close, so a stray characters call cannot be taken as
		// belonging to the element just closed.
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

/*
 * Parses a list of users together with the books each one read most recently. Plain user fields
 * are buffered in characters and stored trimmed at their end tags, while bookname values are
 * wrapped in 《》 and concatenated into newestRead, which is reset when a newestread element opens
 * and added to newestReads when it closes. startElement also captures root's totalCount.
 */
package com.norvilor;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public final class NewestReadXmlHandler extends DefaultHandler {
	private String currentTag;
	/**
	 * Accumulates the book names of one newestread element; it only gets a value when a newestread
	 * element opens.
	 */
	private String newestRead;
	private StringBuffer buffer = new StringBuffer();
	private boolean inElement = false;
	private String totalCount;

//	  我读的结果

	private List newestReads = new ArrayList();
	private List userIds = new ArrayList();
	private List nicknames = new ArrayList();
	private List sexes = new ArrayList();
	private List userImages = new ArrayList();
	private List birthdays = new ArrayList();
	private List fanCounts = new ArrayList();

	public final List getFanCounts() {
		return this.fanCounts;
	}

	public final List getUserIds() {
		return this.userIds;
	}

	public final List getNicknames() {
		return this.nicknames;
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		if (inElement) {
			// fancount and userid are buffered here and become one entry per element in endElement,
			// even when the value is delivered in several chunks.
			if (currentTag == "fancount") {
				buffer.append(ch, start, length);
			}
			if (currentTag == "userbirthday") {
				buffer.append(ch, start, length);
			}
			if (currentTag == "userid") {
				buffer.append(ch, start, length);
			}
			if (currentTag == "usernickname") {
				buffer.append(ch, start, length);
			} else if (currentTag == "usersex") {
				buffer.append(ch, start, length);
			} else if (currentTag == "userimage") {
				buffer.append(ch, start, length);
			} else if (currentTag == "bookname") {
				buffer.append(ch, start, length);
			}
			super.characters(ch, start, length);
		}
	}

	public final List getSexes() {
		return this.sexes;
	}

	public final List getUserImages() {
		return this.userImages;
	}

	@Override
	public void endElement(String uri, String currentTag,
			String qName) throws SAXException {
		this.currentTag = currentTag;
		if (this.currentTag == "userimage") {
			String image = buffer.toString().trim();
			userImages.add(image);
			buffer.setLength(0);
		} else if ("newestread".equals(currentTag)) {
			// By now every bookname inside this element has been appended, e.g. children 'A' and
			// 'B' give '《A》《B》'.
			newestReads.add(newestRead.trim());
		} else if (this.currentTag == "usersex") {
			String sex = buffer.toString().trim();
			buffer.setLength(0);
			sexes.add(sex);
		} else if (this.currentTag == "userbirthday") {
			String birthday = buffer.toString().trim();
			buffer.setLength(0);
			birthdays.add(birthday);
		} else if (this.currentTag == "usernickname") {
			String nickname = buffer.toString().trim();
			buffer.setLength(0);
			nicknames.add(nickname);
		} else if (this.currentTag == "fancount") {
			String fanCount = buffer.toString().trim();
			buffer.setLength(0);
			fanCounts.add(fanCount);
		} else if (this.currentTag == "userid") {
			String userId = buffer.toString().trim();
			buffer.setLength(0);
			userIds.add(userId);
		}
		// Checked apart from the chain above; bookname only feeds newestRead and never gets a list
		// of its own.
		if (this.currentTag == "bookname") {
			String bookName = buffer.toString().trim();
			// The name is trimmed before quoting, so ' A ' contributes '《A》'.
			String quotedName = "《" + bookName + "》";
			newestRead = newestRead + quotedName.trim();
			buffer.setLength(0);
		}
		// Resetting here keeps whitespace between bookname children out of the buffer, so it
		// cannot leak into the next name.
		inElement = false;
		this.currentTag = "";
		super.endElement(uri, currentTag, qName);
	}

	public final List getNewestReads() {
		return this.newestReads;
	}

	public final String getTotalCount() {
		return this.totalCount;
	}

	@Override
	public void startElement(String uri, String localName,
			String qName, Attributes attributes)
			throws SAXException {
		this.currentTag = localName;
		this.inElement = true;
		// totalCount stays null unless a root element carries that attribute.
		if ("root".equals(localName)) {
			String str = attributes.getValue("totalCount");
			totalCount = str;
		}
		// Starting each newestread at an empty string keeps one user's books from being appended
		// to the previous user's.
		if ("newestread".equals(localName)) {
			newestRead = "";
		}
		super.startElement(uri, localName, qName,
				attributes);
	}
}

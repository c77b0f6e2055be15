/*
 * Turns a user-list XML reply into lists of user IDs, nicknames, image values, fan counts and book
 * summaries. Simple fields are buffered text stored at their end tag. Book names are gathered
 * across one bookinfos element and added as one string when that element closes. startElement
 * resets the book accumulator at each bookinfos and reads root's totalCount attribute.
 */
package com.norvilor;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public final class UserListParser extends DefaultHandler {
	private String currentTag;
	private List userIds = new ArrayList();
	private List nicknames = new ArrayList();
	private List userImages = new ArrayList();
	/**
	 * One entry per bookinfos element, so it lines up with the user lists only if each user has
	 * exactly one.
	 */
	private List bookInfos = new ArrayList();
	private List fansCounts = new ArrayList();
	/**
	 * Joined book names of the bookinfos being parsed; reset to "" at its start tag.
	 */
	private String bookName;

	/**
	 * Set by every start tag and cleared by every end tag, so text is captured only inside the
	 * element opened last.
	 */
	private boolean inElement = false;
	private StringBuffer buffer = new StringBuffer();
	private String totalCount;

	public final List getFansCounts() {
		return fansCounts;
	}

	public final List getUserIds() {
		return userIds;
	}


	public final List getNicknames() {
		return nicknames;
	}

	public final void characters(char[] ch, int start, int length)
			throws SAXException {
		if (inElement) {
			// The text builds up across callbacks and is stored at the end tag.
			if (currentTag == "userid") {

				buffer.append(ch, start, length);
			} else if (currentTag == "usernickname") {
				buffer.append(ch, start, length);
			}

			else if (currentTag == "userimage") {
				buffer.append(ch, start, length);
			} else if (currentTag == "bookname") {
				buffer.append(ch, start, length);
			} else if (currentTag == "userfensi") {
				buffer.append(ch, start, length);
			}

			super.characters(ch, start, length);
		}
	}

	public final List getUserImages() {
		return userImages;
	}

	public final List getBookInfos() {
		return bookInfos;
	}

	public final void endElement(String namespaceURI, String localName,
			String qName) throws SAXException {
		currentTag = localName;

		if (currentTag == "userid") {
			String userId = buffer.toString().trim();
			buffer.setLength(0);
			userIds.add(userId);
		}
		if (currentTag == "bookname") {
			// Each name is wrapped in 《》 and appended with no separator, so names A then B give
			// "《A》《B》".
			bookName += new StringBuilder("《").append(
					buffer.toString().trim()).append("》").toString();
			bookName = bookName.trim();
			buffer.setLength(0);
		}
		if (currentTag == "userimage") {
			userImages.add(buffer.toString().trim());
			buffer.setLength(0);
		}
		if ("bookinfos".equals(localName)) {
			// Added after all the book names of this bookinfos; an empty bookinfos adds "".
			bookInfos.add(bookName.trim());
		}
		if (currentTag == "usernickname") {
			String nickname = buffer.toString().trim();
			buffer.setLength(0);
			nicknames.add(nickname);
		}

		if (currentTag == "userfensi") {
			fansCounts.add(buffer.toString().trim());
			buffer.setLength(0);
		}

		currentTag = "";
		inElement = false;
		super.endElement(namespaceURI, localName, qName);
	}

	public final void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {
		currentTag = localName;
		inElement = true;
		if ("bookinfos".equals(localName)) {
			bookName = "";
		}
		if ("root".equals(localName)) {
			totalCount = atts.getValue("totalCount");
		}
		super.startElement(namespaceURI, localName, qName, atts);
	}
}

/*
 * Turns a SAX stream of message or comment entries into parallel string lists, one per field.
 * startElement remembers the tag and enables capture, characters appends text for the listed tags
 * into one buffer, and endElement moves the trimmed text into that tag's list, inline or through
 * takeBuffer, then clears the tag. The root element supplies totalCount.
 */
package com.norvilor;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public final class MessageListXmlHandler extends DefaultHandler {
	private String currentTag;
	/**
	 * Null until root opens, or when root has no totalCount attribute.
	 */
	private String totalCount = null;
	private boolean inElement = false;
	private StringBuffer buffer = new StringBuffer();

	/**
	 * Filled in document order, one entry per messuserid element.
	 */
	private List userIds = new ArrayList();
	private List messageContents = new ArrayList();
	private List messageIds = new ArrayList();
	private List userNames = new ArrayList();
	private List spaceUserIds = new ArrayList();
	private List dateTimes = new ArrayList();
	private List indexes = new ArrayList();
	private List userImages = new ArrayList();

	public final List getUserIds() {
		return this.userIds;
	}

	public final String getTotalCount() {
		return this.totalCount;
	}

	public final List getUserImages() {
		return this.userImages;
	}

	public final void characters(char[] ch, int start,
			int length) throws SAXException {
		// Text is taken only between a start tag and its end tag; messuserid is tested outside the
		// else-if chain but appends the same way.
		if (this.inElement) {
			// Every field is buffered until its end tag, so split text is joined.
			if (this.currentTag == "messcontent") {
				// 评论内容
				this.buffer.append(ch, start, length);
			} else if (this.currentTag == "messid") {
				// 消息ID
				this.buffer.append(ch, start, length);
			} else if (this.currentTag == "messusername") {
				// 发消息的用户名
				this.buffer.append(ch, start, length);
			} else if (this.currentTag == "spaceuserid") {
				// 空间用户ID
				this.buffer.append(ch, start, length);
			} else if (this.currentTag == "userimage") {
				// 头像
				this.buffer.append(ch, start, length);
			} else if (this.currentTag == "messindex") {
				// 消息/评论serverIndex
				this.buffer.append(ch, start, length);
			} else if (this.currentTag == "messdatatime") {
				// 消息发送时间
				this.buffer.append(ch, start, length);
			}
			if (this.currentTag == "messuserid") {
				// 用户ID
				this.buffer.append(ch, start, length);
			}
			super.characters(ch, start, length);

		}
	}

	public final List getMessageContents() {
		return this.messageContents;
	}

	public final List getMessageIds() {
		return this.messageIds;
	}

	public final void endElement(String uri, String localName,
			String qName) throws SAXException {
		this.currentTag = localName;
		// Every buffered field is collected here, once its whole text has been read.
		if (this.currentTag == "userimage") {
			String image = this.buffer.toString().trim();
			this.userImages.add(image);
			this.buffer.setLength(0);
		}
		if (this.currentTag == "messcontent") {
			String content = this.buffer.toString().trim();
			this.buffer.setLength(0);
			this.messageContents.add(content);
		}
		// Each matched tag adds one entry, an empty string when the element had no text, so the
		// lists keep one slot per element.
		if (this.currentTag == "messid") {
			this.messageIds.add(takeBuffer());
		} else if (this.currentTag == "messusername") {
			this.userNames.add(takeBuffer());
		} else if (this.currentTag == "spaceuserid") {
			this.spaceUserIds.add(takeBuffer());
		} else if (this.currentTag == "messindex") {
			this.indexes.add(takeBuffer());
		} else if (this.currentTag == "messdatatime") {
			this.dateTimes.add(takeBuffer());
		} else if (this.currentTag == "messuserid") {
			this.userIds.add(takeBuffer());
		}
		// Both are reset after any end tag so text between elements is not appended to the next
		// field.
		this.currentTag = "";
		this.inElement = false;
		super.endElement(uri, localName, qName);
	}

	/**
	 * Reads and trims the shared buffer and empties it so the next field starts from nothing; e.g.
	 * ' 42\n' yields '42'.
	 */
	private String takeBuffer() {
		String value = this.buffer.toString().trim();
		this.buffer.setLength(0);
		return value;
	}

	public final List getUserNames() {
		return this.userNames;
	}

	public final List getDateTimes() {
		return this.dateTimes;
	}

	public final void startElement(String uri, String localName,
			String qName, Attributes attributes) throws SAXException {
		if ("root".equals(localName)) {
			String str = attributes.getValue("totalCount");
			this.totalCount = str;
		}
		this.currentTag = localName;
		this.inElement = true;
		super.startElement(uri, localName, qName, attributes);
	}
}

/*
 * Collects the text of a fixed set of element names from a SAX stream that describes one post and
 * its replies. startElement records the element's local name and opens text capture. characters
 * appends text into one shared buffer, but only for the recognized names, and endElement trims the
 * buffer, stores the value and empties the buffer. Reply fields repeat, so they pile up in
 * separate lists in document order and line up by index; UserName and PostsID are single strings
 * that keep the last value seen, and totalCount comes from an attribute on root. The getters hand
 * back the handler's own lists.
 */
package com.norvilor;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 根据帖子ID获取帖子内容及回复列表结构解析类
 *
 */
public final class PostsXmlHandler extends DefaultHandler {

	/** 帖子的用户名  */
	private String userName;
	/** 帖子的id  */
	private String postsId;

	/**
	 * Local name of the element being read. Matching uses localName, which SAX fills in only when
	 * the parser is namespace-aware; with any other parser nothing matches.
	 */
	private String currentTag;
	
	/** 回复帖子的内容 */
	private List replyContents = new ArrayList();
	/**回复时间*/
	private List replyTimes = new ArrayList();
	/**回复的用户图片*/
	private List replyUsersImg = new ArrayList();

	private List replyNickName = new ArrayList();
	
	private String totalCount = null;

	/** 是否在解析中 */
	private boolean inElement = false;

	/**
	 * Text of the current element. characters may be called several times for one element, so the
	 * pieces are appended here and taken whole at endElement.
	 */
	private StringBuffer sb = new StringBuffer();

	public List getReplyNickName() {
		return replyNickName;
	}

	public List getReplyUsersImg() {
		return replyUsersImg;
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {

		// Text is kept only between a start tag and the next end tag. After a child element
		// closes, inElement is false, so any text the parent has after that child is dropped.
		if (inElement) {
			if (currentTag == "RepliesContent") {
				sb.append(ch, start, length);
			} else if (currentTag == "RUserImg") {
				sb.append(ch, start, length);
			}else if (currentTag == "RUserName") {
				sb.append(ch, start, length);
			}else if (currentTag == "ID") {
				sb.append(ch, start, length);
			} else if (currentTag == "RTime") {
				sb.append(ch, start, length);
			}else if (currentTag == "UserName") {
				sb.append(ch, start, length);
			} else if (currentTag == "PostsID") {
				sb.append(ch, start, length);
			}else if (currentTag == "RNickName") {
				sb.append(ch, start, length);
			} else if (currentTag == "RUserId") {
				sb.append(ch, start, length);
			}
			super.characters(ch, start, length);

		}
	}

	public List getUserNames() {
		return replyUserNames;
	}

	public String getUserName() {
		return userName;
	}
	public List getUserIds() {
		return replyUserIds;
	}
	public List getIds() {
		return ids;
	}
	private List replyUserNames = new ArrayList();
	private List replyUserIds = new ArrayList();
	private List ids = new ArrayList();
	

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		// currentTag is set again from the end tag because a nested child's start or end may have
		// replaced it.
		currentTag = localName;

		// An element with no text still adds an empty string, which keeps the reply lists the same
		// length.
		if (this.currentTag == "RepliesContent") {
			String value = sb.toString().trim();
			replyContents.add(value);
			sb.setLength(0);
		}else if (this.currentTag == "RUserImg") {
			String value = sb.toString().trim();
			replyUsersImg.add(value);
			sb.setLength(0);
		}else if (this.currentTag == "RUserId") {    // 用户id
			String value = sb.toString().trim();
			replyUserIds.add(value);
			sb.setLength(0);
		} else if (this.currentTag == "RNickName") {
			String value = sb.toString().trim();
			sb.setLength(0);
			replyNickName.add(value);
		}else if (this.currentTag == "RUserName") {
			String value = sb.toString().trim();
			sb.setLength(0);
			replyUserNames.add(value);
		}else if (this.currentTag == "UserName") {
			userName = sb.toString().trim();
			sb.setLength(0);
		}else if (this.currentTag == "PostsID") {
			postsId = sb.toString().trim();
			sb.setLength(0);
		}else if (this.currentTag == "ID") {
			String value = sb.toString().trim();
			sb.setLength(0);
			ids.add(value);
		}else if (this.currentTag == "RTime") {
			String value = sb.toString().trim();
			sb.setLength(0);
			replyTimes.add(value);
		}

		// Resetting here closes capture until the next start tag.
		currentTag = "";
		inElement = false;
		super.endElement(uri, localName, qName);
	}
	
	
	public List getReplyContents() {
		return replyContents;
	}
	public List getReplyTimes() {
		return replyTimes;
	}
	public String getTotalCount() {
		return totalCount;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		// totalCount stays null when no root element is seen or the attribute is absent.
		if ("root".equals(localName)) {
			totalCount = attributes.getValue("totalCount");
		}
		currentTag = localName;
		inElement = true;
		super.startElement(uri, localName, qName, attributes);
	}
}

/*
 * Parses a list of forum posts from SAX events into parallel string lists, one per field such as
 * title, content, author, counters and flags. startElement notes the tag and enables capture,
 * characters appends text for the recognised tags into one shared buffer, and endElement stores
 * the trimmed buffer in the matching list and clears it. Post content is stored with its digits 0,
 * 1 and 2 turned into full-width forms. Tag matching is case-sensitive, e.g. UserName and
 * usernickname feed different lists.
 */
package com.norvilor;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public final class PostsXmlHandler2 extends DefaultHandler {
	private String currentTag;
	/**
	 * Null until a root start tag is seen; holds root's totalCount attribute as unparsed text.
	 */
	private String totalCount = null;
	/**
	 * Set on every start tag and cleared on every end tag, so only text directly inside the most
	 * recently opened element is collected.
	 */
	private boolean inElement = false;
	private StringBuffer buffer = new StringBuffer();

	// 内容如下
	private List postTitles = new ArrayList();
	private List postContents = new ArrayList();

	private List ids = new ArrayList();
	private List nickNames = new ArrayList();
	private List userNames = new ArrayList();

	// 头像
	private List userImages = new ArrayList();

	private List userIds = new ArrayList();
	private List counts = new ArrayList();
	private List lastTimes = new ArrayList();
	private List marrowFlags = new ArrayList();
	private List topFlags = new ArrayList();
	private List times = new ArrayList();
	private List hotFlags = new ArrayList();

	public final List getUserImages() {
		return this.userImages;
	}

	public final List getNickNames() {
		return this.nickNames;
	}

	public final List getUserIds() {
		return this.userIds;
	}

	public final void characters(char[] ch, int start,
			int length) throws SAXException {
		// Tags outside the list, e.g. a post wrapper element, add nothing to the buffer, which
		// keeps wrapper whitespace out of field values.
		if (this.inElement) {
			if (this.currentTag == "UserName") {
				// 名字
				this.buffer.append(ch, start, length);
			} else if (this.currentTag == "PostsTitle") {
				this.buffer.append(ch, start, length);
			} else if (this.currentTag == "LastTime") {
				// 最后回复时间
				this.buffer.append(ch, start, length);
			} else if (this.currentTag == "IsHot") {
				// 是否是热帖
				this.buffer.append(ch, start, length);
			} else if (this.currentTag == "Time") {
				// 时间
				this.buffer.append(ch, start, length);
			} else if (this.currentTag == "IsMarrow") {
				// 是否是精华贴
				this.buffer.append(ch, start, length);
			} else if (this.currentTag == "Count") {
				// 统计回复数
				this.buffer.append(ch, start, length);
			} else if (this.currentTag == "IsTop") {
				// 是否置顶
				this.buffer.append(ch, start, length);
			} else if (this.currentTag == "PostsContent") {
				// 文本内容
				this.buffer.append(ch, start, length);
			} else if (this.currentTag == "userimage") {
				// 头像地址
				this.buffer.append(ch, start, length);
			} else if (this.currentTag == "ID") {
				// ID
				this.buffer.append(ch, start, length);
			} else if (this.currentTag == "userid") {
				this.buffer.append(ch, start, length);
			} else if (this.currentTag == "usernickname") {
				// 昵称
				this.buffer.append(ch, start, length);
			}
			super.characters(ch, start, length);

		}
	}

	public final List getTimes() {
		return this.times;
	}

	public final String getTotalCount() {
		return this.totalCount;
	}

	public final void endElement(String uri, String localName,
			String qName) throws SAXException {
		this.currentTag = localName;
		// Independent ifs rather than else-if; each literal differs, so at most one branch runs
		// per end tag.
		if (this.currentTag == "PostsTitle") {
			String value = this.buffer.toString().trim();
			this.postTitles.add(value);
			this.buffer.setLength(0);
		}
		if (this.currentTag == "PostsContent") {
			// Only three digits are swapped: '2013 reply' becomes '２０１3 reply', as 3 to 9 are left
			// alone; replaceAll reads each single digit as a literal pattern.
			String value = this.buffer.toString().trim().replaceAll("1", "１")
					.replaceAll("0", "０").replaceAll("2", "２");
			this.postContents.add(value);
			this.buffer.setLength(0);
		}
		if (this.currentTag == "LastTime") {
			String value = this.buffer.toString().trim();
			this.buffer.setLength(0);
			this.lastTimes.add(value);
		}
		if (this.currentTag == "userimage") {
			String value = this.buffer.toString().trim();
			this.userImages.add(value);
			this.buffer.setLength(0);
		}
		if (this.currentTag == "Count") {
			String value = this.buffer.toString().trim();
			this.buffer.setLength(0);
			this.counts.add(value);
		}
		if (this.currentTag == "IsTop") {
			String value = this.buffer.toString().trim();
			this.buffer.setLength(0);
			this.topFlags.add(value);
		}
		if (this.currentTag == "usernickname") {
			String value = this.buffer.toString().trim();
			this.buffer.setLength(0);
			this.nickNames.add(value);
		}
		if (this.currentTag == "userid") {
			String value = this.buffer.toString().trim();
			this.buffer.setLength(0);
			this.userIds.add(value);
		}
		if (this.currentTag == "ID") {
			String value = this.buffer.toString().trim();
			this.buffer.setLength(0);
			this.ids.add(value);
		}
		if (this.currentTag == "UserName") {
			String value = this.buffer.toString().trim();
			this.buffer.setLength(0);
			this.userNames.add(value);
		}
		if (this.currentTag == "IsHot") {
			String value = this.buffer.toString().trim();
			this.buffer.setLength(0);
			this.hotFlags.add(value);
		}
		if (this.currentTag == "IsMarrow") {
			String value = this.buffer.toString().trim();
			this.buffer.setLength(0);
			this.marrowFlags.add(value);
		}
		if (this.currentTag == "Time") {
			String value = this.buffer.toString().trim();
			this.buffer.setLength(0);
			this.times.add(value);
		}
		// Cleared after any end tag, so text following a closing tag is ignored until the next
		// element opens.
		this.inElement = false;
		this.currentTag = "";
		super.endElement(uri, localName, qName);
	}

	public final List getPostTitles() {
		return this.postTitles;
	}

	public final List getPostContents() {
		return this.postContents;
	}

	public final List getLastTimes() {
		return this.lastTimes;
	}

	public final List getMarrowFlags() {
		return this.marrowFlags;
	}

	public final List getCounts() {
		return this.counts;
	}

	public final List getTopFlags() {
		return this.topFlags;
	}

	public final List getIds() {
		return this.ids;
	}

	public final void startElement(String uri, String localName,
			String qName, Attributes attributes) throws SAXException {
		if ("root".equals(localName)) {
			String str = attributes.getValue("totalCount");
			this.totalCount = str;
		}
		// Recorded after the root check so every element, root included, becomes the capture
		// target.
		this.currentTag = localName;
		this.inElement = true;
		super.startElement(uri, localName, qName, attributes);
	}
}

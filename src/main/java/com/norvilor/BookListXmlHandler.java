/*
 * Collects book-list fields from a SAX parse into parallel string lists. startElement records the
 * tag and opens capture, characters appends text for the book fields into one shared buffer, and
 * endElement trims that buffer, adds it to the tag's list and empties it. The root element's
 * totalCount attribute is kept as text. The getters return the lists themselves, which only grow,
 * so one handler serves one document.
 */
package com.norvilor;

import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public final class BookListXmlHandler extends DefaultHandler implements
		Serializable {
	/**
	 * Local name of the element last opened; endElement overwrites it with the closing name and
	 * then blanks it, so text after a closing tag matches no field.
	 */
	private String currentTag;
	/**
	 * Stays null until a root element opens, and stays null if root lacks totalCount, since SAX
	 * getValue returns null for an absent attribute.
	 */
	private String totalCount = null;
	/**
	 * True from a start tag to the next end tag, so text between a closing tag and the next
	 * opening tag, such as indentation, is dropped.
	 */
	private boolean inElement = false;
	/**
	 * Shared by all fields, so each field must close and the buffer be emptied before the next
	 * field's text arrives; nested field tags would mix their text.
	 */
	private StringBuffer buffer = new StringBuffer();

	// 内容如下
	private List bookIds = new ArrayList();
	/**
	 * Index i of each list belongs to the same book only when every book carries each field
	 * exactly once, e.g. a book without bookauthor shifts every later author back one place.
	 */
	private List bookNames = new ArrayList();
	private List authors = new ArrayList();
	private List imagePaths = new ArrayList();
	private List updateTimes = new ArrayList();
	private List hits = new ArrayList();
	private List recommends = new ArrayList();
	private List favorites = new ArrayList();
	private List keywords = new ArrayList();

	public final List getKeywords() {
		return this.keywords;
	}

	public final String getTotalCount() {
		return this.totalCount;
	}

	public final List getBookIds() {
		return this.bookIds;
	}

	/**
	 * One element's text can arrive over several calls, so it is appended here and only becomes a
	 * list entry when the element closes.
	 */
	public final void characters(char[] ch, int start,
			int length) throws SAXException {
		if (this.inElement) {
			if (this.currentTag == "bookid") {
				// 书id
				this.buffer.append(ch, start, length);
			} else if (this.currentTag == "bookkeyword") {
				this.buffer.append(ch, start, length);
			} else if (this.currentTag == "bookname") {
				// 书名
				this.buffer.append(ch, start, length);
			} else if (this.currentTag == "bookauthor") {
				// 作者
				this.buffer.append(ch, start, length);
			} else if (this.currentTag == "bookimagepath") {
				// 图片路径
				this.buffer.append(ch, start, length);
			} else if (this.currentTag == "bookupdatetime") {
				// 更新时间
				this.buffer.append(ch, start, length);
			} else if (this.currentTag == "bookhits") {
				// 点击率
				this.buffer.append(ch, start, length);
				Log.d("aone1", "hits");
			} else if (this.currentTag == "bookrecommend") {
				// 推荐
				this.buffer.append(ch, start, length);
			} else if (this.currentTag == "bookfavo") {
				// 收藏
				this.buffer.append(ch, start, length);
			}
			super.characters(ch, start, length);

		}
	}

	public final List getBookNames() {
		return this.bookNames;
	}

	public final List getAuthors() {
		return this.authors;
	}

	@Override
	public final void endElement(String uri, String currentTag,
			String qName) throws SAXException {
		this.currentTag = currentTag;
		if (this.currentTag == "bookimagepath") {
			// Trimming strips surrounding whitespace, e.g. a buffer holding ' cover.jpg ' is
			// stored as 'cover.jpg'.
			String imagePath = this.buffer.toString().trim();
			this.imagePaths.add(imagePath);
			Log.d("aone1", imagePath);
			this.buffer.setLength(0);
		}
		else if (this.currentTag == "bookname") {
			String value = this.buffer.toString().trim();
			this.bookNames.add(value);
			this.buffer.setLength(0);
		} else if (this.currentTag == "bookkeyword") {
			String value = this.buffer.toString().trim();
			this.buffer.setLength(0);
			this.keywords.add(value);
		} else if (this.currentTag == "bookid") {
			String value = this.buffer.toString().trim();
			this.buffer.setLength(0);
			this.bookIds.add(value);
		} else if (this.currentTag == "bookhits") {
			String value = this.buffer.toString().trim();
			Log.d("aone1", value + "hits");
			this.buffer.setLength(0);
			this.hits.add(value);
		} else if (this.currentTag == "bookrecommend") {
			String value = this.buffer.toString().trim();
			this.buffer.setLength(0);
			this.recommends.add(value);
		} else if (this.currentTag == "bookfavo") {
			String value = this.buffer.toString().trim();
			this.buffer.setLength(0);
			this.favorites.add(value);
		} else if (this.currentTag == "bookupdatetime") {
			String value = this.buffer.toString().trim();
			this.buffer.setLength(0);
			this.updateTimes.add(value);
		} else if (this.currentTag == "bookauthor") {
			String value = this.buffer.toString().trim();
			this.buffer.setLength(0);
			this.authors.add(value);
		}
		// Reset after every end tag, field or not, so whitespace between sibling elements never
		// reaches the buffer.
		this.inElement = false;
		this.currentTag = "";
		super.endElement(uri, currentTag, qName);
	}

	public final List getImagePaths() {
		return this.imagePaths;
	}

	public final List getUpdateTimes() {
		return this.updateTimes;
	}

	public final List getHits() {
		return this.hits;
	}

	public final List getRecommends() {
		return this.recommends;
	}

	public final List getFavorites() {
		return this.favorites;
	}

	@Override
	public final void startElement(String uri, String localName,
			String qName, Attributes attributes)
			throws SAXException {
		this.currentTag = localName;
		if ("root".equals(localName)) {
			String str = attributes.getValue("totalCount");
			Log.d("aone3", "count" + str);
			this.totalCount = str;
		}
		inElement = true;
		super.startElement(uri, localName, qName,
				attributes);
	}
}

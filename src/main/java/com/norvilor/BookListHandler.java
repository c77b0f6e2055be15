/*
 * Reads a book list XML with SAX. Nine repeating fields go into lists of trimmed strings, title
 * and content go into single public fields, and the root element's totalCount attribute is kept as
 * a string. Text is buffered between a start tag and its end tag. endElement then stores it and
 * clears the buffer after every end tag, matched or not. favos and recommends skip empty values,
 * so they can hold fewer entries than the other lists.
 */
package com.norvilor;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public final class BookListHandler extends DefaultHandler {
	/**
	 * 名称列表集合
	 */
	private List names = new ArrayList();
	/**
	 * 作者列表集合
	 */
	private List authors = new ArrayList();
	/**
	 * 收藏列表集合
	 */
	private List favos = new ArrayList();
	/**
	 * 分类名称列表
	 */
	private List classNames = new ArrayList();
	/**
	 * bookid列表集合
	 */
	private List ids = new ArrayList();
	/**
	 * bookKeywords集合
	 */
	private List keywords = new ArrayList();
	/**
	 * 更新章节集合
	 */
	private List updateChapterNames = new ArrayList();
	/**
	 * 推荐集合
	 */
	private List recommends = new ArrayList();
	/**
	 * 标记
	 */
	private String currentElement;
	/**
	 * title
	 */
	public String title;
	/**
	 * content
	 */
	public String content;
	/**
	 * 
	 * 返回推荐
	 * @return
	 */
	public List getRecommends() {
		return recommends;
	}
	/**
	 * 
	 * 返回更新章节
	 * @return
	 */
	public List getUpdateChapterNames() {
		return updateChapterNames;
	}
	/**
	 * 获取bookKeywords列表
	 * @return bookKeywords列表
	 */
	public List getKeywords() {
		return keywords;
	}

	/**
	 * 图片地址列表集合
	 */
	private List imagePaths = new ArrayList();
	/**
	 * 元素总数
	 */
	private String totalCount;
	/**
	 * 是否开始
	 */
	private boolean inElement = false;
	/**
	 * 参数
	 */
	private StringBuffer buffer = new StringBuffer();

	/**
	 * Only text inside the eleven recognised element names reaches the buffer; other elements are
	 * ignored.
	 */
	@Override
	public final void characters(char[] ch, int start, int length) throws SAXException {
		if (inElement) {
			if (currentElement == "bookimagepath") {
				buffer.append(ch, start, length);
			} else if (currentElement == "bookname") {
				buffer.append(ch, start, length);
			} else if (currentElement == "bookauthor") {
				buffer.append(ch, start, length);
			} else if (currentElement == "classname") {
				buffer.append(ch, start, length);
			} else if (currentElement == "bookfavo") {
				buffer.append(ch, start, length);
			} else if (currentElement == "bookid") {
				buffer.append(ch, start, length);
			} else if (currentElement == "bookkeyword") {
				buffer.append(ch, start, length);
			} else if (currentElement == "bookupdatechaptername") {
				buffer.append(ch, start, length);
			} else if (currentElement == "title") {
				buffer.append(ch, start, length);
			} else if (currentElement == "content") {
				
				buffer.append(ch, start, length);
				
				// Logs the whole buffer so far on each chunk, so content split into three chunks
				// is logged three times, longer each time.
				Log.d("aone",buffer.toString());
			}
			
			else if (currentElement == "bookrecommend") {
				buffer.append(ch, start, length);
			}

			super.characters(ch, start, length);
		}
	}

	/**
	 * 
	 * 返回图片列表
	 * @return 图片列表
	 */
	public List getImagePaths() {
		return imagePaths;
	}

	/**
	 * 返回名称集合
	 * @return 
	 */
	public List getNames() {
		return names;
	}

	/**
	 * Picks the target by the closing name, then always clears the buffer at the end, so
	 * unrecognised end tags also throw away anything buffered.
	 */
	@Override
	public final void endElement(String uri, String localName, String name) throws SAXException {
		currentElement = localName;
		if (currentElement == "bookimagepath") {
			imagePaths.add(buffer.toString().trim());
		} else if (currentElement == "bookkeyword") {
			keywords.add(buffer.toString().trim());
		} else if (currentElement == "bookname") {
			names.add(buffer.toString().trim());
		} else if (currentElement == "bookauthor") {
			authors.add(buffer.toString().trim());
		} else if (currentElement == "classname") {
			classNames.add(buffer.toString().trim());
		} else if (currentElement == "bookfavo") {
			// The test uses the untrimmed text: an empty element adds nothing, but one holding
			// only spaces adds "". A skipped entry means index i in favos may not belong to the
			// book at index i in names.
			if (buffer.toString().length() > 0) {
				favos.add(buffer.toString().trim());
			}
		} else if (currentElement == "bookid") {
			ids.add(buffer.toString().trim());
		} else if (currentElement == "bookrecommend") {
			// Uses the same rule as bookfavo, so recommends is indexed by non-empty occurrences,
			// not by book.
			if (buffer.toString().length() > 0) {
				recommends.add(buffer.toString().trim());
			}
		} else if (currentElement == "bookupdatechaptername") {
			updateChapterNames.add(buffer.toString().trim());
		} 
		else if (currentElement == "title") {
			// title and content keep only the text of their last occurrence.
			title =buffer.toString().trim();
		} 
		if (currentElement == "content") {
			content=buffer.toString().trim();
			if (content!=null) {
				// The regex matches each carriage-return and line-feed pair and replaces it with a
				// single line feed; a lone carriage return stays.
				content=content.replaceAll("\\r\\n", "\n");				
			}
		}

		buffer.setLength(0);
		inElement = false;
		currentElement = "";
		super.endElement(uri, localName, name);
	}

	/**
	 * 
	 * 返回作者集合
	 * @return 作者集合
	 */
	public List getAuthors() {
		return authors;
	}

	/**
	 * 
	 * 返回收藏量集合
	 * @return 收藏量集合
	 */
	public List getFavos() {
		return favos;
	}

	public List getClassNames() {
		return classNames;
	}

	/**
	 * 
	 * 返回bookid集合
	 * @return bookid集合
	 */
	public List getIds() {
		return ids;
	}

	/**
	 * 返回元素总数
	 * @return 
	 */
	public String getTotalCount() {
		return totalCount;
	}

	@Override
	public final void startElement(String uri, String localName, String name, Attributes attributes) throws SAXException {
		currentElement = localName;
		inElement = true;
		if ("root".equals(localName)) {
			// Stays null if no root element or no totalCount attribute appears; getTotalCount
			// returns it unparsed.
			totalCount = attributes.getValue("totalCount");
		}
		super.startElement(uri, localName, name, attributes);
	}
}

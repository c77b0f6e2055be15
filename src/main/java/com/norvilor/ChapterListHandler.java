/*
 * Reads a chapter list XML with SAX into lists of trimmed strings: names, ids, money flags, volume
 * names and update times. It also keeps the chapterlist element's totalCount attribute. Text is
 * buffered between a recognised start tag and its end tag, then appended to the list chosen by the
 * closing name. Both name and sectionsname elements feed names, so that list mixes the two in
 * document order and can be longer than ids.
 */
package com.norvilor;

import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public final class ChapterListHandler extends DefaultHandler implements
		Serializable {

	/**
	 * 名称列表集合
	 */
	private List names = new ArrayList();

	private List ids = new ArrayList();

	private List moneyFlags = new ArrayList();

	private List volumeNames = new ArrayList();

	private List updateTimes = new ArrayList();

	private List sectionNames = new ArrayList();

	private boolean inElement = false;
	private StringBuffer buffer = new StringBuffer();

	/**
	 * 
	 * 返回章节id
	 * 
	 * @return 章节id
	 */
	public List getIds() {
		return ids;
	}

	@Override
	public final void characters(char[] ch, int start, int length)
			throws SAXException {
		if (inElement) {
			if (currentElement == "sectionsname") {
				buffer.append(ch, start, length);
			} else if (currentElement == "name") {
				buffer.append(ch, start, length);
			} else if (currentElement == "id") {
				buffer.append(ch, start, length);
			} else if (currentElement == "ismoney") {
				buffer.append(ch, start, length);
			} else if (currentElement == "updatetime") {
				buffer.append(ch, start, length);
			} else if (currentElement == "volumename") {
				buffer.append(ch, start, length);

			}

			super.characters(ch, start, length);
		}
	}

	/**
	 * 返回划分名列表
	 * @return 划分名列表
	 */
	public List getVolumeNames() {
		return volumeNames;
	}
	/**
	 * 
	 * 返回章节名集合
	 * @return 名称集合
	 */
	public List getNames() {
		return names;
	}



	/**
	 * 返回是否花钱
	 * @return 是否花钱
	 */
	public List getMoneyFlags() {
		return moneyFlags;
	}

	/**
	 * 返回总元素数
	 * @return 元素总数
	 */
	public String getTotalCount() {
		return totalCount;
	}

	private String currentElement;
	private String totalCount;

	@Override
	public final void endElement(String uri, String localName, String name)
			throws SAXException {
		currentElement = localName;
		if (currentElement == "volumename") {
			volumeNames.add(buffer.toString().trim());
			buffer.setLength(0);
		}
		if (currentElement == "name") {
			names.add(buffer.toString().trim());
			buffer.setLength(0);
		}
		if (currentElement == "id") {
			ids.add(buffer.toString().trim());
			buffer.setLength(0);
		}
		if (currentElement == "ismoney") {
			moneyFlags.add(buffer.toString().trim());
			buffer.setLength(0);
		}
		if (currentElement == "updatetime") {
			updateTimes.add(buffer.toString().trim());
			buffer.setLength(0);
		}

		// Section names share the names list. For example, <sectionsname>Part
		// 1</sectionsname><name>Ch 1</name> gives names ["Part 1", "Ch 1"], while ids receives
		// only the ids that appear.
		if (currentElement == "sectionsname") {
			String temp = buffer.toString().trim();
			buffer.setLength(0);
			names.add(temp);
		}

		// Resetting both fields means whitespace after this end tag is ignored until the next
		// start tag.
		inElement = false;
		currentElement = "";
		super.endElement(uri, localName, name);
	}

	@Override
	public final void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {
		currentElement = localName;
		inElement = true;
		// The count is read from the chapterlist element, not from root as in the sibling
		// handlers; it stays null if the attribute is absent and is logged under the tag aone1.
		if ("chapterlist".equals(localName)) {
			totalCount = attributes.getValue("totalCount");

			Log.d("aone1", "countooo" + totalCount);
		}
		super.startElement(uri, localName, name, attributes);
	}
}

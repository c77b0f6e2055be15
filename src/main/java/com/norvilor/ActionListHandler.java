/*
 * Reads an XML action feed with SAX and keeps the text of thirteen recognised element names, each
 * in its own list of strings. startElement records the element name and opens capture. characters
 * appends text to one shared buffer, and only for those names. endElement trims that buffer,
 * stores it in the list chosen by the closing name and empties it. Entries at the same index
 * belong together only when every record carries every element, because a missing element shifts
 * all later entries in its list.
 */
package com.norvilor;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Collects action fields into parallel lists. Each field is added when its element closes.
 */
public final class ActionListHandler extends DefaultHandler {
	/**
	 * @return dataValueFields2
	 */
	public List getDataValueFields2() {
		// Returns the handler's own list, not a copy, so it keeps growing while parsing continues;
		// the other getters behave the same way.
		return dataValueFields2;
	}

	/**
	 * @return the dataTextFields2
	 */
	public List getDataTextFields2() {
		return dataTextFields2;
	}

	/**
	 * @return the imageUrls1
	 */
	public List getImageUrls1() {
		return imageUrls1;
	}

	/**
	 * Every list here holds trimmed strings in document order, one per closing tag of its element,
	 * with an empty string for an empty element.
	 */
	private List ids = new ArrayList();
	/**
	 * 类别ID
	 */
	private List actionTypeIds = new ArrayList();
	/**
	 * 用户Value
	 */
	private List userValueFields = new ArrayList();
	/**
	 * 用户Text
	 */
	private List userTextFields = new ArrayList();
	/**
	 * 查找类型Value
	 */
	private List dataValueFields1 = new ArrayList();
	/**
	 * 查找类型text
	 */
	private List dataTextFields1 = new ArrayList();
	
	/**
	 * 查找类型Value
	 */
	private List dataValueFields2 = new ArrayList();
	/**
	 * 查找类型text
	 */
	private List dataTextFields2 = new ArrayList();
	
	/**
	 * 图片路径
	 */
	private List imageUrls = new ArrayList();
	/**
	 * 图片路径2
	 */
	private List imageUrls1 = new ArrayList();
	/**
	 * 动作时间
	 */
	private List actionTimes = new ArrayList();
	/**
	 * 内容
	 */
	private List contents = new ArrayList();
	/**
	 * 时间描述
	 */
	private List timeDescs = new ArrayList();


	/**
	 * Holds the name of the element last opened or closed; endElement sets it to "" so text
	 * between tags matches no branch.
	 */
	private String currentElement;

	/**
	 * 元素总数
	 */
	public String totalCount;
	/**
	 * 是否开始
	 */
	private boolean inElement = false;
	/**
	 * 参数
	 */
	private StringBuffer buffer = new StringBuffer();

	/**
	 * The parser may deliver one element's text in several chunks, so each chunk is only appended
	 * here and the whole text is read once at the end tag.
	 */
	@Override
	public final void characters(char[] ch, int start, int length) throws SAXException {
		// inElement turns false at every end tag, so text that follows a child's end tag but sits
		// inside the parent is never buffered.
		if (inElement) {
			// Text is accumulated in the buffer; endElement adds one entry per element.
			if (currentElement == "id") {

				buffer.append(ch, start, length);
			} else if (currentElement == "actiontypeid") {
				buffer.append(ch, start, length);
			} else if (currentElement == "uservaluefield") {
				buffer.append(ch, start, length);
			} else if (currentElement == "usertextfield") {
				buffer.append(ch, start, length);
			}else if (currentElement == "timedesc") {

				buffer.append(ch, start, length);
			}
			else if (currentElement == "datavaluefield1") {
				buffer.append(ch, start, length);
			}
			else if (currentElement == "datatextfield1") {
				buffer.append(ch, start, length);
			}else if (currentElement == "imageurl") {
				buffer.append(ch, start, length);
			}
			else if (currentElement == "actiontime") {
				buffer.append(ch, start, length);
			}
			else if (currentElement == "content") {
				buffer.append(ch, start, length);
			}
			else if (currentElement == "datatextfield2") {
				buffer.append(ch, start, length);
			}
			else if (currentElement == "datavaluefield2") {
				buffer.append(ch, start, length);
			}
			else if (currentElement == "imageurl1") {
				buffer.append(ch, start, length);
			}
			// DefaultHandler.characters does nothing, so this call does not change the result.
			super.characters(ch, start, length);
		}
	}

	/**
	 * @return the actionTypeIds
	 */
	public List getActionTypeIds() {
		return actionTypeIds;
	}

	/**
	 * 
	 * 返回usermodel
	 * 
	 * @return the userValueFields
	 */
	public List getUserValueFields() {
		return userValueFields;
	}

	/**
	 * For example, <content>  Hi  </content> leaves "  Hi  " in the buffer; this method adds "Hi"
	 * to contents and clears the buffer so the next element starts empty.
	 */
	@Override
	public final void endElement(String uri, String localName, String name) throws SAXException {
		currentElement = localName;
		// Names are compared with ==, so a branch runs only when the parser passes the same String
		// object as the literal, as an interning SAX parser does; characters relies on the same
		// match.
		if (currentElement == "datavaluefield1") {
			dataValueFields1.add(buffer.toString().trim());
			buffer.setLength(0);
		}
		if (currentElement == "datatextfield1") {
			dataTextFields1.add(buffer.toString().trim());
			buffer.setLength(0);
		}

		if (currentElement == "datatextfield2") {
			dataTextFields2.add(buffer.toString().trim());
			buffer.setLength(0);
		}

		if (currentElement == "datavaluefield2") {
			dataValueFields2.add(buffer.toString().trim());
			buffer.setLength(0);
		}
		
		if (currentElement == "imageurl") {
			imageUrls.add(buffer.toString().trim());
			buffer.setLength(0);
		}
		if (currentElement == "content") {
			contents.add(buffer.toString().trim());
			buffer.setLength(0);
		}

		if (currentElement == "actiontime") {
		 actionTimes.add(buffer.toString().trim());
		 buffer.setLength(0);
		}

		if (currentElement =="uservaluefield") {
			String temp=buffer.toString().trim();
			buffer.setLength(0);
			userValueFields.add(temp);
			
		}
		
		if (currentElement =="usertextfield") {
			String temp=buffer.toString().trim();
			buffer.setLength(0);
			userTextFields.add(temp);
		}
		
		
		if (currentElement =="imageurl1") {
			imageUrls1.add(buffer.toString().trim());
			buffer.setLength(0);
		}

		if (currentElement == "id") {
			ids.add(buffer.toString().trim());
			buffer.setLength(0);
		}

		if (currentElement == "actiontypeid") {
			actionTypeIds.add(buffer.toString().trim());
			buffer.setLength(0);
		}

		if (currentElement == "timedesc") {
			timeDescs.add(buffer.toString().trim());
			buffer.setLength(0);
		}

		// Clearing both fields keeps whitespace between records out of the buffer until the next
		// start tag.
		currentElement = "";
		inElement = false;
		super.endElement(uri, localName, name);
	}

	/**
	 * 
	 * 返回userdesc
	 * 
	 * @return the userTextFields
	 */
	public List getUserTextFields() {
		return userTextFields;
	}

	/**
	 * @return the dataValueFields1
	 */
	public List getDataValueFields1() {
		return dataValueFields1;
	}

	/**
	 * @return the dataTextFields1
	 */
	public List getDataTextFields1() {
		return dataTextFields1;
	}

	/**
	 * @return the imageUrls
	 */
	public List getImageUrls() {
		return imageUrls;
	}

	/**
	 * @return the actionTimes
	 */
	public List getActionTimes() {
		return actionTimes;
	}

	/**
	 * @return the contents
	 */
	public List getContents() {
		return contents;
	}

	/**
	 * @return the timeDescs
	 */
	public List getTimeDescs() {
		return timeDescs;
	}

	/**
	 * Capture opens for every element, recognised or not; characters then filters by name.
	 */
	@Override
	public final void startElement(String uri, String localName, String name, Attributes attributes) throws SAXException {
		currentElement = localName;
		inElement = true;
		if ("root".equals(localName)) {
			// Attributes.getValue returns null when root has no totalCount, so the public field
			// can be null; it is kept as text and not parsed.
			totalCount = attributes.getValue("totalCount");

			Log.d("aone3", "count" + totalCount);
		}
		super.startElement(uri, localName, name, attributes);
	}
}

/*
 * Fills a ResultXmlParser as a SAX parse runs. The books element supplies the result code and sync
 * time. Each book element creates a new SyncAction in target.currentItem, and that item is added
 * to target.items when the book element ends. Child element text is written into the current item
 * by characters. The target's fields are shared state written directly, so the parse must run to
 * completion before they are read.
 */
package com.norvilor;

import android.util.Log;

import com.lantarel.sync.SyncAction;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

final class SyncXmlHandler extends DefaultHandler {
	/**
	 * Not cleared at end tags, so text after a closing tag is still matched against the last
	 * element; the blank checks below skip whitespace-only runs.
	 */
	private String currentElement;
	// The current element's text, joined across characters calls.
	private StringBuilder text = new StringBuilder();
	
	/**
	 * Receives every parsed value; its currentItem must be set by a book start before child text
	 * arrives.
	 */
	private ResultXmlParser target;

	SyncXmlHandler(ResultXmlParser dom99Action) {
		super();
		currentElement = "";
		target = dom99Action;
	}

	public void startDocument() throws SAXException {

	}

	public void endDocument() throws SAXException {

	}

	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {
		currentElement = localName;
		// Clearing at each start keeps one element's text from leaking into the next.
		text.setLength(0);
		if (localName.equals("books")) {
			String time = atts.getValue("synctime");
			String synCode = atts.getValue("syncresult");

			if (synCode != null && !synCode.equals("")) {
				try {
					// A non-numeric syncresult is only printed, and resultCode keeps whatever
					// value it had before.
					target.resultCode = new Integer(synCode);
				} catch (Exception localException) {
					localException.printStackTrace();
				}
			}
			Log.v("syn", "synResult = " + target.resultCode);

			// A missing or empty synctime leaves target.text unchanged.
			if (time != null && !time.equals("")) {
				target.text = time;
			}
			Log.v("syn", "synctime = " + target.text);
		}

		if (localName.equals("book")) {
			target.currentItem = new SyncAction();
		}

	}

	public void endElement(String namespaceURI, String localName, String qName)
			throws SAXException {
		text.setLength(0);
		if (localName.equals("book")) {
			target.items.add(target.currentItem);
		}

	}

	public void characters(char[] ch, int start, int length)
			throws SAXException {
		Log.i("currentElementName", this.currentElement);
		// The accumulated text is applied again on every chunk, so when the parser splits a value,
		// later setter calls overwrite earlier ones with the longer, complete text.
		text.append(ch, start, length);
		String textContent = text.toString();
		if (currentElement.equals("bookid")) {
			if (!textContent.trim().equals("")) {
				Log.i("textContent bookidxml", textContent);
				target.currentItem.setBookId(Integer.parseInt(textContent));

			}
		}
		if (currentElement.equals("chapterid")) {
			if (!textContent.trim().equals("")) {
				Log.i("textContent chapterid", textContent);
				target.currentItem.setChapterKey(textContent);
			}
		}
		if (currentElement.equals("flag")) {
			if (!textContent.trim().equals("")) {
				Log.i("textContent flag", textContent);
				target.currentItem.setFlag(new Double(textContent));
			}
		}
		if (currentElement.equals("actiontype")) {
			if (!textContent.trim().equals("")) {
				Log.i("textContent actiontype", textContent);
				target.currentItem.setActionType(Integer
						.parseInt(textContent));
			}
		}
		if (currentElement.equals("actiontime")) {
			if (!textContent.trim().equals("")) {
				Log.i("textContent actiontime", textContent);
				target.currentItem.setActionTime(textContent);
			}
		}
		if (currentElement.equals("chaptername")) {
			if (!textContent.trim().equals("")) {
				Log.i("textContent chaptername", textContent);
				target.currentItem.setChapterName(textContent);
			}
		}
		if (currentElement.equals("isupdate")) {
			if (!textContent.trim().equals("")) {
				Log.i("textContent isupdate", textContent);
				target.currentItem.setBookName(textContent);
			}
		}
	}

}

package com.lantarel.bookcity;

import android.util.Log;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Works with Android SAX classes to parse XML from a server and get the data within a single element 
 * (XML tag).
 */
final class XmlTagHandler extends DefaultHandler {

	/**
	 * A buffer to work with the information as it comes in.
	 */
	private StringBuffer buffer = new StringBuffer();
	
	/**
	 * Whether the parser is currently inside an element.
	 */
	private boolean inTag = false;

	/**
	 * Name of the element currently being parsed.
	 */
	private String currentTag;
	
	/**
	 * Trimmed text of the last "tag" element read.
	 */ 
	String tagValue;

	private MainActivity activity;

	XmlTagHandler(MainActivity activity) {
		super();
		this.activity = activity;
	}
	
	/**
	 * Method is fired by SAX parser when data within a tag is detected. Keeps the text of a "tag" element.
	 */
	@Override
	public final void characters(char[] c, int start, int length) throws SAXException {
		// Only text inside an element whose local name is "tag" is kept. All other text is
		// ignored.
		if (inTag) {
			if	("tag".equals(currentTag)) {
				// The buffer is cleared when an element starts, so tagValue holds the element's
				// whole text even when the parser splits it.
				buffer.append(c, start, length);
				String tag =  buffer.toString().trim();
				tagValue = tag;
				Log.d("uuu", tag);
			}
		}
		super.characters(c, start, length);
	}

	/**
	 * Method is fired by SAX parser at the end of a XML tag. 
	 * Resets the inTag flag.
	 */
	@Override
	public final void endElement(String s, String s1, String elementName)
	throws SAXException {

		// The value of currentTag is left set. Text after this end tag is ignored only because
		// inTag is now false.
		inTag = false;

		super.endElement(s, s1, elementName);
	}

	/**
	 * Method is fired by SAX parser at the start of a XML tag.
	 * Sets the inTag flag.
	 */
	@Override public final void startElement(String s, String localName, String elementName,
			Attributes attributes) throws SAXException {
		
			// The local name is compared, so this depends on the parser reporting namespaces.
			this.currentTag = localName;
		inTag  = true;
		buffer.setLength(0);

		super.startElement(s, localName, elementName, attributes);
	}
}

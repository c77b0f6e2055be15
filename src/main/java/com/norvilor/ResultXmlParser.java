/*
 * Parses an XML string with a SyncXmlHandler that is given this object, and returns the collected
 * items. The result is null when resultCode is still -1 after parsing or when any exception is
 * raised, which is only printed.
 */
package com.norvilor;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

import com.lantarel.sync.SyncAction;

public final class ResultXmlParser {
	/**
	 * Never cleared here, so a second parse5 call on the same instance also returns earlier items.
	 */
	ArrayList items = new ArrayList();
	SyncAction currentItem = null;
	private boolean active = true;
	/** 一般返回结果 */
	public String text = "";

	/** 一般返回结果 */
	public int resultCode = -1;

	public final ArrayList parse5(String xml) {
		ArrayList pValue = null;

		SAXParserFactory saxparserfactory = SAXParserFactory.newInstance();
		try {
			SAXParser saxparser = saxparserfactory.newSAXParser();
			ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(
					xml.getBytes());
			saxparser.parse(byteArrayInputStream, new SyncXmlHandler(this));
			// -1 is the starting value; if it is unchanged the parse counts as failed and null is
			// returned.
			if (this.resultCode != -1) {
				Iterator iterator = this.items.iterator();
				String str = "";
				while (true) {
					if (!iterator.hasNext()) {
						pValue = this.items;
						break;
					}
					SyncAction action = (SyncAction) iterator.next();
					str = str + "/n/r" + action.toString();
				}
			}
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e2) {
			e2.printStackTrace();
		} catch (IOException e3) {
			e3.printStackTrace();
		} catch (Exception ep) {
			ep.printStackTrace();
		}
		return pValue;
	}

}

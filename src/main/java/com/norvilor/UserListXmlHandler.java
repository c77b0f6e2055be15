/*
 * SAX handler that fills an XmlResultParser with UserInfo objects: each userinfo start creates
 * one, text of username, userid and usernickname goes straight into it, and its end adds it to
 * holder.items; int text becomes holder.code.
 */
package com.norvilor;

import android.util.Log;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

final class UserListXmlHandler extends DefaultHandler {
	private XmlResultParser holder;

	/** 当前元素名 */
	private String currentTag = "";

	UserListXmlHandler(XmlResultParser outer) {
		holder = outer;
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		Log.i("currentElementName", currentTag);
		String textContent = new String(ch, start, length);
		// Each non-blank chunk replaces the field rather than adding to it, and is stored
		// untrimmed, e.g. ' abc ' keeps its spaces.
		if ((this.currentTag.equals("username"))
				&& (!textContent.trim().equals(""))) {
			Log.i("textContent name", textContent);
			holder.currentItem.name = textContent;
		}

		if ((this.currentTag.equals("userid"))
				&& (!textContent.trim().equals(""))) {
			Log.i("textContent id", textContent);
			holder.currentItem.id = textContent;
		}

		if ((this.currentTag.equals("usernickname"))
				&& (!textContent.trim().equals(""))) {
			Log.i("textContent usernickname", textContent);
			holder.currentItem.nickname = textContent;
		}

		if ((this.currentTag.equals("int"))
				&& (!textContent.trim().equals(""))) {
			Log.i("textContent int", textContent);
			holder.code = textContent;
		}
	}

	public void endDocument() {
	}

	@Override
	public void endElement(String uri, String localName, String name) {
		if (localName.equals("userinfo")) {
			holder.items.add(holder.currentItem);
		}
	}

	@Override
	public void startDocument() {
	}

	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) {
		currentTag = localName;
		if (localName.equals("userinfo")) {
			holder.currentItem = new UserInfo(holder);
		}
	}
}

package com.norvilor;

import com.lantarel.mydomain.MailMessage;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 邮件sax解析类
 */
final class EmailXmlHandler extends DefaultHandler {
	/**
	 * emailparser类
	 */
	private EmailParser parser;
	/**
	 * 标记
	 */
	private String currentTag = "";
	/**
	 * 当前元素的文本
	 */
	private StringBuilder elementText = new StringBuilder();

	/**
	 * constructor
	 * @param parser parse类
	 */
	EmailXmlHandler(EmailParser parser) {
		super();
		this.parser = parser;
	}

	/**
	 * Each characters call sets the field to its element's text joined so far, so split text is
	 * kept whole. Whitespace-only text is skipped. currentTag is not cleared on close, the text is.
	 */
	@Override
	public final void characters(char[] ch, int start, int length) {
		String temp = "";
		elementText.append(ch, start, length);
		temp = elementText.toString();
		if (currentTag.equals("userintro") && !temp.trim().equals("")) {
			this.parser.currentEmail.setSenderId(temp);
		}
		if (currentTag.equals("emailid") && !temp.trim().equals("")) {
			// parseInt runs on the untrimmed text, so surrounding whitespace throws
			// NumberFormatException, which parse4 catches.
			this.parser.currentEmail.setId(Integer.parseInt(temp));
		}
		if (currentTag.equals("title") && !temp.trim().equals("")) {
			this.parser.currentEmail.setTitle(temp);
		}
		if (currentTag.equals("content") && !temp.trim().equals("")) {
			this.parser.currentEmail.setContent(temp);
		}
		if (currentTag.equals("senddate") && !temp.trim().equals("")) {
			this.parser.currentEmail.setTime(temp);
		}
		if (currentTag.equals("receiveName") && !temp.trim().equals("")) {
			this.parser.currentEmail.setReceiver(temp);
		}
		if (currentTag.equals("sendName") && !temp.trim().equals("")) {
			this.parser.currentEmail.setSender(temp);
		}
		if (currentTag.equals("typeid") && !temp.trim().equals("")) {
			this.parser.currentEmail.setFlag(Integer.parseInt(temp));
		}
		if (currentTag.equals("field") && !temp.trim().equals("")) {
			this.parser.currentEmail.setExtra(temp);
		}
	}

	@Override
	public final void endDocument() {
	}

	@Override
	public final void endElement(String uri, String localName, String name) {
		elementText.setLength(0);
		// The MailMessage created when useremails opened is added once its closing tag arrives.
		if (localName.equals("useremails")) {
			this.parser.emails.add(this.parser.currentEmail);
		}
	}

	@Override
	public final void startDocument() {
	}

	@Override
	public final void startElement(String uri, String localName, String name,
			Attributes attributes) {
		this.currentTag = localName;
		elementText.setLength(0);
		if (localName.equals("useremails")) {
			this.parser.currentEmail = new MailMessage();
		}
	}
}

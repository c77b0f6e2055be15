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
	 * content文本
	 */
	private StringBuilder contentText = new StringBuilder();

	/**
	 * constructor
	 * @param parser parse类
	 */
	EmailXmlHandler(EmailParser parser) {
		super();
		this.parser = parser;
	}

	/**
	 * Each characters call sets the field to that chunk alone, so split text keeps only the last
	 * chunk, except content, which joins its chunks. Whitespace-only chunks are skipped.
	 * currentTag is not cleared on close.
	 */
	@Override
	public final void characters(char[] ch, int start, int length) {
		String temp = "";
		temp = new String(ch, start, length);
		if (currentTag.equals("userintro") && !temp.trim().equals("")) {
			this.parser.currentEmail.setSenderId(temp);
		}
		if (currentTag.equals("emailid") && !temp.trim().equals("")) {
			// parseInt runs on the untrimmed chunk, so surrounding whitespace throws
			// NumberFormatException, which parse4 catches.
			this.parser.currentEmail.setId(Integer.parseInt(temp));
		}
		if (currentTag.equals("title") && !temp.trim().equals("")) {
			this.parser.currentEmail.setTitle(temp);
		}
		if (currentTag.equals("content") && !temp.trim().equals("")) {
			contentText.append(temp);
			this.parser.currentEmail.setContent(contentText.toString());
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
		if (currentTag.equals("content")) {
			contentText.setLength(0);
		}
		if (localName.equals("useremails")) {
			this.parser.currentEmail = new MailMessage();
		}
	}
}

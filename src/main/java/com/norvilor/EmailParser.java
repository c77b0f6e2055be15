/*
 * Turns mail XML into MailMessage objects by handing this parser to an EmailXmlHandler, which
 * fills currentEmail and appends it to emails each time a record closes.
 */
package com.norvilor;

import com.lantarel.mydomain.MailMessage;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Iterator;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.helpers.DefaultHandler;

public final class EmailParser {
	/**
	 * 邮件列表
	 */
	ArrayList emails = new ArrayList();
	/**
	 * 当前邮件
	 */
	MailMessage currentEmail = null;

	/**
	 * parse4
	 * 
	 * @param input
	 *            xml内容
	 * @return 邮件列表
	 */
	public final ArrayList parse4(String input) {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		DefaultHandler handler;
		try {
			// 禁止解析外部实体
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			SAXParser pReader = factory.newSAXParser();
			handler = new EmailXmlHandler(this);
			// input.getBytes() encodes with the platform default charset before the parser decodes
			// the bytes.
			pReader
					.parse(new ByteArrayInputStream(input.getBytes()), handler);
			String temp = "";
			for (Iterator i = this.emails.iterator(); i.hasNext();) {
				MailMessage currentEmail = (MailMessage) i.next();
				temp += "/n/r" + currentEmail.toString();
			}
			// emails is never cleared, so a second call returns the same list holding the messages
			// from both calls.
			return this.emails;
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, such as a non-numeric id in the XML, returns null instead of the
			// messages parsed so far.
			return null;
		}
	}

}

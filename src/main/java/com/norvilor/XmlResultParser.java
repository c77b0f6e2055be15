/*
 * Runs a SAX parse of an XML string or byte array with a UserListXmlHandler that is given this
 * instance. It returns the toString values of the collected items joined together, or null when
 * parsing throws. ServerRequest reads the public code field after calling parse3.
 */
package com.norvilor;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public final class XmlResultParser {
	ArrayList items;
	
	
	UserInfo currentItem;
	public String code = null;
	public String text = null;
	public String data = null;
	private String tempValue = null;
	
	public XmlResultParser(){
		items = new ArrayList();
		currentItem = null;
	}
	
	

	public final String parse3(String xmlStr){
		SAXParserFactory factory = SAXParserFactory.newInstance();
		try {
			SAXParser saxParser = factory.newSAXParser();
			// The string is encoded with the platform default charset before parsing.
			InputStream inputStream = new ByteArrayInputStream(xmlStr.getBytes());
			saxParser.parse(inputStream, new UserListXmlHandler(this));
			String showStr = "";
			
			for(Iterator iter = items.iterator();iter.hasNext();){
				final UserInfo item = (UserInfo)iter.next();
				showStr += item.toString();
			}
			// With no items collected the result is "", which is not the same as the null returned
			// on a parse error.
			return showStr;
			}
			catch(Exception e){
				e.printStackTrace();
			}
			return null;
		}
	
	/**
	 * Works like parse3 but takes raw bytes, so the SAX parser works out the encoding from the
	 * bytes themselves.
	 */
	public final String parse2(byte[] bytes) {
        SAXParserFactory factory = SAXParserFactory.newInstance();
            try {
	            SAXParser saxParser = factory.newSAXParser();
	            InputStream inputStream = new ByteArrayInputStream(bytes);
	            saxParser.parse(inputStream, new UserListXmlHandler(this));
	            String showStr="";
	           
	            for (Iterator iter = items.iterator(); iter.hasNext(); ) {
	                final UserInfo item = (UserInfo)iter.next();
	                showStr+=item.toString();
	            }
	            return showStr;
	            } catch(Exception e) {
	            	e.printStackTrace();
	            	
	            	}
     return null;
    }

}

/*
 * Reads an XML stream of plan elements with the Android pull parser and builds one Plan per
 * element, filling its colours and background resource from child elements. A Plan enters the list
 * only when its closing plan tag is seen, so an unclosed plan is not returned.
 */
package com.dorlaria;

import android.util.Xml;

import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public final class PlanXmlParser {
	/**
	 * 解析方案XML文件
	 */
	public static ArrayList <Plan> parsePlans(InputStream inputStream) {
		
        XmlPullParser pullParser;
        String tag;
		int eventType;
		 
		pullParser = Xml.newPullParser();
		Plan plan = null;
		ArrayList <Plan> listPlan = null;

		try {
			pullParser.setInput(inputStream, "UTF-8");

			eventType = pullParser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					listPlan = new ArrayList <Plan> ();
					break;

				case XmlPullParser.START_TAG:
					tag = pullParser.getName();
					if ("plan".equals(tag)) {
						plan = new Plan();
						// The first attribute is taken as the id and the second as the name, by
						// position and not by attribute name; a non-numeric first value throws and
						// ends parsing.
						int id=new Integer((String) pullParser.getAttributeValue(0)).intValue();
						String planName=(String) pullParser.getAttributeValue(1);
						plan.setPlanId(id);
						plan.setPlanName(planName);
						break;
					}
					
					// Child tags that appear outside an open plan element are ignored.
					if (plan != null) {
						if ("backres".equals(tag))
							plan.setBackRes(pullParser.nextText());
						if ("backcolor".equals(tag))
							plan.setBackColor(pullParser.nextText());
						if ("fontcolor".equals(tag))
							plan.setFontColor(pullParser.nextText());
						
						if ("linecolor".equals(tag))
							plan.setLineColor(pullParser.nextText());
					}
					break;
				case XmlPullParser.END_TAG:
					String parEndRole = pullParser.getName();
					// The closing tag is matched ignoring case, unlike the case-sensitive opening
					// match.
					if (parEndRole.equalsIgnoreCase("plan")) {
						if (plan != null) {
							listPlan.add(plan);
							plan = null;
						}
					}
					break;
				}
				eventType = pullParser.next();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// Returns the plans gathered before any exception, or null if setting the input failed
		// before the document start was seen.
		return listPlan;
	}
	
}

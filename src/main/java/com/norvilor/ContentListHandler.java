/*
 * Gathers repeated entries from a SAX parse into one list per recognised element name, each in
 * document order. startElement remembers the element and enables capture. characters appends text
 * for the known names into a shared buffer, and endElement adds the trimmed buffer to that name's
 * list and clears it. The lists line up by index only when every record carries every element,
 * because a missing element simply shifts later entries of that list. Read the getters after
 * parsing finishes.
 */
package com.norvilor;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public final class ContentListHandler extends DefaultHandler {
 
	/**
	 * Reset to empty after each end tag so stray text between elements is ignored.
	 */
	private String currentTag; //当前xml元素节点
    
    // 存储ID元素的文本
    private List ids; 
	
	private List imageNames;
	private List tableNames;
	private List isSpecialList;
    private List isDisList;
    private List linkUrls;
    private List contents;
    private List titles;
    private List selectIdValues;
    private List spareList, extraList, bookIds;
  
    // 在text函数节点中调用此变量指定是否要进行文本分析
    private boolean inText; 
    
    //文本缓冲区
    private StringBuffer textBuffer; 
    
    // ---------------------------------------------------------
    
    //getters
    
    public final List getImageNames() {
		return imageNames;
	}

	public final List getTableNames() {
		return tableNames;
	}
    
    public final List getIds() {
		return ids;
	}

	// 返回Contents文本，换行符统一为\n
    public final List getContents() {
    	// Builds a new list on each call with CRLF turned into LF; the stored contents stay
    	// unconverted. The cast holds because endElement only adds Strings.
    	List list = new ArrayList();
    	for(int i=0; i<contents.size(); i++){
    		list.add(((String) contents.get(i)).replaceAll("\\r\\n", "\n"));
    	}  	
		return list;
	}
    
    public final List getSelectIdValues() {
    	return selectIdValues;
	}
    
    public final List getTitles() {
		return titles;
	}
// -------------------------------------------------------
 	// 解析前初始化一些数据
	public ContentListHandler() {
		
		// Every list starts empty and is never cleared here, so one instance accumulates entries
		// across every document it parses.
		ids = new ArrayList();

		imageNames = new ArrayList();
		tableNames = new ArrayList();
		isSpecialList = new ArrayList();
		isDisList= new ArrayList();
		linkUrls = new ArrayList();
		contents = new ArrayList();
		titles=new ArrayList();
		selectIdValues=new ArrayList();
		spareList=new ArrayList();
		extraList=new ArrayList();	
		bookIds=new ArrayList();

		inText = false;
		textBuffer = new StringBuffer();
	
	}
	// 解析元素开始的时候，记录当前元素
	public final void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		
		// Nested starts replace the name, so captured text belongs to the innermost open element.
		currentTag = localName;
		inText=true;
	
		super.startElement(uri, localName, qName, attributes);
		

	}

	// 取元素的正文
	public final void characters(char[] ch, int start, int length) throws SAXException {
		// Text for one element can arrive in several chunks; appending here and reading at the end
		// tag joins them.
		if (inText) {
			
			if(currentTag == "LinkURL") {

				textBuffer.append(ch, start, length);
				
			}else if(currentTag == "TableName"){
				
				textBuffer.append(ch, start, length);					
					
			}else if(currentTag == "ImageName"){
				
				textBuffer.append(ch, start, length);
				
			}else if(currentTag == "Contents"){
				
				textBuffer.append(ch, start, length);
				
			}else if(currentTag == "Title"){
				
				textBuffer.append(ch, start, length);
				
			}else if(currentTag == "IsSpecial"){
				
				textBuffer.append(ch, start, length);
			}else if(currentTag == "IsDis"){
			
				textBuffer.append(ch, start, length);
				
			}else if(currentTag == "bookid"){
				
				textBuffer.append(ch, start, length);
			}else if(currentTag == "ID"){
				
				textBuffer.append(ch, start, length);
			}else if(currentTag == "SelectIDValue"){
				textBuffer.append(ch, start, length);
			}
			super.characters(ch, start, length);
		}
	}

	// 在元素结束的时候是被调用的
	public final void endElement(String uri, String localName, String qName) throws SAXException {
		// Each matching branch takes the trimmed text and empties the buffer; an element with no
		// text adds "".
		currentTag = localName;

		if (currentTag == "LinkURL") {
			linkUrls.add(textBuffer.toString().trim());			
			textBuffer.setLength(0);	
		}
		if (currentTag == "SelectIDValue") {
			selectIdValues.add(textBuffer.toString().trim());
			textBuffer.setLength(0);	
		}
		if (currentTag == "TableName") {
			tableNames.add(textBuffer.toString().trim());
			textBuffer.setLength(0);	
		}
		if (currentTag == "ImageName") {
			imageNames.add(textBuffer.toString().trim());
			textBuffer.setLength(0);	
		}
		if (currentTag == "Contents") {
			contents.add(textBuffer.toString().trim());
			textBuffer.setLength(0);	
		}
		if (currentTag == "Title") {
			titles.add(textBuffer.toString().trim());			
			textBuffer.setLength(0);
		}
		if (currentTag == "IsSpecial") {
		
			String msg = textBuffer.toString().trim();			
			textBuffer.setLength(0);
			isSpecialList.add(msg);
		}
		if (currentTag == "IsDis") {
			String msg = textBuffer.toString().trim();			
			textBuffer.setLength(0);
			isDisList.add(msg);
			
		}
		if (currentTag == "bookid") {
			String msg = textBuffer.toString().trim();			
			textBuffer.setLength(0);
			bookIds.add(msg);
			
		}


		if (currentTag == "ID") {
			ids.add(textBuffer.toString().trim());
			textBuffer.setLength(0);
		}

		// Capture stays off until the next start tag, so whitespace between records never reaches
		// the buffer.
		inText = false;

		currentTag = "";

		super.endElement(uri, localName, qName);
	}	
}

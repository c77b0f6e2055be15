/*
 * Collects forum post fields from a SAX parse into parallel lists in document order. startElement
 * records the element, enables capture, and reads the totalCount attribute of the root element.
 * characters appends text for the known names into one shared buffer, and endElement moves the
 * trimmed text into the list for that name and clears the buffer. subcontent and content both feed
 * the same contents list. The lists match up by index only if every post carries the same
 * elements.
 */
package com.norvilor;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public final class PostListHandler extends DefaultHandler {
   	
    /**
     * Cleared after every end tag so text between elements is not captured.
     */
    private String currentTag; //当前xml元素节点

    private List subjects;
    
    // 存储subcontent与content元素的文本
    private List contents; 
    
    private List usernames;
	private List bookNames;
	
	private List userIds;
	private List bookIds;
	
	private List tids;
	private List userImages;
	private List dateLines;
	private List pids;
    // 在text函数节点中调用此变量指定是否要进行文本分析
    private boolean inText; 
    
    //文本缓冲区
    private StringBuffer textBuffer; 
    
    /**
     * Stays null unless a root element appears; it keeps the attribute as its raw string, or null
     * when the attribute is missing.
     */
    private String totalCount;
    
    // ---------------------------------------------------------
    
    //获取
    
    public final List getTids() {
		return tids;
	}

	public final List getUserIds() {
		return userIds;
	}

	public final List getBookIds() {
		return bookIds;
	}

	public final List getPids() {
		return pids;
	}

	public final List getDateLines() {
		return dateLines;
	}

	public final List getUserImages() {
		return userImages;
	}
	public final String getTotalCount() {
		return totalCount;
	}


    public final List getContents() {
    	// Returns a fresh list with CRLF converted to LF on each call, leaving the stored texts
    	// unchanged.
    	List list = new ArrayList();
    	for(int i=0; i<contents.size(); i++){
    		list.add(((String) contents.get(i)).replaceAll("\\r\\n", "\n"));
    	}  	
		return list;
	}
    
	//获取
	public final List getUsernames() {
		return usernames;
	}

	//获取
    public final List getBookNames() {
		return bookNames;
	}
// -------------------------------------------------------
 	// 解析前初始化一些数据
	public PostListHandler() {
		// All lists are created once and never cleared, so reusing an instance appends to earlier
		// results.
		subjects = new ArrayList();
		
		usernames = new ArrayList();
		contents = new ArrayList();
		bookNames = new ArrayList();
		userIds=new ArrayList();
		bookIds=new ArrayList();
		tids=new ArrayList();
		userImages=new ArrayList();
		dateLines=new ArrayList();
		pids=new ArrayList();

		inText = false;
		textBuffer = new StringBuffer();
	}
	// 解析元素开始的时候，取元素属性
	public final void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		currentTag = localName;
		inText=true;
		// Only the root element's totalCount attribute is read; attributes on other elements are
		// ignored.
		if ("root".equals(localName)) {
			// 获取一共有多少条数据
			String count=attributes.getValue("totalCount");
			Log.d("aone1","count"+ count);
			totalCount=count;
		}
		super.startElement(uri, localName, qName, attributes);
	}

	// 取元素的正文
	public final void characters(char[] ch, int start, int length) throws SAXException {
		// Chunks of one element's text are appended here and joined only when its end tag arrives.
		if (inText) {
			if(currentTag == "tid") {
				textBuffer.append(ch, start, length);
			}else if(currentTag == "bookid"){
				textBuffer.append(ch, start, length);
			}else if(currentTag == "pid"){
				
				textBuffer.append(ch, start, length);					
					
			}else if(currentTag == "subject"){
				textBuffer.append(ch, start, length);
			}else if(currentTag == "subcontent"){
				textBuffer.append(ch, start, length);
			}else if(currentTag == "content"){
				textBuffer.append(ch, start, length);	
			}else if(currentTag == "userid"){
				
				textBuffer.append(ch, start, length);	
			}else if(currentTag == "username"){			
				textBuffer.append(ch, start, length);	
			}else if(currentTag == "bookname"){			
				textBuffer.append(ch, start, length);
			}else if(currentTag == "dateline"){			
				textBuffer.append(ch, start, length);
			}else if(currentTag == "userimage"){			
				textBuffer.append(ch, start, length);
			}

			super.characters(ch, start, length);
		}
	}
	// 在元素结束的时候是被调用的
	public final void endElement(String uri, String localName, String qName) throws SAXException {
			
		currentTag = localName;
		// At most one branch applies per end tag, and each one empties the buffer after taking the
		// trimmed text; unknown tags leave it alone.
		if (currentTag == "subcontent") {
			contents.add(textBuffer.toString().trim());
			textBuffer.setLength(0);	
		}else if(currentTag == "content"){
			contents.add(textBuffer.toString().trim());
			textBuffer.setLength(0);	
		}else if(currentTag == "userimage"){
			userImages.add(textBuffer.toString().trim());
			textBuffer.setLength(0);	
		}else if(currentTag == "userid"){
			userIds.add(textBuffer.toString().trim());
			textBuffer.setLength(0);	
		}else if(currentTag == "dateline"){
			
			dateLines.add(textBuffer.toString().trim());
			textBuffer.setLength(0);	
		}else if(currentTag == "subject"){
			String msg = textBuffer.toString().trim();			
			textBuffer.setLength(0);
			subjects.add(msg);
		}else if(currentTag == "username"){
			
			String msg = textBuffer.toString().trim();			
			textBuffer.setLength(0);
			Log.d("new", "username"+msg);
			usernames.add(msg);
		}else if(currentTag == "bookname"){
			String msg = textBuffer.toString().trim();			
			textBuffer.setLength(0);
			bookNames.add(msg);
		}else if(currentTag == "bookid"){
			
			String msg = textBuffer.toString().trim();			
			textBuffer.setLength(0);
			bookIds.add(msg);
		}else if(currentTag == "pid"){
			String msg = textBuffer.toString().trim();			
			textBuffer.setLength(0);
			pids.add(msg);
		}else if(currentTag == "tid"){
			String msg = textBuffer.toString().trim();
			textBuffer.setLength(0);
			tids.add(msg);
		}


		// Capture stays off until the next start tag, so whitespace between posts is dropped.
		inText = false;

		currentTag = "";

		super.endElement(uri, localName, qName);
	}	
}

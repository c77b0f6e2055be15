/*
 * Collects one book's details from a SAX parse. startElement records the element's local name and
 * turns text capture on. characters appends text to one shared buffer, but only for the recognised
 * book elements. endElement trims that buffer into the matching field and empties it. Each
 * single-value field keeps the last value seen for its element, while every BookKeyWord element
 * adds one entry to the keyword list. The getters are read after parsing finishes, and getTags and
 * getBookIntro transform the stored text when they are called.
 */
package com.norvilor;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Marked Serializable so a filled instance can be written out; both raw lists only ever receive
 * Strings from this class.
 */
public final class BookInfoHandler extends DefaultHandler implements Serializable {   	
	private List keyWords;
	
    /**
     * Set on every start and end, then reset to empty after each end, so text that follows a
     * closing tag is not captured.
     */
    private String currentTag; //当前xml元素节点

    private String bookAuthor;
    
    // 书籍简介
    private String bookIntro; 
    
    private String bookImagePath;
	private String bookName;
	
	private String wordCount;
	private String addTime;
	private String chapterCount;
	
	private String recommend;
	
	private String bookTag;
	/**
	 * getTags reuses this list and clears it on every call, so a list returned earlier changes
	 * when getTags is called again.
	 */
	private List tagList;
    // 在text函数节点中调用此变量指定是否要进行文本分析
    private boolean inText; 
    
    //文本缓冲区
    private StringBuffer textBuffer; 
    
    // ---------------------------------------------------------
    
    //getters
    // 按全角或半角逗号拆分标签
    public final List getTags() {
		// Returns null when no bookTag element was parsed.
		List list = null;
		if (bookTag != null) {
			tagList.clear();
			// The full-width comma is used only when it occurs after index 0; otherwise the ASCII
			// comma is used. Example: "a，b" gives [a, b] and "a,,b" gives [a, b] because empty
			// pieces are dropped, while "a, b" keeps the leading space in " b".
			if(bookTag.indexOf("，")>0){
				String[] s = bookTag.split("，");			
				for (int i = 0; i < s.length; i++) {
					if (s[i] != null && !s[i].equals("")) {
						tagList.add(s[i]);
					}
				}
			}else{
				String[] s = bookTag.split(",");			
				for (int i = 0; i < s.length; i++) {
					if (s[i] != null && !s[i].equals("")) {
						tagList.add(s[i]);
					}
				}
			}
		

		list = tagList;
		}
		return list;
	}
    public final String getChapterCount() {
		return chapterCount;
	}
    
    public final List getKeyWords() {
		return keyWords;
	}

	public final String getRecommend() {
		return recommend;
	}
	
	public final String getAddTime() {
		return addTime;
	}

    public final String getBookName() {
		return bookName;
	}
    
    public final String getBookAuthor() {
		return bookAuthor;
	}
    public final String getBookIntro() {
		// Returns an empty string rather than null when no intro was parsed.
		String s = "";
		if (this.bookIntro != null) {
			// The CRLF-to-LF result is written back into the field, so later calls return the
			// already converted text.
			this.bookIntro = this.bookIntro.replaceAll("\\r\\n", "\n");
			s = this.bookIntro;
		}
		return s;
	}

	public final String getBookImagePath() {
		return bookImagePath;
	}
   
    public final String getWordCount() {
		return wordCount;
	}
// -------------------------------------------------------
 	// 解析前初始化一些数据
	public BookInfoHandler() {
		
		// Created once per instance, so reusing a handler for a second document keeps adding
		// keywords to the same list.
		keyWords = new ArrayList();
		tagList = new ArrayList();

		inText = false;
		textBuffer = new StringBuffer();
	}
	// 解析元素开始的时候，记录当前元素
	public final void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
	

		// A nested start overwrites the name, so text is captured under the innermost open
		// element.
		currentTag = localName;
		inText=true;
	
		super.startElement(uri, localName, qName, attributes);
	}

	// 取元素的正文
	public final void characters(char[] ch, int start, int length) throws SAXException {
		// The parser may split one element's text across several calls, so each chunk is appended
		// and the whole text is read only at the end tag.
		if (inText) {
			if(currentTag == "BookName") {
				textBuffer.append(ch, start, length);
			}else if(currentTag == "bookTag"){
				
				textBuffer.append(ch, start, length);		
			}else if(currentTag == "BookAuthor"){
				
				textBuffer.append(ch, start, length);					
					
			}else if(currentTag == "BookIntro"){
				
				textBuffer.append(ch, start, length);
				
			}else if(currentTag == "WordCount"){
				
				textBuffer.append(ch, start, length);
				
			}else if(currentTag == "BookAddTime"){
				
				textBuffer.append(ch, start, length);
			}else if(currentTag == "ChapterCount"){
				
				textBuffer.append(ch, start, length);
			}else if(currentTag == "BookRecommend"){
				
				textBuffer.append(ch, start, length);
			}else if(currentTag == "BookKeyWord"){
				
				textBuffer.append(ch, start, length);
			}else if(currentTag == "BookImagePath"){
				
				textBuffer.append(ch, start, length);
			}
		
			super.characters(ch, start, length);
		}
	}

	// 在元素结束的时候是被调用的
	public final void endElement(String uri, String localName, String qName) throws SAXException {
		currentTag = localName;

		// Unrecognised end tags leave the buffer as it is; recognised ones take its trimmed text
		// and clear it so the next element starts empty.
		if (currentTag == "BookIntro") {
			bookIntro = textBuffer.toString().trim();			
			textBuffer.setLength(0);
		}
		if (currentTag == "BookImagePath") {
			bookImagePath = textBuffer.toString().trim();			
			textBuffer.setLength(0);
		}
		if (currentTag == "bookTag") {
			bookTag = textBuffer.toString().trim();			
			textBuffer.setLength(0);
		}
		if (currentTag == "BookName") {
			bookName = textBuffer.toString().trim();	
			textBuffer.setLength(0);
		}
		if (currentTag == "BookAuthor") {
			bookAuthor = textBuffer.toString().trim();
			
			textBuffer.setLength(0);
		}
		if (currentTag == "ChapterCount") {
			chapterCount = textBuffer.toString().trim();
			
			textBuffer.setLength(0);
		}
		if (currentTag == "BookRecommend") {
			recommend = textBuffer.toString().trim();
			
			textBuffer.setLength(0);
		}
		// Keywords are appended rather than replaced, so repeated elements each add an entry, and
		// an empty element adds "".
		if (currentTag == "BookKeyWord") {
					
			String msg = textBuffer.toString().trim();			
			textBuffer.setLength(0);
			keyWords.add(msg);
		}
		if (currentTag == "WordCount") {
			
			wordCount = textBuffer.toString().trim();
			
			textBuffer.setLength(0);
		}
		if (currentTag == "BookAddTime") {
			addTime = textBuffer.toString().trim();
			
			textBuffer.setLength(0);
		}

		currentTag = "";
		inText = false;

		super.endElement(uri, localName, qName);
	}	
}

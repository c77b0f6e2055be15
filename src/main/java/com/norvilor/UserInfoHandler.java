/*
 * Reads user profile XML with SAX. Repeating fields (ids, nicknames, sexes, intros, images,
 * birthdays, cities, counts and two flag kinds) go into lists of trimmed strings. theme, comment,
 * collect and the liked book types go into single strings. Most values are buffered until their
 * end tag and then appended, but theme, comment and collect are stored on each text chunk. getAges
 * and parseLikeBookTypes work on what parsing stored, so call them after the parse ends.
 */
package com.norvilor;

import android.text.format.Time;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public final class UserInfoHandler extends DefaultHandler implements Serializable {

	/**
	 * 是否是朋友
	 */
	private List friendFlags=new ArrayList();
	
	/**
	 * Gets one entry per isfast element, with "False" when the element is empty.
	 */
	private List fastFlags=new ArrayList();
	
	public List getFriendFlags() {
		return friendFlags;
	}

	public List getFastFlags() {
		return fastFlags;
	}

	private List userIds=new ArrayList();
	/**
	 * 昵称
	 */
	private List nicknames=new ArrayList();
	/**
	 * 性别
	 */
	private List sexes=new ArrayList();
	/**
	 * 签名
	 */
	private List intros=new ArrayList();
	/**
	 * 头像
	 */
	private List images=new ArrayList();
	/**
	 * 生日
	 */
	private List birthdays=new ArrayList();
	/**
	 * 城市
	 */
	private List cities=new ArrayList();
	/**
	 * 未读邮件数
	 */
	private List unreadEmails=new ArrayList();
	/**
	 * 粉丝数
	 */
	private List fanCounts=new ArrayList();
	/**
	 * 关注数
	 */
	private List followCounts=new ArrayList();
	/**
	 * 关注书籍数
	 */
	private List fileCounts=new ArrayList();
	/**
	 * 主题
	 */
	private String theme;
	/**
	 * 签名
	 */
	private String comment;
	
	/**
	 * 喜欢的书籍类型
	 */
	private String likeBookTypes;
	/**
	 * 保存类型数列
	 */
	private List likeBookTypeList=new ArrayList();
	private boolean inElement = false;
	private StringBuffer buffer = new StringBuffer();

	@Override
	public final void characters(char[] ch, int start, int length) throws SAXException {
		if (inElement) {
			// The text builds up across callbacks and is stored at the end tag.
			if (currentElement=="isfriend") {
				buffer.append(ch, start, length);
			}
			else if (currentElement == "userid") {
				buffer.append(ch, start, length);
			} else if (currentElement == "usernickname") {
				buffer.append(ch, start, length);
			} else if (currentElement == "usersex") {
				buffer.append(ch, start, length);
			} 
			else if (currentElement == "userbirthday") {
				buffer.append(ch, start, length);
			} else if (currentElement == "usercity") {
				buffer.append(ch, start, length);
			} else if (currentElement == "unreademail") {
				buffer.append(ch, start, length);
			} 
			else if (currentElement == "fancount") {
				buffer.append(ch, start, length);
			} else if (currentElement == "filecount") {
				buffer.append(ch, start, length);
			} else if (currentElement == "followcount") {
				buffer.append(ch, start, length);
			} 
			else if (currentElement == "userintro") {
			
				buffer.append(ch, start, length);
			} 
			else if(currentElement=="likebooktype") {
				buffer.append(ch, start, length);

			}
			else if (currentElement=="collect") {
				buffer.append(ch, start, length);
				// Unlike the other fields, collect, theme and comment take each chunk and clear
				// the buffer at once, so if the parser splits their text the field keeps only the
				// last chunk.
				collect=buffer.toString().trim();
				buffer.setLength(0);
			}
			else if (currentElement=="theme") {
				buffer.append(ch, start, length);
				theme=buffer.toString().trim();
				buffer.setLength(0);
			} 
			else if (currentElement=="comment") {
				buffer.append(ch, start, length);
				comment=buffer.toString().trim();
				buffer.setLength(0);
			} 
			else if (currentElement == "userimage") {
				buffer.append(ch, start, length);
 
			} else if (currentElement == "isfast") {
				buffer.append(ch, start, length);
 
			}

			super.characters(ch, start, length);
		}
	}
	
	private String collect;
	/**
	 * 返回主题
	 * @return 主题
	 */
	public String getTheme() {
		return theme;
	}

	private String currentElement;

	public String getComment() {
		return comment;
	}
	/**
	 * 返回喜欢的书籍字符串数组
	 * @return 喜欢的书籍字符串数组
	 */
	public List parseLikeBookTypes() {
		// likeBookTypes is set only by a likebooktype end tag, so calling this before one has been
		// parsed throws NullPointerException.
		String []types=likeBookTypes.split(",");
		
		// Empty pieces are skipped. For example, "3,,5," splits into "3", "" and "5", because
		// split drops trailing empties, and yields [3, 5].
		for(int i=0;i<types.length;i++)
		{
			if (types[i]!=null&&!types[i].equals("")) {
				likeBookTypeList.add(types[i]);	
				
			}
		}
		
		// Results go into a field list, so each call appends again: two calls on "3,5" return [3,
		// 5, 3, 5].
		return likeBookTypeList;
	}

	/**
	 * 总个数
	 */
	private String totalCount;
	/**
	 * 最新阅读
	 */
	private String newestRead;

	/**
	 * Each matched branch trims and clears the buffer before storing. Unmatched end tags leave the
	 * buffer alone, which does no harm because characters buffers only recognised elements.
	 */
	@Override
	public final void endElement(String uri, String localName, String name) throws SAXException {
		currentElement = localName;
		if (currentElement == "isfriend") {
			String temp=buffer.toString().trim();
			buffer.setLength(0);
			friendFlags.add(temp);
		}
		if (currentElement == "userid") {
			String temp=buffer.toString().trim();
			buffer.setLength(0);
			userIds.add(temp);
		}
		if (currentElement == "unreademail") {
			String temp=buffer.toString().trim();
			buffer.setLength(0);
			unreadEmails.add(temp);
		}
		if (currentElement == "fancount") {
			String temp=buffer.toString().trim();
			buffer.setLength(0);
			fanCounts.add(temp);
		}
		if (currentElement == "filecount") {
			String temp=buffer.toString().trim();
			buffer.setLength(0);
			fileCounts.add(temp);
		}
		if (currentElement == "followcount") {
			String temp=buffer.toString().trim();
			buffer.setLength(0);
			followCounts.add(temp);
		}
		if (currentElement == "userimage") {
			String temp=buffer.toString().trim();
			buffer.setLength(0);
			images.add(temp);
		} if (currentElement == "userintro") {
			String temp=buffer.toString().trim();
			buffer.setLength(0);
			intros.add(temp);
		} if (currentElement == "usercity") {
			String temp=buffer.toString().trim();
			buffer.setLength(0);
			cities.add(temp);
		} if (currentElement == "userbirthday") {
			String temp=buffer.toString().trim();
			buffer.setLength(0);
			birthdays.add(temp);
		}else if(currentElement=="likebooktype") {
			// Only the text of the last likebooktype element is kept, unsplit; parseLikeBookTypes
			// splits it later.
			likeBookTypes=buffer.toString().trim();
			buffer.setLength(0);
		}
		
		 else if (currentElement=="usersex") {
		 	String temp=buffer.toString().trim();
			buffer.setLength(0);
			
			// Whitespace-only text counts as empty here because it was trimmed first.
			if (temp.equals("")) {
				//保密用2表示
				sexes.add("2");
				
			}
			else {
				sexes.add(temp);
				
			}
			
		} 
		 else if (currentElement=="usernickname") {
		 		String temp=buffer.toString().trim();
				buffer.setLength(0);
			nicknames.add(temp);
		} 
		 else if(currentElement=="isfast"){
			String temp=buffer.toString().trim();
			buffer.setLength(0);
			if (temp.equals("")) {
				// Defaulting empty text to "False" keeps exactly one fastFlags entry per isfast
				// element.
				temp="False";
			}
			fastFlags.add(temp);
		}
		
		currentElement = "";
		inElement = false;
		super.endElement(uri, localName, name);
	}

	/**
	 * 返回简介集合
	 * @return 返回简介集合
	 */
	public List getIntros() {
		return intros;
	}

	/**
	 * 返回生日集合
	 * @return 生日集合
	 */
	public List getBirthdays() {
		return birthdays;
	}
	/**
	 * 返回年龄集合
	 * @return 年龄集合: the years from each birthday's year to this year, "" where no birthday is given
	 */
	public List getAges() {
		// Builds a new list on each call, with entries at the same indexes as birthdays. The year
		// is the text before the first '-', so a birthday without a dash uses the whole text, and
		// non-numeric text throws NumberFormatException.
		List ages = new ArrayList();
		Time now = new Time();
		// Reads the device clock in the default time zone; the age is a plain difference of years
		// that ignores month and day.
		now.setToNow();
		for (Object birthday : birthdays) {
			String text = (String) birthday;
			ages.add(text.equals("") ? "" : String.valueOf(now.year - Integer.parseInt(text.split("-")[0])));
		}
		return ages;
	}
	/**
	 * 返回城市集合
	 * @return 城市集合
	 */
	public List getCities() {
		return cities;
	}
	/**
	 * 返回未读邮件数集合
	 * @return 未读邮件数集合
	 */
	public List getUnreadEmails() {
		return unreadEmails;
	}

	/**
	 * 返回粉丝集合
	 * @return 粉丝集合
	 */
	public List getFanCounts() {
		return fanCounts;
	}

	/**
	 * 返回跟随者集合
	 * @return 跟随者集合
	 */
	public List getFollowCounts() {
		return followCounts;
	}
	/**
	 * 返回昵称集合
	 * @return 昵称集合
	 */
	public List getNicknames() {
		return nicknames;
	}
	/**
	 * 返回性别集合
	 * @return 性别集合
	 */
	public List getSexes() {
		return sexes;
	}
	/**
	 * 返回头像集合
	 * @return 头像集合
	 */
	public List getImages() {
		return images;
	}
		
	@Override
	public final void startElement(String uri, String localName, String name, Attributes attributes) throws SAXException {
		// Any start tag opens capture and sets the name that characters matches against.
		currentElement = localName;
		inElement = true;
		// A missing totalCount attribute leaves the field null.
		if ("root".equals(localName)) {
			totalCount = attributes.getValue("totalCount");
		}
		if ("newestread".equals(localName)) {
			newestRead="";
		}
		super.startElement(uri, localName, name, attributes);
	}

}

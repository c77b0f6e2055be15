/*
 * Value holder for one mail list row: an id, name, date, content, sender, extra data, an unread
 * count, an image URL and the layout resource used to draw the row. Fields are set only by the
 * constructors and read through getters.
 */
package com.lantarel.mydomain;

import com.lantarel.R;

public final class MailItem {
	private int id;
	private String name;
	private String date;
	private String content;
	private int layoutId;
	private String sender;
	private String extra;
	private int unreadCount;
	private String imageUrl;

	/**
	 * Leaves every field at its default: null strings, zero counts and a layoutId of 0, which is
	 * not a resource that can be inflated. Such an item must not reach MailItemAdapter.getView.
	 */
	public  MailItem() {

	}

	/**
	 * This form always uses list_send_item as the layout and leaves imageUrl null.
	 */
	public  MailItem(int id, String name, String date, String content,
			String sender, String extra,int unreadCount) {
		this.id = id;
		this.name = name;
		this.date = date;
		this.content = content;
		this.layoutId = R.layout.list_send_item;
		this.sender = sender;
		this.extra = extra;
		this.unreadCount = unreadCount;
	}

	/**
	 * The caller picks the layout, which must contain the name_mail, date_mail and content_mail
	 * views that MailItemAdapter looks up.
	 */
	public  MailItem(int id, String name, String date, String content,
			String sender, String extra, int layoutId, int unreadCount,
			String imageUrl) {
		this.id = id;
		this.name = name;
		this.date = date;
		this.content = content;
		this.layoutId = layoutId;
		this.sender = sender;
		this.extra = extra;
		this.unreadCount = unreadCount;
		this.imageUrl = imageUrl;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public int getUnreadCount() {
		return unreadCount;
	}

	public int getId() {
		return id;
	}

	public String getSender() {
		return sender;
	}

	public String getName() {
		return name;
	}

	public String getDate() {
		return date;
	}

	public String getContent() {
		return content;
	}

	public int getLayoutId() {
		return layoutId;
	}

	public String getExtra() {
		return extra;
	}
}

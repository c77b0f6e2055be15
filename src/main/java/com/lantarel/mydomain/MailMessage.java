/*
 * Plain holder for one mail as parsed from the server text and inserted by MailFetchTask. It holds
 * id, title, content, time, receiver, sender, sender id, flag, status and an extra string.
 * Everything except status also has a setter, so status can only be set through a constructor.
 */
package com.lantarel.mydomain;

public final class MailMessage {
	private int id;
	private String title;
	private String content;
	private String time;
	private String receiver;
	private String sender;
	private int flag;
	private int status;
	private String senderId;
	private String extra;
	
	/**
	 * Leaves the numbers at 0 and the strings null.
	 */
	public MailMessage() {
		super();
	}
	
	/**
	 * Leaves extra null. Note the argument order: senderId comes before flag and status.
	 */
	public MailMessage(int id, String title, String content,String time,
			String receiver,String sender, String senderId,int flag, int status) {
		super();
		this.id = id;
		this.title = title;
		this.content = content;
		this.time = time;
		this.receiver = receiver;
		this.sender = sender;
		this.flag = flag;
		this.status = status;
		this.senderId = senderId;
	}
	
    /**
     * Same order as above, with extra added last.
     */
    public MailMessage(int id, String title, String content,String time,String receiver,
    		String sender,String senderId, int flag, int status,String extra) {
		this.id = id;
		this.title = title;
		this.content = content;
		this.time = time;
		this.receiver = receiver;
		this.sender = sender;
		this.flag = flag;
		this.status = status;
		this.senderId = senderId;
		this.extra = extra;
	}
	
	
	public final String getExtra() {
		return extra;
	}

	public final void setFlag(int flag) {
		this.flag = flag;
	}

	public final void setExtra(String extra) {
		this.extra = extra;
	}

	public final int getStatus() {
		return status;
	}

	public final void setId(int id) {
		this.id = id;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final int getFlag() {
		return flag;
	}

	public final void setContent(String content) {
		this.content = content;
	}

	public final int getId() {
		return id;
	}

	public final void setTime(String time) {
		this.time = time;
	}

	public final String getTitle() {
		return title;
	}

	public final void setReceiver(String receiver) {
		this.receiver = receiver;
	}

	public final String getContent() {
		return content;
	}

	public final void setSender(String sender) {
		this.sender = sender;
	}

	public final String getTime() {
		return time;
	}

	public final void setSenderId(String senderId) {
		this.senderId = senderId;
	}

	public final String getReceiver() {
		return receiver;
	}

	public final String getSender() {
		return sender;
	}

	public final String getSenderId() {
		return senderId;
	}

	@Override
	public final String toString() {
		// status, senderId and extra are not included.
		return "信件 "+"【编号=" + id + ",标识="+flag+", 标题=" + title + ",内容="
				+ content + ",时间=" + time + ",接收方="+receiver+",发送方="+sender+"】";
	}
}

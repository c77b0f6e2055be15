package com.zalratec.umd;

/**
 * The text of a .umd book, as read by UmdParser.
 */
public final class UmdIme {
	private String content = "";

	public UmdIme() {
	}

	final void setContent(String content) {
		this.content = content;
	}

	/**
	 * The whole book text, with the format's paragraph separators turned into line breaks.
	 */
	public final String getContent() {
		return content;
	}
}

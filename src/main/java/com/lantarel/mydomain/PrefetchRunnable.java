/*
 * Requests a URL off the UI thread through NetworkXmlLoader. The response goes to a plain SAX
 * DefaultHandler, whose callbacks do nothing, so no result is kept.
 */
package com.lantarel.mydomain;

import com.norvilor.NetworkXmlLoader;

import org.xml.sax.helpers.DefaultHandler;

// 后台请求url（删除服务器上的信件），不处理返回结果
final class PrefetchRunnable implements Runnable {
	private final MailItemMenuListener menuListener;
	private final String url;

	PrefetchRunnable(MailItemMenuListener menuListener, String url) {
		this.menuListener = menuListener;
		this.url = url;
	}

	@Override
	public final void run() {
		new NetworkXmlLoader(url, new DefaultHandler(), "DelUserEmail", menuListener.activity);
	}
}

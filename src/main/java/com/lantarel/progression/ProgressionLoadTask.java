/*
 * Loads one page of book results for Progressionay on a background thread and posts the parsed
 * BookListXmlHandler to activity.handler in a Bundle under "prog". A positive tabNum intent extra
 * fetches url through NetworkXmlLoader, logged as "get". Zero or a missing extra sends params to
 * url through ServerRequest and SAX-parses the response text, logged as "Post".
 */
package com.lantarel.progression;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.lantarel.bookactions.BookData;
import com.norvilor.BookListXmlHandler;
import com.norvilor.NetworkXmlLoader;
import com.norvilor.ServerRequest;
import com.image.IntentKeys;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.json.JSONObject;

final class ProgressionLoadTask implements Runnable {
	private Progressionay activity;
	private final String url;
	private final JSONObject params;

	ProgressionLoadTask(Progressionay activity, String url, JSONObject params) {
		this.activity = activity;
		this.url = url;
		this.params = params;
	}

	@Override
	public void run() {
		BookListXmlHandler handler = new BookListXmlHandler();

		int tabNum = activity.getIntent().getIntExtra(IntentKeys.tabNumKey, 0);
		if (tabNum > 0) {
			new NetworkXmlLoader(url, handler, "SearchURL", activity);
			// Without a total count nothing is posted, so the list keeps its old rows and only the
			// dialog is closed.
			if (handler.getTotalCount() != null) {
				// status is set here and set again by ProgressionResultHandler from the same
				// count.
				activity.status = Integer
						.parseInt(handler.getTotalCount());

				Bundle bundle = new Bundle();
				Message msg = new Message();
				bundle.putSerializable("prog", handler);
				msg.setData(bundle);
				activity.handler.sendMessage(msg);
			} else if (BookData.connectDialog != null
					&& BookData.connectDialog.isShowing()) {
				BookData.connectionFinished = true;
				BookData.connectDialog.dismiss();
			}
			Log.d("aone1", "get");
		} else {
			Log.d("aone1", "Post");
			ServerRequest serverRequest = new ServerRequest(url, params,
					activity);
			SAXParserFactory spf = SAXParserFactory.newInstance();
			try {
				SAXParser sp = spf.newSAXParser();
				// This branch messages the handler even without a total count; a parse failure
				// closes the connect dialog.
				sp.parse(new ByteArrayInputStream(serverRequest.response
						.getBytes()), handler);
				Bundle bundle = new Bundle();
				Message msg = new Message();
				bundle.putSerializable("prog", handler);
				msg.setData(bundle);
				activity.handler.sendMessage(msg);

			} catch (Exception e) {
				e.printStackTrace();
				if (BookData.connectDialog != null
						&& BookData.connectDialog.isShowing()) {
					BookData.connectionFinished = true;
					BookData.connectDialog.dismiss();
				}
			}

		}
	}
}

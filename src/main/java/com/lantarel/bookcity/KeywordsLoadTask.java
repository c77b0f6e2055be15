package com.lantarel.bookcity;

import android.util.Log;

import com.norvilor.AppUtils;
import com.norvilor.NetworkXmlLoader;

/**
 * Loads the search keywords, the advertisements and the first book page,
 * then notifies the main handler.
 */
final class KeywordsLoadTask implements Runnable {

	private MainActivity activity;

	KeywordsLoadTask(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		Log.d("class", "getkeywords");
		XmlTagHandler xmlHandler = new XmlTagHandler(activity);
		new NetworkXmlLoader(AppUtils.wordKeysUrl,xmlHandler,"GetWordKeys", activity);
		// If no "tag" element was read, the existing default search text stays.
		if(xmlHandler.tagValue != null) {
			activity.defaultSearchText = xmlHandler.tagValue;
		}
		activity.loadAdvertisements();
		MainActivity.loadMemberPosts(activity);
		MainActivity.loadBookList(activity, "0", "1", 1);
		// Message 1 is sent only after all three loads return, so the UI handler fills the ads and
		// the search hint from complete data.
		activity.mainHandler.sendEmptyMessage(1);
	}
}

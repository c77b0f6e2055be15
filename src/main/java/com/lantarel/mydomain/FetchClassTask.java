/*
 * Loads the class keys from the server as XML and stores them as the activity's pendingList, then
 * signals handlerW with message 1. If parsing yields no keys, a failure toast is shown instead and
 * pendingList is left as it was.
 */
package com.lantarel.mydomain;

import com.norvilor.AppUtils;
import com.norvilor.KeysParser;
import com.norvilor.NetworkXmlLoader;

final class FetchClassTask implements Runnable {
	private RevampDomainActivity activity;

	FetchClassTask(RevampDomainActivity revampDomainActivity) {
		activity = revampDomainActivity;
	}

	@Override
	public final void run() {
		try {
			KeysParser keysParser = new KeysParser();
			new NetworkXmlLoader(AppUtils.classKeysUrl, keysParser,
					"GetclassURI", activity);
			if (keysParser.getKeys() != null) {
				activity.pendingList = keysParser.getKeys();
				activity.handlerW.sendEmptyMessage(1);
			} else {
				RevampDomainActivity.showToast("获取喜欢类别数据失败，请点击取消重新获取数据");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

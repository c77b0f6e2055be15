/*
 * Runs on the handler's thread after NovLoadTask has filled activity.loader. It turns the loader's
 * parallel lists into row maps for a new NoveltyAdapter and updates the page label. Message 1
 * rebuilds the list; every message also closes the shared connect dialog if it is showing and
 * marks the connection finished.
 */
package com.lantarel.progression;

import android.os.Handler;
import android.os.Message;

import com.lantarel.bookcity.NoveltyAdapter;
import com.lantarel.bookactions.BookData;
import com.norvilor.AppUtils;

import java.util.HashMap;

final class NovLoadHandler extends Handler {

	private NovActivity activity;

	NovLoadHandler(NovActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		if (msg.what == 1) {

			// Old rows are dropped before appending, so itemTypes and itemData stay index-aligned
			// with the loader's lists for the current page.
			if (activity.itemTypes.size() > 0) {
				activity.itemTypes.clear();
				activity.itemData.clear();
			}
			// Every loader getter is read at the same index i, so each list must hold at least as
			// many entries as getActionTypeIds().
			for (int i = 0; i < activity.loader.getActionTypeIds().size(); i++) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				activity.itemTypes.add((String) activity.loader.getActionTypeIds()
						.get(i));
				map.put("content", AppUtils.translateGender((String) activity.loader
						.getContents().get(i)));
				map.put("usertextfield", activity.loader.getUserTextFields()
						.get(i));
				map.put("uservaluefield", activity.loader.getUserValueFields()
						.get(i));
				map.put("datavaluefield1", activity.loader
						.getDataValueFields1().get(i));
				map.put("datatextfield1", activity.loader.getDataTextFields1()
						.get(i));
				map.put("datatextfield2", activity.loader.getDataTextFields2()
						.get(i));
				map.put("datavaluefield2", activity.loader
						.getDataValueFields2().get(i));
				map.put("actiontime", activity.loader.getActionTimes().get(i));
				map.put("timedesc", activity.loader.getTimeDescs().get(i));
				// A positive cutType takes the image from getImageUrls1(); zero or negative uses
				// getImageUrls().
				if (activity.cutType > 0) {
					map.put("imageurl", activity.loader.getImageUrls1().get(i));
				} else {
					map.put("imageurl", activity.loader.getImageUrls().get(i));
				}
				activity.itemData.add(map);
			}
			// For example, currentPage 3 with pageCount 12 shows "3/12".
			activity.pageNumText.setText(new StringBuilder(String
					.valueOf(activity.currentPage)).append("/")
					.append(activity.pageCount));
			AppUtils.recycleBitmaps(activity.params);
			activity.adapter = new NoveltyAdapter(activity.itemTypes, activity,
					activity.itemData, 1, activity.params);
			activity.adapter.notifyDataSetChanged();
			activity.listView.setAdapter(activity.adapter);
		}

		if (BookData.connectDialog != null
				&& BookData.connectDialog.isShowing()) {
			BookData.connectDialog.dismiss();
			BookData.connectionFinished = true;
		}

	}
}

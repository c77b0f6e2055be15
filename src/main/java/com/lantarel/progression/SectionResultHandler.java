/*
 * Runs on the handler's thread when SectionLoadTask posts a ChapterListHandler under "sec". It
 * replaces the sections with one map per chapter id, updates the page and total labels, and
 * attaches a new SectionAdapter2. Finally it closes the activity's own loadingDialog.
 */
package com.lantarel.progression;

import android.os.Handler;
import android.os.Message;

import com.norvilor.ChapterListHandler;

import java.util.HashMap;

final class SectionResultHandler extends Handler {

	private SectionInReadActivity activity;

	SectionResultHandler(SectionInReadActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		ChapterListHandler handler = (ChapterListHandler) msg.getData()
				.getSerializable("sec");
		activity.sections.clear();

		activity.pageIndexText.setText(new StringBuilder(String
				.valueOf(activity.currentPage)).append("/")
				.append(activity.pageCount));
		activity.sumText.setText("共" + activity.sectionCount + "章");

		// The name, money-flag and volume-name lists are read at each id index, so each must be at
		// least as long as getIds().
		for (int i = 0; i < handler.getIds().size(); i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("id", handler.getIds().get(i));
			map.put("name", handler.getNames().get(i));
			map.put("money", handler.getMoneyFlags().get(i));
			map.put("volumename", handler.getVolumeNames().get(i));
			activity.sections.add(map);
		}

		activity.sectionAdapter = new SectionAdapter2(activity);
		activity.sectionAdapter.notifyDataSetChanged();
		activity.sectionList.setAdapter(activity.sectionAdapter);
		if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
			activity.loadingDialog.dismiss();
		}
	}
}

/*
 * Runs on the activity's thread when SectionLoadRunnable posts a result: it rebuilds sections from
 * the ChapterListHandler stored under "sec", refreshes the page and total labels, binds a new
 * SectionAdapter and closes the shared connect dialog.
 */
package com.lantarel.progression;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.lantarel.bookactions.BookData;
import com.norvilor.ChapterListHandler;

import java.util.HashMap;

final class SectionDataHandler extends Handler {
	@Override
	public void handleMessage(Message msg) {
				
		Bundle bdl = msg.getData();
		ChapterListHandler receivehandler = (ChapterListHandler) bdl.getSerializable("sec");
		
		activity.sections.clear();
		// The labels use currentPage, pageCount and sectionCount as they stand; the loader thread
		// wrote the counts before sending.
		activity.pageIndexText.setText(activity.currentPage + "/" + activity.pageCount);
		activity.sumText.setText("共" + activity.sectionCount + "章");

		// The id, name, money-flag and volume-name lists are read by the same index, so each must
		// be at least as long as the id list.
		for (int i = 0; i < receivehandler.getIds().size(); i++) {
			HashMap item = new HashMap();
			item.put("id", receivehandler.getIds().get(i));
			item.put("name", receivehandler.getNames().get(i));
			item.put("money", receivehandler.getMoneyFlags().get(i));
			item.put("volumename", receivehandler.getVolumeNames().get(i));
			activity.sections.add(item);
		}
		activity.sectionAdapter = new SectionAdapter(activity);
		activity.sectionAdapter.notifyDataSetChanged();
		activity.sectionList.setAdapter(activity.sectionAdapter);
	

		if(BookData.connectDialog!=null&&BookData.connectDialog.isShowing())
		{
			
			BookData.connectionFinished=true;
			BookData.connectDialog.dismiss();
		}
	

	}
	
	SectionDataHandler(SectionActivity activity) {
		this.activity = activity;
	}

	
	
	private SectionActivity activity;
}

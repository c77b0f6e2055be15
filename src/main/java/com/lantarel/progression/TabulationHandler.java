/*
 * Turns a loaded book-list page into Booktabulation's list: for what=1 it rebuilds pageItems,
 * bookIds and bookNames from urlHelper, updates the page label and binds a new
 * ProgressionAdapter2; for every message it then closes the shared connect dialog.
 */
package com.lantarel.progression;

import android.os.Handler;
import android.os.Message;

import com.lantarel.bookactions.BookData;

import java.util.HashMap;

final class TabulationHandler extends Handler {
	@Override
	public void handleMessage(Message msg) {
		if(msg.what == 1) {
	        // Old entries are cleared only when pageItems exists.
	        if(booktabulation.pageItems != null) {
	        	booktabulation.bookNames.clear();
	        	booktabulation.bookIds.clear();
				booktabulation.pageItems.clear();
			}
	        // The names list sets the loop count; the other urlHelper lists are read by the same
	        // index.
	        for(int i = 0; i < booktabulation.urlHelper.getNames().size(); i++) {
				HashMap item = new HashMap();
				// The img key is added only when bookIndex is below 10, and marklist only when it
				// is above 2.
				if(booktabulation.bookIndex < 10)
					item.put("img", booktabulation.urlHelper.getImagePaths().get(i));
				item.put("namelist", booktabulation.urlHelper.getNames().get(i));
				// bookIds and bookNames grow in step with pageItems, so index i refers to the same
				// book in all three.
				booktabulation.bookIds.add((String) booktabulation.urlHelper.getIds().get(i));
				booktabulation.bookNames.add((String) booktabulation.urlHelper.getNames().get(i));
				item.put("bookkeyword", booktabulation.urlHelper.getKeywords().get(i));
				item.put("writername", booktabulation.urlHelper.getAuthors().get(i));
				if(booktabulation.bookIndex > 2)
					item.put("marklist", booktabulation.urlHelper.getFavos().get(i));
				booktabulation.pageItems.add(item);
			}
			booktabulation.numText.setText(booktabulation.currentPage + "/" + booktabulation.pageCount);
			booktabulation.bookShelfAdapter = new ProgressionAdapter2(booktabulation);
			booktabulation.progressionList.setAdapter(booktabulation.bookShelfAdapter);
			booktabulation.bookShelfAdapter.notifyDataSetChanged();
		}
		if(BookData.connectDialog!=null&&BookData.connectDialog.isShowing())
		{
			
			BookData.connectionFinished=true;
			BookData.connectDialog.dismiss();
		}
	}
	
	TabulationHandler(Booktabulation booktabulation) {
		this.booktabulation = booktabulation;
	}

	

	private Booktabulation booktabulation;
}

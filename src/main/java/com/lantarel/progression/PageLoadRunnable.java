/*
 * Fetches one page of a book list off the UI thread: it builds a request URL from actionType,
 * startRecord and the Booktabulation's pageSize, then stores the total count and page count on the
 * Booktabulation and signals its handler, or dismisses the shared connect dialog when no total
 * came back.
 */
package com.lantarel.progression;

import com.lantarel.bookactions.BookData;
import com.norvilor.AppUtils;
import com.norvilor.BookListHandler;
import com.norvilor.NetworkXmlLoader;
import com.image.MathUtils;

final class PageLoadRunnable implements Runnable {
	
	@Override
	public void run() {		
		booktabulation.urlHelper = new BookListHandler();
		NetworkXmlLoader temp = new NetworkXmlLoader(AppUtils.bookStoreBooksUrl + "actiontype=" + actionType 
							+ "&startRecord=" + startRecord + "&recordCount=" + booktabulation.pageSize, booktabulation.urlHelper, "EditURL", booktabulation);
		// A null total is treated as a failed load, and the offset and page fields are left
		// unchanged.
		if(booktabulation.urlHelper.getTotalCount() != null) {
			booktabulation.offset = Integer.parseInt(booktabulation.urlHelper.getTotalCount().toString());
			booktabulation.pageCount = MathUtils.ceilDivide(booktabulation.offset, booktabulation.pageSize);
			// what=1 is the message code TabulationHandler rebuilds its list on.
			booktabulation.handler.sendEmptyMessage(1);
		} else {
			if(BookData.connectDialog!=null&&BookData.connectDialog.isShowing())
			{
				
				BookData.connectionFinished=true;
				BookData.connectDialog.dismiss();
			}
		}
	}
	
	PageLoadRunnable(Booktabulation booktabulation, String actionType, String startRecord) {
		this.booktabulation = booktabulation;
		this.actionType = actionType;
		this.startRecord = startRecord;
	}


	private Booktabulation booktabulation;
	private final String actionType;
	private final String startRecord;
}

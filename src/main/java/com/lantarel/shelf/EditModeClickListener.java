/*
 * Leaves chapter selection mode on click: it sets the chapter list's firstLoad flag to true,
 * notifies its adapter, and sets the adapter on the list view again.
 */
package com.lantarel.shelf;

import android.util.Log;
import android.view.View;

final class EditModeClickListener implements View.OnClickListener {	
	private ChapterRefreshClickListener owner;
		EditModeClickListener(ChapterRefreshClickListener owner) {
		this.owner = owner;
	}
		public final void onClick(View v)
        {
	    		Log.e("debug", "return");
	    	owner.chapterList.firstLoad = true;
	    	owner.chapterList.adapter.notifyDataSetChanged();
	    	owner.chapterList.chapterListView.setAdapter(owner.chapterList.adapter);
         } 
}

/*
 * Draws a row of page indicator images for the ad pager. It learns the number of pages through
 * setPageCount and redraws on every page change it receives as an OnPageChangeListener.
 */
package com.ixretra;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lantarel.R;

public class PageControlView extends LinearLayout implements OnPageChangeListener {


	private int pageCount;
	private Context context; 
	
	public PageControlView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		
	}

	public PageControlView(final Context context) {
		super(context);
		this.context = context;

	}

	public final int getPageCount() {
		return pageCount;
	}

	/**
	 * This does not redraw; updateIndicators must be called afterwards, as AdBar does.
	 */
	public final void setPageCount(final int pageCount) {
		this.pageCount = pageCount;
	}

	@Override
	public final void onPageSelected(final int page) {
		updateIndicators(page);
	}

	public final void updateIndicators(final int page) {
				
		// Rebuilds every indicator on each call. Only the one at index page uses the focused
		// image, so a page outside 0 to pageCount-1 leaves none highlighted.
		removeAllViews(); 
		for (int i = 0; i < pageCount; i++) {  
			ImageView view = new ImageView(context);  
			if (page == i) {  
				view.setImageResource(R.drawable.page_indicator_focused);  
			} else {  
				view.setImageResource(R.drawable.page_indicator);  
			}  
		 
			addView(view);  
		}
	}
	

}

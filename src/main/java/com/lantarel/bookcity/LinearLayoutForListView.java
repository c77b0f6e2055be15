/*
 * A LinearLayout that lays out adapter rows in place of a ListView: setAdapter inflates every row
 * at once and adds them all as children, with no recycling. The listener setters only record a
 * listener for later rows. Any setter called after setAdapter does not reach rows already built,
 * so listeners must be set before the adapter.
 */
package com.lantarel.bookcity;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class LinearLayoutForListView extends LinearLayout {
	private BaseAdapter adapter;
	private View.OnClickListener clickListener;
	private View.OnCreateContextMenuListener contextMenuListener;
	private View.OnLongClickListener longClickListener;
	private View.OnTouchListener touchListener = null;
	private int count;
	/**
	 * Every row view built by setAdapter is appended here.
	 */
	private List itemViews = new ArrayList();

	public LinearLayoutForListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final void setAdapter(BaseAdapter listAdapter) {
		adapter = listAdapter;
		removeAllViews();
		count = adapter.getCount();
		for (int i = 0; i < count; i++) {
			View v = adapter.getView(i, null, null);
			v.setFocusableInTouchMode(true);
			// Each row's id equals its position, 0 to count-1, so listeners can map view.getId()
			// back to the adapter data.
			v.setId(i);
			addView(v, i);
			itemViews.add(v);
			// Without a custom touch listener, each row gets its own ItemTouchListener for the
			// press highlight and focus.
			if (touchListener == null) {
				v.setOnTouchListener(new ItemTouchListener(this));
			} else {
				v.setOnTouchListener(touchListener);
			}
			v.setOnClickListener(clickListener);
			v.setOnLongClickListener(longClickListener);
			v.setOnCreateContextMenuListener(contextMenuListener);
		}
		Log.v("countTAG", count + "");
	}

	/**
	 * Not passed to super, so the layout itself gets no click listener; it is only stored for rows
	 * built later.
	 */
	@Override
	public void setOnClickListener(View.OnClickListener listener) {
		this.clickListener = listener;
	}

	@Override
	public void setOnCreateContextMenuListener(
			View.OnCreateContextMenuListener listener) {
		this.contextMenuListener = listener;
	}

	@Override
	public void setOnLongClickListener(View.OnLongClickListener listener) {
		this.longClickListener = listener;
	}

	@Override
	public void setOnTouchListener(View.OnTouchListener listener) {
		this.touchListener = listener;
	}
}

/*
 * Adapter that shows one ImageView for each entry in the activity's headResourceIds, drawing each
 * image as a background scaled to fit.
 */
package com.lantarel.mydomain;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

public final class HeadImageAdapter extends BaseAdapter {

	private HeadActivity activity;
	public HeadImageAdapter(HeadActivity activity) {
		this.activity = activity;
	}

	public final int getCount() {
		return activity.headResourceIds.length;
	}

	/**
	 * No item object is exposed, and every id is 0, so only the position tells the entries apart.
	 */
	public final Object getItem(int position) {
		return null;
	}

	public final long getItemId(int position) {
		return 0;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView;
		// A recycled view is reused as is. Only a newly created ImageView gets FIT_CENTER here,
		// and it keeps that setting when it is recycled.
		if (convertView == null) {
			imageView = new ImageView(activity);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		}
		else
			imageView = (ImageView) convertView;
		// This is set on every call because a recycled view still shows the image of its previous
		// position.
		imageView.setBackgroundResource(activity.headResourceIds[position]);

		return imageView;
	}
}

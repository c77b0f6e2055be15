/*
 * Feeds SectionActivity.sections to a ListView, showing each chapter as its volume name and
 * chapter name joined by three spaces; row views are reused when the list passes one in.
 */
package com.lantarel.progression;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lantarel.R;

import java.util.HashMap;

final class SectionAdapter extends BaseAdapter {

	@Override
	public int getCount() {

		return activity.sections == null ? 0 : activity.sections.size();
	}

	@Override
	public Object getItem(int position) {

		return activity.sections.get(position);

	}

	@Override
	public long getItemId(int position) {

		// Every item reports id 0; onItemClick reads the chapter id from the HashMap instead.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(activity, R.layout.sectionlist, null);
		}

		TextView txt = (TextView) convertView.findViewById(R.id.sectionText);

		convertView.setBackgroundResource(R.drawable.listback_style);

		// Both the volumename and name values must be non-null, since toString is called on each.
		txt.setText(((HashMap) activity.sections.get(position)).get("volumename")
				.toString()
				+ "   "
				+ ((HashMap) activity.sections.get(position)).get("name")
						.toString());

		return convertView;
	}
	
	SectionAdapter(SectionActivity activity) {
		this.activity = activity;
	}


	private SectionActivity activity;
}

/*
 * List adapter over SectionInReadActivity's sections, where each entry is a map holding at least
 * "volumename" and "name". A row shows the volume name, three spaces, then the chapter name. The
 * list's recycled row view is reused when one is supplied.
 */
package com.lantarel.progression;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantarel.R;

import java.util.HashMap;

final class SectionAdapter2 extends BaseAdapter {
	private SectionInReadActivity activity;

	SectionAdapter2(SectionInReadActivity activity) {
		this.activity = activity;
	}

	public int getCount() {
		return activity.sections == null ? 0 : activity.sections.size();
	}

	public Object getItem(int position) {
		return (Object) activity.sections.get(position);
	}

	public long getItemId(int position) {
		return 0;
	}

	// 创建View
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			// 将布局装载到View中
			view = (LinearLayout) View.inflate(activity, R.layout.sectionlist,
					null);
		}
		TextView sectionText = (TextView) view
				.findViewById(R.id.sectionText);
		view.setBackgroundResource(R.drawable.listback_style);
		// A missing volumename or name key makes toString() throw a NullPointerException, so
		// SectionResultHandler must set both.
		sectionText.setText(((HashMap) activity.sections.get(position)).get("volumename").toString() + "   "
				+ ((HashMap) activity.sections.get(position)).get("name").toString());
		return view;
	}
}

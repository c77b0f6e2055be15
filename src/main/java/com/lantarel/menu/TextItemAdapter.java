/*
 * Adapter that builds one TextView per label up front and returns that same view from every
 * getView call, ignoring convertView. Because the views are kept in items, MenuPanel.selectItem
 * can restyle them directly with the shared colour fields.
 */
package com.lantarel.menu;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public final class TextItemAdapter extends BaseAdapter {

	private Context context;

	TextView[] items;

	int textColor;

	int backgroundColor;

	int selectedTextColor;

	public TextItemAdapter(Context context, String[] itemTexts) {
		this.context = context;
		// Opaque ARGB values: dark grey text, light grey background and white text for the
		// selected item.
		textColor = 0xFF222222;
		backgroundColor = 0xFFCCCCCC;
		selectedTextColor = 0xffffffff;
		
		items = new TextView[itemTexts.length];
		
		for (int index = 0; index < itemTexts.length; index++) {
			items[index] = new TextView(this.context);
			items[index].setText(itemTexts[index]);
			items[index].setTextSize(16f);
			items[index].setTextColor(textColor);
			items[index].setGravity(Gravity.CENTER);
			items[index].setPadding(10, 10, 10, 10);
		}
	}

	public final int getCount() {
		return items.length;
	}

	public final Object getItem(int position) {
		return items[position];
	}

	public final long getItemId(int position) {
		return items[position].getId();
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		return items[position];
	}
}

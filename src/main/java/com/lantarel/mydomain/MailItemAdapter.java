/*
 * ListAdapter over a raw list of MailItem objects that builds every row from scratch. Each getView
 * inflates the item's own layout into a new LinearLayout and fills in its name, date and content.
 * Positions serve both as item ids and as view types.
 */
package com.lantarel.mydomain;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.lantarel.R;

import java.util.ArrayList;

public final class MailItemAdapter implements ListAdapter {

	private ArrayList items = null;
	private Context context = null;

	public MailItemAdapter(Context context, ArrayList items) {
		this.context = context;
		this.items = items;
	}

	public final boolean areAllItemsEnabled() {
		return false;
	}

	public final boolean isEnabled(int position) {
		return true;
	}

	public final void registerDataSetObserver(DataSetObserver arg0) {

	}

	public final void unregisterDataSetObserver(DataSetObserver arg0) {

	}

	public final int getCount() {
		return items.size();
	}

	public final Object getItem(int id) {
		return items.get(id);
	}

	public final long getItemId(int id) {
		return id;
	}

	/**
	 * Each position reports its own type, and getViewTypeCount returns the item count, so every
	 * type stays below the count; with 5 items the types are 0 to 4 and the count is 5.
	 */
	public final int getItemViewType(int id) {
		return id;
	}

	public final View getView(int id, View convertView, ViewGroup viewGroup) {
		// The cast is unchecked, so every element of items must be a MailItem or this throws
		// ClassCastException.
		MailItem mailItem = (MailItem) items.get(id);
		int layoutId = mailItem.getLayoutId();

		// convertView is ignored, so each call inflates a fresh row.
		LinearLayout layout = new LinearLayout(context);
		LayoutInflater li = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The row is attached to the new LinearLayout, so it takes its layout params from that
		// parent.
		li.inflate(layoutId, layout, true);

		// A null name leaves the layout's default text in place. Date and content are always set,
		// so every layout used must contain those views.
		if (mailItem.getName() != null)
			((TextView) layout.findViewById(R.id.name_mail))
					.setText(mailItem.getName());
		((TextView) layout.findViewById(R.id.date_mail)).setText(mailItem
				.getDate());
		((TextView) layout.findViewById(R.id.content_mail)).setText(mailItem
				.getContent());

		return layout;
	}

	public final int getViewTypeCount() {
		return items.size();
	}

	public final boolean hasStableIds() {
		return false;
	}

	public final boolean isEmpty() {
		return false;
	}
}

/*
 * Concatenates several adapters into one list, with a header row before each section's rows. Every
 * position lookup walks the sections in order, subtracting each section's size (its rows plus one
 * header) until the position falls inside one. Position 0 within a section is its header. View
 * types are numbered so headers share type 0 and each section's own types follow in a contiguous
 * block.
 */
package com.lantarel.shelf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.lantarel.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class SectionedListAdapter extends BaseAdapter {

  /**
   * Headers always use this type; section types are numbered upward from one above it.
   */
  private static int headerViewType = 0;

  private List sections;

  protected abstract View getHeaderView(String s, View view);

  public SectionedListAdapter() {
    sections = new ArrayList();
  }

  public final void addSection(String setionTitle, Adapter adapter) {
    sections.add(new SectionItem(this, setionTitle, adapter));
  }

  public int getCount() {
    int count = 0;
    SectionItem sectionItem;
    // Each section adds its rows plus one for its header, so sections of 3 and 2 rows give 7.
    for (Iterator iterator = sections.iterator(); iterator.hasNext(); count += sectionItem.adapter.getCount() + 1)
      sectionItem = (SectionItem)iterator.next();

    return count;
  }

  public Object getItem(int position) {
    SectionItem sectionItem;
    for (Iterator iterator = sections.iterator(); iterator.hasNext();) {
      sectionItem = (SectionItem)iterator.next();
      // A header position yields the SectionItem itself rather than a row item.
      if (position == 0) return sectionItem;
      int size = sectionItem.adapter.getCount() + 1;
      // With sections of 3 and 2 rows, position 5 passes the first section (size 4), becomes 1 and
      // returns the second section's item 0.
      if (position < size) return sectionItem.adapter.getItem(position - 1);
      position -= size;
    }

    return null;
  }

  public long getItemId(int position) {
    return position;
  }

  public int getItemViewType(int position) {
    int type = headerViewType + 1;

    for (Iterator iterator = sections.iterator(); iterator.hasNext();) {
      SectionItem sectionItem = (SectionItem)iterator.next();
      if (position == 0) return headerViewType;
      int size = sectionItem.adapter.getCount() + 1;
      // Each section's types are offset by the type counts of earlier sections: if the first
      // section has 2 types, the second section's type 0 becomes 3.
      if (position < size) return type + sectionItem.adapter.getItemViewType(position - 1);
      position -= size;
      type += sectionItem.adapter.getViewTypeCount();
    }

    // A position past the last section returns -1.
    return -1;
  }

  public View getView(int position, View convertView, ViewGroup parent) {
    SectionItem sectionItem;

    for (Iterator iterator = sections.iterator(); iterator.hasNext();) {
      sectionItem = (SectionItem)iterator.next();
      if (position == 0) return getHeaderView(sectionItem.title, convertView);
      int size = sectionItem.adapter.getCount() + 1;
      if (position < size) {
        // the last row of a section hides its bottom divider
        if (position == size - 1) {
          // The row view must contain an R.id.woodlinebottom LinearLayout, because the cast and
          // setVisibility run directly on the lookup result.
          convertView = sectionItem.adapter.getView(position - 1, convertView, parent);
          ((LinearLayout)convertView.findViewById(R.id.woodlinebottom)).setVisibility(View.GONE);
        } else {
          convertView = sectionItem.adapter.getView(position - 1, convertView, parent);
        }
        return convertView;
      }
      position -= size;
    }
    return null;
  }

  public int getViewTypeCount() {
    // Starts at 1 for the shared header type, then adds each section's type count.
    int count = 1;
    SectionItem sectionItem;
    for (Iterator iterator = sections.iterator(); iterator.hasNext(); count += sectionItem.adapter.getViewTypeCount())
      sectionItem = (SectionItem)iterator.next();

    return count;
  }

  public boolean isEnabled(int position) {
    // Header rows are not selectable; a position past the end gives -1 and so counts as enabled.
    return getItemViewType(position) != headerViewType;
  }
}

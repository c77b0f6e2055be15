/*
 * Adapter showing a fixed set of icon-and-label cells, one for each entry of the labels array,
 * built fresh on every request. getView and getItem both build a new vertical layout with the icon
 * above white 12-unit text. They also attach a touch listener that holds this adapter.
 */
package com.lantarel.shelf;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class ChapterTextAdapter extends BaseAdapter {

  private Context context;
  private int textColor;
  private String labels[];
  private int textSize;
  private int iconIds[];

  /**
   * labels and iconIds are indexed by the same position, so iconIds must be at least as long as
   * labels, whose length sets the count.
   */
  public ChapterTextAdapter(Context context, String labels[], int iconIds[]) {

    this.context = context;
    textColor = Color.WHITE;
    this.labels = labels;
    textSize = 12;
    this.iconIds = iconIds;
  }

  private LinearLayout buildItemView(int position) {

    LinearLayout layout = new LinearLayout(context);
    // 1 is vertical orientation and 17 is centered gravity in the Android constants.
    layout.setOrientation(1);
    layout.setGravity(17);
    layout.setPadding(6, 6, 6, 6);
    TextView labelView = new TextView(context);
    labelView.setText(labels[position]);
    labelView.setTextSize(textSize);
    labelView.setTextColor(textColor);
    labelView.setGravity(17);

    ImageView item = new ImageView(context);
    item.setBackgroundResource(iconIds[position]);
    // -2 is WRAP_CONTENT, so the icon takes the size of its background drawable.
    layout.addView(item, new android.widget.LinearLayout.LayoutParams(new android.view.ViewGroup.LayoutParams(-2, -2)));
    layout.addView(labelView);
    layout.setOnTouchListener(new TopboxTouchListener(this));
    return layout;
  }

  public final int getCount() {
    return labels.length;
  }

  public final Object getItem(int position) {
    return buildItemView(position);
  }

  public final long getItemId(int position) {
    return position;
  }

  /**
   * convertView is ignored, so every call allocates a new cell.
   */
  public final View getView(int position, View convertView, ViewGroup parent) {
    return buildItemView(position);
  }
}

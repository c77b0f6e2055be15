/*
 * Grid adapter that shows one background image per resource id. It builds one ImageView for each
 * id up front and hands those out when the grid has no view to recycle.
 */
package com.lantarel.shelf;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

public final class ImageGridAdapter extends BaseAdapter {

  private Context context;
  private ImageView imageViews[];
  private int imageIds[];

  /**
   * Each view wraps its content, keeps its bounds unadjusted and centers its image; the resource
   * is set as the background, not as the image content.
   */
  public ImageGridAdapter(Context context, int imageIds[]) {

    this.context = context;
    this.imageIds = imageIds;
    int len = imageIds.length;
    imageViews = new ImageView[len];
    for (int i = 0; i < len; i++) {
      imageViews[i] = new ImageView(this.context);
      imageViews[i].setLayoutParams(new AbsListView.LayoutParams(-2, -2));
      imageViews[i].setAdjustViewBounds(false);
      imageViews[i].setScaleType(android.widget.ImageView.ScaleType.CENTER);
      imageViews[i].setBackgroundResource(this.imageIds[i]);
    }
  }

  public final int getCount() {
    return imageViews.length;
  }

  /**
   * Items are just their positions boxed as Integer.
   */
  public final Object getItem(int position) {
    return Integer.valueOf(position);
  }

  public final long getItemId(int position) {
    return position;
  }

  public final View getView(int position, View convertView, ViewGroup parent) {

    ImageView imageView;
    // A recycled convertView may have shown another position, so the background is reset to this
    // position's id on every call.
    if (convertView == null) imageView = imageViews[position];
    else imageView = (ImageView)convertView;
    imageView.setBackgroundResource(imageIds[position]);
    return imageView;
  }
}

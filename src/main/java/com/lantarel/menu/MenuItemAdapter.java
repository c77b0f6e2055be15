/*
 * Adapter that builds each menu entry as a centered vertical layout: the icon sits above a white
 * label of text size 12, and each entry gets a TouchHighlightListener for its position.
 */
package com.lantarel.menu;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class MenuItemAdapter extends BaseAdapter {

    private final int[] icons;
    private final String[] labels;
    private final int textSize;
    private final int textColor;
    private final Context context;

    /**
     * labels sets the item count, so icons needs at least as many entries, or building a later
     * item throws ArrayIndexOutOfBoundsException.
     */
    public MenuItemAdapter(final Context context,
                           final String[] itemLabels, final int[] itemIcons) {

        this.context = context;
        this.textColor = Color.WHITE;
        this.labels = itemLabels;
        this.textSize = 12;
        this.icons = itemIcons;
    }

    /**
     * Builds a fresh view on every call; getView ignores convertView, so no row is reused.
     */
    private LinearLayout createItemView(final int i) {
        LinearLayout itemView = new LinearLayout(context);
        itemView.setOrientation(LinearLayout.VERTICAL);
        itemView.setGravity(Gravity.CENTER);
        itemView.setPadding(6, 6, 6, 6);

        TextView tv = new TextView(context);
        tv.setText(labels[i]);
        tv.setTextSize(textSize);
        tv.setTextColor(textColor);
        tv.setGravity(Gravity.CENTER);

        ImageView imageView = new ImageView(context);

        // The icon is set as the image view's background rather than its image, and the view is
        // sized with WRAP_CONTENT.
        imageView.setBackgroundResource(icons[i]);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));

        itemView.addView(imageView, lp);

        itemView.addView(tv);

        itemView.setOnTouchListener(new TouchHighlightListener(this, i));

        return itemView;
    }

    @Override
    public final int getCount() {
        return labels.length;
    }

    @Override
    public final Object getItem(final int i) {
        // Returns a newly built view rather than data; it is a different object from the one
        // getView returned for the same position.
        return createItemView(i);
    }

    @Override
    public final long getItemId(final int position) {
        return position;
    }

    public final View getView(final int position, final View convertView,
                              final ViewGroup parent) {
        return createItemView(position);
    }
}

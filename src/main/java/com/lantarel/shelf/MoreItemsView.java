/*
 * Builds a vertical LinearLayout with a background, holding a four-column GridView that reports
 * taps to the given listener. This View draws none of it itself; callers take the layout from
 * getView and fill the grid through setAdapter.
 */
package com.lantarel.shelf;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.lantarel.R;

public final class MoreItemsView extends View {

    private LinearLayout layout;
    private GridView gridView;

    public MoreItemsView(final Context context,
            final AdapterView.OnItemClickListener clickListener) {
        super(context);
        // 包含GridView的布局
        layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // 创建 GridView
        gridView = new GridView(context);
        // 设置Gridview大小
        gridView
                .setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
        // 设置列数
        gridView.setNumColumns(4);
        // Spare width goes to the columns, so the four columns share the full row.
        gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        gridView.setGravity(Gravity.CENTER);
        // A transparent selector means pressed or selected cells show no highlight.
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridView.setOnItemClickListener(clickListener);
        // 加入布局
        layout.setBackgroundResource(R.drawable.moreitem_bg);
        layout.addView(gridView);
    }

    /**
     * Returns the built layout rather than this view, since the layout is what holds the grid.
     */
    public View getView() {
        return layout;
    }

    public void setAdapter(ChapterTextAdapter adapter) {
        gridView.setAdapter(adapter);
    }

}

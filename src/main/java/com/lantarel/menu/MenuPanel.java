/*
 * Builds a two-level menu from plain views: a vertical LinearLayout with a four-column page grid
 * above a three-column option grid. The layout is not a child of this View; getContainer hands it
 * to the caller to host. The option grid uses a TextItemAdapter, and the page grid gets each tab's
 * MenuItemAdapter through setAdapter. selectItem restyles option items through the adapter's
 * TextView array, while highlightItem and clearHighlight recolour page-grid children, which must
 * be LinearLayouts.
 */
package com.lantarel.menu;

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

public final class MenuPanel extends View {

	// 父容器
	private LinearLayout container;

	// 一级菜单
	private GridView optionGrid;

	// 二级页面
	private GridView pageGrid;

	// 一级菜单适配器
	private TextItemAdapter adapter;

	public MenuPanel(Context context,
			AdapterView.OnItemClickListener optionItemClickListener,
			AdapterView.OnItemClickListener pageItemClickListener,
			TextItemAdapter adapter) {

		super(context);

		// 父容器
		container = new LinearLayout(context);
		// 垂直线性布局
		container.setOrientation(LinearLayout.VERTICAL);

		// 一级菜单TabStrip
		optionGrid = new GridView(context);
		optionGrid
				.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
		optionGrid.setNumColumns(3);
		optionGrid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);

		optionGrid.setVerticalSpacing(1);
		optionGrid.setHorizontalSpacing(1);

		optionGrid.setGravity(Gravity.CENTER);
		optionGrid.setAdapter(adapter);
		optionGrid.setOnItemClickListener(optionItemClickListener);

		// A transparent selector means only the colours set by selectItem and highlightItem show.
		optionGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));

		this.adapter = adapter;

		// 二级页面

		pageGrid = new GridView(context);
		pageGrid.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		pageGrid.setNumColumns(4);
		pageGrid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);

		pageGrid.setVerticalSpacing(4);
		pageGrid.setHorizontalSpacing(4);
		pageGrid.setPadding(6, 6, 6, 6);

		pageGrid.setGravity(Gravity.CENTER);
		pageGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
		pageGrid.setOnItemClickListener(pageItemClickListener);

		container.setBackgroundResource(R.color.transparent);
		// The order of addView places the page grid above the option grid.
		container.addView(pageGrid);
		container.addView(optionGrid);
	}

	public final View getContainer() {
		return container;
	}

	public final void selectItem(int index) {
		optionGrid.setSelection(index);
		// Every other item gets the adapter's background and text colour; the chosen one gets a
		// transparent background and selectedTextColor. index must be below items.length.
		for (int ii = 0; ii < adapter.items.length; ii++) {
			if (ii != index) {
				adapter.items[ii].setBackgroundDrawable(new ColorDrawable(adapter.backgroundColor));
				adapter.items[ii].setTextColor(adapter.textColor);
			}
		}

		adapter.items[index].setBackgroundColor(Color.TRANSPARENT);
		adapter.items[index].setTextColor(adapter.selectedTextColor);
	}

	public final void setAdapter(MenuItemAdapter menuItemAdapter) {
		pageGrid.setAdapter(menuItemAdapter);
	}

	public final void clearHighlight() {
		// getChildCount covers only the children currently laid out, so rows scrolled out of view
		// keep their colour.
		int childCount = pageGrid.getChildCount();
		for (int childIndex = 0; childIndex < childCount; childIndex++) {
			((LinearLayout)pageGrid.getChildAt(childIndex)).setBackgroundColor(Color.TRANSPARENT);
		}
	}
	
	/**
	 * position indexes the laid-out children, not the adapter, and must be below childCount; for
	 * example, after scrolling, child 0 may show adapter item 4.
	 */
	public final void highlightItem(int position) {

		int childCount = pageGrid.getChildCount();

		for (int childIndex = 0; childIndex < childCount; childIndex++) {
			
			if (childIndex != position) {
				((LinearLayout)pageGrid.getChildAt(childIndex)).setBackgroundColor(Color.TRANSPARENT);
			}
		}

		((LinearLayout) pageGrid.getChildAt(position)).setBackgroundColor(Color.GRAY);
	}
}

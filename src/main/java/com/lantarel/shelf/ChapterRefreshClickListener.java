/*
 * Leaves the chapter list's edit mode. The click clears firstLoad, rebinds the list to its
 * adapter, and puts in fresh listeners for edit mode and chapter deletion, both made from this
 * object.
 */
package com.lantarel.shelf;

import android.view.View;

/**
 * INFO: 程序:电子书阅读器 DESCRIPTION：更新数据
 */
final class ChapterRefreshClickListener implements View.OnClickListener {

    final ChapterList chapterList;

    ChapterRefreshClickListener(final ChapterList list) {
        chapterList = list;
    }

    /**
     * INFO: DESCRIPTION:单击处理
     * 
     * @param view
     */
    public final void onClick(final View view) {
        chapterList.firstLoad = false;
        chapterList.adapter.notifyDataSetChanged();
        // The adapter is set again after the first notify, so the list rebuilds its rows with
        // firstLoad now false.
        chapterList.chapterListView.setAdapter(chapterList.adapter);

        // 重置按钮状态
        chapterList.prevListener = new EditModeClickListener(this);
        // New listener objects are made on each click. The list is notified again after the swap
        // so the rows pick up the new handlers.
        chapterList.nextListener = new DeleteChaptersClickListener(this);
        chapterList.adapter.notifyDataSetChanged();
    }
}

/*
 * Opens a "go to page" dialog for the chapter list. It shows the total page count and hands the
 * number field to GotoPageInputConfirmListenerAlt, which runs when "确定" is pressed.
 */
package com.lantarel.shelf;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lantarel.R;

final class GotoPageClickListener implements View.OnClickListener {

    final ChapterList chapterList;

    /**
     * Made once in the constructor and kept here, likely so the confirm step can show them. Toasts
     * for empty input and out-of-range input.
     */
    Toast emptyInputToast;

    Toast overflowToast;

    GotoPageClickListener(final ChapterList list) {
        chapterList = list;
        emptyInputToast = Toast.makeText(list.context, "未输入", Toast.LENGTH_SHORT);
        overflowToast = Toast.makeText(list.context, "输入超界", Toast.LENGTH_SHORT);
    }

    /**
     * {@inheritDoc}
     */
    public final void onClick(final View view) {
        // The layout is inflated from the chapter list activity, but the dialog below is built on
        // its parent activity.
        LayoutInflater factory = LayoutInflater.from(chapterList);
        final View textEntryView = factory.inflate(R.layout.goto_dialog, null);

        final EditText pageEdit = (EditText) textEntryView.findViewById(R.id.et_chpList_pageIdx);
        final TextView pageCountStr = (TextView) textEntryView.findViewById(R.id.tv_chpList_pageCnt);
        // pageCount is read when the dialog opens, so the label shows the count at that moment.
        pageCountStr.setText("总计有" + chapterList.pageCount + "页");

        AlertDialog.Builder builder = Tab1.createIconAlertBuilder(chapterList.getParent(), android.R.drawable.ic_menu_info_details,
                "请输入页码");
        // The confirm listener gets this object and the edit field, and reads the typed page only
        // when the button is pressed; "取消" just closes the dialog.
        builder.setView(textEntryView).setPositiveButton("确定", new GotoPageInputConfirmListenerAlt(this, pageEdit))
                .setNegativeButton("取消", null)
                .show();
    }
}

/*
 * Opens the go-to-page dialog for the in-reader chapter list. It inflates the input layout, shows
 * the total page count and passes the input field to GotoPageInputConfirmListener, which shows the
 * toasts kept here.
 */
package com.lantarel.shelf;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lantarel.R;

final class GotoPageClickListener2 implements View.OnClickListener {

  /**
   * Package-visible so the confirm listener can show them; each toast is made once and reused for
   * every dialog this listener opens.
   */
  Toast emptyToast;
  Toast overflowToast;
  final ChapterListInRead reader;

  GotoPageClickListener2(ChapterListInRead reader) {
    this.reader = reader;
    emptyToast = Toast.makeText(reader.context, "未输入", Toast.LENGTH_SHORT);
    overflowToast = Toast.makeText(reader.context, "输入超界", Toast.LENGTH_SHORT);

  }

  public final void onClick(View v) {

    View twoEdit = LayoutInflater.from(reader).inflate(R.layout.goto_dialog, null);
    EditText pageInput = (EditText)twoEdit.findViewById(R.id.et_chpList_pageIdx);
    TextView pageCnt = (TextView)twoEdit.findViewById(R.id.tv_chpList_pageCnt);
    // The total is read when the dialog opens; the confirm listener rechecks against pageCount at
    // the moment of confirming.
    pageCnt.setText("总计有" + reader.pageCount + "页");

    (new AlertDialog.Builder(reader)).setView(twoEdit).setPositiveButton("确定", new GotoPageInputConfirmListener(this, pageInput)).setNegativeButton("取消", null).show();
  }
}

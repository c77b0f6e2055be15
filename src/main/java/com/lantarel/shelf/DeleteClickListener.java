/*
 * Starts chapter deletion in the in-reader chapter list. It asks the book database for the files
 * of the chosen chapters and shows a toast when there are none. Otherwise it opens a confirmation
 * dialog whose positive button hands the list to DeleteConfirmListener.
 */
package com.lantarel.shelf;

import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;

final class DeleteClickListener implements View.OnClickListener {

  private Toast emptyToast;

  final ChapterListModeClickListener owner;

  DeleteClickListener(ChapterListModeClickListener owner) {
    this.owner = owner;
    emptyToast = Toast.makeText(owner.reader.context, "未选择任何章节", Toast.LENGTH_SHORT);
  }

  public final void onClick(View v) {

    ArrayList files = owner.reader.bookDb.fillOffsets(owner.reader.chapters);
    if (files.size() == 0) {
      emptyToast.show();
    } else {
      // The dialog is built on the reader's parent activity.
      android.app.AlertDialog.Builder builder = Tab1.createIconAlertBuilder(owner.reader.getParent(), android.R.drawable.ic_menu_info_details, "确定删除吗？");
      builder.setPositiveButton("确定", new DeleteConfirmListener(this, files)).setNegativeButton("取消", null).show();
    }
  }
}

/*
 * Opens a multi-choice category dialog built from the activity's pendingList, pre-checking entries
 * also found in likeClassList, then closes the shared connection progress dialog if it is showing.
 */
package com.lantarel.mydomain;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

import com.lantarel.bookactions.BookData;
import com.lantarel.shelf.Tab1;

/**
 * 显示分类多选对话框
 */
final class DomainChoiceHandler extends Handler {
  @Override
  public final void handleMessage(Message msg) {
    String[] items;
    int length = activity.pendingList.size();

    items = new String[length];

    // toArray fills the presized array, so items and states have the same length and order.
    items = (String[]) activity.pendingList.toArray(items);

    boolean[] states = new boolean[length];
    // A null likeClassList leaves every box unchecked; otherwise an item is checked when some
    // entry equals it as a string, e.g. likeClassList ["A"] with items ["A","B"] gives states
    // [true,false].
    if (activity.likeClassList != null) {
      for (int i = 0; i < items.length; i++) {
        Boolean hasItem = false;
        for (int j = 0; j < activity.likeClassList.size(); j++) {
          if (((String) activity.likeClassList.get(j)).toString().equals(items[i])) {
            hasItem = true;
            break;
          }
        }
        states[i] = hasItem;
      }
    }
    // A cancelled connection has already set connectionFinished, so no dialog is shown.
    if (!BookData.connectionFinished) {
      AlertDialog dialog = new AlertDialog.Builder(Tab1.instance).
          setMultiChoiceItems(items, states, new CategoryChoiceListener(this)).
          setPositiveButton("确定", new CategoryConfirmListener(this, items)).
          setNegativeButton("取消", null).create();
      activity.listView = dialog.getListView();
      dialog.show();
    }
    if (BookData.connectDialog != null &&
        BookData.connectDialog.isShowing()) {
      BookData.connectionFinished = true;
      BookData.connectDialog.dismiss();
    }
  }

  DomainChoiceHandler(RevampDomainActivity act) {
    activity = act;
  }

  final RevampDomainActivity activity;
};

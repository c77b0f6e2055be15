/*
 * Handles the outcome of submitting profile changes. It closes the connection progress dialog
 * whenever one is showing, then acts on msg.what only while BookData.connecting is still set, so a
 * cancelled request shows nothing.
 */
package com.lantarel.mydomain;

import android.os.Handler;
import android.os.Message;

import com.lantarel.bookactions.BookData;
import com.lantarel.bookactions.LoginChecker;
import com.lantarel.shelf.Tab1;

/**
 * 提交修改后的处理
 */
final class ModifyResultHandler extends Handler {
  @Override
  public final void handleMessage(Message msg) {
    if (BookData.connectDialog != null &&
        BookData.connectDialog.isShowing()) {
      BookData.connectionFinished = true;
      BookData.connectDialog.dismiss();
    }
    if (BookData.connecting) {
      switch (msg.what) {
        case -255:
          new LoginChecker(Tab1.instance);
          break;
        case 0:
          new LoginChecker(Tab1.instance);
          break;

        case 1:
          // sexValue must parse to an index inside sexIcons, e.g. "1" picks sexIcons[1]; any other
          // value throws here.
          activity.sexImageView.setBackgroundResource(activity.sexIcons[Integer.parseInt(activity.sexValue)]);
          RevampDomainActivity.showToast11("修改成功");
          break;

        case 2:
          RevampDomainActivity.showToast11("修改失败！原因可能是：\n1.资料并没有被修改！\n2.服务器繁忙，稍后再试！");
          break;

        default:
          break;
      }
    }

  }

  ModifyResultHandler(RevampDomainActivity domainActivity) {
    activity = domainActivity;
  }

  private RevampDomainActivity activity;
};

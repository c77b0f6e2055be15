/*
 * Fills in a mail dialog's book and sender views from messages posted to it. Message 0 shows the
 * book panel, writes the name, author and recommend count, loads the cover and wires the book
 * view's click; message 1 loads the sender image; other codes do nothing. Each image is read from
 * AppUtils.imageDir when its file is already there; otherwise an ImageTask downloads it, and the
 * view's drawing-cache flag marks that a download was started.
 */
package com.lantarel.mydomain;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.lantarel.download.ImageTask;
import com.norvilor.AppUtils;

final class BookDetailHandler extends Handler {

  BookDetailHandler(MailDialogActivity act) {
    activity = act;
  }

  @Override
  public final void handleMessage(Message msg) {
    switch (msg.what) {
      case 0:
        activity.bookContainer.setVisibility(View.VISIBLE);
        activity.loadingBar.setVisibility(View.GONE);
        // getKeyWords() must hold at least one entry. The first one is shown in brackets before
        // the name.
        activity.bookNameText.setText("【" + ( (String) activity.mailDetail.getKeyWords().get(0)).toString() +
                                      "】" + activity.mailDetail.getBookName());
        activity.bookAuthorText.setText("作者：" + activity.mailDetail.getBookAuthor());
        activity.wordCountText.setText((CharSequence) ("被推荐 " + activity.mailDetail.getRecommend() + " 次"));
        if (AppUtils.enabled) {
          String photoName = activity.mailDetail.getBookImagePath();
          // Paths of 20 characters or fewer load no image, and the view keeps whatever it showed
          // before.
          if (photoName.length() > 20) {
            activity.bookImage.setTag(photoName);
            // The drawing-cache flag is set only after a download task started without throwing,
            // so later messages skip both the disk lookup and a second download for this view.
            if (!activity.bookImage.isDrawingCacheEnabled()) {
              // The file on disk is named by the last path segment of the full path, so a cover
              // saved earlier is decoded directly and no task is started.
              if (AppUtils.fileExists(AppUtils.imageDir, AppUtils.extractLastSegment(photoName))) {
                Bitmap image = BitmapFactory.decodeFile(AppUtils.imageDir +
                    "/" +
                    AppUtils.extractLastSegment(photoName));
                activity.bookImage.setImageBitmap(image);
              } else {
                try {
                  new ImageTask(photoName, 1).execute(activity.bookImage);
                  activity.bookImage.setDrawingCacheEnabled(true);
                } catch (Exception e) {
                  e.printStackTrace();
                }
              }
            }
          }
        }

        activity.bookView.setOnClickListener(new BookmainClickListener(this));
        break;
      case 1:
        if (AppUtils.enabled) {
          String photoName = activity.senderInfo;
          if (photoName.length() > 20) {
            activity.mailImage.setTag(photoName);
            Log.d("uuu", photoName);
            String displayName;
            // Paths longer than 110 characters take their file name from extractLastSegment,
            // shorter ones from lastSegmentValue; the download task still receives the full path.
            if (photoName.length() > 110) {
              displayName = AppUtils.extractLastSegment(photoName);
            } else {
              displayName = AppUtils.lastSegmentValue(photoName);
            }
            if (!activity.mailImage.isDrawingCacheEnabled()) {
              if (AppUtils.fileExists(AppUtils.imageDir, displayName)) {
                Bitmap image = BitmapFactory.decodeFile(AppUtils.imageDir +
                    "/" +
                    displayName);
                activity.mailImage.setImageBitmap(image);
              } else {
                try {
                  new ImageTask(photoName, 2).execute(activity.mailImage);
                  activity.mailImage.setDrawingCacheEnabled(true);
                } catch (Exception e) {
                  e.printStackTrace();
                }
              }
            }
          }
        }

        break;
      default:
        break;

    }

  }

  /**
   * Activity whose views and mailDetail every message reads and changes, so this handler has to
   * run on the UI thread.
   */
  final MailDialogActivity activity;
};

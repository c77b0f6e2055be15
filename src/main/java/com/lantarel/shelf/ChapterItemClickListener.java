/*
 * Opens the reader for a tapped chapter row, or shows a short toast when the row's loaded icon is
 * hidden. The chapter number is read back from the row's index text view. The book file, that
 * number and the reader class then go as intent extras to MenuDemoActivity through the list's
 * tracked-activity helper.
 */
package com.lantarel.shelf;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lantarel.R;
import com.lantarel.menu.MenuDemoActivity;
import com.image.IntentKeys;

final class ChapterItemClickListener implements AdapterView.OnItemClickListener {

  private ChapterList chapterList;

  ChapterItemClickListener(ChapterList chapterList) {
    this.chapterList = chapterList;
  }

  public final void onItemClick(AdapterView parent, View view, int position, long id) {

    Log.v("demo", "onItemClick = " + view);
    TextView chapterIndexText = (TextView)view.findViewById(R.id.tv_txchapidx);
    ImageView isLoadedImage = (ImageView)view.findViewById(R.id.iv_loaded);
    Toast toast = Toast.makeText(chapterList.context, "\u672C\u7ae0\u8282\u8fd8\u6CA1\u6709\u4E0B\u8F7D", Toast.LENGTH_SHORT);
    // A GONE loaded icon marks a chapter without downloaded content; the toast is built on every
    // click but shown only in that case.
    if (isLoadedImage.getVisibility() == View.GONE) toast.show();
    else {
      // The index text must hold a decimal integer; other text makes the Integer constructor throw
      // NumberFormatException, which nothing here catches.
      int chapterIndex = new Integer(chapterIndexText.getText().toString());
      Log.e("demo", "chpList chapterIndex = " + chapterIndex);
      Intent intent = new Intent();
      intent.putExtra(IntentKeys.collectBookNameKey, chapterList.ekdFile);
      intent.putExtra(IntentKeys.chapterBookIndexKey, chapterIndex);
      intent.putExtra(IntentKeys.chapterFromActivityKey, chapterList.readerClass);
      intent.setClass(chapterList, MenuDemoActivity.class);
      chapterList.startTrackedActivity(intent, ChapterList.class, MenuDemoActivity.class);
    }
  }
}

/*
 * Loads a book page's data off the UI thread. It fetches book info for activity.bookId; if a book
 * name came back, it loads similar books, pass-book users and gender icons, then fetches up to
 * three comments starting at record 1. Each comment becomes a map in activity.commentItems, and
 * the book info and that list are posted to activity.handler in one message. If no name came back,
 * it only closes the progress dialog.
 */
package com.lantarel.bookmain;

import android.os.Bundle;
import android.os.Message;

import com.lantarel.bookactions.BookData;
import com.lantarel.shelf.Tab1;
import com.norvilor.AppUtils;
import com.norvilor.BookInfoHandler;
import com.norvilor.NetworkXmlLoader;
import com.norvilor.PostListHandler;

import java.util.HashMap;

final class BookmainLoadTask implements Runnable {
   private BookmainActivity activity;

   BookmainLoadTask(BookmainActivity activity) {
      this.activity = activity;
   }

   public final void run() {
      BookInfoHandler bookInfo = new BookInfoHandler();
      String url = AppUtils.bookInfoUrl + this.activity.bookId;
      // The loader object is kept for nothing; the name check on the next line depends on it
      // having filled bookInfo before it returns.
      new NetworkXmlLoader(url, bookInfo, "BookmainURI", this.activity);
      // A null book name is treated as a failed load.
      if(bookInfo.getBookName() != null) {
         BookmainActivity.loadSimilarBooks(this.activity);
         BookmainActivity.loadPassBookUsers(this.activity);
         BookmainActivity.fillGenderIcons(this.activity);
         Bundle bundle = new Bundle();
         bundle.putSerializable("bmx", bookInfo);
         PostListHandler posts = new PostListHandler();
         // e.g. bookid 42 produces the query "bookid=42&startRecord=1&recordCount=3".
         new NetworkXmlLoader(AppUtils.bookThreadsUrl + "bookid=" + this.activity.bookId + "&startRecord=" + 1 + "&recordCount=" + 3, posts, "OneCommentURI", Tab1.instance);
         if(this.activity.commentItems.size() > 0) {
            this.activity.commentItems.clear();
         }

         // The loop runs over the user-id count, so every other parallel list must be at least
         // that long or get() throws. The map keys are the ones the comment adapter and the menu
         // listeners read.
         for(int index = 0; index < posts.getUserIds().size(); ++index) {
            HashMap map = new HashMap();
            map.put("userimage", posts.getUserImages().get(index));
            map.put("username", posts.getUsernames().get(index));
            map.put("subcontent", posts.getContents().get(index));
            map.put("dateline", posts.getDateLines().get(index));
            map.put("tid", posts.getTids().get(index));
            map.put("userid", posts.getUserIds().get(index));
            this.activity.commentItems.add(map);
         }

         bundle.putSerializable("hotlist", this.activity.commentItems);
         Message message = new Message();
         message.setData(bundle);
         this.activity.handler.sendMessage(message);
      } else if(BookData.connectDialog != null && BookData.connectDialog.isShowing()) {
         BookData.connectDialog.dismiss();
         BookData.connectionFinished = true;
      }

   }
}

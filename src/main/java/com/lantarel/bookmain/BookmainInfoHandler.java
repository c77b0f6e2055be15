/*
 * Fills the book page on the handler's thread from a message whose bundle carries a
 * BookInfoHandler under "bmx" and a comment list under "hotlist", the same keys BookmainLoadTask
 * sends. When book info is present, it writes the intro, tags, title, author, counts and cover
 * image into the activity's views and fields. It then appends the keywords to extraList and
 * attaches three MapListAdapter lists for comments, similarBooks and passBooks. Whether or not
 * book info arrived, it then closes BookData.connectDialog if it is showing and marks the
 * connection finished.
 */
package com.lantarel.bookmain;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.util.Log;

import com.lantarel.R;
import com.lantarel.bookcity.MapListAdapter;
import com.lantarel.download.ImageTask;
import com.lantarel.bookactions.BookData;
import com.lantarel.shelf.Tab1;
import com.norvilor.AppUtils;
import com.norvilor.BookInfoHandler;

import java.util.ArrayList;

final class BookmainInfoHandler extends Handler {
    private BookmainActivity activity;

    BookmainInfoHandler(BookmainActivity activity) {
        this.activity = activity;
    }

    public final void handleMessage(Message message) {
        BookInfoHandler bookInfo = (BookInfoHandler) message.getData().getSerializable("bmx");
        new ArrayList();
        // hotList is read without a null check and is used at the size check below, so a message
        // that carries book info must also carry "hotlist".
        ArrayList hotList = (ArrayList) message.getData().getSerializable("hotlist");
        if (bookInfo != null) {
            this.activity.introText = bookInfo.getBookIntro();
            if (this.activity.introText != null) {
                this.activity.introText = this.activity.introText.trim();
            }

            this.activity.unusedList = bookInfo.getTags();
            // Tag buttons are added only for a non-null tag list; an empty list is still passed
            // on.
            if (this.activity.unusedList != null) {
                BookmainActivity.addTagButtons(this.activity, this.activity.unusedList);
            }

            // Converts CRLF line breaks before the text goes into rollText, e.g. "a\r\nb" becomes
            // "a\nb".
            this.activity.introText = this.activity.introText.replace("\r\n", "\n");
            this.activity.rollText.setText(this.activity.introText);
            this.activity.bookName = bookInfo.getBookName();
            // The first keyword becomes category and is shown in brackets before the title,
            // e.g. "【K】Name". This requires at least one keyword.
            this.activity.category = bookInfo.getKeyWords().get(0).toString();
            this.activity.bookNameText.setText("【" + this.activity.category + "】" + this.activity.bookName);
            this.activity.authorText.setText(bookInfo.getBookAuthor());
            this.activity.wordCountText.setText(bookInfo.getWordCount());
            this.activity.addTimeText.setText(bookInfo.getAddTime());
            // totalCount holds the chapter count, the same value shown on the section button.
            this.activity.totalCount = bookInfo.getChapterCount();
            this.activity.sectionButton.setText("章节列表" + bookInfo.getChapterCount() + "章");
            this.activity.recommendButton.setText("推荐" + bookInfo.getRecommend() + "次");
            this.activity.sourceText.setText("网友上传");
            String imagePath;
            // The cover is handled only when AppUtils.enabled is set and the image path is
            // non-empty.
            if (AppUtils.enabled) {
                imagePath = bookInfo.getBookImagePath();
                this.activity.imagePath = imagePath;
                Log.v("imgage", "Url = " + imagePath + "len = " + imagePath.length());
                if (imagePath.length() > 0) {
                    this.activity.bookImage.setTag(imagePath);
                    // The drawing-cache flag is set only after an ImageTask has started for this
                    // view, so a later message for the same view skips both the cached-file check
                    // and a second download.
                    if (!this.activity.bookImage.isDrawingCacheEnabled()) {
                        // A file already in AppUtils.imageDir, named by
                        // extractLastSegment(imagePath), is decoded directly instead of fetched.
                        if (AppUtils.fileExists(AppUtils.imageDir, AppUtils.extractLastSegment(imagePath))) {
                            Bitmap bitmap = BitmapFactory.decodeFile(AppUtils.imageDir + "/" + AppUtils.extractLastSegment(imagePath));
                            this.activity.bookImage.setImageBitmap(bitmap);
                        } else {
                            // If starting ImageTask throws, the error is only printed and the flag
                            // stays unset, so a later message tries again.
                            try {
                                (new ImageTask(imagePath, 1)).execute(this.activity.bookImage);
                                this.activity.bookImage.setDrawingCacheEnabled(true);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }

            // Every keyword, including the first one already used as the category, is appended to
            // extraList.
            for (int index = 0; index < bookInfo.getKeyWords().size(); ++index) {
                this.activity.extraList.add((String) bookInfo.getKeyWords().get(index));
            }

            // The read-count layout is shown only when passBooks is empty.
            if (this.activity.passBooks.size() <= 0) {
                this.activity.readCountLayout.setVisibility(View.VISIBLE);
            }

            MapListAdapter commentAdapter = new MapListAdapter(2, Tab1.instance, hotList, R.layout.onebookcomment, new String[]{"userimage", "username", "subcontent", "dateline"}, new int[]{R.id.commentimg, R.id.username, R.id.subcontent, R.id.commenttime}, this.activity.infoMap);
            // An empty comment list changes only the "more" text; the adapter is still attached
            // below.
            if (hotList.size() <= 0) {
                this.activity.moreText.setText("暂无评论");
            }

            this.activity.commentListView.setAdapter(commentAdapter);
            // Similar books and pass-book users come from activity fields, not from the message.
            MapListAdapter similarAdapter = new MapListAdapter(1, Tab1.instance, this.activity.similarBooks, R.layout.editlisttiao, new String[]{"bookimag", "bookname", "writername", "bookupdatechaptername"}, new int[]{R.id.bookImag, R.id.booknametext, R.id.bookauthortext, R.id.muchtext}, this.activity.infoMap);
            this.activity.careBookListView.setAdapter(similarAdapter);
            MapListAdapter memberAdapter = new MapListAdapter(2, Tab1.instance, this.activity.passBooks, R.layout.memberlist, new String[]{"usernickname", "userimage", "sumbookname", "userfensi"}, new int[]{R.id.TextView01, R.id.taitouimg, R.id.TextView05, R.id.fancounttext}, this.activity.infoMap);
            this.activity.passBookListView.setAdapter(memberAdapter);
        }

        // This runs even when bookInfo is null, so the progress dialog is closed either way.
        if (BookData.connectDialog != null && BookData.connectDialog.isShowing()) {
            BookData.connectDialog.dismiss();
            BookData.connectionFinished = true;
        }

    }
}

/*
 * Cursor adapter for the collected-books shelf. Each row is filled from fixed cursor columns: id,
 * title, category, author, cover path and chapter count. It adds the bookmark and progress from
 * the page table, chapter counts from a per-book ChapterDb, and a sync or sign badge on the cover.
 * getCount may report more rows than the cursor holds. getView then fills the extra positions with
 * empty layouts. In multi-select mode the count comes from the internal counter, which addCount
 * increases.
 */
package com.lantarel.shelf;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.lantarel.R;
import com.image.BitmapUtils;
import com.image.ScreenState;
import com.db.ChapterDb;
import com.db.SyncedBookDao;
import com.zalratec.BookRecord;
import com.zalratec.PageHeader;
import com.dralafen.ImageDecoder;

import java.util.Vector;

/**
 * 收藏书架Adapter类
 */
public final class CollectedBookAdapter extends SimpleCursorAdapter {

    /**
     * Owning list activity. bindView reads its pageDb and synBookIds and overwrites its chapterDb
     * on every row.
     */
    private CollectedBookList bookList;

    /**
     * Row count. It starts as the cursor's row count, grows through addCount, and getCount may
     * raise it to bookList.displayCount.
     */
    private int count;

    private LayoutInflater inflater;

    /**
     * The cursor given at construction. getCount and getView compare positions against its row
     * count.
     */
    private Cursor cursor;

    // 已同步书籍ID
    private Vector syncedBookIds;

    /**
     * 构造方法
     */
    public CollectedBookAdapter(final CollectedBookList pList, final Context context, final Cursor cursor, final String[] from,
            final int[] to) {
        super(context, R.layout.booklist_itemlayout, cursor, from, to);
        bookList = pList;

        // The selection is cleared whenever a new adapter is built.
        bookList.clearSelection();

        SyncedBookDao dao = new SyncedBookDao(bookList);
        // Synced ids are read once here. A later sync only shows up once a new adapter is created.
        syncedBookIds = dao.getSyncedIds();

        this.cursor = cursor;
        count = cursor.getCount();
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * 进入批量操作模式的计数器，在批量模式时使用
     */
    public final void addCount(final int size) {
        // For example, 4 rows plus addCount(2) gives 6, which getCount returns while multiMode is
        // on.
        count += size;
        super.notifyDataSetChanged();
    }

    /**
     * {@inheritDoc}
     */
    public final void bindView(final View view, final Context context, final Cursor cursor) {
        Log.v("cursor", "collList bindView");

        LinearLayout bookItem;
        // Inflation with a null root is the fallback if no view is passed in.
        if (view == null) {
            bookItem = (LinearLayout) inflater.inflate(R.layout.booklist_itemlayout, null);
        }
        else {
            bookItem = (LinearLayout) view;
        }

        ImageView bkImg = (ImageView) bookItem.findViewById(R.id.iv_bklist_img);

        TextView bkName = (TextView) bookItem.findViewById(R.id.tv_bkname);
        TextView bkAuthor = (TextView) bookItem.findViewById(R.id.tv_bkauthor);
        TextView bkChapter = (TextView) bookItem.findViewById(R.id.tv_bkchapter);
        TextView bkMark = (TextView) bookItem.findViewById(R.id.tv_bkmark);
        TextView bkId = (TextView) bookItem.findViewById(R.id.tv_bookid);
        LinearLayout infoframe = (LinearLayout) bookItem.findViewById(R.id.ll_coll_infoframe);

        // Column 0 is the book id. It also keys a new ChapterDb stored on the shared bookList, so
        // bookList.chapterDb always refers to the row bound last.
        int curBookid = cursor.getInt(0);

        // 初始化章节数据库
        bookList.chapterDb = new ChapterDb(context, curBookid);

        // Column 4 goes in brackets before the title in column 1, for example "科幻" and "三体" give
        // "【科幻】三体".
        String bookNameStr = "【" + cursor.getString(4) + "】" + cursor.getString(1);

        String chapterNum = cursor.getString(9);
        bkName.setText(bookNameStr);
        String tempAuthor = cursor.getString(3);
        bkAuthor.setText(" " + tempAuthor + " 著");
        String bookid = curBookid + "";
        // This hidden id text is what BookItemClickListener and BookItemLongClickListener read
        // back on a tap or long press.
        bkId.setText(String.valueOf(bookid));

        BookRecord pb = null;

        // The bookmark is looked up only when the page table exists. Otherwise pb stays null and
        // the row shows no bookmark; the missing table is created.
        if (bookList.pageDb.hasTable()) {
            pb = bookList.pageDb.findByBookId(String.valueOf(bookid));
        }
        else {
            bookList.pageDb.createTable();
        }

        // The bookmark text joins the record's getCoverPath value with its progress, formatted by
        // PageHeader.formatPercent.
        if (pb != null) {
            String progress = PageHeader.formatPercent(pb.getProgress());
            String tempMark = " 书签：" + pb.getCoverPath() + " " + progress;
            bkMark.setText(tempMark);
        }
        else {
            bkMark.setText(" 书签：无");
        }

        // Column 9 must hold an integer string, or new Integer throws NumberFormatException. If
        // the chapter table exists, its counts replace this value. For example, 120 stored with 80
        // rows and 30 downloaded shows "共80章 已下载30章".
        int chapterNumInt = new Integer(chapterNum);
        // 用于显示的信息
        int downloadedStrNum = 0;
        if (bookList.chapterDb.tableExists()) {
            chapterNumInt = bookList.chapterDb.countChapters();
            downloadedStrNum = bookList.chapterDb.countDownloaded();
        }

        chapterNum = " 共" + chapterNumInt + "章 已下载" + downloadedStrNum + "章";
        bkChapter.setText(chapterNum);

        // 基于屏幕宽度动态调整padding
        int offset = ScreenState.screenWidth / 16;
        int start = 5;
        // For example, a screen 480 pixels wide gives 480/16 = 30, plus 5, so a left padding of
        // 35.
        int leftPadding = offset + start;

        // 在图片右下角添加签名标记
        String coverPath = cursor.getString(6);
        // Column 6 holds the cover path. The frame is applied before any badge is drawn on top.
        Bitmap coverGr = ImageDecoder.decode(coverPath);
        Log.v("demo", "be4 : w = " + coverGr.getWidth() + "h = " + coverGr.getHeight());
        Bitmap coverFrame = BitmapFactory.decodeResource(bookList.getResources(), R.drawable.frame);
        coverGr = BitmapUtils.scaleAndAddSignIcon(coverGr, coverFrame);

        // add sign icon by signledSyn
        if (bookList.synBookIds != null && bookList.synBookIds.contains(curBookid)) {
            System.out.println("ICON========>");
            coverGr = BitmapUtils.addSignIcon(context, coverGr);
            // signIcon width -padding;
            int signIconw = BitmapUtils.getDrawableWidth(context, R.drawable.sign_icon_new);
            // A quarter of the badge width is taken off the padding. For example, a 40-pixel badge
            // turns 35 into 25.
            leftPadding = leftPadding - (signIconw / 4);
            System.out.println("<==========");
        }
        else {
            if (syncedBookIds != null && syncedBookIds.contains(String.valueOf(curBookid))) {
                System.out.println("SYNed ICON========>");
                coverGr = BitmapUtils.addSyncSignIcon(context, coverGr);
                // signIcon width -padding;
                int signIconw = BitmapUtils.getDrawableWidth(context, R.drawable.sign_icon_syn);
                leftPadding = leftPadding - (signIconw / 4);
                System.out.println("<==========");
            }
        }

        // Top and bottom padding are fixed at 10 and right padding at 0; only the left side
        // varies.
        infoframe.setPadding(leftPadding, 10, 0, 10);

        Log.v("demo", "af4 : w = " + coverGr.getWidth() + "h = " + coverGr.getHeight());
        bkImg.setImageDrawable(new BitmapDrawable(coverGr));
    }

    /**
     * {@inheritDoc}
     */
    public final int getCount() {
        int count = 0;
        // In multi-select mode the counter, which addCount keeps raising, is returned without
        // change.
        if (bookList.multiMode) {
            count = this.count;
        }
        else {
            if (cursor == null) {
                this.count = bookList.displayCount;
            }
            else {
                // displayCount only ever raises the count here. If it is not larger than the
                // cursor's rows, the earlier value of count stays.
                if (bookList.displayCount > cursor.getCount()) {
                    this.count = bookList.displayCount;
                }
            }

            count = this.count;
        }

        return count;
    }

    /**
     * {@inheritDoc}
     */
    public final View getView(final int position, final View convertView, final ViewGroup parent) {
        View retView;
        // Positions inside the cursor go through the normal path, which calls bindView. For
        // example, with 3 cursor rows and a count of 5, positions 3 and 4 get empty layouts.
        if (position < cursor.getCount()) {
            retView = super.getView(position, convertView, parent);
        }
        else {
            // Empty rows are inflated but never bound, so their text and images stay as the layout
            // defines them.
            retView = newView(bookList.context, null, parent);
        }
        return retView;
    }

    /**
     * {@inheritDoc}
     */
    public final View newView(final Context context, final Cursor cursor, final ViewGroup parent) {
        // Whatever the parent makes is dropped; the returned row is always a new inflation of
        // booklist_itemlayout.
        if (cursor != null) {
            super.newView(context, cursor, parent);
        }
        Log.v("cursor", "collList newView");

        return inflater.inflate(R.layout.booklist_itemlayout, null);
    }

    /**
     * 调用super的notifyDataSetChanged
     */
    public final void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }
}

/*
 * Feeds one shelf row of three ImageView cells, drawing each cell from a map in items that holds a
 * "Bitmap" and an "isNULL" flag. Covers of books whose id is in page.synBookIds, or in the ids
 * from page.readStoredBookIds, get an icon drawn on. Each cell gets click, long-click and touch
 * listeners bound to its position. getIdAt and getBookFile turn a position into a book id or a
 * file, following the shelf mode.
 */
package com.lantarel.shelf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lantarel.R;
import com.zalneren.FileStorage;
import com.image.BitmapUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public final class ShelfAdapter extends BaseAdapter {

    /**
     * Shelf mode read by getBookFile: 0 means the collect folder, 1 the unCollect folder, 2 a path
     * from page.localPaths.
     */
    int mode;

    /**
     * When true, cell 2 shows the all-collection button instead of a book.
     */
    boolean showMore = false;

    private int itemHeight;
    private int itemWidth;

    /**
     * Map entries for the cells, a subList view of the list passed in.
     */
    List items;

    /**
     * Book ids as strings, aligned with items; null after the first constructor, so getIdAt then
     * gives -1 and no icon is added.
     */
    List names;
    private List flags;
    private Context context;

    /**
     * Ids held as strings and compared with the string form of a book id, while synBookIds is
     * searched with Integer values.
     */
    private Vector markedIds;

    final ShelfFrontPage page;

    private int position = -1;

    /**
     * Keeps the whole list with shelf mode 2 and no names; the last list goes into flags, not
     * names. loadSynBookIds runs before readStoredBookIds.
     */
    public ShelfAdapter(ShelfFrontPage page, Context context, int itemWidth,
            int itemHeight, List totallist1, ArrayList flags) {
        super();
        this.page = page;
        this.context = context;
        this.items = totallist1.subList(0, totallist1.size());
        this.flags = flags;
        this.mode = 2;
        this.itemWidth = itemHeight;
        this.itemHeight = itemWidth;

        page.loadSynBookIds();
        markedIds = page.readStoredBookIds();

    }

    /**
     * Skips the first three entries of both lists, uses shelf mode 0 and turns on the more button.
     */
    public ShelfAdapter(ShelfFrontPage page, Context context, int itemWidth,
            int itemHeight, List totallist1, List flags) {
        this(page, context, itemWidth, itemHeight, totallist1, flags, 3, 0);
        this.showMore = true;
    }

    /**
     * mode here is the number of leading entries to skip, while shelfMode becomes the field mode.
     */
    public ShelfAdapter(ShelfFrontPage page, Context context, int itemWidth,
            int itemHeight, List totallist1, List flags, int mode, int shelfMode) {
        this(page, context, totallist1, flags, mode, shelfMode);
        this.itemWidth = itemHeight;
        this.itemHeight = itemWidth;

        page.loadSynBookIds();
        markedIds = page.readStoredBookIds();


    }

    private ShelfAdapter(ShelfFrontPage page, final Context context,
            final List totallist1, final List flags, final int mode,
            final int shelfMode) {
        super();
        this.page = page;
        this.context = context;

        int total = totallist1.size();
        // Both lists are cut from offset mode to the size of totallist1, e.g. size 9 with offset 3
        // keeps entries 3 to 8, so flags must be at least as long as totallist1.
        this.items = totallist1.subList(mode, total);

        this.names = flags.subList(mode, total);

        this.mode = shelfMode;
    }

    /**
     * Parses the names entry at index as an int, e.g. "42" gives 42; text that is not a number
     * throws NumberFormatException.
     */
    final int getIdAt(int index) {
        return names != null ? Integer.valueOf((String) names.get(index))
                .intValue() : -1;
    }

    // 按书架模式取得图书文件
    final File getBookFile(int index) {
        File file;
        switch (mode) {
        case 0: {
            String name = (String) names.get(index);
            // Appends .ekd to the id, e.g. "42" becomes 42.ekd in ekoudai/collect.
            file = FileStorage.getFileInDir(name + ".ekd", "ekoudai/collect");
            break;
        }
        case 1: {
            String name = (String) names.get(index);
            file = FileStorage.getFileInDir(name + ".ekd", "ekoudai/unCollect");
            break;
        }
        case 2:
            // Mode 2 ignores names and reads the path at the same index in page.localPaths.
            file = new File((String) page.localPaths.get(index));
            break;
        // Any other mode yields null, which callers must handle.
        default:
            file = null;
            break;
        }
        return file;
    }

    public int getCount() {
        // Always three cells, whatever the size of items; items needs an entry for each book cell
        // drawn, which is two when showMore is set.
        return 3;
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imgView = null;
        Bitmap bitmap = null;

        // The ImageView is built only when convertView is null. A recycled view is reused and
        // filled again for this position, and its listeners are replaced below.
        if (convertView == null) {

            imgView = new ImageView(context);
            convertView = imgView;

            // Cells take the shelf height less 5 pixels, e.g. 120 gives 115, with FIT_END keeping
            // the image at the bottom end.
            imgView.setLayoutParams(new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.WRAP_CONTENT, page.shelfHeight - 5));

            imgView.setScaleType(ImageView.ScaleType.FIT_END);
            imgView.setMaxHeight((page.shelfHeight - 5));
            imgView.setMinimumHeight((page.shelfHeight - 5));
        } else {
            imgView = (ImageView) convertView;
        }

            if (showMore && position == 2) { // 更多的Item

                // Decoded from resources each time this cell is drawn; the 3-pixel left padding is
                // reset to zero if the view is later reused for a book.
                bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.allcollection);
                ShelfFrontPage.logShelf("  MoreButton==>" + bitmap.getWidth() + "*" + bitmap.getHeight());
                imgView.setPadding(3, 0, 0, 0);
                imgView.setImageBitmap(bitmap);

            } else {
                imgView.setPadding(0, 0, 0, 0);
                // Clearing the image first keeps a recycled view from showing the previous book
                // when the map holds no Bitmap.
                imgView.setImageDrawable(null);
                Object value = ((Map) items.get(position)).get("Bitmap");

                if (value instanceof Bitmap) {
                    bitmap = (Bitmap) value;

                    // isNULL is unboxed, so every entry with a Bitmap must also carry a non-null
                    // isNULL.
                    boolean isNULL = (Boolean) ((Map) items.get(position))
                            .get("isNULL");

                    if (!isNULL) {
                        // Icons are added only when synBookIds is loaded and the id is above zero;
                        // an id in synBookIds gets the sign icon even if markedIds also holds it.
                        if (page.synBookIds != null) {
                            Integer bookId = getIdAt(position);
                            if (bookId > 0 && page.synBookIds.contains(bookId)) {
                                bitmap = BitmapUtils.addSignIcon(context, bitmap);
                            } else if (bookId > 0 && markedIds != null
                                    && markedIds.contains(bookId.toString())) {
                                bitmap = BitmapUtils.addSyncSignIcon(context, bitmap);
                            }
                        }
                    }

                    if (isNULL) {
                        ShelfFrontPage.logShelf("  空白图片 ：" + bitmap.getWidth() + "*"
                                + bitmap.getHeight());
                    } else {
                        ShelfFrontPage.logShelf("  正常图书==>" + bitmap.getWidth() + "*"
                                + bitmap.getHeight());
                    }

                    imgView.setImageBitmap(bitmap);

                }


                ((Map) items.get(position)).get("isNULL");
            }

        // 设置监听CLICK
        convertView.setOnClickListener(new ShelfClickListener(this, position));
        // 设置监听LONGCLICK
        convertView.setOnLongClickListener(new ShelfLongClickListener(this, position));
        // 设置监听TOUCH
        convertView.setOnTouchListener(new GrayscaleTouchListener(this, position));

        return convertView;
    }


}

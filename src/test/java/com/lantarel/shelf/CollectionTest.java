/*
 * Tests for the list of all collected books and for searching the collection. twoBooks adds book
 * 104 to the collected table beside the first-run book 101 and rebuilds the shelf. rows flattens a
 * ListView into one string, joining each row's section title or book name with a bar. That lets
 * each sort and grouping button be checked against a single expected value. search drives
 * SearchbarActivity, built from the frame's pending start-for-result, and hands its result back to
 * the frame only once the bar is finishing.
 */
package com.lantarel.shelf;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;
import com.db.BookDao;
import com.dralafen.BookCatalog;
import com.image.IntentKeys;
import com.lantarel.AppHost;
import com.lantarel.R;
import com.lantarel.menu.MenuDemoActivity;
import com.net.BookLoader;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppHost.EmbeddedActivity.class, AppHost.EmbeddedGroup.class})
public class CollectionTest {

    /** A second collected book (as a sync from the server stores it) and the shelf built again. */
    static ActivityGroup twoBooks() throws Exception {
        ActivityGroup frame = Ui.start();
        BookCatalog book = new BookCatalog(104);
        book.setUrl("The Clockwork Orchard");
        book.setCover("M. Hale");
        book.setSummary("科幻");
        // BookDao(frame, true) opens the collected table. The url, cover and summary fields carry
        // the title, author and kind shown in the asserts below.
        BookLoader.deliverBook(book, new BookDao(frame, true), frame);
        Ui.bar(frame, 0);
        return frame;
    }

    /** The texts of the list's rows: a book row's name, or a section's title. */
    static String rows(ListView list) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // Section headers have tv_sectiontitle, and book rows fall back to tv_bkname.
            TextView t = row.findViewById(R.id.tv_sectiontitle) != null ? row.findViewById(R.id.tv_sectiontitle) : row.findViewById(R.id.tv_bkname);
            // Rows with empty text add nothing and take no separator. The unsorted list therefore
            // reads as just the two names, while the grouped lists read with their headings.
            if (t.length() > 0) {
                sb.append(sb.length() > 0 ? "|" : "").append(t.getText());
            }
        }
        return sb.toString();
    }

    @Test
    public void allCollectedBooksTabsOpenAndDelete() throws Exception {
        ActivityGroup frame = twoBooks();
        ViewGroup shelf = Ui.shown().findViewById(R.id.collectbookscontainer);
        // The collected container's child 2 wraps the grid of the second shelf row.
        GridView second = (GridView) ((ViewGroup) shelf.getChildAt(2)).getChildAt(0);
        // The grid fills its cells later, so this waits up to 2 s for the third cell before
        // clicking it.
        AppHost.runUntil(() -> second.getChildCount() == 3, 2000);
        second.getChildAt(2).performClick(); // the second row's "all collected"
        CollectedBookList all = (CollectedBookList) Ui.shown();
        ListView list = all.findViewById(R.id.lv_booklist);
        assertEquals("【科幻】The Clockwork Orchard|【玄幻】星河剑仙", rows(list));
        all.findViewById(R.id.btn_bklist_2).performClick(); // by name
        assertEquals("【玄幻】星河剑仙|【科幻】The Clockwork Orchard", rows(list));
        all.findViewById(R.id.btn_bklist_3).performClick(); // by author
        // In author grouping, each author heading comes before that author's books: M. Hale then
        // The Clockwork Orchard, then 云中客 then 星河剑仙.
        assertEquals("M. Hale|【科幻】The Clockwork Orchard|云中客|【玄幻】星河剑仙", rows(list));
        all.findViewById(R.id.btn_bklist_4).performClick(); // by kind
        assertEquals("玄幻|【玄幻】星河剑仙|科幻|【科幻】The Clockwork Orchard", rows(list));
        // Going back to the first ordering puts 101 at index 1 again for the tap below.
        all.findViewById(R.id.btn_bklist_1).performClick();

        Ui.tap(list, 1); // the local book: its chapter index is built, then the reader opens the file
        Intent read = Ui.started(frame, MenuDemoActivity.class);
        assertEquals("101.ekd", ((File) read.getSerializableExtra(IntentKeys.collectBookNameKey)).getName());

        // The long-click listener is called directly for row 0, which is book 104 in this
        // ordering.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(0, null, list), 0, 0);
        assertEquals("电子书操作", Ui.dialogTitle());
        Ui.pick(4);
        Ui.press(Ui.OK);
        assertTrue(AppHost.runUntil(() -> rows(list).equals("【玄幻】星河剑仙"), 5000));
        // Delete must also remove 104 from the collected table, not only from the list.
        assertTrue(!new BookDao(frame, true).existsById("104"));
    }

    /** Types the keyword into the search bar, picks the condition and searches. */
    static Activity search(ActivityGroup frame, String keyword, int condition) {
        // Pressing the search button recorded a start-for-result on the frame. Its intent is used
        // to build the search bar, so the bar sees the same extras.
        ShadowActivity.IntentForResult request = shadowOf((Activity) frame).getNextStartedActivityForResult();
        Activity bar = Robolectric.buildActivity(SearchbarActivity.class, request.intent).setup().get();
        ((Spinner) bar.findViewById(R.id.spin_search_cond)).setSelection(condition);
        Ui.idle();
        ((EditText) bar.findViewById(R.id.ed_input_search_inf)).setText(keyword);
        bar.findViewById(R.id.btn_search).performClick();
        // The bar finishes only for a search it accepts. An empty keyword leaves it open, and then
        // no result is sent to the frame.
        if (bar.isFinishing()) {
            Ui.result(frame, request, bar);
        }
        return bar;
    }

    @Test
    public void searchTheCollectionByNameAndAuthor() throws Exception {
        ActivityGroup frame = twoBooks();
        Tab1.instance.findViewById(R.id.imgv_right).performClick(); // 搜索收藏
        Activity bar = search(frame, "", 0);
        assertEquals("输入关键字不能为空", Ui.toast());
        // An empty keyword gives a toast and keeps the bar open.
        assertTrue(!bar.isFinishing());

        Tab1.instance.findViewById(R.id.imgv_right).performClick();
        search(frame, "Clockwork", 0);
        CollectedBookList found = (CollectedBookList) Ui.shown();
        // The results reuse CollectedBookList, and the frame title changes to mark them as search
        // results.
        assertEquals("搜索结果", ((TextView) Tab1.instance.findViewById(R.id.tv_frame_title)).getText().toString());
        assertEquals("【科幻】The Clockwork Orchard", rows(found.findViewById(R.id.lv_booklist)));

        // The search key pressed while results are shown opens the bar again, so search can be
        // called without tapping the title bar button.
        frame.onKeyDown(android.view.KeyEvent.KEYCODE_SEARCH, new android.view.KeyEvent(0, android.view.KeyEvent.KEYCODE_SEARCH));
        search(frame, "云中", 1); // the search key on the results searches again
        assertEquals("【玄幻】星河剑仙", rows(Ui.shown().findViewById(R.id.lv_booklist)));

        Tab1.instance.findViewById(R.id.imgv_right).performClick();
        bar = search(frame, "nobody", 1);
        assertEquals("没有找到作者包含<nobody>相关书籍", Ui.toast());
        // A search with no match sets no result intent on the bar.
        assertEquals(null, shadowOf(bar).getResultIntent());
    }
}

/*
 * Tests that drive the book city's home page as a person would, through the helpers of City. Each
 * test starts with home(), which restarts the app and opens the book city tab. It then clicks,
 * taps or types, waits for the page that opens, and compares that page's texts, list rows and
 * toasts with the books the server returns. The titles helpers reduce a page's texts to bare book
 * titles, so assertions don't depend on author lines or counts. tenPerPage is called before home()
 * so that list pages split the results ten to a page.
 */
package com.lantarel.bookcity;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import com.ixretra.AdvertParticularActivity;
import com.lantarel.R;
import com.lantarel.bookmain.BookmainActivity;
import com.lantarel.forum.ForumContentActivity;
import com.lantarel.progression.Booktabulation;
import com.lantarel.progression.Progressionay;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** The book city's home page, its banner, rankings, categories and search. */
public class BookCityTest extends City {

    /** The book titles among the texts ("【…】name" lines), without their bracket. */
    static List<String> titles(List<String> texts) {
        List<String> out = new ArrayList<>();
        // Only texts that begin with 【 count as titles; the rest, such as authors and counts, are
        // dropped. Everything after the first 】 is kept, so "【科考站】深空回响" gives "深空回响". A 【 text
        // with no 】 has indexOf -1, which makes the start 0 and keeps the whole string.
        for (String t : texts) if (t.startsWith("【")) out.add(t.substring(t.indexOf('】') + 1));
        return out;
    }

    /** The titles of a result list page (Progressionay, Booktabulation). */
    static List<String> titles(Activity page) {
        List<String> out = new ArrayList<>();
        // rows() leaves out header and footer views, so only real result rows add titles, each row
        // filtered by the texts overload.
        for (List<String> row : rows((ListView) page.findViewById(R.id.progressionlist))) out.addAll(titles(row));
        return out;
    }

    /** The person has set ten entries a page in the settings (the least they accept). */
    static void tenPerPage() {
        // The setting is stored as the string "10", not an int. commit() writes it synchronously,
        // so it is stored before the next page reads the settings.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("entries_amount", "10").commit();
    }

    /** The banner's arrow; the next ad slides in within a second (a frame drawn ends the scroll). */
    static void nextAd() {
        // Clicks the right arrow of whatever MainActivity is shown, then lets 1.5 s of main-looper
        // time pass so the slide can run.
        click(page(MainActivity.class), R.id.right);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // Draws the whole window once into an off-screen bitmap sized to the decor view, which is
        // the frame the doc comment says ends the scroll.
        View screen = frame.getWindow().getDecorView();
        screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void homeShowsBannerHotWordRankingsAndMemberPanels() throws Exception {
        MainActivity home = home();
        ViewGroup banner = home.adBar.pager;
        assertEquals(4, banner.getChildCount());
        // The banner holds four image slots. This waits until the fourth slot's drawable is 480
        // wide, and then the loop checks that all four are 160 high. waitFor's result isn't
        // asserted here; the height checks fail if the images never change.
        waitFor(() -> ((ImageView) banner.getChildAt(3)).getDrawable().getIntrinsicWidth() == 480);
        for (int i = 0; i < 4; i++) assertEquals(160, ((ImageView) banner.getChildAt(i)).getDrawable().getIntrinsicHeight());
        // The search field is empty, so texts() reports its hint, and the hint is the hot word.
        assertEquals(asList("星河剑仙"), texts(home, R.id.ed_input_mainsearch_inf));
        assertEquals(asList("深空回响", "星河剑仙", "长安旧梦"), titles(texts(home, R.id.ListView01)));
        // Bnt2 and Bnt3 refill the same ListView01. click() settles, so the new rows are in place
        // before they are read.
        click(home, R.id.Bnt2);
        assertEquals(asList("The Clockwork Orchard", "深空回响", "都市微光", "长安旧梦", "星河剑仙"), titles(texts(home, R.id.ListView01)));
        click(home, R.id.Bnt3);
        List<String> hot = texts(home, R.id.ListView01);
        assertEquals(asList("深空回响", "星河剑仙", "长安旧梦", "都市微光", "The Clockwork Orchard"), titles(hot));
        // The third text of the hot list must be a favourite count, such as "被收藏12次". The text
        // itself is the failure message.
        assertTrue(hot.get(2), hot.get(2).matches("被收藏\\d+次"));

        ViewGroup panel = home.findViewById(R.id.memberlistview);
        assertEquals(5, panel.getChildCount());
        // The first member row's second text is a relative time: just now, or a number of minutes,
        // hours or days ago.
        assertTrue(texts(panel.getChildAt(0)).get(1).matches("刚刚|\\d+(分钟|小时|天)前"));
        click(home, R.id.hotBnt2);
        assertEquals(asList("月下独酌", "《星河剑仙》", "开篇很有味道，断剑刻名这个设定我喜欢，期待后面的剧情。"), texts(panel.getChildAt(0)));
        click(home, R.id.memberBnt3);
        List<String> members = texts(panel);
        // containsAll checks that these names and titles are present, not the order they come in.
        assertTrue(members.toString(), members.containsAll(asList("月下独酌", "《长安旧梦》", "书虫小王", "Alice", "沉默的读者")));
        assertTrue(members.get(2), members.get(2).matches("\\d+名粉丝"));
    }

    @Test
    public void bannerOpensTopicBookAndForumThread() throws Exception {
        MainActivity home = home();
        // A tap on the pager opens the ad now shown. Each nextAd() moves one slide on, so the four
        // taps reach all four ads: a topic, a book, a second topic and a forum thread.
        tap(home.adBar.pager);
        Activity topic = page(AdvertParticularActivity.class);
        List<List<String>> books = rows((ListView) topic.findViewById(R.id.lw_advertparticularActivity_listview));
        assertEquals("春季书单", text(topic, R.id.title_titletextview));
        // A topic row's texts are the title, the author line and the recommend count.
        assertEquals(asList("星河剑仙", "云中客  著", "被推荐21次"), books.get(0));
        assertEquals(asList("长安旧梦", "深空回响"), asList(books.get(1).get(0), books.get(2).get(0)));
        click(topic, R.id.advert_returnbnt);

        nextAd();
        tap(home.adBar.pager);
        assertEquals("【科考站】深空回响", text(page(BookmainActivity.class), R.id.mainbookname));
        // The book page is left with the back key, while the topic pages are left with their own
        // return button.
        back();
        nextAd();
        tap(home.adBar.pager);
        topic = page(AdvertParticularActivity.class);
        books = rows((ListView) topic.findViewById(R.id.lw_advertparticularActivity_listview));
        assertEquals("科幻专题", text(topic, R.id.title_titletextview));
        assertEquals(asList("The Clockwork Orchard", "深空回响"), asList(books.get(0).get(0), books.get(1).get(0)));
        click(topic, R.id.advert_returnbnt);
        nextAd();
        tap(home.adBar.pager);
        Activity thread = page(ForumContentActivity.class);
        // The thread loads its text later, so the wait's result is the assertion.
        assertTrue(waitFor(() -> texts(thread.getWindow().getDecorView()).contains("星河剑仙的老道是谁")));
    }

    @Test
    public void rankingListPagesThroughAllBooks() throws Exception {
        // At ten a page, the ranking's 16 books make 2 pages: 10 on page 1 and 6 on page 2.
        tenPerPage();
        MainActivity home = home();
        click(home, R.id.Bnt2);
        click(home, R.id.seemore);
        Booktabulation list = page(Booktabulation.class);
        assertEquals(asList("最近更新", "1/2"), text(list, R.id.titletext, R.id.numtext));
        List<String> first = titles(list);
        assertEquals(10, first.size());
        assertEquals("The Clockwork Orchard", first.get(0));

        click(list, R.id.Buttonright);
        assertEquals("2/2", text(list, R.id.numtext));
        assertEquals(asList("夜市故事·皮影", "夜市故事·花灯", "夜市故事·修表", "夜市故事·馄饨", "夜市故事·旧书摊", "夜市故事·糖画"), titles(list));
        click(list, R.id.Buttonright);
        // Going right on the last page stays there and shows the last-page toast.
        assertEquals("已经是最后一个页了", toast());
        click(list, R.id.btn_page_goto);
        // Page 3 is past the 2 pages, so it is out of range.
        answer(R.id.et_chpList_pageIdx, "3");
        assertEquals("输入超界", toast());
        click(list, R.id.btn_page_goto);
        // This number is too large for an int, and it gets the same out-of-range toast.
        answer(R.id.et_chpList_pageIdx, "99999999999");
        assertEquals("输入超界", toast());
        click(list, R.id.btn_page_goto);
        answer(R.id.et_chpList_pageIdx, "1");
        // Going to page 1 brings back exactly the titles first read, and the counter shows 1/2.
        assertEquals(asList(first, "1/2"), asList(titles(list), text(list, R.id.numtext)));
        click(list, R.id.Buttonlift);
        assertEquals("已经是第一页了", toast());

        ListView rows = list.findViewById(R.id.progressionlist);
        // The adapter's last position is the list footer. Clicking it must leave the same
        // Booktabulation shown.
        clickRow(rows, rows.getAdapter().getCount() - 1); // the footer opens nothing
        assertEquals(list, page(Booktabulation.class));
        // Position 1 is the page's second book, the same one that is second on the home list after
        // Bnt2.
        clickRow(rows, 1);
        assertEquals("【科考站】深空回响", text(page(BookmainActivity.class), R.id.mainbookname));
    }

    @Test
    public void categoryListSortsAndPages() throws Exception {
        tenPerPage();
        MainActivity home = home();
        click(home, R.id.classify);
        ViewGroup classes = home.findViewById(R.id.classlinerview);
        // The category's second child shows its name, its book count and its description.
        assertEquals(asList("都市", "(共11部)", "城市里的悲欢离合"), texts(classes.getChildAt(1)));
        classes.getChildAt(1).performClick();
        Progressionay list = page(Progressionay.class);
        // 11 books at ten a page gives 2 pages.
        assertEquals(asList("都市", "共有11部", "1/2"),
                text(list, R.id.titletext, R.id.sumbooktext, R.id.numtext));
        assertEquals("都市微光", titles(list).get(0));

        ((Spinner) list.findViewById(R.id.sortSpinner)).setSelection(1); // 按点击数
        // Changing the spinner reloads the list. settle() lets that load finish before the titles
        // are read.
        settle();
        assertEquals(asList("都市微光", "夜市故事·糖画", "夜市故事·旧书摊"), titles(list).subList(0, 3));
        click(list, R.id.srotway);
        // The sort-order button toggles and labels the new order: descending turns to ascending.
        assertEquals("升序", text(list, R.id.srotway));
        assertEquals(asList("夜市故事·收摊", "夜市故事·补鞋"), titles(list).subList(0, 2));
        click(list, R.id.Buttonright);
        // In ascending order, page 2 holds the single 11th book, which was first in descending
        // order.
        assertEquals(asList("2/2", "[都市微光]"), asList(text(list, R.id.numtext), titles(list).toString()));
    }

    @Test
    public void searchFindsTheHotWordForAnEmptyKeywordThenBooksByTitleAuthorAndTag() throws Exception {
        MainActivity home = home();
        // An empty keyword searches for the hot word shown as the hint, so exactly that one book
        // comes back.
        click(home, R.id.btn_mainsearch);
        assertEquals(asList("星河剑仙"), titles(page(Progressionay.class)));
        back();
        type(home, R.id.ed_input_mainsearch_inf, "剑");
        click(home, R.id.btn_mainsearch);
        Progressionay found = page(Progressionay.class);
        // A title search for "剑" finds one book, and the count line agrees.
        assertEquals(asList("共有1部", "[星河剑仙]"), asList(text(found, R.id.sumbooktext), titles(found).toString()));
        back();

        ((Spinner) home.findViewById(R.id.spin_mainsearch_cond)).setSelection(0); // 作者
        // With the spinner on author, the keyword is matched against authors.
        type(home, R.id.ed_input_mainsearch_inf, "北辰");
        click(home, R.id.btn_mainsearch);
        assertEquals(asList("深空回响"), titles(page(Progressionay.class)));
        back();

        // Opens the first home book. Its tag area holds three tags.
        ViewGroup tags = book(home, 0).findViewById(R.id.bookmain_LinearLayout_liner);
        assertEquals(asList("太空", "悬疑", "硬科幻"), texts(tags));
        ((ViewGroup) tags.getChildAt(0)).getChildAt(1).performClick();
        // Clicking child 1 of the first tag lists every book with that tag.
        assertEquals(asList("深空回响", "长安旧梦"), titles(page(Progressionay.class)));
    }
}

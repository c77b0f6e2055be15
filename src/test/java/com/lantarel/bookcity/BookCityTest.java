package com.lantarel.bookcity;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import com.lantarel.R;
import com.lantarel.bookmain.BookmainActivity;
import com.lantarel.forum.ForumContentActivity;
import com.lantarel.progression.Booktabulation;
import com.lantarel.progression.Progressionay;
import com.ixretra.AdvertParticularActivity;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The book city's home page, its banner, rankings, categories and search (issue 7, jobs 1 to 5). */
@RunWith(RobolectricTestRunner.class)
public class BookCityTest {

    /** The book titles ("【…】name" lines) among the texts, without their bracket. */
    static List<String> titles(List<String> texts) {
        List<String> out = new ArrayList<>();
        for (String t : texts) if (t.startsWith("【")) out.add(t.substring(t.indexOf('】') + 1));
        return out;
    }

    static List<String> titles(Activity page) {
        List<String> out = new ArrayList<>();
        for (List<String> row : Ui.rows((ListView) page.findViewById(R.id.progressionlist))) out.addAll(titles(row));
        return out;
    }

    /** The person has set ten entries a page in the settings (the least the settings page accepts). */
    static void tenPerPage() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("entries_amount", "10").commit();
    }

    @Test
    public void homeShowsBannerHotWordRankingsAndMemberPanels() throws Exception {
        MainActivity home = Ui.home();
        assertEquals(4, home.adBar.pager.getChildCount());
        assertEquals(asList("星河剑仙"), Ui.texts(home, R.id.ed_input_mainsearch_inf));
        assertEquals(asList("深空回响", "星河剑仙", "长安旧梦"), titles(Ui.texts(home, R.id.ListView01)));
        Ui.click(home, R.id.Bnt2);
        assertEquals(asList("The Clockwork Orchard", "深空回响", "都市微光", "长安旧梦", "星河剑仙"),
                titles(Ui.texts(home, R.id.ListView01)));
        Ui.click(home, R.id.Bnt3);
        List<String> hot = Ui.texts(home, R.id.ListView01);
        assertEquals(asList("深空回响", "星河剑仙", "长安旧梦", "都市微光", "The Clockwork Orchard"), titles(hot));
        assertTrue(hot.get(2), hot.get(2).matches("被收藏\\d+次"));

        ViewGroup panel = home.findViewById(R.id.memberlistview);
        assertEquals(5, panel.getChildCount());
        assertTrue(Ui.texts(panel.getChildAt(0)).get(1).matches("刚刚|\\d+(分钟|小时|天)前"));
        Ui.click(home, R.id.hotBnt2);
        assertEquals(asList("月下独酌", "《星河剑仙》", "开篇很有味道，断剑刻名这个设定我喜欢，期待后面的剧情。"), Ui.texts(panel.getChildAt(0)));
        Ui.click(home, R.id.memberBnt3);
        List<String> members = Ui.texts(panel);
        assertTrue(members.toString(), members.containsAll(asList("月下独酌", "《长安旧梦》", "书虫小王", "Alice", "沉默的读者")));
        assertTrue(members.get(2), members.get(2).matches("\\d+名粉丝"));
    }

    /** The banner's arrow: the next ad slides in (its scroll takes a second). */
    static void nextAd() {
        Ui.click(Ui.page(MainActivity.class), R.id.right);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1500));
        android.view.View screen = Ui.frame.getWindow().getDecorView();
        screen.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(screen.getWidth(), screen.getHeight(),
                android.graphics.Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void bannerOpensTopicBookAndForumThread() throws Exception {
        MainActivity home = Ui.home();
        Ui.tap(home.adBar.pager);
        Activity topic = Ui.page(AdvertParticularActivity.class);
        assertEquals("春季书单", Ui.text(topic, R.id.title_titletextview));
        List<List<String>> books = Ui.rows((ListView) topic.findViewById(R.id.lw_advertparticularActivity_listview));
        assertEquals(asList("星河剑仙", "云中客  著", "被推荐21次"), books.get(0));
        assertEquals(asList("长安旧梦", "深空回响"), asList(books.get(1).get(0), books.get(2).get(0)));
        Ui.click(topic, R.id.advert_returnbnt);

        nextAd();
        Ui.tap(home.adBar.pager);
        assertEquals("【科考站】深空回响", Ui.text(Ui.page(BookmainActivity.class), R.id.mainbookname));
        Ui.back();

        nextAd();
        Ui.tap(home.adBar.pager);
        topic = Ui.page(AdvertParticularActivity.class);
        assertEquals("科幻专题", Ui.text(topic, R.id.title_titletextview));
        books = Ui.rows((ListView) topic.findViewById(R.id.lw_advertparticularActivity_listview));
        assertEquals(asList("The Clockwork Orchard", "深空回响"), asList(books.get(0).get(0), books.get(1).get(0)));
        Ui.click(Ui.page(), R.id.advert_returnbnt);

        nextAd();
        Ui.tap(home.adBar.pager);
        Activity thread = Ui.page(ForumContentActivity.class);
        Ui.waitFor(() -> Ui.texts(thread.getWindow().getDecorView()).contains("星河剑仙的老道是谁"));
        assertTrue(Ui.texts(thread.getWindow().getDecorView()).contains("星河剑仙的老道是谁"));
    }

    @Test
    public void rankingListPagesThroughAllBooks() throws Exception {
        tenPerPage();
        MainActivity home = Ui.home();
        Ui.click(home, R.id.Bnt2);
        Ui.click(home, R.id.seemore);
        Booktabulation list = Ui.page(Booktabulation.class);
        assertEquals("最近更新", Ui.text(list, R.id.titletext));
        assertEquals("1/2", Ui.text(list, R.id.numtext));
        List<String> first = titles(list);
        assertEquals(10, first.size());
        assertEquals("The Clockwork Orchard", first.get(0));

        Ui.click(list, R.id.Buttonright);
        assertEquals("2/2", Ui.text(list, R.id.numtext));
        assertEquals(asList("夜市故事·皮影", "夜市故事·花灯", "夜市故事·修表", "夜市故事·馄饨", "夜市故事·旧书摊", "夜市故事·糖画"),
                titles(list));
        Ui.click(list, R.id.Buttonright);
        assertEquals("已经是最后一个页了", Ui.toast());
        Ui.click(list, R.id.Buttonlift);
        assertEquals(first, titles(list));
        Ui.click(list, R.id.Buttonlift);
        assertEquals("已经是第一页了", Ui.toast());
        assertEquals("1/2", Ui.text(list, R.id.numtext));

        Ui.clickRow((ListView) list.findViewById(R.id.progressionlist), 1);
        assertEquals("【科考站】深空回响", Ui.text(Ui.page(BookmainActivity.class), R.id.mainbookname));
    }

    @Test
    public void categoryListSortsAndPages() throws Exception {
        tenPerPage();
        MainActivity home = Ui.home();
        Ui.click(home, R.id.classify);
        ViewGroup classes = home.findViewById(R.id.classlinerview);
        assertEquals(asList("都市", "(共11部)", "城市里的悲欢离合"), Ui.texts(classes.getChildAt(1)));
        classes.getChildAt(1).performClick();
        Progressionay list = Ui.page(Progressionay.class);
        assertEquals(asList("都市", "共有11部", "1/2"),
                asList(Ui.text(list, R.id.titletext), Ui.text(list, R.id.sumbooktext), Ui.text(list, R.id.numtext)));
        assertEquals("都市微光", titles(list).get(0));

        ((Spinner) list.findViewById(R.id.sortSpinner)).setSelection(1);
        Ui.settle();
        assertEquals(asList("都市微光", "夜市故事·糖画", "夜市故事·旧书摊"), titles(list).subList(0, 3));
        Ui.click(list, R.id.srotway);
        assertEquals("升序", Ui.text(list, R.id.srotway));
        assertEquals(asList("夜市故事·收摊", "夜市故事·补鞋"), titles(list).subList(0, 2));
        Ui.click(list, R.id.Buttonright);
        assertEquals("2/2", Ui.text(list, R.id.numtext));
        assertEquals(asList("都市微光"), titles(list));
    }

    @Test
    public void searchFindsBooksByTitleAuthorAndTag() throws Exception {
        MainActivity home = Ui.home();
        Ui.type(home, R.id.ed_input_mainsearch_inf, "剑");
        Ui.click(home, R.id.btn_mainsearch);
        Progressionay found = Ui.page(Progressionay.class);
        assertEquals(asList("共有1部", "星河剑仙"), asList(Ui.text(found, R.id.sumbooktext), titles(found).get(0)));
        Ui.back();

        ((Spinner) home.findViewById(R.id.spin_mainsearch_cond)).setSelection(0);
        Ui.type(home, R.id.ed_input_mainsearch_inf, "北辰");
        Ui.click(home, R.id.btn_mainsearch);
        assertEquals(asList("深空回响"), titles(Ui.page(Progressionay.class)));
        Ui.back();

        ((ViewGroup) home.findViewById(R.id.ListView01)).getChildAt(0).performClick();
        BookmainActivity book = Ui.page(BookmainActivity.class);
        ViewGroup tags = book.findViewById(R.id.bookmain_LinearLayout_liner);
        assertEquals(asList("太空", "悬疑", "硬科幻"), Ui.texts(tags));
        ((ViewGroup) tags.getChildAt(0)).getChildAt(1).performClick();
        assertEquals(asList("深空回响", "长安旧梦"), titles(Ui.page(Progressionay.class)));
    }

    @Test
    public void emptyKeywordSearchesTheHotWord() throws Exception {
        MainActivity home = Ui.home();
        Ui.click(home, R.id.btn_mainsearch);
        Progressionay found = Ui.page(Progressionay.class);
        assertEquals(asList("星河剑仙"), titles(found));
    }
}

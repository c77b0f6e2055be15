/*
 * Runs the book-city home screen. It inflates the layout, wires nearly every button to the one
 * onClick switch, and fetches the recommend, classify, hot-comment, member-post, member and
 * advertisement lists from server URLs held in AppUtils. loadTab starts one task object per list
 * kind on a new thread. The static loaders fill parallel lists (ids, names, authors and so on)
 * that fillBookList and the other builders turn into HashMap rows for the list adapters. Tab
 * clicks check per-tab loaded flags: while a flag is false they open the shared BookData progress
 * dialog and start a load, and once it is true they only rebuild an adapter from the stored rows.
 * Ad-bar auto-scroll is paused in onStop and onDestroy and resumed in onRestart.
 */
package com.lantarel.bookcity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.Toast;

import com.ixretra.AdBar;
import com.lantarel.R;
import com.lantarel.bookmain.BookmainActivity;
import com.lantarel.bookmain.CommentmainActivity;
import com.lantarel.bookmain.Downloadativity;
import com.lantarel.bookmain.MemberActivity;
import com.lantarel.menu.BaseActivity;
import com.lantarel.progression.Booktabulation;
import com.lantarel.progression.NovActivity;
import com.lantarel.progression.Progressionay;
import com.lantarel.shelf.ShelfFramePage;
import com.lantarel.shelf.Tab1;
import com.lantarel.sync.SyncMarker;
import com.lantarel.bookactions.BookData;
import com.lantarel.bookactions.BookMenu;
import com.dralafen.BookCatalog;
import com.db.BookDao;
import com.image.IntentKeys;
import com.net.BookLoader;
import com.net.ResultCodes;
import com.norvilor.AppUtils;
import com.norvilor.ActionListHandler;
import com.norvilor.BookListHandler;
import com.norvilor.ClassListParser;
import com.norvilor.ContentListHandler;
import com.norvilor.NetworkXmlLoader;
import com.norvilor.NewestReadXmlHandler;
import com.norvilor.PostListHandler;
import com.norvilor.XmlResultParser;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The activity is its own OnClickListener, so every button and layout registered in onCreate with
 * setOnClickListener(this) is handled by the switch on view id in onClick.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The recommend and classify buttons in onClick toggle this layout and classifyLayout between
     * VISIBLE and GONE, so only one of the two is shown at a time.
     */
    private LinearLayout recommendLayout;//主页的内容

    private LinearLayout classifyLayout;//分类的内容

    /**
     * Carousel filled by loadAdvertisements; the left and right buttons step it by hand, and the
     * lifecycle methods set its autoScrollPaused flag.
     */
    AdBar adBar;
    /**
     * Blocks on an HTTP GET to chapterCountUrl plus bookId and reads the reply's code through
     * XmlResultParser.parse2. A numeric code is returned as the last chapter id. A non-200 status,
     * any exception, or a code equal to ResultCodes.successCode all give 0. Because it waits on
     * the network, callers need to be off the main thread.
     */
    public static int fetchLastChapterId(String bookId) {
        XmlResultParser xmlResultParser = new XmlResultParser();
        try {
            URL url = new URL(AppUtils.chapterCountUrl + bookId);
            final HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
            httpURLConnection.setRequestMethod("GET");
            // getResponseCode sends the request and waits for the status line; only 200 goes on to
            // read the body.
            int nResponseCode = httpURLConnection.getResponseCode();
            Log.v("debug","chapterCnt 5 nResponseCode = " + nResponseCode);
            if (nResponseCode == 200) {
                InputStream inputStream = httpURLConnection.getInputStream();
                byte[] arr = com.net.HttpFetcher.readAllBytes(inputStream);
                xmlResultParser.parse2(arr);
                inputStream.close();
                // The code string is parsed as an int. A non-numeric code throws
                // NumberFormatException, which the catch below turns into a return of 0. For
                // example, a code of "57" gives 57.
                int nLastChapterId = new Integer(xmlResultParser.code);
                Log.v("read","finalChpId = " + nLastChapterId);
                // A code equal to the success constant is reported as 0, the same value a failed
                // request returns, so callers cannot tell the two apart.
                if (nLastChapterId == ResultCodes.successCode) {
                    nLastChapterId = 0;
                }
                return nLastChapterId;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Shared fallback for a non-200 status and for every caught exception.
        return 0;

    }
    /**------主页的UI控件*/
    private Button leftButton;//向左按钮

    private Button rightButton;//向右按钮

    private Button searchButton;//搜索按钮

    private Button recommendButton;//推荐按钮

    private Button classifyButton;//分类按钮

    private Button firstTabButton;//精品按钮

    private Button secondTabButton;//最新按钮

    private Button thirdTabButton;//热门按钮

    private Button memberTabButton1;//达人按钮

    private Button memberTabButton2;//热评按钮

    private Button memberTabButton3;//会员按钮

    LinearLayout seeMoreLayout;//他们都在读里面的查看更多

    private LinearLayout memberMoreLayout;//达人热评会员里面的查看更多

    /**分类的listview*/
    LinearLayoutForListView classifyListView;

    /**
     * One list view serves all three member tabs; onClick swaps in a NoveltyAdapter or a
     * MapListAdapter depending on which tab is pressed.
     */
    public LinearLayoutForListView memberListView;

    private ScrollView scrollView;

    EditText searchInput;

    private Spinner searchCondition;

    /**
     * Stays true until markClassifyLoaded runs. While it is true, each classify click opens the
     * dialog and starts another loadTab(2).
     */
    boolean classifyFirstLoad = true;//分类是否第一次加载

    /**
     * Matches the spinner's initial setSelection(2, true) in onCreate. The search click sends it
     * as a string extra, for example "2".
     */
    int searchMode = 2;//搜索的方式（作者，主角，作品）

    /**精品的listview*/
    LinearLayoutForListView firstTabListView = null;

    MapListAdapter bookListAdapter;// 我们都在读 之listadapter;

    public int pageIndex = 1; // 启动时检查下载时的页面数目

    /**
     * Sent in place of the typed keyword when the search box is empty.
     */
    String defaultSearchText;  // 默认的搜索条件

    /**
     * Rows built by fillBookList(1). Each row holds bookimag, bookid, bookname and bookauthor, and
     * the Bnt1 click and initBookList bind those keys to the list views.
     */
    ArrayList<HashMap> firstTabBooks = new ArrayList<HashMap>();//精品listView数据   （书名  收藏数 图标）

    /**
     * Rows built by fillBookList(2), shown by the Bnt2 click once secondTabLoaded is true.
     */
    ArrayList<HashMap> secondTabBooks = new ArrayList<HashMap>();//最新listView数据   （书名  收藏数 图标）

    /**
     * Rows built by fillBookList(3). Mode 3 also adds newsections, which the Bnt3 adapter binds to
     * R.id.muchtext.
     */
    ArrayList<HashMap> thirdTabBooks = new ArrayList<HashMap>();//热门listView数据   （书名  收藏数 图标）

    private ArrayList cachedBooks = new ArrayList();//缓存的书籍

    ArrayList adIds = new ArrayList();//广告的标题用于显示

    ArrayList<String> memberIds = new ArrayList<String>();//达人的id号

    /**
     * bookImages through bookCategories are parallel lists: index i in each one describes the same
     * book. loadBookList appends to them and clearBookLists empties them. bookImages only gets
     * entries when the mode is below 10.
     */
    List bookImages = new ArrayList();// 每本书的图片;

    List bookIds = new ArrayList();// 每本书的bookId;

    List bookNames = new ArrayList();// 每本书的名字;

    List bookAuthors = new ArrayList();// 每本书的作者;

    /**
     * Filled from the handler's favos list and only when the mode is above 2. fillBookList then
     * shows it as a favourite count, not as a chapter.
     */
    List bookNewSections = new ArrayList();// 每本书的最新章节信息;

    List bookCategories = new ArrayList();// 每本书的种类代码;

    /**
     * Set to 1, 2 or 3 by the three book-tab buttons and passed as tabNumKey when "see more" is
     * pressed.
     */
    int currentTab = 1; // 当前获取的图书列表页面,1:standard,2:new,3:hot

    private boolean listLoading = false;// 是否正在更新list

    /**
     * Checked by the Bnt2 click. While it is false, the click opens the dialog and runs loadTab(4)
     * instead of showing secondTabBooks.
     */
    boolean secondTabLoaded = false;// 第二个情况列表的数据是否装载

    /**
     * Checked by the Bnt3 click. While it is false, the click runs loadTab(5) instead of showing
     * thirdTabBooks.
     */
    boolean thirdTabLoaded = false;// 第三个情况列表的数据是否装载

    /**
     * Parallel to classifyNames and classifyItems; all three are appended together by
     * loadClassifyList.
     */
    List classifyIds = new ArrayList();// 所有的分类图书Id

    List classifyNames = new ArrayList();// 所有的分类名字;

    /**
     * Rows built by loadMemberItems, bound by the memberBnt3 adapter through the keys nimgnum,
     * gender, key_name and readbookname.
     */
    ArrayList memberItems = new ArrayList();

    ArrayList<HashMap> commentItems = new ArrayList<HashMap>();// 热门评论的列表控件的数据源;

    private ArrayList feedItems = new ArrayList();// 新鲜事的列表控件的数据源;

    ArrayList classifyItems = new ArrayList();// 分类列表的分类数据源

    /**
     * memberPosts and memberUserIds are parallel lists filled by loadMemberPosts and passed
     * together to NoveltyAdapter and BookMenu.
     */
    ArrayList<HashMap> memberPosts = new ArrayList<HashMap>();

    ArrayList<String> memberUserIds = new ArrayList<String>();// 热门达人的Id号

    private List extraBooks = new ArrayList();

    /**
     * loadMemberItems replaces this with the handler's nickname list. showItemMenu type 1 indexes
     * it with selectedIndex.
     */
    List memberNames = new ArrayList();// 热门达人的名字

    private List recentBooks = new ArrayList();// 最近阅读的 Book&chapterId

    private List searchHistory = new ArrayList();// 搜索的历史记录

    private List downloadQueue = new ArrayList(); // 待下载的图书编码

    private List chapterList = new ArrayList();// 图书某章节中图片链接的List

    private List favoriteList = new ArrayList();// 收藏列表中的收藏图书列表

    private List shelfList = new ArrayList();// 新书架列表中的图书列表

    /**
     * Selects where the member "see more" click goes: 1 opens NovActivity, 2 opens
     * CommentmainActivity and 3 opens MemberActivity.
     */
    int memberTabType = 1; // 热门达人页面的显示模式(1表示达人，2表示热评，3表示会员)

    /**
     * showItemMenu reads this as the index into memberNames (type 1), commentItems (type 2) or
     * memberPosts (type 3), so it has to be in range for the list in use.
     */
    int selectedIndex = 0;// 列表中选中的项

    /**
     * Despite the names, loadAdvertisements puts the handler's image names in adTitles, its table
     * names in adImageUrls, its ids in adLinks and its titles in adIds.
     */
    ArrayList adTitles = new ArrayList();

    private ArrayList adImageUrls = new ArrayList();

    ArrayList adLinks = new ArrayList();// 广告id号

    ArrayList memberAvatars = new ArrayList();// 会员头像存储名字

    boolean hotTabLoaded = false;// 是否已经读取了热门评论的数据list

    boolean memberTabLoaded = false;// 是否已经读取了热门会员的数据list

    /**
     * loadBookList sets this to the size of the latest batch, and fillBookList reads indexes 0 to
     * count-1. The parallel lists therefore need clearBookLists before each loadBookList, or
     * fillBookList rereads the older entries at the front.
     */
    int recommendBookCount = 0;// 推荐列表的图书数量

    /**
     * Holds only the most recently started loader; each loadTab call overwrites it without looking
     * at the previous thread.
     */
    private Thread loaderThread = null;
    /**
     * Shared by every adapter built here and by the ad bar. onCreate also stores it in cachedMap.
     */
    HashMap cache = new HashMap();

    Handler mainHandler = new UiMessageHandler(this);

    final Handler updateHandler = new FollowResultHandler(this);

    // 打开下载页面
    public static void openDownloadPage(Activity activity, String bookName,
                                        String bookId) {
        // The book name and id go in under bookNameKey and bookIdAltKey for Downloadativity to
        // read.
        Intent downloadIntent = new Intent(activity, Downloadativity.class);
        downloadIntent.putExtra(IntentKeys.bookNameKey, bookName);
        downloadIntent.putExtra(IntentKeys.bookIdAltKey, bookId);
        activity.startActivity(downloadIntent);
    }

    /**
     * ------------------------------------------------------------------------收藏相关
     * ---------------------------------------//
     */
    // 为了保留至本地数据库
    public static void addToFavorites(Context context, String bookId,
                                      BookCatalog intest) {
        // The DAO built with true is checked for an existing favourite and receives the delivered
        // book. The one built with false is only used to delete a cached copy of the same id. Both
        // toasts and collectBook go through Tab1.instance, so it must already exist.
        BookDao bookDao=new BookDao(context,true);
        BookDao bookDao2=new BookDao(context,false);
        // A total of 0 is treated as unknown and filled by a blocking fetchLastChapterId call;
        // that call can itself return 0.
        if (intest.getTotal() == 0) {
            // 获取最新章节数量
            intest.setTotal(fetchLastChapterId(String.valueOf(intest.getCatalogId())));
        }

        // A duplicate bookId only shows the "already collected" toast and changes nothing.
        boolean isCollected = bookDao.existsById(bookId);
        if (!isCollected) {
            BookLoader.deliverBook(intest, bookDao, context);
            boolean isCached=bookDao2.existsById(bookId);
            if(isCached)
            {//移除缓存
                // bookId must parse as an int here and again for markChapter, otherwise
                // Integer.valueOf throws NumberFormatException.
                bookDao2.deleteById(Integer.valueOf(bookId));
            }
            Toast.makeText(Tab1.instance, "收藏到本地成功", Toast.LENGTH_LONG).show();

            long oldChapterId=Tab1.instance.collectBook(context, bookId);

            // The chapter after the one collectBook returned is marked. For example, a return of
            // 12 marks "13".
            SyncMarker.markChapter(context,Integer.valueOf(bookId),String.valueOf(oldChapterId+1));

        } else {
            Toast.makeText(Tab1.instance, "已经收藏过了", Toast.LENGTH_SHORT).show();
        }

    }

    // 加载listView中数据
    private void loadTab(int tabNum) {
        // Numbers map to tasks as follows: 1 KeywordsLoadTask, 2 ClassListRefreshTask, 3
        // CommentsLoadTask, 4 FirstTabLoadTask (the 最新 button), 5 SecondTabLoadTask (the 热门
        // button) and 6 MemberLoadTask. Any other number starts nothing.
        switch (tabNum) {
            case 1: // 精品
                loaderThread = new Thread(new KeywordsLoadTask(this));
                loaderThread.start();
                break;
            case 2: // 分类
                loaderThread = new Thread(new ClassListRefreshTask(this));
                loaderThread.start();
                break;
            case 3: // 热门评论
                loaderThread = new Thread(new CommentsLoadTask(this));
                loaderThread.start();
                break;
            case 4: // 最新
                loaderThread = new Thread(new FirstTabLoadTask(this));
                loaderThread.start();
                break;
            case 5: // 热门
                loaderThread = new Thread(new SecondTabLoadTask(this));
                loaderThread.start();
                break;
            case 6: // 会员
                loaderThread = new Thread(new MemberLoadTask(this));
                loaderThread.start();
                break;
        }
    }

    /*
     * 从网络获取图书列表，mode: 更新模式 (1表示精品，2表示最新，3表示热门)
     */
    static void loadBookList(MainActivity activity, String actionType,
                             String startRecord, int mode) {
        // Asks for 5 records starting at startRecord. For example, actionType "2" and startRecord
        // "1" give bookStoreBooksUrl + "actiontype=2&startRecord=1&recordCount=5". The handler's
        // lists are read right after the loader is constructed, so they are expected to be filled
        // by then.
        BookListHandler bookHandler = new BookListHandler();
        new NetworkXmlLoader(AppUtils.bookStoreBooksUrl + "actiontype=" + actionType
                + "&startRecord=" + startRecord + "&recordCount=5",
                bookHandler, "EditURL", activity);
        // When the handler has no name list, the parallel lists and recommendBookCount keep their
        // earlier values.
        if (bookHandler.getNames() != null) {
            activity.recommendBookCount = bookHandler.getNames().size();
            for (int index = 0; index < bookHandler.getNames().size(); index++) {
                // Mode picks the columns. Mode 1 or 2 adds an image but no section; mode 3 adds
                // both; 10 or more skips the image, so fillBookList must be called with a matching
                // mode or its indexes won't line up.
                if (mode < 10) {
                    activity.bookImages.add((String) bookHandler.getImagePaths().get(index));
                }
                activity.bookIds.add((String) bookHandler.getIds().get(index));
                activity.bookCategories.add((String) bookHandler.getClassNames().get(index));
                activity.bookNames.add((String) bookHandler.getNames().get(index));
                activity.bookAuthors.add((String) bookHandler.getAuthors().get(index));
                if (mode > 2) {
                    activity.bookNewSections.add((String) bookHandler.getFavos().get(index));
                }
            }
        }
    }

    // 更新书籍的列表区域的标签选中状况
    private void updateBookTabs(boolean status1, boolean status2,
                                boolean status3) {
        // true means clickable, drawn with bookbtnup and black text. The chosen tab is passed
        // false, which disables it and draws it with bookbtndown and white text. For example, Bnt2
        // passes (true, false, true).
        firstTabButton.setEnabled(status1);
        secondTabButton.setEnabled(status2);
        thirdTabButton.setEnabled(status3);

        firstTabButton.setTextColor(status1 ? Color.BLACK : Color.WHITE);
        secondTabButton.setTextColor(status2 ? Color.BLACK : Color.WHITE);
        thirdTabButton.setTextColor(status3 ? Color.BLACK : Color.WHITE);

        firstTabButton.setBackgroundResource(status1 ? R.drawable.bookbtnup
                : R.drawable.bookbtndown);
        secondTabButton.setBackgroundResource(status2 ? R.drawable.bookbtnup
                : R.drawable.bookbtndown);
        thirdTabButton.setBackgroundResource(status3 ? R.drawable.bookbtnup
                : R.drawable.bookbtndown);
    }

    /*
     * 将accounts的信息转换为会员图书页面需要的数据格式 mode: 更新模式 (1表示精品，2表示最新，3表示热门)
     */
    final void fillBookList(int mode) {
        // Zips the parallel lists at each index into one row. Category and name become
        // "【category】name" and the author gets "  著" appended. For mode 3 and up, an empty count
        // becomes "被收藏0次" and "35" becomes "被收藏35次". Only modes 1 to 3 store the row; other modes
        // build it and drop it. Rows are only appended, so a second call adds duplicates.
        for (int index = 0; index < this.recommendBookCount; index++) {
            HashMap curBook = new HashMap();

            if (mode < 10)
                curBook.put("bookimag", bookImages.get(index));

            curBook.put("bookid", this.bookIds.get(index));
            String bookLine = "【" + (String) this.bookCategories.get(index)
                    + "】" + (String) this.bookNames.get(index);
            curBook.put("bookname", bookLine);
            curBook.put("bookauthor", (String) this.bookAuthors.get(index) + "  著");

            if (mode > 2) {
                if (((String) this.bookNewSections.get(index)).equals("")) {
                    curBook.put("newsections", "被收藏0次");
                } else {
                    curBook.put("newsections",
                            "被收藏"
                                    + (String) this.bookNewSections.get(index)
                                    + "次");
                }
            }

            switch (mode) {
                case 1:
                    firstTabBooks.add(curBook);
                    break;
                case 2:
                    secondTabBooks.add(curBook);
                    break;
                case 3:
                    thirdTabBooks.add(curBook);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Shown through Tab1.instance rather than this activity, which lets the static loaders call it
     * without an activity reference.
     */
    static void showMessage(String message) {
        Toast.makeText(Tab1.instance, message, Toast.LENGTH_SHORT).show();
    }

    // 更新会员或热门达人区域的标签状况
    private void updateMemberTabs(boolean status1, boolean status2,
                                  boolean status3) {

        // Same enabled, colour and background rules as updateBookTabs, applied to the three
        // member-area buttons.
        memberTabButton1.setEnabled(status1);
        memberTabButton2.setEnabled(status2);
        memberTabButton3.setEnabled(status3);

        memberTabButton1.setTextColor(status1 ? Color.BLACK : Color.WHITE);
        memberTabButton2.setTextColor(status2 ? Color.BLACK : Color.WHITE);
        memberTabButton3.setTextColor(status3 ? Color.BLACK : Color.WHITE);

        memberTabButton1.setBackgroundResource(status1 ? R.drawable.bookbtnup
                : R.drawable.bookbtndown);
        memberTabButton2.setBackgroundResource(status2 ? R.drawable.bookbtnup
                : R.drawable.bookbtndown);
        memberTabButton3.setBackgroundResource(status3 ? R.drawable.bookbtnup
                : R.drawable.bookbtndown);
    }

    /*
     * 根据页面种类来获取选定的列表的页面url
     */
    private static String buildListUrl(int mode) {
        // Mode 1 gives the popular-member URL and mode 2 the hot-review URL, both for the first 5
        // records. Any other mode returns null.
        String url = null;
        switch (mode) {
            case 1:// 会员列表
                url = AppUtils.popularityMemberUrl + "startRecord=1&recordCount=5";
                break;
            case 2:// 热门评论
                url = AppUtils.hotBookReviewUrl + "startRecord=1&recordCount=5";
                Log.d("new", "地址" + url);
                break;
            default:
                break;
        }
        return url;
    }

    // 根据类型弹出选中项的操作菜单
    static void showItemMenu(MainActivity activity, int type) {
        // For type 1, selectedIndex must be a valid index into memberNames, and for type 2 into
        // commentItems; otherwise get throws. Type 3 passes the post lists to BookMenu.
        switch (type) {
            // Both labels quote the selected member's name. UserDialogListener receives the
            // activity and handles the three choices.
            case 1: {
                String[] items = {
                        "进入”" + (String) activity.memberNames.get(activity.selectedIndex) + "“的地盘",
                        "关注”" + (String) activity.memberNames.get(activity.selectedIndex) + "“",
                        "发私信"};
                Tab1.createAlertBuilder((Context) Tab1.instance).setItems(items, new UserDialogListener(activity)).show();
                break;
            }
            case 2: {
                // The middle label uses the username stored in the selected comment row, which
                // loadHotComments filled.
                String[] items = {"查看详细内容",
                        "进入”" + ((HashMap) activity.commentItems.get(activity.selectedIndex)).get("username").toString()
                                + "“的地盘",
                        "访问书主页"};
                Tab1.createAlertBuilder((Context) Tab1.instance).setItems(items, new ItemDialogClickListener(activity)).show();
                break;
            }
            case 3:
                // Built with the post rows, the selected index, the user ids and 0; the instance
                // isn't kept.
                new BookMenu(activity, activity.memberPosts, activity.selectedIndex, activity.memberUserIds, 0);
                break;
            default:
                break;
        }
    }

    // 初始化图书列表
    static void initBookList(MainActivity activity) {
        // Expects loadBookList mode 1 to have filled the parallel lists. fillBookList(1) appends
        // the rows to firstTabBooks after the adapter is built on that list object and before
        // setAdapter lays it out.
        activity.firstTabListView = (LinearLayoutForListView) activity.findViewById(R.id.ListView01);
        activity.bookListAdapter = new MapListAdapter(1, activity, activity.firstTabBooks,
                R.layout.editlisttiao, new String[] { "bookimag", "bookname", "bookauthor" },
                new int[] { R.id.bookImag, R.id.booknametext, R.id.bookauthortext }, activity.cache);
        activity.fillBookList(1);
        activity.firstTabListView.setOnClickListener(new BookItemClickListener(activity));
        activity.firstTabListView.setOnLongClickListener(new ItemLongClickListener2(activity));
        activity.firstTabListView.setAdapter(activity.bookListAdapter);
        // A view holds one OnTouchListener, so this replaces or is replaced by the
        // TouchHighlightListener that onCreate sets, depending on which runs last.
        activity.seeMoreLayout.setOnTouchListener(new TouchBackgroundListener(activity));
    }

    // 初始化达人列表
    static void initMemberList(MainActivity activity) {
        // Shows the member-post rows that loadMemberPosts fills, with 0 as the same mode value the
        // 达人 click passes.
        NoveltyAdapter adapter = new NoveltyAdapter(activity.memberUserIds, activity,
                activity.memberPosts, 0, activity.cache);
        activity.memberListView.setOnClickListener(new ListItemClickListener(activity));
        activity.memberListView.setOnLongClickListener(new ItemLongClickListener(activity));
        activity.memberListView.setAdapter(adapter);
    }

    /**
     * From this point the classify button only switches layouts and no longer reloads.
     */
    static void markClassifyLoaded(MainActivity activity) {
        activity.classifyFirstLoad = false;
    }

    // 加载达人动态
    static void loadMemberPosts(MainActivity activity) {
        // Fetches page "1" with 5 records. The old rows are cleared only after the fetch, and only
        // when memberUserIds is non-empty. memberAvatars is cleared here but not refilled.
        ActionListHandler actionHandler = new ActionListHandler();
        String url = AppUtils.memberActionUrl + "1" + "&recordCount=5";
        new NetworkXmlLoader(url, actionHandler, "GetMemberAction", activity);
        if (activity.memberUserIds.size() > 0) {
            activity.memberUserIds.clear();
            activity.memberPosts.clear();
            activity.memberAvatars.clear();
        }
        // Every handler list is read at the positions of getActionTypeIds, so each one must be at
        // least that long. Content text passes through AppUtils.translateGender before it is
        // stored.
        for (int index = 0; index < actionHandler.getActionTypeIds().size(); index++) {
            HashMap post = new HashMap();
            activity.memberUserIds.add((String) actionHandler.getActionTypeIds().get(index));
            post.put("content", AppUtils.translateGender((String) actionHandler.getContents().get(index)));
            post.put("imageurl", actionHandler.getImageUrls().get(index));
            post.put("usertextfield", actionHandler.getUserTextFields().get(index));
            post.put("uservaluefield", actionHandler.getUserValueFields().get(index));
            post.put("datavaluefield1", actionHandler.getDataValueFields1().get(index));
            post.put("datatextfield1", actionHandler.getDataTextFields1().get(index));
            post.put("datatextfield2", actionHandler.getDataTextFields2().get(index));
            post.put("datavaluefield2", actionHandler.getDataValueFields2().get(index));
            post.put("actiontime", actionHandler.getActionTimes().get(index));
            post.put("timedesc", actionHandler.getTimeDescs().get(index));
            activity.memberPosts.add(post);
        }
    }

    // 加载分类列表
    static void loadClassifyList(MainActivity activity) {
        // Appends without clearing, so the three classify lists grow on each call. The count is
        // wrapped, for example "12" becomes "(共12部)".
        ClassListParser classifyHandler = new ClassListParser();
        new NetworkXmlLoader(AppUtils.bookClassListUrl, classifyHandler, "ClassifyListUrl", activity);
        for (int index = 0; index < classifyHandler.getClassNames().size(); index++) {
            HashMap classify = new HashMap();
            activity.classifyIds.add((String) classifyHandler.getClassIds().get(index));
            activity.classifyNames.add((String) classifyHandler.getClassNames().get(index));
            classify.put("Classname", classifyHandler.getClassNames().get(index));
            classify.put("BookCount", "(共" + (String) classifyHandler.getBookCounts().get(index) + "部)");
            classify.put("ClassImage", classifyHandler.getImages().get(index));
            classify.put("ClassIntro", classifyHandler.getIntros().get(index));
            activity.classifyItems.add(classify);
        }
    }

    // 加载热门评论
    static void loadHotComments(MainActivity activity) {
        // Appends one row per user id from the first 5 hot reviews. The book name is wrapped, for
        // example "X" becomes "《X》", and commentItems is never cleared here.
        PostListHandler commentHandler = new PostListHandler();
        new NetworkXmlLoader(buildListUrl(2), commentHandler, "HuiURL", activity);
        for (int index = 0; index < commentHandler.getUserIds().size(); index++) {
            HashMap comment = new HashMap();
            comment.put("userimage", commentHandler.getUserImages().get(index));
            comment.put("username", commentHandler.getUsernames().get(index));
            comment.put("subcontent", commentHandler.getContents().get(index));
            comment.put("tid", commentHandler.getTids().get(index));
            comment.put("userid", commentHandler.getUserIds().get(index));
            comment.put("bookid", commentHandler.getBookIds().get(index));
            comment.put("bookname", "《" + (String) commentHandler.getBookNames().get(index) + "》");
            activity.commentItems.add(comment);
        }
    }

    /**
     * Empties all six parallel book lists; recommendBookCount keeps its value until the next
     * loadBookList.
     */
    static void clearBookLists(MainActivity activity) {
        activity.bookImages.clear();
        activity.bookNames.clear();
        activity.bookAuthors.clear();
        activity.bookNewSections.clear();
        activity.bookIds.clear();
        activity.bookCategories.clear();
    }

    // 加载会员列表
    static void loadMemberItems(MainActivity activity) {
        // Clears ids and names before the fetch. Each pass of the loop reassigns both fields to
        // the handler's own lists, so afterwards they are those list objects. With an empty reply
        // they stay cleared. getUserIds must return an ArrayList or the cast throws.
        NewestReadXmlHandler listHandler = new NewestReadXmlHandler();
        if (activity.memberIds.size() > 0) {
            activity.memberIds.clear();
            activity.memberNames.clear();
        }
        new NetworkXmlLoader(buildListUrl(1), listHandler, "HuiURL", activity);
        for (int index = 0; index < listHandler.getUserIds().size(); index++) {
            HashMap member = new HashMap();
            activity.memberIds = (ArrayList) listHandler.getUserIds();
            activity.memberNames = listHandler.getNicknames();
            member.put("key_name", listHandler.getNicknames().get(index));
            // The sex string must be numeric or parseInt throws. "0", "1" and "2" are replaced by
            // the man, woman and notgender drawable ids; other values are stored unchanged.
            int gender = Integer.parseInt((String) listHandler.getSexes().get(index));
            switch (gender) {
                case 0:
                    gender = R.drawable.man;
                    break;
                case 1:
                    gender = R.drawable.woman;
                    break;
                case 2:
                    gender = R.drawable.notgender;
                    break;
                default:
                    break;
            }
            member.put("gender", gender);
            member.put("nimgnum", listHandler.getUserImages().get(index));
            // An empty newest-read entry is replaced by a fixed placeholder sentence. fancount
            // appends "名粉丝" to the count, but the memberBnt3 adapter does not bind it.
            member.put("readbookname",
                    ((String) listHandler.getNewestReads().get(index)).equals("")
                            ? "他还没有阅读过任何文章！"
                            : (String) listHandler.getNewestReads().get(index));
            member.put("fancount", (String) listHandler.getFanCounts().get(index) + "名粉丝");
            activity.memberItems.add(member);
        }
    }

    /*
     * 加载广告（网络中抓取广告的相关信息）
     */
    public final void loadAdvertisements() {

        // Appending the int 5 concatenates it, giving specialImageListUrl + "5". The four ad lists
        // are appended without clearing.
        ContentListHandler handler = new ContentListHandler();
        new NetworkXmlLoader(
                AppUtils.specialImageListUrl+5,
                handler, "AdvertisementURI", this);
        for (int index = 0; index < handler.getIds().size(); index++) {
            adTitles.add((String) handler.getImageNames().get(index));
            adImageUrls.add((String) handler.getTableNames().get(index));
            adLinks.add((String) handler.getIds().get(index));
            adIds.add((String) handler.getTitles().get(index));
            Log.d("uuu", (String) handler.getTitles().get(index));
        }
        // setData is called even when the handler returned no items, with select ids, contents and
        // titles taken straight from the handler and the rest from the lists filled above.
        adBar.setData(this, handler.getSelectIdValues(), adLinks, adImageUrls,handler.getContents(),handler.getTitles(),adTitles,cache);
    }

    // 页面元件按动的响应
    @Override
    public void onClick(View v) {
        // Every case except left and right first checks AppUtils.pending and shows the no-network
        // toast when it is false.
        switch (v.getId()) {
            case R.id.recommend:// 主页
            	// The chosen top button is drawn with mallbnt_down and black text, and the other
            	// with mallbnt_up and white text.
            	if(AppUtils.pending){
            		classifyButton
                    .setBackgroundResource(R.drawable.mallbnt_up);
            		classifyButton.setTextColor(Color.WHITE);
            		recommendButton
                    .setBackgroundResource(R.drawable.mallbnt_down);
            		recommendButton.setTextColor(Color.BLACK);
            		recommendLayout.setVisibility(View.VISIBLE);
            		classifyLayout.setVisibility(View.GONE);
            	}
            	else{
            		showNoNetworkToast();
            	}
                break;
            case R.id.classify:// 分类
            	if(AppUtils.pending){
            		// Only the first classify click looks up the list view and starts loadTab(2).
            		// Later clicks just switch layouts.
            		if (classifyFirstLoad) {
            			if (AppUtils.pending) {
            				// The dialog lives in the static BookData.connectDialog and can be
            				// cancelled. connectionFinished is reset so the loader can report when
            				// it ends.
            				BookData.connectDialog = ProgressDialog.show(Tab1.instance, "连接中..",
            						"连接中..请稍候....", true, true);
            				BookData.connectionFinished = false;
            				BookData.connectDialog
            				.setOnCancelListener(new PopupCancelListener(MainActivity.this));

            			}
            			classifyListView = (LinearLayoutForListView) findViewById(R.id.classlinerview);
            			loadTab(2);
            		}
            		recommendButton
                    .setBackgroundResource(R.drawable.mallbnt_up);
            		recommendButton.setTextColor(Color.WHITE);
            		classifyButton
                    .setBackgroundResource(R.drawable.mallbnt_down);
            		classifyButton.setTextColor(Color.BLACK);
            		classifyLayout.setVisibility(View.VISIBLE);
            		recommendLayout.setVisibility(View.GONE);
            	}
            	else{
            		showNoNetworkToast();
            	}
                break;
            case R.id.left:
                adBar.showPrevious();
                break;
            case R.id.right:
                adBar.showNext();
                break;
            // The keyboard is hidden before the network check, so it closes even when the search
            // is refused.
            case R.id.btn_mainsearch:// 搜索

                // 隐藏软键盘
                InputMethodManager imm = (InputMethodManager) this
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
                if(AppUtils.pending){
                	String searchKeyword = searchInput.getText().toString();
                    // An empty box sends defaultSearchText and a filled box sends the typed text.
                    // Both use tab 0 and the spinner mode as a string. The empty branch breaks
                    // here and skips the clearFocus below.
                    if (searchKeyword.length() == 0 || searchKeyword.equals("")) {
                        Intent accountIntent = new Intent(this,
                                Progressionay.class);
                        accountIntent.putExtra(IntentKeys.tabNumKey, 0);
                        accountIntent.putExtra(IntentKeys.keyDataKey,
                                defaultSearchText);
                        accountIntent.putExtra(IntentKeys.typeKey,
                                searchMode + "");
                        MainActivity.this.overridePendingTransition(0, 0);
                        MainActivity.this.startTabActivity(accountIntent,
                                MainActivity.class, Progressionay.class);
                        break;
                    } else {
                        Intent accountIntent = new Intent(this,
                                Progressionay.class);
                        accountIntent.putExtra(IntentKeys.tabNumKey, 0);
                        accountIntent.putExtra(IntentKeys.keyDataKey,
                                searchKeyword);
                        accountIntent.putExtra(IntentKeys.typeKey, searchMode
                                + "");
                        MainActivity.this.overridePendingTransition(0, 0);
                        MainActivity.this.startTabActivity(accountIntent,
                                MainActivity.class, Progressionay.class);
                    }
                }
                else{
                	showNoNetworkToast();
                }

                // 取消输入框的焦点
                searchInput.clearFocus();
                break;

            // 精品 never refetches. It rebuilds an adapter over the firstTabBooks rows that were
            // already loaded.
            case R.id.Bnt1:// 精品
            	if(AppUtils.pending){
            		updateBookTabs(false, true, true);

            		currentTab = 1;
            		MapListAdapter bookAdapter = new MapListAdapter(1,
            				MainActivity.this, firstTabBooks,
            				R.layout.editlisttiao, new String[] { "bookimag",
            						"bookname", "bookauthor" }, new int[] { R.id.bookImag,
            								R.id.booknametext, R.id.bookauthortext }, cache);

            		firstTabListView.setAdapter(bookAdapter);
            	}
            	else{
            		showNoNetworkToast();
            	}


                break;
            case R.id.Bnt2:// 最新
            	if(AppUtils.pending){
            		updateBookTabs(true, false, true);

            		currentTab = 2;
            		if (!secondTabLoaded) {
            			if (AppUtils.pending) {
            				BookData.connectDialog = ProgressDialog.show(Tab1.instance, "连接中..",
            						"连接中..请稍候....", true, true);
            				BookData.connectionFinished = false;
            				BookData.connectDialog
            				.setOnCancelListener(new RetryCancelListener(MainActivity.this));

            			}

            			// 最新 is loaded by task 4, FirstTabLoadTask, while secondTabLoaded is
            			// false.
            			loadTab(4);
            		} else {
            			MapListAdapter bookAdapter = new MapListAdapter(1,
            					MainActivity.this, secondTabBooks,
            					R.layout.editlisttiao, new String[] { "bookimag",
            							"bookname", "bookauthor" }, new int[] { R.id.bookImag,
            									R.id.booknametext, R.id.bookauthortext }, cache);

            			firstTabListView.setAdapter(bookAdapter);
            		}
            	}
            	else{
            		showNoNetworkToast();
            	}
                break;
            case R.id.Bnt3:// 热门
            	if(AppUtils.pending){
            		updateBookTabs(true, true, false);

            		currentTab = 3;
            		if (!thirdTabLoaded) {
            			if (AppUtils.pending) {
            				BookData.connectDialog = ProgressDialog.show(Tab1.instance, "连接中..",
            						"连接中..请稍候....", true, true);
            				BookData.connectionFinished = false;
            				BookData.connectDialog
            				.setOnCancelListener(new LoginCancelListener(MainActivity.this));

            			}
            			// 热门 is loaded by task 5, SecondTabLoadTask. Its ready adapter adds the
            			// newsections column that only mode 3 rows carry.
            			loadTab(5);
            		} else {
            			MapListAdapter bookAdapter = new MapListAdapter(1,
            					MainActivity.this, thirdTabBooks,
            					R.layout.editlisttiao, new String[] { "bookimag",
            							"bookname", "bookauthor", "newsections" },
            							new int[] { R.id.bookImag, R.id.booknametext,
            							R.id.bookauthortext, R.id.muchtext }, cache);

            			firstTabListView.setAdapter(bookAdapter);
            		}
            	}
            	else{
            		showNoNetworkToast();
            	}

                break;
            case R.id.seemore: {// 查看更多
            	if(AppUtils.pending){
            		// Passes the current book tab (1, 2 or 3) so the list page can open on the
            		// same category.
            		Intent accountIntent = new Intent(this, Booktabulation.class);
                    accountIntent.putExtra(IntentKeys.tabNumKey, currentTab);
                    startTabActivity(accountIntent, MainActivity.class,
                            BookmainActivity.class);
            	}
            	else{
            		showNoNetworkToast();
            	}

                break;
            }
            case R.id.manBnt1: {// 达人
            	if(AppUtils.pending){
            		// 达人 has no loaded flag. It rebuilds the NoveltyAdapter over whatever
            		// memberPosts already holds.
            		memberTabType = 1;
                    updateMemberTabs(false, true, true);

                    NoveltyAdapter adapter = new NoveltyAdapter(memberUserIds,
                            this, memberPosts, 0, cache);

                    memberListView.setAdapter(adapter);
            	}
            	else{
            		showNoNetworkToast();
            	}

                break;
            }
            case R.id.hotBnt2: {// 热评
            	if(AppUtils.pending){
            		memberTabType = 2;
                    updateMemberTabs(true, false, true);

                    if (!hotTabLoaded) {
                        if (AppUtils.pending) {
                            BookData.connectDialog = ProgressDialog.show(Tab1.instance,
                                    "连接中..", "连接中..请稍候....", true, true);
                            BookData.connectionFinished = false;
                            BookData.connectDialog.setOnCancelListener(new ProgressCancelListener(MainActivity.this));

                        }

                        // Task 3 fetches the hot comments. Once hotTabLoaded is true, the stored
                        // commentItems are bound instead.
                        loadTab(3);

                    } else {
                        MapListAdapter commentAdapter = new MapListAdapter(2,
                                this, commentItems, R.layout.bookcomment,
                                new String[] { "userimage", "username",
                                        "bookname", "subcontent" }, new int[] {
                                R.id.commentimg, R.id.petname,
                                R.id.opetname, R.id.comment },cache);
                        memberListView.setAdapter(commentAdapter);
                    }
            	}
            	else{
            		showNoNetworkToast();
            	}

                break;
            }
            case R.id.memberBnt3: {// 会员
            	if(AppUtils.pending){
            		memberTabType = 3;
                    updateMemberTabs(true, true, false);

                    if (!memberTabLoaded) {
                        // Unlike the other tabs, the dialog is opened without an inner pending
                        // check; the outer check already passed.
                        BookData.connectDialog = ProgressDialog.show(Tab1.instance, "连接中..",
                                "连接中..请稍候....", true, true);
                        BookData.connectionFinished = false;
                        BookData.connectDialog
                                .setOnCancelListener(new SearchCancelListener(MainActivity.this));
                        loadTab(6);
                    } else {
                        MapListAdapter memberAdapter = new MapListAdapter(2,
                                this, memberItems, R.layout.memberlist,
                                new String[] { "nimgnum", "gender", "key_name",
                                        "readbookname" }, new int[] {
                                R.id.taitouimg, R.id.ImageView02,
                                R.id.TextView01, R.id.TextView05},cache);

                        memberListView.setAdapter(memberAdapter);
                    }
            	}
            	else{
            		showNoNetworkToast();
            	}

                break;
            }
            case R.id.membermore: {// 查看更多
            	if(AppUtils.pending){
            		// A memberTabType other than 1, 2 or 3 matches no case and the click does
            		// nothing.
            		switch ((memberTabType)) {
                    case 1: {// 达人
                        Intent accountIntent = new Intent(this,
                                NovActivity.class);
                        startTabActivity(accountIntent, MainActivity.class,
                                NovActivity.class);
                        break;
                    }
                    case 2: {// 热评
                        Intent accountIntent = new Intent(this,
                                CommentmainActivity.class);
                        accountIntent.putExtra(IntentKeys.commentNumKey, 0);// 热评
                        startTabActivity(accountIntent, MainActivity.class,
                                CommentmainActivity.class);
                        break;
                    }
                    case 3: { // 会员
                        Intent accountIntent = new Intent(this,
                                MemberActivity.class);
                        accountIntent.putExtra(IntentKeys.numKey, "人气会员");
                        accountIntent.putExtra(IntentKeys.classifyKey, 1);
                        startTabActivity(accountIntent, MainActivity.class,
                                MemberActivity.class);
                        break;
                    }
                }
            	}
            	else{
            		showNoNetworkToast();
            	}


                break;
            }
            default:
                break;
        }
    }

    /*
     * 创建主页控件
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The layout is inflated with Tab1.instance as the context, so that instance must exist
        // before this activity is created.
        LayoutInflater inflater = LayoutInflater.from(Tab1.instance);
        View view = inflater.inflate(R.layout.bookcitymain, null);
        setContentView(view);

        this.adBar = (AdBar) view.findViewById(R.id.adbar);

        this.scrollView = (ScrollView) view.findViewById(R.id.ScrollView01);
        scrollView.setScrollbarFadingEnabled(true);
        // 滚动页面时的触摸监听
        scrollView.setOnTouchListener(new ReleaseTouchListener(MainActivity.this));
        this.leftButton = (Button) view.findViewById(R.id.left);
        this.searchInput = (EditText) view
                .findViewById(R.id.ed_input_mainsearch_inf);
        this.searchInput.setOnClickListener(new InputClickListener(MainActivity.this));
        this.seeMoreLayout = (LinearLayout) view.findViewById(R.id.seemore);
        this.firstTabButton = (Button) view.findViewById(R.id.Bnt1);
        this.secondTabButton = (Button) view.findViewById(R.id.Bnt2);
        this.thirdTabButton = (Button) view.findViewById(R.id.Bnt3);
        this.recommendLayout = (LinearLayout) view.findViewById(R.id.ctiymainLinearLayout);
        this.classifyLayout = (LinearLayout) view.findViewById(R.id.liner_listliner);
        this.searchCondition = (Spinner) view
                .findViewById(R.id.spin_mainsearch_cond);
        this.recommendButton = (Button) view.findViewById(R.id.recommend);
        this.classifyButton = (Button) view.findViewById(R.id.classify);
        this.searchButton = (Button) view.findViewById(R.id.btn_mainsearch);
        this.rightButton = (Button) view.findViewById(R.id.right);
        ArrayAdapter<CharSequence> spinnerAdapter = ArrayAdapter
                .createFromResource(this, R.array.searchcondition,
                        android.R.layout.simple_spinner_item);
        spinnerAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        searchCondition.setAdapter(spinnerAdapter);
        // Index 2 is selected with animation, matching the default searchMode of 2.
        searchCondition.setSelection(2, true);
        searchCondition.setOnItemSelectedListener(new ItemSelectionListener(MainActivity.this));
        this.memberListView = (LinearLayoutForListView) view
                .findViewById(R.id.memberlistview);
        this.memberMoreLayout = (LinearLayout) view
                .findViewById(R.id.membermore);
        this.memberTabButton1 = (Button) view.findViewById(R.id.manBnt1);
        this.memberTabButton2 = (Button) view.findViewById(R.id.hotBnt2);
        this.memberTabButton3 = (Button) view.findViewById(R.id.memberBnt3);
        memberMoreLayout.setOnClickListener(this);
        memberMoreLayout.setOnTouchListener(new HighlightTouchListener(MainActivity.this));
        recommendButton.setOnClickListener(this);
        classifyButton.setOnClickListener(this);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        firstTabButton.setOnClickListener(this);
        secondTabButton.setOnClickListener(this);
        thirdTabButton.setOnClickListener(this);
        seeMoreLayout.setOnClickListener(this);
        memberTabButton1.setOnClickListener(this);
        memberTabButton2.setOnClickListener(this);
        memberTabButton3.setOnClickListener(this);
        seeMoreLayout.setOnClickListener(this);
        // May later be replaced by the TouchBackgroundListener that initBookList installs.
        seeMoreLayout.setOnTouchListener(new TouchHighlightListener(MainActivity.this));

        // 初始化数据
        if (AppUtils.pending) {
            // Shown before the first load and cancellable. KeyBackCancelListener handles a cancel.
            BookData.connectDialog = ProgressDialog.show(Tab1.instance,
                    "连接中..", "连接中..请稍候....", true, true);
            BookData.connectionFinished = false;
            BookData.connectDialog
                    .setOnCancelListener(new KeyBackCancelListener(MainActivity.this));

        }

        // Only starting the thread can throw here; errors inside the task happen on that thread
        // and are not caught here.
        try {
            // 加载数据
            loadTab(1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Exposes this activity's image cache through cachedMap.
        cachedMap = this.cache;
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	// Removes empty image files, stops ad auto-scroll and asks the VM for a collection once
    	// the activity is gone.
    	AppUtils.deleteEmptyImages();
    	adBar.autoScrollPaused = true;
    	System.gc();
    }


    // 响应关闭页面
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.v("act", "mainAct event = " + event.toString());
        // Every key, Back included, is handled by ShelfFramePage.instance, and its result is
        // returned as this activity's answer.
        return ShelfFramePage.instance.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
    	// The pause flag is cleared before startAutoScroll so the restarted scroll is not stopped
    	// straight away.
    	adBar.autoScrollPaused = false;
    	adBar.startAutoScroll();
    	System.out.println("onRestart");
    	super.onRestart();

    }
    @Override
    protected void onStop() {
    	// Only sets the pause flag; onRestart clears it and starts scrolling again.
    	adBar.autoScrollPaused = true;
    	System.out.println("onStop");
    	super.onStop();
    }
}

/*
 * Shows one book's detail page: its info, tags, comments, similar books and readers, plus buttons
 * to read, collect, download, recommend, comment and browse sections. onCreate takes the book id
 * from the launching intent's "bookid" extra, binds the views, shows a connecting dialog when
 * AppUtils.pending is true and starts BookmainLoadTask on a background thread. Loaded results come
 * back through handler, a BookmainInfoHandler. The static helpers take the activity as an argument
 * and fill its lists and tag layout. onClick dispatches every button by view id, and every key
 * press is handed to ShelfFramePage.instance.
 */
package com.lantarel.bookmain;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.lantarel.R;
import com.lantarel.bookcity.LinearLayoutForListView;
import com.lantarel.menu.BaseActivity;
import com.lantarel.progression.SectionActivity;
import com.lantarel.register.UserInfo;
import com.lantarel.shelf.ShelfFramePage;
import com.lantarel.shelf.Tab1;
import com.lantarel.sync.SyncMarker;
import com.lantarel.bookactions.BookData;
import com.lantarel.bookactions.LoginChecker;
import com.dralafen.BookCatalog;
import com.db.BookDao;
import com.image.IntentKeys;
import com.image.TimeUtils;
import com.net.BookLoader;
import com.net.BookSaver;
import com.norvilor.AppUtils;
import com.norvilor.BookListHandler;
import com.norvilor.NetworkXmlLoader;
import com.norvilor.UserListParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BookmainActivity extends BaseActivity implements View.OnClickListener {
	private Button returnButton;
	private ScrollView scrollView;
	private Button startReadButton, collectButton, downloadButton, introButton, publishButton;
	Button recommendButton;
	/**
	 * Kept as the string from the intent. Collect and read convert it with new Integer, which
	 * throws for a null or non-numeric id.
	 */
	String bookId;
	String bookName;
	String imagePath;
	String category;
	/**
	 * Parsed with new Integer only when collecting, so it must hold a decimal integer by then.
	 */
	String totalCount;

	LinearLayout moreLayout;
	TextView moreText;
	TextView addTimeText;
	Handler handler = new BookmainInfoHandler(this);
	LinearLayout tagLayout;

	Button sectionButton;
	/**
	 * These lists hold one HashMap per row. similarBooks maps use the keys bookimag, bookname,
	 * bookid, bookupdatechaptername and writername. passBooks maps use userimage, usernickname,
	 * sumbookname, userid and userfensi.
	 */
	ArrayList<HashMap> commentItems = new ArrayList<HashMap>();
	ArrayList<HashMap> similarBooks = new ArrayList<HashMap>();
	ArrayList<HashMap> passBooks = new ArrayList<HashMap>();
	private ArrayList items = new ArrayList();
	List commentNames = new ArrayList();
	List genders = new ArrayList();
	/**
	 * fillGenderIcons fills this from genders with drawable ids, so it can end up shorter than
	 * genders.
	 */
	List genderIcons = new ArrayList();
	List commentContents = new ArrayList();
	List unusedList;
	List extraList = new ArrayList();
	HashMap infoMap = new HashMap();

	TextView bookNameText;
	TextView authorText;
	TextView wordCountText;
	ImageView bookImage;
	TextView sourceText;
	LinearLayout readCountLayout;
	private String bookTitle;
	TextView rollText;
	String introText;
	LinearLayoutForListView commentListView;
	LinearLayoutForListView careBookListView;
	LinearLayoutForListView passBookListView;

	// 每行三个标签按钮，依次为蓝、红、绿
	static void addTagButtons(BookmainActivity activity, List list) {
		// Holds the row being filled. A new row is created at positions 1, 4, 7 and so on.
		LinearLayout layout = null;
		// tagLayout is looked up on every call, even when list is null and nothing is added.
		activity.tagLayout = (LinearLayout) activity.findViewById(R.id.bookmain_LinearLayout_liner);
		if (list != null) {
			Button button = null;
			// index is 1-based so that index % 3 picks the column. Five tags give rows [1,2,3] and
			// [4,5], with tag 4 blue at the start of the second row and tag 5 red. Button ids are
			// these 1-based positions, so tag k gets id k.
			for (int index = 1; index < list.size() + 1; index++) {
				if (index == 1 || index % 3 == 1) {
					layout = new LinearLayout(activity);
					activity.tagLayout.addView(layout);
					button = new Button(activity);
					button.setId(index);
					button.setBackgroundResource(R.drawable.talbe_blue);
					button.setText((CharSequence) list.get(index - 1));
					button.requestLayout();
					button.invalidate();
				}
				if (index == 2 || index % 3 == 2) {
					button = new Button(activity);
					button.setText((CharSequence) list.get(index - 1));
					button.setId(index);
					button.setBackgroundResource(R.drawable.table_red);
					button.requestLayout();
					button.invalidate();
				}
				if (index % 3 == 0) {
					button = new Button(activity);
					button.setText((CharSequence) list.get(index - 1));
					button.setId(index);
					button.setBackgroundResource(R.drawable.table_green);
					button.requestLayout();
					button.invalidate();
				}
				// layout is never null here, because position 1 always creates the first row
				// before any button is added.
				layout.addView(button);
				// Each button gets its own new ChapterClickListener, and all of them share the
				// whole list.
				button.setOnClickListener(new ChapterClickListener(activity, list));
			}
		}
	}

	static void showToast2(String s) {
		// Tab1.instance is used as the context, so it must be set before this is called.
		Toast.makeText(Tab1.instance, s, Toast.LENGTH_SHORT).show();
	}

	// 性别: 0 女, 1 男, 2 未知
	static void fillGenderIcons(BookmainActivity activity) {
		// Clearing first makes a repeated call rebuild the icons rather than append to them.
		List list = activity.genderIcons;
		if (list.size() > 0) {
			list.clear();
		}
		for (int index = 0; index < activity.genders.size(); index++) {
			// Each code must be a decimal string, or parseInt throws. Codes outside 0 to 2 add
			// nothing, so ["1","5","0"] yields two icons, man then woman, and later icons no
			// longer line up with genders by index.
			switch (Integer.parseInt((String) activity.genders.get(index))) {
			case 0:
				activity.genderIcons.add(Integer.valueOf(R.drawable.woman));
				break;
			case 1:
				activity.genderIcons.add(Integer.valueOf(R.drawable.man));
				break;
			case 2:
				activity.genderIcons.add(Integer.valueOf(R.drawable.notgender));
				break;
			default:
				break;
			}
		}
	}

	static void loadSimilarBooks(BookmainActivity activity) {
		BookListHandler parser = new BookListHandler();
		// For bookId 42 the request URL ends in "bookid=42&count=3". The parser's lists are read
		// right after the loader is constructed, so rows appear only if parsing has finished when
		// that constructor returns.
		new NetworkXmlLoader(AppUtils.bookThisTypeUrl + "bookid=" + activity.bookId
				+ "&count=3", parser, "similarURI", activity);
		Log.d("new", AppUtils.bookThisTypeUrl + "bookid=" + activity.bookId + "&count=3");
		// Old rows are cleared only after the request, so an exception from the loader leaves them
		// in place and propagates to the caller.
		if (activity.similarBooks.size() > 0) {
			activity.similarBooks.clear();
		}
		// getIds() sets the row count, so every other parser list must be at least as long or
		// get() throws.
		for (int index = 0; index < parser.getIds().size(); index++) {
			HashMap map = new HashMap();
			map.put("bookimag", parser.getImagePaths().get(index));
			map.put("bookname", parser.getNames().get(index));
			map.put("bookid", parser.getIds().get(index));
			map.put("bookupdatechaptername", parser.getUpdateChapterNames().get(index));
			// An author X is stored as "X 著".
			map.put("writername", (String) parser.getAuthors().get(index) + " 著");
			activity.similarBooks.add(map);
		}
	}

	static void loadPassBookUsers(BookmainActivity activity) {
		// Unlike loadSimilarBooks, this method prints and swallows every exception. An exception
		// thrown partway through the loop leaves passBooks partly filled.
		try {
			UserListParser parser = new UserListParser();
			new NetworkXmlLoader(AppUtils.bookReadUserUrl + "bookid=" + activity.bookId
					+ "&count=3", parser, "passbookURI", activity);
			if (activity.passBooks.size() > 0) {
				activity.passBooks.clear();
			}
			for (int index = 0; index < parser.getUserIds().size(); index++) {
				HashMap map = new HashMap();
				map.put("userimage", parser.getUserImages().get(index));
				map.put("usernickname", parser.getNicknames().get(index));
				map.put("sumbookname", parser.getBookInfos().get(index));
				map.put("userid", parser.getUserIds().get(index));
				// A fans count of "12" is stored as "12名粉丝".
				map.put("userfensi", (String) parser.getFansCounts().get(index) + "名粉丝");
				activity.passBooks.add(map);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View arg0) {
// When AppUtils.pending is false, no button acts and only the no-network toast is shown.
if(AppUtils.pending) {
		

		switch (arg0.getId()) {
		case R.id.mainreturnbut:
			// A synthetic BACK key-down is handed to the shelf frame, the same path that onKeyDown
			// uses for real key presses.
			ShelfFramePage.instance.onKeyDown(KeyEvent.KEYCODE_BACK,
					new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			break;
		
		

		case R.id.selectbut:
			// The dialog's context is Tab1.instance rather than this activity, so that instance
			// must already exist.
			Tab1.createAlertBuilder((Context) Tab1.instance)
					.setTitle("书籍简介")
					.setMessage(introText)
					.setPositiveButton("关闭", new DialogNoOpClickListener(this))
					.show();
			break;

		case R.id.sectionswatch:
			Intent intent0 = new Intent(BookmainActivity.this,
					SectionActivity.class);
			intent0.putExtra("bookid", bookId);
			intent0.putExtra(IntentKeys.bookNameKey, bookName);
			startTabActivity(intent0, BookmainActivity.class,
					SectionActivity.class);
			break;
		// 下载
		case R.id.download_but:
			Intent Downloadintent = new Intent(BookmainActivity.this,
					Downloadativity.class);
			// The name comes from the displayed bookNameText rather than the bookName field. The
			// id goes under bookIdAltKey instead of "bookid".
			Downloadintent.putExtra(IntentKeys.bookNameKey, bookNameText.getText().toString());
			Downloadintent.putExtra(IntentKeys.bookIdAltKey, bookId);
			startActivity(Downloadintent);
			break;
		// 推荐
		case R.id.recommend_but:
			if (UserInfo.userCity.equals("null1")) {
				new LoginChecker(Tab1.instance);
			} else {
				Intent intent = new Intent(BookmainActivity.this,
						RecommendDialog.class);
				intent.putExtra("bookid", bookId);
				intent.putExtra("bookname", bookName);
				startActivity(intent);
			}
			break;
		
		// 收藏
		case R.id.collect_but:
			// Two stores share the same context. bd0, opened with true, decides whether the book
			// is already collected and receives it. bd1, opened with false, then loses any entry
			// with the same id.
			BookDao bd0 = new BookDao(
					BookmainActivity.this, true);
			BookDao bd1 = new BookDao(
					BookmainActivity.this, false);
			boolean flag = bd0.existsById(bookId);
			if (!flag) {
				BookCatalog book = new BookCatalog(
						new Integer(bookId));

				book.setCover(authorText.getText().toString());

				book.setUrl(bookName);
				book.setName(imagePath);

				book.setSummary(category);

				// totalCount is parsed only here; the read button builds its catalog entry without
				// a total.
				book.setTotal(new Integer(totalCount));
				BookLoader.deliverBook(book,
						bd0, BookmainActivity.this);
				if (bd1.existsById(bookId)) {
					bd1.deleteById(new Integer(
							bookId));

				}
				showToast("收藏至本地成功");
				// After the local save, Tab1.instance.collectBook and SyncMarker.markChapter both
				// run with the same id. The marker stores the current time in milliseconds as a
				// string.
				Tab1.instance.collectBook(BookmainActivity.this, bookId);
				Log.v("act", "add collect SAVE");
				SyncMarker.markChapter(BookmainActivity.this, new Integer(bookId),
						TimeUtils.getTimestampMillis() + "");
			} else {
				showToast("已经收藏过了");
			}
			break;
		// 我要评论
		case R.id.publishbut:
			Intent publishIntent = new Intent(BookmainActivity.this,
					CommentmainActivity.class);
			publishIntent.putExtra(IntentKeys.bookNameKey, bookName);
			// Mode 2 is used for publishing, unlike the mode 1 sent by the view-all-comments row.
			publishIntent.putExtra(IntentKeys.commentNumKey, 2);
			publishIntent.putExtra("bookid", bookId);
			startTabActivity(publishIntent, BookmainActivity.class,
					CommentmainActivity.class);
			break;
		case R.id.moreliner:// 查看全部评论
			// With no comments loaded, tapping the row does nothing.
			if (commentItems.size() > 0) {
				Intent intent = new Intent(BookmainActivity.this,
						CommentmainActivity.class);
				// The page receives bookTitle under bookNameKey and also bookName under
				// "bookname".
				intent.putExtra(IntentKeys.bookNameKey, bookTitle);
				intent.putExtra(IntentKeys.commentNumKey, 1);
				intent.putExtra("bookid", bookId);
				intent.putExtra("bookname", bookName);
				startTabActivity(intent, BookmainActivity.class,
						CommentmainActivity.class);
			}
			break;
		// 开始观看
		case R.id.startread_but:
			// new Integer throws NumberFormatException for a missing or non-numeric bookId before
			// any page opens.
			BookCatalog book = new BookCatalog(
					new Integer(bookId));

			book.setCover(authorText.getText().toString());

			book.setUrl(bookName);
			book.setSummary(category);
			book.setName(imagePath);

			book.setSummary(category);
			
			BookSaver.openChapterPage(book,
					BookmainActivity.this);
			break;
		}} else
			showNoNetworkToast();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.v("act", "bookmainAct onCreate()");
		super.onCreate(savedInstanceState);

		// setContentView must come before the findViewById calls below, which would otherwise
		// return null.
		setContentView(R.layout.bookmain);
		
		scrollView = (ScrollView) findViewById(R.id.bookmainScrollView);
		scrollView.setScrollbarFadingEnabled(true);
		// bookId is read before the load thread starts, so it is already set when the task runs.
		bookId = getIntent().getStringExtra("bookid");
		Log.v("city", "bookmain bookId = "+bookId);
		
		returnButton = (Button) findViewById(R.id.mainreturnbut);
		sectionButton = (Button) findViewById(R.id.sectionswatch);
		rollText = (TextView) findViewById(R.id.rolltextview);
		commentListView = (LinearLayoutForListView) findViewById(R.id.commentlist);
		passBookListView = (LinearLayoutForListView) findViewById(R.id.passbooklist);
		careBookListView = (LinearLayoutForListView) findViewById(R.id.carebooklist);
		startReadButton = (Button) findViewById(R.id.startread_but);
		collectButton = (Button) findViewById(R.id.collect_but);
		recommendButton = (Button) findViewById(R.id.recommend_but);
		downloadButton = (Button) findViewById(R.id.download_but);
		introButton = (Button) findViewById(R.id.selectbut);
		publishButton = (Button) findViewById(R.id.publishbut);
		moreLayout = (LinearLayout) findViewById(R.id.moreliner);

		bookNameText = (TextView) findViewById(R.id.mainbookname);
		authorText = (TextView) findViewById(R.id.bookauthor);
		wordCountText = (TextView) findViewById(R.id.wordcount);
		
		addTimeText = (TextView) findViewById(R.id.addtime);
		bookImage = (ImageView) findViewById(R.id.bookImage);
		moreText = (TextView) findViewById(R.id.moretext);
		readCountLayout = (LinearLayout) findViewById(R.id.bookmain_duguocishu);
		sourceText = (TextView) findViewById(R.id.booksource);
		
		if(AppUtils.pending) {
			// The dialog is created on Tab1.instance. connectionFinished is set false before the
			// load thread starts, and cancelling the dialog runs BookmainCancelListener.
			BookData.connectDialog = ProgressDialog.show(
					Tab1.instance, "连接中..", "连接中..请稍候....",
					true, true);
			BookData.connectionFinished = false;
			BookData.connectDialog
					.setOnCancelListener(new BookmainCancelListener(this));
		}
			
		// Any exception in this block is printed and swallowed, and every listener after the
		// failing call stays unset.
		try {
			 new Thread(new BookmainLoadTask(this)).start();

			returnButton.setOnClickListener(this);
			sectionButton.setOnClickListener(this);
			introButton.setOnClickListener(this);
			startReadButton.setOnClickListener(this);
			collectButton.setOnClickListener(this);
			recommendButton.setOnClickListener(this);
			downloadButton.setOnClickListener(this);
			moreLayout.setOnClickListener(this);
			moreLayout.setOnTouchListener(new ButtonTouchListener(this));
			publishButton.setOnClickListener(this);
			commentListView.setOnClickListener(new CommentClickListener(this));
			final BookmainFollowHandler followHandler = new BookmainFollowHandler(this);
			// Each of the two long-click listeners gets its own handler, created here, along with
			// the activity.
			commentListView.setOnLongClickListener(new BookmainLongClickListener(this,followHandler));
			careBookListView.setOnClickListener(new BookOpenClickListener(this));
			careBookListView.setOnLongClickListener(new BookmainItemLongClickListener(this));
			passBookListView.setOnClickListener(new BookmainDomainClickListener(this));
			final BookmainMessageHandler messageHandler = new BookmainMessageHandler(this);
			passBookListView.setOnLongClickListener(new BookmainLongClickListener2(this, messageHandler));
		} catch (Exception e) {

			e.printStackTrace();

		}
		// cachedMap refers to the same map object as infoMap, so entries later put into infoMap
		// are also visible through it.
		cachedMap = infoMap;
	}

	@Override

	protected void onDestroy() {
		super.onDestroy();
		// Runs after the base teardown each time the activity is destroyed.
		AppUtils.deleteEmptyImages();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.v("act", "bookmanact event = " + event.toString());

		// Every key, not only BACK, goes to the shelf frame, and its result is returned. The base
		// class never sees the event, and ShelfFramePage.instance must be non-null.
		return ShelfFramePage.instance.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}

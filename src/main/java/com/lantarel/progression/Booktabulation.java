/*
 * Shows one category's books as a paged list and lets the user act on a single book. Paging is
 * tracked by currentPage, the 1-based page number, and pageIndex, the first entry of that page,
 * stepped by pageSize. The page buttons and the jump dialog change these values and call loadPage,
 * which starts a PageLoadRunnable on a new thread. Taps and context-menu items read bookNames and
 * bookIds at the same list position, so the two lists must stay aligned. onDestroy releases the
 * page cache and the bitmaps held in bookMap.
 */
package com.lantarel.progression;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lantarel.R;
import com.lantarel.advancedSettings.AdvancedSettings;
import com.lantarel.bookactions.BookData;
import com.lantarel.bookactions.LoginChecker;
import com.lantarel.bookcity.MainActivity;
import com.lantarel.bookmain.BookmainActivity;
import com.lantarel.bookmain.CommentmainActivity;
import com.lantarel.bookmain.RecommendDialog;
import com.lantarel.menu.BaseActivity;
import com.lantarel.register.UserInfo;
import com.lantarel.shelf.ShelfFramePage;
import com.lantarel.shelf.Tab1;
import com.dralafen.BookCatalog;
import com.dralafen.BookInfo;
import com.image.IntentKeys;
import com.net.BookLoader;
import com.net.BookSaver;
import com.norvilor.AppUtils;
import com.norvilor.BookListHandler;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;

public class Booktabulation
    extends BaseActivity
    implements View.OnClickListener, AdapterView.OnItemClickListener,
    AdapterView.OnItemLongClickListener {

  private Button gotoButton;

  //上一页
  private Button liftButton;

  //下一页
  private Button rightButton;

  private boolean flag = true;

  ListView progressionList;

  private int startPage = 1;

  private int selectedPosition = 0;

  private TextView titleText;

  TextView numText;

  private Button returnButton;

  /**
   * Entries per page, read from the advanced settings in onCreate; also the step between
   * consecutive pageIndex values.
   */
  int pageSize;

  /**
   * Total page count; the right button stops at it and the jump dialog shows it.
   */
  int pageCount;

  private LinearLayout pageBarLayout;

  private void showToast12(String message) {
    Toast.makeText(Booktabulation.this, message, Toast.LENGTH_SHORT).show();
  }

  /**
   * 根据分类和页号加载书籍
   */
  final void loadPage(String word, String pageIndex) {
    // A progress dialog appears only when AppUtils.pending is set. It is cancelable, its cancel
    // goes to LoadCancelListener, and connectionFinished is reset to false with each new dialog.
    // The load thread starts whether or not a dialog was shown, and any exception is only printed.
    try {
      if (AppUtils.pending) {
        BookData.connectDialog = ProgressDialog.show(Tab1.instance,
            "连接中..",
            "连接中..请稍后....",
            true,
            true);
        BookData.connectionFinished = false;
        BookData.connectDialog
            .setOnCancelListener(new LoadCancelListener(this));
      }
      Thread thread = new Thread(new PageLoadRunnable(this,word,pageIndex));

      thread.start();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * First entry index of the current page, starting at 1; e.g. with pageSize 10, page 3 starts at
   * 21.
   */
  int pageIndex = 1;

  private int counter = 0;

  /**
   * Category number from the intent extra; loadPage receives it minus one, e.g. extra 4 sends "3",
   * and a missing extra (-1) sends "-2".
   */
  int bookIndex = -1;

  int offset = 0;

  private ArrayList pageCache = new ArrayList();

  @Override
  public void onClick(View v) {
    // Both toasts are created on every click but are used only by the jump dialog, which receives
    // them through PageJumpListener.
    Toast toast = Toast.makeText(this, "未输入", Toast.LENGTH_SHORT);
    Toast toast1 = Toast.makeText(this, "输入超界", Toast.LENGTH_SHORT);

    switch (v.getId()) {
      case R.id.btn_page_goto:
        //直接跳转
        LayoutInflater inflater = LayoutInflater.from(this);
        final View pageGotoView = inflater.inflate(R.layout.goto_dialog, null);
        final EditText inputEditText = (EditText) pageGotoView.findViewById(R.id.
            et_chpList_pageIdx);
        TextView totoalText = (TextView) pageGotoView.findViewById(R.id.tv_chpList_pageCnt);
        totoalText.setText("总计有" + pageCount + "页");
        final Toast toast2 = toast;
        final Toast toast3 = toast1;
        // The dialog is built on getParent(), the activity that embeds this one.
        Tab1.createIconAlertBuilder(getParent(),
            android.R.drawable.ic_menu_info_details,
            "请输入页码").
            setView(pageGotoView).
            setPositiveButton("确定",
                              new PageJumpListener(this, inputEditText, toast2,
            toast3)).
            setNegativeButton("取消", null).show();

        break;
      case R.id.Buttonlift:
        // currentPage is decremented first and restored if it drops to 0. For example, on page 1
        // it goes to 0, fails the check, and returns to 1 with a first-page toast; on page 3 it
        // becomes 2 and pageIndex moves back by pageSize.
        currentPage--;
        if (currentPage > 0) {
          pageIndex = pageIndex - pageSize;
          loadPage(bookIndex -1 +"", pageIndex + "");

        } else {
          currentPage++;
          showToast12("已经是第一页了");
        }

        break;
      case R.id.Buttonright:
        // Stops at pageCount; e.g. with pageSize 10 on page 2 of 5, pageIndex moves from 11 to 21
        // and currentPage to 3.
        if (currentPage < pageCount) {
          pageIndex = pageIndex + pageSize;
          currentPage++;
          loadPage(bookIndex -1 +"", pageIndex + "");

        } else {
          showToast12("已经是最后一个页了");
        }

        break;
      case R.id.returnbnt:
        // Sends a synthetic BACK key press to the shelf frame, the same path a hardware key takes
        // through onKeyDown.
        ShelfFramePage.instance.onKeyDown(KeyEvent.KEYCODE_BACK,
                                          new KeyEvent(KeyEvent.ACTION_DOWN,
            KeyEvent.KEYCODE_BACK));

        break;
      default:

    }

  }

  int currentPage = 1;

  private String lastPage = "1";

  /**
   * Bitmaps held through soft references, so the VM may reclaim them under memory pressure; they
   * are recycled in onDestroy.
   */
  HashMap<String, SoftReference<Bitmap>> bookMap = new HashMap<String, SoftReference<Bitmap>>();

  ArrayList pageItems = new ArrayList();

  BookListHandler urlHelper;
  /**
   * Read by list position; entry i of bookNames and entry i of bookIds belong to the same book.
   */
  ArrayList bookNames = new ArrayList();

  ArrayList bookIds = new ArrayList();

  /**
   * Created along with the activity on the main thread, so its messages are delivered there.
   */
  Handler handler = new TabulationHandler(this);

  @Override
  protected void onCreate(Bundle icicle) {
    super.onCreate(icicle);
    setContentView(R.layout.progression);
    pageSize = AdvancedSettings.getEntriesAmount(this);
    progressionList = (ListView) findViewById(R.id.progressionlist);
    progressionList.setScrollbarFadingEnabled(true);
    Intent intent = getIntent();
    bookIndex = intent.getIntExtra(IntentKeys.tabNumKey, -1);
    // Loads the first page, starting at entry 1, on a background thread while the rest of the
    // layout is set up.
    loadPage(bookIndex - 1 +"", 1 +"");

    //添加底部视图
    BottomViewFactory factory = new BottomViewFactory();
    // The footer adds a list row after the last book, which onItemClick has to skip.
    progressionList.addFooterView(factory.createBottomView(this));
    pageBarLayout = (LinearLayout) findViewById(R.id.ttLinearLayout02);
    titleText = (TextView) findViewById(R.id.titletext);
    numText = (TextView) findViewById(R.id.numtext);

    gotoButton = (Button) findViewById(R.id.btn_page_goto);
    liftButton = (Button) findViewById(R.id.Buttonlift);
    rightButton = (Button) findViewById(R.id.Buttonright);

    returnButton = (Button) findViewById(R.id.returnbnt);
    // 设置下拉列表中的风格
    ArrayAdapter typesAdapter = ArrayAdapter.createFromResource(this,
        R.array.progressionstring0, android.R.layout.simple_spinner_item);
    typesAdapter.setDropDownViewResource(android.R.layout.
                                         simple_spinner_dropdown_item);

    pageBarLayout.setVisibility(View.GONE);
    // Reads the same extra with a default of 1 and uses it directly as a sortItems index, while
    // the loader gets the value minus one.
    titleText.setText(BookData.sortItems[getIntent().getIntExtra(IntentKeys.
        tabNumKey, 1)]);
    numText.setText((CharSequence) (currentPage + "/" + pageCount));
    gotoButton.setOnClickListener(this);
    liftButton.setOnClickListener(this);
    returnButton.setOnClickListener(this);
    rightButton.setOnClickListener(this);
    progressionList.setOnItemClickListener(this);

    progressionList.setOnItemLongClickListener(this);
    progressionList.setOnCreateContextMenuListener(this);
    // Exposes this activity's bitmap map through cachedMap.
    cachedMap = bookMap;

  }

  @Override
  public boolean onItemLongClick(AdapterView parent, View view,
                                 int position, long id) {
    // Stores the row for onMenuItemSelected; returning false lets the long press go on to open the
    // context menu.
    selectedPosition = position;
    return false;
  }

  @Override
  public void onItemClick(AdapterView l, View v, int position, long id) {
    // Positions at or beyond bookNames.size() are the footer, e.g. with 10 books, position 10 is
    // ignored.
    if (position >= bookNames.size()) {
      return;
    }
    Intent intent = new Intent(this, BookmainActivity.class);
    intent.putExtra("bookname", (String) bookNames.get(position));
    intent.putExtra("bookid", ( (String) bookIds.get(position)).toString());
    startTabActivity(intent, Booktabulation.class, BookmainActivity.class);
  }

  @Override
  public boolean onKeyDown(int _keyCode, KeyEvent _event) {
    Log.v("act", "booktabulation event = " + _event.toString());
    // Every key goes to the shelf frame, and its result becomes this method's result.
    return ShelfFramePage.instance.onKeyDown(_keyCode, _event);
  }

  @Override
  public boolean onMenuItemSelected(int featureId, final MenuItem item) {

    // Item ids 2 to 7 are the ones added in onCreateContextMenu, and each acts on the book at
    // selectedPosition.
    switch (item.getItemId()) {
      case 2:
        String bookid = (String) bookIds.get(selectedPosition);
        // Book details are fetched synchronously in this callback, and the id must parse as an int
        // for BookCatalog, or new Integer throws NumberFormatException.
        BookInfo bData = BookLoader.fetchBookInfo(bookid);
        BookCatalog catalog  = new BookCatalog(new Integer(bookid).intValue());
        catalog.setCover(bData.getCoverUrl());
        catalog.setUrl(bData.getTitle());
        catalog.setName(bData.getBookPath());
        catalog.setSummary(bData.getAuthor());
        BookSaver.openChapterPage(catalog,this);
        break;

      case 3:
        Toast.makeText(this, "" + item, Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(this, BookmainActivity.class);
        intent.putExtra("bookname", (String) bookNames.get(selectedPosition));
        intent.putExtra("bookid", (String) bookIds.get(selectedPosition));
        startTabActivity(intent, Booktabulation.class, BookmainActivity.class);

        break;

      case 4:
        // Builds the same catalog as id 2 but saves it to favorites instead of opening the chapter
        // page.
        String bookid2 = (String) bookIds.get(selectedPosition);
        BookInfo bData2 = BookLoader.fetchBookInfo(bookid2);
        BookCatalog catalog2  = new BookCatalog(new Integer(bookid2).intValue());
        catalog2.setCover(bData2.getCoverUrl());
        catalog2.setUrl(bData2.getTitle());
        catalog2.setName(bData2.getBookPath());
        catalog2.setSummary(bData2.getAuthor());
        MainActivity.addToFavorites(this,bookid2,catalog2);
        break;

      case 5:
        // 推荐
        if (UserInfo.userCity.equals("null1")) { // 未注册
          new LoginChecker(Tab1.instance);
        } else {
          intent = new Intent(this, RecommendDialog.class);
          intent.putExtra("bookid", (String) bookIds.get(selectedPosition));
          intent.putExtra("bookname", (String) bookNames.get(selectedPosition));
          startActivity(intent);
        }

        break;
      case 6:
        String  bookid4 = (String) bookIds.get(selectedPosition);
        MainActivity.openDownloadPage(this,
                                      (String) bookNames.get(selectedPosition),
                                      bookid4);
        break;
      case 7:
        Toast.makeText(this, BookData.readMenuItems[5], Toast.LENGTH_SHORT).show();
        intent = new Intent(this, CommentmainActivity.class);
        intent.putExtra("bookname", (String) bookNames.get(selectedPosition));
        intent.putExtra("commnetnum", 1);
        intent.putExtra("bookid", (String) bookIds.get(selectedPosition));
        startTabActivity(intent, Booktabulation.class, CommentmainActivity.class);

        break;
      default:
        break;
    }
    // Returns the superclass result even for ids handled above.
    return super.onMenuItemSelected(featureId, item);
  }

  @Override
  public void onCreateContextMenu(ContextMenu menu, View v,
                                  ContextMenu.ContextMenuInfo menuInfo) {
    menu.setHeaderTitle("菜单");
    // BookData.readMenuItems must hold at least six labels.
    menu.add(0, 2, 1, BookData.readMenuItems[0]);
    menu.add(0, 3, 2, BookData.readMenuItems[1]);
    menu.add(0, 4, 3, BookData.readMenuItems[2]);
    menu.add(0, 5, 4, BookData.readMenuItems[3]);
    menu.add(0, 6, 5, BookData.readMenuItems[4]);
    menu.add(0, 7, 6, BookData.readMenuItems[5]);

  }

  ProgressionAdapter2 bookShelfAdapter;

  @Override
  protected void onDestroy() {
    // Clears the page cache, then lets AppUtils delete empty images and recycle bookMap's bitmaps,
    // all before the superclass teardown.
    pageCache.clear();
    AppUtils.deleteEmptyImages();
    AppUtils.recycleBitmaps(bookMap);
    super.onDestroy();
  }


}

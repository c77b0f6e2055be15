/*
 * Activity listing a book's chapters from the reading screen, paging them from its ChapterDb
 * table. onCreate hides the window title, takes the book file from the Intent and names the
 * chapter table by the file-name prefix. It lets EkdInfoReader fill that table when missing,
 * counts chapters over an unpaged query, and builds the footer paging bar before binding the
 * adapter. reloadPage then shows pageSize rows for pageIndex in the chosen order and filter;
 * onDestroy drops the activity's references and releases the adapter.
 */
package com.lantarel.shelf;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lantarel.R;
import com.lantarel.advancedSettings.AdvancedSettings;
import com.lantarel.menu.BaseActivity;
import com.dralafen.BookmarkReader;
import com.dralafen.ChapterFile;
import com.dralafen.EkdInfoReader;
import com.db.BookDao;
import com.db.BookmarkDb;
import com.db.ChapterDb;
import com.image.IntentKeys;
import com.zalratec.BookRecord;

import java.io.File;
import java.util.ArrayList;

/**
 * 阅读界面阅的章节列表
 */

public class ChapterListInRead extends BaseActivity{
	/**
	 * Total rows of the unpaged query, set in updateCount; used for the page count and to decide
	 * whether a next page exists.
	 */
	private int totalChapters; //总共几章
	private BookmarkDb bookLoader;
	ChapterInReadAdapter adapter;
	public File ekdFile;
	ListView chapterListView;
	Cursor pageCursor;
	ProgressDialog progressDialog;
	BookRecord book;
	Context context;
	/**
	 * Holder array sized to a cursor's row count, refilled with fresh holders by bindCursor and
	 * onChaptersDeleted.
	 */
	ChapterStateHolder[] chapters;
	String bookId;
	int pageIndex=0; //当前页Index，从0开始
	int pageCount;
	boolean descending=false;
	boolean firstLoad=true;
	/**
	 * False until updateButtons first runs, which keeps its "first page" toast from appearing on
	 * the initial call in onCreate.
	 */
	boolean pageChecked = false;
	View.OnClickListener prevListener;
	View.OnClickListener nextListener;
	private Button prevButton;
    private Button nextButton;
    private Button  gotoButton;
	
	TextView pageNumText;
	
	private TextView statusTextView;	
	TextView leftStatusText;
	TextView rightStatusText;
	boolean onlyContent = false;
	private View bottomView;
	
	int pageSize;
	ChapterDb bookDb;
	Class readerClass;
    Handler handler = new ChapterListHandler2(this);
    /**
	 * 查询全部章节（不分页）
	 */
    Cursor queryPage(int pageIdx, boolean isDescending, boolean isVip) {
		// Ignores pageIdx except for logging and returns all matching rows, so the count covers
		// every chapter; ascending and unfiltered, it reads "select * from <table> order by
		// bookIndex ASC".
		String limitedString = "";
		if (isVip) {
    		limitedString = " where isContent = 'true' ";
    	}
        //查询排序
        String orderPrefix = " order by bookIndex ";
        if (isDescending) {
			orderPrefix = orderPrefix + "DESC";
		}else{
			orderPrefix = orderPrefix + "ASC";
		}
        Log.v("demo", "pageIdx =" + pageIdx);
        String sql = "select * from " + bookDb.tableName + limitedString + orderPrefix;
        Cursor cursor=bookDb.query(sql);
        return cursor;
    }

    /**
     * This adapter binds three columns, each to the view id at the same position.
     */
    Cursor bindCursor(Cursor cursor) {
    	//为缓存的章节状态分配数组空间
			
        chapters = new ChapterStateHolder[cursor.getCount()];

        //初始化每个章节的数据
		for (int i = 0; i < chapters.length; i++) {
			chapters[i] = new ChapterStateHolder();
		}
		
		Log.v("demo", "cnt =" + cursor.getCount());
        adapter = new ChapterInReadAdapter(this, context, cursor, new String[] {
                "isContent", "isMoney", "chapterName" }, new int[] {
                R.id.iv_loaded, R.id.iv_vip, R.id.tv_chaptername});
        chapterListView.setAdapter(adapter);
        return cursor;
    }

    /**
     * Any exception while reading the bookmark leaves book null, so updateReadingMark hides all
     * marks.
     */
    private BookRecord openBook(File file) {
        String fileName = file.getAbsolutePath();
        Log.v("demo", "name = " + fileName);
        
        BookRecord book = null;
		try {
			bookLoader = new BookmarkDb(this,3);
			book = BookmarkReader.readBookmark(fileName,
			        bookLoader);
		} catch (Exception e) {
			e.printStackTrace();
		}
        return book;
    }
    
    /**
     * Next stays enabled only while more than one page of rows remains from this page's start. At
     * 30 chapters and 10 per page, it is disabled at page index 2 (30 - 20 = 10 left) but not at
     * index 1 (20 left).
     */
    final void updateButtons() {
    // 如果本页为第一页,“向前翻页”会被disabled
    if (pageIndex <= 0) {
    	if(pageChecked)
    		Toast.makeText(context, "已经是第一页", Toast.LENGTH_SHORT)
	    	    .show();
        prevButton.setEnabled(false);

    } else {
        prevButton.setEnabled(true);
    }

    //如果本页为最后一页,“向后翻页”会被disabled
    if ((totalChapters - pageIndex * pageSize) <= pageSize) {
    	Toast.makeText(context, "已经是最后一页", Toast.LENGTH_SHORT)
    	.show();
        nextButton.setEnabled(false);
    } else {
        nextButton.setEnabled(true);
    }
    pageChecked=true;
    }

    /**
     * 删除章节完成后重新查询并刷新列表
     */
    final void onChaptersDeleted() {
    	// Recounts first so that updateButtons and the page text use the new total; the page at
    	// the current index is then queried again.
    	Toast.makeText(context, "删除完毕", Toast.LENGTH_SHORT).show();
    	pageCursor = queryPage(pageIndex, descending, onlyContent);
    	updateCount(pageCursor);
    	reloadPage(pageIndex, descending, onlyContent);
    	adapter.notifyDataSetChanged();
    	updateButtons();
    	pageNumText.setText((pageIndex + 1) + "/" + pageCount);
    	chapters = new ChapterStateHolder[pageCursor.getCount()];
    	for (int i = 0; i < chapters.length; i++) {
    		chapters[i] = new ChapterStateHolder();
    	}
    }

    /**
     * 根据当前阅读位置显示或隐藏章节的标记
     */
    final void updateReadingMark(ImageView view, int chapterIndex, int chapterId) {
    	// With getPageCount() 0, the id used is getBrightness() when getOffset() >= getReadMode()
    	// and getTheme() otherwise, and the mark appears only on the row whose chapterId matches;
    	// offset 100 with read mode 200 compares getTheme(). A nonzero getPageCount() is matched
    	// against chapterIndex instead.
    	if (book == null) {
    		view.setVisibility(View.GONE);
    	} else if (book.getPageCount() == 0) {
    		int startOffset = book.getReadMode();
    		int currentOffset = book.getOffset();
    		int previousChapterId = book.getTheme();
    		if ((currentOffset >= startOffset ? book.getBrightness()
    				: previousChapterId) != chapterId) {
    			view.setVisibility(View.GONE);
    		} else {
    			view.setVisibility(View.VISIBLE);
    		}
    	} else if (book.getPageCount() != chapterIndex) {
    		view.setVisibility(View.GONE);
    	} else {
    		view.setVisibility(View.VISIBLE);
    	}
    }

    /**
     * 用给定的章节重新生成书籍文件并重建章节库
     */
    final void rewriteChapters(ArrayList chapterList) {
    	// The chapter table is dropped only after the rebuild returns a file; the id for the new
    	// offsets is read from ekdFile rather than from the returned file.
    	File file = new ChapterFile(ekdFile).rebuildWithChapters(ekdFile, chapterList,
    			"8888.ekd", "ekoudai/collect");
    	// A rebuild that failed left the book as it was, so its chapter table stays.
    	if (file == null)
    		return;
    	bookDb.dropTable();
    	ChapterFile.saveOffsetsToDb(file, ChapterFile.readChapterName(ekdFile), context);
    }
    
    /**
     * Configures the shared title bar with the book title and two labelled buttons bound to
     * prevListener and nextListener.
     */
    final void setupTabs() {
    	prevListener = new BackKeyClickListener3(this);	    
    	nextListener = new ChapterListModeClickListener(this);
    	
		Tab1.instance.configureTitleBar(bookId, prevListener, "返回", nextListener, "删除章节");	
	}
    
    /**
     * Builds the page query with " limit " start " , " size; page index 3 at 10 rows gives " limit
     * 30 , 10". The adapter is reattached after its cursor changes.
     */
    void reloadPage(int pageIdx, boolean isDescending, boolean isVip) {
        String orderPrefix = " order by bookIndex ";
        if (isDescending) {
			orderPrefix = orderPrefix + "DESC";
		}else{
			orderPrefix = orderPrefix + "ASC";
		}
        String limitedString = "";
        if (isVip) {
    		limitedString = " where isContent = 'true' ";
    	}
        String startLimit= " limit " + (pageIdx * pageSize) +  " , " + (pageSize);

		String sql="select * from " + bookDb.tableName + limitedString + orderPrefix + startLimit;
		Cursor cursor = bookDb.query(sql );
		Log.v("demo", "changeCursor = " + cursor.getCount());
		adapter.changeCursor(cursor);
		chapterListView.setAdapter(adapter);
	}
    
    /**
     * Rounds the page count up, and a pageSize of 0 would throw on the division: 31 chapters at 10
     * per page give 4 pages, 30 give 3. It needs the layout set, as it writes the total into
     * tv_chapter_statebar_tv2.
     */
    final void updateCount(Cursor cursor) {
    	//得到章节数
    	totalChapters = cursor.getCount();
    	//初始化总页数
            if (totalChapters % pageSize != 0) {
            	pageCount = totalChapters / pageSize + 1;
    		}else{
    			pageCount = totalChapters / pageSize;
    		}
		((TextView)findViewById(R.id.tv_chapter_statebar_tv2)).setText("共" + totalChapters + "章");
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("demo", "chapter onCreate");
        
        // Must come before setContentView, as Android rejects window features requested
        // afterwards.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.chapterlistlayout);

        pageSize = AdvancedSettings.getEntriesAmount(this);

        context = this;
        //getting book info:
        Intent intent = getIntent();
        readerClass = (Class) intent.getSerializableExtra(IntentKeys.chapterFromActivityKey);
        ekdFile = (File) intent.getSerializableExtra(IntentKeys.chapterBookNameKey);
        Log.v("demo","chapterList ekdFile = " + ekdFile);
        
        String temp = ekdFile.getName();
        // Takes the text before the first dot, so "57.ekd" gives "57"; without a dot, substring
        // throws.
        String bookId = temp.substring(0,temp.indexOf("."));
        Log.v("demo","get bookId = " + bookId);
		String bookName=	new BookDao(this,true).getBookName(bookId);
    	if(bookName.equals("")){ //如果没有对应的id，则在另一个库中查找
    		
    		bookName=	new BookDao(this,false).getBookName(bookId);
    	}
    	if(bookName.length()>8){
    		bookName.substring(0, 8);
    	}
		// The field receives the book name, not the id, and becomes the title in setupTabs.
		this.bookId = bookName;
		
        book = openBook(ekdFile);
        
		File file = ekdFile;
        
		String name = file.getName();
		String idx = name.substring(0, name.indexOf("."));
		String bookIdText = idx;
        bookDb=new ChapterDb(context,new Integer(bookIdText));
        
        if(!bookDb.tableExists()){ //如果不存在该数据则将之读出来放入本地库
        	EkdInfoReader.readEkdInfo(context, file);
        }
        
        // This whole-list cursor is bound first; onResume, which Android calls after onCreate,
        // replaces it with the first page.
        Cursor cursor = queryPage(pageIndex, descending, onlyContent);
        updateCount(cursor);
        
      //底部的分页信息初始化   
        bottomView = this.getLayoutInflater().inflate(R.layout.bottomview, null);
        System.out.println("init gotobar:" + bottomView);
        pageNumText = (TextView) bottomView.findViewById(R.id.numtext);
      pageNumText.setText((pageIndex + 1) + "/" + pageCount);
      
      prevButton = (Button) bottomView.findViewById(R.id.Buttonlift);
      prevButton.setOnClickListener(new PreviousChapterClickListener(this));

      nextButton = (Button) bottomView
              .findViewById(R.id.Buttonright);
      nextButton.setOnClickListener(new NextPageClickListener2(this));
      
      gotoButton = (Button) bottomView.findViewById(R.id.btn_page_goto);
      gotoButton.setOnClickListener(new GotoPageClickListener2(this));

      updateButtons();
       
      //列表显示设置
        chapterListView = (ListView)findViewById(R.id.lv_chapterlist);
        // The footer goes in before bindCursor sets the adapter, the order older ListView versions
        // need.
        chapterListView.addFooterView(bottomView);  
        chapterListView.setDrawSelectorOnTop(false);
        bindCursor(cursor);

        statusTextView = (TextView)findViewById(R.id.tv_chapter_statebar_tv2);
        leftStatusText = (TextView)findViewById(R.id.tv_chapter_statebar_tv3);
        leftStatusText.setOnClickListener(new FilterClickListener(this));
        rightStatusText = (TextView)findViewById(R.id.tv_chapter_statebar_tv4);
        rightStatusText.setOnClickListener(new SortOrderClickListener(this));
        
        setupTabs();

        // 为每行添加Click事件响应
        chapterListView.setOnItemClickListener(new ChapterItemClickListener2(this));
    }


	/**
	 * Clears view, data and cursor references and calls release on the adapter, so the finished
	 * activity holds as little as possible; chapters is emptied slot by slot before being dropped.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.v("act", "chapterList onDestroy()..");
		//清空引用
		chapterListView=null;
    	context=null;
    	if(chapters != null){
    		for(int i=0;i<chapters.length;i++){
        		chapters[i]=null;
        	}
    		chapters=null;
    	}
    	prevButton=null;
        nextButton =null;
        gotoButton =null;
    	
    	pageNumText=null;
    	
    	leftStatusText=null;
    	rightStatusText=null;
    	bottomView=null;
    
    	if(adapter != null){
    		adapter.release();
    		adapter =null;
    	}
    	
    	bookDb=null;
    	pageCursor=null;
    	bookLoader = null;
    	book =null;
    	readerClass=null;
    	ekdFile=null; 
	}

	@Override
	protected void onPause() {
		super.onPause(); 
		Log.v("act", "chp onPause()");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rereads the bookmark so the reading marks match its current state, then queries the
		// current page again.
		book = openBook(ekdFile);
		reloadPage(pageIndex, descending, onlyContent);
		adapter.notifyDataSetChanged();
		Log.v("act", "chp onResume()");
	}
	
}

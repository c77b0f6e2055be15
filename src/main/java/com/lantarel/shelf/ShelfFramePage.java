/*
 * Hosts the bookshelf screen as an ActivityGroup: a five-icon tab bar over a ViewFlipper that
 * holds one embedded Tab1 window, started through the LocalActivityManager under the id "sub".
 * onCreate copies advanced settings into static flags, may show an update dialog or the freshman
 * guide, then picks the first page class and starts Tab1 with it. Tab switches (gotoMain) and Back
 * presses (onKeyDown) work through Tab1's own local activities, keyed by Tab1.tabCounter, and
 * through BaseActivity.historyStack. saveSyncedBooks writes synced bookmarks and books to the
 * local databases and then posts message 3 to syncHandler. The remaining methods back the options
 * menu, sharing, the about box and exit.
 */
package com.lantarel.shelf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.lantarel.R;
import com.lantarel.advancedSettings.AdvancedSettings;
import com.lantarel.advancedSettings.UpdateChecker;
import com.lantarel.advancedSettings.UpdateInfo;
import com.lantarel.bookcity.MainActivity;
import com.lantarel.download.DownloadState;
import com.lantarel.download.Managedownload;
import com.lantarel.forum.ForumMainActivity;
import com.lantarel.menu.BaseActivity;
import com.lantarel.menu.MenuDialog;
import com.lantarel.mydomain.MyDomainActivity;
import com.lantarel.register.LogActivity;
import com.lantarel.register.UserInfo;
import com.lantarel.service.MailService;
import com.lantarel.sync.SyncAction;
import com.lantarel.sync.SyncThread;
import com.lantarel.bookactions.BookData;
import com.dralafen.BookCatalog;
import com.dralafen.BookInfo;
import com.db.BookDao;
import com.db.BookmarkDb;
import com.db.AppConfig;
import com.db.SyncedBookDao;
import com.image.IntentKeys;
import com.image.LoginConfig;
import com.image.ScreenState;
import com.net.BookLoader;
import com.calveto.PrefKeys;
import com.zalratec.BookRecord;
import com.zalratec.ReaderSettings;
import com.zalneren.FileStorage;
import com.norvilor.AppUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

/**  描述：书架主页面
 *             使用GridView做书架导航，点击Item后会切换到对应的Activity
 *             代理消息派发
 */

public class ShelfFramePage  extends ActivityGroup{
	/**
	 * Static reference assigned in onCreate, so it holds the most recently created page.
	 */
	public static ShelfFramePage instance; //书店主页自身
	/**
	 * Chooses the start setup in onCreate: 0 opens startClass with the title bar shown; 1 pushes
	 * startClass onto the history stack and opens secondClass with the title bar hidden.
	 */
	private static int switchId = 0;
	private ViewFlipper container;//容器
	private GridView buttonBar;//导航条
	private ImageGridAdapter buttonBarAdapter;
	private String bookId;
	/**
	 * Recomputed on every showMenu call; true unless the current activity is the front page or the
	 * collected list.
	 */
	public static boolean refreshMenuMode = false;
	/**
	 * Filled by collectBookIds with the ids of synced books. Ids build up across sync runs until
	 * clearBookIds is called.
	 */
	private Vector bookIds = new Vector();//收藏书籍列表
	/**
	 * startClass is the first page shown in Tab1. secondClass is only used when switchId is 1.
	 * gotoClass comes from the launching intent and is passed on to Tab1.
	 */
	private Class startClass,secondClass,gotoClass;
	
	private AppConfig prefs;
	/**
	 * The icon count also sets the number of grid columns, so the bar has five equal columns.
	 */
	private int[] tabIcons ={R.drawable.ic_shelf_selector,R.drawable.ic_store_selector,
							R.drawable.ic_myspace_selector,R.drawable.ic_forum_selector,
							R.drawable.ic_more_selector,};//导航按钮图标
	private MoreItemsView bookStore;
	boolean guidePageShow =false;
	Dialog menuDialog;
	/**
	 * currentActivity, targetClass and gotoIntent are set by gotoMain and reused by
	 * navigateToTarget, so navigateToTarget needs an earlier gotoMain call.
	 */
	BaseActivity currentActivity = null;
	
	Class targetClass = null;
	Intent gotoIntent = null;
    
	//版本更新
	void showUpdateDialog(Context cont){
		// A null result means no update is known, and then no dialog appears. Both dialogs are
		// non-cancelable, so the user must choose one of the two buttons.
		UpdateInfo info = UpdateChecker.getUpdateInfo();
		if(info != null){
			boolean forceUpdate = info.isMust();//强制更新
			String version = UpdateChecker.getUpdateInfo().getVersion();
			// A forced update offers only upgrade or quit. An optional update shows the new
			// features and offers upgrade or "later".
			if(forceUpdate){
				new AlertDialog.Builder(cont)
				.setTitle("版本过旧") .setMessage("你是用的版本过旧，已经无法继续使用。请下载最新版本"+version) .setPositiveButton("立即升级", new ClearCacheListener(this,cont)) .setNegativeButton("退出软件", new ResetGroupListener(this)) .setCancelable(false) .show();
				return;
				
			}else{
				String up = UpdateChecker.getUpdateInfo().getInfo();
				new
				AlertDialog.Builder(cont) .setTitle("发现新版本"+version) .setMessage("版本新功能如下：\n"+up) .setPositiveButton("立即升级", new SettingsDialogListener(this,cont) ) .setNegativeButton("下次再说", new FreshmanGuideClickListener2(this)) .setCancelable(false) .show();
				return;
			}
		}
	}
	
	private final int tabShelf =0;
	private final int tabStore =1;
	private final int tabMySpace =2;
	private final int tabForum =3;
	private final int itemShelf =0;
	private final int itemStore =1;
	private final int itemMySpace =2;
	private final int itemForum =3;
	private final int itemMore =4;
	private final int itemRecommend =5;
	private final int itemHelp =6;
	private final int itemExit =7;

    /**
     * Set by showMenu to one of the two parallel array pairs below. Both pairs have eight entries
     * and differ only in the first one: sync favourites or page refresh.
     */
    private String[] menuItems;
    private int[] menuIcons;
	private String[] defaultMenuItems ={"同步收藏","检查更新","高级设置","下载管理","意见反馈","推荐好友","关于我们","退出软件"};
    private String[] refreshMenuItems= {"页面刷新","检查更新","高级设置","下载管理","意见反馈","推荐好友","关于我们","退出软件"};
	private int[] defaultMenuIcons={
			  R.drawable.ic_moremenu_collect,
			  R.drawable.ic_moremenu_update,
			  R.drawable.ic_moremenu_setting,
		      R.drawable.ic_moremenu_downloadmanage,
			  R.drawable.ic_moremenu_communite,
			  R.drawable.ic_moremenu_recommend,
			  R.drawable.ic_moremenu_help,
			  R.drawable.ic_moremenu_exit,
			  };    
    
	private int[] refreshMenuIcons={
			  R.drawable.ic_moremenu_refresh,
			  R.drawable.ic_moremenu_update,
			  R.drawable.ic_moremenu_setting,
		      R.drawable.ic_moremenu_downloadmanage,
			  R.drawable.ic_moremenu_communite,
			  R.drawable.ic_moremenu_recommend,
			  R.drawable.ic_moremenu_help,
			  R.drawable.ic_moremenu_exit};  	 
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.v("act", "shelfFrame onCreate");
		super.onCreate(savedInstanceState);
      
	    // The settings are copied into static flags before the layout is built, so the reader
	    // classes see the current values.
	    ReaderSettings.continuousRead = AdvancedSettings.isContinuousReading(this);
	    ReaderSettings.preReading = AdvancedSettings.isPreReading(this);
	    ReaderSettings.seamless =AdvancedSettings.isSeamless(this);
	    AppUtils.enabled   = AdvancedSettings.isImgDownload(this);
	    ReaderSettings.autoSync = AdvancedSettings.isAutoSync(this);
	    Log.v("test", "continusRead = " + ReaderSettings.continuousRead);

		setContentView(R.layout.bkshelfframelayout);
			
		   this.instance = this;//书店主页自身
		  
		   // A pending update dialog takes precedence: the freshman guide then opens from its
		   // "later" button (guidePageShow stays set for it), else at once.
		   boolean hasNewVersion = getIntent().getBooleanExtra("hasNewVersion", false);
		   guidePageShow = getIntent().getBooleanExtra("guidePageShow", false);
		   if(hasNewVersion){
			   this.showUpdateDialog(this);
		   }
		   
		   else if(guidePageShow){
			   // Without a pending update, the guide opens at once. The flag is then cleared.
			   Intent  intent = new Intent(this, FreshmanGuideActivity.class);
				startActivity(intent);			   
			 guidePageShow = false;
		   }
		   
		   // The selector is transparent, so a tapped cell shows no highlight.
		   buttonBar=(GridView) findViewById(R.id.ButtonBar);
		   buttonBar.setNumColumns(tabIcons.length);
		   buttonBar.setSelector(new ColorDrawable(0));
		   buttonBar.setGravity(Gravity.CENTER);
		   buttonBar.setVerticalSpacing(0);		  
		   
		   getWindowManager().getDefaultDisplay().getWidth();		  
		   buttonBarAdapter=new ImageGridAdapter(this, tabIcons);
		   buttonBar.setAdapter(buttonBarAdapter);
		   // A tap on a tab goes to ShelfGridItemClickListener, which receives this page.
		   buttonBar.setOnItemClickListener(new ShelfGridItemClickListener(this));
		   container=(ViewFlipper) findViewById(R.id.Container);
		   
		   prefs = new AppConfig(this, PrefKeys.softSetName);
		    // An empty name means no page was saved. The front page is then used, with the store
		    // as second page. A saved name whose class fails to load also falls back to the front
		    // page, but secondClass then stays null. A non-null BaseActivity.targetClass overrides
		    // both choices.
		    String  firstPageName = prefs.getString(PrefKeys.firstPageName);//第一页类名称
		    Class savedTarget = BaseActivity.targetClass;
		    if(savedTarget == null)
		    {
		    	if(!firstPageName.equals("")){
		    		try {
						startClass = Class.forName(firstPageName);
					} catch (ClassNotFoundException e) {
						startClass = ShelfFrontPage.class;
						e.printStackTrace();
					}	    		
		    	}
		    	else{
		    		startClass = ShelfFrontPage.class;
		    		secondClass = MainActivity.class;
		    	}
		    }
		    else
		    {
		    	startClass = savedTarget;
		    	secondClass = savedTarget;		    
		    }
		    
		    Intent intent = getIntent();
		    // The target class, the chapter book file and the book id come from the launching
		    // intent and are passed on to Tab1.
		    gotoClass = (Class) intent.getSerializableExtra(IntentKeys.gotoClassKey);//点击Button转向的类	    
			File book = (File) intent.getSerializableExtra(IntentKeys.chapterBookNameKey);
			bookId = (String) intent.getStringExtra(IntentKeys.bookIdKey);
			Log.e("act", "shelfFrame bookid =" + bookId);
		   
		   
			   switchId = ShelfFramePage.switchId;
		       Log.v("act", "shelfFramePage..SwitchActivity id =" + switchId);
		       // The container is emptied first so that it holds only the one embedded window
		       // added below.
		       container.removeAllViews();
		       Intent intent1 =null;
		       if(switchId ==0){
		    	   // Tab1 reads BaseActivity.targetClass to know which page to open first.
		    	   BaseActivity.targetClass = startClass;
		    	   intent1 = new Intent(this, Tab1.class);
		    	   intent1.putExtra(IntentKeys.chapterBookNameKey, book); 	
		    	   intent1.putExtra(IntentKeys.gotoClassKey, gotoClass); 	
		    	   intent1.putExtra(IntentKeys.titleIsVisibleKey, true); 
		    	 
		    		}
		       else if(switchId == 1){
		    	    Log.v("act", "first2 =" + secondClass);
		    	    // The start page goes onto the history stack so that Back from secondClass can
		    	    // return to it.
		    	    BaseActivity.historyStack.push(startClass);
		    	   BaseActivity.targetClass = secondClass; 
		    	   intent1 = new Intent(this, Tab1.class);
		    	   intent1.putExtra(IntentKeys.titleIsVisibleKey, false); 
		    	   intent1.putExtra(IntentKeys.bookIdKey, bookId); 
		       }
		   // The LocalActivityManager reuses an activity that has the same id ("sub"). CLEAR_TOP
		   // makes the restart clear what lies above it. The returned window's decor view then
		   // fills the container.
		   intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			Window subActivity = ShelfFramePage.this.getLocalActivityManager().startActivity("sub", intent1);
			container.addView(subActivity.getDecorView(), LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);			
			Log.e("act", "shelfFrame bookid =" + bookId);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();		
	}	
	
	//根据导航按钮位置切换到对应的页面
	void gotoMain(int index) {
		switch (index) {
			case 0:
				targetClass = ShelfFrontPage.class;
				break;
			case 1:
				targetClass = MainActivity.class;
				break;
			case 2:
				targetClass = MyDomainActivity.class;
				break;
			case 3:
				targetClass = ForumMainActivity.class;
				break;
			default:
				break;
		}
		// Tab1 names its local activities by counter, so id tabCounter-1 is the topmost one. For
		// example, with tabCounter 3 the activity named "2" starts the new page.
		currentActivity = (BaseActivity) Tab1.instance.getLocalActivityManager().getActivity((Tab1.tabCounter - 1) + "");
		Log.v("act", "gotoMain currAct = " + currentActivity);
		gotoIntent = new Intent(currentActivity, targetClass);
		if (targetClass.getSimpleName().equals("MyDomainActivity")) {
			// The value "null1" marks a user who is not logged in. In that case the login page
			// opens through Tab1 for a result, and the switch stops here. gotoIntent and
			// targetClass stay set for navigateToTarget.
			if (UserInfo.userEmail.equals("null1")) {//未登录时先转到登录页面
				Intent intent = new Intent(Tab1.instance, LogActivity.class);
				Tab1.instance.startActivityForResult(intent, LoginConfig.defaultPageSize);
				return;
			}
			gotoIntent.putExtra("petid", UserInfo.userEmail);
		}
		// Only the shelf tab shows Tab1's title bar.
		if (index == 0) {
			Tab1.instance.setTitleBarVisible(true);
		} else {
			Tab1.instance.setTitleBarVisible(false);
		}
		currentActivity.startTabActivity(gotoIntent, currentActivity.getClass(), targetClass);
	}
	
	/**
	 * Finishes a switch that gotoMain prepared, such as opening my space after a login. It
	 * attaches the user email and starts the stored intent from the stored activity.
	 */
	public final void navigateToTarget() {
    	Tab1.instance.setTitleBarVisible(false);
    	gotoIntent.putExtra("petid", UserInfo.userEmail);
    	currentActivity.startTabActivity(gotoIntent, currentActivity.getClass(), targetClass);
    }
	
	
	  
	Handler syncHandler = new SyncResultHandler(this);//同步句柄
	/**
	 * @param actionList
	 * 同步数据写入书签库与书籍库，返回{已删除数, 不存在数}
	 */
	public final int[] saveSyncedBooks(ArrayList actionList){
		BookmarkDb bmDao = new BookmarkDb(this,3);
        bmDao.createTable();
        SyncAction action = null;
        int id=-1;//当前ID
		for(int i=0;i<actionList.size();i++){
	        BookRecord bookRecord = new BookRecord();
			action = (SyncAction)actionList.get(i);
			// Only add actions (type 1) become bookmark records. The chapter key is parsed first
			// so that the volume and chapter getters return its parts.
			if(action.getActionType()==1){//添加动作
				action.parseChapterKey(action.getChapterKey());
		        id=action.getBookId();
		        bookRecord.setBookId(id);
		        bookRecord.setTheme(action.getVolume());
		        bookRecord.setBrightness(action.getChapter());
		        bookRecord.setCoverPath(action.getChapterName());
		        bookRecord.setProgress(action.getFlag());
		        bookRecord.setLineSpacing(4);
		        int offset = action.getOffset();
		        bookRecord.setReadMode(10);
		        // A sync offset of 1 is stored as 0 and 2 as 10. Any other value leaves the
		        // record's default.
		        if(offset ==1)
		        bookRecord.setOffset(0);
		        else if(offset ==2)		        
		        bookRecord.setOffset(10);
		        	
		        // The bookmark is inserted when none exists for the id and updated otherwise, so
		        // repeated syncs do not duplicate it.
		        if(bmDao.findByBookId(id+"") == null)
		        bmDao.saveBookmark(bookRecord);
		        else bmDao.updateBookmark(bookRecord, id+"");	        
		        }
			}
		int deletedNo=0,	noExisted = 0;//数据不存在
		BookDao bdao = new BookDao(this, true);
		 bdao.createTable();//创建一个新的数据表
			 for(int i=0;i<actionList.size();i++){
					action = (SyncAction)actionList.get(i);
					if(action.getBookName().equals("-3"))//已删除的书籍
					{
						deletedNo++;
						continue;
					}
					
					if(action.getBookName().equals("0"))//不存在的书籍
					{
						noExisted++;
						continue;
					}
					String idStr = action.getBookId()+"";
					// A delete action (type 2) removes the book from the book table and goes no
					// further.
					if(action.getActionType()==2)//删除动作
					{
						bdao.deleteById(new Integer(idStr).intValue());
						continue;
					}				
					BookCatalog catalog;
					// Only books missing from the local table trigger a network fetch of their
					// info. The result is then handed to BookLoader.deliverBook with the DAO.
					if(!bdao.existsById(idStr)){//如果书籍在数据库中不存在
						BookInfo info = BookLoader.fetchBookInfo(idStr);//获取到书本的基本信息
						
						    catalog = new BookCatalog(new Integer(idStr).intValue());
						    catalog.setCover(info.getCoverUrl());
						    catalog.setUrl(info.getTitle());
						    catalog.setName(info.getBookPath());
						    catalog.setSummary(info.getAuthor());
						    catalog.setTotal(info.getVersion());
						    BookLoader.deliverBook(catalog, bdao,this);
					}
				}	
		    // The collected ids, the synced bookmark table and the handler message all run after
		    // both database passes finish.
		    collectBookIds(actionList);
			SyncedBookDao sbDao = new SyncedBookDao(this);
			sbDao.syncBookmarks(actionList);
			
			Message message = new Message();
			// Message 3 tells SyncResultHandler that the sync data has been written.
			message.what = 3;
			//同步消息派发
			syncHandler.sendMessage(message);	   
		return new int[]{deletedNo,noExisted};
		}
	
    /**
     * Returns the field itself, so callers see later additions and clearBookIds.
     */
    public final Vector getBookIds()
    {
    	return bookIds;
    }
    
    public final void clearBookIds(){
   	 if(bookIds != null)
   		 bookIds.clear();
    }
    
    private void collectBookIds(ArrayList actionList)
    {
   	 for (Iterator it=actionList.iterator(); it.hasNext();)
        {
   		SyncAction action = (SyncAction)it.next();
          String id = action.getBookName();          
            // Skips the same "0" (missing) and "-3" (deleted) markers that saveSyncedBooks counts,
            // so only live books are collected.
            if(!id.equals("0")&& (!id.equals("-3")))
              {
           	     Integer idI = action.getBookId();

                 bookIds.add(idI);
         	}
        }
    }
    public final Dialog showMenu(){
	     String currentActivityName="";
	     
	        // With no current activity the name stays empty, which selects refresh mode.
	        if(BookData.currentActivity!=null)        	
	        {
	            Class c = BookData.currentActivity.getClass();
	        	currentActivityName =c.getName();
	        }
	        
           	if(currentActivityName.equals("com.lantarel.shelf.ShelfFrontPage") || currentActivityName.equals("com.lantarel.shelf.CollectedBookList"))
           	{
           		refreshMenuMode =false;
           	}
        	else
        	{
        		refreshMenuMode =true;
        	}
        
	        if(refreshMenuMode)
	        {
	        	menuItems= refreshMenuItems;
	        	menuIcons = refreshMenuIcons;
	        }
	        else
	        {
	        	menuItems= defaultMenuItems;
	        	menuIcons = defaultMenuIcons;
	        }
			// Item taps go to MenuItemClickListener. The adapter pairs each label with the icon at
			// the same index.
			bookStore = new MoreItemsView(this, new MenuItemClickListener(this));
			
			bookStore.setAdapter( new ChapterTextAdapter(this, menuItems, menuIcons));
			// This local dialog hides the field of the same name. onKeyDown stores the return
			// value in the field.
			Dialog menuDialog = new MenuDialog(this);
			
			menuDialog.setContentView(bookStore.getView());

			menuDialog.setCanceledOnTouchOutside(true);
		    // The window is moved to y 480 and then shown.
		    WindowManager.LayoutParams wl = menuDialog.getWindow().getAttributes();
		    wl.x=0;
		    wl.y=480;
		    
		    // 设置显示位置
		    menuDialog.onWindowAttributesChanged(wl);

			menuDialog.show();
			return menuDialog;
	    }
    
    /**
     * Opens the SMS conversation screen with the recommendation text placed in the message body
     * through the sms_body extra.
     */
    public final void shareApp()
    {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setType("vnd.android-dir/mms-sms");
		intent.setData(Uri.parse("content://mms-sms/conversations/"));
		String smsInfo ="我正在使用“口袋阅读器”觉得很好用，好看的书也多，推荐给你！ http://download.example:8002/Wap/ClientDown.aspx"; 
		intent.putExtra("sms_body",smsInfo);//短信内容
		startActivity(intent);	
    }
    
	  /**
	   * Builds the about dialog from the text read by readAboutText. It sets the fullscreen flag
	   * on its window and returns the dialog after showing it.
	   */
	  public final Dialog  showAboutDialog(){     	            AlertDialog alert =new AlertDialog.Builder(this)             .setIcon(android.R.drawable.ic_dialog_alert)             .setTitle("关于")             .setMessage(readAboutText())             .setNegativeButton("确定", null)             .create();  	alert.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,                    WindowManager.LayoutParams.FLAG_FULLSCREEN);	alert.show();	return alert;  	}  

	  
	  /**
	   * Reads the raw "about" resource as GBK text, line by line, adding a newline after each
	   * line. On any failure it shows a toast and returns what was read so far, which can be
	   * empty. Both streams are closed in finally.
	   */
	  private String readAboutText() {
			InputStream is =null;
			BufferedReader in =null;
			String result="";
			// get resources
			Resources r = getResources();
			// using while to read
			StringBuffer sb = new StringBuffer();
			String s="";
				try {
					is = r.openRawResource(R.raw.about);
					// convert and read by lines
					in = new BufferedReader(new InputStreamReader(is, "GBK"));
					while ((s = in.readLine()) != null) {
						sb.append(s);
						sb.append("\n");
					}
				} catch (Resources.NotFoundException e) {		
					Toast.makeText(ShelfFramePage.this, "文本文件不存在", 100).show();
					e.printStackTrace();
				}catch (UnsupportedEncodingException e) {			
					Toast.makeText(ShelfFramePage.this, "文本编码出现异常", 100).show();
					e.printStackTrace();
				} catch (IOException e) {			
					Toast.makeText(ShelfFramePage.this, "文件读取错误", 100).show();
					e.printStackTrace();
				}finally{
					try {
						if (is != null)
							is.close();
						if (in != null)
							in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				
				
			result =sb.toString();
	        return result;
	}
		
	/**
	 * Removes the "bookshelf/reLoadChp" storage entry and its contents when it exists. Nothing
	 * happens when the file is null or absent.
	 */
	public static void deleteReloadFile() {
		File file = FileStorage.getStorageFile("bookshelf/reLoadChp");
		if (file != null && file.exists()) {
			Log.v("test", "delPreFile");
			FileStorage.deleteRecursive(file);
		}
	}
		
	/**
	 * Runs ExitAppRunnable on a new thread, stops the mail service and, if auto sync is on and
	 * userCity is not "null1", syncs on another thread. It then broadcasts the exit action to
	 * clear the task stack and resets the static download state.
	 */
	public  final void exitApp(){
		 new Thread(new ExitAppRunnable(this)).start();
		
		this.stopService(new Intent(this, MailService.class));		      			
		Log.v("back", "exit syn UserInfo.userName = " + UserInfo.userCity);
		if(AdvancedSettings.isAutoSync(this)&& !UserInfo.userCity.equals("null1"))//自动同步
		{
			new Thread(new SyncThread(this, UserInfo.userPassword)).start();
		}
		sendBroadcast(new Intent(BaseActivity.exitActionName));//清空整个任务堆栈
		Log.v("test", "exit clearTask");
		//下载
		Managedownload.taskList=null;
		Managedownload.currentPosition=0;
		
		DownloadState.autoStart=true;
        this.deleteReloadFile();
	}
	
	private boolean pendingFlag = false;	
		@Override
	protected void onResume(){
		super.onResume();	
		 Class<?> c;
		 try {
			c = Class.forName("com.android.internal.R$dimen");
	        Object obj = c.newInstance();
	        Field field = c.getField("status_bar_height");
	        int x =  Integer.parseInt(field.get(obj).toString());  
	        ScreenState.screenDensity = getResources().getDimensionPixelSize(x);
		} catch (Exception e) {	
			ScreenState.screenDensity = 30;
			e.printStackTrace();
		}
	}
	
	@Override
     public boolean onKeyDown(int keyCode, KeyEvent event) {  
        Log.v("event", "framePage event =" + event.toString());
        System.gc();
        boolean flag = true; 
           	
        // A repeated Back press fails this test. It also fails the later tests, so flag stays true
        // and the repeat is consumed without action.
        if (keyCode == KeyEvent.KEYCODE_BACK  && event.getRepeatCount() == 0) {
        	ShelfFrontPage.resumed = true;
        	 LocalActivityManager localActivityManager = Tab1.instance.getLocalActivityManager();
        	 // The counter is decremented before any dialog appears. Each dialog's listeners
        	 // decide what happens to it on confirm or cancel.
        	 Tab1.tabCounter = Tab1.tabCounter -1;
        	 // Below 0 means Tab1 has no page left to go back to, so the user is asked whether to
        	 // quit.
        	 if(Tab1.tabCounter < 0){//回退到栈底，弹出退出提示框
        	 Log.v("back", "back 1");
        	 new AlertDialog.Builder(this)              
  	          .setIcon(R.drawable.dialog)              
  	          .setTitle("退出确认")
  	          .setMessage("确定退出软件吗？")
  	          .setPositiveButton("确定", new ResetRefreshListener(this))
  	          .setNegativeButton("取消",  new SkipCounterListener(this))
  	          .setCancelable(false)
  	          .show();      		       			
   		 return true;
   		 }else{//    回退到下级界面
         // After the decrement, subAct is the page being left and preAct is the page below it. For
         // example, a counter of 2 gives ids "2" and "1".
         Activity subAct = (localActivityManager.getActivity(Tab1.tabCounter + ""));  
   		 Log.v("act", "subid =" + Tab1.tabCounter +  "currAct =" + subAct);
   		 Log.v("act", "shelfFrame localClassName = " + subAct.getLocalClassName());
   		 		Activity preAct = (localActivityManager.getActivity((Tab1.tabCounter -1) + ""));  
   		 		Log.v("act", "preAct 1 =" + preAct);
   		 		// A null or empty history stack also ends in the quit prompt, each with its own
   		 		// pair of listeners.
   		 		if(BaseActivity.historyStack == null)
   		 		{
                   	 Log.v("back", "back 2");

   		 			new AlertDialog.Builder(this)              
     	          .setIcon(R.drawable.dialog)              
     	          .setTitle("退出确认")
     	          .setMessage("确定退出软件吗？")
     	          .setPositiveButton("确定", new DismissRefreshListener(this))
     	          .setNegativeButton("取消",  new DismissCounterListener(this))
     	          .setCancelable(false)
     	          .show();      		       			
     		 return true;	
   		 		}
   		 		else  if(BaseActivity.historyStack.empty()){//	 
                 	 Log.v("back", "back 3");

			 new AlertDialog.Builder(this)              
  	          .setIcon(R.drawable.dialog)              
  	          .setTitle("退出确认")
  	          .setMessage("确定退出软件吗？")
  	          .setPositiveButton("确定", new ResetGroupAndRefreshListener(this))
  	          .setNegativeButton("取消",  new ResumeCounterListener(this))
  	          .setCancelable(false)
  	          .show();      		       			
		 return true;	
  		 		}
   		 	 // Otherwise the previous page class is popped from the history. Both branches below
   		 	 // hand preAct to Tab1.handleBack and return its result.
   		 	 Class prevClass = (Class) BaseActivity.historyStack.pop();
   		 	  String s = prevClass.getName();   		 		
  		 		Log.v("act", "framaPage onKeyDown stack preAct  = " + s);
        
  		 		if(s.endsWith("CollectedBookList")){
  		 	       Log.e("act", "back collBookList");
               	 Log.v("back", "back 4");

  		 	      return Tab1.instance.handleBack(preAct);
  		 		}
  		 		else
  		 		{
                 	 Log.v("back", "back 5");

  	 		 		  	 		 	      return Tab1.instance.handleBack(preAct); 
  		 		}
                }
        }
         else if (keyCode == KeyEvent.KEYCODE_SEARCH && event.getRepeatCount() == 0) {
       
           String currentActivityName;
           
        	 // The group's current activity is the embedded Tab1. Its own current activity gives a
        	 // class name relative to the app package, such as "shelf.ShelfFrontPage".
        	 currentActivityName = ((ActivityGroup)getCurrentActivity()).getCurrentActivity().getLocalClassName();
        	  
              if((currentActivityName.equals("shelf.ShelfFrontPage") || (currentActivityName.equals("shelf.CollectedBookList"))))
              {//书店首页  或者 收藏列表
                 Intent intent = new Intent(this, SearchbarActivity.class);                     
                 // as the title bar's search: the result goes to Tab1 (request 0), which opens the list
                 intent.putExtra("searchIntent", currentActivityName.equals("shelf.ShelfFrontPage") ? "frontPage" : "collectPage");
                 Tab1.instance.startActivityForResult(intent, 0);
              }
           flag =true;      
        }
          else if(keyCode == KeyEvent.KEYCODE_MENU){
        	  System.out.println("Menu==>");
        	  
        	  // The dialog is kept in the field.
        	  menuDialog = showMenu();
         }
         else if(keyCode != KeyEvent.KEYCODE_BACK){
        	  flag = super.onKeyDown(keyCode, event);
         }
       

         // Keys not handled here, other than Back, get the default handling and report its
         // result.
         return flag;  
     }  
	

}

/*
 * Shows one forum thread. A header view inflated from titleforumcontent holds the author and post
 * views, replies are paged below it, and an input box sends a reply. onCreate looks up the header
 * views and buttons and calls loadData, which shows a cancelable connecting dialog when
 * AppUtils.pending is true and starts InvitationRunnable on a background thread. Paging keeps
 * pageNo and pageOffset in step, moving pageStep entries per page and stopping at pageTotal. The
 * visit, follow, private-message and report buttons act on authorId and targetUser, and the follow
 * and message actions are refused when authorId equals the signed-in user's email.
 */
package com.lantarel.forum;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lantarel.R;
import com.lantarel.advancedSettings.AdvancedSettings;
import com.lantarel.menu.BaseActivity;
import com.lantarel.mydomain.InformationActivity;
import com.lantarel.mydomain.MyDomainActivity;
import com.lantarel.progression.BottomViewFactory;
import com.lantarel.register.UserInfo;
import com.lantarel.shelf.ShelfFramePage;
import com.lantarel.shelf.Tab1;
import com.lantarel.bookactions.BookData;
import com.lantarel.bookactions.LoginChecker;
import com.norvilor.AppUtils;
import com.norvilor.PostsXmlHandler;
import com.norvilor.PostsXmlHandler2;
import com.image.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class ForumContentActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener {

	ListView contentList;
	TextView authorText,timeText,contentText;
	private LinearLayout topicLayout,textLayout;
	TextView bodyText;
	
	TextView pageNumText;
	ArrayList replyList = new ArrayList();
    ArrayList replyIdList = new ArrayList();
    ContentReplyAdapter contentAdapter;
    String threadId;
    ImageView avatarImage;
    Button returnButton;
    Button replyButton;
    private EditText replyInput;
    Button prevButton;
    Button nextButton;
    Button gotoButton;
    Button visitButton;
    Button attentionButton;
    Button privateButton;
    Button reportButton;
    String targetUser;
	int offset = 0;
	int pageNo = 1;
	PostsXmlHandler2 forumPage;
	PostsXmlHandler replyPage;
	String authorId;
	/**
	 * pageOffset is 1-based and moves by pageStep, so prev/next keep page n at offset 1 + (n - 1)
	 * * pageStep; with pageStep 15, page 2 starts at 16.
	 */
	int pageOffset = 1;
	int pageStep;
	int pageTotal;
	/**
	 * The same HashMap instance is later assigned to cachedMap in onCreate.
	 */
	HashMap params = new HashMap();
	Handler loadHandler = new ContentLoadHandler(this);
	Handler replyHandler = new ContentMessageHandler(this);
	final Handler refreshHandler = new FollowResultHandler(this);
	final Handler dataHandler = new FollowStatusHandler(this);
    String replyTarget;
    
    final void loadData() {
        // Only the dialog depends on AppUtils.pending; InvitationRunnable is started on every
        // call.
        if(AppUtils.pending) {
            BookData.connectDialog = ProgressDialog.show(Tab1.instance, "连接中..", "连接中..请稍候....", true, true);
            BookData.connectionFinished = false;
	        BookData.connectDialog.setOnCancelListener(new ContentCancelListener(this));
        }
        new Thread(new InvitationRunnable(this)).start();
    } 

    static void showToast6(String info) {
		Toast.makeText(Tab1.instance, info, Toast.LENGTH_SHORT).show();
	}

    // Registers the activity as click listener of all its buttons.
    static void bindButtonListeners(ForumContentActivity activity) {
        // Each button field must already hold its view from findViewById, as onCreate assigns
        // them, or this throws NullPointerException.
        activity.returnButton.setOnClickListener(activity);
        activity.prevButton.setOnClickListener(activity);
        activity.nextButton.setOnClickListener(activity);
        activity.gotoButton.setOnClickListener(activity);
        activity.replyButton.setOnClickListener(activity);
        activity.visitButton.setOnClickListener(activity);
        activity.attentionButton.setOnClickListener(activity);
        activity.privateButton.setOnClickListener(activity);
        activity.reportButton.setOnClickListener(activity);
    }

	@Override
	public void onClick(View v) {
		// Built on every click so the goto dialog's ContentPageJumpListener can use them; the
		// other branches leave them unused.
		Toast emprtyToast = Toast.makeText(this, "未输入", Toast.LENGTH_SHORT);
		Toast overToast = Toast.makeText(this, "输入超界", Toast.LENGTH_SHORT);
		boolean onLine = AppUtils.pending;
		if(onLine) {
		switch(v.getId()) {
		case R.id.Buttonlift:
		{
			
		    // From page 1 the decrement is undone and only the toast shows. From page 3 with
		    // pageStep 15, the offset goes from 31 to 16 and the page reloads.
		    pageNo--;
		    if(pageNo<=0) {
			    pageNo++;
			    String text = "已经是第一页了";
			    showToast6(text);
		    } else {
                pageOffset -= pageStep;
			    loadData();
		    }
		    break;
	    }
	    case R.id.Buttonright:
	    {

		    // pageTotal caps forward paging, and page and offset advance together.
		    if(pageNo<pageTotal) {
			    pageOffset += pageStep;
			    pageNo++;
		        loadData();
		    } else {
			    String text = "已经是最后一个页了";
			    showToast6(text);
		    }
		    break;
	    }
	    case R.id.btn_page_goto:
	    {
	        View view = LayoutInflater.from(this).inflate(R.layout.goto_dialog, null);
	        final EditText gotoEdit = (EditText) view.findViewById(R.id.et_chpList_pageIdx);
	        TextView pageCntTextView = (TextView) view.findViewById(R.id.tv_chpList_pageCnt);
	        pageCntTextView.setText("总计有" + pageTotal + "页");
	        Tab1.createIconAlertBuilder(this.getParent(), android.R.drawable.ic_menu_info_details, 
	        		"请输入页码").setView(view).setPositiveButton("确定", new ContentPageJumpListener(this,gotoEdit,emprtyToast,overToast))
	            .setNegativeButton("取消", null).show();
	        break;
	    }
	    case R.id.fornumcontent_returnbut:
	    {
	        // A synthetic back key-down is routed to ShelfFramePage, the same target onKeyDown
	        // forwards to.
	        ShelfFramePage.instance.onKeyDown(KeyEvent.KEYCODE_BACK,new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	        break;
	    }
	    case R.id.replybut:
	    {
	        String string = replyInput.getText().toString();
	        replyInput.clearFocus();
	        // Text that StringUtils.isBlank rejects only produces a toast and is never sent.
	        if(StringUtils.isBlank(string))
	        {
		        String text = "回复不能为空,且不能只输入空格！";
		        showToast6(text);
	        } else {
	            if(AppUtils.pending) {
	                BookData.connectDialog = ProgressDialog.show(Tab1.instance, "连接中..", "连接中..请稍候....", true, true);
	                BookData.connectionFinished = false;
	                BookData.connectDialog.setOnCancelListener(new ContentDismissListener(this));
	            }
	            // The reply text goes to ReplyCountRunnable, whose thread starts whether or not
	            // the dialog was shown.
	            new Thread(new ReplyCountRunnable(this, string)).start();
	        }
		    break;
	    }
	    case R.id.mainvisitbut:
		{
			Intent intent = new Intent(this, MyDomainActivity.class);
	        // petid carries authorId to MyDomainActivity, with num set to 1.
	        intent.putExtra("petid", authorId);
	        intent.putExtra("num", 1);
	        this.startTabActivity(intent, ForumContentActivity.class, MyDomainActivity.class);
			break;
		}
		case R.id.mainattentionbut:
		{
			  // authorId is compared with UserInfo.userEmail to refuse following yourself, so
			  // authorId must be set before this button is used or equals throws.
			  if(authorId.equals(UserInfo.userEmail)) {
				  showToast6("不能关注自己");
			  } else {
		          try {
                      if(AppUtils.pending) {
                          BookData.connectDialog = ProgressDialog.show(Tab1.instance, "连接中..",
                              "连接中..请稍候....", true, true);
                          BookData.connectionFinished = false;
                          // Unlike the other requests here, this one also sets BookData.connecting
                          // before attaching the cancel listener.
                          BookData.connecting = true;
                          BookData.connectDialog.setOnCancelListener(new ContentCancelListener2(this));
                      }
                      // The catch only prints a stack trace, so a failure while showing the dialog
                      // or starting the thread gives the user no message.
                      new Thread(new ReplySubmitTask(this)).start();
                  } catch(Exception e) {
                      e.printStackTrace();
                  }
			  }
			break;
		}
		case R.id.mainprivatebut:
		{
			  if(authorId.equals(UserInfo.userEmail)) {
				  showToast6("不能给自己发私信");
			  } else {
				  // A password equal to "null1" opens LoginChecker instead of the private message
				  // screen.
				  if(UserInfo.userPassword.toString().equals("null1"))
					{
					new LoginChecker(Tab1.instance);
					}
					else
					{
					Intent intent=new Intent(this, InformationActivity.class);
					// ClassC 1 and the recipient targetUser are passed to InformationActivity.
					intent.putExtra("ClassC", 1);
	                intent.putExtra("messusername", this.targetUser);
	                this.startActivity(intent);
					}
			  }
			break;
		}
		case R.id.mainreprotbut:
		{
            if(AppUtils.pending) {
	            // The report dialog is built on Tab1.instance rather than this activity, and
	            // ContentReportListener receives commentEdit for the positive button.
	            View commentDialog = LayoutInflater.from(Tab1.instance).inflate(R.layout.comment_dialog, null);
                final EditText commentEdit = (EditText) commentDialog.findViewById(R.id.et_menu_comment);
	            TextView comStatusTextView = (TextView) commentDialog.findViewById(R.id.logstatus_commentdlg_menu);
	            comStatusTextView.setText("");
	            new AlertDialog.Builder(Tab1.instance).setIcon(android.R.drawable.ic_menu_info_details)
                      .setTitle("请输入举报内容").setView(commentDialog).setPositiveButton("提交", new ContentReportListener(this,commentEdit))
                      .setNegativeButton("取消", null).show();
            } else {
	            showNoNetworkToast();
            }
			break;
		}
		}
		}
		else {
		showNoNetworkToast();
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.fornumcontent);
		
		// Entries per page from the settings; the step for pageOffset.
		pageStep = AdvancedSettings.getEntriesAmount(this);
		contentList = (ListView) this.findViewById(R.id.fornumcontent_listview);
		
		contentList.setScrollbarFadingEnabled(true);
		contentList.setOnItemClickListener(this);
		
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View headerView = inflater.inflate(R.layout.titleforumcontent, null, false);
		// The header goes in before the footer, so position 0 of contentList is this header view.
		contentList.addHeaderView(headerView);
		  new BottomViewFactory();
		  contentList.addFooterView(BottomViewFactory.createBottomView(this));
		  
		  avatarImage = (ImageView) findViewById(R.id.img_Forumcontent_userIMG);
	      authorText = (TextView) findViewById(R.id.mabername);
	      timeText = (TextView) findViewById(R.id.forumtime);
	      contentText = (TextView) findViewById(R.id.forumcontenttext);
	      topicLayout = (LinearLayout) findViewById(R.id.topiclinear);
	      textLayout = (LinearLayout) findViewById(R.id.forumtextlinear);
	      bodyText = (TextView) findViewById(R.id.contenttext);
	      returnButton = (Button)this.findViewById(R.id.fornumcontent_returnbut);
	      pageNumText = (TextView)this.findViewById(R.id.numtext);
		  gotoButton = (Button)this.findViewById(R.id.btn_page_goto);
		  prevButton = (Button)this.findViewById(R.id.Buttonlift);
		  nextButton = (Button)this.findViewById(R.id.Buttonright);
		  replyInput = (EditText) findViewById(R.id.replyEditText);
		  replyButton = (Button) findViewById(R.id.replybut);
		  visitButton = (Button)this.findViewById(R.id.mainvisitbut);
		  attentionButton = (Button)this.findViewById(R.id.mainattentionbut);
		  privateButton = (Button)this.findViewById(R.id.mainprivatebut);
		  reportButton = (Button)this.findViewById(R.id.mainreprotbut);
		  loadData();
		  // The first load has already been started when params is assigned; cachedMap and params
		  // now refer to the same map.
		  this.cachedMap = params;
	}
	public void onItemClick(android.widget.AdapterView arg0, View v, int position, long arg3) {
	}	
	
	/**
	 * All key events go to ShelfFramePage.instance, and its result is returned unchanged.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.v("act", "progressay event = "+event.toString());
		return ShelfFramePage.instance.onKeyDown(keyCode, event);
	}
	
}

/*
 * Shows one comment thread: the head comment, with its author's avatar and action buttons, above a
 * paged list of replies. onCreate reads the thread id from the "tid" extra and calls loadData,
 * which shows the shared progress dialog and starts ThreadLoadTask on a worker thread. bindComment
 * fills the head views from the first entry of commentData. Clicks page through replies, open the
 * author's domain, follow or message the author, file a report, or post a reply. Each network
 * action starts its own worker task under the same progress dialog.
 */
package com.lantarel.bookmain;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lantarel.R;
import com.lantarel.advancedSettings.AdvancedSettings;
import com.lantarel.download.ImageTask;
import com.lantarel.menu.BaseActivity;
import com.lantarel.mydomain.InformationActivity;
import com.lantarel.mydomain.MyDomainActivity;
import com.lantarel.progression.BottomViewFactory;
import com.lantarel.register.UserInfo;
import com.lantarel.shelf.ShelfFramePage;
import com.lantarel.shelf.Tab1;
import com.lantarel.bookactions.BookData;
import com.lantarel.bookactions.LoginChecker;
import com.image.StringUtils;
import com.norvilor.AppUtils;
import com.norvilor.PostListHandler;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 *评论详情界面
 * 
 */
public class ParticularcommentActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView titleText;
	private Button returnButton;

	private TextView usernameText;
	private TextView timeText;
	private TextView contentText;
	private ImageView commentImage;
	private Button visitButton;
	private Button attentionButton;
	private Button privateButton;
	private Button reportButton;
	private Button replyButton;
	private EditText replyInput;
	// 分页查询参数
	private Button prevButton;
	private Button nextButton;
	private Button gotoButton;
	ListView commentList;
	TextView numText;

	/**
	 * Page size from AdvancedSettings; it is also the step that startRecord moves by per page.
	 */
	int entriesAmount;
	/**
	 * Thread id taken from the "tid" extra, which is the value CommentClickListener puts in.
	 */
	String threadId;
	int pageCount;
	int sortOrder = 0;
	List<String> replies = new ArrayList<String>();
	private List dataList = new ArrayList();
	private List pendingList = new ArrayList();
	ArrayList<HashMap> commentItems = new ArrayList<HashMap>();

	// 记录位置
	int pageIndex = 1;
	/**
	 * Previous and next keep this at 1 + (pageIndex - 1) * entriesAmount, e.g. page 2 with 10 per
	 * page starts at record 11.
	 */
	int startRecord = 1;

	PostListHandler commentData;
	PostListHandler extraData;
	CommentListAdapter commentAdapter;

	/**
	 * Author of the head comment, filled by bindComment; it stays null until then, which the
	 * follow and message buttons check.
	 */
	String targetId;
	String targetName;
	HashMap<String, SoftReference<Bitmap>> paramMap = new HashMap<String, SoftReference<Bitmap>>();

	Handler dataHandler = new ThreadCommentHandler(this);
	Handler commentHandler = new ReplyResultHandler(this);

	final Handler uiHandler = new ParticularFollowHandler(this);

	final Handler refreshHandler = new ThreadFollowHandler(this);

	final void loadData() {

		// The dialog appears only when AppUtils.pending is true, but ThreadLoadTask is started
		// either way.
		if (AppUtils.pending) {
			BookData.connectDialog = ProgressDialog.show(Tab1.instance,
					"连接中..", "连接中..请稍候....", true, true);
			BookData.connectionFinished = false;
			BookData.connectDialog
					.setOnCancelListener(new ThreadCancelListener(this));
		}
		new Thread(new ThreadLoadTask(this)).start();
	}

	static void showToast4(String text) {
		// Static and tied to Tab1.instance rather than to this activity.
		Toast.makeText(Tab1.instance, text, Toast.LENGTH_SHORT).show();

	}

	public final void bindComment() {
		// Only the first entry of each commentData list, the head comment, is used. Binding goes
		// ahead only when the date-line list exists and its first element is non-null. Any
		// exception, such as get(0) on an empty list, is printed and leaves the remaining views
		// unchanged.
		try {
			if ((commentData.getDateLines() != null)
					&& (commentData.getDateLines().get(0) != null)) {
				targetId = (String) commentData.getUserIds().get(0);
				targetName = (String) commentData.getUsernames().get(0);
				usernameText.setText(targetName);
				timeText.setText((CharSequence) commentData.getDateLines().get(0));
				contentText.setText((CharSequence) commentData.getContents().get(0));
				if (AppUtils.enabled) {
					// The avatar is fetched only when AppUtils.enabled is true and the URL is
					// longer than 35 characters; null or shorter URLs leave the image unchanged.
					String imgUrl = (String) commentData.getUserImages().get(0);
					if (imgUrl != null && imgUrl.length() > 35
							&& !commentImage.isDrawingCacheEnabled()) {
						// The drawing-cache flag serves as a once-only marker: it is switched on
						// after the download starts, so later bindComment calls skip the image. A
						// file already in AppUtils.imageDir, named by the URL's last segment, is
						// decoded from disk instead.
						if (AppUtils.fileExists(AppUtils.imageDir,
								AppUtils.extractLastSegment(imgUrl))) {
							Bitmap oldImage = BitmapFactory
									.decodeFile(AppUtils.imageDir + "/"
											+ AppUtils.extractLastSegment(imgUrl));
							commentImage.setImageBitmap(oldImage);
						} else {
							try {
								// If starting ImageTask throws, the flag stays off, so a later
								// bind can try the download again.
								new ImageTask(imgUrl, 1).execute(commentImage);
								commentImage.setDrawingCacheEnabled(true);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
					
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onClick(View item) {
		// Both toasts are created up front and handed to PageJumpClickListener for empty and
		// out-of-range page input.
		Toast toastNull = Toast.makeText(ParticularcommentActivity.this, "未输入",
				Toast.LENGTH_SHORT);
		Toast toastOverrun = Toast.makeText(ParticularcommentActivity.this, "输入超界",
				Toast.LENGTH_SHORT);

		if (AppUtils.pending) {

			switch (item.getId()) {
			// 返回退出
			case R.id.returnbnt:
				ShelfFramePage.instance.onKeyDown(KeyEvent.KEYCODE_BACK,
						new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
				break;
			// 上一页
			case R.id.Buttonlift:
				// From page 1, the pre-decrement gives 0, so the page is restored and a toast is
				// shown. From page 3 with 10 per page, it gives 2 and startRecord goes from 21 to
				// 11.
				if (--pageIndex > 0) {
					startRecord = startRecord - entriesAmount;
					loadData();
				} else {
					pageIndex++;
					showToast4("已经是第一页了");
				}
				break;
			// 下一页
			case R.id.Buttonright:
				// Advances only below pageCount; e.g. page 1 of 4 with 10 per page becomes page 2,
				// and startRecord becomes 11.
				if (pageIndex < pageCount) {
					startRecord = startRecord + entriesAmount;
					pageIndex++;
					loadData();
				} else {
					showToast4("已经是最后一个页了");
				}
				break;
			// 页面跳转
			case R.id.btn_page_goto:
				LayoutInflater inflater_goto = LayoutInflater
						.from(ParticularcommentActivity.this);
				View view_goto = inflater_goto.inflate(R.layout.goto_dialog,
						null);
				EditText eText = (EditText) view_goto
						.findViewById(R.id.et_chpList_pageIdx);
				TextView tText = (TextView) view_goto
						.findViewById(R.id.tv_chpList_pageCnt);
				tText.setText("总计有" + pageCount + "页");
				Tab1.createIconAlertBuilder(getParent(),
						android.R.drawable.ic_menu_info_details, "请输入页码")
						.setView(view_goto)
						.setPositiveButton("确定",
								new PageJumpClickListener(this, eText,
										toastNull, toastOverrun))
						.setNegativeButton("取消", null).show();
				break;

			case R.id.mainvisitbut:
				showToast4("访问他的地盘");

				// Opens the author's domain page in the tab, with targetId as petid and num 1.
				Intent intent = new Intent(ParticularcommentActivity.this,
						MyDomainActivity.class);
				intent.putExtra("petid", targetId);
				intent.putExtra("num", 1);
				startTabActivity(intent, ParticularcommentActivity.class,
						MyDomainActivity.class);
				break;
			case R.id.mainattentionbut:
				// No author is known until bindComment has run, so the button does nothing before
				// then.
				if (targetId == null)
					break;
				// Following is refused when the author id equals the signed-in user's
				// UserInfo.userEmail.
				if (targetId.equals(UserInfo.userEmail))
					showToast4("不能关注自己");
				else {
					try 
					{
						if (AppUtils.pending) {
							BookData.connectDialog = ProgressDialog.show(
									Tab1.instance, "连接中..", "连接中..请稍候....",
									true, true);
							BookData.connectionFinished = false;
							BookData.connectDialog
									.setOnCancelListener(new ParticularCancelListener(this));
						}
						// ReplyPostTask runs off the UI thread and receives this activity.
						new Thread(new ReplyPostTask(this)).start();
					} catch (Exception e)
					{
						e.printStackTrace();
					}
				}
				break;
			case R.id.mainprivatebut:
				if (targetId == null)
					break;
				if (targetId.equals(UserInfo.userEmail))
					showToast4("不能给自己发私信");
				else
					// 未登录
					if (UserInfo.userPassword.toString().equals("null1"))
					{
						// A stored password of "null1" is treated as not signed in, so a
						// LoginChecker is created on the tab host instead of opening the message
						// screen.
						new LoginChecker(Tab1.instance);
					} 
					else 
					{
						// Passes ClassC 1 and the author's name to InformationActivity, which is
						// started with startActivity rather than startTabActivity.
						intent = new Intent(ParticularcommentActivity.this,
								InformationActivity.class);
						intent.putExtra("ClassC", 1);
						intent.putExtra("messusername", targetName);
						startActivity(intent);
					}
				break;
			case R.id.mainreprotbut:
				if (AppUtils.pending) {
					LayoutInflater layoutInflater = LayoutInflater
							.from(Tab1.instance);
					View commentView = layoutInflater.inflate(
							R.layout.comment_dialog, null);
					EditText dialogEditText = (EditText) commentView
							.findViewById(R.id.et_menu_comment);
					TextView statusTextView = (TextView) commentView
							.findViewById(R.id.logstatus_commentdlg_menu);
					// Cleared so that no status text shows in the report dialog.
					statusTextView.setText("");
					// ReplySubmitListener receives the dialog's EditText rather than its text, so
					// whatever is typed before 提交 is pressed is available to it.
					AlertDialog.Builder builder = new AlertDialog.Builder(Tab1.instance)
							.setIcon(android.R.drawable.ic_menu_info_details)
							.setTitle("请输入举报内容").setView(commentView)
							.setPositiveButton("提交",
									new ReplySubmitListener(this,
											dialogEditText))
							.setNegativeButton("取消", null);
					builder.show();

				} else {
					showNoNetworkToast();
				}
				break;
			case R.id.replybut:
				String content = replyInput.getText()
						.toString();
				// Focus is dropped before validation, whether or not the reply is sent.
				replyInput.clearFocus();
				try {
					// Empty or space-only input is rejected with the toast, and no request is
					// made.
					if (StringUtils.isBlank(content)) {
						showToast4("回复不能为空,并且不能只输入空格");
					} else {
						if (AppUtils.pending) {
							BookData.connectDialog = ProgressDialog.show(
									Tab1.instance, "连接中..", "连接中..请稍候....",
									true, true);
							BookData.connectionFinished = false;
							BookData.connectDialog
									.setOnCancelListener(new CommentCancelListener2(this));
						}
						// The reply text is captured here and passed to SendCommentRunnable, so
						// later edits to the box do not change what is sent.
						new Thread(new SendCommentRunnable(this, content)).start();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		} else {
			showNoNetworkToast();
		}
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.particularcomment);

		entriesAmount = AdvancedSettings.getEntriesAmount(this);

		commentList = (ListView) findViewById(R.id.partlistview);
		commentList.setScrollbarFadingEnabled(true);
		LayoutInflater inflater = (LayoutInflater) getSystemService("layout_inflater");
		View headParView = inflater.inflate(
				R.layout.titlemainparticular, null, false);
		// titlemainparticular is wrapped in a full-width, centered LinearLayout and added as a
		// list header, so the head comment scrolls with the replies.
		LinearLayout headParView2 = new LinearLayout(this);
		LinearLayout.LayoutParams linePar = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		headParView.setLayoutParams(linePar);
		headParView2.addView(headParView);
		BottomViewFactory bvf = new BottomViewFactory();
		View bottomView = bvf.createBottomView(this);
		commentList.addFooterView(bottomView);

		headParView2.setGravity(Gravity.CENTER);
		commentList.addHeaderView(headParView2);

		returnButton = (Button) findViewById(R.id.returnbnt);
		titleText = (TextView) findViewById(R.id.titletext);
		usernameText = (TextView) findViewById(R.id.username);
		timeText = (TextView) findViewById(R.id.commenttime);
		contentText = (TextView) findViewById(R.id.subcontent);
		commentImage = (ImageView) findViewById(R.id.commentimg);
		visitButton = (Button) findViewById(R.id.mainvisitbut);
		attentionButton = (Button) findViewById(R.id.mainattentionbut);
		privateButton = (Button) findViewById(R.id.mainprivatebut);
		reportButton = (Button) findViewById(R.id.mainreprotbut);
		replyButton = (Button) findViewById(R.id.replybut);
		numText = (TextView) findViewById(R.id.numtext);
		gotoButton = (Button) findViewById(R.id.btn_page_goto);
		prevButton = (Button) findViewById(R.id.Buttonlift);
		nextButton = (Button) findViewById(R.id.Buttonright);
		replyInput = (EditText) findViewById(R.id.replyEditText);
		returnButton.setOnClickListener(this);

		// 设置回复者头像大小
		commentImage.setLayoutParams(new LinearLayout.LayoutParams(
				(int) (BookData.errorCode * 0.215),
				(int) (BookData.errorCode * 0.215)));

		visitButton.setOnClickListener(this);
		attentionButton.setOnClickListener(this);
		privateButton.setOnClickListener(this);
		reportButton.setOnClickListener(this);
		replyButton.setOnClickListener(this);
		prevButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		gotoButton.setOnClickListener(this);
		// threadId is set on the activity before loadData starts the worker, so it is already in
		// place when the task is handed this activity.
		threadId = getIntent().getStringExtra("tid");

		loadData();
		// The inherited cachedMap now refers to this activity's bitmap map.
		cachedMap = paramMap;
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.v("act", "particularComAct event = " + event.toString());
		// Key events are forwarded to the shelf frame instead of being handled here.
		return ShelfFramePage.instance.onKeyDown(keyCode, event);
	}
}

/*
 * Shows one page of mail messages in a list inside the shelf's tab host. The list has a compose
 * row as its header, paging buttons and a jump-to-page dialog. onCreate builds the views, opens
 * the EmailDb and starts MailFetchTask on a new thread. showMails and showEmptyView are static and
 * work through the static fields listView, mailList, adapter, pageCountText, emptyLayout,
 * headerLayout and activity, so onCreate must have run before either is called. Paging goes
 * through BookPager, whose returned lists showMails turns into MailItem rows. Tapping a row opens
 * MailDialogActivity, and key presses are forwarded to ShelfFramePage.
 */
package com.lantarel.mydomain;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lantarel.R;
import com.lantarel.menu.BaseActivity;
import com.lantarel.shelf.ShelfFramePage;
import com.lantarel.shelf.Tab1;
import com.db.BookPager;
import com.image.BitmapUtils;

import java.util.ArrayList;

public class MailActivity extends BaseActivity
    implements android.view.View.OnClickListener, android.widget.AdapterView.OnItemClickListener, android.widget.AdapterView.OnItemLongClickListener
{

	/**
	 * Static so that the static showMails and showEmptyView can reach it; it holds the list of
	 * whichever MailActivity ran onCreate last.
	 */
	static ListView listView;
    Handler handler = new MailListHandler(this);
    com.db.EmailDb mailManager;
    /**
     * Reused by every showMails call, which clears and refills it, so the adapter built over it
     * sees only the current page.
     */
    private static ArrayList mailList = null;
    /**
     * Context for the views and adapters made in the static methods; it is assigned at the start
     * of onCreate.
     */
    static Activity activity = null;
    /**
     * Replaced by a new adapter over mailList on each showMails call.
     */
    private static MailItemAdapter adapter;
    private Button returnButton;
    private Button outboxButton;
    private Button prevButton;
    private Button nextButton;
    private Button gotoButton;
    private static TextView pageCountText;
    /**
     * Vertical container holding the compose row and its divider; it is added as the list header,
     * and showEmptyView also adds it to emptyLayout.
     */
    static LinearLayout headerLayout;
    LinearLayout composeLayout;
    static LinearLayout emptyLayout;
    String title;
    String hint;

    // Shows the placeholder text instead of the list when there are no messages.
    static void showEmptyView()
    {
        emptyLayout.setVisibility(View.VISIBLE);
        // The compose header goes above the placeholder, so a new message can still be started
        // while the list is hidden.
        emptyLayout.addView(headerLayout);
        TextView tv = new TextView(activity);
        LinearLayout empty = new LinearLayout(activity);
        // Gravity 17 is the platform's centre value, as in the other setGravity calls in this
        // file.
        empty.setGravity(17);
        empty.addView(tv);
        tv.setText("\u6682\u65E0\u6D88\u606F");
        tv.setTextColor(0xff000000);
        emptyLayout.addView(empty);
        listView.setVisibility(View.GONE);
    }

    /**
     * Builds the footer and the header row. listView must already be assigned, because the footer
     * is added to it straight away. This must also run before onCreate adds headerLayout as the
     * list header or attaches listeners to composeLayout, since this method creates both.
     */
    final void buildHeader()
    {
        new com.lantarel.progression.BottomViewFactory();
        listView.addFooterView(com.lantarel.progression.BottomViewFactory.createBottomView(this));
        headerLayout = new LinearLayout(this);
        // Orientation 1 is vertical, which stacks the compose row above the divider.
        headerLayout.setOrientation(1);
        composeLayout = new LinearLayout(this);
        composeLayout.setGravity(17);
        TextView tv = new TextView(this);
        tv.setText("\u521B\u5EFA\u65B0\u6D88\u606F");
        tv.setTextSize(18F);
        tv.setTextColor(getResources().getColor(R.color.Hui));
        tv.setGravity(17);
        View line = new View(this);
        // Full-width divider (-1 is match parent) that is two pixels high.
        line.setLayoutParams(new android.widget.LinearLayout.LayoutParams(-1, 2));
        line.setBackgroundColor(getResources().getColor(R.color.Zong));
        // The row height is the pixel size returned by BitmapUtils.getIconSizePx for this
        // activity.
        composeLayout.setLayoutParams(new android.widget.LinearLayout.LayoutParams(-1, BitmapUtils.getIconSizePx(this)));
        composeLayout.addView(tv);
        tv.requestLayout();
        tv.invalidate();
        composeLayout.invalidate();
        headerLayout.addView(composeLayout);
        headerLayout.addView(line);
    }

    /**
     * Rebuilds the rows from a page of MailMessage objects and refreshes the page counter. Every
     * element must be a MailMessage, or the loop's cast throws ClassCastException.
     */
    static void showMails(ArrayList booklist)
    {
        mailList.clear();
        for(MailMessage tmp : (ArrayList<MailMessage>)booklist)
        {
            MailItem item = null;
            // Flags 2, 3 and 4 get the system row layout with no sender name, whatever the status.
            // Flags 0, 1 and 5 get the read layout at status 0 or the unread layout at status 1.
            // The two flag sets and the two status values don't overlap, so at most one branch
            // assigns item. For example, flag 5 with status 1 gives a list_unread_item row showing
            // the sender, and flag 3 gives a list_sys_item row with a null sender.
            if(tmp.getFlag() == 2 || tmp.getFlag() == 3 || tmp.getFlag() == 4)
                item = new MailItem(tmp.getId(), null, tmp.getTime(), tmp.getTitle(), tmp.getContent(), tmp.getSenderId(), R.layout.list_sys_item, tmp.getFlag(), tmp.getExtra());
            if(tmp.getStatus() == 0 && (tmp.getFlag() == 1 || tmp.getFlag() == 5 || tmp.getFlag() == 0))
                item = new MailItem(tmp.getId(), tmp.getSender(), tmp.getTime(), tmp.getTitle(), tmp.getContent(), tmp.getSenderId(), R.layout.list_read_item, tmp.getFlag(), tmp.getExtra());
            if(tmp.getStatus() == 1 && (tmp.getFlag() == 1 || tmp.getFlag() == 5 || tmp.getFlag() == 0))
                item = new MailItem(tmp.getId(), tmp.getSender(), tmp.getTime(), tmp.getTitle(), tmp.getContent(), tmp.getSenderId(), R.layout.list_unread_item, tmp.getFlag(), tmp.getExtra());
            mailList.add(item);
        }

        // Shows the position as (index/count) from BookPager's static fields, so page 2 of 5 reads
        // (2/5). Those fields must already be updated by the pager call that produced booklist.
        pageCountText.setText((new StringBuilder()).append("(").append(BookPager.pageIndex).append("/").append(BookPager.pageCount).append(")").toString());
        adapter = new MailItemAdapter(activity, mailList);
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v)
    {
        // Both toasts are made before the switch and handed to MailPageJumpListener, which decides
        // when to show them; the other buttons ignore them.
        Toast errorToUnSend = Toast.makeText(this, "\u672A\u8F93\u5165", Toast.LENGTH_SHORT);
        Toast toobigToUnsend = Toast.makeText(this, "\u8F93\u5165\u8D85\u754C", Toast.LENGTH_SHORT);
        switch(v.getId())
        {
        case R.id.Buttonlift: 
        {
            // A null list from the pager leaves the current rows in place and shows a toast
            // instead of reloading.
            ArrayList list = BookPager.prevPage();
            if(list != null)
                showMails(list);
            else
                Toast.makeText(this, "\u5DF2\u7ECF\u662F\u7B2C\u4E00\u9875", Toast.LENGTH_SHORT).show();
            break;
        }

        case R.id.Buttonright: 
        {
            ArrayList list = BookPager.nextPage();
            if(list != null)
                showMails(list);
            else
                Toast.makeText(this, "\u5DF2\u7ECF\u662F\u6700\u540E\u4E00\u9875", Toast.LENGTH_SHORT).show();
            break;
        }

        case R.id.btn_page_goto: 
        {
            // MailPageJumpListener reads the page number typed into this field when the positive
            // button is pressed. The dialog is built on getParent(), the activity that hosts this
            // one.
            View diaLayout = LayoutInflater.from(this).inflate(R.layout.goto_dialog, null);
            EditText gotoPager = (EditText)diaLayout.findViewById(R.id.et_chpList_pageIdx);
            Tab1.createIconAlertBuilder(getParent(), android.R.drawable.ic_menu_info_details, "\u8BF7\u8F93\u5165\u9875\u7801").setView(diaLayout).setPositiveButton("\u786E\u5B9A", new MailPageJumpListener(this, gotoPager, errorToUnSend, toobigToUnsend)).setNegativeButton("\u53D6\u6D88", null).show();
            break;
        }

        case R.id.btn_mailacitvity_return: 
        {
            // Action 0 with key code 4 is a back-key press sent to the shelf frame. It is sent
            // once here and again below, and the BookData activity is read between the two
            // presses.
            ShelfFramePage.instance.onKeyDown(4, new KeyEvent(0, 4));
            Intent bookIntent = new Intent();
            // The cached intent is looked up one below BookData.selectedIndex, so a selectedIndex
            // of 3 reopens cachedItems.get(2).
            int selectedIdx = com.lantarel.bookactions.BookData.selectedIndex - 1;
            bookIntent = (Intent)com.lantarel.bookactions.BookData.cachedItems.get(selectedIdx);
            BaseActivity ba = com.lantarel.bookactions.BookData.currentActivity;
            ShelfFramePage.instance.onKeyDown(4, new KeyEvent(0, 4));
            // Starts the cached intent through the activity captured above. The second class
            // argument reads BookData.currentActivity again, after the second back press.
            ba.startTabActivity(bookIntent, ba.getClass(), com.lantarel.bookactions.BookData.currentActivity.getClass());
            Tab1.instance.setTitleBarVisible(false);
            break;
        }

        case R.id.btn_mailacitvity_clear: 
            // Opens MailInboxActivity in the same tab host, passing this class as the origin and
            // the new one as the target.
            startTabActivity(new Intent(this, MailInboxActivity.class), MailActivity.class, MailInboxActivity.class);
            break;

        default:
            break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.letter_layout);
        // Set before any static helper can run, since showEmptyView and showMails build views and
        // adapters with it.
        activity = this;
        listView = (ListView)findViewById(R.id.list_letter);
        listView.setScrollbarFadingEnabled(true);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        // Created before the fetch thread starts, because showMails clears this list without
        // checking for null.
        mailList = new ArrayList();
        // Order matters here: listView must be assigned before buildHeader adds the footer, and
        // headerLayout and composeLayout exist only after buildHeader returns.
        buildHeader();
        // The header and footer are attached before any adapter is set; older platform versions
        // throw if they are added after an adapter.
        listView.addHeaderView(headerLayout);
        composeLayout.setOnClickListener(new ComposeClickListener(this));
        composeLayout.setOnTouchListener(new MailButtonTouchListener(this));
        outboxButton = (Button)findViewById(R.id.btn_mailacitvity_clear);
        outboxButton.setText("\u53D1\u4EF6\u7BB1");
        returnButton = (Button)findViewById(R.id.btn_mailacitvity_return);
        prevButton = (Button)findViewById(R.id.Buttonlift);
        nextButton = (Button)findViewById(R.id.Buttonright);
        pageCountText = (TextView)findViewById(R.id.numtext);
        gotoButton = (Button)findViewById(R.id.btn_page_goto);
        emptyLayout = (LinearLayout)findViewById(R.id.noletter_linear);
        outboxButton.setOnClickListener(this);
        returnButton.setOnClickListener(this);
        prevButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        gotoButton.setOnClickListener(this);
        mailManager = new com.db.EmailDb(this);
        mailManager.open();
        // While AppUtils.pending is set, an indeterminate, cancelable progress dialog is shown on
        // Tab1.instance and kept in BookData.connectDialog, with MailCancelListener handling a
        // cancel.
        if(com.norvilor.AppUtils.pending)
        {
        	com.lantarel.bookactions.BookData.connectDialog = ProgressDialog.show(Tab1.instance, "\u8FDE\u63A5\u4E2D..", "\u8FDE\u63A5\u4E2D..\u8BF7\u7A0D\u5019....", true, true);
            com.lantarel.bookactions.BookData.connectDialog.setOnCancelListener(new MailCancelListener(this));
        }
        (new Thread(new MailFetchTask(this))).start();
    }

    @Override
    public void onItemClick(AdapterView parent, View v, int position, long id)
    {
        ListView lst = (ListView)parent;
        MailItem mailItem = (MailItem)lst.getItemAtPosition(position);
        // getItemAtPosition returns null for the header and footer rows, because they were added
        // without data, so taps on them stop here.
        if(mailItem == null)
            return;
        // MailDialogActivity reads these keys by name in its onCreate, so renaming a key means
        // changing both sides. The flag extra selects its sent, deletable, received or book
        // layout.
        Intent mDialog = new Intent(this, MailDialogActivity.class);
        mDialog.putExtra("name", mailItem.getName());
        mDialog.putExtra("date", mailItem.getDate());
        mDialog.putExtra("title", mailItem.getContent());
        mDialog.putExtra("content", mailItem.getSender());
        mDialog.putExtra("flag", mailItem.getUnreadCount());
        mDialog.putExtra("field", mailItem.getImageUrl());
        mDialog.putExtra("intro", mailItem.getExtra());
        // The row's record is updated through mailManager, then the current page is reloaded so
        // the row is redrawn before the dialog opens.
        mailManager.markUnread((long)mailItem.getId());
        showMails(BookPager.loadBooksPage(BookPager.pageIndex));
        startActivity(mDialog);
    }

    @Override
    public boolean onItemLongClick(AdapterView parent, View v, int position, long id)
    {
        // Header and footer rows have no item, so the menu is offered only for message rows.
        if(parent.getItemAtPosition(position) == null)
            return false;
        (new android.app.AlertDialog.Builder(Tab1.instance)).setItems(R.array.maillist, new MailItemMenuListener(this, parent, position)).setNegativeButton("\u53D6\u6D88", null).show();
        // Returning false leaves the long press unconsumed by this listener.
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Every key event is logged and then handed to the shelf frame, whose result is returned
        // as whether the event was consumed.
        Log.v("act", (new StringBuilder()).append("MainAct event = ").append(event.toString()).toString());
        return ShelfFramePage.instance.onKeyDown(keyCode, event);
    }
}

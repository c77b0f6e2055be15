/*
 * Shows a paged list of messages read from EmailDb.getTrashPage, reusing the mail screen's layout
 * with its own title, and opens MailDialogActivity when a row is tapped. onCreate builds the
 * compose header and footer, resets BookPager's list paging to page 1 and loads the first page on
 * the calling thread. After that, prevListPage, nextListPage and PageJumpListener page through
 * BookPager and feed showMails. Unlike in MailActivity, rows carry the receiver instead of the
 * sender, with no per-row layout choice, and the dialog intent includes the mail id. listView,
 * mailList, adapter and pageCountText are static, so every instance of the class shares them.
 */
package com.lantarel.mydomain;

import android.content.Intent;
import android.os.Bundle;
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

public class MailInboxActivity extends BaseActivity
    implements android.view.View.OnClickListener, android.widget.AdapterView.OnItemClickListener
{

    private Button returnButton;
    private Button prevButton;
    private Button nextButton;
    private Button gotoButton;
    private Button inboxButton;
    /**
     * Static, so it refers to the list of whichever instance ran onCreate last.
     */
    private static ListView listView;
    LinearLayout composeLayout;
    private static TextView pageCountText;
    private TextView titleText;
    private LinearLayout headerLayout;
    private LinearLayout emptyLayout;
    private com.db.EmailDb mailManager;
    private static MailItemAdapter adapter;
    /**
     * Created in onCreate; showMails clears and refills it, so onCreate must run first.
     */
    private static ArrayList mailList = null;

    /**
     * Converts each MailMessage into a MailItem built from its id, receiver, time, title, content,
     * sender id and flag, then redraws the counter and installs a new adapter.
     */
    public final void showMails(ArrayList booklist)
    {
        mailList.clear();
        for(MailMessage tmp : (ArrayList<MailMessage>)booklist)
        {
            MailItem item = new MailItem(tmp.getId(), tmp.getReceiver(), tmp.getTime(), tmp.getTitle(), tmp.getContent(), tmp.getSenderId(), tmp.getFlag());
            mailList.add(item);
        }

        // The counter reads (listPageIndex/computeListPageCount), so it shows (1/3) right after
        // onCreate when the list spans three pages.
        pageCountText.setText((new StringBuilder()).append("(").append(BookPager.listPageIndex).append("/").append(BookPager.computeListPageCount(this)).append(")").toString());
        adapter = new MailItemAdapter(this, mailList);
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v)
    {
        // Both toasts are made before the switch and passed to PageJumpListener, which chooses
        // when to show them.
        Toast errorToGoto = Toast.makeText(this, "\u672A\u8F93\u5165", Toast.LENGTH_SHORT);
        Toast toobigToGoto = Toast.makeText(this, "\u8F93\u5165\u8D85\u754C", Toast.LENGTH_SHORT);
        switch(v.getId())
        {
        case R.id.btn_mailacitvity_return: 
            // Forwards a back-key press (action 0, key code 4) to the shelf frame; the second
            // return id below does the same.
            ShelfFramePage.instance.onKeyDown(4, new KeyEvent(0, 4));
            break;

        case R.id.Buttonlift: 
        {
            // A null list from the pager keeps the current rows, and the toast is shown on
            // Tab1.instance rather than on this activity.
            ArrayList list = BookPager.prevListPage();
            if(list != null)
                showMails(list);
            else
                Toast.makeText(Tab1.instance, "\u5DF2\u7ECF\u662F\u7B2C\u4E00\u9875", Toast.LENGTH_SHORT).show();
            break;
        }

        case R.id.Buttonright: 
        {
            ArrayList list = BookPager.nextListPage();
            if(list != null)
                showMails(list);
            else
                Toast.makeText(Tab1.instance, "\u5DF2\u7ECF\u662F\u6700\u540E\u4E00\u9875", Toast.LENGTH_SHORT).show();
            break;
        }

        case R.id.btn_page_goto: 
        {
            View diaLayout = LayoutInflater.from(this).inflate(R.layout.goto_dialog, null);
            EditText gotoPager = (EditText)diaLayout.findViewById(R.id.et_chpList_pageIdx);
            // The dialog is built on getParent(), the activity hosting this one, and
            // PageJumpListener reads gotoPager when the positive button is pressed.
            Tab1.createIconAlertBuilder(getParent(), android.R.drawable.ic_menu_info_details, "\u8BF7\u8F93\u5165\u9875\u7801").setView(diaLayout).setPositiveButton("\u786E\u5B9A", new PageJumpListener(this, gotoPager, errorToGoto, toobigToGoto)).setNegativeButton("\u53D6\u6D88", null).show();
            break;
        }

        case R.id.btn_mailinboxacitvity_return: 
            ShelfFramePage.instance.onKeyDown(4, new KeyEvent(0, 4));
            break;

        case R.id.btn_mailacitvity_clear: 
            // Switches the tab to MailActivity, passing this class as the origin.
            startTabActivity(new Intent(this, MailActivity.class), MailInboxActivity.class, MailActivity.class);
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
        listView = (ListView)findViewById(R.id.list_letter);
        listView.setScrollbarFadingEnabled(true);
        listView.setOnItemClickListener(this);
        mailList = new ArrayList();
        // The footer and compose header are built as in MailActivity.buildHeader and attached
        // before any adapter is set, which older platform versions require.
        new com.lantarel.progression.BottomViewFactory();
        listView.addFooterView(com.lantarel.progression.BottomViewFactory.createBottomView(this));
        headerLayout = new LinearLayout(this);
        headerLayout.setOrientation(1);
        composeLayout = new LinearLayout(this);
        composeLayout.setGravity(17);
        TextView tv = new TextView(this);
        tv.setText("\u521B\u5EFA\u65B0\u6D88\u606F");
        tv.setTextSize(18F);
        tv.setTextColor(getResources().getColor(R.color.Hui));
        tv.setGravity(17);
        View line = new View(this);
        line.setLayoutParams(new android.widget.LinearLayout.LayoutParams(-1, 2));
        line.setBackgroundColor(getResources().getColor(R.color.Zong));
        composeLayout.setLayoutParams(new android.widget.LinearLayout.LayoutParams(-1, BitmapUtils.getIconSizePx(this)));
        composeLayout.addView(tv);
        tv.requestLayout();
        tv.invalidate();
        composeLayout.invalidate();
        headerLayout.addView(composeLayout);
        headerLayout.addView(line);
        listView.addHeaderView(headerLayout);
        composeLayout.setOnClickListener(new ComposeClickListener(this));
        composeLayout.setOnTouchListener(new MailButtonTouchListener(this));
        
        inboxButton = (Button)findViewById(R.id.btn_mailacitvity_clear);
        inboxButton.setText("\u6536\u4EF6\u7BB1");
        returnButton = (Button)findViewById(R.id.btn_mailacitvity_return);
        prevButton = (Button)findViewById(R.id.Buttonlift);
        nextButton = (Button)findViewById(R.id.Buttonright);
        pageCountText = (TextView)findViewById(R.id.numtext);
        gotoButton = (Button)findViewById(R.id.btn_page_goto);
        titleText = (TextView)findViewById(R.id.tv_mailactivity_title);
        // The title is replaced here, and the shared layout's switch button is hidden just below.
        titleText.setText("\u53D1\u4EF6\u7BB1");
        inboxButton.setVisibility(View.GONE);
        emptyLayout = (LinearLayout)findViewById(R.id.noletter_linear);
        inboxButton.setOnClickListener(this);
        returnButton.setOnClickListener(this);
        prevButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        gotoButton.setOnClickListener(this);
        mailManager = new com.db.EmailDb(this);
        mailManager.open();
        // Paging state is reset before the first load: the page count is recomputed, the index is
        // set to 1, and rows are fetched from offset 0 with the page size returned by
        // setListPageSize.
        BookPager.updateListPageCount();
        BookPager.listPageIndex = 1;
        ArrayList booklist = com.db.EmailDb.getTrashPage(0, BookPager.setListPageSize(this));
        // An empty first page shows the placeholder and compose header instead of the list;
        // showMails is not called, so the counter keeps the layout's text.
        if(booklist.isEmpty())
        {
            emptyLayout.setVisibility(View.VISIBLE);
            emptyLayout.addView(headerLayout);
            TextView tv2 = new TextView(this);
            LinearLayout empty = new LinearLayout(this);
            empty.setGravity(17);
            empty.addView(tv2);
            tv2.setText("\u6682\u65E0\u6D88\u606F");
            tv2.setTextColor(0xff000000);
            emptyLayout.addView(empty);
            listView.setVisibility(View.GONE);
        } else
        {
            showMails(booklist);
        }
    }

    @Override
    public void onItemClick(AdapterView parent, View v, int position, long id)
    {
        ListView lst = (ListView)parent;
        MailItem mailItem = (MailItem)lst.getItemAtPosition(position);
        // Header and footer rows return null here, so taps on them open nothing.
        if(mailItem == null)
            return;
        Intent mDialog = new Intent(this, MailDialogActivity.class);
        mDialog.putExtra("name", mailItem.getName());
        mDialog.putExtra("date", mailItem.getDate());
        mDialog.putExtra("title", mailItem.getContent());
        mDialog.putExtra("content", mailItem.getSender());
        // Unlike MailActivity, this intent passes the id, so a flag of -1 in the dialog deletes
        // exactly this record.
        mDialog.putExtra("mailid", mailItem.getId());
        mDialog.putExtra("flag", mailItem.getUnreadCount());
        startActivity(mDialog);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Each key event is logged and then handed to the shelf frame, whose result is returned.
        Log.v("act", (new StringBuilder()).append("progressay event = ").append(event.toString()).toString());
        return ShelfFramePage.instance.onKeyDown(keyCode, event);
    }
}

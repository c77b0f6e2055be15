/*
 * Shows one message from the extras put by MailActivity or MailInboxActivity: sender, date, title
 * and body, plus the sender's intro and a user image loaded on a background thread for received
 * messages. The int flag extra drives the screen. Flags 2 and 3 mark the message as sent, which
 * blocks clicks on the sender row and hides the reply area. Flag -1 turns the reply button into a
 * delete, flag 0 changes the from/to label, and flag 5 adds a book panel whose details load on
 * another thread. onClick reads the state set in onCreate (isSent, flag, mailId and senderName)
 * together with petId.
 */
package com.lantarel.mydomain;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lantarel.R;

public class MailDialogActivity extends Activity
    implements android.view.View.OnClickListener
{

    private LinearLayout topicLayout;
    private LinearLayout replyLayout;
    LinearLayout memberLayout;
    private TextView senderNameText;
    private TextView timeText;
    private TextView forumContentText;
    private TextView contentText;
    private TextView introText;
    private TextView fromToText;
    private Button closeButton;
    private Button replyButton;
    com.norvilor.BookInfoHandler mailDetail;
    /**
     * True only for flags 2 and 3; it is set once in onCreate and checked again in onClick.
     */
    private boolean isSent;
    /**
     * Copy of the flag extra; -1 makes the reply button delete the record with id mailId.
     */
    private int flag;
    String senderName;
    private String mailDate;
    private String mailContent;
    private String mailTitle;
    String senderInfo;
    private String intro;
    View bookView;
    ImageView bookImage;
    ImageView mailImage;
    TextView bookNameText;
    TextView bookAuthorText;
    TextView wordCountText;
    String category;
    LinearLayout bookViewLayout;
    LinearLayout bookContainer;
    Handler handler = new BookDetailHandler(this);
    ProgressBar loadingBar;
    /**
     * Taken from the mailid extra; Bundle.getInt yields 0 when that extra was not put.
     */
    private int mailId;
    /**
     * Holds "0" until other code replaces it, and while it does, tapping the sender row only shows
     * a toast.
     */
    String petId = "0";

    @Override
    public void onClick(View v)
    {
        switch(v.getId())
        {
        case R.id.maildialog_meberlinear: 
            // Sent messages never register this row's listener, so the isSent test is a second
            // guard for the same case.
            if(!isSent)
                if(petId.equals("0"))
                    Toast.makeText(this, "\u6B63\u5728\u83B7\u53D6\u53D1\u4EF6\u4EBA\u4FE1\u606F\uff0C\u8BF7\u7A0D\u4FAF", Toast.LENGTH_SHORT).show();
                else
                {
                    // Opens the sender's domain page with petId through BookData.currentActivity's
                    // tab host, then closes this dialog.
                    Intent it = new Intent(this, MyDomainActivity.class);
                    it.putExtra("petid", petId);
                    com.lantarel.bookactions.BookData.currentActivity.startTabActivity(it, MailDialogActivity.class, MyDomainActivity.class);
                    finish();
                }
            break;

        case R.id.bn_maildialog_replybut: 
            // With flag -1, the button deletes the record by mailId, refreshes BookPager's list
            // page count so paging matches the shorter list, and closes. Any other flag opens
            // InformationActivity with ClassC 1 and the sender's name.
            if(flag == -1)
            {
                com.db.EmailDb.deleteEmail(mailId);
                com.db.BookPager.updateListPageCount();
                finish();
            } else
            {
                Intent intent = new Intent(this, InformationActivity.class);
                intent.putExtra("ClassC", 1);
                intent.putExtra("messusername", senderName);
                startActivity(intent);
            }
            break;

        case R.id.bn_maildialog_closebut: 
            finish();
            break;

        default:
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.maildialog);
        topicLayout = (LinearLayout)findViewById(R.id.maildialog_topiclinear);
        memberLayout = (LinearLayout)findViewById(R.id.maildialog_meberlinear);
        senderNameText = (TextView)findViewById(R.id.maildialog_mabername);
        timeText = (TextView)findViewById(R.id.maildialog_forumtime);
        forumContentText = (TextView)findViewById(R.id.maildialog_forumcontenttext);
        contentText = (TextView)findViewById(R.id.maildialog_contenttext);
        introText = (TextView)findViewById(R.id.tv_maildialog_intro);
        bookViewLayout = (LinearLayout)findViewById(R.id.maildialog_bookviewlinear);
        closeButton = (Button)findViewById(R.id.bn_maildialog_closebut);
        replyButton = (Button)findViewById(R.id.bn_maildialog_replybut);
        fromToText = (TextView)findViewById(R.id.maildlg_fromto);
        replyLayout = (LinearLayout)findViewById(R.id.linear_reply_sys);
        bookContainer = (LinearLayout)findViewById(R.id.maildialog_bookviewlinear);
        loadingBar = (ProgressBar)findViewById(R.id.loading_maildialog);
        mailImage = (ImageView)findViewById(R.id.maildialog_imag);
        Bundle getdate = new Bundle();
        // The extras are required: without them getExtras returns null and the getInt below
        // throws.
        Bundle bundle = getIntent().getExtras();
        flag = bundle.getInt("flag");
        // Only flags 2 and 3 count as sent. A flag-4 message, which MailActivity shows with the
        // system row layout, still gets the sender-row listeners and the image fetch here.
        if(flag == 2 || flag == 3)
            isSent = true;
        else
            isSent = false;
        closeButton.setOnClickListener(this);
        replyButton.setOnClickListener(this);
        if(!isSent)
        {
            memberLayout.setOnClickListener(this);
            memberLayout.setOnTouchListener(new MailDialogColorTouchListener(this));
        }
        LayoutInflater inflater = (LayoutInflater)getSystemService("layout_inflater");
        View layout = inflater.inflate(R.layout.editlisttiao, null, false);
        android.widget.LinearLayout.LayoutParams lp = new android.widget.LinearLayout.LayoutParams(-1, -2);
        layout.setLayoutParams(lp);
        bookViewLayout.setOnClickListener(this);
        bookViewLayout.setOnTouchListener(new MailDialogButtonTouchListener(this));
        // Flag -1 relabels both the recipient line and the reply button, flag 0 changes only the
        // label, and any other flag keeps the layout's own text.
        if(flag == -1)
        {
            fromToText.setText("\u6536\u4EF6\u4EBA");
            replyButton.setText("       \u5220\u9664       ");
        } else
        if(flag == 0)
            fromToText.setText("\u6765\u81EA");
        Log.i("aone", String.valueOf(isSent));
        mailContent = bundle.getString("content");
        senderName = bundle.getString("name");
        mailDate = bundle.getString("date");
        mailTitle = bundle.getString("title");
        // Stays 0 when the opening list did not put a mailid extra.
        mailId = bundle.getInt("mailid");
        senderNameText.setText(senderName);
        timeText.setText(mailDate);
        forumContentText.setText(mailTitle);
        contentText.setText(mailContent);
        // Sent messages hide the reply area and skip both the intro and the image fetch. Received
        // messages fall back to a fixed intro when none was passed.
        if(isSent)
        {
            replyLayout.setVisibility(View.GONE);
        } else
        {
            intro = bundle.getString("intro");
            if(intro == null)
                intro = "\u8FD9\u4E2A\u4EBA\u5F88\u61D2\uFF0C\u4EC0\u4E48\u90FD\u6CA1\u6709\u7559\u4E0B\u3002";
            introText.setText(intro);
            (new Thread(new UserImageFetcher(this))).start();
        }
        // Flag 5 adds a book panel. The inflated row is put into bookContainer before its views
        // are looked up, the loading bar is shown, and the field extra is kept in category for
        // BookmarkLoadTask, which runs on its own thread.
        if(bundle.getInt("flag") == 5)
        {
            Log.d("uuu", "flag");
            LayoutInflater inflater1 = (LayoutInflater)getSystemService("layout_inflater");
            bookView = inflater1.inflate(R.layout.editlisttiao, null, false);
            bookContainer.addView(bookView);
            // These lookups search bookContainer, so they find the book views only because addView
            // ran first.
            bookNameText = (TextView)bookContainer.findViewById(R.id.booknametext);
            bookAuthorText = (TextView)bookContainer.findViewById(R.id.bookauthortext);
            wordCountText = (TextView)bookContainer.findViewById(R.id.muchtext);
            bookImage = (ImageView)bookContainer.findViewById(R.id.bookImag);
            loadingBar.setVisibility(View.VISIBLE);
            category = bundle.getString("field");
            (new Thread(new BookmarkLoadTask(this))).start();
        }
    }
}

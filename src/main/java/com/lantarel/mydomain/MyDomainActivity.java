/*
 * Shows a user's personal page: profile, liked categories, recent actions, news and message board,
 * either for the signed-in user or for the user named by the "petid" extra. onCreate binds the
 * views, registers click listeners and starts LoadUserRunnable on its own thread. The load methods
 * fetch XML lists from URLs built from AppUtils and fill parallel id and item lists. The show and
 * bind methods turn those lists into views, and openActionItem uses them to choose which page a
 * tapped row opens. ownerIndex (0 for one's own page, 1 for someone else's) picks the pronoun in
 * labels and hides sections, while follow, unfollow and posting run in threads that share BookData
 * flags and a progress dialog shown on Tab1.instance.
 */
package com.lantarel.mydomain;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lantarel.R;
import com.lantarel.bookcity.LinearLayoutForListView;
import com.lantarel.bookcity.NoveltyAdapter;
import com.lantarel.bookmain.BookmainActivity;
import com.lantarel.bookmain.MemberActivity;
import com.lantarel.bookmain.ParticularcommentActivity;
import com.lantarel.forum.ForumContentActivity;
import com.lantarel.menu.BaseActivity;
import com.lantarel.register.UserInfo;
import com.lantarel.shelf.ShelfFramePage;
import com.lantarel.shelf.Tab1;
import com.lantarel.bookactions.BookData;
import com.lantarel.bookactions.LoginChecker;
import com.db.EmailDb;
import com.image.BitmapUtils;
import com.image.IntentKeys;
import com.image.StringUtils;
import com.norvilor.ActionListHandler;
import com.norvilor.AppUtils;
import com.norvilor.MessageListXmlHandler;
import com.norvilor.NetworkXmlLoader;
import com.norvilor.UserInfoHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Handles its own button clicks through onClick, which dispatches on the clicked view's id; only
 * views that registered this activity as their listener reach it.
 */
public class MyDomainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Source of the profile fields read by showUserInfo; that method dereferences it inside its
     * try block, so a null loader there only prints a stack trace.
     */
    UserInfoHandler userInfoLoader;
    LinearLayout memberLinearLayout, manageLayout, mailLayout, leaveWordLayout, moreLeaveWordsLayout;
    ImageView avatarImage, sexImage;
    Button informationButton, returnButton, lostCountButton, attentionCountButton, logoutButton, followButton,
            privateMessageButton, leaveWordButton;
    /**
     * followState holds the strings "true" or "false" that onClick compares to choose follow or
     * unfollow; leaveWordTitle is built by loadLeaveWords and shown by showUserInfo.
     */
    String responseText, followState, leaveWordTitle;
    EmailDb dataHelper;
    LeaveWordAdapter personalPageHelper;
    LinearLayout myLinearLayout;
    private LinearLayout newThingsLayout;
    private LinearLayout likeContainer;
    private EditText leaveWordEditText;
    private TextView recommendText, newThingsSumText, newThingsMoreText;
    TextView mySumText, myHeaderText, leaveWordSumText, likeText,
            commentCountText, topicCountText, clickText, titleText, nicknameText, introText, cityText;
    /**
     * Indexed by ownerIndex: 0 gives "我" on one's own page, 1 gives "他" on another user's page.
     */
    String[] pronouns = { "我", "他" };
    /**
     * 0 when the "petid" user equals UserInfo.userEmail, otherwise 1; it indexes pronouns and
     * decides branches in checkUserValid and openActionItem.
     */
    int ownerIndex = 0;
    /**
     * Indexed by the parsed sex code, so only "0", "1" and "2" select an icon.
     */
    int[] genderIcons = { R.drawable.man, R.drawable.woman, R.drawable.notgender };
    /**
     * Number of message rows actually received by loadLeaveWords, not the server's total;
     * showLeaveWordMore only checks whether it is above zero.
     */
    int leaveWordCount;
    /**
     * leaveWordItems and leaveWordUserIds are filled together, so position i in both lists
     * describes the same message.
     */
    ArrayList leaveWordItems = new ArrayList();
    ArrayList leaveWordUserIds = new ArrayList();
    String userName = null, userId = null, sexCode = null, ageText = null, addressText = null,
            signatureText = null, userImage = null;
    /**
     * Filled by showUserInfo, drawn by showLikeClasses and passed as an extra to the profile edit
     * page.
     */
    ArrayList likeClassList = null;//喜欢的类型List
    private LinearLayoutForListView likeListView;
    LinearLayoutForListView myLikeList, leaveWordList;
    /**
     * likeIds and likeItems are parallel lists filled by loadMemberActions; openActionItem with
     * listType 1 reads the action type from likeIds and the row data from likeItems at the same
     * index.
     */
    ArrayList likeIds = new ArrayList();
    ArrayList likeItems = new ArrayList();
    private String newThingsResponse;
    /**
     * Parallel lists filled by loadNewThings, bound by bindNewThings and read by openActionItem
     * with listType 2.
     */
    ArrayList newThingsIds = new ArrayList();
    ArrayList newThingsItems = new ArrayList();
    /**
     * Handed to NoveltyAdapter in bindNewThings and assigned to cachedMap in onCreate, so both
     * refer to one map instance.
     */
    HashMap dataMap = new HashMap();
    /**
     * Preference keys that clearSavedLogin blanks inside the preferences file named by
     * sharedPrefsTag.
     */
    String passwordKey = "EKD_LOGIN_PASSWORD", usernameKey = "EKD_LOGIN_USERNAME";
    private final String sharedPrefsTag = "EKD_SHARE_LOGIN_TAG";
    /**
     * Created in onCreate and attached to the news header in bindNewThings.
     */
    View.OnTouchListener touchListener;
    int selectedTab = 0;

    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mydomain_main);
        Intent intent = getIntent();
        // The page owner is whoever the "petid" extra names; comparing it with the signed-in email
        // sets ownerIndex.
        userId = intent.getStringExtra("petid");
        if(userId.equals(UserInfo.userEmail))
        {
            ownerIndex = 0;//自己
        } else {
            ownerIndex = 1;//别人
            // 如果是别人的话就隐藏该栏
            ((LinearLayout) findViewById(R.id.ll_mydomain_Taliner)).setVisibility(View.GONE);
        }

        personalPageHelper = new LeaveWordAdapter(this);

        leaveWordList = (LinearLayoutForListView) findViewById(R.id.llfl_mydomain_myleaveword);
        likeListView = (LinearLayoutForListView) findViewById(R.id.llfl_mydomain_tallfl);
        newThingsSumText = (TextView) findViewById(R.id.tt_mydomain_tasum);
        newThingsMoreText = (TextView) findViewById(R.id.tv_mydomain_tatext);

        newThingsLayout = (LinearLayout) findViewById(R.id.mydomain_liner_taliner);
        myLikeList = (LinearLayoutForListView) findViewById(R.id.llfl_mydomain_myllfl);
        mySumText = (TextView) findViewById(R.id.tt_mydomain_mysum);
        myLinearLayout = (LinearLayout) findViewById(R.id.mydomain_liner_myliner);
        myHeaderText = (TextView) findViewById(R.id.tv_mydomain_mytext);
        leaveWordLayout = (LinearLayout) findViewById(R.id.mydomain_liner_lese);
        returnButton = (Button) findViewById(R.id.bnt_mydomain_return);
        lostCountButton = (Button) findViewById(R.id.MyDomainActivity_LostBut);
        lostCountButton.setOnClickListener(this);
        attentionCountButton = (Button) findViewById(R.id.MyDomainActivity_attentionBut);
        attentionCountButton.setOnClickListener(this);
        informationButton = (Button) findViewById(R.id.MyDomainActivity_informationBut);
        memberLinearLayout = (LinearLayout) findViewById(R.id.tatalememberliner);

        nicknameText = (TextView) findViewById(R.id.tt_mydomain_usernickname);
        introText = (TextView) findViewById(R.id.tt_mydomain_userintro);
        sexImage = (ImageView) findViewById(R.id.img_mydomain_usersexIMG);
        cityText = (TextView) findViewById(R.id.tt_mydomain_usercity);

        avatarImage = (ImageView) findViewById(R.id.Ima_mydomain_urerimg);
        leaveWordSumText = (TextView) findViewById(R.id.tt_mydomain_sum);

        mailLayout = (LinearLayout) findViewById(R.id.lin_mydomain_maillear);
        titleText = (TextView) findViewById(R.id.tt_mydomain_titletext);
        clickText = (TextView) findViewById(R.id.clickviewText);
        recommendText = (TextView) findViewById(R.id.recommenttext);
        commentCountText = (TextView) findViewById(R.id.tt_mydomain_comment);
        topicCountText = (TextView) findViewById(R.id.tt_mydomain_theme);
        likeText = (TextView) findViewById(R.id.liketext);
        leaveWordEditText = (EditText) findViewById(R.id.te_mydomain_leaveword);

        leaveWordButton = (Button) findViewById(R.id.bt_mydomain_leaveobut);
        logoutButton = (Button) findViewById(R.id.Button_logout);
        manageLayout = (LinearLayout) findViewById(R.id.Linear_mydomain_guanliner);
        followButton = (Button) findViewById(R.id.mydomain_attentionbut);
        privateMessageButton = (Button) findViewById(R.id.mydomain_privatebut);

        // 点击留言中子栏事件
        leaveWordList.setOnClickListener(new OpenOtherShelfListener(this));

        // 长按留言中子栏事件
        leaveWordList.setOnLongClickListener(new UserMenuLongClickListener(MyDomainActivity.this));


        // 点击喜欢的类型中子栏事件
        myLikeList.setOnClickListener(new ActionOneClickListener(this));

        // 点击更多新鲜事中子栏事件
        likeListView.setOnClickListener(new ActionTwoClickListener(this));

        // 长按更多新鲜事中子栏事件
        likeListView.setOnLongClickListener(new ItemLongClickListener2(MyDomainActivity.this));

        // 长按喜欢的类型中子栏事件
        myLikeList.setOnLongClickListener(new ItemLongClickListener(MyDomainActivity.this));

        // When AppUtils.pending is set, a cancelable indeterminate progress dialog is shown on the
        // Tab1.instance context and stored in the shared BookData.connectDialog field.
        if (AppUtils.pending) {
            BookData.connectDialog = ProgressDialog.show(Tab1.instance, "连接中..", "连接中..请稍候....", true, true);
            BookData.connectDialog.setOnCancelListener(new BackKeyCancelListener(this));
        }

        // Built now but only attached to a view once news items exist, in bindNewThings.
        touchListener = new MailButtonTouchListener(MyDomainActivity.this);
        
        // Keeps the keyboard hidden when the page opens and resizes the window when it does
        // appear, so the message input is not covered.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);



        // 启动新线程来获取用户信息
        BookData.connectionFinished = false;
        // BookData.connectionFinished is cleared just before the user loader thread starts,
        // keeping the network request off the UI thread.
        try {

            new Thread(new LoadUserRunnable(this)).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Shares the dataMap instance rather than copying it, so entries added later through
        // either name are seen by both.
        cachedMap = dataMap;
    }
    /**
     * Short-duration toast used for all the validation and status messages on this page.
     */
    private void showToast10(String str) {

        Toast.makeText(MyDomainActivity.this, str, Toast.LENGTH_SHORT).show();
    }

    /**
     * 显示用户资料
     */
    void showUserInfo() {
        // The steps run in order inside one try, so a failing getter, cast or parse leaves the
        // fields after it unset, and the exception is only printed.
        try {
            // Only the first record of every list is used; when the nickname list is null or its
            // first entry is null, nothing on the page changes.
            if (userInfoLoader.getNicknames() != null && userInfoLoader.getNicknames().get(0) != null) {
                userName = (String) userInfoLoader.getNicknames().get(0);
                nicknameText.setText(userName);
                signatureText = (String) userInfoLoader.getIntros().get(0);
                introText.setText(signatureText);
                addressText = (String) userInfoLoader.getCities().get(0);
                cityText.setText(addressText);
                sexCode = (String) userInfoLoader.getSexes().get(0);
                // Stored in the static UserInfo field so the edit page can later receive it as the
                // "RapidogenSign" extra.
                UserInfo.rapidogenSign = (String) userInfoLoader.getFastFlags().get(0);
                followState = (String) userInfoLoader.getFriendFlags().get(0);
                // The sex code string becomes an index into genderIcons, for example "1" selects
                // the second icon; a non-numeric or out-of-range code throws and skips the
                // remaining fields.
                sexImage.setBackgroundResource(genderIcons[Integer.parseInt(sexCode)]);
                // On one's own page this yields a label such as "我的关注    12", and on another
                // user's page "他的关注    12".
                attentionCountButton.setText(pronouns[ownerIndex] + "的关注    "
                        + (String) userInfoLoader.getFollowCounts().get(0));
                lostCountButton.setText(pronouns[ownerIndex] + "的粉丝     "
                        + (String) userInfoLoader.getFanCounts().get(0));
                commentCountText.setText("评论数：" + userInfoLoader.getComment());
                topicCountText.setText("话题数：" + userInfoLoader.getTheme());
                ageText = (String) userInfoLoader.getAges().get(0);
                // The liked categories are drawn only when parsing returns a list; an empty list
                // still draws the placeholder text.
                likeClassList = (ArrayList) userInfoLoader.parseLikeBookTypes();
                if (likeClassList != null) {
                    showLikeClasses(likeClassList);
                }
                userImage = (String) userInfoLoader.getImages().get(0);
                // leaveWordTitle comes from loadLeaveWords and stays null if that method got no
                // total count.
                leaveWordSumText.setText(leaveWordTitle);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开动态列表中被点击的条目，listType 1 为会员动态，2 为新鲜事
     */
    void openActionItem(int listType, View view) {
        // Empty lists stay in place for a listType other than 1 or 2.
        ArrayList ids = new ArrayList();
        ArrayList items = new ArrayList();
        switch (listType) {
        case 1:
            ids = likeIds;
            items = likeItems;
            break;
        case 2:
            ids = newThingsIds;
            items = newThingsItems;
            break;
        default:
            break;
        }
        // view.getId() is used as the row position in both parallel lists, and the action type
        // string at that position picks the target; for example, ids.get(2) equal to "4" opens the
        // book page using row 2's second data fields.
        switch (Integer.parseInt((String) ids.get(view.getId()))) {
        // Types 1, 7 and 8 open another personal page for the user in the row's "uservaluefield";
        // "num" is set to 1 for each.
        case 1: {
            Intent intent = new Intent(this, MyDomainActivity.class);
            intent.putExtra("petid", ((HashMap) items.get(view.getId())).get("uservaluefield").toString());
            intent.putExtra("num", 1);
            startTabActivity(intent, MyDomainActivity.class, MyDomainActivity.class);
            break;
        }
        // Types 2 and 3 both open the book page from the row's first text and value fields.
        case 2: {
            Intent intent = new Intent(this, BookmainActivity.class);
            intent.putExtra(IntentKeys.bookNameKey, ((HashMap) items.get(view.getId())).get("datatextfield1").toString());
            intent.putExtra("bookid", ((HashMap) items.get(view.getId())).get("datavaluefield1").toString());
            startTabActivity(intent, MyDomainActivity.class, BookmainActivity.class);
            break;
        }
        case 3: {
            Intent intent = new Intent(this, BookmainActivity.class);
            intent.putExtra(IntentKeys.bookNameKey, ((HashMap) items.get(view.getId())).get("datatextfield1").toString());
            intent.putExtra("bookid", ((HashMap) items.get(view.getId())).get("datavaluefield1").toString());
            startTabActivity(intent, MyDomainActivity.class, BookmainActivity.class);
            break;
        }
        // Type 4 uses the second data pair, so a row can name a different book than types 2 and 3
        // would.
        case 4: {
            Intent intent = new Intent(this, BookmainActivity.class);
            intent.putExtra(IntentKeys.bookNameKey, ((HashMap) items.get(view.getId())).get("datatextfield2").toString());
            intent.putExtra("bookid", ((HashMap) items.get(view.getId())).get("datavaluefield2").toString());
            startTabActivity(intent, MyDomainActivity.class, BookmainActivity.class);
            break;
        }
        // Type 5 opens a forum topic by the row's first data value; type 10 does the same but also
        // passes "num".
        case 5: {
            Intent intent = new Intent(this, ForumContentActivity.class);
            intent.putExtra("ID", ((HashMap) items.get(view.getId())).get("datavaluefield1").toString());
            startTabActivity(intent, MyDomainActivity.class, ForumContentActivity.class);
            break;
        }
        // Type 6 picks the id by page owner: on another user's page the row's first data value, on
        // one's own page the row's user value.
        case 6: {
            Intent intent = new Intent(this, MyDomainActivity.class);
            if (ownerIndex > 0) {
                intent.putExtra("petid", ((HashMap) items.get(view.getId())).get("datavaluefield1").toString());
            } else {
                intent.putExtra("petid", ((HashMap) items.get(view.getId())).get("uservaluefield").toString());
            }
            intent.putExtra("num", 1);
            startTabActivity(intent, MyDomainActivity.class, MyDomainActivity.class);
            break;
        }
        case 7: {
            Intent intent = new Intent(this, MyDomainActivity.class);
            intent.putExtra("petid", ((HashMap) items.get(view.getId())).get("uservaluefield").toString());
            intent.putExtra("num", 1);
            startTabActivity(intent, MyDomainActivity.class, MyDomainActivity.class);
            break;
        }
        case 8: {
            Intent intent = new Intent(this, MyDomainActivity.class);
            intent.putExtra("petid", ((HashMap) items.get(view.getId())).get("uservaluefield").toString());
            intent.putExtra("num", 1);
            startTabActivity(intent, MyDomainActivity.class, MyDomainActivity.class);
            break;
        }
        // Type 9 always treats the first data value as the user id for the new personal page.
        case 9: {
            Intent intent = new Intent(this, MyDomainActivity.class);
            intent.putExtra("petid", ((HashMap) items.get(view.getId())).get("datavaluefield1").toString());
            intent.putExtra("num", 1);
            startTabActivity(intent, MyDomainActivity.class, MyDomainActivity.class);
            break;
        }
        case 10: {
            Intent intent = new Intent(this, ForumContentActivity.class);
            intent.putExtra("ID", ((HashMap) items.get(view.getId())).get("datavaluefield1").toString());
            intent.putExtra("num", 1);
            startTabActivity(intent, MyDomainActivity.class, ForumContentActivity.class);
            break;
        }
        // Type 11 opens a single comment page, passing the first data value as "tid".
        case 11: {
            Intent intent = new Intent(this, ParticularcommentActivity.class);
            intent.putExtra("tid", ((HashMap) items.get(view.getId())).get("datavaluefield1").toString());
            startTabActivity(intent, MyDomainActivity.class, ParticularcommentActivity.class);
            break;
        }
        // Unknown action types do nothing.
        default:
            break;
        }
    }

    /**
     * 显示我喜欢的大类
     *
     * @param arraylist
     */
    private void showLikeClasses(List arraylist) {
        // Declared outside the loop because one row container created at positions 1, 4, 7 and so
        // on must also receive the next two buttons.
        Button button = null;
        LinearLayout linearLayout = null;
        likeContainer = (LinearLayout) findViewById(R.id.xianglinear);
        if (arraylist != null)
            for (int i = 1; i < arraylist.size() + 1; i++) {

                // The 1-based position modulo 3 picks the column: remainder 1 starts a new row
                // with a blue button, 2 adds red and 0 adds green; five categories give rows
                // [1,2,3] and [4,5].
                if (i == 1 || i % 3 == 1) {
                    linearLayout = new LinearLayout(this);
                    likeContainer.addView(linearLayout);
                    button = new Button(this);
                    button.setId(i);
                    button.setBackgroundResource(R.drawable.talbe_blue);// 设置按钮的图片
                    button.setText((CharSequence) arraylist.get(i - 1));
                    button.requestLayout();
                    button.invalidate();
                }
                if (i == 2 || i % 3 == 2) {
                    button = new Button(this);
                    button.setText((CharSequence) arraylist.get(i - 1));// 设置button的文字
                    button.setId(i);
                    button.setBackgroundResource(R.drawable.table_red);// 设置按钮的图片
                    button.requestLayout();
                    button.invalidate();
                }
                if (i % 3 == 0) {
                    button = new Button(this);
                    button.setText((CharSequence) arraylist.get(i - 1));
                    button.setId(i);
                    button.setBackgroundResource(R.drawable.table_green);// 设置按钮的图片
                    button.requestLayout();
                    button.invalidate();
                }
                // Each button is added to the current row; its id holds its 1-based position in
                // the list.
                linearLayout.addView(button);
                // Every button gets its own listener that receives the whole category list.
                button.setOnClickListener(new ItemOpenAccessListener(MyDomainActivity.this, arraylist));
            }
        // With an empty list, a single row containing a placeholder text is added instead of
        // buttons.
        if (arraylist.size() <= 0) {
            linearLayout = new LinearLayout(this);
            likeContainer.addView(linearLayout);
            TextView view = new TextView(this);
            view.setText("        还没有喜欢的类型！");
            view.setTextColor(getResources().getColor(R.color.black));
            view.requestLayout();
            view.invalidate();
            linearLayout.addView(view);
        }
        likeContainer.requestFocus();
        likeContainer.invalidate();
    }

    /**
     * 获取会员动态
     */
    void loadMemberActions(String flag) {
        // Asks for the first four member actions of this page's user, with the flag chosen by the
        // caller; unlike loadNewThings there is no try here, so exceptions reach the caller.
        ActionListHandler handler = new ActionListHandler();
        String url = AppUtils.newThingsUrl + userId + "&startRecord=1&recordCount=4&flag=" + flag;
        Log.d("new", "会员动态" + url);
        // The handler is read right after the loader is constructed, so this method expects the
        // request and parse to be complete once the constructor returns.
        new NetworkXmlLoader(url, handler, "GetMemberAction", this);
        // Old rows are dropped before refilling so indexes keep matching those the list views use.
        if (likeIds.size() > 0) {
            likeIds.clear();
            likeItems.clear();
        }
        // A missing total count means no usable reply: the lists stay empty and responseText keeps
        // its old value.
        if (handler.totalCount != null) {
            responseText = handler.totalCount;
            // The handler's lists are read by the same index i, so they must be of equal length;
            // each row becomes a map whose keys openActionItem and the adapter look up.
            for (int i = 0; i < handler.getActionTypeIds().size(); i++) {
                HashMap map = new HashMap();
                likeIds.add(handler.getActionTypeIds().get(i));
                // The content text goes through AppUtils.translateGender before display.
                map.put("content", AppUtils.translateGender((String) handler.getContents().get(i)));
                map.put("imageurl", handler.getImageUrls1().get(i));
                map.put("usertextfield", handler.getUserTextFields().get(i));
                map.put("uservaluefield", handler.getUserValueFields().get(i));
                map.put("datavaluefield1", handler.getDataValueFields1().get(i));
                map.put("datatextfield1", handler.getDataTextFields1().get(i));
                map.put("datatextfield2", handler.getDataTextFields2().get(i));
                map.put("datavaluefield2", handler.getDataValueFields2().get(i));
                map.put("actiontime", handler.getActionTimes().get(i));
                map.put("timedesc", handler.getTimeDescs().get(i));
                likeItems.add(map);
            }
        }
    }

    /**
     * 显示“更多留言”栏，没有留言时显示留言输入栏
     */
    void showLeaveWordMore() {
        // Formats the message-board footer: when messages exist it becomes a tappable "more
        // messages" row and the input box is hidden; otherwise the input box is shown and the
        // footer hidden.
        moreLeaveWordsLayout = (LinearLayout) findViewById(R.id.ll_mydomain_myleavewordsmoe);
        // 17 is Gravity.CENTER (centre vertical 16 plus centre horizontal 1).
        moreLeaveWordsLayout.setGravity(17);
        // Full width (-1 is MATCH_PARENT), with height equal to the icon size for this screen.
        moreLeaveWordsLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, BitmapUtils.getIconSizePx(this)));
        TextView view = new TextView(this);
        view.setTextSize(17.0F);
        view.setGravity(17);
        if (leaveWordCount > 0) {
            leaveWordLayout.setVisibility(View.GONE);
            view.setText("更多留言");
            moreLeaveWordsLayout.setOnClickListener(new MoreLeaveWordsClickListener(this));
            view.setTextColor(getResources().getColor(R.color.Hui));
            View divider = new View(this);
            divider.setLayoutParams(new LinearLayout.LayoutParams(-1, 2));
            divider.setBackgroundColor(getResources().getColor(R.color.Zong));
            moreLeaveWordsLayout.addView(view);
            view.requestLayout();
            view.invalidate();
            moreLeaveWordsLayout.invalidate();
            // Gives the row touch feedback in addition to its click listener.
            moreLeaveWordsLayout.setOnTouchListener(new TouchHighlightListener(this));
        } else {
            leaveWordLayout.setVisibility(View.VISIBLE);
            moreLeaveWordsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Registers this activity as click listener for the mail button and the post-message button,
     * so onClick handles both.
     */
    void bindLeaveWordButtons() {
        informationButton.setOnClickListener(this);
        leaveWordButton.setOnClickListener(this);
    }

    /**
     * 检查当前用户是否仍然有效，无效时退出地盘页面
     */
    boolean checkUserValid() {
        // On one's own page (ownerIndex 0) the page is left when the signed-in email is "null1" or
        // no longer matches userId, e.g. a page opened as "a" after the login switched to "b";
        // another user's page always passes.
        boolean valid = true;
        if ((UserInfo.userEmail.equals("null1") || !userId.equals(UserInfo.userEmail)) && ownerIndex <= 0) {
            showToast10("该用户已注销，自动退出地盘页面");
            // Leaves by sending a synthetic back key to ShelfFramePage, the same route the return
            // button uses.
            ShelfFramePage.instance.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            valid = false;
        }
        return valid;
    }

    /**
     * 获取留言列表
     */
    void loadLeaveWords() {
        try {
            MessageListXmlHandler handler = new MessageListXmlHandler();
            // Requests only the first four messages for this user.
            String url = AppUtils.spaceMessageUrl + "userID=" + userId + "&startRecord=1&recordCount=4";
            new NetworkXmlLoader(url, handler, "GetLeaveWordURI", this);
            if (handler.getTotalCount() != null) {
                // The count is rows received while the title shows the server's total; for
                // example, 4 rows of 37 give leaveWordCount 4 and the title "留言板(37)".
                leaveWordCount = handler.getMessageIds().size();
                leaveWordTitle = "留言板(" + handler.getTotalCount() + ")";
                if (leaveWordItems.size() > 0) {
                    leaveWordItems.clear();
                }
                // Both parallel lists are refilled together so their positions stay aligned.
                leaveWordUserIds.clear();
                for (int i = 0; i < handler.getMessageIds().size(); i++) {
                    HashMap map = new HashMap();
                    map.put("messcontent", handler.getMessageContents().get(i));
                    map.put("messusername", handler.getUserNames().get(i));
                    map.put("messdatatime", "时间：" + (String) handler.getDateTimes().get(i));
                    map.put("userimage", handler.getUserImages().get(i));
                    map.put("messid", handler.getMessageIds().get(i));
                    map.put("messuserid", handler.getUserIds().get(i));
                    leaveWordUserIds.add(handler.getUserIds().get(i));
                    leaveWordItems.add(map);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清除保存的登录信息
     */
    void clearSavedLogin() {
        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences sharedPreferences = getSharedPreferences(sharedPrefsTag, 0);
        // Each key is blanked and committed in its own edit, so the two writes are saved
        // separately.
        sharedPreferences.edit().putString(usernameKey, "").commit();
        sharedPreferences.edit().putString(passwordKey, "").commit();
    }

    /**
     * 获取用户最近的新鲜事
     */
    protected final void loadNewThings() {
        try {
            // Same request shape as loadMemberActions but with the flag fixed to "1" and results
            // kept in the news lists; failures are caught and printed.
            ActionListHandler handler = new ActionListHandler();
            String url = AppUtils.newThingsUrl + userId + "&startRecord=1&recordCount=4&flag=1";
            new NetworkXmlLoader(url, handler, "GetNewThings", this);
            if (newThingsIds.size() > 0) {
                newThingsIds.clear();
                newThingsItems.clear();
            }
            if (handler.totalCount != null) {
                // This total is what bindNewThings shows in the header.
                newThingsResponse = handler.totalCount;
                for (int i = 0; i < handler.getActionTypeIds().size(); i++) {
                    HashMap map = new HashMap();
                    newThingsIds.add(handler.getActionTypeIds().get(i));
                    map.put("content", AppUtils.translateGender((String) handler.getContents().get(i)));
                    map.put("imageurl", handler.getImageUrls1().get(i));
                    map.put("usertextfield", handler.getUserTextFields().get(i));
                    map.put("uservaluefield", handler.getUserValueFields().get(i));
                    map.put("datavaluefield1", handler.getDataValueFields1().get(i));
                    map.put("datatextfield1", handler.getDataTextFields1().get(i));
                    map.put("datatextfield2", handler.getDataTextFields2().get(i));
                    map.put("datavaluefield2", handler.getDataValueFields2().get(i));
                    map.put("actiontime", handler.getActionTimes().get(i));
                    map.put("timedesc", handler.getTimeDescs().get(i));
                    newThingsItems.add(map);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 绑定新鲜事
     */
    protected final void bindNewThings() {
        // The header shows newThingsResponse as-is, even when loadNewThings found no total.
        newThingsSumText.setText("新鲜事(" + newThingsResponse + ")");
        // Listeners and the adapter are set only when at least one news row exists, so an empty
        // result leaves the list and its "more" link untouched.
        if (newThingsIds.size() > 0) {
            newThingsMoreText.setText("更多新鲜事");
            newThingsLayout.setOnClickListener(new OpenNovelListener(this));
            newThingsLayout.setOnTouchListener(touchListener);
            // The adapter receives the ids, the row maps and the shared dataMap; rows tapped in
            // this list are then routed through ActionTwoClickListener to openActionItem.
            NoveltyAdapter adapter = new NoveltyAdapter(newThingsIds, MyDomainActivity.this, newThingsItems, 0, dataMap);
            likeListView.setAdapter(adapter);
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id.
        switch (v.getId()) {
        case R.id.bnt_mydomain_return:
            // 退出，按手机后退按钮功能
            ShelfFramePage.instance.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            break;
        case R.id.Button_logout:
            // 注销退出
            AlertDialog.Builder builder = new AlertDialog.Builder(Tab1.instance);
            builder.setTitle("确定要注销吗").setIcon(android.R.drawable.ic_dialog_info)
                    .setPositiveButton("确定", new LogoutConfirmListener(MyDomainActivity.this))
                    .setNegativeButton("取消", null).show();
            break;
        case R.id.tatalememberliner:
            /* 打开修改界面 */
            Intent getmynameintent = new Intent(MyDomainActivity.this, RevampDomainActivity.class);
            getmynameintent.putExtra("myname", userName);
            getmynameintent.putExtra("NameSex", sexCode);
            getmynameintent.putExtra("NameID", userId);
            getmynameintent.putExtra("Nameage", ageText);
            getmynameintent.putExtra("NameDZ", addressText);
            getmynameintent.putExtra("NameInfo", signatureText);
            getmynameintent.putExtra("listlikeclass", likeClassList);
            getmynameintent.putExtra("Nameimg", userImage);
            getmynameintent.putExtra("RapidogenSign", UserInfo.rapidogenSign);
            getmynameintent.putExtra("IsQuick", "False");
            startTabActivity(getmynameintent, MyDomainActivity.class, RevampDomainActivity.class);

            break;
        case R.id.MyDomainActivity_LostBut:
            // 走失的
            Intent losint = new Intent(MyDomainActivity.this, MemberActivity.class);
            losint.putExtra(IntentKeys.numKey, lostCountButton.getText().toString());
            losint.putExtra(IntentKeys.classifyKey, 2);
            losint.putExtra(IntentKeys.petIdKey, userId);
            losint.putExtra(IntentKeys.memberNumKey, "0");
            startTabActivity(losint, MyDomainActivity.class, MemberActivity.class);
            break;

        case R.id.MyDomainActivity_attentionBut:
            // 关注的，淘友
            Intent attintent = new Intent(this, MemberActivity.class);
            attintent.putExtra(IntentKeys.numKey, attentionCountButton.getText().toString());
            attintent.putExtra(IntentKeys.classifyKey, 2);
            attintent.putExtra(IntentKeys.petIdKey, userId);
            attintent.putExtra(IntentKeys.memberNumKey, "1");
            startTabActivity(attintent, MyDomainActivity.class, MemberActivity.class);
            break;

        case R.id.MyDomainActivity_informationBut:
            Intent inforintent = new Intent(this, MailActivity.class);
            startTabActivity(inforintent, MyDomainActivity.class, MailActivity.class);
            break;

        case R.id.mydomain_attentionbut:

            // Only the exact strings "false" and "true" trigger an action; any other state does
            // nothing.
            if (followState.equals("false"))/** 如果状态是未关注 */
            {
                // Following oneself is refused before any dialog or thread starts.
                if (userId.equals(UserInfo.userEmail)) {

                    showToast10("不能关注自己");
                    return;
                }
                try {

                    // When a connection is pending, the shared progress dialog and BookData flags
                    // are set before the worker thread starts.
                    if (AppUtils.pending) {
                        BookData.connectDialog = ProgressDialog.show(Tab1.instance, "连接中..", "连接中..请稍候....", true, true);
                        BookData.connectionFinished = false;
                        BookData.connecting = true;
                        BookData.connectDialog.setOnCancelListener(new ResetFlagsCancelListener(MyDomainActivity.this));
                    }
                    // Adding the friend runs off the UI thread.
                    new Thread(new AddFriendTask(this)).start();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (followState.equals("true"))/** 如果状态是已关注 */
            {
                if (AppUtils.pending) {
                    BookData.connectDialog = ProgressDialog.show(Tab1.instance, "连接中..", "连接中..请稍候....", true, true);
                    BookData.connectionFinished = false;
                    BookData.connecting = true;
                    BookData.connectDialog.setOnCancelListener(new ResetFlagsCancelListenerB(MyDomainActivity.this));
                }
                // Removing the friend runs off the UI thread, with the same dialog and flag setup
                // as following.
                new Thread(new DeleteFriendTask(this)).start();

            }

            break;

        case R.id.mydomain_privatebut:

            // A stored password of "null1" means nobody is logged in, so the login check is shown
            // instead of the private-message page.
            if(!UserInfo.userPassword.toString().equals("null1"))
            {
                Intent mydomainintent = new Intent(this, InformationActivity.class);
                mydomainintent.putExtra("messusername", userName);
                mydomainintent.putExtra("ClassC", 1);
                // Started with plain startActivity rather than startTabActivity like the other
                // targets here.
                this.startActivity(mydomainintent);
            }
            else
            {
                new LoginChecker(Tab1.instance);
            }

            break;

        case R.id.bt_mydomain_leaveobut:
            // The keyboard is hidden before validation, so it closes even when the message is
            // rejected.
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

            imm.hideSoftInputFromWindow(leaveWordEditText.getWindowToken(), 0);// 隐藏输入法

            // The text is captured before the box is cleared below, so the task still receives it.
            String keyword = leaveWordEditText.getText().toString();

            // StringUtils.isBlank rejects empty and whitespace-only input with a toast and no
            // request.
            if (StringUtils.isBlank(leaveWordEditText.getText().toString())) {
                showToast10("留言内容不能为空,且不能只输入空格！");
                return;
            }

            try {
                if (AppUtils.pending) {

                    BookData.connectDialog = ProgressDialog.show(Tab1.instance, "连接中..", "连接中..请稍候....", true, true);
                    BookData.connectionFinished = false;
                    BookData.connectDialog.setOnCancelListener(new ResetFlagsCancelListener(MyDomainActivity.this));
                }

                // 启动新线程发送留言
                PostMessageTask task = new PostMessageTask(MyDomainActivity.this, keyword);
                // Posting runs on its own thread; the input box is cleared right away, without
                // waiting for the result.
                new Thread(task).start();
            } catch (Exception e) {
                e.printStackTrace();
            }
            leaveWordEditText.setText("");
            leaveWordEditText.clearFocus();
            break;
        default:
            break;
        }
    }

    /**
     * Every key event, not only back, is passed to ShelfFramePage, whose result decides whether it
     * was consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.v("act", "progressay event = " + event.toString());
        return ShelfFramePage.instance.onKeyDown(keyCode, event);
    }

    /**
     * The handlers below are created when the activity instance is constructed, before onCreate
     * runs, and each holds a reference to this activity.
     */
    Handler mainHandler = new ProfileUpdateHandler(this);

    final Handler leaveWordHandler =new UnfollowHandler(this);

    final Handler likeHandler = new FollowToggleHandler(this);

    final Handler mailHandler = new PostResultHandler(this);

    final Handler followHandler = new FollowResultHandler(this);

 }

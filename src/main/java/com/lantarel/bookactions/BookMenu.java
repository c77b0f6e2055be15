/*
 * Shows the long-press options dialog for one list row. The constructor reads the row's type
 * string, maps it to one of six layouts, and showMenu builds labels from the row's fields and
 * attaches the listener for that layout. Each listener keeps this object: it reads items at the
 * row's position, calls showToast, and follow requests post their result to handler. All dialogs
 * are built on Tab1.instance.
 */
package com.lantarel.bookactions;

import android.app.AlertDialog;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.lantarel.menu.BaseActivity;
import com.lantarel.shelf.Tab1;

import java.util.ArrayList;
import java.util.HashMap;

public final class BookMenu {
    /**
     * n picks the layout: 1 user menu (UserMenuListener), 2 topic (TopicMenuListener), 3 book
     * (BookItemMenuListener), 4 two spaces (UserActionListener), 5 book with the "2" fields
     * (ChapterMenuListener), 6 comment (CommentMenuListener). Any other n shows nothing. Each
     * label array's order is the index order its listener switches on.
     */
    private void showMenu(final int position, final int n) {
        switch (n) {
            case 1: {
                // Labels embed the row's usertextfield. A row without that key throws here, and
                // the constructor's catch swallows it, so no dialog appears.
                final String[] items = {
                        "进入”" + this.items.get(position).get("usertextfield").toString() + "“的地盘",
                        "关注”" + this.items.get(position).get("usertextfield").toString() + "“", "发私信"};
                new AlertDialog.Builder(Tab1.instance).setItems(items, new UserMenuListener(this, position)).show();
                break;
            }
            case 2: {
                final String[] items2 = {"查看话题",
                        "进入”" + this.items.get(position).get("usertextfield").toString() + "“的地盘",
                        "关注”" + this.items.get(position).get("usertextfield") + "“", "发私信"};
                new AlertDialog.Builder(Tab1.instance).setItems(items2, new TopicMenuListener(this, position)).show();
                break;
            }
            case 3: {
                final String[] items3 = {"访问书主页",
                        "进入“" + this.items.get(position).get("usertextfield").toString() + "”的地盘",
                        "关注“" + this.items.get(position).get("usertextfield").toString() + "”",
                        "发私信"};
                new AlertDialog.Builder(Tab1.instance).setItems(items3, new BookItemMenuListener(this, position)).show();
                break;
            }
            case 4: {
                final String[] items4 = {"访问”" + this.items.get(position).get("usertextfield").toString() + "“的地盘",
                        "访问”" + this.items.get(position).get("datatextfield1").toString() + "“的地盘"};
                new AlertDialog.Builder(Tab1.instance).setItems(items4, new UserActionListener(this, position)).show();
                break;
            }
            case 5: {
                final String[] items5 = {"访问书主页",
                        "进入”" + this.items.get(position).get("usertextfield").toString() + "“的地盘",
                        "关注”" + this.items.get(position).get("usertextfield").toString() + "“", "发私信"};
                new AlertDialog.Builder(Tab1.instance).setItems(items5, new ChapterMenuListener(this, position)).show();
                break;
            }
            case 6: {
                final String[] items6 = {"查看评论",
                        "进入”" + this.items.get(position).get("usertextfield").toString() + "“的地盘",
                        "关注”" + this.items.get(position).get("usertextfield").toString() + "“", "发私信"};
                new AlertDialog.Builder(Tab1.instance).setItems(items6, new CommentMenuListener(this, position)).show();
                break;
            }
        }
    }

    /**
     * Does nothing when the menu was built with a null activity. The listeners and ConnectHandler
     * report through this.
     */
    final void showToast(final String s) {
        if (this.activity != null) {
            Toast.makeText(this.activity, s, Toast.LENGTH_SHORT).show();
        }
    }

    private BaseActivity activity = null;
    /**
     * Rows are raw maps keyed by field names such as usertextfield and uservaluefield. The
     * constructor replaces this list with the caller's list, so later changes to that list show
     * here.
     */
    ArrayList<HashMap> items = new ArrayList<>();
    /**
     * Created in the field initializer, so the handler binds to the Looper of the thread that
     * builds the menu. FollowRunnable sends its result code here.
     */
    Handler handler = new ConnectHandler(this);


    /**
     * Showing the dialog is a side effect of construction. types runs parallel to items and holds
     * numeric strings. A parse error, a bad position or a missing field is caught and printed, and
     * no menu is shown.
     */
    public BookMenu(BaseActivity activity, ArrayList items, int position, ArrayList types, int type) {
        try {
            this.activity = activity;
            this.items = items;
            // With a null list nothing is shown, and items is left null.
            if (items != null) {
                // the item's type decides which long-press menu is shown
                switch (Integer.parseInt((String) types.get(position))) {
                    // Type strings not listed below show no menu.
                    default:
                        break;
                    case 1:
                        this.showMenu(position, 1);
                        break;

                    case 3:
                        this.showMenu(position, 3);
                        break;

                    case 5:
                        // Types 5 and 10 both get the topic layout. Types 1, 7 and 8 get the user
                        // layout, and types 2 and 3 the book layout.
                        this.showMenu(position, 2);
                        break;
                    case 7:
                        this.showMenu(position, 1);
                        break;
                    case 2:
                        this.showMenu(position, 3);
                        break;

                    case 4:
                        // Type 4 is the only one that uses layout 5, which reads the book from the
                        // "2" fields.
                        this.showMenu(position, 5);
                        break;

                    case 9:
                        this.showMenu(position, 4);
                        break;

                    case 10:
                        this.showMenu(position, 2);
                        break;
                    case 11:
                        this.showMenu(position, 6);
                        break;
                    // For type 6 the caller's type argument decides: 1 gives the user layout, and
                    // any other value gives the two-space layout. For example, types "6" with type
                    // 2 gives layout 4.
                    case 6: {
                        Log.d("new", "长按类别" + type);
                        switch (type) {
                            case 1:
                                this.showMenu(position, 1);
                                break;
                            default:
                                this.showMenu(position, 4);
                                break;
                        }
                    }
                    break;

                    case 8:
                        this.showMenu(position, 1);
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Handles a choice in the two-entry menu that BookMenu shows for row type 9, and for type 6 when
 * the caller's type is not 1. Both entries open MyDomainActivity as a tab of the current activity.
 * Entry 0 uses the row user's uservaluefield and entry 1 the second party's datavaluefield1.
 * Nothing happens while AppUtils.pending is false.
 */
package com.lantarel.bookactions;

import android.content.DialogInterface;
import android.content.Intent;

import com.lantarel.mydomain.MyDomainActivity;
import com.norvilor.AppUtils;

final class UserActionListener implements DialogInterface.OnClickListener {
    private BookMenu menu;
    private final int position;

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        if (AppUtils.pending) {
            // Index 0 matches the label built from usertextfield, and index 1 the label built from
            // datatextfield1.
            switch (n) {
                case 0: {
                    final Intent intent = new Intent(BookData.currentActivity, MyDomainActivity.class);
                    intent.putExtra("petid", this.menu.items.get(this.position).get("uservaluefield").toString());
                    intent.putExtra("num", 1);
                    BookData.currentActivity.startTabActivity(intent, BookData.currentActivity.getClass(), MyDomainActivity.class);
                    break;
                }
                case 1: {
                    final Intent intent2 = new Intent(BookData.currentActivity, MyDomainActivity.class);
                    // The second party's id is read from datavaluefield1, which pairs with the
                    // datatextfield1 name in the label.
                    intent2.putExtra("petid", this.menu.items.get(this.position).get("datavaluefield1").toString());
                    intent2.putExtra("num", 1);
                    BookData.currentActivity.startTabActivity(intent2, BookData.currentActivity.getClass(), MyDomainActivity.class);
                    break;
                }
            }
        }
    }

    UserActionListener(final BookMenu menu, final int position) {
        this.menu = menu;
        this.position = position;
    }
}

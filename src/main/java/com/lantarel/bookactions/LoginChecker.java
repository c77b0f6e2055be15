/*
 * Sends the user to log in, or, without a network, to the network screen. Each constructor runs
 * its whole effect immediately. It checks the network, stores the result in AppUtils.pending, and
 * then opens LogActivity or, once per process while BookData.loginPromptShown stays false,
 * NetWorkingActivity. The three-argument form starts login for a result from Tab1.instance and
 * passes a book id along.
 */
package com.lantarel.bookactions;

import android.content.Context;
import android.content.Intent;

import com.lantarel.advancedSettings.UpdateChecker;
import com.lantarel.register.LogActivity;
import com.lantarel.shelf.Tab1;
import com.norvilor.NetWorkingActivity;
import com.norvilor.AppUtils;

public final class LoginChecker {
    /**
     * Used as the extra key for the book id, so the receiving screen has to read it through this
     * same field.
     */
    public static String collectBookId;

    public LoginChecker(Context context, int requestCode, String bookId) {
        // with a network the login screen opens, otherwise the network screen is shown once
        if (AppUtils.pending = UpdateChecker.isNetworkAvailable(context)) {
            Intent loginIntent = new Intent(context, LogActivity.class);
            // The key is the current value of collectBookId, "CollectbookId" unless changed.
            loginIntent.putExtra(collectBookId, bookId);
            // The result returns to Tab1.instance under requestCode, whatever context was passed
            // in.
            Tab1.instance.startActivityForResult(loginIntent, requestCode);
        } else if (!BookData.loginPromptShown) {
            Intent networkIntent = new Intent(Tab1.instance, NetWorkingActivity.class);
            networkIntent.putExtra("issign", 0);
            Tab1.instance.startActivity(networkIntent);
            BookData.loginPromptShown = true;
        }

    }

    public LoginChecker(Context context) {
        // This is an assignment, so the network check also updates the AppUtils.pending flag that
        // gates every menu listener.
        if (AppUtils.pending = UpdateChecker.isNetworkAvailable(context)) {
            Intent loginIntent = new Intent(context, LogActivity.class);
            // Here login starts from the passed context with no result expected.
            context.startActivity(loginIntent);
        } else if (!BookData.loginPromptShown) {
            Intent networkIntent = new Intent(Tab1.instance, NetWorkingActivity.class);
            networkIntent.putExtra("issign", 0);
            Tab1.instance.startActivity(networkIntent);
            BookData.loginPromptShown = true;
        }

    }


    static {
        collectBookId = "CollectbookId";
    }
}

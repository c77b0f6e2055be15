/*
 * Clears BookData.connecting and marks the connection finished when the user cancels the follow
 * progress dialog, so ConnectHandler ignores the reply that follows.
 */
package com.lantarel.bookactions;

import android.content.DialogInterface;

final class ConnectCancelListener implements DialogInterface.OnCancelListener {
    private BookMenu owner;

    @Override
    public final void onCancel(final DialogInterface dialogInterface) {
        BookData.connectionFinished = true;
        BookData.connecting = false;
    }

    ConnectCancelListener(final BookMenu owner) {
        this.owner = owner;
    }
}

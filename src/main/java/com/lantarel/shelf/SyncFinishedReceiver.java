package com.lantarel.shelf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class SyncFinishedReceiver extends BroadcastReceiver {
    private ShelfFrontPage page;

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        // Other broadcast actions are ignored; only the sync-finished action rebuilds the shelf
        // from the stored data.
        if ("com.lantarel.synCollecFinished".equals(intent.getAction())) {
            ShelfFrontPage.logShelf("======>onReceive");
            this.page.rebuildPage();
        }
    }

    SyncFinishedReceiver(final ShelfFrontPage page) {
        super();
        this.page = page;
    }
}

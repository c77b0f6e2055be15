/*
 * Opens the reader at a tapped chapter of ChapterListInRead, but only when that row's downloaded
 * icon is not GONE. The chapter index comes from the row's index text, and MenuDemoActivity is
 * started after the exit broadcast is sent and this list is finished.
 */
package com.lantarel.shelf;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lantarel.R;
import com.lantarel.menu.BaseActivity;
import com.lantarel.menu.MenuDemoActivity;
import com.image.IntentKeys;

final class ChapterItemClickListener2 implements AdapterView.OnItemClickListener {

    private ChapterListInRead list;
    
    ChapterItemClickListener2(final ChapterListInRead list) {
        super();
        this.list = list;
    }
    
    public void onItemClick(AdapterView<?> parentView, View v, int position,
			long id) {
		Log.v("demo", "onItemClick = " + v);
		TextView index = (TextView)v.findViewById(R.id.tv_txchapidx);
		ImageView loaded = (ImageView)v.findViewById(R.id.iv_loaded);
		Toast toast = Toast.makeText(list.context, "本章节还没有下载", Toast.LENGTH_SHORT);
		// Only GONE means not downloaded; a visible or INVISIBLE icon lets the chapter open.
		if(loaded.getVisibility() == View.GONE) {
			toast.show();
		} else {
		    // The index text must be a plain integer, e.g. "12"; any other text throws
		    // NumberFormatException.
		    int chapterIndex = new Integer(index.getText().toString());
		    Log.e("chapList", "chpListRead chapterIndex = " + chapterIndex);
		    Intent intent = new Intent();
            intent.putExtra(IntentKeys.collectBookNameKey, list.ekdFile);
            intent.putExtra(IntentKeys.chapterBookIndexKey, chapterIndex);
            intent.putExtra(IntentKeys.chapterFromActivityKey, list.readerClass);
            intent.setClass(list, MenuDemoActivity.class);
            
            // The exit broadcast and finish come before startActivity, so receivers of
            // readExitActionName and this list are told to close before the new reader is
            // launched.
            Intent exitIntent = new Intent(BaseActivity.readExitActionName);
            list.sendBroadcast(exitIntent);
            list.finish();
			System.gc();
            list.startActivity(intent);

		}
	}

}

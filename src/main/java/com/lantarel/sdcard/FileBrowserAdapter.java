/*
 * Adapter that draws FileBrowser's entries list, reading it from the browser on every call so it
 * matches whatever list the browser holds after it notifies. Each row is a horizontal layout of an
 * icon and a name: a null entry becomes the go-back row, a directory gets the folder icon and a
 * file the file icon.
 */
package com.lantarel.sdcard;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lantarel.R;

import java.io.File;

final class FileBrowserAdapter extends BaseAdapter {

	private Context context;
	private FileBrowser app;

	public FileBrowserAdapter(FileBrowser app, Context context) {
		this.app = app;
		this.context = context;
	}

	public final int getCount() {
		// Counts the null parent row too, so positions line up with FileBrowser.onItemClick.
		return app.entries.size();
	}

	public final Object getItem(int pos) {
		return app.entries.get(pos);
	}

	/**
	 * The position doubles as the id.
	 */
	public final long getItemId(int id) {
		return id;
	}
	
	public final View getView(int pos, View v, ViewGroup parent) {	
		LinearLayout layout = new LinearLayout(context);
		layout.setLayoutParams(new ListView.LayoutParams(ListView.LayoutParams.FILL_PARENT,ListView.LayoutParams.WRAP_CONTENT));
		layout.setOrientation(LinearLayout.HORIZONTAL);			
		layout.setPadding(5, 5, 0, 5);	

		ImageView img = new ImageView(context);
		img.setLayoutParams(new ListView.LayoutParams(ListView.LayoutParams.WRAP_CONTENT,ListView.LayoutParams.WRAP_CONTENT));

		TextView t = new TextView(context);
		t.setTextColor(Color.BLACK);
		t.setTextSize(15);		
		t.setPadding(5, 5, 0, 0);
		t.setGravity(Gravity.CENTER_VERTICAL);

		// The null test must come before any cast to File.
		if (app.entries.get(pos) ==null) {
			img.setImageResource(R.drawable.goback);
			t.setText("上一级");
		} else if (((File)app.entries.get(pos)).isDirectory()) {
			img.setImageResource(R.drawable.folder);
			t.setText(((File)app.entries.get(pos)).getName());
		} else {
			t.setText(((File)app.entries.get(pos)).getName());
			img.setImageResource(R.drawable.file);
		}
		t.setLayoutParams(new ListView.LayoutParams(ListView.LayoutParams.FILL_PARENT,ListView.LayoutParams.WRAP_CONTENT));
		layout.addView(img);
		layout.addView(t);
		return layout;		
	}
}

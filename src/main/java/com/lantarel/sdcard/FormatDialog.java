/*
 * Holds the state shared by the automatic search: the multi-choice format dialog, the checked
 * flags that ExtensionFilter reads, the result list that SearchThread fills, and the handler that
 * passes the results to the browser. The handler is bound to the looper of the thread that creates
 * this object.
 */
package com.lantarel.sdcard;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.widget.ListView;

import java.util.ArrayList;

public final class FormatDialog {

	Context context;
	String[] formats;
	ListView listView = null;
	public boolean[] checked;
	public ArrayList results = null;
	FileBrowser browser;
	ProgressDialog progressDialog;
	public String[] formatNames;
	Handler handler = new SearchResultHandler(this);
	
	public FormatDialog(Context context, String[] formats, FileBrowser browser) {
		this.formats = formats;
		this.context = context;
		this.browser = browser;
		this.checked = new boolean[5];
		this.formatNames = formats;
	}		

	public final void show() {		
		AlertDialog formatDialog = new AlertDialog.Builder(context)
				.setTitle("请选择检索的格式")
				.setMultiChoiceItems(formats, new boolean[]{true, false, false, false, false}, 
						new FormatChoiceListener(this))
						.setPositiveButton("确定", new FormatConfirmListener(this))
						.setNegativeButton("取消", null).create();
		// listView stays null until show runs, and FormatConfirmListener needs it.
		listView = formatDialog.getListView();
		formatDialog.show();		
	}
}

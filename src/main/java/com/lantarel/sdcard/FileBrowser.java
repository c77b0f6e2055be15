/*
 * List view that browses external storage one directory at a time. A stack of path segments,
 * rooted at the storage directory, is joined into the current path; loadFiles rebuilds the shared
 * entries list from it, FileBrowserAdapter renders that list, and onItemClick pushes or pops a
 * segment, reloads and tells the PathListener. A null entry stands for the parent-directory row.
 * setEntries can swap in a flat list of search results instead.
 */
package com.lantarel.sdcard;

import android.content.Context;
import android.graphics.Color;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;

public class FileBrowser extends ListView implements OnItemClickListener{

	private final String namespace = "http://sdcard.example";
	List entries = new ArrayList();

	private FileBrowserAdapter adapter;

	private PathListener listener;

	/**
	 * The bottom element is the full storage path; later elements are single directory names.
	 */
	private Stack history = new Stack();
	private Map cache = new HashMap();
	
	private boolean dirsOnly = false; 
	private String rootDir = Environment.getExternalStorageDirectory().toString();
				
	public FileBrowser(Context context, AttributeSet attrs) {
		super(context, attrs);	

		setOnItemClickListener(this);
		setBackgroundColor(Color.WHITE);

		// Pushed before the first load so currentPath never joins an empty stack.
		history.push(rootDir);
		loadFiles();

	}
	
	private void loadFiles() {
		entries.clear();
		String tmp = currentPath();		
		File current = new File(tmp);
		// listFiles returns null for a missing or unreadable directory, which leaves the list
		// empty, without even a parent row.
		File[] files = current.listFiles(); 
		if (files != null) {
			// if not a root. add a row for navigating to parent
			if (history.size() > 1) {
				entries.add(null);
			}
			for (File f : files) {
				if (dirsOnly) {
					if (f.isDirectory()) {
						entries.add(f);
					}
				//allow dirs and .txt/.ekd/.htm/.umd files
				} else if (f.isDirectory() || f.getName().endsWith(".txt")  || f.getName().endsWith(".ekd")
						|| f.getName().endsWith(".htm") || f.getName().endsWith(".umd")) {
					entries.add(f);
				}				
			}			
		} 
	}

	/**
	 * Joins each segment with "/" and drops the trailing slash: ["/sdcard", "books"] gives
	 * "/sdcard/books".
	 */
	private String currentPath() {
		String s = "";
		for (Iterator it=history.iterator(); it.hasNext(); ) {
			s += it.next() + "/";
		}
		s = s.substring(0, s.length()-1);
		return s;
	}

	
	public final void initAdapter() {
		adapter = new FileBrowserAdapter(this,getContext());
		setAdapter(adapter);
	}
	
	public final void setListener(PathListener listener) {
		this.listener = listener;
	}
	
	/**
	 * The adapter reads entries straight from this view, so after the swap a notify is enough to
	 * redraw; initAdapter must have run first.
	 */
	public final void setEntries(ArrayList entries) {//获得查找到的文件列表
		this.entries.clear();
		this.entries = entries;
		adapter.notifyDataSetChanged();
	}	
	
	public void onItemClick(AdapterView parent, View view, int pos, long id) {		
		if (entries.get(pos) == null) {
			history.pop();
			loadFiles();
			adapter.notifyDataSetChanged();
			if (listener != null) {
				listener.onPathChanged(currentPath());
			}
		} else if (((File)entries.get(pos)).isDirectory()) {
			history.push(((File)entries.get(pos)).getName());
			loadFiles();
			adapter.notifyDataSetChanged();
			if (listener != null) {
				listener.onPathChanged(currentPath());
			}		
		} else {			// selecting a file			
			if (listener != null) {
				String filename = ((File)entries.get(pos)).getPath();
				listener.onFileSelected(filename);
			}
		}
	}
	
}

/*
 * Same paging row adapter as the in-read variant, but it serves a ChapterList screen, wires
 * CheckChangeListener to each row's checkbox, and has no release method. getCount gives the size
 * of the current page, capped at pageSize. bindView turns cursor columns 1, 2, 4, 5 and 7 into the
 * reading mark, book index, VIP icon, loaded icon and chapter name. The checkbox state is read
 * from chapterList.chapters at pageIndex * pageSize + position. chapterList.firstLoad decides both
 * whether checkboxes appear and which right-button label notifyDataSetChanged puts on the title
 * bar.
 */
package com.lantarel.shelf;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.lantarel.R;

public final class ChapterListAdapter extends SimpleCursorAdapter {
   /**
    * This is the cursor from the constructor; getCount sizes pages from it, not from the cursor
    * given to bindView.
    */
   private Cursor cursor = null;
   
   private LayoutInflater inflater = null;
   
   private int pageCount;
   
   final ChapterList chapterList;
   
   public ChapterListAdapter(ChapterList which_ChapterList, Context context, Cursor c, String[] from, int[] to) {
	      super(context, R.layout.chapterlist_itemlayout, c, from, to);

	      this.cursor = c;
	      this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	      this.chapterList = which_ChapterList;
	   }
   
   @Override
   public final void bindView(View convertView, Context context, Cursor cursor) {
      Log.v("cursor", "chpList bindView");
      Log.v("chapter", "bindView cursor cnt = " + cursor.getCount());

      final int position = cursor.getPosition();
      Log.v("chapter", "pos = "+position);

      RelativeLayout layout = null;
      // A null convertView gets a fresh row inflated without a parent; otherwise the given row is
      // reused.
      if (null == convertView) {
         layout = (RelativeLayout) this.inflater.inflate(R.layout.chapterlist_itemlayout, null);
      } else {
         layout = (RelativeLayout) convertView;
      }

      // book index
      final int bookIndex = cursor.getInt(2);

      // get outfits from layout
      final ImageView bookmark_new  = (ImageView) layout.findViewById(R.id.iv_bookmark);
      final ImageView loaded  = (ImageView) layout.findViewById(R.id.iv_loaded);
      final ImageView unload  = (ImageView) layout.findViewById(R.id.iv_unload);
      final ImageView vip = (ImageView) layout.findViewById(R.id.iv_vip);
      final TextView chName   = (TextView) layout.findViewById(R.id.tv_chaptername);
      final CheckBox selectBox = (CheckBox)layout.findViewById(R.id.cb_select);
      
      // The listener is replaced on every bind so a reused row reports its current position and
      // book index. It is attached before setChecked below, so a change made there also reaches
      // it.
      selectBox.setOnCheckedChangeListener(new CheckChangeListener(this, position, bookIndex));              

      final TextView txChapIdx = (TextView) layout.findViewById(R.id.tv_txchapidx);

      // get data from cursor
      final String isVIP = cursor.getString(4);
      final String isLoaded = cursor.getString(5);

      chName.setText(cursor.getString(7));

      if (isVIP.equals("false")) {
         vip.setVisibility(View.GONE);
      } else {
         vip.setVisibility(View.VISIBLE);
      }
      
      // The loaded and unloaded icons show in turn; an unexpected value keeps whatever the reused
      // row showed.
      if (isLoaded.equals("true")) {
         unload.setVisibility(View.GONE);
         loaded.setVisibility(View.VISIBLE);
        
         
      } else if(isLoaded.equals("false")){
         loaded.setVisibility(View.GONE);
         unload.setVisibility(View.VISIBLE);
        
      }
      final int temp = cursor.getInt(1);
      
      chapterList.updateReadingMark(bookmark_new, bookIndex, temp);
      
      Log.v("demo", "isListPage = " + chapterList.firstLoad);
      // Unloaded chapters never get a checkbox. For example, with pageIndex 1, pageSize 20 and
      // position 7, a loaded row reflects chapters[27].checked.
      if (chapterList.firstLoad|| isLoaded.equals("false"))
      {
    	  selectBox.setVisibility(View.GONE);
      }
      else 
      {
    	  selectBox.setVisibility(View.VISIBLE);
    	  if(chapterList.chapters[chapterList.pageIndex * chapterList.pageSize + position].checked)
    	  selectBox.setChecked(true);    
    	  else
    	  selectBox.setChecked(false);    	
         }
      
      if (txChapIdx != null) {
         txChapIdx.setText(bookIndex+"");
         txChapIdx.setVisibility(View.GONE);
      }
   }
   
   @Override
   public final int getCount() {
      Log.v("chapter", "getCount");
      int position = chapterList.pageSize * chapterList.pageIndex;

      // For example, 30 rows with pageSize 20 give 20 rows on page 0 and 30 - 20 = 10 on page 1.
      boolean bLess = ((cursor.getCount() - position) < chapterList.pageSize);
      if (bLess) {
         pageCount = cursor.getCount() - position;
      } else {
         pageCount = chapterList.pageSize;
      }
      
      return pageCount;
   }
   
   @Override
   public final Object getItem(int position) {
      // Returns the position itself as the item; getItemId does the same.
      return position;
   }
   
   @Override
   public final long getItemId(int position) {
      return position;
   }
   
   @Override
   public final View newView(Context context, Cursor cursor, ViewGroup parent) {
      Log.v("cursor", "newView cursor = "+cursor);

      super.newView(context, cursor, parent);
      
      Log.v("demo", "newView");
		  
      // The returned row is inflated here without a parent, and bindView then fills it.
      View mView =inflater.inflate(R.layout.chapterlist_itemlayout, null);
		  
      return mView;
		}

   @Override
   public final void notifyDataSetChanged() {
      Log.v("cursor", "chpList notify");
      super.notifyDataSetChanged();
      
      // Only firstLoad mode runs setupTabs; each branch passes the same listeners and differs only
      // in the right button's label.
      if (chapterList.firstLoad) {
    	  chapterList.setupTabs();
          Tab1.instance.configureTitleBar(chapterList.bookId, chapterList.prevListener, "返回", chapterList.nextListener, "删除章节");
      }else{
          Tab1.instance.configureTitleBar(chapterList.bookId, chapterList.prevListener, "返回", chapterList.nextListener, "提交删除");
 	 
      }}
   }

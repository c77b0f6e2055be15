/*
 * Supplies list rows for CommentmainActivity from its commentItems, choosing the layout from the
 * activity's commentNum. When commentNum is zero or less, bookcomment rows show username, bookname
 * and subcontent; otherwise, onebookcomment rows show username, dateline and subcontent. Each
 * row's avatar is sized from BookData.errorCode. When AppUtils.enabled is true, the avatar is
 * looked up first in the activity's extrasMap of soft-referenced bitmaps, keyed by the URL's last
 * segment, then in a file under AppUtils.imageDir, and only then fetched by an ImageTask. Every
 * call inflates a new row view.
 */
package com.lantarel.bookmain;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lantarel.R;
import com.lantarel.bookactions.BookData;
import com.lantarel.download.ImageTask;
import com.norvilor.AppUtils;

import java.lang.ref.SoftReference;
import java.util.Map;

final class CommentListAdapter2 extends BaseAdapter {

	private CommentmainActivity activity;
	
	public CommentListAdapter2(CommentmainActivity activity) {
		this.activity = activity;
		
		AppUtils.recycleBitmaps(activity.extrasMap);
	}

	@SuppressWarnings("unchecked")
	public int getCount() {
		// A null commentItems yields an empty list instead of an exception.
		return activity.commentItems == null ? 0 : activity.commentItems.size();
	}

	public Object getItem(int position) {
		return activity.commentItems.get(position);
	}

	public long getItemId(int position) {
		// Every row reports id 0; rows are told apart only by position.
		return 0;
	}

	@SuppressWarnings("unchecked")
	public View getView(int position, View convertView, ViewGroup parent) {
		View itemView;
		// commentNum is read from the activity, so it picks one layout for the whole list, not per
		// row.
		if(activity.commentNum <= 0){
			itemView = (RelativeLayout) View.inflate(activity, R.layout.bookcomment, null);
			(itemView.findViewById(R.id.View01)).setVisibility(View.GONE);
			
			ImageView commentImg = (ImageView) itemView.findViewById(R.id.commentimg);
			TextView commentPetName = (TextView) itemView.findViewById(R.id.petname);
			TextView commentOPetName = (TextView) itemView.findViewById(R.id.opetname);
			TextView commentcomment = (TextView) itemView.findViewById(R.id.comment);
			itemView.setBackgroundResource(R.drawable.listback_style);
			SoftReference<Bitmap> ref = null;
			Map<String, String> itemObjs = (Map<String, String>) activity.commentItems.get(position);
		
			commentPetName.setText(itemObjs.get("username").toString());
			commentOPetName.setText(itemObjs.get("bookname").toString());
			commentcomment.setText(itemObjs.get("subcontent").toString());
			
			// The avatar is a square whose side is 0.215 times BookData.errorCode, truncated to
			// int; for example, an errorCode of 480 gives 103.2, so each side is 103 pixels.
			LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams((int)((double)BookData.errorCode*0.215), (int)((double)BookData.errorCode*0.215));
			commentImg.setLayoutParams(params1);
			
			if(AppUtils.enabled){
				String imageUrl = itemObjs.get("userimage").toString();
				// Only URLs longer than 35 characters are loaded; a shorter one leaves the image
				// view as inflated, and in this branch such a view is not tagged either.
				if(imageUrl.length()>35){
					commentImg.setTag(imageUrl);
					// The drawing-cache flag is switched on right after a download is started
					// below, so a view carrying it is skipped here rather than fetched twice.
					if(!commentImg.isDrawingCacheEnabled()){
						// The last URL segment is both the extrasMap key and the file name under
						// imageDir, so the memory cache and the file store share one key.
						if (activity.extrasMap.containsKey(AppUtils.extractLastSegment(imageUrl)))
							ref = activity.extrasMap.get(AppUtils.extractLastSegment(imageUrl));
						// A soft reference that the garbage collector has cleared counts as a miss
						// and falls through to the file lookup.
						if(ref!=null && ref.get() != null){
							if (ref.get() != null){
								System.out.println("<<缓存读取>>");
								commentImg.setImageBitmap(ref.get());
							}
						}else{
							System.out.println("<<重新SD获取>>");
							if (AppUtils.fileExists(AppUtils.imageDir, AppUtils.extractLastSegment(imageUrl))){
								// A bitmap decoded from the file is stored back in extrasMap, so
								// later rows with the same URL skip the file read.
								Bitmap bitMap = BitmapFactory.decodeFile(AppUtils.imageDir+"/"+AppUtils.extractLastSegment(imageUrl));
								ref = new SoftReference<Bitmap>(bitMap);
								activity.extrasMap.put(AppUtils.extractLastSegment(imageUrl), ref);
								commentImg.setImageBitmap(bitMap);
							}else{
								try {
									// ImageTask receives the target view through execute and the
									// cache map through its constructor; a failure while starting
									// it is only printed.
									ImageTask task = new ImageTask(imageUrl, 1, activity.extrasMap);
									task.execute(commentImg);
									commentImg.setDrawingCacheEnabled(true);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						} 
					}
				}
			}
		}else{
			// itemCount is parsed from the launching intent's bookid extra on each row; if the
			// extra is missing or not numeric, parseInt throws a NumberFormatException.
			activity.itemCount = Integer.parseInt(activity.getIntent().getStringExtra("bookid"));
			itemView = (LinearLayout) View.inflate(activity, R.layout.onebookcomment, null);
			(itemView.findViewById(R.id.View01)).setVisibility(View.GONE);
			
			TextView username = (TextView) itemView.findViewById(R.id.username);
			TextView commenttime = (TextView) itemView.findViewById(R.id.commenttime);
			TextView subcontent = (TextView) itemView.findViewById(R.id.subcontent);
			ImageView commentImg = (ImageView) itemView.findViewById(R.id.commentimg);
			itemView.setBackgroundResource(R.drawable.listback_style);
			
			SoftReference<Bitmap> ref = null;
			System.out.println("===========>1"+activity.commentItems.size()+" pos="+position);
			Map<String, String> itemObjs = (Map<String, String>) activity.commentItems.get(position);
		
			username.setText(itemObjs.get("username").toString());
			commenttime.setText(itemObjs.get("dateline").toString());
			subcontent.setText(itemObjs.get("subcontent").toString());
			
			LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams((int)((double)BookData.errorCode*0.215), (int)((double)BookData.errorCode*0.215));
			commentImg.setLayoutParams(params1);
			
			if(AppUtils.enabled){
				String imageUrl = itemObjs.get("userimage").toString();
				// In this branch the tag is set before the length check, so short URLs are tagged
				// too.
				commentImg.setTag(imageUrl);
				if(imageUrl.length()>35){
					if(!commentImg.isDrawingCacheEnabled()){
						if (activity.extrasMap.containsKey(AppUtils.extractLastSegment(imageUrl)))
							ref = activity.extrasMap.get(AppUtils.extractLastSegment(imageUrl));
						if(ref!=null && ref.get() != null){
							if (ref.get() != null){
								System.out.println("<<缓存读取>>");
								commentImg.setImageBitmap(ref.get());
							}
						}else{
							System.out.println("<<重新SD获取>>");
							// The lookup order is the same as in the first branch: extrasMap, then
							// the file, then a download.
							if (AppUtils.fileExists(AppUtils.imageDir, AppUtils.extractLastSegment(imageUrl))){
								Bitmap bitMap = BitmapFactory.decodeFile(AppUtils.imageDir+"/"+AppUtils.extractLastSegment(imageUrl));
								ref = new SoftReference<Bitmap>(bitMap);
								activity.extrasMap.put(AppUtils.extractLastSegment(imageUrl), ref);
								commentImg.setImageBitmap(bitMap);
							}else{
								try {
									ImageTask task = new ImageTask(imageUrl, 1);
									task.execute(commentImg);
									commentImg.setDrawingCacheEnabled(true);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					}
				}
			}
		}
		// The returned row is a RelativeLayout or a LinearLayout, depending on which branch
		// inflated it.
		return itemView;
	}

}

/*
 * Adapts AdvertParticularActivity's bookList to rows showing name, author, recommendation count
 * and a cover image. The cover comes from the activity's memory cache, then the image directory,
 * then a download task.
 */
package com.ixretra;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantarel.R;
import com.lantarel.download.ImageTask;
import com.lantarel.bookactions.BookData;
import com.norvilor.AppUtils;

import java.lang.ref.SoftReference;
import java.util.HashMap;

final class BookListAdapter extends BaseAdapter {
	private AdvertParticularActivity activity;
	BookListAdapter(AdvertParticularActivity activity){
		super();
		this.activity=activity;
		
	}
	@Override
	public int getCount() {
		return activity.bookList.size();
	}

	@Override
	public Object getItem(int position) {
		// No item object or ID is exposed; the click handlers read bookList directly.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int id, View view, ViewGroup viewgroup) {
		LayoutInflater mInflater = (LayoutInflater) activity.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		// The convertView argument is ignored, so a new row is inflated on every call.
		View itemView = mInflater.inflate(R.layout.editlisttiao, null);
		TextView name=(TextView) itemView.findViewById(R.id.booknametext);
		TextView author=(TextView) itemView.findViewById(R.id.bookauthortext);
		TextView much=(TextView) itemView.findViewById(R.id.muchtext);
		ImageView imgView=(ImageView) itemView.findViewById(R.id.bookImag);
		 
		HashMap bookItem=(HashMap) activity.bookList.get(id);
		name.setText((String)bookItem.get("bookname"));
		author.setText((String)bookItem.get("bookauthor")+"  著");
		much.setText("被推荐"+(String) bookItem.get("bookrecommend")+"次");
		itemView.setBackgroundResource(R.drawable.listback_style);
		
		if(BookData.retryCount<500){
			imgView.setPadding(1, 5, 4, 2);		
			}
		
		if(AppUtils.enabled){
			 String	  imagePath=(String) bookItem.get("bookimagepath");
				// Only paths longer than 30 characters are loaded; shorter ones keep the layout's
				// default image.
				if(imagePath.length()>30){
					imgView.setTag(imagePath);
					if(!imgView.isDrawingCacheEnabled()){
							SoftReference f=null;
						// The cache key is the path's last segment as returned by
						// AppUtils.extractLastSegment.
						if (activity.imageCache.containsKey(AppUtils.extractLastSegment(imagePath))) { 
							f = (SoftReference) activity.imageCache.get(
									AppUtils.extractLastSegment(imagePath));
						}
						
						// A cleared soft reference falls through to the disk and network branches,
						// just like a cache miss.
						if(f!=null&&f.get()!=null){
								if(f.get()!=null){
									System.out.println("<<缓存读取>>");
									imgView.setImageBitmap((Bitmap)f.get());
								}
							}else{
								System.out.println("<<重新SD获取>>");
								// The file name in the image directory is the same last segment
								// that is used as the cache key.
								if(AppUtils.fileExists(AppUtils.imageDir, AppUtils.extractLastSegment(imagePath)))
								{
									Bitmap b=BitmapFactory.decodeFile(AppUtils.imageDir+"/"+AppUtils.extractLastSegment(imagePath));
									SoftReference sr=null;
										sr = new SoftReference(b);
										activity.imageCache.put(AppUtils.extractLastSegment(imagePath), sr);
										imgView.setImageBitmap(b);
									}
							else{
								try{		
										ImageTask imageTask = new ImageTask(imagePath,1);
										imageTask.execute(imgView);
										// Set once the download has started; the
										// isDrawingCacheEnabled check above skips views marked
										// this way.
										imgView.setDrawingCacheEnabled(true);
						      	   }catch(Exception e){
				      	            e.printStackTrace();
							    }
				      	    }
						}
					}
			 }
		}
		return itemView;
	}

}

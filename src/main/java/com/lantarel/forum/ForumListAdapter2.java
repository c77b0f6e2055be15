/*
 * Supplies the rows of the forum list from the parallel lists in ForumMainActivity, with one row
 * per entry in forumIds. Each row shows the name, the post total and a status text, and starts
 * with the noimg placeholder. When image download is enabled, the icon comes from the forumMap
 * soft-reference cache, the imageDir file or an ImageTask download.
 */
package com.lantarel.forum;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantarel.R;
import com.lantarel.download.ImageTask;
import com.norvilor.AppUtils;

import java.lang.ref.SoftReference;

final class ForumListAdapter2 extends BaseAdapter {
	
    private ForumMainActivity mainActivity;

    /**
     * 构造方法
     * @param context Activity
     */
    ForumListAdapter2 (ForumMainActivity context){
		 mainActivity = context;
	}
    /**
     * 获取元素总数
     */
    public final int getCount() {
            // The row count comes from forumIds alone, so the other four lists read in getView
            // must be at least as long. ForumListLoader adds to all five in step.
            return mainActivity.forumIds.size();
    }
    /**
     * 获取元素
     */
    public final Object getItem(int position) {
            return null;
    }
    /**
     * 获取元素ID
     */
    public final long getItemId(int position) {
            return 0;
    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout layout = null;
		layout = (LinearLayout)View.inflate(mainActivity, R.layout.forummainlist, null);
		TextView forumName = (TextView)layout.findViewById(R.id.forumname);
		TextView tieziSum = (TextView)layout.findViewById(R.id.tiezisum);
		TextView tieziState = (TextView)layout.findViewById(R.id.tiezistate);
		ImageView forumImage = (ImageView)layout.findViewById(R.id.forumImageView);
		layout.setBackgroundResource(R.drawable.listback_style);
		forumName.setText((String)mainActivity.forumNames.get(position));
		tieziSum.setText("(总共"+(String)mainActivity.forumExtras.get(position)+"帖)");
		// forumIcons holds the text shown as the status, forumCounts holds the image string, and
		// forumExtras is the post count placed inside the "total posts" brackets.
		tieziState.setText((String)mainActivity.forumIcons.get(position));
		/* 设置默认图标 */
		forumImage.setImageResource(R.drawable.noimg);
		/* 启用下载图片模式后显示图片 */
		if (AppUtils.enabled) {
			String mImage = (String)mainActivity.forumCounts.get(position);
			if (mImage.length() > 20) {
				forumImage.setTag(mImage);
				if (!forumImage.isDrawingCacheEnabled()) {
					String id1 = "";
					SoftReference<Bitmap> mSoft = null;
					// Strings over 110 characters are keyed by extractLastSegment and shorter ones
					// by lastSegmentValue. The key names both the cache entry and the file under
					// imageDir.
					if (mImage.length() > 110) {
						id1 = AppUtils.extractLastSegment(mImage);
					} else {
						id1 = AppUtils.lastSegmentValue(mImage);
					}
					if (mainActivity.forumMap.containsKey(id1)) {
                        mSoft = (SoftReference<Bitmap>)mainActivity.forumMap.get(id1);
                    }
					/* 缓存中没有图片时从SD卡或网络获取 */
					if ((mSoft == null) || (mSoft.get() == null)) {
						// A missing or collected soft reference falls through to the SD-card file,
						// then to a download.
						System.out.println("<<重新SD获取>>");
						if (AppUtils.fileExists(AppUtils.imageDir, id1)) {
							Bitmap mBitmap = BitmapFactory
							.decodeFile(AppUtils.imageDir + "/" + id1);
							mSoft = new SoftReference<Bitmap>(mBitmap);
							mainActivity.forumMap.put(id1, mSoft);
							forumImage.setImageBitmap(mBitmap);
						} else {
							try {
								// The drawing-cache flag set after launching marks that this view
								// already has a download started.
								new ImageTask(mImage, 1, mainActivity.forumMap).execute(forumImage);
								forumImage.setDrawingCacheEnabled(true);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					} else {
						if (mSoft.get() != null) {
							System.out.println("<<缓存读取>>");
							forumImage.setImageBitmap(mSoft.get());
						}
					}
				}
			}
		}
		return layout;
	}
}

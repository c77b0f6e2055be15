/*
 * Fills a list with one row per book. getCount sizes the list from the host's bookIds, while
 * getView reads each row's fields from the host's pageItems at the same position, so both lists
 * must stay the same length. Each row shows the keyword-prefixed title and the author, and adds a
 * favorite count when bookIndex is above 2. Covers are looked up first in the host's bookMap of
 * soft references, then in a file under AppUtils.imageDir, and otherwise fetched by an ImageTask
 * that is given the same map.
 */
package com.lantarel.progression;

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
import java.util.HashMap;

final class ProgressionAdapter2 extends BaseAdapter {

	/**
	 * Views of the row being built; getView reassigns them on each call, so they always point at
	 * the last row made.
	 */
	private ImageView coverView;
	private TextView titleView;
	private TextView authorView;
	private TextView sectionsView;
	private Booktabulation host;
	
	public ProgressionAdapter2(Booktabulation context) {
		this.host = context;
		// Runs before any row is built, on the same map that getView later reads cached covers
		// from.
		AppUtils.recycleBitmaps(this.host.bookMap);
	}
	
	@Override
	public final int getCount() {
		return this.host.bookIds == null ? 0: this.host.bookIds.size();
	}

	@Override
	public final Object getItem(int position) {
		return null;
	}

	@Override
	public final long getItemId(int position) {
		return 0;
	}

	@Override
	public final View getView(final int paramInt, View paramView, ViewGroup parent) {
		
		LinearLayout localLinearLayout = (LinearLayout)View.inflate(this.host, R.layout.progressionlist, null);
		localLinearLayout.setBackgroundResource(R.drawable.listback_style);
			
		this.coverView = (ImageView) localLinearLayout.findViewById(R.id.bookImag);
		this.titleView = (TextView) localLinearLayout.findViewById(R.id.bookname);
		this.authorView = (TextView) localLinearLayout.findViewById(R.id.bookauthor);
		this.sectionsView = (TextView) localLinearLayout.findViewById(R.id.newsections);
							 
		HashMap<String, String> map = (HashMap<String, String>) this.host.pageItems.get(paramInt);
		this.titleView.setText("【" + map.get("bookkeyword").toString() + "】" + map.get("namelist").toString());
		this.authorView.setText(map.get("writername").toString() + "" + "  著");
		   
		if (this.host.bookIndex > 2) {
			// An empty marklist is shown as a count of 0, so "" gives 被收藏0次 and "12" gives 被收藏12次.
			if (map.get("marklist").toString().equals(""))
				this.sectionsView.setText("被收藏" + "0" + "次");
			else
				this.sectionsView.setText("被收藏" + map.get("marklist").toString() + "次");
		}
		
		if(AppUtils.enabled) {
			String imgUrl = map.get("img").toString();
			// Covers are handled only when image loading is enabled and the URL is longer than 35
			// characters; otherwise the cover is left as inflated.
			if (imgUrl.length() > 35) {
				this.coverView.setTag(imgUrl);
				// The drawing-cache flag is set once a download has been started for this view,
				// and a view carrying it skips the whole lookup.
				if (!this.coverView.isDrawingCacheEnabled()) {
					SoftReference<Bitmap> imageRef = null;
					if(this.host.bookMap.containsKey(AppUtils.imageFileName(imgUrl))) {
						imageRef = this.host.bookMap.get(AppUtils.imageFileName(imgUrl));
					}
					// A missing entry and a reference whose bitmap the garbage collector has
					// cleared are treated alike: the cover is reloaded from disk, or else
					// downloaded.
					if (imageRef == null || imageRef.get() == null) {
						System.out.println("<<重新SD获取>>");
						if (AppUtils.fileExists(AppUtils.imageDir, AppUtils.imageFileName(imgUrl))) {
							Bitmap b = BitmapFactory.decodeFile(AppUtils.imageDir + "/" + AppUtils.imageFileName(imgUrl));
							imageRef = new SoftReference<Bitmap>(b);
							this.host.bookMap.put(AppUtils.imageFileName(imgUrl), imageRef);
							this.coverView.setImageBitmap(b);
						} else {
							try {
								System.out.println("<<重新下载>>");
								new ImageTask(imgUrl, 1, this.host.bookMap).execute(this.coverView);
							    this.coverView.setDrawingCacheEnabled(true);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					} else {
						if (imageRef.get() != null) {
							System.out.println("<<缓存读取>>");
							this.coverView.setImageBitmap(imageRef.get());
						}
					}
				}
			}
		}
		return localLinearLayout;
	}
}

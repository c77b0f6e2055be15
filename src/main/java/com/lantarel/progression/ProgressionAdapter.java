/*
 * List adapter for Progressionay's book results. The row count comes from activity.bookNames, but
 * each row's text and image come from the map at the same index in activity.resultList, so both
 * lists must stay the same length. Cover images are looked up first in the soft-reference cache
 * activity.params, then on disk in AppUtils.imageDir, and are otherwise fetched by an ImageTask.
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

final class ProgressionAdapter extends BaseAdapter {
	private Progressionay activity;
	private ImageView bookImg;
	private TextView bookName;
	private TextView bookAuthor;
	private TextView newSections;
	private TextView bookHits;
	private TextView bookUpdateTime;
	private TextView bookFavo;

	ProgressionAdapter(Progressionay activity) {
		this.activity = activity;
	}

	public void refreshData() {
		notifyDataSetChanged();
		AppUtils.recycleBitmaps(activity.params);
	}

	public int getCount() {
		return activity.bookNames == null ? 0 : activity.bookNames.size();
	}

	public Object getItem(int position) {
		return (Object) activity.bookNames.get(position);
	}

	public long getItemId(int position) {
		// Every row reports id 0, so rows cannot be told apart by id.
		return 0;
	}

	// 创建View
	public View getView(int position, View view, ViewGroup parent) {

		// 将布局装载到View中
		LinearLayout layout = (LinearLayout) View.inflate(activity,
				R.layout.progressionlist, null);
		// The passed-in view is never reused; every call works on the layout just inflated above,
		// and these fields hold only the latest row's views.
		bookImg = (ImageView) layout.findViewById(R.id.bookImag);
		bookName = (TextView) layout.findViewById(R.id.bookname);
		bookAuthor = (TextView) layout.findViewById(R.id.bookauthor);
		newSections = (TextView) layout.findViewById(R.id.newsections);
		bookHits = (TextView) layout.findViewById(R.id.bookhits);
		bookFavo = (TextView) layout.findViewById(R.id.bookfavo);
		bookUpdateTime = (TextView) layout
				.findViewById(R.id.bookupdatetime);
		layout.setBackgroundResource(R.drawable.listback_style);
		// Each resultList entry is a map built by ProgressionResultHandler. Every key read below
		// with toString() must hold a non-null value, or a NullPointerException is thrown.
		@SuppressWarnings("unchecked")
		HashMap<String, Object> hashMap = (HashMap<String, Object>) activity.resultList
				.get(position);
		bookName.setText("【" + hashMap.get("bookkeyword") + "】"
				+ hashMap.get("bookname").toString());
		bookAuthor
				.setText(new StringBuilder(hashMap.get("authornamelist")
						.toString()).append("  著"));
		newSections.setText("推荐次数：" + hashMap.get("bookrecommend").toString());
		bookHits.setText("点击量：" + hashMap.get("bookhits").toString());
		bookUpdateTime.setText("更新时间："
				+ hashMap.get("bookupdatetime").toString());
		bookFavo.setText("收藏次数：" + hashMap.get("bookfavo").toString());
		if (AppUtils.enabled) {
			String imageurl = hashMap.get("bookimg").toString();
			// Image URLs of 30 characters or fewer are skipped, and no image is set for that row.
			if (imageurl.length() > 30) {
				bookImg.setTag(imageurl);
				// setDrawingCacheEnabled(true) below marks a view whose download has already been
				// started, and this check skips such views.
				if (!bookImg.isDrawingCacheEnabled()) {
					// Cache entries are keyed by the URL's last segment, the same name used for
					// the file in AppUtils.imageDir.
					SoftReference<Bitmap> reference = activity.params
							.get(AppUtils.extractLastSegment(imageurl)) == null ? null
							: (SoftReference<Bitmap>) activity.params
									.get(AppUtils.extractLastSegment(imageurl));
					if (reference != null && reference.get() != null) {
						System.out.println("缓存拿图");
						bookImg.setImageBitmap(reference.get());
					} else {
						if (AppUtils.fileExists(AppUtils.imageDir,
								AppUtils.extractLastSegment(imageurl))) {
							Bitmap bitmap = BitmapFactory
									.decodeFile(AppUtils.imageDir
											+ "/"
											+ AppUtils
													.extractLastSegment(imageurl));
							// A decoded file is cached under the same key, so later rows with this
							// cover skip the disk read.
							SoftReference<Bitmap> soft = new SoftReference<Bitmap>(
									bitmap);
							activity.params
									.put(AppUtils
											.extractLastSegment(imageurl), soft);
							bookImg.setImageBitmap(bitmap);
						} else {
							// 缓存中没有图片
							try {
								// ImageTask is given the URL, the cache map and the target view;
								// the catch keeps a failed start from breaking the row.
								new ImageTask(imageurl, 1, activity.params)
										.execute(bookImg);
								bookImg.setDrawingCacheEnabled(true);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}
			}
		}
		return layout;
	}
}

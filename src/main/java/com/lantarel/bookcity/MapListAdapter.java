/*
 * Binds rows from a list of maps: each call inflates layoutRes, and the view with id viewIds[i]
 * shows the map value under keys[i]. Text views show the value's string. Image views take a
 * drawable id when the value starts with "21". Values longer than 35 characters are loaded as
 * images in this order: from the shared imageCache of SoftReferences, then from a file in
 * AppUtils.imageDir, then through an ImageTask download. layoutMode selects the extra image
 * padding or sizing.
 */
package com.lantarel.bookcity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantarel.download.ImageTask;
import com.lantarel.bookactions.BookData;
import com.norvilor.AppUtils;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class MapListAdapter extends BaseAdapter {

	private List items;
	private int layoutRes;
	private LayoutInflater inflater;
	/**
	 * keys and viewIds are parallel; getView loops over viewIds.length, so keys needs at least
	 * that many entries.
	 */
	private String keys[];
	private int viewIds[];
	/**
	 * 1 adds image padding when BookData.retryCount is below 500; 2 sizes images square from
	 * BookData.errorCode, for example 480 * 0.215 = 103.2, truncated to 103 pixels; other values
	 * do neither.
	 */
	private int layoutMode;
	private LinearLayout container;

	private HashMap imageCache;

	public MapListAdapter(int layoutMode, Context context, List items, int layoutRes, String[] keyNames, int[] viewIds, HashMap imageCache) {
		this.items = new ArrayList();
		this.container = null;
		this.layoutMode = 0;
		if (this.items.size() > 0)
			this.items.clear();
		this.imageCache = imageCache;
		this.layoutMode = layoutMode;
		this.items = items;
		this.layoutRes = layoutRes;
		keys = keyNames;
		this.viewIds = viewIds;
		// "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
		inflater = (LayoutInflater) context.getSystemService("layout_inflater");
	}

	@Override
	public final int getCount() {
		Log.d("onclick", (new StringBuilder(String.valueOf(items.size())))
				.append("dianji").toString());
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return (long) position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// convertView is never reused; every call inflates a new row.
		View convertView_0 = inflater.inflate(layoutRes, null);
		Map map = (Map) items.get(position);
		int size = viewIds.length;
		for (int index = 0; index < size; index++) {
			View convertView_1 = (View) convertView_0.findViewById(viewIds[index]);
			// A missing key gives null, which text views show as empty; image views need a
			// non-null value of at least two characters for the substring below.
			Object value = map.get(keys[index]);
			if (convertView_1 instanceof TextView) {
				((TextView) convertView_1).setText(value == null ? "" : value.toString());
			}
			if (convertView_1 instanceof ImageView) {
				if (layoutMode == 1 && BookData.retryCount < 500) {
					((ImageView) convertView_1).setPadding(1, 5, 4, 2);
				}
				// A value starting with "21" is parsed as a drawable resource id; in mode 2 any
				// other value instead resizes the view.
				String valueString = value.toString();
				// values starting with "21" are drawable resource ids
				if (valueString.substring(0, 2).equals("21")) {
					((ImageView) convertView_1).setBackgroundResource(Integer.parseInt(valueString));
				} else if (layoutMode == 2) {
					((ImageView) convertView_1).setLayoutParams(
									new android.widget.LinearLayout.LayoutParams(
											(int) (BookData.errorCode * 0.215D),
											(int) (BookData.errorCode * 0.215D)));
				}
				// Only values longer than 35 characters are loaded as images, and only when
				// AppUtils.enabled. A view whose drawing cache is on already had a download
				// started here, so it is skipped.
				if (valueString.length() > 2 && AppUtils.enabled && !((ImageView) convertView_1).isDrawingCacheEnabled() && valueString.length() > 35) {
					String imageName;
					// Values over 110 characters take their cache and file name from
					// extractLastSegment, and shorter ones from lastSegmentValue. The same name
					// keys imageCache and the file in imageDir.
					if (valueString.length() > 110) {
						imageName = AppUtils.extractLastSegment(valueString);
					} else {
						imageName = AppUtils.lastSegmentValue(valueString);
					}

					SoftReference imageRef = null;
					if (imageCache.containsKey(imageName)) {
						imageRef = (SoftReference) imageCache.get(imageName);
					}

					// memory cache first, then the file on the SD card, then download
					if (imageRef == null || imageRef.get() == null) {
						System.out.println((new StringBuilder(
								"<<main\u91CD\u65B0SD\u83B7\u53D6>>")).toString());
						if (AppUtils.fileExists(AppUtils.imageDir, imageName)) {

							// The file is decoded from imageDir plus "/" plus the name and cached
							// as a SoftReference. The GC may clear it under memory pressure, which
							// sends later binds back to the file.
							Bitmap imageBmp = BitmapFactory
									.decodeFile((new StringBuilder(
											String.valueOf(AppUtils.imageDir)))
											.append("/").append(imageName)
											.toString());
							SoftReference soft = new SoftReference(imageBmp);
							imageCache.put(imageName, soft);
							((ImageView) convertView_1).setImageBitmap(imageBmp);
						} else {
							try {
								// The task gets the full value, the constant 1 (NoveltyAdapter
								// passes 2) and the shared cache. Turning on the drawing cache
								// afterwards stops repeat requests for this view.
								ImageTask imageTask = new ImageTask(valueString, 1, imageCache);
								imageTask.execute((ImageView) convertView_1);
								((ImageView) convertView_1).setDrawingCacheEnabled(true);
							} catch (Exception exception3) {
								exception3.printStackTrace();
							}
						}
					} else if (imageRef != null && imageRef.get() != null) {
						if (imageRef.get() != null) {
							System.out.println((new StringBuilder(
									"<<main\u7F13\u5B58\u8BFB\u53D6\u003E\u003E"))
									.toString());

							((ImageView) convertView_1)
									.setImageBitmap((Bitmap) imageRef.get());
						}
					}
				}
			}
		}

		// The tag carries the row position for code that reads it back from the view.
		convertView_0.setTag(Integer.valueOf(position));
		return convertView_0;
	}
}

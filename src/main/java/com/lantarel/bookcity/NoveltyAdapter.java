/*
 * Adapter for a mixed feed in which each row has a layout type string, held in a list parallel to
 * the item maps. The constructor removes rows whose type fails a hash comparison with "11" from
 * both lists in place. getView then inflates one of three layouts by type, sizes the image from
 * BookData.errorCode and retryCount, and binds "timedesc", "imageurl" and "content" through
 * bindField. bindField shows text as HTML and resolves images in turn from a drawable id, the
 * shared SoftReference cache, a file in AppUtils.imageDir, or an ImageTask download.
 */
package com.lantarel.bookcity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantarel.R;
import com.lantarel.download.ImageTask;
import com.lantarel.bookactions.BookData;
import com.norvilor.AppUtils;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class NoveltyAdapter extends BaseAdapter {
	private ArrayList items;
	/**
	 * Layout type strings aligned with items by index; getView parses entry i to choose the layout
	 * of row i.
	 */
	private ArrayList layoutTypes;
	/**
	 * Only compared against zero: any positive value gives every row the listback_style
	 * background.
	 */
	private int backgroundStyle;
	private LayoutInflater inflater;
	private LinearLayout container;

	/**
	 * Map from image name to a SoftReference to a Bitmap, shared with the caller and handed to
	 * each ImageTask.
	 */
	private HashMap imageCache;

	/**
	 * layouts and items must have the same length and be aligned by index, because
	 * removeUnsupported deletes from both at the same position.
	 */
	public NoveltyAdapter(ArrayList layouts, Context context, ArrayList items,
			int bgStyle, HashMap imageCache) {
		this.items = new ArrayList();
		layoutTypes = null;
		container = null;
		if (this.items.size() > 0)
			this.items.clear();
		layoutTypes = layouts;
		backgroundStyle = bgStyle;
		this.items = items;
		inflater = (LayoutInflater) context.getSystemService("layout_inflater");
		this.imageCache = imageCache;
		// Runs after both fields point at the caller's lists, so the caller's own lists are
		// trimmed in place.
		removeUnsupported(layoutTypes);
	}

	/**
	 * Binds one map value to one view. Text views show it as HTML, and a missing key shows as
	 * empty text. Image views are touched only when AppUtils.enabled, and then the value must be
	 * non-null.
	 */
	private void bindField(View targetView, Map map, String key) {
		Object obj = map.get(key);
		if (targetView instanceof TextView) {
			String s = obj == null ? "" : obj.toString();
			((TextView) targetView).setText(Html.fromHtml(s));
		}
		if (targetView instanceof ImageView && AppUtils.enabled) {
			String s = obj.toString();
			// A length above 1 guarantees the two characters that substring(0, 2) reads.
			if (s.length() > 1) {
				// values starting with "21" are drawable resource ids
				if (s.substring(0, 2).equals("21")) {
					((ImageView) targetView).setBackgroundResource(Integer
							.parseInt(s));
					// A resource id needs no cache or download, so binding stops here.
					return;
				}
				// Values of 35 characters or fewer are ignored. A view whose drawing cache is on
				// already has a download started by this method, so it is not requested twice.
				if (!((ImageView) targetView).isDrawingCacheEnabled()
						&& s.length() > 35) {
					String s1;
					// Values over 110 characters take their name from extractLastSegment and
					// shorter ones from lastSegmentValue. The name keys both imageCache and the
					// file in imageDir.
					if (s.length() > 110)
						s1 = AppUtils.extractLastSegment(s);
					else
						s1 = AppUtils.lastSegmentValue(s);

					// A key whose SoftReference has been cleared counts as a miss, just like an
					// absent key.
					SoftReference imageRef = null;
					if (imageCache.containsKey(s1)) {
						imageRef = (SoftReference) imageCache.get(s1);
					}

					// memory cache first, then the file on the SD card, then download
					if (imageRef == null || imageRef.get() == null) {
						System.out.println((new StringBuilder("<<\u91CD\u65B0SD\u83B7\u53D6>>")).toString());
						if (AppUtils.fileExists(AppUtils.imageDir, s1)) {
							// The decoded file goes back into the cache, so the next bind of the
							// same name skips the disk.
							Bitmap imageBmp = BitmapFactory.decodeFile((new StringBuilder(String.valueOf(AppUtils.imageDir)))
											.append("/").append(s1)
											.toString());
							SoftReference soft = new SoftReference(imageBmp);
							imageCache.put(s1, soft);
							((ImageView) targetView).setImageBitmap(imageBmp);
						} else {
							try {
								// The task gets the full value, the constant 2 (MapListAdapter
								// passes 1) and the shared cache, with the target view passed to
								// execute.
								ImageTask imageTask = new ImageTask(s, 2,imageCache);
								imageTask.execute((ImageView) targetView);
								((ImageView) targetView).setDrawingCacheEnabled(true);
							} catch (Exception exception3) {
								// A failure to start the download is only printed, and the view
								// keeps the image its layout gave it.
								exception3.printStackTrace();
							}
						}
					} else if (imageRef != null && imageRef.get() != null) {
						if (imageRef.get() != null) {
							System.out.println((new StringBuilder("<<\u7F13\u5B58\u8BFB\u53D6>>"))
											.toString());
							((ImageView) targetView).setImageBitmap((Bitmap) imageRef.get());
						}
					}
				}
			}
		}
	}

	// drops entries whose layout type is above "11" together with their items
	private void removeUnsupported(ArrayList layouts) {
		// Filters by String.hashCode, not by numeric value. "11" hashes to 49 * 31 + 49 = 1568.
		// One-digit strings hash to 48..57 and "10" to 1567, so "0" to "11" stay, while "12"
		// (1569) and any three-digit string are removed.
		int i = 0;
		do {
			if (i >= layouts.size())
				return;
			if (((String) layouts.get(i)).hashCode() > "11"
					.hashCode()) {
				// Removing at i shifts the next entry into slot i, so continue rechecks i without
				// incrementing. For ["1", "12", "3"], "12" is removed and "3" is then checked at
				// index 1.
				layouts.remove(i);
				// The item at the same index goes too, which keeps both lists aligned.
				items.remove(i);
				continue;
			}
			i++;
		} while (true);
	}

	@Override
	public final int getCount() {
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
		// A new view is inflated for every row; each matched case overwrites the incoming
		// convertView.
		Map map = (Map) items.get(position);
		// A type that passes the filter but matches no case, such as "0", skips the switch, and
		// the incoming convertView is styled and returned unchanged. A kept non-numeric type, such
		// as a single letter, makes parseInt throw.
		switch (Integer.parseInt((String) layoutTypes.get(position))) {
		// Types 1 and 5 to 11 use the noveltymember layout.
		case 1:
			convertView = inflater.inflate(R.layout.noveltymember, null);
			ImageView imgView1 = (ImageView) convertView
					.findViewById(R.id.nov_taitouimg);
			TextView txtView1 = (TextView) convertView
					.findViewById(R.id.nov_membercontent);
			// The image is a square sized from BookData.errorCode: with 480, 480 * 0.215 = 103.2,
			// truncated to 103 pixels per side.
			imgView1.setLayoutParams(
					new LinearLayout.LayoutParams((int) (BookData.errorCode * 0.215D),
							(int) (BookData.errorCode * 0.215D)));
			// LinearLayout.LayoutParams extends MarginLayoutParams, so this cast holds. The bottom
			// margin of 10 is changed on the params, and they are set again so the change is
			// applied.
			android.view.ViewGroup.MarginLayoutParams margin1 = (android.view.ViewGroup.MarginLayoutParams) imgView1
					.getLayoutParams();
			margin1.bottomMargin = 10;
			imgView1.setLayoutParams(margin1);
			imgView1.requestLayout();
			imgView1.invalidate();
			imgView1.invalidate();

			bindField((TextView) convertView
					.findViewById(R.id.tv_novelty_memberuptimetext), map,
					"timedesc");
			bindField(imgView1, map, "imageurl");
			bindField(txtView1, map, "content");
			break;

		// Book rows use noveltybooklist with a non-square image: the width comes from errorCode
		// and the height from retryCount, for example 480 * 0.208 = 99 wide and 800 * 0.156 = 124
		// tall.
		case 2:
			convertView = inflater.inflate(R.layout.noveltybooklist, null);
			ImageView imgView2 = (ImageView) convertView
					.findViewById(R.id.nov_bookImag);
			TextView txtView2 = (TextView) convertView
					.findViewById(R.id.nov_bookcontent);
			imgView2.setLayoutParams(
					new LinearLayout.LayoutParams((int) (BookData.errorCode * 0.208D),
							(int) (BookData.retryCount * 0.156D)));
			android.view.ViewGroup.MarginLayoutParams margin2 = (android.view.ViewGroup.MarginLayoutParams) imgView2
					.getLayoutParams();
			margin2.bottomMargin = 10;
			imgView2.setLayoutParams(margin2);
			// Padding is added only while retryCount is below 500, the same threshold
			// MapListAdapter uses in layoutMode 1.
			if (BookData.retryCount < 500)
				imgView2.setPadding(1, 5, 4, 2);

			bindField((TextView) convertView
					.findViewById(R.id.tv_novelty_bookuptiemtext), map,
					"timedesc");
			bindField(imgView2, map, "imageurl");
			bindField(txtView2, map, "content");
			break;

		// Type 3 builds exactly the same row as type 2.
		case 3:
			convertView = inflater.inflate(R.layout.noveltybooklist, null);
			ImageView imgView3 = (ImageView) convertView
					.findViewById(R.id.nov_bookImag);
			TextView txtView3 = (TextView) convertView
					.findViewById(R.id.nov_bookcontent);
			imgView3.setLayoutParams(
					new LinearLayout.LayoutParams((int) (BookData.errorCode * 0.208D),
							(int) (BookData.retryCount * 0.156D)));
			android.view.ViewGroup.MarginLayoutParams margin3 = (android.view.ViewGroup.MarginLayoutParams) imgView3
					.getLayoutParams();
			margin3.bottomMargin = 10;
			imgView3.setLayoutParams(margin3);
			if (BookData.retryCount < 500)
				imgView3.setPadding(1, 5, 4, 2);

			bindField((TextView) convertView
					.findViewById(R.id.tv_novelty_bookuptiemtext), map,
					"timedesc");
			bindField(imgView3, map, "imageurl");
			bindField(txtView3, map, "content");
			break;

		// Comment rows use noveltycomment with the square errorCode size but keep the layout's own
		// bottom margin.
		case 4:
			convertView = inflater.inflate(R.layout.noveltycomment, null);
			ImageView imgView4 = (ImageView) convertView
					.findViewById(R.id.nov_commentimg);
			TextView txtView4 = (TextView) convertView
					.findViewById(R.id.nov_commentcontent);
			imgView4.setLayoutParams(
					new LinearLayout.LayoutParams((int) (BookData.errorCode * 0.215D),
							(int) (BookData.errorCode * 0.215D)));

			bindField((TextView) convertView
					.findViewById(R.id.tv_novelty_commentuptimetext), map,
					"timedesc");
			bindField(imgView4, map, "imageurl");
			bindField(txtView4, map, "content");
			break;

		// Types 5 through 11 repeat type 1, apart from the extra log line in type 5.
		case 5:
			convertView = inflater.inflate(R.layout.noveltymember, null);
			ImageView imgView5 = (ImageView) convertView
					.findViewById(R.id.nov_taitouimg);
			TextView txtView5 = (TextView) convertView
					.findViewById(R.id.nov_membercontent);
			imgView5.setLayoutParams(
					new LinearLayout.LayoutParams((int) (BookData.errorCode * 0.215D),
							(int) (BookData.errorCode * 0.215D)));
			android.view.ViewGroup.MarginLayoutParams margin5 = (android.view.ViewGroup.MarginLayoutParams) imgView5
					.getLayoutParams();
			margin5.bottomMargin = 10;
			imgView5.setLayoutParams(margin5);
			imgView5.requestLayout();
			imgView5.invalidate();
			imgView5.invalidate();

			bindField((TextView) convertView
					.findViewById(R.id.tv_novelty_memberuptimetext), map,
					"timedesc");
			bindField(imgView5, map, "imageurl");
			bindField(txtView5, map, "content");
			Log.d("new", "\u6807\u8BB05");
			break;

		case 6:
			convertView = inflater.inflate(R.layout.noveltymember, null);
			ImageView imgView6 = (ImageView) convertView
					.findViewById(R.id.nov_taitouimg);
			TextView txtView6 = (TextView) convertView
					.findViewById(R.id.nov_membercontent);
			imgView6.setLayoutParams(
					new LinearLayout.LayoutParams((int) (BookData.errorCode * 0.215D),
							(int) (BookData.errorCode * 0.215D)));
			android.view.ViewGroup.MarginLayoutParams margin6 = (android.view.ViewGroup.MarginLayoutParams) imgView6
					.getLayoutParams();
			margin6.bottomMargin = 10;
			imgView6.setLayoutParams(margin6);
			imgView6.requestLayout();
			imgView6.invalidate();
			imgView6.invalidate();

			bindField((TextView) convertView
					.findViewById(R.id.tv_novelty_memberuptimetext), map,
					"timedesc");
			bindField(imgView6, map, "imageurl");
			bindField(txtView6, map, "content");
			break;

		case 7:
			convertView = inflater.inflate(R.layout.noveltymember, null);
			ImageView imgView7 = (ImageView) convertView
					.findViewById(R.id.nov_taitouimg);
			TextView txtView7 = (TextView) convertView
					.findViewById(R.id.nov_membercontent);
			imgView7.setLayoutParams(
					new LinearLayout.LayoutParams((int) (BookData.errorCode * 0.215D),
							(int) (BookData.errorCode * 0.215D)));
			android.view.ViewGroup.MarginLayoutParams margin7 = (android.view.ViewGroup.MarginLayoutParams) imgView7
					.getLayoutParams();
			margin7.bottomMargin = 10;
			imgView7.setLayoutParams(margin7);
			imgView7.requestLayout();
			imgView7.invalidate();
			imgView7.invalidate();

			bindField((TextView) convertView
					.findViewById(R.id.tv_novelty_memberuptimetext), map,
					"timedesc");
			bindField(imgView7, map, "imageurl");
			bindField(txtView7, map, "content");
			break;

		case 8:
			convertView = inflater.inflate(R.layout.noveltymember, null);
			ImageView imgView8 = (ImageView) convertView
					.findViewById(R.id.nov_taitouimg);
			TextView txtView8 = (TextView) convertView
					.findViewById(R.id.nov_membercontent);
			imgView8.setLayoutParams(
					new LinearLayout.LayoutParams((int) (BookData.errorCode * 0.215D),
							(int) (BookData.errorCode * 0.215D)));
			android.view.ViewGroup.MarginLayoutParams margin8 = (android.view.ViewGroup.MarginLayoutParams) imgView8
					.getLayoutParams();
			margin8.bottomMargin = 10;
			imgView8.setLayoutParams(margin8);
			imgView8.requestLayout();
			imgView8.invalidate();
			imgView8.invalidate();

			bindField((TextView) convertView
					.findViewById(R.id.tv_novelty_memberuptimetext), map,
					"timedesc");
			bindField(imgView8, map, "imageurl");
			bindField(txtView8, map, "content");
			break;

		case 9:
			convertView = inflater.inflate(R.layout.noveltymember, null);
			ImageView imgView9 = (ImageView) convertView
					.findViewById(R.id.nov_taitouimg);
			TextView txtView9 = (TextView) convertView
					.findViewById(R.id.nov_membercontent);
			imgView9.setLayoutParams(
					new LinearLayout.LayoutParams((int) (BookData.errorCode * 0.215D),
							(int) (BookData.errorCode * 0.215D)));
			android.view.ViewGroup.MarginLayoutParams margin9 = (android.view.ViewGroup.MarginLayoutParams) imgView9
					.getLayoutParams();
			margin9.bottomMargin = 10;
			imgView9.setLayoutParams(margin9);
			imgView9.requestLayout();
			imgView9.invalidate();
			imgView9.invalidate();

			bindField((TextView) convertView
					.findViewById(R.id.tv_novelty_memberuptimetext), map,
					"timedesc");
			bindField(imgView9, map, "imageurl");
			bindField(txtView9, map, "content");
			break;

		case 10:
			convertView = inflater.inflate(R.layout.noveltymember, null);
			ImageView imgView10 = (ImageView) convertView
					.findViewById(R.id.nov_taitouimg);
			TextView txtView10 = (TextView) convertView
					.findViewById(R.id.nov_membercontent);
			imgView10.setLayoutParams(
					new LinearLayout.LayoutParams((int) (BookData.errorCode * 0.215D),
							(int) (BookData.errorCode * 0.215D)));
			android.view.ViewGroup.MarginLayoutParams margin10 = (android.view.ViewGroup.MarginLayoutParams) imgView10
					.getLayoutParams();
			margin10.bottomMargin = 10;
			imgView10.setLayoutParams(margin10);
			imgView10.requestLayout();
			imgView10.invalidate();
			imgView10.invalidate();

			bindField((TextView) convertView
					.findViewById(R.id.tv_novelty_memberuptimetext), map,
					"timedesc");
			bindField(imgView10, map, "imageurl");
			bindField(txtView10, map, "content");
			break;

		case 11:
			convertView = inflater.inflate(R.layout.noveltymember, null);
			ImageView imgView11 = (ImageView) convertView
					.findViewById(R.id.nov_taitouimg);
			TextView txtView11 = (TextView) convertView
					.findViewById(R.id.nov_membercontent);
			imgView11.setLayoutParams(
					new LinearLayout.LayoutParams((int) (BookData.errorCode * 0.215D),
							(int) (BookData.errorCode * 0.215D)));
			android.view.ViewGroup.MarginLayoutParams margin11 = (android.view.ViewGroup.MarginLayoutParams) imgView11
					.getLayoutParams();
			margin11.bottomMargin = 10;
			imgView11.setLayoutParams(margin11);
			imgView11.requestLayout();
			imgView11.invalidate();
			imgView11.invalidate();

			bindField((TextView) convertView
					.findViewById(R.id.tv_novelty_memberuptimetext), map,
					"timedesc");
			bindField(imgView11, map, "imageurl");
			bindField(txtView11, map, "content");
			break;
		}

		// Applied after the switch, so every type gets the same background when backgroundStyle is
		// positive.
		if (backgroundStyle > 0)
			convertView.setBackgroundResource(R.drawable.listback_style);
		// The tag carries the row position for code that reads it back from the view.
		convertView.setTag(Integer.valueOf(position));
		return convertView;
	}
}

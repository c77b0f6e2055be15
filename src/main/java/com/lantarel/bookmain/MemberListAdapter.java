/*
 * Binds MemberActivity.userList to member rows. Each row shows the fan count, a gender icon picked
 * from genderIcons by the numeric gender value, the name, and the last book read, with a fixed
 * sentence when that book name is empty. The avatar uses the same three-step lookup as
 * CommentListAdapter: the soft-reference map keyed by the URL's last segment, then a file in
 * AppUtils.imageDir, then an ImageTask download given the same map.
 */
package com.lantarel.bookmain;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantarel.R;
import com.lantarel.bookactions.BookData;
import com.lantarel.download.ImageTask;
import com.norvilor.AppUtils;

import java.lang.ref.SoftReference;
import java.util.HashMap;

final class MemberListAdapter extends BaseAdapter {
	final MemberActivity activity;

	MemberListAdapter(MemberActivity memberActivity) {
		this.activity = memberActivity;
	}

	public int getCount() {
		
		// A null list counts as empty.
		return activity.userList == null ? 0 : activity.userList.size();
	}

	public Object getItem(int position) {
		return activity.userList.get(position);
	}

	public long getItemId(int position) {
		// Every item reports id 0.
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		// A new row is inflated on every call; convertView is ignored.
		LinearLayout ll = (LinearLayout) View.inflate(activity, R.layout.memberlist, null);
		// 寻找控件
		TextView textView1 = (TextView) ll.findViewById(R.id.fancounttext);
		final ImageView iv = (ImageView) ll.findViewById(R.id.taitouimg);
		ImageView sexView = (ImageView) ll.findViewById(R.id.ImageView02);

		TextView usernameTextView = (TextView) ll.findViewById(R.id.TextView01);
		TextView tv3 = (TextView) ll.findViewById(R.id.TextView05);

		View v1 = (View) ll.findViewById(R.id.View01);
		// The view with id View01 is hidden in every row.
		v1.setVisibility(android.view.View.GONE);

		ll.setBackgroundResource(R.drawable.listback_style);

		Log.d("uuu", "" + activity.userList.size());
		HashMap<String, Object> map = activity.userList.get(position);
		textView1.setText((map.get("fancount").toString()));
		// gender must parse to an int that is a valid index into genderIcons; for example, "1"
		// picks genderIcons[1]. Other values throw NumberFormatException or
		// ArrayIndexOutOfBoundsException.
		sexView.setBackgroundResource(activity.genderIcons[Integer.parseInt(map.get("gender").toString())]);
		usernameTextView.setText((map.get("key_name").toString()));
		// The fallback sentence appears only for an exactly empty string; a missing key throws
		// NullPointerException instead.
		if (map.get("readbookname").toString().equals("")) {
			tv3.setText("他还没有阅读过任何文章！");
		}

		else {
			tv3.setText(map.get("readbookname").toString());
		}

		// Square side is (int)(0.215 × BookData.errorCode); for example, 480 gives 103 pixels.
		iv.setLayoutParams(new LinearLayout.LayoutParams((int) (0.215 * BookData.errorCode), (int) (0.215 * BookData.errorCode)));

		// 通过判断是否开机无图状态,来决定是否显示图片或者下载图片
		if (AppUtils.enabled) {
			String photo = map.get("Userimg").toString();
			// Here the threshold is 15 characters, while the comment adapter uses 35.
			if (photo.length() > 15) {

				// The URL is stored as the view's tag before any loading starts.
				iv.setTag(photo);
				if (!iv.isDrawingCacheEnabled()) {
					SoftReference<Bitmap> value = null;
					if (activity.paramMap.containsKey(AppUtils.extractLastSegment(photo))) {
						value = activity.paramMap.get(AppUtils.extractLastSegment(photo));
					}
					// A soft reference may already be cleared, so the bitmap itself is checked
					// before use.
					if (value != null && value.get() != null) {// 缓存里面有所需要显示的图片，显示到相应的imageview，不需要创建图片下载任务
						if (value.get() != null) {
							System.out.println("<<缓存读取>>");
							iv.setImageBitmap(value.get());
						}
					} else { // 缓存中没有，从SD卡读取或下载
						System.out.println("<<重新SD获取>>");
						if (AppUtils.fileExists(AppUtils.imageDir, AppUtils.extractLastSegment(photo))) {
							Bitmap showImg = BitmapFactory.decodeFile(AppUtils.imageDir + "/"
									+ AppUtils.extractLastSegment(photo));
							value = new SoftReference<Bitmap>(showImg);
							activity.paramMap.put(AppUtils.extractLastSegment(photo), value);
							iv.setImageBitmap(showImg);
						} else {
							// 开启任务去下载图片
							try {

								// The download task gets the URL, the value 1 and the shared map,
								// and runs with this view as its target; drawing cache then marks
								// the view as loading.
								new ImageTask(photo, 1, activity.paramMap).execute(iv);
								// 图片缓存
								iv.setDrawingCacheEnabled(true);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}
			}
		}
		return ll;
	}

}

/*
 * Binds the replies of ParticularcommentActivity to list rows. getCount follows activity.replies,
 * but getView reads each row's fields from activity.commentItems at the same position, so the two
 * lists must line up index by index. Each row gets four button listeners that carry its position.
 * The avatar is looked up in three stages: the activity's soft-reference map keyed by the last
 * segment of the image URL, then a file in AppUtils.imageDir, then an ImageTask download that is
 * given the same map.
 */
package com.lantarel.bookmain;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantarel.R;
import com.lantarel.bookactions.BookData;
import com.lantarel.download.ImageTask;
import com.norvilor.AppUtils;

import java.lang.ref.SoftReference;
import java.util.HashMap;

final class CommentListAdapter extends BaseAdapter {

	final ParticularcommentActivity activity;
	/**
	 * Holds the map of whichever row was touched last; getView, the click listeners and FollowTask
	 * all overwrite it.
	 */
	HashMap current;// 存储当前读取的评论

	public CommentListAdapter(ParticularcommentActivity activity) {
		this.activity = activity;
		
		AppUtils.recycleBitmaps(activity.paramMap);
	}

	/*
	 * 返回列表子项数目
	 */
	public int getCount() {
		
	// A null replies list yields an empty list instead of an exception.
	return activity.replies == null ? 0 : activity.replies.size();
	}

	/*
	 * 返回与选项关联的对象
	 */
	public Object getItem(int position) {
		return activity.replies.get(position);
	}

	public long getItemId(int id) {
		// Every item reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	/*
	 * 编辑显示列表项的实际视图
	 */
	public View getView(int position, View convertView, ViewGroup parent) {

		// 首先获得Item对应的LinearLayout.初始化
		LinearLayout ll = (LinearLayout) View.inflate(activity, R.layout.particularlist, null);

		// 读取相对应的当前评论数据
		current = activity.commentItems.get(position);

		// Each listener keeps its own copy of this index, so a click acts on the row it was built
		// for.
		int currentUp = position;
		
		Button visitDomain_button = (Button) ll.findViewById(R.id.visitbut);
		Button attention_button = (Button) ll.findViewById(R.id.attentionbut);
		Button privatemessage_button = (Button) ll.findViewById(R.id.privatebut);
		Button reportMess_button = (Button) ll.findViewById(R.id.reprotbut);

		TextView petname = (TextView) ll.findViewById(R.id.petname);
		TextView dateline = (TextView) ll.findViewById(R.id.commenttime);
		TextView content = (TextView) ll.findViewById(R.id.comment);

		final ImageView taitouImg = (ImageView) ll.findViewById(R.id.commentimg);

		// 点击事件与对应的点击请求匹配起来
		visitDomain_button
				.setOnClickListener(new PetDomainClickListener(this, currentUp));

		attention_button.setOnClickListener(new FollowClickListener(this, currentUp));

		privatemessage_button
				.setOnClickListener(new PrivateMessageClickListener(this, currentUp));

		reportMess_button.setOnClickListener(new ReportClickListener(this, currentUp));
		// 设置文本信息
		petname.setText(current.get("username").toString());
		dateline.setText(current.get("dateline").toString());

		content.setText(current.get("content").toString());
		// 设置imageview动态大小
		taitouImg.setLayoutParams(new LinearLayout.LayoutParams((int) (0.215 * BookData.errorCode),
				(int) (0.215 * BookData.errorCode)));
		// 通过判断是否开机无图状态,来决定是否显示图片或者下载图片
		if (AppUtils.enabled) {
			// Reached only when AppUtils.enabled is true. The avatar's square side was set just
			// above to (int)(0.215 × BookData.errorCode); for example, 480 gives (int)103.2 = 103
			// pixels.
			String photo = current.get("userimage").toString();
			// URLs of 35 characters or fewer are treated as having no avatar, and the layout's own
			// image stays.
			if (photo.length() > 35) {

				// Drawing cache is switched on once a download starts for this view, and this
				// check uses that flag as the marker.
				if (!taitouImg.isDrawingCacheEnabled()) {// 判断缓存中是否存在头像
					SoftReference<Bitmap> value = null;
					// The key is only the URL's last segment, so two URLs ending in the same file
					// name share one entry.
					if (activity.paramMap.containsKey(AppUtils.extractLastSegment(photo))) {
						value = activity.paramMap.get(AppUtils
								.extractLastSegment(photo));
					}
					// The garbage collector can clear a soft reference, so both the entry and its
					// bitmap must be non-null before the map is used.
					if (value != null && value.get() != null) {// 缓存里面有所需要显示的图片，显示到相应的imageview，不需要创建图片下载任务
						if (value.get() != null) {
							System.out.println("<<缓存读取>>");
							taitouImg.setImageBitmap(value.get());
						}
					} else {

						// 缓存中没有，从SD卡读取或下载
						System.out.println("<<重新SD获取>>");
						if (AppUtils.fileExists(AppUtils.imageDir,
								AppUtils.extractLastSegment(photo))) {
							// If decoding fails, decodeFile returns null. The stored reference
							// then holds null, and the next binding tries the disk again.
							Bitmap showImg = BitmapFactory.decodeFile(AppUtils.imageDir
									+ "/" + AppUtils.extractLastSegment(photo));
							value = new SoftReference<Bitmap>(showImg);
							activity.paramMap.put(
									AppUtils.extractLastSegment(photo), value);
							taitouImg.setImageBitmap(showImg);
						} else {
							//开启任务去下载图片
							try {	
								 // The task gets the URL, the value 1 and the shared map, and runs
								 // with this ImageView as its target. If starting it throws, the
								 // error is printed and the row is returned without an avatar.
								 new ImageTask(photo, 1,activity.paramMap).execute(taitouImg);
			//图片缓存
				taitouImg.setDrawingCacheEnabled(true);											
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}
			}
		}

		ll.setBackgroundResource(R.drawable.listback_style);
		// 返回包装好的LinearLayout对象
		return ll;
	}

}

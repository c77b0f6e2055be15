/*
 * Supplies the rows of the reply list on the thread detail screen from the activity's replyList
 * maps. Each row gets click listeners that carry its position, plus the nickname, time and reply
 * text. The avatar is looked up first in the activity's params soft-reference cache, then in the
 * imageDir file, and last through an ImageTask download.
 */
package com.lantarel.forum;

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
import com.lantarel.download.ImageTask;
import com.lantarel.bookactions.BookData;
import com.norvilor.AppUtils;

import java.lang.ref.SoftReference;
import java.util.HashMap;

final class ContentReplyAdapter extends BaseAdapter {

	/** 当前元素 */
	HashMap currentItem = null;

	/** 详细页Activity */
	final ForumContentActivity contentActivity;

	/**
	 * 构造方法
	 * @param context Activity
	 */
	public ContentReplyAdapter(ForumContentActivity context) {
		contentActivity = context;
		// The bitmap cache in params is passed to AppUtils.recycleBitmaps each time an adapter is
		// created, before any row is drawn.
		AppUtils.recycleBitmaps(contentActivity.params);
	}

	/**
	 * 获取元素总数
	 */
	public final int getCount() {
		return contentActivity.replyList == null ? 0 : contentActivity.replyList.size();
	}

	/**
	 * 获取元素
	 */
	public final Object getItem(int position) {
		return contentActivity.replyList.get(position);
	}

	/**
	 * 获取元素ID
	 */
	public final long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LinearLayout layout = null;
		// convertView is not reused. Each call inflates a new row, so per-view state such as the
		// drawing-cache marker is never carried between rows.
		layout = (LinearLayout)View.inflate(contentActivity, R.layout.particularlist, null);
		currentItem = (HashMap)contentActivity.replyList.get(position);
		Button visitButton = (Button)layout.findViewById(R.id.visitbut);
		Button attentionButton = (Button)layout.findViewById(R.id.attentionbut);
		Button privateButton = (Button)layout.findViewById(R.id.privatebut);
		Button reportButton = (Button)layout.findViewById(R.id.reprotbut);
		TextView authorText = (TextView)layout.findViewById(R.id.petname);
		TextView timeText = (TextView)layout.findViewById(R.id.commenttime);
		TextView contentText = (TextView)layout.findViewById(R.id.comment);
		ImageView avatarImage = (ImageView)layout.findViewById(R.id.commentimg);
		// Listeners receive the adapter and the position rather than the map, because currentItem
		// changes with every row drawn.
		visitButton.setOnClickListener(new MyDomainClickListener(this, position));
		attentionButton.setOnClickListener(new FollowClickListener(this, position));
		privateButton.setOnClickListener(new MessageUserClickListener(this, position));
		reportButton.setOnClickListener(new ReportDialogClickListener(this, position));
		authorText.setText(currentItem.get("RNickName").toString());
		timeText.setText(currentItem.get("RTime").toString());
		contentText.setText(currentItem.get("RepliesContent").toString());
		// Avatars here are 21.5% of errorCode on each side, so 480 gives 103 px.
		avatarImage.setLayoutParams(new LinearLayout.LayoutParams(
				(int)(BookData.errorCode * 0.215), (int)(BookData.errorCode * 0.215)));
		/* 启用下载图片模式后显示图片 */
		if (AppUtils.enabled) {
			String mImage = currentItem.get("RUserImg").toString();
			// Image strings of 35 characters or fewer mean no avatar, and the view keeps the
			// layout's image.
			if(mImage.length() > 35) {
				if (!avatarImage.isDrawingCacheEnabled()) {
					SoftReference<Bitmap> mSoft = null;
					// The cache key is the last segment of the image string, which is the same
					// name used for the file under imageDir.
					if (contentActivity.params.containsKey(
							AppUtils.extractLastSegment(mImage))) {
                        mSoft = (SoftReference<Bitmap>)contentActivity.params.get(AppUtils.extractLastSegment(mImage));
                    }
					/* 缓存中没有图片时从SD卡或网络获取 */
					if ((mSoft == null) || (mSoft.get() == null)) {
						if (AppUtils.fileExists(AppUtils.imageDir,
								AppUtils.extractLastSegment(mImage))) {
							Bitmap mBitmap = BitmapFactory
							.decodeFile(AppUtils.imageDir + "/"
								+ AppUtils.extractLastSegment(mImage));
							mSoft = new SoftReference<Bitmap>(mBitmap);
							contentActivity.params.put(AppUtils.extractLastSegment(mImage), mSoft);
							avatarImage.setImageBitmap(mBitmap);
						} else {
							try {
								// The params map is passed to the task as well. The drawing-cache
								// flag set after it marks that a download is under way for this
								// view.
								new ImageTask(mImage, 1, contentActivity.params).execute(avatarImage);
								avatarImage.setDrawingCacheEnabled(true);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					} else {
						// get() is checked again because the referent can be collected between the
						// earlier check and this read.
						if (mSoft.get() != null) {
							avatarImage.setImageBitmap(mSoft.get());
						}
					}
				}
			}
		}
		return layout;
	}
}

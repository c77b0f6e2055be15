/*
 * Opens the personal page of a reply's author inside the tab host when AppUtils.pending is true,
 * passing the row's id as petid and num 1. Otherwise it shows the no-network toast.
 */
package com.lantarel.forum;

import android.content.Intent;
import android.view.View;

import com.lantarel.mydomain.MyDomainActivity;

import java.util.HashMap;

/**
 * 个人域名的点击事件.
 *
 */
final class MyDomainClickListener implements View.OnClickListener{

	MyDomainClickListener(ContentReplyAdapter holder, int position){
		this.holder = holder;
		this.position = position;
	}

	private ContentReplyAdapter holder;
	private final int position;
	public void onClick(View v) {
		if(com.norvilor.AppUtils.pending){
			// Sets the adapter's shared currentItem to this row, although the intent itself is
			// built from replyIdList.
			holder.currentItem = (HashMap<String, Object>) holder.contentActivity.replyList.get
					(position);
			Intent intent = new Intent(holder.contentActivity, MyDomainActivity.class);
			intent.putExtra("petid", (String) holder.contentActivity.replyIdList.get(position));
			intent.putExtra("num", 1);
			holder.contentActivity.startTabActivity(intent, ForumContentActivity.class,MyDomainActivity.class);
		}else{
			ForumContentActivity.showNoNetworkToast();
		}
	}

}

/*
 * On message 1 from LeaveWordLoader, rebuilds the row maps and user ids from the parser in
 * activity.progressHelper, updates the page label and installs a new adapter. For any message it
 * then closes the shared connection dialog.
 */
package com.lantarel.mydomain;

import android.os.Handler;
import android.os.Message;

import com.lantarel.bookactions.BookData;

import java.util.HashMap;

// 留言列表
final class LeaveWordListHandler extends Handler {
	private LeaveWordActivity activity;

	LeaveWordListHandler(LeaveWordActivity activity) {
		this.activity = activity;
	}

	public final void handleMessage(Message msg) {
		if (msg.what == 1) {
			// Both lists are cleared together so that petIds and messages stay index-aligned for
			// the adapter and the row menu.
			if (this.activity.messages.size() > 0) {
				this.activity.messages.clear();
				this.activity.petIds.clear();
			}
			
			HashMap item;
			// 遍历留言ID集合
			for (int i = 0; i < this.activity.progressHelper.getMessageIds().size(); i++) {
				item = new HashMap();
				
				// 得到留言内容、留言人、留言时间、头像、留言ID、留言用户ID，
				//                                     留言用户ID放入集合中
				item.put("messcontent",
						this.activity.progressHelper.getMessageContents().get(i));
				item.put("messusername",
						this.activity.progressHelper.getUserNames().get(i));
				// The displayed time gets a fixed label prefix.
				item.put("messdatatime",
						"时间：" + (String) this.activity.progressHelper.getDateTimes().get(i));
				item.put("userimage",
						this.activity.progressHelper.getUserImages().get(i));
				item.put("messid",
						this.activity.progressHelper.getMessageIds().get(i));
				item.put("messuserid",
						this.activity.progressHelper.getUserIds().get(i));
				
				// The user id is also kept in petIds so that getCount, getItem and the row menu
				// can find it by position.
				this.activity.petIds.add((String) this.activity.progressHelper.getUserIds().get(i));
				this.activity.messages.add(item);
			}

			// 显示页码
			this.activity.pageNumText.setText(this.activity.currentPage + "/" + this.activity.pageCount);
			// A new adapter is built rather than notifying the old one, and its constructor
			// recycles the avatar cache.
			this.activity.messageAdapter = new LeaveWordAdapter2(this.activity);
			this.activity.messageListView.setAdapter(this.activity.messageAdapter);
		}
		
		if ((BookData.connectDialog != null) && (BookData.connectDialog.isShowing())){
			BookData.connectDialog.dismiss();
			BookData.connectionFinished = true;
		}
	}
}

/*
 * Background task that fetches one page of leave words for activity.petId. A new
 * MessageListXmlHandler is placed on the activity and NetworkXmlLoader fills it. Only if a total
 * count came back are pendingCount and pageCount set and message 1 sent to activity.loadHandler.
 */
package com.lantarel.mydomain;

import com.image.MathUtils;
import com.norvilor.AppUtils;
import com.norvilor.MessageListXmlHandler;
import com.norvilor.NetworkXmlLoader;

// 留言加载器
final class LeaveWordLoader implements Runnable {
	private LeaveWordActivity activity;

	LeaveWordLoader(LeaveWordActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		// 创建留言列表解析器
		this.activity.progressHelper = new MessageListXmlHandler();
		
		// 设置地址属性，加入用户userID、每页起始记录、每页记录数
		String str = AppUtils.spaceMessageUrl + "userID=" + this.activity.petId
				+ "&startRecord=" + this.activity.pageOffset + "&recordCount="
				+ this.activity.pageSize;
		
		// 加载留言列表
		new NetworkXmlLoader(str, this.activity.progressHelper, "GetLeaveWordURI",
				this.activity);
		// With no total count no message is sent, so the list keeps its old rows.
		if (this.activity.progressHelper.getTotalCount() != null) {
			// A non-numeric total makes parseInt throw NumberFormatException, which ends the task
			// before any message is sent.
			this.activity.pendingCount = Integer.parseInt(this.activity.progressHelper.getTotalCount()
					.toString());
			// The page count is the total divided by pageSize through MathUtils.ceilDivide.
			this.activity.pageCount = MathUtils.ceilDivide(this.activity.pendingCount,
					this.activity.pageSize);
			this.activity.loadHandler.sendEmptyMessage(1);
		}
	}
}

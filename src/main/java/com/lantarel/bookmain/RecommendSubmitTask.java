/*
 * Submits a recommendation in the background. It reads the book id, book name and typed text from
 * RecommendDialog, posts them to bookRecommendUrl, and sends the result code to
 * dialog.resultHandler, where RecommendHandler interprets it.
 */
package com.lantarel.bookmain;

import org.json.JSONObject;

import com.norvilor.AppUtils;
import com.norvilor.ServerRequest;

final class RecommendSubmitTask implements Runnable {

	private RecommendDialog dialog;

	RecommendSubmitTask(RecommendDialog recommendDialog) {

		dialog = recommendDialog;

	}

	public void run() {
		try {

			JSONObject requestJSON = new JSONObject();
			requestJSON.put("bookid", dialog.bookId);
			requestJSON.put("bookname", dialog.bookName);
			// 推荐内容为空时使用默认文字
			String content = dialog.contentEditText.getText().toString().equals("") ? "我觉得这本书很不错，推荐给你！"
					: dialog.contentEditText.getText().toString();
			requestJSON.put("content", content);

			ServerRequest sr = new ServerRequest(AppUtils.bookRecommendUrl, requestJSON,
					dialog);
			int result = sr.getResultCode();
			dialog.resultHandler.sendEmptyMessage(result);

		} catch (Exception e) {
			// If anything throws, the error is only printed and no message reaches resultHandler.
			e.printStackTrace();
		}
	}

}

/*
 * Lets the user submit a recommendation text for the book whose id and name come from the
 * launching intent. Submit sends the typed text, or the field's hint when nothing is typed, on a
 * RecommendSubmitTask worker thread under the shared progress dialog. Cancel closes the activity.
 */
package com.lantarel.bookmain;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.lantarel.R;
import com.lantarel.bookactions.BookData;
import com.image.StringUtils;
import com.norvilor.AppUtils;

public class RecommendDialog extends Activity implements View.OnClickListener {

	String bookId;
	String bookName;
	private Button submitButton;
	private Button cancelButton;
	EditText contentEditText;

	final void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	Handler resultHandler = new RecommendHandler(this);

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.recommend_button:
			String content = contentEditText.getText().toString();
			String hint = contentEditText.getHint().toString();
			// An empty box falls back to the hint, so pressing submit without typing sends the
			// hint text; only a space-only entry is refused.
			if (content.equals("")) {
				content = hint;
			}
			if (!StringUtils.isBlank(content)) {
				Log.d("new", "值为神马："
						+ contentEditText.getText().toString().hashCode());
				
				if (AppUtils.pending) {
					BookData.connectDialog = ProgressDialog.show(this, "连接中..",
							"连接中..请稍候....", true, true);
					BookData.connectionFinished = false;
					BookData.connectDialog
							.setOnCancelListener(new RecommendCancelListener(this));
				}
				// The task receives this activity, with bookId and bookName already read from the
				// intent in onCreate; the progress dialog shows only when AppUtils.pending is
				// true.
				new Thread(new RecommendSubmitTask(this)).start();

			} else {
				showToast("请不要只输入空格！");
			}
			break;
		case R.id.cancel_button:
			finish();
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recommenddialog);
		bookId = getIntent().getStringExtra("bookid");
		bookName = getIntent().getStringExtra("bookname");

		contentEditText = (EditText) findViewById(R.id.recommend_content_EditText);
		submitButton = (Button) findViewById(R.id.recommend_button);
		cancelButton = (Button) findViewById(R.id.cancel_button);
		submitButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);

	}

}

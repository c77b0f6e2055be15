/*
 * Composes a private message with a recipient, a title and content. The recipient button clears
 * the field and loads a name list on a new thread through FriendListLoadTask and a NicknameParser.
 * Send checks the three inputs in order, stops at the first bad one, and otherwise starts
 * SendMessageTask on a new thread. Both network actions show a cancellable progress dialog only
 * when AppUtils.pending is set. infoHandler and errorHandler are bound to this activity, and an
 * EmailDb is opened in onCreate.
 */
package com.lantarel.mydomain;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.lantarel.R;
import com.lantarel.bookactions.BookData;
import com.lantarel.shelf.Tab1;
import com.norvilor.AppUtils;
import com.norvilor.NicknameParser;
import com.db.EmailDb;
import com.image.StringUtils;

import java.util.ArrayList;

public class InformationActivity extends Activity implements View.OnClickListener {

	int pageIndex;
	/**
	 * titleText, contentText and sidekickName are snapshots of the inputs taken when Send is
	 * pressed.
	 */
	String contentText;
	String titleText;
	private Button sendButton;
	private Button abandonButton;
	private Button sidekickButton;
	String sidekickName;
	private EditText contentInput;
	EditText sidekickInput;

	private EditText titleInput;
	/**
	 * From the "ClassC" extra; a value above 0 pre-fills the recipient.
	 */
	private int launchMode;

	/**
	 * Uses Tab1.instance as the context, so it only works while that instance is set.
	 */
	static void showToast(String message) {
		Toast.makeText(Tab1.instance, message, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.bn_information_sidekickbut:
			if (AppUtils.pending) {
				BookData.connectDialog = ProgressDialog.show(this, "连接中..",
						"连接中..请稍候....", true, true);
				// Reset before the load starts, so the finished flag describes this request.
				BookData.connectionFinished = false;

				BookData.connectDialog
						.setOnCancelListener(new InformationCancelListener2(
								this));

			}

			NicknameParser xmlHandler = new NicknameParser();
			// The recipient field is cleared before the list is fetched.
			sidekickInput.setText("");

			new Thread(new FriendListLoadTask(this, xmlHandler)).start();

			break;
		case R.id.bn_information_sendbut:
			// 点击了发送按钮，先判断各参数是否合法
			sidekickName = sidekickInput.getText().toString();
			titleText = titleInput.getText().toString();
			contentText = contentInput.getText().toString();

			// The recipient is only rejected when exactly empty, while title and content are also
			// rejected when they contain only spaces.
			if (sidekickName.equals("")) {
				sidekickInput.setError("用户名不能为空");
				// break leaves the switch, so only the first failing field gets an error and
				// nothing is sent.
				break;
			}

			if (StringUtils.isBlank(titleText)) {
				titleInput.setError("标题不能为空,且不能只输入空格！");
				break;
			}

			if (StringUtils.isBlank(contentText)) {
				contentInput.setError("信件内容不能为空,且不能只输入空格！");
				break;
			}

			if (AppUtils.pending) {
				BookData.connectDialog = ProgressDialog.show(this, "连接中..",
						"连接中..请稍候....", true, true);
				BookData.connectionFinished = false;

				BookData.connectDialog
						.setOnCancelListener(new InformationCancelListener(this));

			}

			new Thread(new SendMessageTask(this)).start();
			break;

		case R.id.bn_information_abandon:
			finish();
			break;

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.information);

		// Defaults to 1 when the extra is absent, so the recipient is pre-filled unless the caller
		// passes 0 or less.
		launchMode = getIntent().getIntExtra("ClassC", 1);

		sendButton = (Button) this.findViewById(R.id.bn_information_sendbut);
		abandonButton = (Button) this.findViewById(R.id.bn_information_abandon);
		sidekickButton = (Button) this
				.findViewById(R.id.bn_information_sidekickbut);

		sidekickInput = (EditText) this
				.findViewById(R.id.et_information_sidekickeidt);
		titleInput = (EditText) this.findViewById(R.id.et_iformation_titleedit);
		contentInput = (EditText) this
				.findViewById(R.id.et_information_contenteidt);

		sendButton.setOnClickListener(this);
		abandonButton.setOnClickListener(this);
		sidekickButton.setOnClickListener(this);

		if (launchMode > 0) {
			sidekickInput.setText(getIntent().getStringExtra("messusername"));
		}
		// The database is opened here, once per activity instance.
		infoLoader = new EmailDb(this);
		infoLoader.open();

	}

	ArrayList dataList = new ArrayList();

	String[] nameArray = (String[]) null;
	/**
	 * Both handlers are created with the instance and hold this activity.
	 */
	Handler infoHandler = new InformationHandler2(this);
	Handler errorHandler = new InformationHandler(this);
	EmailDb infoLoader;

}

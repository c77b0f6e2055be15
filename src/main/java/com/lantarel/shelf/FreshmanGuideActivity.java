/*
 * Runs a first-launch guide that reuses one text view and two buttons for every step. onCreate
 * shows the environment-setup prompt, and the static step methods later replace the text, button
 * titles and click listeners through showGuide, one screen at a time, for image mode, preload,
 * desktop shortcut and finish.
 */
package com.lantarel.shelf;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.lantarel.R;

public class FreshmanGuideActivity extends Activity {
	/**
	 * These messages go through Html.fromHtml, so &nbsp;, <br> and <font> are markup, not literal
	 * text.
	 */
	private final String finishMessage = "&nbsp;&nbsp;感谢你的配合。现在就开始使用吧！"
			+ "<font color='green'>" + "<br>" + "&nbsp;&nbsp;" + "'高级设置'功能中进行更多设置调整。"
			+ "登录后可以使用评论、社区、论坛等多种功能。" + "</font>";
	private final String imageModeMessage = "&nbsp;&nbsp;"
			+ "是否开启有图浏览模式?" + "<font color='green'>" + "<br>"
			+ "&nbsp;&nbsp;" + "如果你使用的是2G网络,建议你关闭该功能提高下载速度。"
			+ "</font>";
	private final String preloadMessage = "&nbsp;&nbsp;" + "是否开启在线预读功能?"
			+ "<font color='green'>" + "<br>" + "&nbsp;&nbsp;"
			+ "预读可以提前下载即将阅读的下一章节,而不会使你的阅读有中断。" + "</font>";
	private final String envSetupMessage = "&nbsp;&nbsp;"
			+ "欢迎第一次启动口袋阅读,现在要不要花点时间进行环境配置,使你用起来更顺手?";
	private final String shortcutMessage = "是否在桌面创建'口袋阅读'的快捷方式？";
	private final String appName = "口袋阅读";
	private TextView guideText;
	private Button okButton;
	private Button cancelButton;

	static void showImageModeStep(FreshmanGuideActivity activity) {
		activity.showGuide(activity.imageModeMessage,
				new GuideEnableClickListener(activity), "      开启      ",
				new GuideDisableClickListener(activity), "      关闭      ", false);
	}

	/**
	 * A null listener or title leaves the button as the previous step set it, so a step that
	 * passes null keeps the old behaviour.
	 */
	final void showGuide(String content, View.OnClickListener doneListener,
			String btn1Title, View.OnClickListener cancelListener, String btn2Title,
			boolean goneBTn1) {
		guideText.setText(Html.fromHtml(content));
		if (doneListener != null)
			okButton.setOnClickListener(doneListener);
		if (btn1Title != null)
			okButton.setText(btn1Title);
		if (cancelListener != null)
			cancelButton.setOnClickListener(cancelListener);
		if (btn2Title != null)
			cancelButton.setText(btn2Title);
		// The hidden button keeps its layout space. Nothing here makes it visible again.
		if (goneBTn1)
			okButton.setVisibility(View.INVISIBLE);
	}

	static void showPreloadStep(FreshmanGuideActivity activity) {
		activity.showGuide(activity.preloadMessage,
				new GuideSecondEnableClickListener(activity), "      开启      ",
				new GuideSecondDisableClickListener(activity), "      关闭      ", false);
	}

	static void showFinishStep(FreshmanGuideActivity activity) {
		// goneBTn1 is true only here, so on the finish step the first button is hidden. Its title
		// and FinishClickListener are set but cannot be seen, and only CloseGuideClickListener can
		// be reached.
		activity.showGuide(activity.finishMessage,
				new FinishClickListener(activity), "      开启      ",
				new CloseGuideClickListener(activity), "      确定      ", true);
	}

	static void showShortcutStep(FreshmanGuideActivity activity) {
		activity.showGuide(activity.shortcutMessage,
				new CreateShortcutClickListener(activity), "   现在创建   ",
				new SkipGuideClickListener(activity), "   暂不创建   ", false);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, or the window feature cannot be
		// changed.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setWindowAnimations(R.anim.dialog_exit);
		setContentView(R.layout.freshman_guide_layout);
		// The three views are looked up before the first showGuide call, which uses all of them.
		guideText = (TextView) this.findViewById(R.id.tv_guide_info);
		okButton = (Button) findViewById(R.id.btn_guide_ok);
		cancelButton = (Button) findViewById(R.id.btn_guide_cancel);
		showGuide(this.envSetupMessage, new FreshmanGuideClickListener(this),
				"   现在设置   ", new FinishGuideClickListener(this), "   以后再说   ",
				false);
	}
}

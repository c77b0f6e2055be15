/*
 * Screen shown when a request cannot reach the server; the issign extra picks a no-network prompt
 * (0) or a timeout/retry prompt (above 0). In retry mode the first button reopens the cached tab
 * item; otherwise it opens the system wireless settings. The second button and Back clear
 * BookData.loginPromptShown and close the screen. Clearing that flag is what allows ServerRequest
 * to show this prompt again.
 */
package com.norvilor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantarel.R;
import com.lantarel.bookactions.BookData;
import com.lantarel.menu.BaseActivity;
import com.lantarel.shelf.ShelfFramePage;
import com.lantarel.shelf.Tab1;

public class NetWorkingActivity extends Activity implements View.OnClickListener{
    private Button chakanwangluo,wuwangluoshiyong;
    private ImageView imageView;
    private TextView textView;
    /**
     * 0 when launched for no network, 1 when ServerRequest hit an exception; read once in
     * onCreate.
     */
    private int isSign = 0;

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.chakanwangluo:
			if(isSign > 0){
				Intent i = new Intent();
				// Takes the item just before selectedIndex, so selectedIndex must be at least 1
				// here; a value of 1 gives element 0.
				Intent reslutactivity = (Intent) BookData.cachedItems.get(BookData.selectedIndex-1);
				BaseActivity activity = BookData.currentActivity;
				// A synthetic Back press is sent to the shelf page before the tab activity is
				// started again.
				ShelfFramePage.instance.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(MotionEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
				activity.startTabActivity(reslutactivity,activity.getClass()  ,BookData.currentActivity.getClass());
				Tab1.instance.setTitleBarVisible(false);
			} else {
				startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
			}
		case R.id.wuwangluoshiyong:
			BookData.loginPromptShown = false;
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.network);
		isSign = getIntent().getIntExtra("issign", 0);
		// A connection dialog still showing is dismissed and marked finished so it does not stay
		// over this screen.
		if(BookData.connectDialog!=null&&BookData.connectDialog.isShowing()){
			BookData.connectDialog.dismiss();
			BookData.connectionFinished=true;
        }
		chakanwangluo = (Button)findViewById(R.id.chakanwangluo);
		wuwangluoshiyong = (Button)findViewById(R.id.wuwangluoshiyong);
		imageView =(ImageView)findViewById(R.id.network_ImageView_icon);
		imageView.setBackgroundResource(android.R.drawable.ic_dialog_info);
		textView = (TextView)findViewById(R.id.TextView_network_text1);
		chakanwangluo.setOnClickListener(this);
		wuwangluoshiyong.setOnClickListener(this);
		if(isSign > 0){
			// The text reads "Connection timed out or access is restricted, please try again
			// later." and the button becomes "Retry".
			textView.setText("连接超时，或访问受限，请稍候重试。");
			chakanwangluo.setText("       重试       ");
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK){	
			BookData.loginPromptShown = false;
			Log.d("uuu", "<<<back>>>");
			finish();
		}
		// Returning true for every key consumes all key presses, not only Back.
		return true;
	}
	
}

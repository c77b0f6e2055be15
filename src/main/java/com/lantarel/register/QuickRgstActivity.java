/*
 * Shows the result of a quick registration. onCreate copies three static fields of
 * RegisterActivity into the username, password and nickname views, and wires the two buttons to
 * listener classes built with this activity. It also constructs a LoginChecker on Tab1's instance
 * and keeps a QuickRgstHandler bound to this activity.
 */
package com.lantarel.register;

import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.lantarel.R;
import com.lantarel.bookactions.LoginChecker;
import com.lantarel.menu.BaseActivity;
import com.lantarel.shelf.Tab1;

public class QuickRgstActivity extends BaseActivity{
	private Button consummateButton, okButton;
	private TextView usernameView,nickView,passwordView;
	String pendingUsername;
@Override
public void onCreate(Bundle savedInstanceState)
{
	
	super.onCreate(savedInstanceState);
	requestWindowFeature(Window.FEATURE_NO_TITLE);
	setContentView(R.layout.quick_register_layout);
	consummateButton=(Button)findViewById(R.id.btn_quick_consummate);
	okButton=(Button)findViewById(R.id.btn_quick_ok);
	usernameView=(TextView)findViewById(R.id.tv_quick_username);
	passwordView=(TextView)findViewById(R.id.tv_quick_pswd);
	nickView=(TextView)findViewById(R.id.tv_quick_nick);
	consummateButton.setOnClickListener(new QuickRegisterClickListener(this));
	okButton.setOnClickListener(new QuickRegisterCloseListener(this));
	// avatarUrl feeds the username view, registerToken the password view and lastError the
	// nickname view, so all three must be set on RegisterActivity before this screen opens.
	String username=RegisterActivity.avatarUrl;
	String pendingPassword=RegisterActivity.registerToken;
	String pendingNick=RegisterActivity.lastError;
	nickView.setText(pendingNick);
	passwordView.setText(pendingPassword);
	usernameView.setText(username);
	new LoginChecker(Tab1.instance);
	
}
 Handler handler=new QuickRgstHandler(this);

}

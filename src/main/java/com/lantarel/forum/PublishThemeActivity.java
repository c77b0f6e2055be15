/*
 * A form for writing a new forum thread with a title and a body. onCreate wires the publish and
 * abandon buttons. On publish, onClick checks both fields and then starts PublishRunnable on a
 * background thread with AppUtils.addPostsByFidUrl. PublishResultHandler is held in the handler
 * field.
 */
package com.lantarel.forum;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.lantarel.R;
import com.lantarel.shelf.Tab1;
import com.lantarel.bookactions.BookData;
import com.norvilor.AppUtils;
import com.image.StringUtils;

public class PublishThemeActivity extends Activity implements View.OnClickListener {

private	Button abandonButton,publishButton;
private	int classId;
EditText titleEdit,contentEdit;
Handler handler = new PublishResultHandler(this);

  static void showToast(String info) {
    Toast.makeText(Tab1.instance, info, Toast.LENGTH_SHORT).show();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    this.setContentView(R.layout.publishtheme_main_layout);
    // ClassC defaults to 1 when the extra is absent; ForumAcitvity sends 2.
    classId=this.getIntent().getIntExtra("ClassC", 1);
    abandonButton=(Button) this.findViewById(R.id.bn_publishtheme_abandonbn);
	abandonButton.setOnClickListener(this);
	publishButton=(Button) this.findViewById(R.id.bn_publishtheme_publishbn);
	publishButton.setOnClickListener(this);
    titleEdit=(EditText) this.findViewById(R.id.et_publish_titlename);
    contentEdit=(EditText) this.findViewById(R.id.et_publish_content);
  }

  public void onClick(View v) {
	  boolean isSubmit=true;
    String url = AppUtils.addPostsByFidUrl;
    switch (v.getId()) {
        case R.id.bn_publishtheme_publishbn:
        	// Both fields are checked before deciding, so a blank title and a blank body each show
        	// their own error at the same time.
        	String titleString=titleEdit.getText().toString();
        	String contentString=contentEdit.getText().toString();
			if (StringUtils.isBlank(titleString)) {
  			  isSubmit = false;
  			  titleEdit.setError("标题不能为空,且不能只输入空格！");
  		  }
  		  if (StringUtils.isBlank(contentString)) {
  			  isSubmit = false;
  			  contentEdit.setError("内容不能为空,且不能只输入空格！");
  		  }
        	if(isSubmit) {
  		      try {
  		          if(AppUtils.pending) {
  		              // Unlike the forum screens, this dialog is shown on this activity rather
  		              // than on Tab1.instance.
  		              BookData.connectDialog = ProgressDialog.show(this, "连接中..", "连接中..请稍候....", true, true);
  		              BookData.connectionFinished = false;
  		              BookData.connectDialog.setOnCancelListener(new PublishCancelListener(this));
  		          }
     		      // The thread starts even when AppUtils.pending is false and no dialog was shown.
     		      new Thread(new PublishRunnable(this, url)).start();
  		      } catch(Exception e) {
  		    	  e.printStackTrace();
  		      }
        	}
        break;
        case R.id.bn_publishtheme_abandonbn:
        	// Abandon only calls finish(), closing the form without starting any request.
        	finish();
        break;
    }
  }
}

/*
 * Activity whose onCreate only calls the superclass; it sets no layout or views.
 */
package com.lantarel.mydomain;

import android.app.Activity;
import android.os.Bundle;

public class RevampDialogActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}

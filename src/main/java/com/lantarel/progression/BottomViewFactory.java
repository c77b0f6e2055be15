/*
 * Builds a list footer: the bottomview layout is inflated with no parent, given full-width,
 * wrap-content params and wrapped in a new LinearLayout that centers it; the activities in this
 * package build the same wrapper inline.
 */
package com.lantarel.progression;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.lantarel.R;

public final class BottomViewFactory {

	public static LinearLayout createBottomView(Context cxt)
	{
		LayoutInflater inflate = (LayoutInflater) cxt.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflate.inflate(R.layout.bottomview, null, false);
		LinearLayout linearLayout = new LinearLayout(cxt);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		view.setLayoutParams(layoutParams);

		linearLayout.addView(view);

		linearLayout.setGravity(Gravity.CENTER);// 居中
		return linearLayout;
	}
}

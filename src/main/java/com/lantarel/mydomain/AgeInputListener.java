/*
 * Checks the age typed into the dialog and, if it passes, shows it on the activity and stores a
 * birth-date string built from the current year. Empty text and text that is not one to three
 * digits get the same short toast, and values over 120 get a long toast.
 */
package com.lantarel.mydomain;

import android.content.DialogInterface;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

import com.lantarel.shelf.Tab1;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

	final class AgeInputListener implements DialogInterface.OnClickListener {
		private final EditText input;
		private RevampDomainActivity  activity;
		AgeInputListener(RevampDomainActivity  activity,EditText  input) {
			this.activity=activity;
			this.input=input;
		}
		public final void onClick(DialogInterface dialog, int which) {
			String inputString=  input.getText().toString();
			if(!inputString.equals("")){
				// Only one to three digits can match, so the parseInt calls below never see a sign
				// and never overflow; the largest value that reaches them is 999.
				Pattern pattern = Pattern.compile("^[0-9]{1,3}$");
				Matcher matcher = pattern.matcher(inputString);
				boolean b= matcher.matches();
				Log.v("check", "b = "+b);
				//是否合法检测
				if(!b){
					Toast.makeText(Tab1.instance, "请输入正确年龄",
							Toast.LENGTH_SHORT).show();
				}
				else{
					if( Integer.parseInt(input.getText().toString())>120){
						Toast.makeText(Tab1.instance, "请填入正确年龄",Toast.LENGTH_LONG).show();
					}else{
						activity.ageTextView.setText(input.getText()+" 岁");
						// The clock is refreshed right before year is read, so the subtraction
						// uses the present year.
						activity.currentTime.setToNow();
						// Month and day are fixed, so an age of 30 gives the current year minus 30
						// followed by -01-01.
						activity.birthYearText=activity.currentTime.year-Integer.parseInt(input.getText().toString())+"-01-01";
					}
				}
			}else{
				Toast.makeText(Tab1.instance, "请输入正确年龄",
						Toast.LENGTH_SHORT).show();
			}
		}


	}

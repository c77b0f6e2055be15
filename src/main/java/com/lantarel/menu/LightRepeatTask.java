/*
 * Repeats a brightness step while a brightness button stays pressed. The small button lowers and
 * the big one raises the activity's brightness by one; each step syncs the seek bar, applies the
 * converted value and posts the task again after 300 ms. The repeat stops once the button is
 * released or the level reaches 0 or maxLevel.
 */
package com.lantarel.menu;

import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.SeekBar;

import com.lantarel.R;

final class LightRepeatTask implements Runnable {

	/**
	 * This field holds the RepeatLongClickListener, whose own activity field carries the
	 * brightness level.
	 */
	private RepeatLongClickListener activity;

	private final Handler handler;
	private final View pressedView;
	private final SeekBar seekBar;
	private final int maxLevel;

	LightRepeatTask(RepeatLongClickListener activity, View pressed,
			SeekBar brightNested, Handler mainLooper, int maxLight) {
		super();
		this.activity = activity;
		this.pressedView = pressed;
		this.seekBar = brightNested;
		this.handler = mainLooper;
		this.maxLevel = maxLight;
	}

	public final void run() {
		if (pressedView.isPressed()) {
			switch (pressedView.getId()) {
			case R.id.btn_light_small:
				// At brightness 1, one step gives 0 and posts again; the next run sees 0 and stops
				// without posting.
				if (activity.activity.brightness > 0) {
					--activity.activity.brightness;
					seekBar.setProgress(activity.activity.brightness);
					float bright = MenuDemoActivity.progressToBrightness(activity.activity.brightness);
					MenuDemoActivity.applyBrightness(activity.activity, bright);
					handler.postDelayed(this, 300);
					Log.v("light", "long light small");
				}
				break;
			case R.id.btn_light_big:
				if (activity.activity.brightness < maxLevel) {
					++activity.activity.brightness;
					seekBar.setProgress(activity.activity.brightness);
					float bright = MenuDemoActivity.progressToBrightness(activity.activity.brightness);
					MenuDemoActivity.applyBrightness(activity.activity, bright);
					handler.postDelayed(this, 300);
					Log.v("light", "long light big");
				}
				break;
			}
		}
	}
}

/*
 * Finishes a page drag when the finger lifts. Every event first goes to the layout's gesture
 * detector. On ACTION_UP, while a corner is tracked, it picks the end point of the turn animation
 * and moves the layout to ABOUT_TO_ANIMATE. Returning false lets the event continue to the view's
 * other handling.
 */
package com.zalratec.turn;

import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;

import java.util.Date;

final class BookTouchListener implements View.OnTouchListener {
	private BookLayout layout;

	BookTouchListener(BookLayout layout) {
		this.layout = layout;
	}
	
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		this.layout.gestureDetector.onTouchEvent(event);
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (layout.turnCorner != TurnCorner.None
					&& this.layout.turnState == TurnState.TRACKING && this.layout.turnState != TurnState.ANIMATING) {
				if (this.layout.turnCorner == TurnCorner.LeftTop) {
					// Releasing left of center picks the left target, otherwise the right, keeping
					// the corner's top or bottom y. Left corners end at 0 or twice the width,
					// right corners at minus the width or the width. Example: width 600,
					// right-bottom release at x 200 gives (-600, height).
					if (this.layout.touchX < (layout.width / 2)) {
						this.layout.targetPoint = new Point(0, 0);
					} else {
						this.layout.targetPoint = new Point((this.layout.width * 2), 0);
					}
				} else if (this.layout.turnCorner == TurnCorner.RightTop) {
					if (this.layout.touchX < (layout.width / 2)) {
						this.layout.targetPoint = new Point((-layout.width), 0);
					} else {
						this.layout.targetPoint = new Point(layout.width, 0);
					}
				} else if (layout.turnCorner == TurnCorner.LeftBottom) {
					if (this.layout.touchX < (layout.width / 2)) {
						this.layout.targetPoint = new Point(0, layout.height);
					} else {
						this.layout.targetPoint = new Point((layout.width * 2), layout.height);
					}
				} else if (this.layout.turnCorner == TurnCorner.RightBottom) {
					if (this.layout.touchX < (layout.width / 2)) {
						this.layout.targetPoint = new Point((-layout.width), layout.height);
					} else {
						this.layout.targetPoint = new Point((layout.width), layout.height);
					}
				}
				// The release point becomes the animation's start, and animStart records when it
				// began.
				this.layout.downPoint = new Point((int) this.layout.touchX,(int) this.layout.touchY);
				this.layout.animDuration = 800;
				this.layout.turnState = TurnState.ABOUT_TO_ANIMATE;
				BookLayout.animRequested = true;
				this.layout.animStart = new Date();
			}
		}
		return false;
	}
}

package com.zalratec.turn;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Tracks a finger on the book layout: a press picks the corner of the quarter it lands in and
 * starts tracking, and each scroll moves the touch point. BookTouchListener finishes the turn
 * when the finger lifts.
 */
final class BookGestureListener extends GestureDetector.SimpleOnGestureListener {
	private final BookLayout layout;

	BookGestureListener(BookLayout layout) {
		this.layout = layout;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		if (layout.turnState != TurnState.READY) {
			return false;
		}
		boolean left = e.getX() < layout.width / 2;
		boolean top = e.getY() < layout.height / 2;
		if (top) {
			layout.turnCorner = left ? TurnCorner.LeftTop : TurnCorner.RightTop;
		} else {
			layout.turnCorner = left ? TurnCorner.LeftBottom : TurnCorner.RightBottom;
		}
		layout.touchX = e.getX();
		layout.touchY = e.getY();
		layout.turnState = TurnState.TRACKING;
		return true;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		if (layout.turnState != TurnState.TRACKING) {
			return false;
		}
		layout.touchX = e2.getX();
		layout.touchY = e2.getY();
		return true;
	}
}

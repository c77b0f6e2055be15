/*
 * Lays its children out side by side, each one view-width wide, and scrolls horizontally between
 * them as pages. Touches go to a GestureDetector driving GestureListener, and a Scroller animates
 * each move through computeScroll. scrollToPage records the target page and notifies the single
 * page listener. GestureListener reads the ad lists stored by setData when a page is tapped.
 */
package com.ixretra;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.lantarel.menu.BaseActivity;

import java.util.ArrayList;

public class MyViewGroup extends ViewGroup {
	public MyViewGroup(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		initGesture(context);
	}

	public MyViewGroup(final Context context) {
		super(context);
		initGesture(context);
	}

	public MyViewGroup(final Context context, final AttributeSet attrs,
			final int defStyle) {
		super(context, attrs, defStyle);
		initGesture(context);
	}

	/**
	 * The page targeted by the last scrollToPage, updated before the scroll animation finishes.
	 */
	int curPage;
	private GestureDetector gesture;
	private Scroller scroller;
	/**
	 * Set by a fling so the release that ends it does not snap as well; onTouchEvent clears it
	 * after every up event.
	 */
	public boolean snapOnRelease = true;
    ArrayList adTypes=new ArrayList();
    ArrayList adIds=new ArrayList();
    ArrayList adContents=new ArrayList();
    ArrayList adTitles=new ArrayList();
    ArrayList adBookIds=new ArrayList();
    ArrayList adImagePaths=new ArrayList();

	private OnPageChangeListener pageListener;

	BaseActivity activity;
	private void initGesture(final Context context) {
		scroller = new Scroller(context);
		gesture = new GestureDetector(new GestureListener(this,context));
	}

	public final int getCurrentPage() {
		return curPage;
	}

	public final void scrollToPage(final int page) {
		// Clears focus from the leaving page's child so focus does not stay on a view that scrolls
		// off screen.
		if (getFocusedChild() != null && page != curPage
				&& getFocusedChild() == getChildAt(curPage)) {
			getFocusedChild().clearFocus();
		}
		int newX = page * getWidth();
		int delta = newX - getScrollX();
		// The duration is twice the distance in pixels: moving from 0 to page 2 on a 480-wide view
		// gives a delta of 960 and 1920 ms.
		scroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta) * 2);
		invalidate();
		curPage = page;
		if (pageListener != null) {
			pageListener.onPageSelected(curPage);
		}
	}

	public final void setOnPageChangeListener(final OnPageChangeListener listener) {
		pageListener = listener;
	}

	/**
	 * Keeps the lists by reference; AdBar calls this on every addAdImage.
	 */
	public final void setData(BaseActivity activity, ArrayList adBookId, ArrayList adId,
			ArrayList adType, ArrayList adContent, ArrayList adTitle,ArrayList adImagePath) {
		
		this.activity= activity;
		this.adIds =adId ;
		this.adTypes =adType ;
		this.adTitles =adTitle ;
		this.adContents =adContent ;
		this. adBookIds =adBookId ;
		this.adImagePaths =adImagePath ;
	
		Log.d("uuu","setTextclass");

				
	}

	public final void snapToNearestPage() {
		// Rounds the scroll position to the nearest page: with width 480, scrollX 700 gives
		// (700+240)/480 = 1.
		int page = (getScrollX() + (getWidth() / 2)) / getWidth();
		scrollToPage(page);
	}

	@Override
	public void computeScroll() {
		// Each frame moves to the Scroller's current x and requests another frame until the
		// animation ends.
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), 0);
			postInvalidate();
		}
	}

	@Override
	protected void onLayout(final boolean changed, final int l,
			final int t, final int r, final int b) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = this.getChildAt(i);
			child.setVisibility(VISIBLE);
			child.measure(r - l, b - t);
			// Page i spans x from i*width to (i+1)*width, so a scroll to i*width shows exactly
			// that page.
			child.layout(getWidth() * i + 0, 0, getWidth() * i
					+ getWidth(), getHeight());
		}
	}

	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		// The detector sees every event first, so a fling has already chosen its page before
		// ACTION_UP is checked here.
		gesture.onTouchEvent(event);
		int action = event.getAction();
		switch (action) {
		case MotionEvent.ACTION_UP:
			if (!snapOnRelease) {
				snapToNearestPage();
			}
			snapOnRelease = false;
			break;
		default:
			break;
		}
		// Always consumes the event so the group keeps receiving the rest of the gesture.
		return true;
	}
	
}

/*
 * Shows a book as a page-turning view. It keeps indexPage, the adapter position of the shown page,
 * and renders the current, next and previous pages into screen-sized bitmaps for PageTurnView. It
 * also asks the reading controller to load more pages when indexPage reaches a reload threshold.
 * setIndexPage (plus markIndexSet) and setPageAdapter must run before the first draw, since
 * dispatchDraw throws without an adapter. updateTurnIndexes sets the thresholds that canTurnRight,
 * canTurnLeft and updateViewAfterTurn2 test, and after each load indexPage is shifted by the
 * adapter's position or current index. Touch fields are shared with BookTouchListener, and
 * progress math reads the window fields in ReaderConfig.
 */
package com.zalratec.turn;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.lantarel.menu.MenuDemoActivity;
import com.image.ReaderConfig;
import com.zalratec.EkdBookReader;
import com.zalratec.ReaderSettings;

import java.util.Date;

public class BookLayout extends FrameLayout {
	/**
	 * Fallback size that onLayout uses only when the activity's screen size is 0.
	 */
	private final int defaultWidth = 600;
	private final int defaultHeight = 400; 
	private Context context;
	private View.OnTouchListener touchListener;
	private PageAdapter pageAdapter;
	GestureDetector gestureDetector;
	TurnState turnState;
	private boolean drawn = false;
	private boolean indexSet;
	private EkdBookReader readController;
	private BookGestureListener gestureListener;
	int width = 0;
	int height = 0;
	TurnCorner turnCorner;
	private final int flingThreshold = 250 * 250;
	private LinearLayout pageLayoutA;
	private LinearLayout pageLayoutB;
	/**
	 * Last touch position; BookTouchListener reads it on release to pick the turn target and the
	 * animation start point.
	 */
	float touchX = 0;
	float touchY = 0;
	private int activePointer = -1;
	public PageTurnView pageView;
	private Handler handler;
	/**
	 * Static, so it is shared by all instances; BookTouchListener sets it when a released turn
	 * should start animating.
	 */
	static boolean animRequested = false;
	Date animStart;
	Point downPoint;
	Point targetPoint;
	/**
	 * Page count of the adapter, refreshed after each load and on the first draw.
	 */
	int totalPages;
	/**
	 * Index passed to pageAdapter.getView for the shown page, so it counts within the loaded
	 * pages.
	 */
	int indexPage = 0;
	/**
	 * Reload thresholds set by updateTurnIndexes; a turn landing on one triggers a load.
	 */
	private int leftTurnIdx;
	private int rightTurnIdx;
	/**
	 * Turn animation length, reset to 800 by BookTouchListener on each release.
	 */
	long animDuration = 800;
	private long animFrameDelay = 10;
	private View currPageView;
	private View prevPageView;
	private View nextPageView;
	/**
	 * Both constructors create the touch listener before initView, because initView installs it on
	 * the view.
	 */
	public BookLayout(Context c, AttributeSet attrs) {
		super(c, attrs);
		touchListener = new BookTouchListener(this);
		initView(c);
	}

	public BookLayout(Context c, AttributeSet attrs, int defStyle) {
		super(c, attrs, defStyle);
		touchListener = new BookTouchListener(this);
		initView(c);
	}

	
	/**
	 * Progress within one of two parts. Up to indexPageTitlePart it is mCurIndex /
	 * indexPageTitlePart. Past that page the count restarts and is divided by lastTitlePageNum,
	 * and a zero divisor gives 1. Example: part 4, last 6, index 7 gives (7 - 5) / 6 = 0.333.
	 */
	private static double computeRatio(int indexPageTitlePart, int lastTitlePageNum, int mCurIndex) {
		double ratio;
		if(mCurIndex <= indexPageTitlePart){
			ratio = (indexPageTitlePart == 0 ? 1 : (double) mCurIndex / (double) indexPageTitlePart);
		}else{
			ratio = (lastTitlePageNum == 0 ? 1 : (double) (mCurIndex - (indexPageTitlePart + 1)) / (double) lastTitlePageNum);
		}
		return ratio;
	}
	
	/**
	 * The Context must be a MenuDemoActivity, or the cast throws. The book controller comes from
	 * it, and PageTurnView is sized from its static screen size.
	 */
	private void initView(Context c) {
		Log.d("pagedebug", "Init");
		totalPages = 0;
		context = c;
		readController = ((MenuDemoActivity)context).book;
		turnCorner = TurnCorner.None;

		gestureListener = new BookGestureListener(this);
		gestureDetector = new GestureDetector(gestureListener);
		gestureDetector.setIsLongpressEnabled(false);

		handler = new Handler();
		setOnTouchListener(touchListener);
		setLongClickable(true);
		int screenWidth = MenuDemoActivity.screenWidth;
		int screenHeight = MenuDemoActivity.screenHeight;
		pageView = new PageTurnView(c, this, screenWidth, screenHeight);
	}
	
	/**
	 * Returns null when the adapter is unset, the view is not a PageView or getView throws, since
	 * any exception is caught; getBookProgress then reports 0.
	 */
	private PageView getCurrentPage() {
		PageView pageLayout = null;
		try {
			pageLayout = (PageView) this.pageAdapter.getView(indexPage);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return pageLayout;
	}
	
	
	/**
	 * True only on the first loaded page of chapter order 0.
	 */
	private boolean isAtStart() {
		return (indexPage == 0 && readController.getCurrChapterOrder() == 0);
	}

	/**
	 * Asks the controller for the next pages in the loader that matches the format. When no dialog
	 * is showing, indexPage is moved back by the adapter's position and totalPages is refreshed.
	 * While a dialog shows, the result is forced to false and indexPage is left unchanged.
	 */
	private boolean updateRight() {
		boolean updating = false;
		int format = readController.getFormat();
		if (format == 3) {
			updating = readController.updateEkdRight();
		} else if (format == 4) {
			updating = readController.updateOnlineRight();
		} else if (format == 5) {
			updating = readController.updateOnlinePackRight();
		} else {
			updating = readController.updateTxtRight();
		}

		Log.v("act", "index 548");
		if(readController.isDialogShowing()){
			updating = false;
		}else{
			indexPage -= pageAdapter.getPosition();
			Log.v("netRead", "updateDataRight() new indexPage = " + indexPage);
			totalPages = pageAdapter.getPageCount();
		}
		return updating;
	}
	
	/**
	 * Loads earlier pages, then moves indexPage forward by the adapter's current index. Unlike
	 * updateRight, it has no dialog check.
	 */
	private boolean updateLeft() {
		boolean updating = false;
		int format = readController.getFormat();
		if (format == 3) {
			updating = readController.updateEkdLeft();
		} else if (format == 4) {
			updating = readController.updateOnlineLeft();
		} else if (format == 5) {
			updating = readController.updateOnlineEkdLeft();
		} else {
			updating = readController.updateTxtLeft();
		}

		indexPage += pageAdapter.getCurrentIndex();
		Log.v("update", "updateDataLeft() new indexPage = " + indexPage);
		totalPages = pageAdapter.getPageCount();
	
		return updating;
	}
	public final double getBookProgress() {
		PageView cpl = getCurrentPage();
		if (cpl != null) {
			return cpl.getProgress();
		} else {
			return 0.0;
		}
	}
	/**
	 * The inverse of format 0 in getReadProgress. It maps a fraction of totalLength to the nearest
	 * page within the window from lineSpacing to fontSize. Example: length 10000, progress 0.5,
	 * window 4000 to 6000, 11 pages gives 1000 * 10 / 2000 = 5.
	 */
	public final int getPagePosition(double bookProgress, int totalPages) {
		int tmpPosition = (int)(bookProgress * (double)this.readController.totalLength);
		int offset = 0;
		offset = tmpPosition - ReaderConfig.lineSpacing;
		// Scaling by totalPages - 1 before dividing maps the window end onto the last page index.
		offset *= (totalPages - 1);
		return (int) Math.round((double) offset / (ReaderConfig.fontSize - ReaderConfig.lineSpacing));
	}
	
	public final void setIndexPage(int index) {
		this.indexPage = index;
		Log.e("netRead", "vip setIndexPage = " + index);
	}

	/**
	 * indexPage must already be set. Renders the current page to a screen-sized bitmap, renders
	 * the next page unless this is the last page loaded, and renders the previous page unless the
	 * index is 0.
	 */
	public final void setPageAdapter(PageAdapter pageAdapter) {
		this.pageAdapter = pageAdapter;
		Log.v("txtlog2", "setPagesBitmap");
		Bitmap bitCurr;
		Canvas canvas;
		currPageView = pageAdapter.getView(indexPage);
		bitCurr = Bitmap.createBitmap(MenuDemoActivity.screenWidth, MenuDemoActivity.screenHeight,Bitmap.Config.ARGB_8888);
		canvas = new Canvas(bitCurr);
		currPageView.draw(canvas);
		Log.e("demo", "screen width = " + MenuDemoActivity.screenWidth + "screen height = " + MenuDemoActivity.screenHeight);
		Log.e("demo", "bitCurr width = " + bitCurr.getWidth() + "bitCurr height = " + bitCurr.getHeight());
		pageView.setCurrentBitmap(bitCurr);
		// On the last loaded page there is no index + 1 to render, so no next bitmap is set.
		if(indexPage < pageAdapter.getPageCount() - 1){
			Log.v("demo", "setNextPageBitmap");
			setNextPageBitmap();
		}
		Log.v("pd", "setPagesBitmap setNextPageBitmap");
		if (indexPage != 0) {
			setPrevPageBitmap();
		}
	}
	
	/**
	 * Turns a page index into a fraction of the book for the current format. Unknown formats
	 * return -1, and format 0 with a single loaded page returns 1.
	 */
	public final double getReadProgress(int currPos) {
		double readProgress = 1;
		int allBytes = 0;
		double offset = 0;
		int lastTitlePageNum ;
		int indexPageTitlePart;
		double n;
		switch (readController.getFormat()) {
		case 0:
			totalPages = pageAdapter.getPageCount();
			if(totalPages == 1){
				break;
			}
			allBytes = readController.totalLength;
			Log.v("read", "totalPageNum = " + totalPages);
			Log.v("read", "pageIdx = " + currPos);
			Log.v("read", "allBytes = " + allBytes);
			Log.v("read","Const.endOffsetForProgress = " + ReaderConfig.fontSize);
			// The last page of a window that ends at the final byte reports exactly 1.
			if((allBytes-1) == ReaderConfig.fontSize && currPos == (totalPages-1)){
				readProgress = 1;
			}else{
				// Interpolates linearly: window start + (end - start) * currPos / (pages - 1),
				// divided by total bytes. Example: window 4000 to 6000, 11 pages, currPos 5, total
				// 10000 gives (4000 + 1000) / 10000 = 0.5.
				offset = ReaderConfig.lineSpacing;
				n = (double)(ReaderConfig.fontSize - ReaderConfig.lineSpacing) * (double)currPos;
				offset += (n / (double)(totalPages -1));
				readProgress = offset / (double)allBytes;
				Log.v("demo", "get currPos = " + offset);
			}
			Log.v("demo", "get currPos = readProgress" + readProgress);
           break;
		case 3:
		case 5:
			 Log.v("netRead", "getpro");
			 // The title index less one is passed as computeRatio's split point, and the turn
			 // direction less one as its second divisor.
			 lastTitlePageNum = pageAdapter.getTitleIndex() - 1;
			 indexPageTitlePart = pageAdapter.getTurnDirection() -1;
	         readProgress = computeRatio(lastTitlePageNum,indexPageTitlePart,currPos);
	         Log.v("demo", "getNew = readProgress = " + readProgress);
	         break;
		case 4:
			lastTitlePageNum = pageAdapter.getTitleIndex() - 1;
			indexPageTitlePart = pageAdapter.getTurnDirection() -1;
			// When the turn direction is 0 or less there is no second part. Progress is then
			// currPos over the title index less one, or 1 when that is zero.
			if(indexPageTitlePart<0)
				readProgress = (lastTitlePageNum == 0 ? 1 : (double) currPos / (double) lastTitlePageNum);
			else
				readProgress = computeRatio(lastTitlePageNum, indexPageTitlePart, currPos);
			break;
		default:
			return -1;
		}
		return readProgress;
	}
	
	public final int getIndexPage() {
		return indexPage;
	}


	/**
	 * True when there is no earlier page for the format. Format 0 checks only indexPage, format 3
	 * and non-continuous format 5 use isAtStart, format 4 also needs isFirstChapterPage, and
	 * continuous format 5 asks isPackStart. Any other format gives false.
	 */
	public final boolean canGoBack() {
		boolean goBack = false;
		int format = readController.getFormat();
		if (format == 3) {
				if (BookLayout.this.isAtStart()) {
					goBack = true;
				} else {
			goBack = false;
				}
			
		} else if(format == 0){
			if (indexPage == 0) {
				goBack = true;
			} else {
				goBack = false;
			}
		}else if (format == 4) {
			if (indexPage == 0 && readController.isFirstChapterPage()) {
				goBack = true;
			} else {
				goBack = false;
			}
		} else {
			if (format == 5 && ReaderSettings.continuousRead) {
				goBack = readController.isPackStart();
			} else if (format == 5 && !ReaderSettings.continuousRead) {
				goBack = BookLayout.this.isAtStart();
			} else {
				goBack = false;
			}
		}
		return goBack;
	}
	
	/**
	 * True only when indexPage is on or past the last loaded page and the controller also reports
	 * the final page; the end of a loaded batch alone is not enough.
	 */
	public final boolean isLastPage() {
		boolean last = false;
		Log.v("demo", "indexPage = " + indexPage);
		Log.v("demo", "cnt = " + pageAdapter.getPageCount());
		Log.v("demo", "firstCnt = " + pageAdapter.getTitleIndex());
		if (indexPage >= pageAdapter.getPageCount() - 1) {
			if (readController.isFinalPage()) {
				last = true;
				Log.v("debug", "isShowNextEnd");
			}
		}
		return last;
	}

	@Override
	protected void dispatchDraw(Canvas c) {
		super.dispatchDraw(c);
		if (!drawn) {
			drawn = true;

			if (!indexSet) {
				Log.e("netRead", "dispatchDraw set indexPage = 0");
				setIndexPage(0);
			}
			if (pageAdapter == null) {
				throw new RuntimeException(
						"please set the PageAdapter on init");
			}

			totalPages = pageAdapter.getPageCount();
			pageLayoutB = new LinearLayout(context);
			pageLayoutB.setLayoutParams(new FrameLayout.LayoutParams(width,
					height));
			pageLayoutB.setBackgroundColor(0xffffffff);
			turnState = TurnState.READY;
			pageLayoutA = new LinearLayout(context);
			pageLayoutA.setLayoutParams(new FrameLayout.LayoutParams(width, height));
			addView(pageLayoutA);
			addView(pageLayoutB);
			addView(pageView);

			if ( indexPage >= 0 && indexPage <= (totalPages - 1) ) {
				Log.d("pagedebug", "updatePageView finish : indexPage = " + indexPage);
				int format = readController.getFormat();
				if (format != 3 && format != 4) {
					// For formats other than 3 and 4, pages ahead are loaded at the third page
					// from the end, when not at the start or on the final page. Pages behind are
					// loaded on a backward turn at index 3.
					if (indexPage == (totalPages - 3) && !canGoBack() && !readController.isFinalPage()) {
						Log.e("update", "view right");
						updateRight();
					} else if(pageView.isBackwardTurn() && readController.canTurnBack()) {
						Log.d("update", "view left : ");
						if (indexPage == 3) {
							updateLeft();
						}
					}
				}
			}
			
			invalidate();
		}
	}


	public final int getPageCount() {
		return this.pageAdapter.getPageCount();
	}

	@Override
	protected void onFinishInflate() {
		Log.d("pagedebug", "onFinishInflate");
		super.onFinishInflate();
	}

	/**
	 * The measured size is read but then replaced by the activity's screen size, and the 600 by
	 * 400 defaults apply only when that is 0.
	 */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		width = this.getWidth();
		height = this.getHeight();

		width = MenuDemoActivity.screenWidth;
		height = MenuDemoActivity.screenHeight;
		
		if (width == 0) {
			width = defaultWidth;
		}
		if (height == 0) {
			height = defaultHeight;
		}
		Log.d("pagedebug", "onLayout, width:" + width + " height:" + height);
	}

	/**
	 * Frees up resources that this object has.
	 */
	public final void release() {
		// Also releases the adapter and the reading controller, not only local references; most
		// fields are null afterwards, so the view can't draw or turn again.
		this.context = null;
		if (this.pageView != null) {
			this.pageView.release();
			this.pageView = null;
		}
		
		this.pageLayoutA = null;
		this.pageLayoutB = null;
		this.turnCorner = null;
		if (pageAdapter != null) {
			pageAdapter.release();
			pageAdapter = null;
		}
		this.gestureDetector = null;
		this.gestureListener = null;
		if (readController != null) {
			readController.release();
			readController = null;
		}
		
	}

	/**
	 * Call before the first draw to keep the index given to setIndexPage; otherwise dispatchDraw
	 * resets it to 0.
	 */
	public final void markIndexSet() {
		indexSet = true;
	}

	/**
	 * indexPage + 1 must be a valid adapter index; setPageAdapter calls this only below the last
	 * index. Each call allocates a new screen-sized ARGB_8888 bitmap.
	 */
	public final void setNextPageBitmap() {
		Bitmap bitNext;
		Canvas canvas;
		nextPageView = pageAdapter.getView(indexPage +1);
		bitNext = Bitmap.createBitmap(MenuDemoActivity.screenWidth, MenuDemoActivity.screenHeight, Bitmap.Config.ARGB_8888);
		canvas = new Canvas(bitNext);
		nextPageView.draw(canvas);
		pageView.setNextBitmap(bitNext);
	}

	public final void setPrevPageBitmap() {
		if(indexPage > 0){
			Bitmap bitPrev;
			Canvas canvas;
			prevPageView = pageAdapter.getView(indexPage - 1);
			bitPrev = 
			Bitmap.createBitmap(MenuDemoActivity.screenWidth, MenuDemoActivity.screenHeight, Bitmap.Config.ARGB_8888);
			canvas = new Canvas(bitPrev);
			prevPageView.draw(canvas);
			pageView.setPrevBitmap(bitPrev);
		}
	}

	/**
	 * By default each threshold sits 3 pages from its end, or 1 on the left and 2 on the right for
	 * online reading. For formats 3 and 4 the right threshold is the turn direction less that
	 * margin, floored at 0, plus the title index, and a small title index lowers the left one.
	 * Example: title 2, direction 10, margin 3 gives right 9 and left 1.
	 */
	public final void updateTurnIndexes() {
		int turnLeft = 3;
		int turnRight =3;
		if (readController.isOnlineRead()) {
			turnLeft = 1;
			turnRight = 2;
		}
		leftTurnIdx = turnLeft;
		rightTurnIdx = pageAdapter.getPageCount() - turnRight;
		if (readController.getFormat() == 3 ||
				readController.getFormat() == 4) {
			int lastTitlePageNum = pageAdapter.getTitleIndex();
			int indexPageTitlePart = pageAdapter.getTurnDirection();
			Log.v("update","firstPage = " + lastTitlePageNum + "secondPage = " + indexPageTitlePart);
			rightTurnIdx = indexPageTitlePart - turnRight;
			if (rightTurnIdx < 0) {
				rightTurnIdx = 0;
			}
			rightTurnIdx += lastTitlePageNum;
			Log.v("update","rightTurnIdx = " + rightTurnIdx);
			if (lastTitlePageNum == 1) {
				leftTurnIdx = lastTitlePageNum;
			} else if((lastTitlePageNum - 1 < turnRight)){
				leftTurnIdx = lastTitlePageNum - 1;
			}
			Log.v("update","leftTurnIdx = " + leftTurnIdx);
		}
	}
	
	/**
	 * Uses the same tests as canTurnRight and canTurnLeft, but runs the load and returns whether
	 * the controller reported an update.
	 */
	public final boolean updateViewAfterTurn2() {
		Log.e("read", "updateViewAfterTurn() indexPage = " + indexPage);
		boolean update = false;
		if (!pageView.isBackwardTurn() && (!readController.isFinalPage()) && indexPage == rightTurnIdx) {
			Log.e("newlog", "pd turn right indexPage = " + indexPage);
			update = updateRight();
		} else if (pageView.isBackwardTurn() && readController.canTurnBack() && 
				(indexPage == leftTurnIdx)) {
			Log.e("update", "pd turn left indexPage = " + indexPage);
			update = updateLeft();
		}
		return update;
	}
	
	/**
	 * Lets a caller test the forward load condition without running the load.
	 */
	public final boolean canTurnRight() {
		return (!pageView.isBackwardTurn() && (!readController.isFinalPage()) && indexPage == rightTurnIdx);
	}

	public final boolean canTurnLeft() {
		return (pageView.isBackwardTurn() && readController.canTurnBack() && 
				(indexPage == leftTurnIdx));
	}
	
	/**
	 * Repeats updateRight's index shift and count refresh without asking the controller to load.
	 */
	public final void rewindIndex() {
		indexPage -= pageAdapter.getPosition();
		totalPages = pageAdapter.getPageCount();
	}
	
}

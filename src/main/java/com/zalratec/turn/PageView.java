/*
 * Draws one page of book text: a solid colour or tiled bitmap background, a chapter header, then
 * the page's lines centred below the header, with optional stripes behind even lines. The
 * constructor takes its page from the shared list, writes text size and line pitch into the static
 * ReaderConfig, and updates the chapter's progress and title. While the activity's font popup is
 * showing, onDraw instead re-paginates up to three pages at the preview font size and draws the
 * first resulting page.
 */
package com.zalratec.turn;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;

import com.lantarel.menu.MenuDemoActivity;
import com.image.ReaderConfig;
import com.image.TextDrawer;
import com.zalratec.EkdBookReader;
import com.zalratec.PageHeader;
import com.zalratec.ReaderSettings;
import com.zalratec.SpaceConstants;

import java.util.LinkedList;
import java.util.Vector;

public final class PageView extends View {
	private MenuDemoActivity activity;
	private Paint paint;
	private double progress;
	private float contentOffset;
	private String[] textLines;
	private LinkedList pages;
	private int textSize;
	private int pageIndex;
	private Rect contentRect;
	private Rect highlightRect;
	private PageHeader chapter;
	private int backgroundIndex;
	private int contentHeight;
	private Vector layout;

	private PageView(Context context) {

		super(context);

		this.paint = new Paint();

		this.activity = ((MenuDemoActivity)context);
		chapter = activity.activeTitle;
		ReaderConfig.textPaint.setTextSize(ReaderSettings.wordSize);

		this.paint = new Paint();
		ReaderConfig.textPaint.setTextSize(ReaderSettings.wordSize);
		// Line pitch is 1.5 times the font size in integer math: wordSize 20 gives 30.
		ReaderConfig.scaleFactor = ReaderSettings.wordSize + ReaderSettings.wordSize / 2;

		textSize = ReaderSettings.wordSize;

		ReaderConfig.textPaint.setAntiAlias(true);
	}

	public PageView(Context context, LinkedList contentLines,int pagIdx,
			Rect contentRect, int backGroundIdx, int type) {
		this(context);
		pages = contentLines;
		pageIndex = pagIdx;
		Log.v("debug","ReaderView");
		Log.e("debug","ReaderView len = "+pages.size()+"pageIdx = "+pagIdx);
		textLines = (String[]) contentLines.get(pageIndex);
		Log.v("debug","const.cnt ="+ReaderConfig.pageIndex);
		Log.v("debug","contetn.len ="+textLines.length);
		// Height of the text block, which onDraw uses to centre it vertically.
		contentOffset = ReaderConfig.scaleFactor * ReaderConfig.pageIndex;
		progress = activity.getBookLayout().getReadProgress(pagIdx);
		chapter.setProgress(progress);
		PageAdapter adapter = activity.getPageAdapter();
		// For modes 3, 4 and 5 after a turn, pages before titleIndex show the subtitle as title
		// and later pages the caption.
		if(adapter.getTurnDirection() != 0 && 
						(type == 3 || type == 4
						||type == 5)) {
			Log.v("aone1", "pageIdx = " + pagIdx);
			if(pagIdx < adapter.getTitleIndex()) {
				Log.e("aone1", "set Title");
				chapter.setTitle(chapter.getSubtitle());
			} else {
				Log.e("aone1", "set nextTitle");
				chapter.setTitle(chapter.getCaption());
			}
		}

		this.contentRect = contentRect;

		this.highlightRect = new Rect();
		// Stripes reach 4 pixels past the text area on each side; top and bottom are set per line
		// in drawLines.
		this.highlightRect.left = (this.contentRect.left - 4);
		this.highlightRect.right = (this.contentRect.right + 4);

		backgroundIndex = backGroundIdx;

	}

	private void drawLines(Canvas canvas,String[] textLines,float offset, 
								Paint paint,float scaling,int textHeight) {
		for (int i = 0; i < textLines.length; i++) {
			// Every other line gets a colored stripe behind it when enabled
			if ((i % 2 == 0) && ReaderSettings.verticalMode) {
				ReaderConfig.textPaint.setStyle(Paint.Style.FILL);
				this.highlightRect.top = (int) (i * scaling + offset);

				// Stripe height is 1.25 times the text height in integer math: 20 gives 20 + 10 -
				// 5 = 25.
				this.highlightRect.bottom = (this.highlightRect.top
						+ textHeight + textHeight / 2 - textHeight / 4);

				paint.setColor((int) ReaderSettings.dividerColor);
				canvas.drawRect(this.highlightRect, paint);
			}
			// Newline markers become a space before drawing.
			String str = textLines[i].replace(ReaderConfig.newlineChar, SpaceConstants.space);

			paint.setColor((int) ReaderSettings.textColorPlan);
			TextDrawer.drawTextLine(canvas, paint, str, contentRect.left,(i * scaling)+ offset);
		}
	
	}
	private void layoutText() {
		ReaderConfig.borderPaint.setTextSize(ReaderSettings.previewWordSize);
		ReaderConfig.textWidth = (ReaderSettings.previewWordSize + ReaderSettings.previewWordSize / 2);
		// Number of preview lines that fit below the header, at 1.5 times the preview font size
		// per line.
		ReaderConfig.pageTotal = (ReaderSettings.textRect.height()-chapter.getHeaderHeight())/(int)(ReaderConfig.textWidth);
		String text = "";
		int addCnt = 3;
		// Joins at most three pages from pageIndex on: with 10 pages and pageIndex 8, only pages 8
		// and 9.
		addCnt = (pages.size()-pageIndex ) >3 ? 3:(pages.size()-pageIndex);
		for(int j = pageIndex;j < pageIndex+addCnt;j++) {
			String[] temp = (String[]) pages.get(j);
			for(int k = 0;k < temp.length;k++) {
				text += temp[k];
			}
		}
		
		layout = null;
		layout = EkdBookReader.paginate(text,ReaderSettings.textRect.width(),ReaderConfig.borderPaint);
	}
	public final double getProgress() {
		return progress;
	}

	@Override
	public final void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (ReaderSettings.backColorPlan != -1L) {
			this.paint.setColor((int) ReaderSettings.backColorPlan);
			this.paint.setStyle(Paint.Style.FILL);
			canvas.drawRect(0.0F, 0.0F, MenuDemoActivity.screenWidth,
					MenuDemoActivity.screenHeight, this.paint);
		} else {
			// Tile the background image vertically over the screen
			Bitmap tempBitmap = BitmapFactory.decodeResource(
					this.activity.getResources(),
					ReaderSettings.backgroundImages[backgroundIndex]);
			int counter = 0;
			int wholeHeight = MenuDemoActivity.screenHeight;
			int wholeWidth = tempBitmap.getWidth();
			int onceHeight = tempBitmap.getHeight();
			// Draws height / bitmapHeight + 1 tiles so the last partial strip is covered: an
			// 800-pixel screen and 300-pixel bitmap give 3 tiles.
			for (int i = 0; i < wholeHeight / onceHeight + 1; i++) {
				canvas.drawBitmap(tempBitmap,0.0F,counter,null);
				counter += onceHeight;
			}
		}

		Paint textPaint = new Paint();
		textPaint.setColor((int) ReaderSettings.textColorPlan);
		textPaint.setAntiAlias(true);
		textPaint.setTextSize(ReaderSettings.wordSizeMini);
		this.chapter.truncateTitle(textPaint);
		this.contentHeight = chapter.drawHeader(canvas,textPaint,contentRect);

		int offSet = MenuDemoActivity.screenHeight-(int)contentHeight;
		// Centres the block below the header: screen 800, header 50, block 600 gives 50 + (750 -
		// 600) / 2 = 125.
		offSet = contentHeight+(int)((offSet-contentOffset )/ 2.0F);
		Log.v("debug","contentY = "+offSet);
		// Null is tested first because isShowing is called on it next; with no popup or a hidden
		// one the normal page is drawn.
		if(activity.fontPopup == null) {
			this.drawLines(canvas,textLines,offSet,ReaderConfig.textPaint,ReaderConfig.scaleFactor,ReaderSettings.wordSize);
			return;
		}
		if(!activity.fontPopup.isShowing()) {
			this.drawLines(canvas,textLines,offSet,ReaderConfig.textPaint,ReaderConfig.scaleFactor,ReaderSettings.wordSize);
			return;
		}
		if(activity.fontPopup.isShowing()) {
			layoutText();
			if(layout != null) {
				// Block height now uses the preview pitch and line count, and contentOffset keeps
				// this value for later draws.
				contentOffset = ReaderConfig.textWidth*ReaderConfig.pageTotal;
				offSet = MenuDemoActivity.screenHeight-(int)contentHeight;
				offSet = contentHeight+(int)((offSet-contentOffset )/ 2.0F);
				this.drawLines(canvas,(String[])layout.get(0),offSet,ReaderConfig.borderPaint,ReaderConfig.textWidth,ReaderSettings.previewWordSize);
			}
		}	
	}
}

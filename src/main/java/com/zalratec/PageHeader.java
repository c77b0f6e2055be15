/*
 * Lays out and draws a reading page's header line: the progress as a percentage at the left of the
 * text area, the title centred, and a right-aligned text at the clip's edge. Sizes come from
 * ReaderSettings.wordSizeMini and the screen width. Title and right text must be set before
 * drawHeader, since both are measured; truncateTitle shortens the title to the width limit and
 * should run before drawing.
 */
package com.zalratec;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;

import com.lantarel.menu.MenuDemoActivity;
import com.image.ReaderConfig;
import com.image.TextDrawer;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public final class PageHeader {
	private String caption;
	private String subtitle;
	private String title;
	private String rightText;
	private double progress;
	private int maxWidth;
	private int margin;
	private int headerHeight;

	public PageHeader() {
		progress = 0.0D;
		// Titles are limited to nine sixteenths of the screen width, e.g. 1080 px gives 607 px.
		maxWidth = MenuDemoActivity.screenWidth * 9 / 16;
		margin = 5;
		// Margin plus one and a half mini font sizes, e.g. 5 + 20 + 10 = 35 for size 20.
		headerHeight = margin + ReaderSettings.wordSizeMini
				+ ReaderSettings.wordSizeMini / 2;
	}

	public static String formatPercent(double ratio) {
		DecimalFormat df = (DecimalFormat) NumberFormat.getPercentInstance();
		// A percent pattern multiplies by 100 and keeps two decimals and at least two integer
		// digits, e.g. 0.0523 gives 05.23%, using the default locale's symbols.
		df.applyPattern("00.00%");
		String ret = df.format(ratio);
		Log.v("demo", "pro =" + ret);
		return ret;
	}

	public final int getHeaderHeight() {
		return headerHeight;
	}

	public final int drawHeader(Canvas c, Paint paint, Rect clip) {
		int x = clip.left;
		int width = clip.width();

		paint.setColor((int) ReaderSettings.dividerColor);
		paint.setTextSize(ReaderSettings.wordSizeMini);
		ReaderConfig.textPaint.setAntiAlias(true);
		// Line height is 1.5 times the text size, so the return value margin + textH is 5 + 30 =
		// 35 for size 20, matching headerHeight.
		int textH = (int) paint.getTextSize() + (int) paint.getTextSize() / 2;
		int y = margin;

		int rightTextW = (int) paint.measureText(rightText);

		// Aligned to the left edge of the shared text area, not to the clip.
		TextDrawer.drawTextLine(c, paint, formatPercent(progress), ReaderSettings.textRect.left, y);

		int titleW=(int)paint.measureText(title);
		TextDrawer.drawTextLine(c, paint, String.valueOf(title), x+(width-titleW)/2,y);

		String drawText=rightText;
		// Right-aligned to the clip's edge, with its baseline one text size below y.
		c.drawText(drawText, x + width-(int)paint.measureText(drawText), y+(int)paint.getTextSize(), paint);

		return margin + textH;
	}

	public final void truncateTitle(Paint paint) {
		int titleW = (int) paint.measureText(title);
		Log.v("demo", "titleW = " + titleW);
		Log.v("demo", "maxWidth = " + maxWidth);
		// Drops one character at a time until the title fits, then appends "...", so the final
		// text can exceed maxWidth by the width of the ellipsis.
		if (titleW > maxWidth) {
			while (titleW > maxWidth) {
				title = title.substring(0, title.length() - 1);
				Log.v("demo", "title len= " + title.length());
				titleW = (int) paint.measureText(title);
			}
			title += "...";
		}
	}

	public final void setRightText(String text) {
		rightText = text;
	}

	public final void setProgress(double progress) {
		this.progress = progress;
	}

	public final double getProgress() {
		return progress;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final String getTitle() {
		return title;
	}

	public final void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public final String getSubtitle() {
		return subtitle;
	}

	public final void setCaption(String caption) {
		this.caption = caption;
	}

	public final String getCaption() {
		return caption;
	}
}

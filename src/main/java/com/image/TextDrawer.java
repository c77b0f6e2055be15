/*
 * Draws text with y as the line's top, placing the baseline one text size lower.
 */
package com.image;

import android.graphics.Canvas;
import android.graphics.Paint;

public final class TextDrawer {
	//Real drawing
	public static void drawTextLine(Canvas canvas, Paint paint, String text, float x, float y) {
		float yRise = (int) paint.getTextSize();
		canvas.drawText(text, x, y + yRise, paint);
	}

}

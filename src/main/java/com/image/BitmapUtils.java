package com.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import com.lantarel.R;

import java.io.IOException;
import java.io.InputStream;

public final class BitmapUtils {
	/**
	 * Computing sign icon size
	 *
	 * @param context Context object
	 * @return integer The number of pixels in size
	 */
	public static int getIconSizePx(Context context) {
		// Get the screen pixel density
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		float density = dm.density;
		// Converts 70 dp to pixels and rounds. For example, density 1.5 gives (int)(105 + 0.5) =
		// 105.
		return (int) (70 * density + 0.5f);
	}

	// Get the picture resources in width
	public static int getDrawableWidth(Context context, int resourceId) {
		Drawable drawable = context.getResources().getDrawable(resourceId);
		// The resource must be a bitmap image, otherwise this cast throws.
		BitmapDrawable bd = (BitmapDrawable) drawable;
		Bitmap bitmap = bd.getBitmap();
		return bitmap == null ? 0 : bitmap.getWidth();
	}

	/**
	 * Sign bit for book covers picture icon
	 * @param context Context object
	 * @param bitmap
	 * @return Bitmap object
	 */
	public static Bitmap addSignIcon(Context context, Bitmap bitmap) {
		// Draws from an ARGB_8888 copy and leaves the caller's bitmap as it is.
		Bitmap picture = bitmap.copy(Config.ARGB_8888, true);
		Drawable drawable = context.getResources().getDrawable(
				R.drawable.sign_icon_new);
		BitmapDrawable bd = (BitmapDrawable) drawable;
		Bitmap iconBitmap = bd.getBitmap();
		int dx = picture.getWidth();
		int dy = picture.getHeight();
		int ix = iconBitmap.getWidth();
		int iy = iconBitmap.getHeight();
		// The cover is shifted right and down by a quarter of the icon, so the icon overlaps its
		// top-left corner. For example, a 40x40 icon on a 100x125 cover gives a 110x135 result.
		int zx = ix / 4;
		int zy = iy / 4;
		System.out.println("===》传进来的书皮 PIC ：" + dx + "*" + dy);
		System.out.println("  ICON :" + ix + "*" + iy);
		//New picture size: the original size plus a quarter of the icon's size
		Bitmap bmp = Bitmap.createBitmap(picture.getWidth() + zx, picture.getHeight() + zy, Config.ARGB_4444);
		Canvas canvas = new Canvas(bmp);
		// Draw style picture
		canvas.drawBitmap(picture, zx, zy, null);
		//Draw an icon label
		canvas.drawBitmap(iconBitmap, 0, 0, null);
		//保存以上设置
		canvas.save(Canvas.ALL_SAVE_FLAG);
		canvas.restore();
		System.out.println("===>带上图标的PIC ：" + bmp.getWidth() + "*" + bmp.getHeight());
		return bmp;
	}

	/**
	 * Scales bitmap to 100x125, then by screenWidth / 480. For example, a 720-wide screen gives
	 * factor 1.5 and a result 150 wide.
	 */
	public static Bitmap scaleAndAddSignIcon(Bitmap bitmap, Bitmap icon) {

		//Pick a big picture bitmap corresponding width and height
		int wid = bitmap.getWidth();
		int hig = bitmap.getHeight();
		Matrix matrix = new Matrix();
		//Scale the picture to 100x125
		matrix.postScale(100.0f / wid, 125f / hig); // Settings picture scaling ratio
		Bitmap newBitMap = Bitmap.createBitmap(bitmap, 0, 0, wid, hig, matrix, true);

		//This is the scale factor
		float factor = ScreenState.screenWidth / 480f;
		int wid_new = newBitMap.getWidth();
		int hig_new = newBitMap.getHeight();
		Matrix matrix2 = new Matrix();
		matrix2.postScale(factor, factor); // Scaling ratio
		Bitmap newBitMap2 = Bitmap.createBitmap(newBitMap, 0, 0, wid_new, hig_new, matrix2, true);
		// Argument order matters: icon is the background, and the scaled cover is drawn onto it.
		return overlayIconAtBottom(icon, newBitMap2, factor);
	}

	/**
	 * Draws a bitmap at the bottom left of a background bitmap
	 *
	 * @param background The background bitmap
	 * @param newBitMap
	 * @param density density
	 * @return
	 */
	public static Bitmap overlayIconAtBottom(Bitmap background, Bitmap newBitMap, float density) {
		int bw = background.getWidth();
		int bh = background.getHeight();
		// The output has the background's size, so any part of the overlay outside it is cut off.
		Bitmap output = Bitmap.createBitmap(bw, bh, Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		canvas.drawBitmap(background, 0, 0, null);
		// Merge the two pictures 
		canvas.drawBitmap(newBitMap, 1, (bh - newBitMap.getHeight()) - (5 * density), null);
		// saved result
		canvas.save(Canvas.ALL_SAVE_FLAG);
		canvas.restore();
		return output;
	}

	/**
	 * Draws at most two rows of str. Wrap width is the bitmap width minus 30 * density.
	 */
	public static Bitmap drawTextOnBitmap(Bitmap background, String str, float density) {
		int bw = background.getWidth();
		Bitmap output = Bitmap.createBitmap(bw, background.getHeight(), Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		canvas.drawBitmap(background, 0, 0, null);
		Paint paint = new Paint();
		paint.setColor(0xff373737);
		paint.setAntiAlias(true);
		paint.setTextSize(15 * density);
		float x = 15 * density;
		float margin = 16 * density; // Indentation
// 		Wrap
		String[] tempAry = StringUtils.wrapTextToWidth(str, bw - (30 * density), paint);
		int len = tempAry.length;
		for (int i = 0; i < len; i++) {
			// Rows after the second are never drawn.
			if (i > 1) {
				break;
			}
// 			If there are more than two lines displayed
			if (len > 2 && i == 1) {
				String temp = tempAry[i].substring(0, tempAry[i].length() - 1);
				// Each row sits textSize + 2 below the previous one. For example, density 2 gives
				// y = 30 and 62 before TextDrawer adds the text size.
				TextDrawer.drawTextLine(canvas, paint, temp + "...", margin, x + (paint.getTextSize() + 2) * i);
			} else {
				TextDrawer.drawTextLine(canvas, paint, tempAry[i], margin, x + (paint.getTextSize() + 2) * i);
			}
		}
// 	    Save Drawing
		canvas.save(Canvas.ALL_SAVE_FLAG);
		canvas.restore();
		return output;
	}

	// 		Load raw pictures 
	public static Bitmap loadRawBitmap(Context context) {
		InputStream is = context.getResources().openRawResource(R.drawable.ekd);
		Bitmap bitmap = new BitmapDrawable(is).getBitmap();
		try {
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * Same layout as addSignIcon, but uses the sync icon.
	 */
	public static Bitmap addSyncSignIcon(Context context, Bitmap bitmap) {
		Bitmap picture = bitmap.copy(Config.ARGB_8888, true);
		Drawable drawable = context.getResources().getDrawable(R.drawable.sign_icon_syn);
		BitmapDrawable bd = (BitmapDrawable) drawable;
		Bitmap iconBitmap = bd.getBitmap();
		int dx = picture.getWidth();
		int dy = picture.getHeight();
		int ix = iconBitmap.getWidth();
		int iy = iconBitmap.getHeight();
		int zx = ix / 4;
		int zy = iy / 4;
		System.out.println("===》传进来的书皮 PIC ：" + dx + "*" + dy);
		System.out.println("  ICON :" + ix + "*" + iy);
		//New picture size: the original size plus a quarter of the icon's size
		Bitmap bmp = Bitmap.createBitmap(picture.getWidth() + zx, picture.getHeight() + zy, Config.ARGB_4444);

		Canvas canvas = new Canvas(bmp);
		//Draw style picture
		canvas.drawBitmap(picture, zx, zy, null);
		//Draw an icon label

		canvas.drawBitmap(iconBitmap, 0, 0, null);
		//Save the above settings
		canvas.save(Canvas.ALL_SAVE_FLAG);
		canvas.restore();
		System.out.println("===>带上yi同步图标的PIC ：" + bmp.getWidth() + "*" + bmp.getHeight());
		return bmp;
	}


}

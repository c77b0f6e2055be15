/*
 * Loads one image off the UI thread: doInBackground gets the bitmap for the constructor's URL
 * through ImageLoader and takes the target ImageView from the first execute argument.
 * onPostExecute sets the bitmap only when one was obtained.
 */
package com.lantarel.download;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import java.util.HashMap;

/**
 * 集合上所有图的下载
 * 
 */
public final class ImageTask extends AsyncTask {
	private int sampleSize;
	private ImageView imageView;
	private ImageLoader loader = new ImageLoader(this);
	/**
	 * Optional shared cache that ImageLoader fills; it is null with the two-argument constructor.
	 */
	HashMap cache;
	int bufferSize = 4096;
	String url;

	public ImageTask(String url, int sampleSize, HashMap cache) {
		this(url, sampleSize);
		this.cache = cache;
	}
	public ImageTask(String url, int sampleSize) {
		this.sampleSize = sampleSize;
		this.url = url;
	}

	@Override
	/**后台进程传递的参数是imageView imageView的url在实体Object中的get
	 * 方法中可以获得
	 */
	protected Object doInBackground(Object[] params) {
		Bitmap fetchedBitmap = loader.loadBitmap(url);
		Log.d("aone","doinback");
		imageView = (ImageView) params[0];
		return fetchedBitmap;
	}

	@Override
	protected void onPostExecute(Object bitmap) {
		if(bitmap!=null){
		imageView.setImageBitmap((Bitmap)bitmap);
		imageView = null;
		}
		
	}
}

/*
 * Fetches an image URL, optionally saves the bytes under AppUtils.imageDir, and decodes the saved
 * file into a bitmap for its owning ImageTask. The bitmap always comes from the saved file, so
 * when saving is off or space is short and no earlier copy exists, loadBitmap returns null. A
 * decoded bitmap goes into the owner's cache, when it has one, as a soft reference keyed by file
 * name.
 */
package com.lantarel.download;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.image.StringUtils;
import com.norvilor.AppUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.net.URLConnection;

/**
 * 封装对远程图片对读出缓存到文件后通过位图bitmap再设置给imageView
 *
 */
final class ImageLoader{
	private ImageTask owner;
	
	/**
	 * 
	 * @param task 当前调用的任务
	 */
	ImageLoader(ImageTask task) {
		owner = task;
	}

	/**
	 * Reads the whole stream into memory in chunks of the owner's bufferSize, and returns null if
	 * a read fails.
	 */
	private byte[] readStream(InputStream is) {
		byte[] result = null;
		try {
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			int readLen = -1, buf_length = owner.bufferSize;
			byte[] buffer = new byte[buf_length];
			while (-1 != (readLen = is.read(buffer))) {
				os.write(buffer, 0, readLen);
			}
			os.close();
			result = os.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	private static InputStream openStream(String url)  {
		InputStream inputS = null;
		try {
			
			URL urls = new URL(new String(url.getBytes(), "utf-8"));

			URLConnection con = urls.openConnection();
			con.connect();
			inputS = con.getInputStream();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// null when the URL is malformed or the connection fails.
		return inputS;
	}

	public Bitmap loadBitmap(String strUrl) {
		Bitmap bitmap = null;
		try {
			String imageName = "";
			// URLs over 110 characters take their file name from extractLastSegment and are
			// rewritten for the request; shorter ones use lastSegmentValue. Either way, the name
			// comes from owner.url, not from strUrl.
			if (strUrl.length() > 110) {
				imageName = AppUtils.extractLastSegment(owner.url);
				strUrl = StringUtils.adjustUrlForOldAndroid(strUrl);
			} else {
				imageName = AppUtils.lastSegmentValue(owner.url);
			}
			InputStream instream = openStream(strUrl);
			if (instream != null) {
				byte[] data = readStream(instream);
				if (data.length > 0) {
					if (AppUtils.cleanEnabled
							&& AppUtils.hasEnoughSpace()) {
						File d = new File(AppUtils.imageDir);
						// 说明BOOK_IMAGE_DIR不存在,创建
						if (!d.exists()) {
							d.mkdirs();
						}

						File mmImg = new File(AppUtils.imageDir + "/"
								+ imageName);
						// 文件不存在
						if (!mmImg.exists()) {
							mmImg.createNewFile();
						}
						FileOutputStream op = new FileOutputStream(mmImg);
						try {
							op.write(data, 0, data.length);
						} finally {
							op.close();
						}
					}
					if (AppUtils.fileExists(AppUtils.imageDir, imageName)) {
						bitmap = BitmapFactory.decodeFile(AppUtils.imageDir+ "/" +imageName);
						if(owner.cache!=null){
						SoftReference reference = new SoftReference(bitmap);
						// The UI thread's AppUtils.recycleBitmaps iterates this map under the same lock.
						synchronized (AppUtils.class) {
							owner.cache.put(imageName, reference);
						}
						}
					}

				}
				instream.close();
			}

		} catch (IOException e) {
			// On an I/O failure, the image directory is still created if missing.
			File d = new File(AppUtils.imageDir);
			if (!d.exists()) {
				d.mkdirs();
			}
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

}

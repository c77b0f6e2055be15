/*
 * Lets the user pick a new avatar from a grid of twelve built-in heads, a gallery image or a
 * camera photo, previewing the choice in headImage and uploading it when Save is pressed. Gallery
 * and camera images go through the system crop activity (request codes 2 and 1, then 3) and the
 * 140x140 result is written to temp.jpg in the app's files directory, whose path is kept in
 * photoPath. The isFromSystem flag records which kind of choice was made last, and the static
 * uploadFile takes the matching branch: a built-in head is sent as a name appended to a URL, and a
 * photo is POSTed as file bytes. Saving starts HeadUploadTask on a new thread because uploadFile
 * blocks on the network.
 */
package com.lantarel.mydomain;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lantarel.R;
import com.lantarel.bookactions.BookData;
import com.lantarel.register.UserInfo;
import com.lantarel.shelf.Tab1;
import com.norvilor.AppUtils;
import com.norvilor.DeviceInfo;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class HeadActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	/**
	 * File name of the chosen built-in head, built in onItemClick as "headNN.png".
	 */
	String selectedHeadName;
	ImageView headImage = null;

	private GridView headGridView;
	private Button returnButton;
	private Button saveButton;

	private Button pickPhotoButton = null;
	private Button capturePhotoButton = null;

	/**
	 * Path of the cropped temp JPEG, set after the crop result (request 3); it stays "" until a
	 * crop succeeds.
	 */
	String photoPath = "";

	/**
	 * Grid position is the index into this array, and position + 1 gives the number in
	 * selectedHeadName, so order must match head01 to head12.
	 */
	int[] headResourceIds = { R.drawable.head01, R.drawable.head02,
			R.drawable.head03, R.drawable.head04, R.drawable.head05,
			R.drawable.head06, R.drawable.head07, R.drawable.head08,
			R.drawable.head09, R.drawable.head10, R.drawable.head11,
			R.drawable.head12 };

	// 选中内置头像时为 true
	boolean isFromSystem = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.camerawindown);

		headImage = (ImageView) findViewById(R.id.imageID);
		// Square side is 30% of BookData.errorCode, truncated: for example 480 gives (int) 144.0 =
		// 144 px.
		headImage.setLayoutParams(new LinearLayout.LayoutParams(
				(int) (BookData.errorCode * 0.3),
				(int) (BookData.errorCode * 0.3)));
		// Assumes the current activity is a RevampDomainActivity, otherwise the cast throws; the
		// preview starts with that screen's avatar drawable.
		Drawable avatarBitmap = ((RevampDomainActivity) BookData.currentActivity).avatarImageView
				.getDrawable();
		headImage.setImageDrawable(avatarBitmap);

		// 本地上传、拍照
		pickPhotoButton = (Button) findViewById(R.id.btn_01);
		capturePhotoButton = (Button) findViewById(R.id.btn_02);

		headGridView = (GridView) findViewById(R.id.gw_camer_GridView01);
		returnButton = (Button) findViewById(R.id.bnt_camera_returnbnt);
		saveButton = (Button) findViewById(R.id.but_camera_savebnt);

		pickPhotoButton.setOnClickListener(this);
		capturePhotoButton.setOnClickListener(this);
		returnButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		headGridView.setOnItemClickListener(this);

		headGridView.setAdapter(new HeadImageAdapter(this));
	}

	@Override
	public void onClick(View event) {
		Intent intent;

		switch (event.getId()) {
		case R.id.btn_01:// 本地导入

			// A gallery pick replaces any built-in choice, so a later save takes the file branch.
			isFromSystem = false;
			intent = new Intent();
			intent.setType("image/*");
			intent.setAction(Intent.ACTION_GET_CONTENT);
			// Request code 2 is routed by onActivityResult to cropImage with the returned content
			// Uri.
			startActivityForResult(
					Intent.createChooser(intent, "Select Picture"),
					2);
			break;

		case R.id.btn_02:// 拍照
			isFromSystem = false;
			// The camera writes its full image to temp.jpg on external storage; onActivityResult
			// rebuilds the same path for request 1, since no Uri comes back in data.
			intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(
					MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(Environment
							.getExternalStorageDirectory(), "temp.jpg")));

			startActivityForResult(intent, 1);
			break;

		case R.id.bnt_camera_returnbnt:
			finish();
			break;

		case R.id.but_camera_savebnt:

			// 点击保存头像，上传图片

			if (AppUtils.pending) {
				BookData.connectDialog = ProgressDialog.show(Tab1.instance,
						"连接中..", "连接中..请稍后....", true, true);
				BookData.connectDialog
						.setOnCancelListener(new HeadCancelListener(this));
			}

			// The upload runs off the UI thread because uploadFile blocks until the server replies
			// or the connect times out.
			new Thread(new HeadUploadTask(this)).start();
			
			break;

		}
	}

	// 会阻塞的函数不能在ui执行
	public static int uploadFile(String uploadFile, boolean isFromSystem) {
		// -254 is the failure code for any exception in either branch; success returns the integer
		// parsed from the reply.
		int result = -254;
		// Built-in head: no body is sent, the file name is appended to uploadSystemImgUrl, e.g.
		// uploadSystemImgUrl + "head03.png".
		if (isFromSystem) {

			try {

				HttpURLConnection conn = (HttpURLConnection) new URL(
						new StringBuilder(String.valueOf(AppUtils.uploadSystemImgUrl)).append(
								uploadFile).toString()).openConnection();

				// Both branches send the same four identity headers taken from UserInfo and
				// DeviceInfo.
				conn.setRequestProperty("Cookie", UserInfo.userPassword);

				conn.setRequestProperty("userkey", DeviceInfo.userKey);
				conn.setRequestProperty("appversion", DeviceInfo.appVersion);
				conn.setRequestProperty("site", DeviceInfo.siteName);

				conn.setRequestProperty("Content-Type", "text/html");
				conn.setDoInput(true);
				conn.setDoOutput(true);
				// Only the connect phase is limited to 5000 ms; reading the reply has no timeout
				// set here.
				conn.setConnectTimeout(5000);

				InputStream inputStream = conn.getInputStream();
				InputStreamReader isr = new InputStreamReader(inputStream);
				BufferedReader br = new BufferedReader(isr);

				String responseText = "";

				String readLine = "";

				// Reply lines are joined with "\n" before parsing.
				while ((readLine = br.readLine()) != null) {
					responseText = new StringBuilder(responseText).append(
							readLine).append("\n").toString();
				}
				Log.i("aone", responseText);
				// Takes the text between the first `/">` and the next `</int>`: for `<int
				// a="b/">7</int>` the split gives `7</int>`, then "7". A reply without the marker
				// throws on arrayStr[1] and falls to -254.
				String[] arrayStr = responseText.split("/\">");
				String end = arrayStr[1];
				String[] arrayStr2 = end.split("</int>");
				String codeText = arrayStr2[0];
				Log.i("aone", codeText);

				isr.close();
				conn.disconnect();

				result = Integer.parseInt(codeText);

			} catch (Exception e) {
				result = -254;
			}
		}

		else {
			try {

				// Photo branch: the body is the raw bytes of the file at uploadFile, streamed in
				// 1024-byte chunks.
				HttpURLConnection httpUrlConnection = (HttpURLConnection) new URL(
						AppUtils.uploadImgUrl).openConnection();
				httpUrlConnection.setRequestProperty("Cookie",
						UserInfo.userPassword);
				httpUrlConnection.setRequestProperty("userkey",
						DeviceInfo.userKey);
				httpUrlConnection.setRequestProperty("appversion",
						DeviceInfo.appVersion);
				httpUrlConnection.setRequestProperty("site", DeviceInfo.siteName);
				httpUrlConnection.setRequestProperty("Content-Type",
						"application/x-www-form-urlencoded");
				httpUrlConnection.setDoInput(true);
				httpUrlConnection.setDoOutput(true);
				httpUrlConnection.setUseCaches(false);

				httpUrlConnection.setConnectTimeout(5000);

				httpUrlConnection.setRequestMethod("POST");
				DataOutputStream dos = new DataOutputStream(httpUrlConnection
						.getOutputStream());

				// A missing file, such as an empty path when no crop has happened, throws here and
				// the outer catch returns -254.
				File f = new File(uploadFile);

				FileInputStream fs = new FileInputStream(f);

				byte[] buffer = new byte[1024];
				int read;
				result = 1;

				// 写入过程中出错时直接返回 1
				try {
					while ((read = fs.read(buffer)) != -1) {
						dos.write(buffer, 0, read);
					}
				} catch (Exception e) {
					return result;
				}

				fs.close();
				dos.flush();
				// Each reply byte is appended as one char, which is enough for the ASCII digits
				// parsed below.
				InputStream is = httpUrlConnection.getInputStream();
				StringBuffer b1 = new StringBuffer();
				int ss;
				while ((ss = is.read()) != -1) {
					b1.append((char) ss);
				}
				dos.close();

				// Same `/">` … `</int>` parsing as the built-in branch; a bad reply becomes -254.
				result = Integer.parseInt(b1.toString().split("/\">")[1].split("</int>")[0]);

			} catch (Exception e) {

				e.printStackTrace();

				result = -254;

			}
		}
		return result;
	}

	// 保存本地上传的图片到临时文件
	private String saveBitmapToTemp(Bitmap bitmap) {
		// 取得程序的绝对安装路径.getFilesDir(),里面的文件，会随着程序被删除而删除，
		// 系统不会自动清空,getCacheDir() 目录内的文件，系统会在内存不足时自动清空
		String path = this.getApplicationContext().getFilesDir()
				.getAbsolutePath();
		// The path is returned whether or not anything was written: a null bitmap or an
		// IOException leaves any earlier temp.jpg as it was.
		String fileName = new StringBuilder(path).append("/temp.jpg")
				.toString();
		if (bitmap != null) {
			File file = new File(fileName);
			try {
				if (!file.exists())
					file.createNewFile();
				FileOutputStream fos = new FileOutputStream(file);
				// JPEG at quality 75, the same setting used in onActivityResult.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 75, fos);
				fos.flush();
				fos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return fileName;
	}

	// 裁剪头像的代码
	private void cropImage(Uri uri) {

		{
			// Asks the system crop activity for a 1:1 selection scaled to 140x140; with
			// return-data the bitmap comes back in the result extras under "data" for request 3.
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(uri, "image/*");
			intent.putExtra("crop", "true");
			// aspectX aspectY 是宽高的比例
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			// outputX outputY 是裁剪图片宽高
			intent.putExtra("outputX", 140);
			intent.putExtra("outputY", 140);
			intent.putExtra("return-data", true);

			startActivityForResult(intent, 3);
		}

	}

	public final void showToast(String message) {
		Toast toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	/**
	 * Created with the activity when the instance is constructed, so it is bound to the main
	 * thread.
	 */
	Handler uiHandler = new UploadResultHandler(this);

	@Override
	// 头像操作的结果
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 0 is Activity.RESULT_CANCELED, so cancelling any step of pick, capture or crop ends the
		// chain here.
		if (resultCode == 0) {
			return;
		}
		// Not guarded by data != null because the camera result may carry no data when
		// EXTRA_OUTPUT was given.
		if (requestCode == 1) {
			cropImage(Uri.fromFile(new File(Environment
					.getExternalStorageDirectory() + "/temp.jpg")));
		}

		if (data != null) {
			if (requestCode == 2) {
				cropImage(data.getData());
			}

			if (requestCode == 3) {
				Bundle extras = data.getExtras();
				if (extras != null) {
					Bitmap headBitmap = extras.getParcelable("data");

					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					headBitmap.compress(Bitmap.CompressFormat.JPEG, 75, baos);

					// 这里拿到头像
					photoPath = saveBitmapToTemp(headBitmap);

					headImage.setImageBitmap(headBitmap);
				}
			}

			// super is only called when data is non-null.
			super.onActivityResult(requestCode, resultCode, data);
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position,
			long id) {

		// position is used directly as the array index, so it must be 0 to 11.
		Bitmap head = BitmapFactory.decodeResource(getResources(),
				headResourceIds[position]);

		// Positions 0 to 8 get a leading zero: position 2 gives "3" and then "head03.png";
		// position 11 gives "head12.png".
		String tmpStrVal = String.valueOf(position + 1);

		selectedHeadName = new StringBuilder("head")
				.append(position <= 8 ? "0" + tmpStrVal : tmpStrVal).append(
						".png").toString();

		// Matches uploadFile's isFromSystem parameter, so the next save can use the name-in-URL
		// branch.
		isFromSystem = true;
		headImage.setImageBitmap(head);
	}

}

/*
 * Downloads one book's chapter package in the background and merges it into the local .ekd book
 * file and its databases. doInBackground creates the book file if it is absent, then streams the
 * server response into a .tmp file. It then walks that file chapter by chapter, appending headers
 * and bodies to the .ekd and recording each chapter in ChapterDb. Progress goes to the row's
 * progress bar and to DownloadState, and status codes go to the activity through postMessage.
 * onPostExecute starts the next entry of Managedownload.taskList, so a batch runs one book at a
 * time.
 */
package com.lantarel.download;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.util.Log;
import android.widget.ProgressBar;

import com.lantarel.register.UserInfo;
import com.lantarel.sync.SyncMarker;
import com.dralafen.BookDownloader;
import com.dralafen.BookInfo;
import com.dralafen.ChapterInfo;
import com.db.BookDao;
import com.db.ChapterDb;
import com.valratra.reader.EkdFileReader;
import com.image.TimeUtils;
import com.parse.StreamUtil;
import com.zalneren.FileStorage;
import com.norvilor.DeviceInfo;
import com.norvilor.UserKeyStore;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 这里注意一个细节部分就是每一个Manageddown界面都有自己的progressBars用来更新自己发起的task时
 * 但是所以Managedown在执行时currentTask都是公用同一个的
 *
 */
public final class DownloadTask extends AsyncTask  {
	/**
	 * TaskAdapter swaps this when the row is rebuilt, and it may be null, in which case only
	 * DownloadState.progress is updated.
	 */
	private ProgressBar progressBar;
	/**
	 * Replaced through setActivity when a new Managedownload is shown, so messages and chaining
	 * reach the live screen.
	 */
	private Managedownload activity;
	private BookTask task;//下载的书籍信息
	private String bookId;//下载的书籍ID
	private BookDownloader helper;
	private Message message;
	/**
	 * Bundle key for the package size in kilobytes, sent with message code 6.
	 */
	public static String bytesKey = "bytes";
	
	/**
	 * The book id is copied once; later steps parse it with new Integer, so it must be a decimal
	 * integer string.
	 */
	DownloadTask(Managedownload act, ProgressBar progress, BookTask t, BookDownloader h) {
		progressBar = progress;
		task = t;
		helper = h;
		bookId = task.getBookId();
		activity = act;
		message = new Message();
	}

	public void setProgressBar(ProgressBar _progressBar) {
		progressBar = _progressBar;
	}
	public void setActivity(Managedownload _activity) {
		activity = _activity;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected void onPostExecute(Object obj) {
		// obj is null after success or "" from fail(), and the cast accepts both.
		super.onPostExecute((String) obj);
		
		Log.v("down", "onPostExecute");
		// The reader's message bar tells that the book is in; a failed download returns a result and
		// sends nothing.
		if (obj == null)
			activity.sendBroadcast(new Intent("com.lantarel.downloadFinished").putExtra("ExtraMessage", "《" + task.getBookName() + "》下载完成"));
		// Chains the batch: with 3 tasks and currentPosition 1, position 2 starts next, and after
		// position 2 the batch is flagged finished.
		if (activity.currentPosition < activity.taskList.size() - 1) {
			activity.currentPosition = activity.currentPosition + 1;
			activity.startDownload(activity.currentPosition);
		} else {
			Log.v("down","batch over");
			DownloadState.batchFinished = true;
			// Position moves to taskList.size(), so getView shows every row as finished.
			activity.currentPosition = activity.currentPosition + 1;
		}
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();

		// del write file;
		File sdDir = Environment.getExternalStorageDirectory();// 获取根目录
		// This path must match the one built in downloadToTemp and doInBackground, or the partial
		// file stays behind.
		File downtemp = new File(sdDir.getAbsolutePath() + File.separator+ "ekoudai/downtemp");
		File temFile = new File(downtemp.getAbsoluteFile()+ File.separator + task.getTempName()+ ".tmp");
		if (temFile.exists()) {
			temFile.delete();
		}
	}

	@Override
	protected void onProgressUpdate(Object[] progress) {
		// progress[0] is the whole percentage passed to publishProgress in downloadToTemp.
		Integer n0 = (Integer) progress[0];
		if(progressBar!=null)
		progressBar.setProgress(n0.intValue());
		DownloadState.progress = n0.intValue();
	}

	/**
	 * Fetches urls[0] with the user key, version and site headers and writes the body into
	 * downtemp/<tempName>.tmp, publishing percent progress. It returns the downtemp directory, or
	 * null if any step throws; when the entity has no stream, the directory is still returned and
	 * no file is written.
	 */
	private File downloadToTemp(String... urls) {
		//获取服务端书籍对应的chapter zip文件，返回下载临时目录
		File downtemp;
		int len;
		// A 256-byte buffer is used for each read, and a read may fill less than the whole buffer.
		byte[] buf = new byte[256];
		int totallen = 0;//流量值
		long length = 0;//zip包大小 
		message = new Message();
		message.what = 2;
		activity.postMessage(message);
		try {
			HttpClient client = new DefaultHttpClient();
			String strUrl = urls[0];
			HttpGet getMethod = new HttpGet(strUrl);

			getMethod.setHeader("userkey", UserKeyStore.getUserKey(activity));
			getMethod.setHeader("appversion", DeviceInfo.appVersion);
			getMethod.setHeader("site", DeviceInfo.siteName);
			// The stored password is sent as the Cookie header unless it equals "null1".
			if (!UserInfo.getPassword().equals("null1")) {
				getMethod.setHeader("Cookie", UserInfo.getPassword());
			}

			HttpResponse response = client.execute(getMethod);
			// getContentLength is negative when the server gives no size; the kilobyte figure is
			// then 0 (-1/1024) and no percentage is published.
			HttpEntity entity = response.getEntity();
			//获取服务端返回的文件大小
			length = entity.getContentLength(); 
			message = new Message();
			message.what = 6;
			Bundle b = new Bundle();
			// The size is truncated to whole kilobytes, e.g. 307200 bytes is sent as 300.
			int intLen =(int) length;
			//流量值
			b.putInt(bytesKey, (int)(intLen/1024));
			message.setData(b);
			activity.postMessage(message);
			Log.v("cmd","length ="+length);
			
			// 获取文件的流，InputStream
			InputStream instream = entity.getContent();
			File sdDir = Environment.getExternalStorageDirectory();// 获取根目录
			downtemp = new File(sdDir.getAbsolutePath()+File.separator+"ekoudai/downtemp");
			if (instream != null) {
				File temFile = new File(downtemp.getAbsolutePath()+ File.separator+ task.getTempName()+ ".tmp");
				Log.e("debug", "temFile ="+temFile.getName());
				//如果不存在ekoudai/downtemp文件夹就创建
				if(!downtemp.exists()){
					downtemp.mkdir();
				}
				//不存在此tem文件就新建一个 tem文件存在于downtem中
				if(!temFile.exists()){
					temFile.createNewFile();
				}
				// 获取一个文件路径，保存预加载的文件信息，将数据流读入文件
				// The file is written from its start, so a part left by an earlier try is dropped.
				FileOutputStream fos = new FileOutputStream(temFile);
				// 判断文件输入流中的数据是否数据流的结尾

				while (-1 != (len = instream.read(buf))) {
					fos.write(buf, 0, len);
					totallen += len;
					// 设置进度条值
					if (length > 0) {
						// This is the percent of bytes read so far, e.g. 51200 of 204800 bytes
						// gives 25.
						publishProgress((int) (((float) totallen / length) * 100));
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			downtemp = null;
		}
		return downtemp;
	}
	
	@Override
	/**核心方法
	 * zip包下载成功 解析zip包中的eky文件
	 */
	protected Object doInBackground(Object... array) {
		// execute(url) on the raw AsyncTask hands over an Object[], not a String[]
		String[] urls = { (String) array[0] };
		Log.v("test","doin");
		/**如果本地不存在此ekd新建书库db即ekd文件*/
		File ekd = FileStorage.getFileInDir(bookId + ".ekd", "ekoudai/collect");
		// A missing .ekd is created first through helper.saveBook, because writeChapters opens and
		// measures that file before appending.
		if (!ekd.exists()) {
			message = new Message();
			message.what = 1;
			activity.postMessage(message);
			Log.v("down", "writeEkdBookInfoAndDB");
			helper.saveBook(activity, "ekoudai/collect",new Integer(bookId).intValue());
		}
		
		/**
		 * 下载ekd压缩文件,存入tempName+".tmp"文件
		 * url=AppUtils.downChapterListUrl + id + "&startRecord="+ start + "&recordCount=" +count;
		 */
		File downtemp = downloadToTemp(urls);
		// null means the transfer threw; fail() posts code 0 and returns a non-null result.
		if (downtemp == null)
			return fail();
		
		message = new Message();
		message.what = 3;
		activity.postMessage(message);
		
		// Rebuilt from the same directory and temp name that downloadToTemp used.
		File temFile = new File(downtemp.getAbsoluteFile()+ File.separator + task.getTempName()+ ".tmp");
	    
		/**
		 * 写ekd
		*/
		if (!writeChapters(task, temFile)) {
			// The .tmp is of no use to a retry.
			temFile.delete();
			return fail();
		}
		// After the chapters are merged, the book's metadata is reloaded from the .ekd and
		// inserted or updated with status 1 in the BookDao opened with true. The row for this id
		// is then deleted from the one opened with false.
		Managedownload act = activity;
		int bookIdNum = new Integer(bookId);
		BookDao bookDao = new BookDao(act, true);
		File ekdFile = FileStorage.getFileInDir(bookIdNum + ".ekd", "ekoudai/collect");
		String bookIdText = String.valueOf(bookIdNum);
		bookDao.createTable();
		BookInfo bookInfo = EkdFileReader.loadEkd(ekdFile);
		bookInfo.setStatus(1);
		if (bookDao.existsById(bookIdText)) {
			bookDao.updateBook(bookInfo);
		} else {
			bookDao.insertBook(bookInfo);
		}
		new BookDao(act, false).deleteById(bookIdNum);
		// Stamps the book's chapter sync marker with the current time in milliseconds, as text.
		SyncMarker.markChapter(act, bookIdNum, TimeUtils.getTimestampMillis() + "");
		// The .tmp is removed only after the files and databases are updated.
		temFile.delete();
		message = new Message();
		message.what = 4;
		activity.postMessage(message);
		// A null result tells onPostExecute to broadcast completion.
		return null;
	}

	/**
	 * Posts status 0, whose message tells that a broken download can't be resumed. The result
	 * keeps onPostExecute from reporting the book as downloaded.
	 */
	private String fail() {
		message = new Message();
		message.what = 0;
		activity.postMessage(message);
		return "";
	}

	/**
	 * 
	 * 将temp中的ekd文件内容读入SdCard中ekoudai/collect中bookId.ekd中
	 * 
	 * @param task
	 *            下载的任务
	 * @param temFile
	 *            .tmp文件
	 * @return false when any step throws
	 */
	private boolean writeChapters(BookTask task, File temFile) {
		try {
			ChapterDb chapterDb;
			chapterDb = new ChapterDb(activity, new Integer(bookId));
			int  bookidNum = new Integer(task.getBookId()).intValue();
			//获取Chapter信息列表（bookidNum,开始记录，记录数）
			ArrayList<ChapterInfo> chapList = BookDownloader.fetchBookList(bookidNum, task.getStartRecord(),task.getRecordCount());  
			FileInputStream fin = new FileInputStream(temFile);
			for (int i = 0; i < chapList.size(); i++) {
				// index is the absolute record number, e.g. startRecord 20 and i 3 give 23.
				int index = task.getStartRecord() + i;
				//数据库中已有此章节则跳过其内容
				if(chapterDb.tableExists() && chapterDb.isDownloaded(index)){
					// An already-stored chapter still occupies the .tmp, so its five-int header is
					// read and its body skipped to reach the next chapter.
					int chpId = StreamUtil.readInt(fin);
					Log.v("test","chpId = "+chpId);
					int preChpId = StreamUtil.readInt(fin);
					Log.v("test","preChpId = "+preChpId);
					int nextChpId = StreamUtil.readInt(fin);
					Log.v("test","nextChpId = "+nextChpId);
					int reactLen = StreamUtil.readInt(fin);
					Log.v("test","reactLen = "+reactLen);
					int zipEnyLen = StreamUtil.readInt(fin);
					Log.v("test","zipEnyLen = "+zipEnyLen);
					fin.skip(zipEnyLen);
				}else{
					File ekdLogo = FileStorage.getFileInDir(new Integer(bookidNum).toString() + ".ekd", "ekoudai/collect");
					FileInputStream in = new FileInputStream(ekdLogo);
					// available() on a fresh stream serves as the current .ekd length; it becomes
					// the chapter's offset, stored as its id.
					int lastEkdLen = in.available();
					in.close();
					long fileLen = ekdLogo.length();
					Log.v("test","lastEkdLen = "+lastEkdLen);
					Log.v("test","fileLen = "+fileLen);
					ChapterInfo ct = chapList.get(i);
					ct.setChapterId(lastEkdLen); //章节的偏移值
					ct.setEncryptMode((byte)1);
					ct.setZipMode((byte)1);
					// This matches the record appended below: 4+4+1+1+4+4+name+4+1+1 bytes, e.g. a
					// 12-byte name gives 36.
					int headerLen = ct.getChapterName().getBytes().length+24;//章节名称所占字节长度+24
                    
					// The header length goes to the .ekd ahead of the header record itself.
					FileStorage.writeInt(new Integer(bookidNum).toString()+ ".ekd", "ekoudai/collect", headerLen);
					
					ct.setMoney(true);
					String url = new Integer(bookidNum).toString() + ".ekd";
					
					// The header record is appended only when external storage is mounted. A
					// failure here is logged and the chapter still continues to readChapterHeader
					// and the database. The two trailing 1 bytes match the encrypt and zip modes
					// set above.
					if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
						  try{
						  File sdDir = Environment.getExternalStorageDirectory();
						  File collect = new File(sdDir.getAbsolutePath() + File.separator+ "ekoudai/collect");
						  if(!collect.exists()){
							  collect.mkdir();
						  }
						  File ekd = new File(collect+File.separator+ url);
						  if(!ekd.exists()){
								ekd.createNewFile();
						   }
						  FileOutputStream fos = new FileOutputStream(ekd, true);
						   DataOutputStream dos = new DataOutputStream(fos);
						  
						  dos.writeInt(ct.getChapterOrder());
						  dos.writeInt(ct.getIndex());
						  dos.writeBoolean(ct.isContent());
						  dos.writeBoolean(ct.isMoney());
						  dos.writeInt(ct.getUpdateTime());
						  byte[] temp = ct.getChapterName().getBytes();
						  dos.writeInt(temp.length);
						  dos.write(temp);
						  dos.writeInt(ct.getReactLen());
						  dos.writeByte(1);
						  dos.writeByte(1);
						  dos.close();
						  fos.close();
						  }catch(Exception e){
							  
							  e.printStackTrace();  
						  }
						 }  

					// Copies this chapter's body from the .tmp into the .ekd and returns its
					// previous and next chapter ids for the database row.
					int[] chapLon = readChapterHeader("ekoudai/collect",
							bookidNum, fin);
					// The table is created on the first write, then the row for index is updated
					// if present or inserted otherwise.
					if(!chapterDb.tableExists()){
						chapterDb.createTable();
					}
					if(chapterDb.hasChapter(index)){
						chapterDb.updateChapter(ct, index, chapLon);
					}else{
						chapterDb.insertChapterWithId(ct, index, chapLon);
					}
				}
			}
			fin.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
    
	/**
	 * Reads one chapter block from fin: five ints (id, previous id, next id, reactLen, body
	 * length) followed by the body. It writes the body length and then the body to <ekdfile>.ekd
	 * under rootDir. It returns {previous id, next id}, or null if anything throws.
	 */
	private static int[] readChapterHeader(String rootDir, int ekdfile,
			FileInputStream fin) {
		try {
			int[] chapLen = new int[2];
			int chpId = StreamUtil.readInt(fin);
			Log.v("test", "chpId = " + chpId);
			int preChpId = StreamUtil.readInt(fin);
			Log.v("test", "preChpId = " + preChpId);
			int nextChpId = StreamUtil.readInt(fin);
			Log.v("test", "nextChpId = " + nextChpId);
			int reactLen = StreamUtil.readInt(fin);
			Log.v("test", "reactLen = " + reactLen);
			int zipEnyLen = StreamUtil.readInt(fin);
			Log.v("test", "zipEnyLen = " + zipEnyLen);
			// The length is checked against the bytes left in the file before the buffer is
			// allocated.
			if (zipEnyLen < 0 || zipEnyLen > fin.available()) {
				throw new IOException("chapter length out of range: " + zipEnyLen);
			}
			byte[] zipContentPackage = new byte[zipEnyLen];
			fin.read(zipContentPackage);
			// 写入ekd
			FileStorage.writeInt(new Integer(ekdfile).toString() + ".ekd",
					rootDir, zipEnyLen);
			FileStorage.writeBytesRange(new Integer(ekdfile).toString()
					+ ".ekd", rootDir, zipContentPackage,
					zipContentPackage.length, true);
			chapLen[0] = preChpId;
			chapLen[1] = nextChpId;
			return chapLen;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

	}
	
}

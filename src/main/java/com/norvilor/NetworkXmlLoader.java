/*
 * Fetches an XML document over HTTP and feeds it to a caller-supplied SAX handler, all within the
 * constructor, so the results are read from the handler afterwards. When AppUtils.pending and
 * BookData.autoRefresh are both set, it sends a GET with 20-second timeouts and identifying
 * headers and parses a 200 body. For two named activity classes it also writes that body to a
 * cache file under AppUtils.xmlDir when AppUtils.cleanEnabled is set. Without pending and with a
 * handler, it may open the networking screen and then parses the cached file for those activities
 * instead. Failures go through notifyNetworkFailure, which sets BookData.loginPromptShown so the
 * prompt is not repeated while that flag stays set.
 */
package com.norvilor;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.lantarel.advancedSettings.UpdateChecker;
import com.lantarel.register.UserInfo;
import com.lantarel.shelf.Tab1;
import com.lantarel.bookactions.BookData;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 从网络中获取xml数据、解析并保存为文件
 *
 */
public final class NetworkXmlLoader {
	/**
	 * Created only on the network path; the finally block shuts its connection manager down when
	 * it exists.
	 */
	private DefaultHttpClient client;     //HttpClient客户端
	private HttpResponse response;        //消息响应类
	/**
	 * Chunk size readStream uses when copying the body into a byte array.
	 */
	private int bufferSize;               //缓冲区大小
	private File cacheFile;               //缓存文件
	private OutputStream cacheStream;     //xml缓存流
	
	/**
	 *  构造函数，解析xml数据，创建相应的文件
	 *  @参数 url 网络连接
	 *  @参数 handler xml解析处理器
	 *  @参数 cacheFileName 缓存文件名
	 *  @参数 activity Activity类或其子类的实例
	 */
	public NetworkXmlLoader(String url, DefaultHandler handler,
			String cacheFileName, Context activity) {
		response = null;
		bufferSize = 4096;
		cacheFile = null;
		cacheStream = null;
		
		UpdateChecker.isNetworkAvailable(activity);
		try {
			// If pending is set but autoRefresh is false, nothing is fetched or parsed and the
			// handler stays empty.
			if (AppUtils.pending) {
					//如果自动刷新为真,
				if (BookData.autoRefresh) {

					UserKeyStore.getUserKey(activity);
				
					BasicHttpParams httpParams = new BasicHttpParams();
					 /*设置请求超时*/
			        ConnManagerParams.setTimeout(httpParams, 20*1000);
			        /*设置连接超时*/
			        HttpConnectionParams.setConnectionTimeout(httpParams, 20 * 1000);
			        //Set the default socket timeout (SO_TIMEOUT)
			        //in milliseconds which is the timeout for waiting for data.
			        HttpConnectionParams.setSoTimeout(httpParams, 20 * 1000);
					client = new DefaultHttpClient(httpParams);
					HttpGet httpRequest = new HttpGet(url);
				
					// The Cookie and custom headers come from shared static fields, so those
					// fields must be filled before this constructor runs.
					httpRequest.setHeader("Cookie",UserInfo.userPassword);
		
					httpRequest.setHeader("userkey",DeviceInfo.userKey);	
	
					httpRequest.setHeader("appversion", DeviceInfo.appVersion);	
	
					httpRequest.setHeader("site", DeviceInfo.siteName);
				
					response = client.execute(httpRequest);
					Log.d("uuu",""+response.getStatusLine().getStatusCode());
				
					// 取得响应码 当响应码为200是继续执行
					if (response.getStatusLine().getStatusCode() == 200) {
						BookData.autoRefresh = true;
						// The whole body is held as a string so the same text can be parsed first
						// and then cached.
						String receString = EntityUtils.toString(response
								.getEntity());
						
						// 获得一个SAXParserFactory对象
						SAXParserFactory sfactory = SAXParserFactory.newInstance();
						SAXParser parser = sfactory.newSAXParser();
						// 使用parser解析流数据
						XMLReader xmlreader = parser.getXMLReader();
						xmlreader.setContentHandler(handler);
						StringReader sr = new StringReader(receString);
						Log.d("log", "获取到数据");
						// A parse error jumps to the outer catch, so nothing is cached and the
						// failure prompt path runs.
						xmlreader.parse(new InputSource(sr));
							
						//只有特定窗体才写缓存文件，其它窗体从这里返回就行了
						String name = activity.getClass().getName();
					
						// Only the two class names accepted by isTargetActivity get a cache file;
						// other callers just keep the parsed handler.
						if (isTargetActivity(name)) {
							InputStream is = new ByteArrayInputStream(receString.getBytes());
							File f = new File(AppUtils.xmlDir);
							if (!f.exists()) {
								try {
									// A failed mkdirs is ignored; createNewFile below would then
									// throw into the outer catch.
									f.mkdirs();
								} catch (Exception e) {
								}
							}
							byte[] buffer = readStream(is);
							if (AppUtils.cleanEnabled) {
								cacheFile = new File(AppUtils.xmlDir + "/"
										+ cacheFileName + ".xml");
								// createNewFile does nothing if the file exists, and
								// FileOutputStream then truncates it, so an older cache is
								// overwritten.
								cacheFile.createNewFile();
								cacheStream = new FileOutputStream(cacheFile);
								cacheStream.write(buffer, 0, buffer.length);
							}
							is.close();
						}

					} else {
						//连网失败
						notifyNetworkFailure(handler);
						// 终止此此Http传输
						httpRequest.abort();

					}

				}

			} else {

				// Offline path, taken only when a handler is given.
				if (handler != null) {					
					//连网失败
					 if (!BookData.loginPromptShown && !BookData.connectionFinished) {
						 // Clearing autoRefresh makes later constructions skip the network branch
						 // while it stays false.
						 BookData.autoRefresh = false;
						
						 Intent intent = new Intent(Tab1.instance, NetWorkingActivity.class);
						 intent.putExtra("issign", 0);
							
						
						 Tab1.instance.startActivity(intent);
						 BookData.loginPromptShown = true;
					 }
				
					//离线使用打开本地文件	
					String name = activity.getClass().getName();	
					// Exceptions while reading the cache are only printed here, so a corrupt cache
					// leaves the handler partly filled without showing any prompt.
					if ( isTargetActivity(name) && AppUtils.fileExists(AppUtils.xmlDir, cacheFileName +".xml")) {
						Log.d("uuu", cacheFileName);
						try {
							FileInputStream fis = new FileInputStream(AppUtils.xmlDir + "/" + cacheFileName + ".xml");
						SAXParserFactory.newInstance().newSAXParser().parse(fis, handler);
							
						} catch (Exception e) {
							e.printStackTrace();						
						}
					}
				}
			}

		} catch (Exception e) {
			// Any failure, including timeouts and parse errors, lands here and may show the
			// networking prompt with issign 1.
			e.printStackTrace();
			notifyNetworkFailure(handler);
		} finally {
			if (client != null) {
				client.getConnectionManager().shutdown();
			}
		}
	
	}

	/**
	 * Matches exact class names, so subclasses of these activities do not count as targets.
	 */
	private static Boolean isTargetActivity(String name) {
		Boolean result = false;
		// 取得Activity对应的名字
		if (name.equals("com.lantarel.bookcity.MainActivity"))
			result = true;
		if (name.equals("com.lantarel.forum.ForumMainActivity"))
			result = true;
		return result;

	}

	/**
	 * Does nothing when the handler is null or when either BookData flag is already set.
	 */
	private static void notifyNetworkFailure(DefaultHandler handler) {
		
		// 连网失败
		Log.d("uuu", "printStackTrace"+BookData.connectionFinished + BookData.loginPromptShown);
		
		if (!BookData.loginPromptShown && !BookData.connectionFinished && handler != null) {
			BookData.autoRefresh = false;

			Intent intent = new Intent(Tab1.instance, NetWorkingActivity.class);
			intent.putExtra("issign", 1);
			Tab1.instance.startActivity(intent);
			BookData.loginPromptShown = true;
		}

	}

	/**
	 * Copies the stream in bufferSize chunks; for example, a 10000-byte body is read as 4096, 4096
	 * and 1808 bytes. Returns null if reading fails.
	 */
	private byte[] readStream(InputStream inStream) {
		byte[] buffer = null;
		try {
			ByteArrayOutputStream outStream = new ByteArrayOutputStream();
			buffer = new byte[bufferSize];
			int len = -1;
			while ((len = inStream.read(buffer)) != -1) {
				outStream.write(buffer, 0, len);
			}
			outStream.close();
			buffer = outStream.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();		
			buffer = null;
		}
		return buffer;
	}

}

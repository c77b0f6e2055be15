/*
 * Holds the app's service endpoint URLs as static strings built from one base address, plus static
 * helpers for local storage and display. Each URL field is set once at class load from baseUrl,
 * which is read from a system property with a fallback. The helpers derive cache file names from
 * image URLs, recycle bitmaps held through soft references in a map, and measure free external
 * storage. They also look up files, prune zero-length entries from the image directory, clear that
 * directory, and turn numeric gender codes into labels. The class keeps no instance state; the
 * state that lasts between calls is the static space figures, the cleanEnabled switch and the
 * imageDir path used by the directory helpers.
 */
package com.norvilor;

import android.graphics.Bitmap;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 静态工具类：API请求URL的综合列表及本地存储相关方法
 */
@SuppressWarnings("rawtypes")
public final class AppUtils {
	private static HashMap imageCache = new HashMap();
	private static HashMap thumbCache = new HashMap();

	public static boolean enabled = true;

	
	//baseUrl设置
	private static String baseUrl = System.getProperty("com.lantarel.baseUrl", "http://api.example:8002/");

	/**
	 * Static initializers run in textual order, so every URL field reads a real baseUrl only
	 * because baseUrl is declared above them. Each concatenation happens once at class load, so a
	 * later change to the system property or to baseUrl does not reach these strings. Fields
	 * ending in '?' or 'name=' are prefixes that still need a query string or a value appended.
	 */
	public static String bookThisTypeUrl = baseUrl
			+ "Book/BookStore.svc/BookStore/GetBookThisType/?";
	public static String bookReadUserUrl = baseUrl + "Book/BookStore.svc/BookStore/GetBookReadUser/?";

	//帖子的评论回复列表
	public static String threadPostsUrl = baseUrl + "Book/BookStore.svc/BookStore/GetThreadPosts/?";
	
	private static String userListUrl =  baseUrl + "Book/BookStore.svc/BookStore/GetUserlist/?";

	public static String chapterListUrl = baseUrl+ "Book/BookInfoService.svc/BookStore/GetChapterList/?";

	public static String classInfoUrl =  baseUrl+ "Book/BookStore.svc/BookStore/GetClassInfo/?";

	public static String searchBookUrl =  baseUrl+ "Book/BookStore.svc/BookStore/SearchBook";

	public static String bookStoreBooksUrl =  baseUrl+ "Book/BookStore.svc/BookStore/GetBookStoreBooks/?";

	public static String popularityMemberUrl =  baseUrl+ "Book/BookStore.svc/BookStore/GetPopularityMember/?";

	public static String hotBookReviewUrl =  baseUrl+ "Book/BookStore.svc/BookStore/GetHotBookReview/?";

	public static String bookThreadsUrl =  baseUrl+ "Book/BookStore.svc/BookStore/GetBookThreads/?";

	public static String bookInfoUrl =  baseUrl+ "Book/BookStore.svc/BookStore/GetBookInfo/?bookid=";

	public static String specialImageListUrl =  baseUrl+ "Book/BookStore.svc/BookStore/SpecialImageList/?count=";

	/**
	 * Holds the same string as popularityMemberUrl, but the two are separate fields, so
	 * reassigning one leaves the other unchanged.
	 */
	public static String popularMembersUrl =  baseUrl+ "Book/BookStore.svc/BookStore/GetPopularityMember/?";

	public static String bookClassListUrl =  baseUrl+ "Book/BookStore.svc/BookStore/GetBookClassList";

	//论坛版块列表
	public static String allForumUrl =  baseUrl+ "BBS/BBSService.svc/GetAllForum";
	
	//论坛帖子列表
	public static String postsListByPageUrl = baseUrl + "BBS/BBSService.svc/GetPostsListByPage/?";
	
	//根据帖子id获取帖子详情
	public static String postsByIdUrl = baseUrl + "BBS/BBSService.svc/GetPostsById/?";
	
	//根据ID获取帖子的回复列表
	public static String replyByIdUrl = baseUrl + "BBS/BBSService.svc/GetReplyById/?";

	//根据用户id获取用户基本信息
	public static String userBasicInfoUrl = baseUrl + "UserAction/UserOperation.svc/GetUserBasicInfo?userid=";
	
	//获取空间留言列表
	public static String spaceMessageUrl = baseUrl + "UserAction/UserOperation.svc/GetSpaceMessage?";
	
	
	//获取分类列表及关键词
	public static String classKeysUrl = baseUrl + "UserAction/UserOperation.svc/GetClassKeys";
	
	//添加空间留言
	public static String insertSpaceMessageUrl = baseUrl + "UserAction/UserOperation.svc/InsertSpaceMessage";
	
	//添加好友
	public static String insertFriendUrl = baseUrl + "UserAction/UserOperation.svc/InsertEKouDai_Friend";
	
	//发送信件
	public static String sendEmailUrl = baseUrl + "UserAction/UserOperation.svc/SendEmail";
	
	
	//个人中心获取朋友列表
	public static String friendsUrl = baseUrl + "UserAction/UserOperation.svc/GetFriends?";
	
	
	//修改个人资料信息
	public static String updateUserInfoUrl = baseUrl + "UserAction/UserOperation.svc/UpdateUserInfo";
	
	//给帖子添加评论回复
	public static String replyCommentUrl = baseUrl + "BBS/BBSService.svc/ReplyComment";
	
	//根据版块id发帖
	public static String addPostsByFidUrl = baseUrl + "BBS/BBSService.svc/AddPostsByFid";

	//更新用户个人及地址信息
	public static String updateIntroUrl = baseUrl + "UserAction/UserAction.svc/UpdateIntro";
	
	//修改用户信息
	public static String userAmendUrl = baseUrl + "UserAction/UserAction.svc/UserAmend";
	
	//快速登录时，更新用户个人及地址信息
	public static String updateFastUserInfoUrl = baseUrl + "UserAction/UserAction.svc/UpdateFastUserInfo";
	
	//获取所有好友列表
	public static String allFriendsUrl = baseUrl + "UserAction/UserOperation.svc/GetAllFriends?userID=";
	
	//上传图片
	public static String uploadImgUrl = baseUrl + "UserAction/UserAction.svc/UploadImg";
	
	//获取所有新信件
	public static String allNewEmailUrl = baseUrl + "UserAction/UserOperation.svc/GetAllNewEmail?emaidid=";
	
	//获取所有个人信件
	public static String allEmailUrl = baseUrl + "UserAction/UserOperation.svc/GetAllEmail?startRecord=1";
	
	//用户注册
	public static String userRegUrl = baseUrl + "UserAction/UserAction.svc/UserAction/UserReg";
	
	//用户登录
	public static String userLoginUrl = baseUrl + "UserAction/UserAction.svc/UserAction/UserLogin";

	/**
	 * Same endpoint as chapterListUrl, but it already ends in 'bookid=', so only the id value is
	 * appended.
	 */
	public static String chapterListByBookUrl = baseUrl
			+ "Book/BookInfoService.svc/BookStore/GetChapterList/?bookid=";

	public static String chapterContentUrl = baseUrl
			+ "Book/BookInfoService.svc/BookStore/GetChapterContent/?chapterid=";

	public static String chapterContentWithIdUrl = baseUrl
			+ "Book/BookInfoService.svc/BookStore/GetChapterContentWithID/?chapterid=";

	/**
	 * Same method name as bookInfoUrl, but on BookInfoService.svc instead of BookStore.svc.
	 */
	public static String bookInfoByIdUrl = baseUrl
			+ "Book/BookInfoService.svc/BookStore/GetBookInfo/?bookid=";

	/**
	 * The two GetPreOrNextID URLs differ only in flag, which is 0 here and 1 in preOrNextIdUrl2;
	 * both end with 'chapterid=' for the id.
	 */
	public static String preOrNextIdUrl = baseUrl
			+ "Book/BookInfoService.svc/BookStore/GetPreOrNextID/?flag=0&chapterid=";

	public static String preOrNextIdUrl2 = baseUrl
			+ "Book/BookInfoService.svc/BookStore/GetPreOrNextID/?flag=1&chapterid=";

	public static String userFastRegUrl = baseUrl
			+ "UserAction/UserAction.svc/UserAction/UserFastReg";

	public static String downChapterListUrl = baseUrl
			+ "Book/BookInfoService.svc/BookStore/DownChapterList/?bookid=";

	public static String insertThreadUrl = baseUrl
			+ "Book/BookInfoService.svc/InsertThread";

	public static String sendErrorUrl = baseUrl
			+ "InfoSubmit/QuestionService.svc/SendError";

	public static String specialContentListUrl = baseUrl
			+ "Book/BookStore.svc/BookStore/SpecialContentList/?sid=";

	public static String bookRecommendUrl = baseUrl
			+ "UserAction/UserOperation.svc/BookRecommend";

	// 删除好友
	public static String delFriendUrl = baseUrl
			+ "UserAction/UserOperation.svc/DelFriend?otherid=";

	private static String[] recordParamNames = { "startRecord", "recordCount" };

	public static String bigChapterIdUrl = baseUrl
			+ "Book/BookInfoService.svc/GetBigChapterId/?bookid=";

	// app 版本url
	public static final String appUpdateUrl = baseUrl
			+ "Utility/AppUntility.svc/Update?version=";
	// 获取热搜书籍名
	public static String wordKeysUrl = baseUrl
			+ "Book/BookStore.svc/BookStore/GetWordKeys/?count=1";
	// 获取成员操作表
	public static String memberActionUrl = baseUrl
			+ "Book/BookStore.svc/BookStore/GetMemberAction/?startRecord=";
	// 根据用户名得到安全问题
	public static String questionByUserNameUrl = baseUrl
			+ "UserAction/UserAction.svc/UserAction/GetQuestionByUserName?username=";
	// 根据安全问题获取密码
	public static String passwordByQuestionUrl = baseUrl
			+ "UserAction/UserAction.svc/UserAction/GetPassWordByQuestion";

	public static String updateQuestionUrl = baseUrl
			+ "UserAction/UserAction.svc/UserAction/UpdateQuestion";
	// 保存应用程序信息(概要)
	public static String sendAppInfoUrl = baseUrl
			+ "Utility/AppUntility.svc/SendAppInfo";

	// 获取用户头像
	public static String userImageUrl = baseUrl
			+ "Utility/AppUntility.svc/GetUserImage?usernickname=";
	// 上传系统头像
	public static String uploadSystemImgUrl = baseUrl
			+ "UserAction/UserAction.svc/UserAction/UpLoadSystemImg?imgname=";

	//获取当前登录用户的ID
	public static String userIdUrl = baseUrl
			+ "UserAction/UserOperation.svc/GetUserID";
	
	// 应用程序退出
	public static String appExitUrl = baseUrl
			+ "Utility/AppUntility.svc/AppExit";

	// 发送报错信息
	public static String sendReportUrl = baseUrl
			+ "InfoSubmit/QuestionService.svc/SendReport";

	// 获取我的关注信息
	public static String newThingsUrl = baseUrl
			+ "UserAction/UserOperation.svc/GetNewThings/?userid=";

	// 获取单个评论列表回复
	public static String threadsUrl = baseUrl
			+ "Book/BookInfoService.svc/GetThreads/?tid=";

	// 调用webSer获取章节数
	public static String chapterCountUrl = baseUrl
			+ "Book/BookInfoService.svc/GetChapterCount/?bookid=";

	// 加入书架
	public static String addBookCollUrl = baseUrl
			+ "UserAction/UserOperation.svc/AddBookColl";

	// 同步书签
	public static String syncBooksTagUrl = baseUrl
			+ "UserAction/UserOperation.svc/SyncBooksTag";

	/**
	 * Defaults to false, which turns deleteEmptyFiles, and so deleteEmptyImages, into a no-op
	 * until some code sets it to true.
	 */
	public static boolean cleanEnabled = false;// 是否清除空图片目录
	/**
	 * Resolved from the external storage directory when the class loads, so the path is fixed for
	 * the life of the process; clearImageDir and deleteEmptyImages both work on it.
	 */
	public static String imageDir = Environment.getExternalStorageDirectory()
			+ File.separator + "ekoudai" + File.separator
			+ "image";
	/**
	 * Joined with literal '/' rather than File.separator as in imageDir; on Android the separator
	 * is '/', so both give the same form.
	 */
	public static String xmlDir = Environment.getExternalStorageDirectory()
			+ "/ekoudai/" + "XML";
	/**
	 * Megabyte figures from the last successful StatFs reading; they start at 0 and keep their
	 * previous values when storage is not mounted.
	 */
	private static long totalSpaceMb = 0;
	private static long availableSpaceMb = 0;

	/**
	 * Sums file lengths in bytes over the whole tree by recursing into subdirectories. Directories
	 * themselves add nothing, so a tree of only empty files or empty folders gives 0, which
	 * deleteEmptyFiles treats as empty.
	 */
	private static long computeDirSize(File dir) {
		long size = 0;
		File[] list = dir.listFiles();
		for (int i = 0; i < list.length; i++) {
			if (list[i].isDirectory()) {
				size = size + computeDirSize(list[i]);
			} else
				size = size + list[i].length();
		}
		return size;
	}

	public static String extractLastSegment(String path) {
		String returnValue = null;
		if (path.length() > 35) {
			// 截去后面多余的
			path = path.substring(0, path.length() - 33);
			String segments[] = path.split("/");
			for (int i = 0; i < segments.length; i++) {
				if (segments[i] != null && !segments[i].equals(""))
					returnValue = segments[i];
			}

			String segments2[] = returnValue.split("=");
			for (int i = 0; i < segments2.length; i++) {
				if (segments2[i] != null && !segments2[i].equals(""))
					returnValue = segments2[i];
			}
		} else
			return returnValue;
		return returnValue;
	}

	// recycleBitmaps 回收bitmap，避免OOM内存溢出
	public static synchronized void recycleBitmaps(final HashMap imageCache) {

		// The parameter shadows the static imageCache field. Each value must be a SoftReference
		// holding a Bitmap, or the casts fail. Entries whose bitmap is still reachable get
		// Bitmap.recycle and have the reference cleared; entries already collected are simply
		// dropped by the final clear. The method is synchronized on the class, so concurrent calls
		// run one after another.
		if (imageCache != null) {
			Iterator entries = imageCache.entrySet().iterator();
			System.out.println("<<缓存过多 删除>>");
			while (entries.hasNext()) {
				Map.Entry entry = (Map.Entry) entries.next();
				System.out.println("<<" + entry.getKey() + ">>");
				if (((SoftReference) imageCache.get(entry.getKey())).get() != null) {
					System.out.println("<<缓存 删除>>");
					((Bitmap) ((SoftReference) imageCache.get(entry.getKey())).get())
							.recycle();
					((SoftReference) imageCache.get(entry.getKey())).clear();
				}
			}
			// Clearing after the loop, not inside it, avoids changing the map while its entry
			// iterator is in use, which would throw ConcurrentModificationException.
			imageCache.clear();
		} else {
			System.out.println("<<map是空的>>");
		}

	}

	// 是否有足够的空间
	public static boolean hasEnoughSpace() {
		// Only a mounted external volume is measured. Otherwise the figures from the previous call
		// are used, so if no earlier call succeeded, availableSpaceMb is still 0 and the method
		// returns false.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File sdcardDir = Environment.getExternalStorageDirectory();
			StatFs sf = new StatFs(sdcardDir.getPath());
			// The block size and counts come back as int and are widened to long here, so the
			// products below are computed in long and do not overflow for large volumes.
			long blockSize = sf.getBlockSize();
			long blockCount = sf.getBlockCount();
			long availCount = sf.getAvailableBlocks();
			totalSpaceMb = blockCount * blockSize / 1024 / 1024;
			// Integer division truncates. A block size of 4096 with 2560 free blocks is 10,485,760
			// bytes, and dividing by 1024 twice gives 10 MB; 5,242,879 bytes would give 4.
			availableSpaceMb = availCount * blockSize / 1024 / 1024;
		}
		Log.d("uuu", "<<SD>>" + availableSpaceMb);
		// Below 5 MB counts as not enough; exactly 5 passes.
		if (availableSpaceMb < 5) {
			return false;
		}
		return true;
	}

	/**
	 * Joins with '/'; java.io.File collapses a doubled separator, so a path that already ends in
	 * '/' still resolves to the same file.
	 */
	public static boolean fileExists(String path, String fileName) {
		File file2 = new File(path + "/" + fileName);
		return file2.exists();
	}

	/**
	 * Returns null rather than a File when nothing exists at path/fileName, so callers need a null
	 * check.
	 */
	public static File getExistingFile(String path, String fileName) {
		File aFile = new File(path + "/" + fileName);
		if (!aFile.exists())
			return null;
		else
			return aFile;
	}

	/**
	 * Same '/' then '=' reduction as extractLastSegment, but on the whole string with no length
	 * cutoff; an empty string gives null. Example: 'a/b/c=d' keeps 'c=d', then 'd'.
	 */
	public static String lastSegmentValue(String value) {
		String returnValue = null;
		if (value.length() > 0) {
			String segments[] = value.split("/");
			for (int i = 0; i < segments.length; i++) {
				if (segments[i] != null && !segments[i].equals(""))
					returnValue = segments[i]; // 跟随到最后
			}

			String segments2[] = returnValue.split("=");
			for (int i = 0; i < segments2.length; i++) {
				if (segments2[i] != null && !segments2[i].equals(""))
					returnValue = segments2[i]; // 跟随到最后
			}
		} else
			return returnValue;
		return returnValue;
	}

	// 图片缓存文件名，与ImageLoader保存时的命名一致
	public static String imageFileName(String url) {
		// Strings longer than 110 characters go through extractLastSegment, which drops the last
		// 33; a URL of exactly 110 uses lastSegmentValue.
		return url.length() > 110 ? extractLastSegment(url) : lastSegmentValue(url);
	}

	// 删除空图片
	public static void deleteEmptyImages() {
		// A missing image directory is skipped, and any exception from the deletion pass is
		// discarded, so the method reports nothing either way.
		File dirFile = new File(imageDir);
		if (dirFile.exists())
			try {
				deleteEmptyFiles(dirFile);
			} catch (Exception e) {
			}
	}

	/**
	 * Works one level down only. Zero-length files are deleted, and a subdirectory is deleted when
	 * computeDirSize of its whole tree is 0; nothing below the first level is removed file by
	 * file.
	 */
	private static void deleteEmptyFiles(File dir) {
		if (cleanEnabled) {
			File[] list = dir.listFiles();
			for (int i = 0; i < list.length; i++) {
				if (list[i].isDirectory()) {
					if (computeDirSize(list[i]) == 0)
						list[i].delete();
				} else {
					if (list[i].length() == 0)
						list[i].delete();
				}
			}
		}
	}

	public static String translateGender(String gender) {
		// Splitting on ',' or ')' puts every code and every label in its own token.
		String strArr[] = gender.split("[,)]");
		// 转换显示（男,女）性别
		String genders[] = { "男", "女", "保密" };
		String str = "";// 返回处理后的字符串

		// A token counts as a code only when it is one to three digits and nothing else, so '(1'
		// or ' 1' stays as text. Codes index genders directly, so only 0, 1 and 2 map, and any
		// larger code throws ArrayIndexOutOfBoundsException. Example: '1,x' gives tokens '1' and
		// 'x', producing genders[1] + ')' then 'x'.
		Pattern p2 = Pattern.compile("^[0-9]{1,3}$");

		for (int i = 0; i < strArr.length; i++) {
			Matcher m2 = p2.matcher(strArr[i]);
			if (m2.matches()) {
				int gNumber = Integer.parseInt(strArr[i]);
				strArr[i] = genders[gNumber];
				str += strArr[i] + ")";
			} else {
				// Text tokens get back the ',' the split removed, except the last one; a code
				// token always gets ')' instead, whatever separator followed it.
				if (i < strArr.length - 1)
					str += strArr[i] + ",";
				else
					str += strArr[i];
			}
		}
		return str;
	}
	
	//清空本地缓存
		public static void clearImageDir() {
			// Deletes only the direct entries of imageDir and leaves the directory itself. Each
			// File.delete result is printed; File.delete removes a directory only when it is
			// empty.
			File dirFile = new File(imageDir);
			System.out.println("清空img====>");
			deleteFilesIn(dirFile);
			System.out.println("<====");
		}

		private static void deleteFilesIn(final File dir) {

			// A missing directory does nothing. An exception while listing or deleting leaves the
			// loop, so entries after the failing one stay.
			if (dir.exists()) {
				System.out.println("  ！！文件夹存在");
			try {
				if (dir.isDirectory()) {
					File[] list = dir.listFiles();
					for (int i = 0; i < list.length; i++) {

						String fileName = list[i].getName();
							boolean result = list[i].delete();
							System.out.println("  ！！删除" + fileName + "=>"
									+ result);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				System.out.println("<====");
			}
			}
			
			
		}

	// 消息类型参数
	public static String typeCode1 = String.valueOf(1);
	public static String typeCode2 = String.valueOf(2);
	public static String typeCode3 = String.valueOf(3);
	public static String typeCode4 = String.valueOf(4);
	public static String typeCode5 = String.valueOf(5);
	public static String typeCode6 = String.valueOf(6);

	public static boolean pending = false;

	/**
	 * Declared after the methods yet still built from baseUrl, because static fields are
	 * initialized in declaration order and baseUrl comes first.
	 */
	public static String reportUserUrl = baseUrl
			+ "InfoSubmit/QuestionService.svc/ReportUser";
	
	public static String insertPostUrl = baseUrl
			+ "Book/BookInfoService.svc/InsertPost";
	
	//删除用户信件
	public static String delUserEmailUrl = baseUrl
			+ "UserAction/UserOperation.svc/DelUserEmail?emailID=";

}

/*
 * Static fields that keep the batch's position, progress and running task across Managedownload
 * instances, so a recreated screen can show and continue them.
 */
package com.lantarel.download;

import java.util.ArrayList;

/**
 * 当设备在界面jump时记录相关参数，比如书籍下载到哪里下载进度都存在当前的内存中
 *
 */
public final class DownloadState {
	public static boolean autoStart = true;
	public static int savedPosition = 0;// 保存的位置
    public static boolean batchFinished = false;
	public static DownloadTask currentTask = null;//当前任务
	public static int progress = 0;// 记录下载进度
	public static ArrayList tasks = null;//准备要下载的书籍
	
	
}

/*
 * Holds static state shared by the long-press menu code: the activity that menu actions start
 * screens from, the flags and progress dialog of a running follow request, a cached intent list
 * and a selected index, and fixed label arrays. reset() clears only the activity, the cache and
 * the index; the connection fields and loginPromptShown keep their values.
 */
package com.lantarel.bookactions;

import android.app.ProgressDialog;
import android.content.Intent;

import com.lantarel.menu.BaseActivity;

import java.util.ArrayList;

public final class BookData {
    private static String[] shelfMenuItems;
    /**
     * Every menu listener builds its intents from this activity and calls startTabActivity on it,
     * so it must be set before a menu choice is handled.
     */
    public static BaseActivity currentActivity;
    private static String[] readModeItems;
    private static String[] memberTypeItems;
    public static final String[] sortItems;
    public static final String[] readMenuItems = new String[]{
            "立即阅读", "进入书页", "加入收藏",
            "推荐分享", "打包下载", "查看评论"};
    public static final String[] genderItems = new String[]{"男士", "女士", "保密"};
    public static final String[] provinceItems = new String[]
            {"北京市", "天津市", "上海市", "重庆市", "河北省", "山西省", "陕西省", "山东省",
                    "河南省", "辽宁省","吉林省","黑龙江省","江苏省","浙江省","安徽省","江西省",
                    "福建省","湖北省","湖南省", "四川省", "贵州省", "云南省", "广东省", "海南省",
                    "甘肃省", "青海省", "台湾省", "内蒙古自治区", "新疆维吾尔自治区", "西藏自治区",
                    "广西壮族自治区", "宁夏回族自治区", "香港特别行政区", "澳门特别行政区", "其他"};

    public static int errorCode = 0;
    public static int retryCount = 0;
    public static ArrayList<Intent> cachedItems = new ArrayList<Intent>();
    public static int selectedIndex = 0;
    /**
     * LoginChecker sets this after it opens the network screen, and that screen opens again only
     * while this is false.
     */
    public static Boolean loginPromptShown = false;
    public static Boolean connectionFinished = false;
    public static ProgressDialog connectDialog = null;
    public static Boolean autoRefresh = true;
    /**
     * True while a follow request runs. ConnectHandler reports a result only while it is set, and
     * cancelling the progress dialog clears it.
     */
    public static Boolean connecting = false;

    public static void reset(){
        currentActivity = null;
        cachedItems.clear();
        selectedIndex = 0;
    }


    static {
        shelfMenuItems = new String[]{"书架首页", "书城首页", "我的地盘", "论坛", "上次退出页面"};
        readModeItems = new String[]{"书籍翻页", "左右平移", "上下翻页", "无翻页效果"};
        memberTypeItems = new String[]{"人气会员", "热门书评", "会员动态"};
        sortItems = new String[]{"搜索结果", "编辑推荐", "最近更新", "收藏排行"};
    }
}

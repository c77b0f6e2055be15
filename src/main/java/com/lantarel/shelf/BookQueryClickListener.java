/*
 * Runs the book queries behind four shelf tab buttons and hands the results to the
 * CollectedBookList it was built with. The first two tabs read ekdBook into one cursor, newest
 * first or by bookName descending. The last two split books into groups, one per distinct author
 * or type, and open one cursor per group. When list.searchInfo is set, every query adds a LIKE
 * filter on author or bookName with the keyword wrapped in %. Each click sets list.multiMode and
 * list.selectedTab before the result is bound and the tab highlighted.
 */
package com.lantarel.shelf;

import android.database.Cursor;
import android.util.Log;
import android.view.View;

import com.lantarel.R;

import java.util.ArrayList;

final class BookQueryClickListener implements View.OnClickListener {

    private CollectedBookList list;
    private Cursor[] cursors;
    private Cursor cursor;
    /**
     * columnNameList and cursors keep their values from the last grouped-tab click, and
     * bindBookList receives them on every click that finds rows.
     */
    private ArrayList columnNameList;
    private String selectSql;
    
    BookQueryClickListener(final CollectedBookList list) {
        super();
        this.list = list;
        cursor = null;
        cursors = null;
        columnNameList = null;
        selectSql = "";
    }

    public void onClick(View v) {
        String author;
        String query = "bookName";
        String[] temp;
        String authorOrTitle;

        // 搜索条件: 关键字模式、搜索列和查询参数
        if (list.searchInfo != null) {
            // The keyword becomes a contains pattern, e.g. "sea" gives "%sea%". Index 1 filters
            // the author column and any other index bookName; only these two fixed names go into
            // the SQL text, while the pattern is passed as a bound argument.
            author = "%" + list.searchInfo.getAuthor() + "%";
            authorOrTitle = list.searchInfo.getIndex() == 1 ? "author" : query;
            temp = new String[] { author };
        } else {
            author = "";
            authorOrTitle = "bookName";
            temp = null;
        }

        // Clearing cursor lets an unknown button id, or a grouped tab with no groups, fall through
        // to the highlight-only branch below.
        cursor = null;
        switch (v.getId()) {
        case R.id.btn_bklist_1:

            list.multiMode = false;

            list.selectedTab = 0;
            if (list.searchInfo == null) {
                selectSql = "select * from ekdBook  order by time desc";

            } else {
                selectSql = "select * from ekdBook  where " + authorOrTitle
                        + " like ?  order by time desc";
                Log.v("sql", "sql = " + selectSql);

            }
            cursor = list.bookDb.rawQuery2(selectSql, temp);
            Log.v("sql", "cursor cnt = " + cursor.getCount());
            break;
        case R.id.btn_bklist_2:

            list.multiMode = false;
            list.selectedTab = 1;
            if (list.searchInfo == null) {

                selectSql = "select * from ekdBook  order by bookName desc";


            } else {
                selectSql = "select * from ekdBook  where " + authorOrTitle
                        + " like ?  order by bookName desc";
            }
            cursor = list.bookDb.rawQuery2(selectSql, temp);
            break;
        case R.id.btn_bklist_3:

            list.multiMode = true;

            list.selectedTab = 2;

            if (list.searchInfo == null) {
                // Each distinct author becomes one group; with a search active, only values from
                // rows matching the keyword are asked for.
                columnNameList = list.bookDb.queryDistinct("author");

            } else {
                columnNameList = list.bookDb.queryDistinctLike("author", authorOrTitle, temp);
            }

            Log.v("sql", "columnNameList len = " + columnNameList.size());

            cursors = new Cursor[columnNameList.size()];

            // temp is replaced for each group with the group value and, when searching, the
            // pattern still held in author, e.g. ["Fiction", "%sea%"] for "type = ? and bookName
            // like ?".
            for (int i = 0; i < columnNameList.size(); i++) {

                if (list.searchInfo == null) {
                    selectSql = "select * from ekdBook where author = ?";
                    temp = new String[1];
                    temp[0] = (String) columnNameList.get(i);
                } else {
                    selectSql = "select * from ekdBook where author = ? and "
                            + authorOrTitle + " like ? ";
                    temp = new String[2];
                    temp[0] = (String) columnNameList.get(i);
                    temp[1] = author;
                }

                // Each group's cursor is stored at the group's index, and cursor is left pointing
                // at the last group's cursor.
                cursor = list.bookDb.rawQuery2(selectSql, temp);
                cursors[i] = cursor;
            }

            break;
        case R.id.btn_bklist_4:

            list.multiMode = true;

            list.selectedTab = 3;
            if (list.searchInfo == null) {
                // Same grouping as the author tab, keyed on the type column instead.
                columnNameList = list.bookDb.queryDistinct("type");

            } else {
                columnNameList = list.bookDb
                        .queryDistinctLike("type", authorOrTitle, temp);
            }
            cursors = new Cursor[columnNameList.size()];

            for (int i = 0; i < columnNameList.size(); i++) {

                if (list.searchInfo == null) {
                    selectSql = "select * from ekdBook where type = ?";
                    temp = new String[1];
                    temp[0] = (String) columnNameList.get(i);

                } else {
                    selectSql = "select * from ekdBook where type = ? and "
                            + authorOrTitle + " like ? ";
                    temp = new String[2];
                    temp[0] = (String) columnNameList.get(i);
                    temp[1] = author;
                }

                cursor = list.bookDb.rawQuery2(selectSql, temp);
                cursors[i] = cursor;

            }
            break;


        }

        // In grouped tabs, cursor holds the last group's query, so the list is rebound only when
        // that group has rows. The tab highlight changes in every case.
        if (null == cursor) {
            list.highlightTab(list.selectedTab);
        } else if (cursor.getCount() != 0) {
            list.clearSelection();
            list.bindBookList(cursor, cursors, columnNameList);
            list.highlightTab(list.selectedTab);
        } else {

            list.highlightTab(list.selectedTab);

        }
    }

}

/*
 * On confirm, collects the names of the checked categories in items order and hands that list to
 * the activity, which shows it and stores it as likeClassList. When the check count is zero, a
 * toast says no category was chosen and the stored list is left as it was.
 */
package com.lantarel.mydomain;

import android.content.DialogInterface;
import android.util.SparseBooleanArray;
import android.widget.Toast;

import com.lantarel.shelf.Tab1;

import java.util.ArrayList;

final class CategoryConfirmListener implements DialogInterface.OnClickListener {
    private final String[] items;
    private DomainChoiceHandler domainChoiceHandler;
    CategoryConfirmListener(DomainChoiceHandler domainChoiceHandler,String[] items) {
        this.domainChoiceHandler=domainChoiceHandler;
        this.items=items;
    }
    public final void onClick(DialogInterface dialog, int which) {
    
    ArrayList<String> list=new ArrayList<String>();   //用户选择的分类
    SparseBooleanArray chkItems = domainChoiceHandler.activity.listView.getCheckedItemPositions();
    // Position i in the list view maps to items[i], so items must be in the same order as the rows
    // the list view shows.
    for(int i=0;i<items.length;i++){
        if(chkItems.get(i)) {    
             list.add(items[i]);    //找出所有选中的项目，存到list数组中
        }
    }
    if(domainChoiceHandler.activity.listView.getCheckedItemPositions().size()>0)
    {     domainChoiceHandler.activity.showLikeClasses(list);   //显示选择的类  
            domainChoiceHandler.activity.likeClassList=list;
    }
    else
    {     Toast.makeText(Tab1.instance, "您未选择任何分类", Toast.LENGTH_SHORT).show();
    }
    }
}

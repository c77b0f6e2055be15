/*
 * Refreshes MemberActivity's member list after a load. On message 1 it rebuilds userList from the
 * parallel lists in requestBuilder, one map per user id, updates the page label and member count,
 * and attaches the loader adapter again. Every message, whatever its what value, then closes the
 * shared progress dialog if it is showing.
 */
package com.lantarel.bookmain;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;

import com.lantarel.bookactions.BookData;
import com.norvilor.AppUtils;

final class MemberListHandler extends Handler {
   private MemberActivity activity;

   MemberListHandler(MemberActivity activity) {
      this.activity = activity;
   }

   public final void handleMessage(Message message) {
      if(message.what == 1) {
         // Both lists are cleared only when userList already has entries.
         if(this.activity.userList.size() > 0) {
            this.activity.userList.clear();
            this.activity.petIds.clear();
         }

         for(int index = 0; index < this.activity.requestBuilder.getUserIds().size(); ++index) {
            HashMap map = new HashMap();
            // petIds is set to the builder's id list, so a row index in userList also indexes
            // petIds for MemberMenuClickListener.
            this.activity.petIds = (ArrayList)this.activity.requestBuilder.getUserIds();
            map.put("key_name", this.activity.requestBuilder.getNicknames().get(index));
            // An empty sex string maps to 2; otherwise the string is parsed, e.g. "1" gives 1, and
            // non-numeric text throws NumberFormatException.
            map.put("gender", ((String)this.activity.requestBuilder.getSexes().get(index)).equals("")?Integer.valueOf(2):Integer.valueOf(Integer.parseInt((String)this.activity.requestBuilder.getSexes().get(index))));
            map.put("Userimg", this.activity.requestBuilder.getUserImages().get(index));
            map.put("readbookname", this.activity.requestBuilder.getNewestReads().get(index));
            // e.g. a fan count of 5 is shown as "5名粉丝".
            map.put("fancount", this.activity.requestBuilder.getFanCounts().get(index) + "名粉丝");
            this.activity.userList.add(map);
         }

         // e.g. page 2 of 7 reads "2/7".
         this.activity.numText.setText(this.activity.pageNumber + "/" + this.activity.pageCount);
         MemberActivity.setMemberCount(this.activity, this.activity.state + "");
         MemberListAdapter adapter = this.activity.loader;
         adapter.notifyDataSetChanged();
         // Bitmaps in the adapter activity's paramMap are recycled before the adapter is set on
         // the list.
         AppUtils.recycleBitmaps(adapter.activity.paramMap);
         this.activity.memberList.setAdapter(adapter);
      }

      if(BookData.connectDialog != null && BookData.connectDialog.isShowing()) {
         BookData.connectionFinished = true;
         BookData.connectDialog.dismiss();
      }

   }
}

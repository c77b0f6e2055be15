/*
 * Turns touch gestures on a MyViewGroup into paging: drags move the content directly, flings jump
 * one page, and a tap opens whatever the current ad points to. It shares curPage and snapOnRelease
 * with the group. Setting snapOnRelease on a fling stops MyViewGroup from also snapping to the
 * nearest page when the finger lifts.
 */
package com.ixretra;

import android.content.Context;
import android.content.Intent;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.lantarel.bookcity.MainActivity;
import com.lantarel.bookmain.BookmainActivity;
import com.lantarel.forum.ForumContentActivity;
import com.lantarel.menu.BaseActivity;
import com.lantarel.bookactions.BookData;
import com.norvilor.AppUtils;

final class GestureListener implements GestureDetector.OnGestureListener {
	private final Context context;
	private MyViewGroup group;
	GestureListener(final MyViewGroup local, final Context context1){
		this.group = local; 
		this.context = context1;
	}

	@Override
	public boolean onDown(final MotionEvent arg0) {
		return false;
	}

	@Override
	public boolean onFling(final MotionEvent arg0,
			final MotionEvent arg1, final float velocityX, final float velocityY) {

		// Only flings faster than the platform's minimum fling velocity change page. Slower ones
		// are left to snapToNearestPage on release.
		if (Math.abs(velocityX) > ViewConfiguration.get(context)
				.getScaledMinimumFlingVelocity()) {
			// A positive velocityX is a rightward fling and goes back one page, while a negative
			// one goes forward. On the first or last page nothing moves here, snapOnRelease stays
			// false, and the release snaps instead.
			if (velocityX > 0 && group.curPage > 0) {
				group.snapOnRelease = true;
				group.scrollToPage(group.curPage - 1);
			} else if (velocityX < 0
					&& group.curPage < group.getChildCount() - 1) {
				group.snapOnRelease = true;
				group.scrollToPage(group.curPage + 1);
			}
		}
		return true;
	}

	@Override
	public boolean onScroll(final MotionEvent arg0, final MotionEvent arg1,
			final float distanceX, final float distanceY) {
		// distanceX is the old position minus the new one, so a positive value scrolls content
		// forward. Forward drags are allowed while curPage is before the last page, and backward
		// drags only while scrollX is above 0.
		if (distanceX > 0 
				&& group.curPage < group.getChildCount() - 1 
				|| distanceX < 0 
				&& group.getScrollX() > 0) {
			group.scrollBy((int) distanceX, 0);
		}
		return true;
	}

	@Override
	public boolean onSingleTapUp(final MotionEvent arg0) {
		// Opens the target of the tapped ad according to its type
		if(AppUtils.pending&&BookData.autoRefresh){
			// Types 1 and 2 both open AdvertParticularActivity with the ad's title, image path,
			// contents and ID. Type 4 opens forum content and type 3 a book page, both using the
			// book ID list. Any other type does nothing. Every list needs an entry for each page
			// index.
			if(((String)group.adTypes.get(group.curPage)).equals("1")){
				Intent intent=new Intent(group.activity,AdvertParticularActivity.class);
				intent.putExtra("title", (String)group.adTitles.get(group.curPage));
				intent.putExtra("imgRes", (String)group.adImagePaths.get(group.curPage));
				intent.putExtra("contents", (String)group.adContents.get(group.curPage));
				intent.putExtra("ID", (String)group.adIds.get(group.curPage));
	    		group.activity.startTabActivity(intent,MainActivity.class,AdvertParticularActivity.class);
			}
	    	if(((String)group.adTypes.get(group.curPage)).equals("2")){ 
				Intent intent=new Intent(group.activity,AdvertParticularActivity.class);
				intent.putExtra("title", (String)group.adTitles.get(group.curPage));
				intent.putExtra("imgRes", (String)group.adImagePaths.get(group.curPage));
				intent.putExtra("contents", (String)group.adContents.get(group.curPage));
				intent.putExtra("ID", (String)group.adIds.get(group.curPage));
	    		group.activity.startTabActivity(intent,MainActivity.class,AdvertParticularActivity.class);
	    }
	    	else if(((String)group.adTypes.get(group.curPage)).equals("4")){
	    		Intent intent=new Intent(group.activity,ForumContentActivity.class);
	    		intent.putExtra("ID", (String)group.adBookIds.get(group.curPage));
	    		group.activity.startTabActivity(intent,MainActivity.class,ForumContentActivity.class);
	    	}
	    	else if(((String)group.adTypes.get(group.curPage)).equals("3")){
	    		Intent intent=new Intent(group.activity,BookmainActivity.class);
	    		intent.putExtra("bookid",(String)group.adBookIds.get(group.curPage));
	    		group.activity.startTabActivity(intent,MainActivity.class,BookmainActivity.class);
		    }
		}else{
			if(group.activity!=null){
				BaseActivity.showNoNetworkToast();
			}
		}
		return false;
	}

	@Override
	public void onLongPress(final MotionEvent e) {

	}

	@Override
	public void onShowPress(final MotionEvent e) {

	}

}

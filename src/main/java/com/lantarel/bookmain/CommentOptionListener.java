/*
 * Acts on the option chosen from a comment row's dialog in CommentmainActivity: option 0 opens the
 * full comment, 1 opens the commenter's page and 2 opens the book page, each through
 * startTabActivity. Extras come from the row map at position, so the keys read must match those
 * CommentListHandler stored for the current mode. Any other option index does nothing.
 */
package com.lantarel.bookmain;

import android.content.DialogInterface;
import android.content.Intent;

import com.lantarel.bookcity.MainActivity;
import com.lantarel.mydomain.MyDomainActivity;
import com.image.IntentKeys;
import com.norvilor.AppUtils;

/**
 *As a dialog item clicked listener of CommentmainActivity.
 */
final class CommentOptionListener implements DialogInterface.OnClickListener
{
	
	private CommentmainActivity activity;
	/**
	 * Index into activity.commentItems of the row the dialog was opened for.
	 */
	private final int position;
	
	/**
	 * Create a new CommentOptionListener to handle the comment item in CommentmainActivity.
	 * @param activity The CommentmainActivity
	 * @param position The list item position.
	 */
	CommentOptionListener(CommentmainActivity activity,int position)
	{
		this.activity = activity;
		this.position = position;
	}
	
	@Override
	public final void onClick(@SuppressWarnings("unused") final DialogInterface Dialog, final int I) {
		// Nothing opens unless AppUtils.pending is set. Otherwise only the no-network toast is shown.
		if (AppUtils.pending) {
			switch (I)
		       {
		       case 0:
		    	   Intent intent;
		    	   intent = new Intent(activity,ParticularcommentActivity.class);
		    	   // In all-books mode the row holds its own book name. In single-book mode the
		    	   // name comes from this activity's intent, and the row also holds a dateline,
		    	   // which only that mode's rows have.
		    	   if(activity.commentNum<=0)
		    	   {
		    		   intent.putExtra(IntentKeys.bookNameKey, activity.commentItems.get(position).get("bookname").toString());
		    		   intent.putExtra("tid", activity.commentItems.get(position).get("tid").toString());
		    		   intent.putExtra("username", activity.commentItems.get(position).get("username").toString());
		    		   intent.putExtra("userimage", activity.commentItems.get(position).get("userimage").toString());
		    		   intent.putExtra("userid", activity.commentItems.get(position).get("userid").toString());
		    		   intent.putExtra("subcontent", activity.commentItems.get(position).get("subcontent").toString());
		    	   }
		    	   else
		    	   {
		    		   intent.putExtra(IntentKeys.bookNameKey, activity.getIntent().getStringExtra("bookname"));
		    		   intent.putExtra("tid", activity.commentItems.get(position).get("tid").toString());
		    		   intent.putExtra("username", activity.commentItems.get(position).get("username").toString());
		    		   intent.putExtra("dateline",activity.commentItems.get(position).get("dateline").toString());
		    		   intent.putExtra("userimage", activity.commentItems.get(position).get("userimage").toString());
		    		   intent.putExtra("userid", activity.commentItems.get(position).get("userid").toString());
		    		   intent.putExtra("subcontent",activity.commentItems.get(position).get("subcontent").toString());
		    	   }
		    	   activity.startTabActivity(intent,MainActivity.class,ParticularcommentActivity.class);
		    	   break;
		       case 1:
		    	   intent = new Intent(activity, MyDomainActivity.class);
		    	   // The commenter's user id is sent under the key petid, with num fixed at 1.
		    	   intent.putExtra("petid", activity.commentItems.get(position).get("userid").toString());
		    	   intent.putExtra("num", 1);
		    	   activity.startTabActivity(intent,MainActivity.class,MyDomainActivity.class);
		    	   break;
		       case 2:
		    	   intent = new Intent(activity,BookmainActivity.class);
		    	   // In single-book mode the row's bookname is the activity's plain name, while
		    	   // all-books rows carry it wrapped in 《》, so this extra differs by mode.
		    	   intent.putExtra(IntentKeys.bookNameKey, activity.commentItems.get(position).get("bookname").toString());
		    	   intent.putExtra("bookid", activity.commentItems.get(position).get("bookid").toString());
		    	   activity.startTabActivity(intent,MainActivity.class,BookmainActivity.class);
		           break;
		       }
		} else
			CommentmainActivity.showNoNetworkToast();
	}

}

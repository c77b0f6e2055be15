/*
 * Turns a choice in a book item's option dialog into an action on MainActivity's currently
 * selected book. The clicked index picks the action: 1 opens the book page, 5 the comment page, 3
 * recommendation, 4 download, 2 favorites and 0 reading. Every branch reads the selected book at
 * activity.pageIndex from lists held by the MainActivity passed in, so that index must point at a
 * valid entry before a click arrives. When AppUtils.pending is false, no action runs and the user
 * only gets a no-network toast.
 */
package com.lantarel.bookcity;

import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

import com.lantarel.bookmain.BookmainActivity;
import com.lantarel.bookmain.CommentmainActivity;
import com.lantarel.bookmain.RecommendDialog;
import com.lantarel.register.UserInfo;
import com.lantarel.shelf.Tab1;
import com.lantarel.bookactions.LoginChecker;
import com.dralafen.BookCatalog;
import com.image.IntentKeys;
import com.net.BookSaver;
import com.norvilor.AppUtils;

import java.util.HashMap;

final class BookItemDialogListener implements DialogInterface.OnClickListener {
	   /**
	    * The constructor sets this once. Every click then reads its pageIndex, currentTab and book
	    * lists.
	    */
	   private MainActivity activity_1;

	     BookItemDialogListener(MainActivity mainActivity) {
	       this.activity_1 = mainActivity;
		}

		@Override
	      public final void onClick(DialogInterface dialog, int which)
	      {
	    if(AppUtils.pending) {
	    
	         // An index with no case, such as 6, falls through the switch and does nothing.
	         switch (which) {
	            case 1:
	               Intent Bookintent0 = null;
	               Bookintent0 = new Intent(activity_1,
	                     BookmainActivity.class);
	               // Cases 1 and 5 read the per-tab list that currentTab selects, while the other
	               // cases read the flat bookIds and bookNames lists. If currentTab is not 1, 2 or
	               // 3, the intent is still started, but it carries no book name or id extras.
	               switch (activity_1.currentTab) {
	                  case 1:
	                     // Each tab entry is a map with "bookname" and "bookid" keys. A missing
	                     // key throws a NullPointerException at toString().
	                     Bookintent0.putExtra(IntentKeys.bookNameKey, ((HashMap) activity_1.firstTabBooks.get(
	                           activity_1.pageIndex)).get("bookname").toString());
	                     Bookintent0.putExtra("bookid", ((HashMap) activity_1.firstTabBooks.get(
	                           activity_1.pageIndex)).get("bookid").toString());
	                     break;
	                  case 2:
	                     Bookintent0.putExtra(IntentKeys.bookNameKey, ((HashMap) activity_1.secondTabBooks.get(
	                           activity_1.pageIndex)).get("bookname").toString());
	                     Bookintent0.putExtra("bookid", ((HashMap) activity_1.secondTabBooks.get(
	                           activity_1.pageIndex)).get("bookid").toString());
	                     break;
	                  case 3:
	                     Bookintent0.putExtra(IntentKeys.bookNameKey, ((HashMap) activity_1.thirdTabBooks.get(
	                           activity_1.pageIndex)).get("bookname").toString());
	                     Bookintent0.putExtra("bookid", ((HashMap) activity_1.thirdTabBooks.get(
	                           activity_1.pageIndex)).get("bookid").toString());
	                     break;
	               }
	               activity_1.startTabActivity(Bookintent0, MainActivity.class, BookmainActivity.class);
	               break;
	            case 5:
	               Intent Bookintent = null;
	               Bookintent = new Intent(activity_1,
	                     CommentmainActivity.class);
	               switch (activity_1.currentTab) {
	                  case 1:
	                     Bookintent.putExtra(IntentKeys.bookNameKey, ((HashMap) activity_1.firstTabBooks.get(
	                           activity_1.pageIndex)).get("bookname").toString());
	                     // Comment page mode 1 is the same value that BookmainActivity sends from
	                     // its view-all-comments row; its publish button sends 2.
	                     Bookintent.putExtra(IntentKeys.commentNumKey, 1);
	                     Bookintent.putExtra("bookid", ((HashMap) activity_1.firstTabBooks.get(
	                           activity_1.pageIndex)).get("bookid").toString());
	                     break;
	                  case 2:
	                     Bookintent.putExtra(IntentKeys.bookNameKey, ((HashMap) activity_1.secondTabBooks.get(
	                           activity_1.pageIndex)).get("bookname").toString());
	                     Bookintent.putExtra(IntentKeys.commentNumKey, 1);
	                     Bookintent.putExtra("bookid", ((HashMap) activity_1.secondTabBooks.get(
	                           activity_1.pageIndex)).get("bookid").toString());
	                     break;
	                  case 3:
	                     Bookintent.putExtra(IntentKeys.bookNameKey, ((HashMap) activity_1.thirdTabBooks.get(
	                           activity_1.pageIndex)).get("bookname").toString());
	                     Bookintent.putExtra(IntentKeys.commentNumKey, 1);
	                     Bookintent.putExtra("bookid", ((HashMap) activity_1.thirdTabBooks.get(
	                           activity_1.pageIndex)).get("bookid").toString());
	                     break;
	               }
	               activity_1.startTabActivity(Bookintent, MainActivity.class, CommentmainActivity.class);
	               break;
	            case 3:
	               // When userCity holds the literal "null1", a LoginChecker is created on
	               // Tab1.instance and RecommendDialog is not opened.
	               if (UserInfo.userCity.equals("null1")) {
	                  new LoginChecker(Tab1.instance);
	               } else {
	                  Intent intent = new Intent(activity_1,
	                        RecommendDialog.class);
	                  intent.putExtra("bookid", (String) activity_1.bookIds.get(activity_1.pageIndex));
	                  intent.putExtra("bookname", (String) activity_1.bookNames
	                        .get(activity_1.pageIndex));
	                  activity_1.startActivity(intent);
	               }
	               break;
	            case 4:
	               String bookMessage = null;
	               String bookName = null;
	               bookMessage = (String) activity_1.bookIds.get(activity_1.pageIndex);
	               bookName = (String) activity_1.bookNames.get(activity_1.pageIndex);
	               // openDownloadPage takes the name before the id, the reverse of the order in
	               // which the two values are read above.
	               MainActivity.openDownloadPage(activity_1, bookName, bookMessage);
	               break;
	            case 2:
	               String bookId = (String) activity_1.bookIds.get(activity_1.pageIndex);
	               // new Integer throws NumberFormatException for an id that is not a decimal
	               // integer, for example "12a", so addToFavorites is not reached for it.
	               BookCatalog book = new BookCatalog(new Integer(bookId));
	               // The four setters receive author, name, image and category in the same pairing
	               // used by case 0 and by BookmainActivity's collect and read buttons, so entries
	               // built here match theirs.
	               book.setCover((String) activity_1.bookAuthors.get(activity_1.pageIndex));
	               book.setUrl((String) activity_1.bookNames.get(activity_1.pageIndex));
	               book.setName((String) activity_1.bookImages.get(activity_1.pageIndex));
	               book.setSummary((String) activity_1.bookCategories.get(activity_1.pageIndex));
	               MainActivity.addToFavorites(activity_1, bookId, book);
	               break;
	            case 0:
	               String bookMessage2 = null;
	               bookMessage2 = (String) activity_1.bookIds.get(activity_1.pageIndex);
	               Log.v("debug", "mainAct bookId = " + bookMessage2);
	               // The same rule applies here: a non-numeric id aborts before BookSaver.openChapterPage
	               // is called.
	               BookCatalog book2 = new BookCatalog(new Integer(bookMessage2));
	               book2.setCover((String) activity_1.bookAuthors.get(activity_1.pageIndex));
	               String bookName2 = (String) activity_1.bookNames.get(activity_1.pageIndex);
	               book2.setUrl(bookName2);
	               Log.v("read", "bookName = " + bookName2);
	               book2.setName((String) activity_1.bookImages.get(activity_1.pageIndex));
	               book2.setSummary((String) activity_1.bookCategories.get(activity_1.pageIndex));
	               // openChapterPage receives the built catalog entry together with the activity
	               // as its context.
	               BookSaver.openChapterPage(book2, activity_1);
	               break;
	         }
	   		}else{
				MainActivity.showNoNetworkToast();
			}
	      }
	   }

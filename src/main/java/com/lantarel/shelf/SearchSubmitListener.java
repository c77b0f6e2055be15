/*
 * Checks the search text and looks for matches in the ekdBook table before passing the search on:
 * condition 0 matches bookName and condition 1 matches author, each with a LIKE pattern that wraps
 * the text in percent signs. With no rows it shows a not-found toast, otherwise submitSearch
 * receives the text and condition; any non-empty input ends with the activity finishing.
 */
package com.lantarel.shelf;

import android.database.Cursor;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

final class SearchSubmitListener implements OnClickListener {
	private SearchbarActivity activity;
	private Toast emptyToast;

	SearchSubmitListener(SearchbarActivity activity) {
		this.activity = activity;
		// The empty-input toast is built once here and reused on every empty submit.
		emptyToast = Toast.makeText(activity, "输入关键字不能为空", Toast.LENGTH_SHORT);
	}

	@Override
	public final void onClick(View v) {
		String searchText = activity.searchInput.getText().toString();

		if (searchText.equals("")) {
			emptyToast.show();
		} else {
			switch (activity.searchCondition) {
			case 0:
				String arrayOfString[] = { "%" + searchText + "%" };
				Cursor c = activity.bookDb
						.rawQuery2(
								"select * from ekdBook where bookName like ?",
								arrayOfString);
				activity.startManagingCursor(c);

				if (c.getCount() == 0)
					Toast.makeText(activity, "没有找到书名包含<" + searchText + ">相关书籍",
							Toast.LENGTH_SHORT).show();
				else
					SearchbarActivity.submitSearch(activity, searchText,
							activity.searchCondition);

				break;
			case 1:
				arrayOfString = new String[] { "%" + searchText + "%" };
				c = activity.bookDb.rawQuery2(
						"select * from ekdBook where author like ?",
						arrayOfString);
				activity.startManagingCursor(c);

				if (c.getCount() == 0)
					Toast.makeText(activity, "没有找到作者包含<" + searchText + ">相关书籍",
							Toast.LENGTH_SHORT).show();
				else
					SearchbarActivity.submitSearch(activity, searchText,
							activity.searchCondition);

				break;
			}

			activity.finish();
		}
	}
}

/*
 * Search screen for collected books. The user picks a condition in the spinner (0 book name, 1
 * author) and types a keyword. submitSearch packs the intent's searchIntent, the keyword and the
 * condition into a SearchInfo under the "searchInfo" extra, hides the keyboard and sets result
 * code 10. CollectedBookList reads that extra to build its LIKE query.
 */
package com.lantarel.shelf;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.lantarel.R;
import com.lantarel.menu.BaseActivity;
import com.db.BookDao;
import com.image.InputUtils;

public class SearchbarActivity extends BaseActivity  {

	private RelativeLayout searchBar;
	private Spinner conditionSpinner;
	private Button searchButton,finishButton;
	EditText searchInput;
	BookDao bookDb;
	
	String searchIntent;
	/**
	 * Search condition index, 0 until the spinner listener changes it. It matches the index that
	 * CollectedBookList uses to choose book name or author.
	 */
	int searchCondition = 0;

	static void submitSearch(SearchbarActivity activity, String keyword,
			int condition) {
		Intent intent = new Intent();
		SearchInfo info = new SearchInfo();
		info.setSearchIntent(activity.searchIntent);
		// The keyword goes into the author field for either condition, and the index tells the
		// reader which column to match.
		info.setAuthor(keyword);
		info.setIndex(condition);
		intent.putExtra("searchInfo", info);
		intent.setClass(activity, Tab1.class);
		InputUtils.hideKeyboard(activity.searchInput, activity);
		// Result code 10 with this intent is what the caller receives. Nothing in this method
		// closes the activity.
		activity.setResult(10, intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Called before super.onCreate and setContentView, so the title bar is removed before any
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.search_bar_layout);
		Intent it = this.getIntent();
		searchIntent =it.getStringExtra("searchIntent");
		bookDb = new BookDao(this,true);
		String[] conditionArray = new String[] { "书名", "作者" };
		searchBar = (RelativeLayout) findViewById(R.id.search_bar);	
		conditionSpinner = (Spinner) findViewById(R.id.spin_search_cond);
		searchButton = (Button) findViewById(R.id.btn_search);
		searchInput = (EditText) findViewById(R.id.ed_input_search_inf);
		finishButton = (Button)findViewById(R.id.btn_search_finish);
		
		finishButton.setOnClickListener(new SearchbarFinishListener(this));
		
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
				this, R.array.condition,
				android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		conditionSpinner.setAdapter(adapter);
		conditionSpinner.setOnItemSelectedListener(new SearchTypeSelectedListener(this));
		searchButton.setOnClickListener(new SearchSubmitListener(this));
		// A view keeps only one click listener, so this SearchbarCancelListener replaces the
		// SearchbarFinishListener set above.
		finishButton.setOnClickListener(new SearchbarCancelListener(this));
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 84 is KeyEvent.KEYCODE_SEARCH. Returning true consumes the search key, and all other
		// keys go to BaseActivity.
		if (keyCode == 84){
			return true;
		 }
		return super.onKeyDown(keyCode, event);
	}
}

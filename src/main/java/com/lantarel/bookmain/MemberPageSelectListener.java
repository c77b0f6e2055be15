package com.lantarel.bookmain;

import android.view.View;
import android.widget.AdapterView;

/**
 * As the item selected listener of MemberActivity's user select list.
 */
final class MemberPageSelectListener implements AdapterView.OnItemSelectedListener {
	
	private MemberActivity activity;
	
	/**
	 * Create a new MemberPageSelectListener to handle select event in MemberActivity, source.
	 * @param activity The MemberActivity
	 */
	MemberPageSelectListener (MemberActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * The selected position becomes sortOrder, and paging restarts at page 1 and record 1 before
	 * the reload. The new adapter is set right after loadData is called, not when the data
	 * arrives.
	 */
	@Override
	public final void onItemSelected(@SuppressWarnings("unused") final AdapterView<?> arg0,@SuppressWarnings("unused") final View v, final int pos,@SuppressWarnings("unused") final long id) {
		activity.sortOrder=pos;
		activity.pageNumber = 1;
		activity.startRecord = 1;				   
        activity.loadData();
        activity.loader = new MemberListAdapter(activity);
		activity.memberList.setAdapter(activity.loader);
	}
	
	/**
	 * With nothing selected, sortOrder falls back to 0.
	 */
	@Override
	public final void onNothingSelected(@SuppressWarnings("unused") final AdapterView<?> arg0) {
		activity.sortOrder=0;
	}
}

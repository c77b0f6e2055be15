/*
 * Records a chapter checkbox toggle in the adapter's chapter array, setting checked to match the
 * box and storing the column as start in both cases.
 */
package com.lantarel.shelf;

import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

final class CellCheckListener implements OnCheckedChangeListener {
	private final int index, column;	
	private ChapterInReadAdapter owner;
	
	CellCheckListener(ChapterInReadAdapter owner, int index, int column) {
		this.owner = owner;
		this.index = index;
		this.column = column;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if(isChecked){
			// index is relative to the shown page, so the array slot is index +
			// pageIndex*pageSize; e.g. row 3 on page 2 with pageSize 10 writes chapters[23].
			owner.chapterList.chapters[index + owner.chapterList.pageIndex*owner.chapterList.pageSize].checked = true;
			owner.chapterList.chapters[index + owner.chapterList.pageIndex*owner.chapterList.pageSize].start = column;
		}else{
			owner.chapterList.chapters[index + owner.chapterList.pageIndex*owner.chapterList.pageSize].checked = false;
			owner.chapterList.chapters[index + owner.chapterList.pageIndex*owner.chapterList.pageSize].start = column;
		}
	}
}

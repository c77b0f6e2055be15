/*
 * The callback MyViewGroup calls with the new page index each time scrollToPage runs.
 */
package com.ixretra;

interface OnPageChangeListener {
	void onPageSelected(int page);
}

package com.zalratec.turn;

/**
 * Acts only while isFormerPending is set. It commits the backward turn, stops the scroll, dismisses dialogs, then
 * reloads.
 */
final class ScrollEndTask implements Runnable {
	private PageTurnView pageTurnView;

	ScrollEndTask(PageTurnView paramFlipView) {
		this.pageTurnView = paramFlipView;
	}

	@Override
	public final void run() {
		if (this.pageTurnView.isFormerPending) {
			this.pageTurnView.goFormer();
			this.pageTurnView.scroller.abortAnimation();
			this.pageTurnView.dismissDialogs();
			this.pageTurnView.reloadData();
		}
	}
}

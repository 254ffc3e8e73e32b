/*
 * Sets the detail list's selection after a delay, choosing the last item of the page when
 * mMtvListBottom is true and the first otherwise. The flag is read when the runnable runs, not
 * when it was posted.
 */
package com.daltenix.client.controller;

import com.daltenix.client.bean.PagedData;

/**
 * 
 * 延时设置列表选中项
 * 
 */
final class DetailSelectionRunnable implements Runnable {

	private DetailDataCallback callback;
	private PagedData pagedData;

	DetailSelectionRunnable(DetailDataCallback callback, PagedData pagedData) {
		this.callback = callback;
		this.pagedData = pagedData;
	}

	@Override
	public final void run() {
		if (callback.controller.mMtvListBottom) {
			callback.controller.lvDetail.setSelection(pagedData.data.size() -
					1);
		} else {
			callback.controller.lvDetail.setSelection(0);
		}
	}
}

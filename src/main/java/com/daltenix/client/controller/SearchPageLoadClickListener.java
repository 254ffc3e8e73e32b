/*
 * Loads a page of general search results for the current search text. Page 1 is loaded while the
 * controller's loadFirstPage flag is set; otherwise the page after mCurrentPageNum is loaded.
 */
package com.daltenix.client.controller;

import android.view.View;

final class SearchPageLoadClickListener implements View.OnClickListener {
	private PinyinOrderController controller;
	
	SearchPageLoadClickListener(PinyinOrderController controller) {
		this.controller = controller;
	}
	
	@Override
	public void onClick(View view) {

		// Focus goes to Previous and then to Next, so it ends on Next.
		controller.btPinyinOrderPreviousPage.requestFocus();
		controller.btPinyinOrderNextPage.requestFocus();
		String keyword = controller.tvPinyinOrderSearchContent.getText()
				.toString();
		if (controller.loadFirstPage) {
			controller.loadSearchResultListByGeneral(1, keyword);
		} else {
			controller.loadSearchResultListByGeneral(controller.mCurrentPageNum + 1,
					keyword);
		}
	}
}

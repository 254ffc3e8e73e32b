/*
 * Turns each loaded page of list data into screen state on a DetailController: it posts the total
 * on the EventBus, works out page numbers, fills the adapter, and sets the page label, arrows and
 * list selection. A failure shows the retry panel and focuses its button, while start and finish
 * show and hide the progress bar. It reads and writes the controller's fields directly, so mFlag,
 * mMtvListBottom and the views must be set before a response arrives.
 */
package com.daltenix.client.controller;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.daltenix.client.R;
import com.daltenix.client.bean.PagedData;
import com.daltenix.client.callback.PagedDataCallback;
import com.daltenix.client.context.Switches;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 详情列表数据回调
 * 
 */
final class DetailDataCallback extends PagedDataCallback {

	final DetailController controller;

	private DetailDataCallback(DetailController controller) {
		super();
		this.controller = controller;
	}

	/**
	 * The byte argument is ignored; it only opens the private constructor to other classes in the
	 * package.
	 */
	DetailDataCallback(DetailController controller, byte unused) {
		this(controller);
	}

	@Override
	public final void onPageLoaded(PagedData pagedData) {
		Message msg = new Message();
		// Message 1001 carries the total item count in arg1 to every subscriber on the default
		// bus.
		msg.what = 1001;
		msg.arg1 = pagedData.total;
		EventBus.getDefault().post(msg);

		// 计算页码
		if (pagedData.total <= 9) {
			controller.mTotalPageNum = 1;
		} else {
			// Pages hold 9 items, so this is a ceiling division: total 20 gives 20/9 = 2 plus 1
			// for the remainder, so 3 pages; total 18 gives exactly 2; any total from 0 to 9 gives
			// 1.
			controller.mTotalPageNum = pagedData.total % 9 == 0 ? pagedData.total / 9
					: pagedData.total / 9 + 1;
		}

		// Only these three flags set the page: "fromSinger" adds 1 to the response page, the other
		// two use it as is, and any other flag leaves mCurrentPageNum at its old value.
		if ("fromSinger".equals(controller.mFlag)) {
			controller.mCurrentPageNum = pagedData.page + 1;// 歌手详情，从0开始。。。
		} else if ("fromMtvRecommend".equals(controller.mFlag)) {
			controller.mCurrentPageNum = pagedData.page;
		} else if ("fromMtvCategory".equals(controller.mFlag)) {
			controller.mCurrentPageNum = pagedData.page;
		}

		controller.loadingAnimationSetting();
		controller.mAdapter.setPage(controller.mCurrentPageNum);
		controller.mAdapter.setMtvList(pagedData.data);

		// The label uses the page just stored, e.g. "2 / 3".
		controller.tvItemDetailPagePrompt.setText(controller.mCurrentPageNum + " / "
				+ controller.mTotalPageNum);
		controller.lvDetail.setVisibility(View.VISIBLE);

		// On page 1 focus goes to the first focusable item. If there is none yet, nothing takes
		// focus; the next-arrow image and the selection step still follow.
		if (pagedData.data.size() > 0 && controller.mCurrentPageNum == 1) {
			controller.ivDetailPrePagePrompt.setImageResource(R.drawable.iv_page_translate);
			List<View> focusable = controller.lvDetail.getFocusables(View.FOCUS_RIGHT);
			if (focusable.size() > 0) {
				focusable.get(0).requestFocus();
			}
		} else {
			controller.ivDetailPrePagePrompt.setImageResource(R.drawable.iv_pre_page_normal);
		}

		// The next arrow gets the same image as the previous arrow on page 1, here only when the
		// page has data and is the last page.
		if (pagedData.data.size() > 0 && controller.mCurrentPageNum == controller.mTotalPageNum) {
			controller.ivDetailNextPagePrompt
					.setImageResource(R.drawable.iv_page_translate);
		} else {
			controller.ivDetailNextPagePrompt
					.setImageResource(R.drawable.iv_next_page_normal);
		}

		// 前后翻页，保持在列表的同方向
		if (Switches.animateLists) {
			// 延时设置选中项
			Handler handler = new Handler();
			// With Switches.animateLists the selection waits 400 ms; otherwise it is set at once.
			// Paging down selects the last item, paging up the first.
			handler.postDelayed(new DetailSelectionRunnable(this, pagedData), 400);
		} else {
			if (controller.mMtvListBottom) {
				controller.lvDetail.setSelection(pagedData.data.size() - 1);
			} else {
				controller.lvDetail.setSelection(0);
			}
		}

	}

	@Override
	public final void onFailure(Throwable t, String strMsg) {
		super.onFailure(t, strMsg);

		// Shows the requested page rather than the current one, so the label matches the page the
		// retry button asks for again.
		controller.tvItemDetailPagePrompt.setText(controller.mRequestPageNum + " / "
				+ controller.mTotalPageNum);
		controller.lvDetail.setVisibility(View.INVISIBLE);
		controller.llDetailRequestFail.setVisibility(View.VISIBLE);
		// Focus moves to the retry button because the list it would otherwise sit in is now
		// invisible.
		controller.btDetailRequestFail.requestFocus();
	}

	@Override
	public final void onStart() {
		controller.progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public final void onFinish() {
		controller.progressBar.setVisibility(View.INVISIBLE);
	}

}

/*
 * Callback for OrderPlatformFragment's paged result requests, writing the fragment's fields
 * directly. onStart and onFinish toggle the progress indicator, and a failure with an error swaps
 * the list for the retry layout. A loaded page posts its total as an EventBus Message with what =
 * 1001, derives pageCount and currentPage, fills the adapter, sets the arrow images and prompt,
 * then selects the first or last row, at once or 400 ms later through SelectPositionRunnable.
 */
package com.daltenix.client.view.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.daltenix.client.R;
import com.daltenix.client.bean.PagedData;
import com.daltenix.client.callback.PagedDataCallback;
import com.daltenix.client.context.Switches;

import de.greenrobot.event.EventBus;

import java.util.List;

final class ResultDataCallback extends PagedDataCallback {

    /**
     * Package-visible so SelectPositionRunnable can read selectLast and the list view through it.
     */
    final OrderPlatformFragment fragment;

    private ResultDataCallback(OrderPlatformFragment orderplatformfragment) {
        fragment = orderplatformfragment;
    }

    /**
     * The byte argument is ignored; it only selects this package-visible constructor.
     */
    ResultDataCallback(OrderPlatformFragment orderplatformfragment, byte byte0) {
        this(orderplatformfragment);
    }

    @Override
    public final void onFinish() {
        fragment.progress.setVisibility(View.INVISIBLE);
    }

    @Override
    public final void onFailure(Throwable throwable, String s) {
        super.onFailure(throwable, s);
        // Shows the page after the current one, e.g. currentPage 4 with pageCount 6 reads "5 / 6".
        fragment.pagePromptText.setText((new StringBuilder()).append(1 + fragment.currentPage).append(" / ").append(fragment.pageCount).toString());
        fragment.listView.setVisibility(View.INVISIBLE);
        fragment.failLayout.setVisibility(View.VISIBLE);
        fragment.retryButton.requestFocus();
    }

    @Override
    public final void onPageLoaded(PagedData pageddata) {
        Message message = new Message();
        message.what = 1001;
        message.arg1 = pageddata.total;
        EventBus.getDefault().post(message);
        // eight items per page
        if (pageddata.total <= 8) {
            fragment.pageCount = 1;
        } else {
            // Rounds up: total 20 gives 2 + 1 = 3 pages, total 24 gives 3; totals up to 8 give 1.
            fragment.pageCount = pageddata.total % 8 == 0 ? pageddata.total / 8 : 1 + pageddata.total / 8;
        }
        // Load mode 3 shifts the returned page up by one, e.g. page 0 becomes currentPage 1; modes
        // 1, 2 and 4 keep it, and any other mode leaves currentPage as it was.
        if (fragment.loadMode == 3) {
            fragment.currentPage = 1 + pageddata.page;
        } else if (fragment.loadMode == 2) {
            fragment.currentPage = pageddata.page;
        } else if (fragment.loadMode == 4) {
            fragment.currentPage = pageddata.page;
        } else if (fragment.loadMode == 1) {
            fragment.currentPage = pageddata.page;
        }
        OrderPlatformFragment.showResultList(fragment);
        // The adapter gets the adjusted currentPage, not the raw returned page.
        fragment.adapter.setPageIndex(fragment.currentPage);
        fragment.adapter.setMtvs(pageddata.data);
        fragment.pagePromptText.setText((new StringBuilder()).append(fragment.currentPage).append(" / ").append(fragment.pageCount).toString());
        fragment.listView.setVisibility(View.VISIBLE);
        List list;
        // Page 1 with data swaps the up arrow for iv_page_translate, and the last page does the
        // same for the down arrow; an empty page keeps both arrows.
        if ((pageddata.data.size() > 0) && (fragment.currentPage == 1)) {
            fragment.prePageButton.setImageResource(R.drawable.iv_page_translate);
            // With no focusable rows yet nothing takes focus; the down arrow and the row selection
            // still follow.
            list = fragment.listView.getFocusables(View.FOCUS_RIGHT);
            if (list.size() > 0)
                ((View) list.get(0)).requestFocus();
        } else {
            fragment.prePageButton.setImageResource(R.drawable.order_platform_arrow_up_normal);
        }
        if ((pageddata.data.size() > 0) && (fragment.currentPage == fragment.pageCount)) {
            fragment.nextPageButton.setImageResource(R.drawable.iv_page_translate);
        } else {
            fragment.nextPageButton.setImageResource(R.drawable.order_platform_arrow_down_normal);
        }
        // With Switches.animateLists set, the selection is applied 400 ms later through a Handler on
        // this thread instead of at once.
        if (Switches.animateLists) {
            (new Handler()).postDelayed(new SelectPositionRunnable(this, pageddata), 400L);
        } else if (fragment.selectLast) {
            // selectLast picks the last row of this page, e.g. index 7 of 8 items; otherwise row
            // 0.
            fragment.listView.setSelection(-1 + pageddata.data.size());
        } else {
            fragment.listView.setSelection(0);
        }
    }

    @Override
    public final void onStart() {
        fragment.progress.setVisibility(View.VISIBLE);
    }
}

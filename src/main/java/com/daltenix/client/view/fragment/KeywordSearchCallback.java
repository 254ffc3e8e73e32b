/*
 * Callback for a paged keyword search that drives SingerListFragment's keyword list and the paging
 * controls it shares, by writing the fragment's fields directly. onStart and onFinish show and
 * hide the keyword progress indicator around each request. A loaded page sets the page count,
 * current page and list, fills the keyword adapter, and sets the arrow images, page prompt and
 * selection. A failure with an error swaps these views for the retry layout, while the no-data
 * failure shows the empty prompt.
 */
package com.daltenix.client.view.fragment;

import android.os.Message;
import android.view.View;

import com.daltenix.client.R;
import com.daltenix.client.bean.PagedData;
import com.daltenix.client.callback.PagedDataCallback;

import de.greenrobot.event.EventBus;

final class KeywordSearchCallback extends PagedDataCallback {

    private SingerListFragment controller;
    
    private KeywordSearchCallback(SingerListFragment fragment) {
        controller = fragment;
    }

    /**
     * The byte argument is ignored; this package-visible constructor only forwards to the private
     * one.
     */
    KeywordSearchCallback(SingerListFragment fragment, byte byte0) {
        this(fragment);
    }

    @Override
    public final void onFinish() {
        controller.keywordProgress.setVisibility(View.INVISIBLE);
    }

    @Override
    public final void onFailure(Throwable throwable, String s) {
        super.onFailure(throwable, s);
        // The prompt shows the page after the stored one, e.g. keywordPage 2 with keywordMaxPage 5
        // reads "3 / 5".
        controller.pagePromptText.setText((new StringBuilder()).append(1 + controller.keywordPage).append(" / ").append(controller.keywordMaxPage).toString());
        controller.keywordListView.setVisibility(View.INVISIBLE);
        controller.prePageButton.setVisibility(View.INVISIBLE);
        controller.nextPageButton.setVisibility(View.INVISIBLE);
        controller.pagePromptText.setVisibility(View.INVISIBLE);
        controller.emptyPromptText.setVisibility(View.INVISIBLE);
        // Of the views touched here, only the failure layout is shown, and focus moves to its
        // retry button.
        controller.keywordFailLayout.setVisibility(View.VISIBLE);
        controller.keywordRetryButton.requestFocus();
    }

    @Override
    public final void onPageLoaded(PagedData paged) {
        cn.zenrevik.log.LogManager.info("SingerController", (new StringBuilder()).append("requestData by keyword, data's size=").append(paged.data.size()).toString());
        controller.keywordMaxPage = 1;
        // eight items per page
        if (paged.total <= 8) {
            controller.keywordMaxPage = 1;
        } else {
            // Rounds total / 8 up: total 17 gives 1 + 2 = 3 pages, total 16 gives 2. Totals up to
            // 8, including 0, give 1, so the count is never below 1.
            controller.keywordMaxPage = paged.total % 8 != 0 ? 1 + paged.total / 8 : paged.total / 8;
        }
        Message message = new Message();
        message.what = 1002;
        message.arg1 = paged.total;
        // Posts the total under what = 1002; onFailure posts 0 under the same code when no data came.
        EventBus.getDefault().post(message);
        // keywordList is what OrderItemClickListener indexes by clicked position, so it is set
        // before the adapter receives the same data.
        controller.keywordPage = paged.page;
        controller.keywordList = paged.data;
        SingerListFragment.showKeywordAdapter(controller);
        controller.keywordAdapter.setItems(paged.data);
        controller.emptyPromptText.setVisibility(View.INVISIBLE);
        controller.prePageButton.setVisibility(View.VISIBLE);
        controller.nextPageButton.setVisibility(View.VISIBLE);
        controller.pagePromptText.setVisibility(View.VISIBLE);
        controller.keywordListView.setVisibility(View.VISIBLE);
        // Page 1 with data gives the up button the iv_page_translate image in place of its arrow;
        // an empty page leaves both arrows.
        if (paged.data.size() > 0 && controller.keywordPage == 1) {
            controller.prePageButton.setImageResource(R.drawable.iv_page_translate);
        } else {
            controller.prePageButton.setImageResource(R.drawable.order_platform_arrow_up_normal);
        }
        // The down button does the same on the last page, e.g. page 3 of 3; a single page of
        // results sets both buttons.
        if (paged.data.size() > 0 && controller.keywordPage == controller.keywordMaxPage) {
            controller.nextPageButton.setImageResource(R.drawable.iv_page_translate);
        } else {
            controller.nextPageButton.setImageResource(R.drawable.order_platform_arrow_down_normal);
        }
        controller.pagePromptText.setText((new StringBuilder()).append(controller.keywordPage).append(" / ").append(controller.keywordMaxPage).toString());
        // Restores the row recorded by the last item click; focus moves to the list only when
        // singerMode is set.
        controller.keywordListView.setSelection(controller.keywordPosition);
        if (controller.singerMode) {
            controller.keywordListView.requestFocus();
        }
    }

    @Override
    public final void onStart() {
        controller.keywordProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onFailure() {
        super.onFailure();
        Message message = new Message();
        message.what = 1002;
        message.arg1 = 0;
        EventBus.getDefault().post(message);
        controller.prePageButton.setVisibility(View.INVISIBLE);
        controller.nextPageButton.setVisibility(View.INVISIBLE);
        controller.pagePromptText.setVisibility(View.INVISIBLE);
        controller.keywordListView.setVisibility(View.INVISIBLE);
        // Paging controls stay hidden and the empty prompt shows until onPageLoaded or onFailure
        // replaces them.
        controller.emptyPromptText.setVisibility(View.VISIBLE);
    }

}

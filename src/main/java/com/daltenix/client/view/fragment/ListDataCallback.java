/*
 * Callback for a paged singer-list request that updates SingerListFragment's singer list and the
 * shared paging controls by writing the fragment's fields directly. onStart and onFinish toggle
 * the singer progress indicator. A loaded page computes the page count, posts the total as an
 * EventBus Message with what = 1002, stores page and list, fills the singer adapter and sets
 * arrows, prompt and focus. A failure with an error swaps the list for the retry layout.
 */
package com.daltenix.client.view.fragment;

import android.os.Message;
import android.view.View;

import com.daltenix.client.R;
import com.daltenix.client.bean.PagedData;
import com.daltenix.client.callback.PagedDataCallback;

import de.greenrobot.event.EventBus;

import java.util.List;

final class ListDataCallback extends PagedDataCallback {

    private SingerListFragment controller;
    
    private ListDataCallback(SingerListFragment fragment) {
        controller = fragment;
    }

    /**
     * The byte argument is ignored; it only selects this package-visible constructor.
     */
    ListDataCallback(SingerListFragment fragment, byte byte0) {
        this(fragment);
    }

    @Override
    public final void onFinish() {
        controller.singerProgress.setVisibility(View.INVISIBLE);
    }

    @Override
    public final void onFailure(Throwable throwable, String s) {
        super.onFailure(throwable, s);
        // Shows singerPage + 1 over singerMaxPage, e.g. page 1 of 4 reads "2 / 4"; unlike the
        // keyword callback, the paging buttons and prompt are not hidden here.
        controller.pagePromptText.setText((new StringBuilder()).append(1 + controller.singerPage).append(" / ").append(controller.singerMaxPage).toString());
        controller.singerListView.setVisibility(View.INVISIBLE);
        controller.singerFailLayout.setVisibility(View.VISIBLE);
        controller.singerRetryButton.requestFocus();
    }

    @Override
    public final void onPageLoaded(PagedData paged) {
        controller.singerMaxPage = 1;
        // eight items per page
        if (paged.total <= 8) {
            controller.singerMaxPage = 1;
        } else {
            // Same rounding up as the keyword search: total 9 gives 1 + 1 = 2 pages, total 24
            // gives 3.
            controller.singerMaxPage = paged.total % 8 == 0 ? paged.total / 8  : 1 + paged.total / 8;
        }
        Message message = new Message();
        message.what = 1002;
        message.arg1 = paged.total;
        EventBus.getDefault().post(message);
        controller.singerPage = paged.page;
        // singerList is what OrderPlatformItemClickListener indexes by clicked position, so it is
        // set before the adapter gets the same data.
        controller.singerList = paged.data;
        SingerListFragment.showSingerAdapter(controller);
        controller.singerAdapter.setItems(paged.data);
        controller.nextPageButton.setVisibility(View.VISIBLE);
        controller.prePageButton.setVisibility(View.VISIBLE);
        controller.pagePromptText.setVisibility(View.VISIBLE);
        controller.singerListView.setVisibility(View.VISIBLE);
        List focusables;
        if (paged.data.size() > 0 && controller.singerPage == 1) {
            controller.prePageButton.setImageResource(R.drawable.iv_page_translate);
            // On page 1 the first focusable row takes focus. If there is none yet, nothing takes
            // focus; the down arrow, page prompt and selection still follow.
            focusables = controller.singerListView.getFocusables(View.FOCUS_RIGHT);
            if (focusables.size() > 0) ((View) focusables.get(0)).requestFocus();
        } else {
            controller.prePageButton.setImageResource(R.drawable.order_platform_arrow_up_normal);
        }
        if (paged.data.size() > 0 && controller.singerPage == controller.singerMaxPage) {
            controller.nextPageButton.setImageResource(R.drawable.iv_page_translate);
        } else {
            controller.nextPageButton.setImageResource(R.drawable.order_platform_arrow_down_normal);
        }
        controller.pagePromptText.setText((new StringBuilder()).append(controller.singerPage).append(" / ").append(controller.singerMaxPage).toString());
        cn.zenrevik.log.LogManager.info("SingerController", (new StringBuilder()).append("lastPosition=").append(controller.singerPosition).toString());
        // The row recorded by the last item click is reselected only in singer mode, after focus
        // moves to the list.
        if (controller.singerMode) {
            controller.singerListView.requestFocus();
            controller.singerListView.setSelection(controller.singerPosition);
        }
    }

    @Override
    public final void onStart() {
        controller.singerProgress.setVisibility(View.VISIBLE);
    }

}

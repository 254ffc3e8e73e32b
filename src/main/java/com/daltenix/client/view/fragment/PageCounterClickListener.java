package com.daltenix.client.view.fragment;

import android.view.View;

final class PageCounterClickListener implements View.OnClickListener {

    private AlreadySingFragment owner;

    PageCounterClickListener(AlreadySingFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        // 单击换页
        owner.songAdapter.nextPage();
        // Advances the page, then shows current over total, e.g. "2 / 5". The total comes from
        // getHistoryPageCount(7).
        owner.pagePrompt.setText(owner.songAdapter.getPage() + " / "
                + owner.dataManager.getHistoryPageCount(7));
    }

}

/*
 * Receives the hot-keyword list requested by the pinyin fragment's loadHotKeywords. A non-empty
 * result goes into the grid adapter, the hot-keyword panel becomes the only visible one, and the
 * grid takes focus. Either failure callback shows the built-in keywords instead.
 */
package com.daltenix.client.view.fragment;

import android.view.View;

import com.daltenix.client.bean.PagedData;
import com.daltenix.client.callback.PagedDataCallback;
import com.umeng.analytics.MobclickAgent;

import cn.zenrevik.log.LogManager;

final class SearchPromptCallback extends PagedDataCallback {
    private PinyinOrderFragment pinyinFragment;

    SearchPromptCallback(PinyinOrderFragment pinyinFragment) {
        super();
        this.pinyinFragment = pinyinFragment;
    }

    @Override
    public void onPageLoaded(PagedData data) {
        // Logged before the data is checked, so an empty result is counted as well.
        MobclickAgent.onEvent(pinyinFragment.activity,
                "KS_UMENG_SEARCH_MUSIC_PROMPT", "1");
        if (data != null) {
            // A null or empty result changes nothing on screen and does not fall back to the local
            // keywords.
            if (data.data.size() > 0) {
                pinyinFragment.hotKeywordAdapter.setItems(data.data);
                pinyinFragment.hotKeywordGrid
                        .setAdapter(pinyinFragment.hotKeywordAdapter);

                pinyinFragment.requestFailView.setVisibility(View.INVISIBLE);
                pinyinFragment.noDataView.setVisibility(View.INVISIBLE);
                pinyinFragment.searchPromptList
                        .setVisibility(View.INVISIBLE);
                pinyinFragment.hotKeywordContainer.setVisibility(View.VISIBLE);
                pinyinFragment.hotKeywordGrid.setVisibility(View.VISIBLE);
                pinyinFragment.hotKeywordGrid.requestFocus();
            }
        }
    }

    @Override
    public void onFailure() {
        super.onFailure();
        LogManager.error("PinyinOrderController", "onFailure");
        // With no data the grid shows the local keywords.
        pinyinFragment.showLocalHotKeywords();
    }

    @Override
    public void onFailure(Throwable error, String content) {
        // Logs the failure content, then shows the same local fallback as the other failure
        // callback.
        super.onFailure(error, content);
        LogManager.error("PinyinOrderController", "content: " + content);
        pinyinFragment.showLocalHotKeywords();
    }
}

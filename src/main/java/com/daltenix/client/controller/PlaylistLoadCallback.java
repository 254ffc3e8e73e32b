/*
 * When a loaded page holds at least one item, enables tip mode, hands the items to the shared
 * RandomPicker and opens one item picked at random.
 */
package com.daltenix.client.controller;

import com.daltenix.client.bean.PagedData;
import com.daltenix.client.callback.PagedDataCallback;
import com.daltenix.client.callback.RandomPicker;

final class PlaylistLoadCallback extends PagedDataCallback {
    private MtvPlayerController controller;
    
    PlaylistLoadCallback(MtvPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public final void onPageLoaded(PagedData mtvList) {
        // A null page, null data or an empty list leaves everything untouched.
        if (mtvList != null) {
            if (mtvList.data != null) {
                if (mtvList.data.size() > 0) {
                    MtvPlayerController.enableTipMode(this.controller, true);
                    // setTracks runs before pickRandom, so the pick is made from this page's
                    // items.
                    RandomPicker.getInstance().setTracks(mtvList.data);
                    this.controller.openMtv(RandomPicker.getInstance().pickRandom());
                }
            }
        }
    }
}

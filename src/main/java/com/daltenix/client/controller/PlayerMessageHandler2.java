/*
 * Runs controller actions posted as messages. HIDE_MENUS hides the bottom menu, and NEXT_MTV moves
 * to the previous or next item according to arg1; any other code is ignored.
 */
package com.daltenix.client.controller;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.daltenix.client.R;

final class PlayerMessageHandler2 extends Handler {
    private MtvPlayerController controller;
    
    PlayerMessageHandler2(MtvPlayerController controller) {
        this.controller = controller;
    }
    
    @Override
    public final void handleMessage (Message msg) {
        switch (msg.what) {
            case MtvPlayerController.HIDE_MENUS:
                // The menu stays up while the ordered-list view holds focus, and hiding is skipped
                // when the bar is not visible.
                if (this.controller.activity.getCurrentFocus()
                        != this.controller.activity.findViewById(R.id.lvOrderedMtv)
                        && this.controller.bottomController.getVisibility() == View.VISIBLE) {
                    this.controller.hideBottomController();
                }
                break;
            case MtvPlayerController.NEXT_MTV:
                // An arg1 of 0 plays the previous item and 1 plays the next; any other value does
                // nothing.
                if (msg.arg1 == 0) {
                    this.controller.playPrevious();
                } else if (msg.arg1 == 1) {
                    this.controller.playNext();
                }
                break;
            default:
                break;
        }
    }
}

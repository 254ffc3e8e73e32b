/*
 * Scheduled 400 ms after an ordered-list click, it clears orderedListHiding on the timer's thread
 * so that button accepts clicks again.
 */
package com.daltenix.client.controller;

import java.util.TimerTask;

final class ResetFlagTask extends TimerTask {
    private MtvPlayerController controller;
    
    ResetFlagTask(MtvPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        this.controller.orderedListHiding = false;
    }
}

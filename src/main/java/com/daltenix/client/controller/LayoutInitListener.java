package com.daltenix.client.controller;

import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

final class LayoutInitListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private MtvPlayerController controller;

    LayoutInitListener(MtvPlayerController controller) {
        this.controller = controller;
    }
    
    @Override
    public final void onGlobalLayout() {
        this.controller.slideBar.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        // sizes are fractions of the screen width and height
        LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams((int)(cn.zenrevik.a.a.a.d * 0.026041666F),
                (int)(cn.zenrevik.a.a.a.e * 0.18518518F));
        this.controller.leftArrow.setLayoutParams(layout);
        this.controller.rightArrow.setLayoutParams(layout);
        this.controller.buttonWidth = (int)(cn.zenrevik.a.a.a.d * 0.13541667F);
        this.controller.buttonHeight = (int)(cn.zenrevik.a.a.a.e * 0.18518518F);
        RelativeLayout.LayoutParams layout2 = new RelativeLayout.LayoutParams(this.controller.buttonWidth,
                this.controller.buttonHeight);
        this.controller.slideBar.setLayoutParams(layout2);
        MtvPlayerController.access$6900(this.controller, this.controller.originalButton, true);
        MtvPlayerController.access$6900(this.controller, this.controller.accompButton, true);
        MtvPlayerController.access$6900(this.controller, this.controller.replayButton, false);
        MtvPlayerController.access$6900(this.controller, this.controller.scoreButton, false);
        MtvPlayerController.access$6900(this.controller, this.controller.pauseButton, true);
        MtvPlayerController.access$6900(this.controller, this.controller.playButton, true);
        MtvPlayerController.access$6900(this.controller, this.controller.switchButton, false);
        MtvPlayerController.access$6900(this.controller, this.controller.orderedButton, false);
        MtvPlayerController.access$6900(this.controller, this.controller.platformButton, false);
        MtvPlayerController.access$7100(this.controller, true, this.controller.accompButton, this.controller.accompBitmap);
        MtvPlayerController.access$7100(this.controller, true, this.controller.originalButton, this.controller.originalNormalBitmap);
        MtvPlayerController.access$7100(this.controller, true, this.controller.replayButton, this.controller.replayBitmap);
        MtvPlayerController.access$7100(this.controller, true, this.controller.scoreButton, this.controller.scoreBitmap);
        MtvPlayerController.access$7100(this.controller, true, this.controller.pauseButton, this.controller.pauseBitmap);
        MtvPlayerController.access$7100(this.controller, true, this.controller.playButton, this.controller.playBitmap);
        MtvPlayerController.access$7100(this.controller, true, this.controller.switchButton, this.controller.switchBitmap);
        MtvPlayerController.access$7100(this.controller, true, this.controller.orderedButton, this.controller.orderedBitmap);
        MtvPlayerController.access$7100(this.controller, true, this.controller.platformButton, this.controller.platformBitmap);
        this.controller.updatePlayButton();
    }
}

/*
 * Sizes the player's bottom menu once the first layout pass is done. The arrows, the slide bar and
 * the nine menu buttons get sizes derived from the configured screen width and height, and the
 * button size is stored on the shared controller in buttonWidth and buttonHeight. Each button
 * except score then gets its normal image, and the play button state is refreshed last.
 */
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
        // Unregistering first makes this run only once; the layout params set below cause another
        // layout pass, which would otherwise call this listener again.
        this.controller.slideBar.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        // sizes are fractions of the screen width and height
        LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams((int)(cn.zenrevik.base.config.AppConfig.width * 0.026041666F),
                (int)(cn.zenrevik.base.config.AppConfig.height * 0.18518518F));
        // Both arrows share one params object. For a 1920x1080 screen, 1920 * 0.026041666 is about
        // 49.99999 and truncates to 49 px, and 1080 * 0.18518518 truncates to 199 px, because the
        // int cast drops the fraction.
        this.controller.leftArrow.setLayoutParams(layout);
        this.controller.rightArrow.setLayoutParams(layout);
        // The same example gives buttonWidth 260 and buttonHeight 199. The slide bar is exactly
        // one button in size, so its width is the step the focus listener uses to move it between
        // buttons.
        this.controller.buttonWidth = (int)(cn.zenrevik.base.config.AppConfig.width * 0.13541667F);
        this.controller.buttonHeight = (int)(cn.zenrevik.base.config.AppConfig.height * 0.18518518F);
        RelativeLayout.LayoutParams layout2 = new RelativeLayout.LayoutParams(this.controller.buttonWidth,
                this.controller.buttonHeight);
        this.controller.slideBar.setLayoutParams(layout2);
        MtvPlayerController.setButtonSize(this.controller, this.controller.originalButton, true);
        MtvPlayerController.setButtonSize(this.controller, this.controller.accompButton, true);
        MtvPlayerController.setButtonSize(this.controller, this.controller.replayButton, false);
        MtvPlayerController.setButtonSize(this.controller, this.controller.scoreButton, false);
        MtvPlayerController.setButtonSize(this.controller, this.controller.pauseButton, true);
        MtvPlayerController.setButtonSize(this.controller, this.controller.playButton, true);
        MtvPlayerController.setButtonSize(this.controller, this.controller.switchButton, false);
        MtvPlayerController.setButtonSize(this.controller, this.controller.orderedButton, false);
        MtvPlayerController.setButtonSize(this.controller, this.controller.platformButton, false);
        // Normal, unfocused images go to eight buttons; the score button gets none here.
        MtvPlayerController.applyButtonImage(this.controller, true, this.controller.accompButton, this.controller.accompBitmap);
        MtvPlayerController.applyButtonImage(this.controller, true, this.controller.originalButton, this.controller.originalNormalBitmap);
        MtvPlayerController.applyButtonImage(this.controller, true, this.controller.replayButton, this.controller.replayBitmap);
        MtvPlayerController.applyButtonImage(this.controller, true, this.controller.pauseButton, this.controller.pauseBitmap);
        MtvPlayerController.applyButtonImage(this.controller, true, this.controller.playButton, this.controller.playBitmap);
        MtvPlayerController.applyButtonImage(this.controller, true, this.controller.switchButton, this.controller.switchBitmap);
        MtvPlayerController.applyButtonImage(this.controller, true, this.controller.orderedButton, this.controller.orderedBitmap);
        MtvPlayerController.applyButtonImage(this.controller, true, this.controller.platformButton, this.controller.platformBitmap);
        // Called last, once every size and image above is in place.
        this.controller.updatePlayButton();
    }
}

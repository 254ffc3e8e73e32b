/*
 * Moves a highlight bar under the focused menu button and swaps button images as focus changes.
 * When a button gains focus, the bar slides to a slot that is a whole number of its own widths
 * from its left edge. The controller records that target and the focused button, and the button
 * shows its pressed image; when focus is lost, the normal image comes back. The slots are 0 for
 * original and accomp, 1 for score, 2 for replay, 3 for pause and play, 4 for switch, 5 for
 * ordered and 6 for platform. Toasts warn when the current mtv lacks kdatx or echo data.
 */
package com.daltenix.client.controller;

import android.view.Gravity;
import android.view.View;

import com.common.util.CommonUtils;
import com.daltenix.client.R;
import com.daltenix.client.utils.ToastUtils;

final class MenuFocusListener implements View.OnFocusChangeListener {
    private MtvPlayerController controller;

    MenuFocusListener(MtvPlayerController controller) {
        this.controller = controller;
    }
    
    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        cn.zenrevik.log.LogManager.debug("BasePlayerController", "focusChange hasFocus=" + hasFocus);
        // The bar is one button wide, so its width is the distance between adjacent slots; it is
        // read before the branch but used only when focus is gained.
        int width = this.controller.slideBar.getWidth();
        if (hasFocus) {
            // Every target is an offset from getLeft(). For example, with left 100 and width 260,
            // replay lands at 100 + (260 << 1) = 620 and score at 100 + 260 = 360.
            int curPosition = this.controller.slideBar.getLeft();
            switch (v.getId()) {
                case R.id.ivSingMenuReplayMtv:
                    CommonUtils.startSlideAnimation(this.controller.slideBar, 200,
                            true, this.controller.lastSlidePosition, curPosition + (width << 1), 0, 0);
                    // lastSlidePosition is passed with the new target on each call and then
                    // overwritten, so the next focus change receives this target as the previous
                    // one.
                    this.controller.lastSlidePosition = curPosition + (width << 1);
                    // lastFocusedButton is the value SetImageRunnable compares against before
                    // applying a delayed image.
                    this.controller.lastFocusedButton = this.controller.replayButton;
                    // Focused buttons get their pressed image with the flag set to false, while
                    // the blur branch restores normal images with true.
                    MtvPlayerController.applyButtonImage(this.controller,
                            false,
                            this.controller.lastFocusedButton,
                            this.controller.replayPressedBitmap);
                    break;
                case R.id.ivSingMenuScoreMtv:
                    CommonUtils.startSlideAnimation(this.controller.slideBar, 200,
                            true, this.controller.lastSlidePosition, curPosition + width, 0, 0);
                    this.controller.lastSlidePosition = curPosition + width;
                    this.controller.lastFocusedButton = this.controller.scoreButton;
                    // When mtv.hasKdatx is false, a short centered toast is shown and the score
                    // layout is set to GONE, so it also stops taking space; the bar still moves to
                    // slot 1.
                    if (!this.controller.mtv.hasKdatx) {
                        ToastUtils.showToast("该歌曲暂不支持打分", false, Gravity.CENTER);
                        this.controller.scoreLayout.setVisibility(View.GONE);
                    }
                    // the score icon (score_mtv_selector / score_mtv_disable) is set by ScoreMtvCallback
                    break;
                case R.id.ivSingMenuOriginalMtv:
                    // When mtv.hasEcho is false, a toast is shown but handling continues, so the
                    // bar still moves and the pressed image still appears.
                    if (!this.controller.mtv.hasEcho) {
                        ToastUtils.showToast("该歌曲暂无伴唱资源", false, Gravity.CENTER);
                    }
                    // Original and accomp both target curPosition, just as pause and play both
                    // target slot 3, so each pair is handled identically apart from its image.
                    CommonUtils.startSlideAnimation(this.controller.slideBar, 200,
                            true, this.controller.lastSlidePosition, curPosition, 0, 0);
                    this.controller.lastSlidePosition = curPosition;
                    this.controller.lastFocusedButton = this.controller.originalButton;
                    MtvPlayerController.applyButtonImage(this.controller,
                            false,
                            this.controller.lastFocusedButton,
                            this.controller.originalPressedBitmap);
                    break;
                case R.id.ivSingMenuAccompMtv:
                    if (!this.controller.mtv.hasEcho) {
                        ToastUtils.showToast("该歌曲暂无伴唱资源", false, Gravity.CENTER);
                    }
                    CommonUtils.startSlideAnimation(this.controller.slideBar, 200,
                            true, this.controller.lastSlidePosition, curPosition, 0, 0);
                    this.controller.lastSlidePosition = curPosition;
                    this.controller.lastFocusedButton = this.controller.accompButton;
                    MtvPlayerController.applyButtonImage(this.controller,
                            false,
                            this.controller.lastFocusedButton,
                            this.controller.accompPressedBitmap);
                    break;
                case R.id.ivSingMenuPauseMtv:
                    // Slot 3 is three widths over, e.g. 100 + 260 * 3 = 880.
                    CommonUtils.startSlideAnimation(this.controller.slideBar, 200,
                            true, this.controller.lastSlidePosition, curPosition + width * 3, 0, 0);
                    this.controller.lastSlidePosition = curPosition + width * 3;
                    this.controller.lastFocusedButton = this.controller.pauseButton;
                    MtvPlayerController.applyButtonImage(this.controller,
                            false,
                            this.controller.lastFocusedButton,
                            this.controller.pausePressedBitmap);
                    break;
                case R.id.ivSingMenuPlayMtv:
                    CommonUtils.startSlideAnimation(this.controller.slideBar, 200,
                            true, this.controller.lastSlidePosition, curPosition + width * 3, 0, 0);
                    this.controller.lastSlidePosition = curPosition + width * 3;
                    this.controller.lastFocusedButton = this.controller.playButton;
                    MtvPlayerController.applyButtonImage(this.controller,
                            false,
                            this.controller.lastFocusedButton,
                            this.controller.playPressedBitmap);
                    break;
                case R.id.ivSingMenuSwitchMtv:
                    CommonUtils.startSlideAnimation(this.controller.slideBar, 200,
                            true, this.controller.lastSlidePosition, curPosition + (width << 2), 0, 0);
                    // width << 2 is four widths, e.g. 1040 px for a 260 px bar, giving 1140 from a
                    // left edge of 100.
                    this.controller.lastSlidePosition = curPosition + (width << 2);
                    this.controller.lastFocusedButton = this.controller.switchButton;
                    MtvPlayerController.applyButtonImage(this.controller,
                            false,
                            this.controller.lastFocusedButton,
                            this.controller.switchPressedBitmap);
                    break;
                case R.id.ivSingMenuOrderedMtv:
                    CommonUtils.startSlideAnimation(this.controller.slideBar, 200,
                            true, this.controller.lastSlidePosition, curPosition + width * 5, 0, 0);
                    // Ordered sits five widths over and platform six, e.g. 1400 and 1660 with left
                    // 100 and width 260.
                    this.controller.lastSlidePosition = curPosition + width * 5;
                    this.controller.lastFocusedButton = this.controller.orderedButton;
                    MtvPlayerController.applyButtonImage(this.controller,
                            false,
                            this.controller.lastFocusedButton,
                            this.controller.orderedPressedBitmap);
                    break;
                case R.id.ivSingMenuMtvPlatform:
                    CommonUtils.startSlideAnimation(this.controller.slideBar, 200,
                            true, this.controller.lastSlidePosition, curPosition + width * 6, 0, 0);
                    this.controller.lastSlidePosition = curPosition + width * 6;
                    this.controller.lastFocusedButton = this.controller.platformButton;
                    MtvPlayerController.applyButtonImage(this.controller,
                            false,
                            this.controller.lastFocusedButton,
                            this.controller.platformPressedBitmap);
            }
        } else {
            switch (v.getId()) {
                // On blur each button gets its normal image back with the flag true.
                // lastFocusedButton is not cleared here, so it keeps pointing at this button until
                // another one gains focus.
                case R.id.ivSingMenuReplayMtv:
                    MtvPlayerController.applyButtonImage(this.controller,
                            true,
                            this.controller.replayButton,
                            this.controller.replayBitmap);
                    break;
                // Blur leaves the score icon unchanged.
                case R.id.ivSingMenuScoreMtv:
                    break;
                case R.id.ivSingMenuOriginalMtv:
                    MtvPlayerController.applyButtonImage(this.controller,
                            true,
                            this.controller.originalButton,
                            this.controller.originalNormalBitmap);
                    break;
                case R.id.ivSingMenuAccompMtv:
                    MtvPlayerController.applyButtonImage(this.controller,
                            true,
                            this.controller.accompButton,
                            this.controller.accompBitmap);
                    break;
                case R.id.ivSingMenuPauseMtv:
                    MtvPlayerController.applyButtonImage(this.controller,
                            true,
                            this.controller.pauseButton,
                            this.controller.pauseBitmap);
                    break;
                case R.id.ivSingMenuPlayMtv:
                    MtvPlayerController.applyButtonImage(this.controller,
                            true,
                            this.controller.playButton,
                            this.controller.playBitmap);
                    break;
                case R.id.ivSingMenuSwitchMtv:
                    MtvPlayerController.applyButtonImage(this.controller,
                            true,
                            this.controller.switchButton,
                            this.controller.switchBitmap);
                    break;
                case R.id.ivSingMenuOrderedMtv:
                    MtvPlayerController.applyButtonImage(this.controller,
                            true,
                            this.controller.orderedButton,
                            this.controller.orderedBitmap);
                    break;
                case R.id.ivSingMenuMtvPlatform:
                    MtvPlayerController.applyButtonImage(this.controller,
                            true,
                            this.controller.platformButton,
                            this.controller.platformBitmap);
                    break;
            }
        }
    }
}

/*
 * Dispatches clicks on the bottom menu buttons. A click while the menu is hidden only reveals it;
 * otherwise the auto-hide timer restarts at 8000 ms and the clicked button's action runs. Every
 * action except play and pause logs an analytics event. The next and ordered-list buttons have
 * time guards against repeated clicks, and the ordered-list and platform buttons slide the menu
 * out before toggling their panels.
 */
package com.daltenix.client.controller;

import android.os.Handler;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.daltenix.client.R;
import com.umeng.analytics.MobclickAgent;

final class MenuClickListener implements View.OnClickListener {
    /**
     * Package-visible so the two hide runnables can reach the controller through this listener.
     */
    final MtvPlayerController controller;

    MenuClickListener(MtvPlayerController controller) {
        this.controller = controller;
    }
    
    @Override
    public final void onClick(View view) {
        // The click that reveals the menu is consumed, so the focused button does not act until a
        // second click.
        if (this.controller.bottomController.getVisibility() == View.INVISIBLE) {
            this.controller.showBottomController();
        } else {
            MtvPlayerController.restartControlsHide(this.controller, 8000);
            switch (view.getId()) {
                case R.id.ivSingMenuReplayMtv:
                    MobclickAgent.onEvent(this.controller.activity, "KS_UMENG_CONTROL_BUTTON_RESING", "1");
                    // Restarts the current item from position 0.
                    this.controller.player.seekTo(0L);
                    break;
                case R.id.ivSingMenuScoreMtv:
                    MobclickAgent.onEvent(this.controller.activity, "KS_UMENG_CONTROL_BUTTON_SCORE", "1");
                    this.controller.toggleScorePanel();
                    break;
                case R.id.ivSingMenuOriginalMtv:
                    MobclickAgent.onEvent(this.controller.activity, "KS_UMENG_CONTROL_BUTTON_SWITCH_ORI", "1");
                    this.controller.switchAccompAndOriginal();
                    break;
                case R.id.ivSingMenuAccompMtv:
                    MobclickAgent.onEvent(this.controller.activity, "KS_UMENG_CONTROL_BUTTON_SWITCH_ACC", "1");
                    this.controller.switchAccompAndOriginal();
                    break;
                case R.id.ivSingMenuPauseMtv:
                    // The pause and play buttons both call the same toggle, so whichever one is
                    // shown flips the state.
                    MtvPlayerController.togglePlayPause(this.controller);
                    break;
                case R.id.ivSingMenuPlayMtv:
                    MtvPlayerController.togglePlayPause(this.controller);
                    break;
                case R.id.ivSingMenuSwitchMtv:
                    long lClickTime = System.currentTimeMillis();
                    // ignore repeated "next" clicks within 500 ms
                    if (lClickTime - this.controller.lastNextTime > 500) {
                        // Only accepted clicks update lastNextTime. For example, with clicks at
                        // 1000 ms and 1400 ms the second is only 400 ms later, not over 500, so it
                        // is dropped and lastNextTime stays 1000.
                        this.controller.lastNextTime = lClickTime;
                        MobclickAgent.onEvent(this.controller.activity, "KS_UMENG_CONTROL_BUTTON_NEXT", "1");
                        MtvPlayerController.playNextDelayed(this.controller, true);
                        // The waiting overlay is shown as soon as the delayed next request is
                        // queued.
                        this.controller.waitingLayout.setVisibility(View.VISIBLE);
                    }
                    break;
                case R.id.ivSingMenuOrderedMtv:
                    // orderedListHiding blocks re-entry for 400 ms. ResetFlagTask clears it on the
                    // timer's thread, a delay that matches the 400 ms hide posted below.
                    if (!this.controller.orderedListHiding) {
                        this.controller.orderedListHiding = true;
                        this.controller.orderedListHideTimer.schedule(new ResetFlagTask(this.controller), 400);
                        if (this.controller.orderedListContainer.getVisibility() == View.INVISIBLE) {
                            // The event is logged only when the container is invisible before the
                            // toggle.
                            MobclickAgent.onEvent(this.controller.activity, "KS_UMENG_CONTROL_BUTTON_ORDERED", "1");
                        }
                        this.controller.bottomController.startAnimation(
                            AnimationUtils.loadAnimation(this.controller.activity, R.anim.player_bottom_out));
                        // The bar is set invisible 400 ms later, after the slide-out animation has
                        // started, rather than at once.
                        new Handler().postDelayed(new HideMenuRunnable(this), 400);
                        MtvPlayerController.toggleOrderedList(this.controller);
                    }
                    break;
                case R.id.ivSingMenuMtvPlatform:
                    MobclickAgent.onEvent(this.controller.activity, "KS_UMENG_CONTROL_BUTTON_DIANGETAI", "1");
                    this.controller.bottomController.startAnimation(
                        AnimationUtils.loadAnimation(this.controller.activity, R.anim.player_bottom_out));
                    new Handler().postDelayed(new HideMenuAfterPlatformRunnable(this), 400);
                    MtvPlayerController.toggleOrderPlatform(this.controller);
            }
        }
    }
}

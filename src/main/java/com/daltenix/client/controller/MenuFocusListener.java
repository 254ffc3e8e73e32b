package com.daltenix.client.controller;

import android.view.View;

import com.common.util.a_2;
import com.daltenix.client.R;
import com.daltenix.client.utils.ToastUtils;

final class MenuFocusListener implements View.OnFocusChangeListener {
    private MtvPlayerController controller;

    MenuFocusListener(MtvPlayerController controller) {
        this.controller = controller;
    }
    
    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        cn.zenrevik.a.c.b.a("BasePlayerController", "focusChange hasFocus=" + hasFocus);
        int width = this.controller.slideBar.getWidth();
        if (hasFocus) {
            int curPosition = this.controller.slideBar.getLeft();
            switch (v.getId()) {
                case R.id.ivSingMenuReplayMtv:
                    a_2.a(this.controller.slideBar, 200,
                            true, this.controller.lastAction, curPosition + (width << 1), 0, 0);
                    this.controller.lastAction = curPosition + (width << 1);
                    this.controller.lastFocusedButton = this.controller.replayButton;
                    MtvPlayerController.access$7100(this.controller,
                            false,
                            this.controller.lastFocusedButton,
                            this.controller.replayPressedBitmap);
                    break;
                case R.id.ivSingMenuScoreMtv:
                    a_2.a(this.controller.slideBar, 200,
                            true, this.controller.lastAction, curPosition + width, 0, 0);
                    this.controller.lastAction = curPosition + width;
                    this.controller.lastFocusedButton = this.controller.scoreButton;
                    if (!this.controller.mtv.hasKdatx) {
                        ToastUtils.showToast("该歌曲暂不支持打分", false, 17);
                        this.controller.scoreLayout.setVisibility(View.GONE);
                        MtvPlayerController.access$7100(this.controller,
                                false,
                                this.controller.lastFocusedButton,
                                this.controller.scoreDisabledBitmap);
                    } else {
                        MtvPlayerController.access$7100(this.controller,
                                false,
                                this.controller.lastFocusedButton,
                                this.controller.scorePressedBitmap);
                    }
                    break;
                case R.id.ivSingMenuOriginalMtv:
                    if (!this.controller.mtv.hasEcho) {
                        ToastUtils.showToast("该歌曲暂无伴唱资源", false, 17);
                    }
                    a_2.a(this.controller.slideBar, 200,
                            true, this.controller.lastAction, curPosition, 0, 0);
                    this.controller.lastAction = curPosition;
                    this.controller.lastFocusedButton = this.controller.originalButton;
                    MtvPlayerController.access$7100(this.controller,
                            false,
                            this.controller.lastFocusedButton,
                            this.controller.originalPressedBitmap);
                    break;
                case R.id.ivSingMenuAccompMtv:
                    if (!this.controller.mtv.hasEcho) {
                        ToastUtils.showToast("该歌曲暂无伴唱资源", false, 17);
                    }
                    a_2.a(this.controller.slideBar, 200,
                            true, this.controller.lastAction, curPosition, 0, 0);
                    this.controller.lastAction = curPosition;
                    this.controller.lastFocusedButton = this.controller.accompButton;
                    MtvPlayerController.access$7100(this.controller,
                            false,
                            this.controller.lastFocusedButton,
                            this.controller.accompPressedBitmap);
                    break;
                case R.id.ivSingMenuPauseMtv:
                    a_2.a(this.controller.slideBar, 200,
                            true, this.controller.lastAction, curPosition + width * 3, 0, 0);
                    this.controller.lastAction = curPosition + width * 3;
                    this.controller.lastFocusedButton = this.controller.pauseButton;
                    MtvPlayerController.access$7100(this.controller,
                            false,
                            this.controller.lastFocusedButton,
                            this.controller.pausePressedBitmap);
                    break;
                case R.id.ivSingMenuPlayMtv:
                    a_2.a(this.controller.slideBar, 200,
                            true, this.controller.lastAction, curPosition + width * 3, 0, 0);
                    this.controller.lastAction = curPosition + width * 3;
                    this.controller.lastFocusedButton = this.controller.playButton;
                    MtvPlayerController.access$7100(this.controller,
                            false,
                            this.controller.lastFocusedButton,
                            this.controller.playPressedBitmap);
                    break;
                case R.id.ivSingMenuSwitchMtv:
                    a_2.a(this.controller.slideBar, 200,
                            true, this.controller.lastAction, curPosition + (width << 2), 0, 0);
                    this.controller.lastAction = curPosition + (width << 2);
                    this.controller.lastFocusedButton = this.controller.switchButton;
                    MtvPlayerController.access$7100(this.controller,
                            false,
                            this.controller.lastFocusedButton,
                            this.controller.switchPressedBitmap);
                    break;
                case R.id.ivSingMenuOrderedMtv:
                    a_2.a(this.controller.slideBar, 200,
                            true, this.controller.lastAction, curPosition + width * 5, 0, 0);
                    this.controller.lastAction = curPosition + width * 5;
                    this.controller.lastFocusedButton = this.controller.orderedButton;
                    MtvPlayerController.access$7100(this.controller,
                            false,
                            this.controller.lastFocusedButton,
                            this.controller.orderedPressedBitmap);
                    break;
                case R.id.ivSingMenuMtvPlatform:
                    a_2.a(this.controller.slideBar, 200,
                            true, this.controller.lastAction, curPosition + width * 6, 0, 0);
                    this.controller.lastAction = curPosition + width * 6;
                    this.controller.lastFocusedButton = this.controller.platformButton;
                    MtvPlayerController.access$7100(this.controller,
                            false,
                            this.controller.lastFocusedButton,
                            this.controller.platformPressedBitmap);
            }
        } else {
            switch (v.getId()) {
                case R.id.ivSingMenuReplayMtv:
                    MtvPlayerController.access$7100(this.controller,
                            true,
                            this.controller.replayButton,
                            this.controller.replayBitmap);
                    break;
                case R.id.ivSingMenuScoreMtv:
                    MtvPlayerController.access$7100(this.controller,
                            true,
                            this.controller.scoreButton,
                            this.controller.scoreBitmap);
                    break;
                case R.id.ivSingMenuOriginalMtv:
                    MtvPlayerController.access$7100(this.controller,
                            true,
                            this.controller.originalButton,
                            this.controller.originalNormalBitmap);
                    break;
                case R.id.ivSingMenuAccompMtv:
                    MtvPlayerController.access$7100(this.controller,
                            true,
                            this.controller.accompButton,
                            this.controller.accompBitmap);
                    break;
                case R.id.ivSingMenuPauseMtv:
                    MtvPlayerController.access$7100(this.controller,
                            true,
                            this.controller.pauseButton,
                            this.controller.pauseBitmap);
                    break;
                case R.id.ivSingMenuPlayMtv:
                    MtvPlayerController.access$7100(this.controller,
                            true,
                            this.controller.playButton,
                            this.controller.playBitmap);
                    break;
                case R.id.ivSingMenuSwitchMtv:
                    MtvPlayerController.access$7100(this.controller,
                            true,
                            this.controller.switchButton,
                            this.controller.switchBitmap);
                    break;
                case R.id.ivSingMenuOrderedMtv:
                    MtvPlayerController.access$7100(this.controller,
                            true,
                            this.controller.orderedButton,
                            this.controller.orderedBitmap);
                    break;
                case R.id.ivSingMenuMtvPlatform:
                    MtvPlayerController.access$7100(this.controller,
                            true,
                            this.controller.platformButton,
                            this.controller.platformBitmap);
                    break;
            }
        }
    }
}

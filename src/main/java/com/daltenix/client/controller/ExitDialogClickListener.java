/*
 * Handles the exit button of a dialog. It silences and stops the player, clears the
 * application-wide playerActive flag, then finishes the activity.
 */
package com.daltenix.client.controller;

import android.app.AlertDialog;
import android.view.View;

import com.daltenix.client.context.MainApplication;

final class ExitDialogClickListener implements View.OnClickListener {
    private AlertDialog dialog;
    private MtvPlayerController controller;

    ExitDialogClickListener(MtvPlayerController controller, AlertDialog dialog) {
        this.controller = controller;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        this.dialog.dismiss();
        // Output is muted first, so the pause and the stop both happen with the volume already at
        // zero.
        this.controller.player.setVolume(0.0F, 0.0F);
        this.controller.player.pause();
        this.controller.player.stopPlayback();
        MainApplication.playerActive = false;
        this.controller.activity.finish();
    }
}

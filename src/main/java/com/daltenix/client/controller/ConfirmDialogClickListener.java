/*
 * Handles the confirm button of a dialog: it dismisses the dialog, advances the controller to the
 * next item, and refreshes the ordered-list fragment when that leaves the queue empty.
 */
package com.daltenix.client.controller;

import android.app.AlertDialog;
import android.view.View;

final class ConfirmDialogClickListener implements View.OnClickListener {
    private AlertDialog dialog;
    private MtvPlayerController controller;

    ConfirmDialogClickListener(MtvPlayerController controller, AlertDialog dialog) {
        this.controller = controller;
        this.dialog = dialog;
    }
    
    @Override
    public final void onClick(View v) {
        this.dialog.dismiss();
        this.controller.playNext();
        // The fragment is notified only when the queue size is now 0, and only if the controller's
        // orderedFragment field is not null.
        if (this.controller.playlist.getQueueSize() == 0 && this.controller.orderedFragment != null) {
            this.controller.orderedFragment.onQueueChanged();
        }
    }
}

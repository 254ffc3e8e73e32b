/*
 * Cancel button of the prepare-page clear dialog: it closes the dialog without touching the queue,
 * and the fragment argument is dropped.
 */
package com.daltenix.client.view.fragment;

import android.app.AlertDialog;
import android.view.View;

final class CancelPrepareDialogClickListener implements View.OnClickListener {
  private AlertDialog dialog;

  CancelPrepareDialogClickListener(PrepareSingFragment fragment, AlertDialog dialog) {
      this.dialog = dialog;
  }

  @Override
  public final void onClick(View view) {
      dialog.dismiss();
  }
}

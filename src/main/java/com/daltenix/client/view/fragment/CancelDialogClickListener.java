/*
 * Cancel button of the already-sung clear dialog: it only dismisses the dialog and does not keep
 * the fragment it is given.
 */
package com.daltenix.client.view.fragment;

import android.app.AlertDialog;
import android.view.View;

final class CancelDialogClickListener implements View.OnClickListener {
  private AlertDialog dialog;

  CancelDialogClickListener(AlreadySingFragment fragment, AlertDialog dialog) {
      this.dialog = dialog;
  }

  @Override
  public final void onClick(View view) {
      dialog.dismiss();
  }
}

/*
 * Click listener that dismisses the AlertDialog given to its constructor, whatever view was
 * clicked, and does nothing else.
 */
package com.daltenix.client.controller;

import android.app.AlertDialog;
import android.view.View;

final class DismissDialogClickListener implements View.OnClickListener
{
  private AlertDialog dialog;

  DismissDialogClickListener(MtvPlayerController mtvPlayerController, AlertDialog dialog)
  {
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View view)
  {
    this.dialog.dismiss();
  }
}

/*
 * Dismisses the delete confirmation dialog when Cancel is pressed, leaving favorites and selection
 * state untouched; the adapter argument is accepted but not kept.
 */
package com.daltenix.client.view.adapter;

import android.app.AlertDialog;
import android.view.View;

final class DialogCancelListener2 
  implements View.OnClickListener
{
  private AlertDialog dialog;

  DialogCancelListener2(OrderedSongAdapter adapter, AlertDialog dialog)
  {
    this.dialog = dialog;
  }

  public final void onClick(View view)
  {
    this.dialog.dismiss();
  }
}

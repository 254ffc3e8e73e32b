/*
 * OK button of the prepare-page clear dialog: it closes the dialog, resets the list adapter's
 * paging, then empties the play queue.
 */
package com.daltenix.client.view.fragment;

import android.app.AlertDialog;
import android.view.View;

import com.daltenix.client.view.adapter.OrderedPrepareAdapter;

final class ClearConfirmClickListener2 implements View.OnClickListener {
  private PrepareSingFragment fragment;
  private AlertDialog dialog;

  ClearConfirmClickListener2(PrepareSingFragment fragment, AlertDialog dialog) {
      this.fragment = fragment;
      this.dialog = dialog;
  }

  @Override
  public final void onClick(View view) {
  	dialog.dismiss();
  	final OrderedPrepareAdapter adapter = fragment.adapter;
  	// The adapter is null until the prepare page's view has been created, so the paging reset is
  	// skipped in that case.
  	if (adapter != null) adapter.resetPage();
  	fragment.orderManager.clearQueue();
  }

}

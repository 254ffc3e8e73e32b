/*
 * Click handler that dismisses the given AlertDialog first and then calls refreshData on the
 * AlreadySingFragment, so the refresh starts with the dialog already closed.
 */
package com.daltenix.client.view.fragment;

import android.app.AlertDialog;
import android.view.View;

final class DialogDismissClickListener implements android.view.View.OnClickListener {

    private AlertDialog dialog;
    private AlreadySingFragment callback;

    DialogDismissClickListener(AlreadySingFragment fragment,
            android.app.AlertDialog alertdialog) {
        callback = fragment;
        dialog = alertdialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
        callback.refreshData();
    }
}

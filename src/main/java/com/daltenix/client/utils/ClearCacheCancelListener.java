/*
 * Handles the cancel click of the clear-cache confirmation: once the confirm dialog closes,
 * restoreClearButton is called on the owning CacheManagerDialog, as the confirm path also does.
 */
package com.daltenix.client.utils;

import android.app.AlertDialog;
import android.view.View;

/**
 * Closes the confirm dialog without deleting anything.
 */
final class ClearCacheCancelListener implements View.OnClickListener
{
	private CacheManagerDialog dialog;
	private AlertDialog clearDialog;

	ClearCacheCancelListener(CacheManagerDialog dialog, AlertDialog clearDialog)
	{
		this.dialog = dialog;
		this.clearDialog = clearDialog;
	}

	@Override
	public final void onClick(View v)
	{
		clearDialog.dismiss();
		dialog.restoreClearButton();
	}
}

package com.daltenix.client.utils;

import android.app.AlertDialog;
import android.view.View;

/**
 * Deletes every cached song, shows empty figures and closes the confirm dialog.
 */
final class ClearCacheConfirmListener implements View.OnClickListener
{
	private CacheManagerDialog dialog;
	private AlertDialog clearDialog;

	ClearCacheConfirmListener(CacheManagerDialog dialog, AlertDialog clearDialog)
	{
		this.dialog = dialog;
		this.clearDialog = clearDialog;
	}

	@Override
	public final void onClick(View v)
	{
		CacheFiles.clearAll();
		CacheManagerDialog.resetCacheInfo(dialog);
		clearDialog.dismiss();
		dialog.restoreClearButton();
	}
}

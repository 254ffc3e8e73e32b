package com.daltenix.client.utils;

import android.os.AsyncTask;

/**
 * Counts the cached songs and their size in the background, then shows them in the dialog and
 * closes its progress dialog.
 */
final class LoadCacheInfoTask extends AsyncTask<Void, Void, CacheStats>
{
	private CacheManagerDialog dialog;

	LoadCacheInfoTask(CacheManagerDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	protected final CacheStats doInBackground(Void... params)
	{
		return CacheFiles.getStats();
	}

	@Override
	protected final void onPostExecute(CacheStats stats)
	{
		dialog.cachedNumberView.setText(stats.fileCount + " 首");
		dialog.memorySizeView.setText(String.format("%.1f M", stats.totalSize / 1024.0F / 1024.0F));
		dialog.progressDialog.dismiss();
	}
}

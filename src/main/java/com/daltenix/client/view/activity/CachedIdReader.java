/*
 * Reads one line from the native layer's upload dump file on a background thread and sends it
 * through ListLogic.sendLog on the UI thread, with a DefaultCallback. readCachedLine deletes the
 * file after reading it and returns "0" in place of an absent or empty line.
 */
package com.daltenix.client.view.activity;

import android.os.AsyncTask;

import cn.zenrevik.p2p.JNIP2P;
import com.daltenix.client.callback.ListLogic;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;

final class CachedIdReader extends AsyncTask {

	CachedIdReader(ItemListActivity activity) {
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return readCachedLine();
	}

	@Override
	protected final void onPostExecute(Object result) {
		String user_ID = (String) result;
		if (user_ID != null) {
			ListLogic.sendLog(new DefaultCallback(this), user_ID);
		}
	}

	/** Reads the first line of the dump file and deletes it; "0" when nothing was read. */
	private static String readCachedLine() {
		// Without the native library no dump path was ever set.
		String dumpPath = JNIP2P.getUploadDumpFile();
		File cachedFile = dumpPath == null ? null : new File(dumpPath);
		String line = null;
		// A null path or a missing file skips both reading and deletion, so line stays null and
		// becomes "0".
		if (cachedFile != null && cachedFile.exists()) {
			try {
				BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(cachedFile)));
				line = reader.readLine();
				reader.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Deletion runs even after a read error, so a file that could not be read is gone on
			// the next call.
			try {
				cachedFile.delete();
			} catch (Throwable throw0) {
			}
		}
		if (line == null || line.length() <= 0) {
			line = "0";
		} 
		return line;
	}
}

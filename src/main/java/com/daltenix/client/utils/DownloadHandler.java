/*
 * Runs on the main looper and turns DownloadThread's messages into UI and file steps for its
 * ApkDownloader. Code 0 sets the bar's maximum to 100, 1 updates the percentage, 2 finishes and
 * installs, and -1 shows an error and removes the partial file. It reads the owner's
 * package-private fields that the download thread writes.
 */
package com.daltenix.client.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.common.util.CommonUtils;

import java.io.File;

final class DownloadHandler extends Handler
{
    private ApkDownloader owner;
    
    DownloadHandler(final ApkDownloader owner, final Looper looper) {
        super(looper);
        this.owner = owner;
    }
    
    @Override
    public final void handleMessage(final Message message) {
        if (!Thread.currentThread().isInterrupted()) {
            Log.i("msg what", String.valueOf(message.what));
            switch (message.what) {
                case 0: {
                    this.owner.progressDialog.setMax(100);
                    break;
                }
                case 1: {
                    // Without a Content-Length the size is unknown and the bar stays where it is.
                    if (this.owner.contentLength > 0) {
                        // The multiply is done in long, so large byte counts do not overflow;
                        // 1,536,000 of 3,072,000 bytes gives 153,600,000 / 3,072,000 = 50.
                        final int n = (int) (this.owner.downloaded * 100L / this.owner.contentLength);
                        this.owner.progressDialog.setProgress(n);
                    }
                    break;
                }
                case 2: {
                    this.owner.progressDialog.setMessage("\u6587\u4ef6\u4e0b\u8f7d\u5b8c\u6210");
                    this.owner.progressDialog.cancel();
                    // After the rename, a later start finds the finished file at apkPath and
                    // installs it without downloading again.
                    this.owner.cacheFile.renameTo(this.owner.apkFile);
                    if (this.owner.versioned) {
                        final File file = new File(this.owner.lastApkPath);
                        // The previous download is removed unless it is the same path, as when the
                        // same version was downloaded again.
                        if (file.exists() && !this.owner.lastApkPath.equals(this.owner.apkPath)) {
                            file.delete();
                        }
                        // The stored version becomes this one, so the next versioned downloader
                        // builds lastApkPath from it.
                        CommonUtils.putPrefString("LAST_DOWNLOAD_VERSION", this.owner.version).commit();
                    }
                    this.owner.installApk(this.owner.apkPath);
                    break;
                }
                case -1: {
                    final String string = message.getData().getString("error");
                    // The progress dialog cannot be cancelled by the user, so it is closed here.
                    this.owner.progressDialog.dismiss();
                    ToastUtils.showToast(string, false);
                    // The partial file is removed so that a later attempt starts over from an
                    // empty cache file.
                    if (this.owner.cacheFile.exists()) {
                        this.owner.cacheFile.delete();
                    }
                    break;
                }
            }
        }
        super.handleMessage(message);
    }
}

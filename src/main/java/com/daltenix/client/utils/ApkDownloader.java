/*
 * Downloads an installer package from a URL into the configured download directory, then hands it
 * to the system installer. start either installs a file already at the final path at once, or
 * shows a horizontal progress dialog and launches a DownloadThread. That thread writes into a
 * separate .cache file and posts messages to a DownloadHandler bound to the main looper, which
 * renames the cache file to the final path and calls installApk. The package-private fields are
 * the state the thread and handler share, so start must run before either of them reads cacheFile,
 * apkFile or progressDialog.
 */
package com.daltenix.client.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.common.util.CommonUtils;
import com.daltenix.client.context.AppConfig;

import java.io.File;

import cn.zenrevik.storage.DirectoryNode;

public final class ApkDownloader
{
    String url;
    ProgressDialog progressDialog;
    private String downloadDir;
    File cacheFile;
    File apkFile;
    private String cachePath;
    String apkPath;
    String lastApkPath;
    String version;
    /**
     * Filled in by the download thread from the Content-Length header, which is -1 when the server
     * sends none; the handler then skips progress updates.
     */
    int contentLength;
    int downloaded;
    /**
     * True only for the version-based constructor; the handler checks it to delete the previously
     * downloaded version and to record this one as the last download.
     */
    boolean versioned;
    private Context context;
    final Handler handler;
    
    public ApkDownloader(final Context context, final String url, final String version) {
        this.downloadDir = DirectoryNode.getPath(AppConfig.DOWNLOAD_DIR);
        this.handler = new DownloadHandler(this, Looper.getMainLooper());
        this.context = context;
        this.url = url;
        this.version = version;
        this.cachePath = this.downloadDir + "/DalteNix_" + version + ".cache";
        this.apkPath = this.downloadDir + "/DalteNix_" + version + ".apk";
        // Built from the version stored after the previous versioned download, so version 5 with a
        // stored 4 gives paths ending "_5.apk" and "_4.apk"; with nothing stored the default ""
        // gives a name ending "_.apk".
        this.lastApkPath = this.downloadDir + "/DalteNix_" + CommonUtils.getPrefString("LAST_DOWNLOAD_VERSION", "") + ".apk";
        this.versioned = true;
    }
    
    /**
     * The given file name is used as-is for the final path, with ".cache" appended for the partial
     * download; lastApkPath stays null here, which is fine because the handler reads it only when
     * versioned is true.
     */
    public ApkDownloader(final Context context, final String url, final String fileName, final boolean b) {
        this.downloadDir = DirectoryNode.getPath(AppConfig.DOWNLOAD_DIR);
        this.handler = new DownloadHandler(this, Looper.getMainLooper());
        this.context = context;
        this.url = url;
        this.versioned = false;
        this.cachePath = this.downloadDir + File.separator + fileName + ".cache";
        this.apkPath = this.downloadDir + File.separator + fileName;
    }
    
    public final void start() {
        // With a null download directory, start does nothing at all: no dialog, no download and no
        // error.
        if (this.downloadDir != null) {
            final File file = new File(this.downloadDir);
            if (!file.exists()) {
                file.mkdir();
            }
            this.apkFile = new File(this.apkPath);
            // A file at the final path counts as complete, because downloads land in the .cache
            // file and are renamed only after the whole body was read.
            if (this.apkFile.exists()) {
                this.installApk(this.apkPath);
            }
            else {
                this.cacheFile = new File(this.cachePath);
                (this.progressDialog = new ProgressDialog(this.context)).setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                this.progressDialog.setTitle("\u63d0\u793a");
                this.progressDialog.setMessage("\u6b63\u5728\u4e0b\u8f7d\u4e2d\uff0c\u8bf7\u7a0d\u540e...");
                this.progressDialog.setIndeterminate(false);
                // The user cannot close the dialog; only the handler closes it, on completion or
                // on error.
                this.progressDialog.setCancelable(false);
                this.progressDialog.setProgress(0);
                this.progressDialog.incrementProgressBy(1);
                this.progressDialog.show();
                Log.e("downloadPath", this.downloadDir);
                new DownloadThread(this).start();
            }
        }
    }
    
    /**
     * Opens the file URI with ACTION_VIEW and the package-archive MIME type; the NEW_TASK flag
     * allows starting the activity from a context that is not an activity.
     */
    final void installApk(final String pathname) {
        final File file = new File(pathname);
        final Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        this.context.startActivity(intent);
    }
}

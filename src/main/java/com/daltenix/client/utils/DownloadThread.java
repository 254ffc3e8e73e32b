/*
 * Background transfer for ApkDownloader: it opens the owner's URL, records the Content-Length, and
 * copies the body in reads of up to 1024 bytes into the owner's cache file while adding to the
 * downloaded count. It posts code 0 once before the loop, code 1 after each read, and code 2 after
 * both streams are closed. Any exception instead sends code -1 with an error text and returns
 * before code 2, so the handler sees exactly one of the two final codes.
 */
package com.daltenix.client.utils;

import android.os.Message;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class DownloadThread extends Thread
{
    private ApkDownloader owner;
    
    public DownloadThread(final ApkDownloader owner) {
        this.owner = owner;
    }
    
    @Override
    public final void run() {
        try {
            final HttpURLConnection httpURLConnection = (HttpURLConnection)new URL(this.owner.url).openConnection();
            final InputStream inputStream = httpURLConnection.getInputStream();

            // The value is -1 when the header is absent; the handler then leaves the bar
            // unchanged.
            this.owner.contentLength = httpURLConnection.getContentLength();

            final FileOutputStream fileOutputStream = new FileOutputStream(this.owner.cacheFile);
            final byte[] buffer = new byte[1024];
            // Reset before the loop so the count covers only this transfer.
            this.owner.downloaded = 0;
            final Message message = new Message();
            message.what = 0;
            this.owner.handler.sendMessage(message);
            while (true) {
                final int read = inputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                fileOutputStream.write(buffer, 0, read);
                this.owner.downloaded += read;
                final Message progress = new Message();
                progress.what = 1;
                // One message per read call, so a 3 MB body read in full 1024-byte chunks posts
                // 3072 progress messages.
                this.owner.handler.sendMessage(progress);
            }
            inputStream.close();
            fileOutputStream.close();
        }
        catch (Exception exception) {
            exception.printStackTrace();
            final Message failure = new Message();
            failure.what = -1;
            // The text travels in the message data under "error", the key the handler reads to
            // show the toast.
            failure.getData().putString("error", "\u4e0b\u8f7d\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5");
            this.owner.handler.sendMessage(failure);
            return;
        }
        final Message done = new Message();
        done.what = 2;
        this.owner.handler.sendMessage(done);
    }
}

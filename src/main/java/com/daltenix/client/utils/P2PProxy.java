/*
 * Downloads one media item through the native peer-to-peer library into a temporary cache file and
 * tells the listener when playback can start. startProxy starts the native job with this object as
 * its callback and hands run() to a RepeatingHandler on a dedicated HandlerThread. run() reports
 * the file URI once enough bytes are cached, and OnComplete may report it as well.
 * notifyUriCreated lets only the first report through. mCurrentJobId is read under the object's
 * lock, and stopProxy sets it to zero, which silences later progress and URI notifications.
 */
package com.daltenix.client.utils;

import android.net.Uri;
import android.os.HandlerThread;

import cn.zenrevik.p2p.JNIP2P;
import cn.zenrevik.task.RepeatingHandler;

import com.daltenix.client.media.MediaInfo;

import java.io.File;

public class P2PProxy implements ProxyServer,Runnable
{
    /**
     * Playback may start past 1 MiB or past a tenth of the total: with 5,000,000 bytes total,
     * 600,000 cached bytes are enough because they exceed 500,000.
     */
    private static final int MIN_CACHE_BYTES = 1024 * 1024;
    private MediaInfo mOnlineObj;
    private P2PCallback mProxyStateListener;
    private File mCacheTmpFile;
    private File mP2PRealFile;
    private long mTotalSize;
    private boolean mNeedCachedFile;
    private boolean mIsUriCreated;
    private HandlerThread mHandlerThread;
    private RepeatingHandler mHandler;
    private long mCurrentJobId;
    
    public P2PProxy(MediaInfo onlineObj, P2PCallback listener)
    {
        mOnlineObj = onlineObj;
        mProxyStateListener = listener;
        mCacheTmpFile = CacheFiles.getPeerFile();
        // Named from the two signature halves; on completion, and only when caching is wanted, it
        // is moved into the data cache.
        mP2PRealFile = new File(CacheFiles.getCacheDir(),
                onlineObj.sig.high + "." + onlineObj.sig.low);
        // Leftover files from an earlier download of the same item are deleted before this one
        // starts.
        clearCacheFiles();

        mHandlerThread = new HandlerThread("checkCacheThread");
        mHandlerThread.start();
        mHandler = new RepeatingHandler(mHandlerThread.getLooper());
    }

    private void clearCacheFiles()
    {
        if (mP2PRealFile.exists())
            mP2PRealFile.delete();

        if (mCacheTmpFile.exists())
            mCacheTmpFile.delete();
    }

    /**
     * The flag is set under the lock, so when run() and OnComplete race the listener gets
     * onP2PUriReady at most once; with no listener the flag stays false.
     */
    private synchronized void notifyUriCreated(Uri uri, boolean fromCache)
    {
        if (mProxyStateListener != null && !mIsUriCreated)
        {
            mIsUriCreated = true;
            mProxyStateListener.onP2PUriReady(uri, fromCache ,P2PConstants.PLAY_READY);
        }
    }

    private boolean isStopped()
    {
        synchronized (this)
        {
            return mCurrentJobId == 0;
        }
    }

    public void OnStart(long jobid, int totalsize)
    {
        // run() does nothing until this total is positive, so no URI is reported before the job
        // has started.
        mTotalSize = totalsize;

        if (mProxyStateListener != null)
            mProxyStateListener.onP2PWaiting(mOnlineObj);

    }

    public void OnProgress(long jobid, int progress, int speed)
    {
        if (!isStopped() && mProxyStateListener != null)
        {
            mProxyStateListener.checkBufferRate(progress);
        }
    }

    public void OnComplete(long jobid, int totalsize, String filepath)
    {
        // A missing or empty temporary file is treated as a failure even though the job reported
        // completion.
        if (!mCacheTmpFile.exists() || mCacheTmpFile.length() <= 0)
        {
            OnFailed(0,"null");
            return;
        }

        if (!isStopped())
            notifyUriCreated(Uri.fromFile(mCacheTmpFile), false);

        if (mNeedCachedFile)
        {
            if (mP2PRealFile.exists() && mP2PRealFile.length() > 0)
            {
                File targetFile = CacheFiles.getDataFile(mOnlineObj.rid);
                mP2PRealFile.renameTo(targetFile);

                if (mProxyStateListener != null && !isStopped())
                    mProxyStateListener.onCacheCompleted(targetFile.length());
                
                CacheFiles.notifyChanged();
            }
        }
    }

    public void OnFailed(long jobid, String reason)
    {
        // A real file with content is kept and only an empty one is deleted; the temporary file is
        // always removed. Unlike the other callbacks, the listener is told here even after
        // stopProxy.
        if (mP2PRealFile.exists() && mP2PRealFile.length() <= 0)
            mP2PRealFile.delete();

        if (mCacheTmpFile.exists())
            mCacheTmpFile.delete();

        if (mProxyStateListener != null)
            mProxyStateListener.onP2PFailed(mOnlineObj);
    }

    @Override
    public void startProxy()
    {
        // A missing or zero signature, or an unloaded native library, fails at once without
        // starting any job.
        if (mOnlineObj.sig == null || //
                mOnlineObj.sig.high == 0 || mOnlineObj.sig.low == 0 || //
                !JNIP2P.isLoaded())
        {
            OnFailed(0,"null");
            return;
        }

        long rid = MediaInfo.parseMusicId(mOnlineObj.rid);
        mCurrentJobId = JNIP2P.down(mOnlineObj.sig.high, mOnlineObj.sig.low,
                mCacheTmpFile.getAbsolutePath(), "PLAY", mOnlineObj.bitrate, 0,
                "", rid, mOnlineObj.name, this);

        // A zero id means no job was started, so the checker is started only for a real job.
        if (mCurrentJobId == 0)
        {
            OnFailed(0,"null");
        }
        else
        {
            mHandler.start(this);
        }
    }

    @Override
    public void stopProxy()
    {
        // Cancelling and zeroing under the lock makes isStopped true for the checker and
        // callbacks; nulling the thread makes a second call skip the shutdown.
        synchronized (this)
        {
            if (mCurrentJobId != 0 && JNIP2P.isLoaded())
            {
                JNIP2P.cancel(mCurrentJobId);
            }
            mCurrentJobId = 0;
        }

        if (mHandlerThread != null)
        {
            mHandler.stop();
            mHandlerThread.quit();
            mHandlerThread = null;
        }
    }

    @Override
    public void setNeedCacheFile(boolean need)
    {
        mNeedCachedFile = need;
    }

    @Override
    public synchronized boolean isUriCreated()
    {
        return mIsUriCreated;
    }

    @Override
    public void run()
    {
        // Nothing is checked once stopped, with no temporary file, or before OnStart has set a
        // positive total.
        if (isStopped() || mCacheTmpFile == null || mTotalSize <= 0)
            return;

        long cacheLength = mCacheTmpFile.length();
        // Casting to double avoids integer division, which would give 0 for any partial download.
        if (cacheLength > MIN_CACHE_BYTES || //
                (double) cacheLength / (double) mTotalSize > 0.1)
        { // enough data is cached to start playback
            notifyUriCreated(Uri.fromFile(mCacheTmpFile), false);
        }
    }

}

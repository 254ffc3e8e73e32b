/*
 * Manages one cache directory under external storage, where each resource id owns a ".data" file
 * and an optional ".data.kw" companion. All state is static and set up in the static initializer:
 * the directory, the listener list, an enabled flag and the filter used for statistics.
 * deleteCache and clearAll notify registered CacheListeners only when something was removed, and
 * notifyChanged lets other code broadcast a change. getStats sums the non-empty files that
 * DataFileFilter accepts.
 */
package com.daltenix.client.utils;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Iterator;

public final class CacheFiles {
    private static File cacheDir;
    private static ArrayList listeners;
    /**
     * Only stored and returned by this class; nothing here checks it before reading or deleting
     * files.
     */
    private static boolean enabled;
    private static FilenameFilter dataFilter;

    static {
        // The directory is created once on class load; getCacheDir creates it again if it was
        // removed later.
        cacheDir = new File(Environment.getExternalStorageDirectory(), "daltenix" + File.separator + "vcache");
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        CacheFiles.listeners = new ArrayList();
        CacheFiles.enabled = true;
        CacheFiles.dataFilter = new DataFileFilter();
    }

    public static void setEnabled(final boolean enabled) {
        CacheFiles.enabled = enabled;
    }

    public static boolean isEnabled() {
        return CacheFiles.enabled;
    }

    public static void addListener(final CacheListener cacheListener) {
        if (cacheListener != null && !CacheFiles.listeners.contains(cacheListener)) {
            CacheFiles.listeners.add(cacheListener);
        }
    }

    public static void removeListener(final CacheListener cacheListener) {
        CacheFiles.listeners.remove(cacheListener);
    }

    // True when more than the given number of bytes is free.
    public static boolean hasEnoughSpace(final long bytes) {
        // Without mounted external storage the answer is false, whatever size is asked for.
        final boolean mounted = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        boolean enough = false;
        if (mounted) {
            final StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath());
            // The cast to long comes before the multiply, so 1,000,000 free blocks of 4096 bytes
            // (4,096,000,000) does not overflow int. The comparison is strict, so asking for
            // exactly the free amount returns false.
            enough = (bytes < (long) statFs.getAvailableBlocks() * statFs.getBlockSize());
        }
        return enough;
    }

    public static File getCacheDir() {
        if (!CacheFiles.cacheDir.exists()) {
            CacheFiles.cacheDir.mkdirs();
        }
        return CacheFiles.cacheDir;
    }

    /**
     * Returns null when the directory is missing or cannot be listed; both callers check for null
     * before looping.
     */
    private static File[] listCacheFiles(final FilenameFilter filenameFilter) {
        if (!CacheFiles.cacheDir.exists()) {
            return null;
        }
        if (filenameFilter != null) {
            return CacheFiles.cacheDir.listFiles(filenameFilter);
        }
        return CacheFiles.cacheDir.listFiles();
    }

    public static File getDataFile(final String rid) {
        return new File(CacheFiles.cacheDir, rid + ".data");
    }

    public static File getKwFile(final String rid) {
        // The companion name extends the data name, so rid "abc" gives "abc.data.kw", which
        // DataFileFilter accepts through its ".kw" suffix.
        return new File(CacheFiles.cacheDir, rid + ".data" + ".kw");
    }

    public static File getPeerFile() {
        return new File(CacheFiles.cacheDir, "peer.kw");
    }

    public static boolean hasCache(final String fileName) {
        return CacheFiles.cacheDir.exists() && new File(CacheFiles.cacheDir, fileName).exists();
    }

    public static void deleteCache(final String rid) {
        // The companion is deleted first either way; listeners get onDeleted only when deleting
        // the ".data" file itself returns true.
        if (!CacheFiles.cacheDir.exists() || rid == null) {
            return;
        }
        new File(CacheFiles.cacheDir, rid + ".data" + ".kw").delete();
        if (new File(CacheFiles.cacheDir, rid + ".data").delete()) {
            final Iterator<CacheListener> iterator = CacheFiles.listeners.iterator();
            while (iterator.hasNext()) {
                final CacheListener cacheListener = iterator.next();
                if (cacheListener != null) {
                    cacheListener.onDeleted();
                }
            }
        }
    }

    public static void clearAll() {
        final File[] listCacheFiles = listCacheFiles(null);
        int deleted = 0;
        if (listCacheFiles != null && listCacheFiles.length > 0) {
            // Only regular files are deleted and subdirectories stay. The flag is set once any
            // delete is attempted, so listeners get a single onCleared call however many files
            // there were.
            for (final File file : listCacheFiles) {
                if (file != null && file.isFile()) {
                    file.delete();
                    deleted = 1;
                }
            }
        }
        if (deleted != 0) {
            final Iterator<CacheListener> iterator = CacheFiles.listeners.iterator();
            while (iterator.hasNext()) {
                final CacheListener cacheListener = iterator.next();
                if (cacheListener != null) {
                    cacheListener.onCleared();
                }
            }
        }
    }

    public static CacheStats getStats() {
        final CacheStats cacheStats = new CacheStats();
        final File[] listCacheFiles = listCacheFiles(CacheFiles.dataFilter);
        if (listCacheFiles != null && listCacheFiles.length > 0) {
            for (final File file : listCacheFiles) {
                // Zero-length files are left out of both the count and the total size.
                if (file != null && file.length() > 0L) {
                    ++cacheStats.fileCount;
                    cacheStats.totalSize += file.length();
                }
            }
        }
        return cacheStats;
    }

    public static void notifyChanged() {
        final Iterator<CacheListener> iterator = CacheFiles.listeners.iterator();
        while (iterator.hasNext()) {
            final CacheListener cacheListener = iterator.next();
            if (cacheListener != null) {
                cacheListener.onChanged();
            }
        }
    }
}

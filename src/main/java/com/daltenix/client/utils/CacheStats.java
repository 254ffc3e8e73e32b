/*
 * Totals from CacheFiles.getStats: the number and summed byte size of non-empty cache files.
 */
package com.daltenix.client.utils;

public final class CacheStats
{
    public long fileCount;
    public long totalSize;
    
    public CacheStats() {
        this.fileCount = 0L;
        this.totalSize = 0L;
    }
}

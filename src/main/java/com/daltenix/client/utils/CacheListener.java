/*
 * Callbacks from CacheFiles: after a data file is deleted, after clearAll, and on notifyChanged.
 */
package com.daltenix.client.utils;

public interface CacheListener
{
    void onDeleted();
    
    void onCleared();
    
    void onChanged();
}

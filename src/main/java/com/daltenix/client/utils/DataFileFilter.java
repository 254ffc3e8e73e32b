/*
 * Accepts names ending in ".data" or ".kw", so both data files and their companions count in the
 * cache statistics.
 */
package com.daltenix.client.utils;

import java.io.File;
import java.io.FilenameFilter;

final class DataFileFilter implements FilenameFilter
{
    @Override
    public final boolean accept(final File dir, final String name) {
        return name != null && (name.endsWith(".data") || name.endsWith(".kw"));
    }
}

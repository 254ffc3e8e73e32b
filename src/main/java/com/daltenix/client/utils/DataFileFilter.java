package com.daltenix.client.utils;

import java.io.File;
import java.io.FilenameFilter;

final class DataFileFilter implements FilenameFilter
{
    @Override
    public final boolean accept(final File file, final String s) {
        return s != null && (s.endsWith(".data") || s.endsWith(".kw"));
    }
}

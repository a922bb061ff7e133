package com.dalsaro.util;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Class TraceFilenameFilter is a FilenameFilter
 * for selecting trace files (prefix_*.trc) from a directory list.
 */
class TraceFilenameFilter
    implements FilenameFilter
{
    String mPrefix;
    
    public TraceFilenameFilter(String prefix)
    {
        StringBuffer bufPrefix = new StringBuffer(prefix);
        // The underscore keeps prefix "app" from matching "apple_1.trc". The ".trc" check is
        // case-sensitive.
        bufPrefix.append("_");
        mPrefix = bufPrefix.toString();
    }

    // Returns true if the file is a trace file with the given prefix.
    @Override
    public boolean accept(File dir, String name)
    {
        if (name == null)
            return false;
        
        return name.startsWith(mPrefix) && name.endsWith(".trc");
    }
}

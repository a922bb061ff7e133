package com.dalsaro.util;

import java.io.File;
import java.util.Comparator;

/**
 * Orders trace files by last modified time, then by name.
 */
class TraceFileComparator
    implements Comparator
{
    TraceFileComparator()
    {
    }
    
    // Compare the two file objects.
    @Override
    public int compare(Object o1, Object o2)
    {
        // Oldest files sort first. lastModified returns 0 for a missing file, so such files sort
        // before all others. Equal times fall back to case-insensitive name order.
        if (o1 instanceof File && o2 instanceof File)
        {
            File  e1 = (File)o1;
            File  e2 = (File)o2;
            
            long  lm1 = e1.lastModified();
            long  lm2 = e2.lastModified();
            
            if (lm1 == lm2)
            {
                // For files with same last modified time, sort by name.
                // Note that the name won't contain the path.
                return e1.getName().compareToIgnoreCase(e2.getName());
            }
            else if (lm1 > lm2)
                return 1;
            else 
                return -1;
        }
        else
            throw new ClassCastException("Object must be of class File");
    }
}

package com.dalsaro.util;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * This class will read an ini file for configuration
 * values in the following file format:<p><pre>
 * [section]<br>
 * "key0"="value"<br>
</pre><p>
 * Quotes must surround the key and the value.
*
 * @see StringBasedProfileReader
 * @see StringBasedProfileWriter
 * @see Profile
 */
public class IniFileProfileReader extends StringBasedProfileReader { 
    
    /**
     * the constructor for this class
     *
     * @param file - name or full path of the file to read profile data
     * 
     * @exception java.io.FileNotFoundException if the specified file is not found
     * @exception java.io.IOException if an io error occurs
     */
    public IniFileProfileReader (String file, char componentSeparator) 
        throws FileNotFoundException, IOException 
    {
        super(componentSeparator);
        // The whole file is read once, here. A missing file surfaces as FileNotFoundException from
        // this constructor.
        mProfileState = new IniFileProfileState(file);
    }
    
    public synchronized String readString(
            final String name, 
            final String section, 
            final String component, 
            final String defaultVal) 
        throws IOException 
    {
        // A miss under the component section is already retried without the component, so the
        // default applies only when both lookups miss.
        String result = mProfileState.getString(name, section, component);
        if (result == null) {
            result = defaultVal;
        }
        
        return result;
    }
    
    /**
     * internal class that represents the state of the files
     */
    private IniFileProfileState mProfileState;

} // end of class

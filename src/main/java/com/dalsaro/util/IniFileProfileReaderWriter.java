package com.dalsaro.util;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * This class will read and write an ini file for configuration
 * values. This class will generate the following file format:<p><pre>
 * [section]<br>
 * "key0"="value"<br>
</pre><p>
 * Quotes must surround the key and the value.
*
 * @see StringBasedProfileReader
 * @see StringBasedProfileWriter
 * @see Profile
 */
public class IniFileProfileReaderWriter extends StringBasedProfileReaderWriter {
    
    /**
     * the constructor for this class
     *
     * @param file - name or full path of the file to read / write profile data
     * 
     * @exception java.io.FileNotFoundException if the specified file is not found
     * @exception java.io.IOException if an io error occurs
     */
    public IniFileProfileReaderWriter (String file, char componentSeparator) 
        throws FileNotFoundException, IOException 
    {
        super(componentSeparator);
        // Values are served from the map loaded here, so changes made to the same file through
        // another instance are not seen.
        mProfileState = new IniFileProfileState(file);
    }
    
    /**
     * Not synchronized itself; the state object serializes each lookup and write.
     */
    public String readString(
            final String name, 
            final String section, 
            final String component, 
            final String defaultVal) 
        throws IOException 
    {
        String result = mProfileState.getString(name, section, component);
        if (result == null) {
            result = defaultVal;
        }
        
        return result;
    }

    public void writeString(
            final String name, 
            final String section, 
            final String component, 
            final String val) 
        throws IOException
    {
        // Each call rewrites the whole file before returning.
        mProfileState.putString(name, section, component, val);
    }
        
    /**
     * internal class that represents the state of the files
     */
    private IniFileProfileState mProfileState;

} // end of class

package com.dalsaro.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * This class maintains a reference to a file an environment
 * for sync of reads and writes. All code in this class should
 * be thought of as private (hence package level)
 */
class IniFileProfileState {

    /**
     * the constructor for this class
     *
     * @param file - name or full path of the file to read / write profile data
     * 
     * @exception java.io.FileNotFoundException if the specified file is not found
     * @exception java.io.IOException if an io error occurs
     */
    public IniFileProfileState(String file) 
        throws FileNotFoundException, IOException 
    {   
        // load the current contents of the file
        mSectionMap = new TreeMap();
        mFile = new File(file);
        
        // The file is parsed once here and later reads only consult the map. Any line that is not
        // blank, a [header] or a quoted pair fails construction with IOException.
        BufferedReader reader = new BufferedReader(new FileReader(mFile));
        try {
            read(reader);
        } finally {
            reader.close();
        }
        
     } // end of constructor
     
    /**
    * Method that will return the value associated with a given key, user
    * can optionally provide a concatenation of both section name and component
    * name if in the file. Otherwise the value just defaults to one that is
    * specified in the current section. A section is in brackets with
    * a key and value pair under it and applies to the same component
    * specified on the left hand side
    * 
    * @param name the name of the key for which to return an associated value
    * @param section the name of the section to inspect
     * @param component optional parameter to refine the name search
    * 
    * @return the value (example for key "X"): 
    *              <br>[sec]
    *              <br>"X"="Y"
    *              <br>getString("X", "sec", null) will return Y, without the quotes
    *
    */
    public synchronized String getString(
            String name, 
            String section, 
            String component) 
        throws IOException 
    {
        String returnVal = null;
        // When both are given the map key is "component/section", so [app/sec] is a separate
        // section from [sec].
        Map values = (Map) mSectionMap.get(
                        getComponentSectionName(component, section));

        if (values != null) {
            returnVal = (String) values.get(name);
        } // end of if for ! null comparison of values

        // report null if there is no assigned value with component
        // try if there is one with out the component
        if (returnVal == null && 
           component != null && 
           component.length() > 0) 
        {
            // Falls back to the plain section: getString("X", "sec", "app") checks [app/sec], then
            // [sec]. The recursion ends because the component is now null.
            returnVal = getString(name, section, null);
        }// end of if for returnVal == null block
        
        return returnVal;
        
    } // end of getString() method

    /**
    * Method that will assign a value to a given key, user specifies a
    * name for the section to update, if the section doesn't exist, it
    * will be created.
    *
    * @param name the name of the key for which to return an associated value
    * @param section the name of the section to inspect
     * @param component optional parameter to refine the name search
    * @param value the value to associate with the given key and section
    * 
    *
    */
    public synchronized void putString(
            String name, 
            String section, 
            String component, 
            String value) 
        throws IOException 
    {
        // Writes always target the component-specific section and never fall back. A value written
        // with a component therefore shadows, but does not replace, the one in the plain section.
        String componentSection = getComponentSectionName(component, section);
        Map values = (Map) mSectionMap.get(componentSection);
        
        if (values == null) {
            values = new TreeMap();
        } // end of if values == null
        
        values.put(name, value);
        
        // Putting the map back is needed when the section was just created. The whole file is then
        // rewritten from the map.
        mSectionMap.put(componentSection, values);
        
        // write file
        write(new PrintWriter(new FileWriter(mFile)));
        
    } // end of putString() method

    private void read(BufferedReader reader) 
            throws IOException 
    {
        String line;
        String section = null;
        Map sectionMap = new TreeMap();

        // read file from beginning to end and process input
        while ((line = reader.readLine()) != null) {

            // Lines are trimmed first, so indentation is allowed and blank lines are skipped.
            line = line.trim();
            if (line.length() == 0) {
                continue;
            } // end of if for white space ignore block

            char first = line.charAt(0);
            char last = line.charAt(line.length() - 1);

            if (first == mOpenSquareBracket) {
                if (last != mCloseSquareBracket) {
                    throw new IOException("Invalid ini file format :" + line);
                }
                if (section != null) {
                    // A section is stored only when the next header arrives, which is why the last
                    // one is stored after the loop.
                    mSectionMap.put(section, sectionMap);
                    sectionMap = new TreeMap();
                }
                section = line.substring(1, line.length() - 1);
                // Names are trimmed, so "[ sec ]" and "[sec]" are the same section.
                section = section.trim();

            } else if (first == '\"') {
                int index;
                // Splits at the first '=' after the key's closing quote, so a key or a value may
                // contain '=': "a=b"="c=d" gives key a=b, value c=d.
                if ((index = line.indexOf("=", line.indexOf('\"', 1))) == -1) {
                    throw new IOException("Invalid ini file format :" + line);
                }
                String val = unquoteString(line.substring(index + 1));
                String key = unquoteString(line.substring(0, index));
                sectionMap.put(key, val);

            } else {
                throw new IOException("Invalid ini file format :" + line);
            }
        } // end of while loop for string reads

        if (section != null) {
            mSectionMap.put(section, sectionMap);
        }
    }  // end of read()

    private void write(PrintWriter writer) 
            throws IOException 
    {
        Set sections = mSectionMap.entrySet();

        for (Iterator si = sections.iterator(); si.hasNext(); ) {
            Map.Entry sectionEntry = (Map.Entry) si.next();
            // A blank line precedes each header; the output uses the same format read() accepts.
            writer.println("");
            writer.println(String.valueOf(mOpenSquareBracket) + sectionEntry.getKey() + String.valueOf(mCloseSquareBracket));
            Map values = (Map) sectionEntry.getValue();
            Set valueSet = values.entrySet();
            writeKeysToFile(writer, valueSet.iterator());
        }
        
        // clean up ourselves
        writer.flush();
        // Closing on each write releases the file between writes.
        writer.close();
    } // end of write() method

    /**
     * returns the given quoted key or value, trimmed and with its
     * surrounding quotes removed.
     */
    private final static String unquoteString(String string) 
        throws IOException 
    {
        String retVal = string.trim();
        
        // At least two characters are needed so a lone quote cannot count as both ends; ""
        // unquotes to an empty string. Quotes inside are kept.
        if (retVal.length() >= 2 && 
            retVal.charAt(0) == '\"' &&
            retVal.charAt(retVal.length() -1) == '\"') 
        {
            retVal = retVal.substring(1, retVal.length() - 1);
        } // end of if for unquoting toks
        else {
            throw new IOException("Invalid ini file format :" + retVal);
        }

        return retVal;
    } // end of unquoteString() method

    private final static void writeKeysToFile(PrintWriter writer, Iterator iter) 
            throws IOException 
    {
        while (iter.hasNext()) {
            Map.Entry keyEntry = (Map.Entry) iter.next();
            // Keys and values are written between quotes without escaping.
            writer.println(
                        "\"" +  keyEntry.getKey() + 
                        "\"" +  "=" + 
                        "\"" + keyEntry.getValue() + "\"");
        }
    } // end of writeKeysToFile()

    /**
     * Component and section give "component/section", and either one alone gives itself. Both null
     * or empty throws NullPointerException, because empty strings count as absent.
     */
    private String getComponentSectionName(String component, String section) {
        String returnVal = section;
        
 
        if ((component != null) && (!(component.equals("")))){
            if ((section != null) && !section.equals("")) {
                returnVal = component + "/" + section;
            }else {
                returnVal = component;
            }
        }else {
           if ((section == null) || section.equals("")) {
               throw new NullPointerException("Both component and section cannot be null !");
           }
           else {
              returnVal = section;
           }
      }

      return returnVal;
    }
    
    private final char mOpenSquareBracket = '[';
    private final char mCloseSquareBracket = ']';

    /**
     * Section name to a sorted map of key to value, for the whole file. Because both levels are
     * sorted, rewriting the file orders sections and keys alphabetically.
     */
    private TreeMap mSectionMap;
    private File mFile;

} // end of IniFileProfileState class definition

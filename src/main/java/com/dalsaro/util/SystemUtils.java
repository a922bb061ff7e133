package com.dalsaro.util;

/**
 * Class SystemUtils contains convienice methods to access the
 * system. Avoid use of this method as it is not very portable.
 */
public class SystemUtils
{
    /**
     * Private Constructor.
     */
    private SystemUtils()
    {
    }
    
    /**
     * Loads the shared library for the platform. 
     * 
     * @param sharedLibraryBaseName The Base Name of the Shared Library
     * (without version number suffix and extension suffix).
     * @throws UnsatisfiedLinkError If the shared library file is not found.
     */
    public static void loadSharedLibrary(String sharedLibraryBaseName)
    {
        // A version suffix is appended to the library name here; while the
        // version is empty, the base name is loaded as is.
        StringBuffer bufferLibName = new StringBuffer(sharedLibraryBaseName);
        if (! StringUtil.isNullOrEmpty(Build.SHARED_RELEASE_MAJOR_VERSION))
        {
            bufferLibName.append(SHAREDLIB_VERSION_SEPARATOR);
            bufferLibName.append(Build.SHARED_RELEASE_MAJOR_VERSION);            
        }
        // loadLibrary maps the name to the file name for the platform, such as libname.so or
        // name.dll, and searches java.library.path.
        System.loadLibrary(bufferLibName.toString());
    }
    
    /**
     * Returns the line separator on this platform.
     * This method is same as System.getProperty("line.separator").
     *
     * @return The string representing line separator.
     */
    public static String lineSeparator()
    {
        return NEWLINE;
    }

    /**
     * Return true if platform is windows, false otherwise.
     */
    public static boolean isWindows()
    {
        return IS_WINDOWS;
    }

    ////////
    // DATA
    ////////
    private final static String SHAREDLIB_VERSION_SEPARATOR = "_";
    /**
     * os.name is read once at class load; later changes to the property have no effect here.
     */
    private final static boolean IS_WINDOWS = (System.getProperty("os.name").indexOf("Windows") != -1);
    /**
     * Also fixed at class load, unlike a fresh System.getProperty call.
     */
    private static final String NEWLINE = System.getProperty("line.separator");

}

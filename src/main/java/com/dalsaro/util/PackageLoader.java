package com.dalsaro.util;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.apache.log4j.Logger;

/**
 * Given any class, will place all objects of the same package into a list.
 * This class will only register objects which are derived from the given
 * class or implement a given interface and those that have a public
 * constructor accessible by a class loader.
 */
public class PackageLoader {

    /**
     * Loads all the objects found in the package of the given class into a list;
     * given they derive from the class or implement the interface.
     *
     * @param cls            - a non-abstract class definition in this package
     * @return the list of created objects, or null if none were created
     */
    public static List objectsOfType(Class cls) {
        // The class serves as both template and location and is itself excluded. Only other
        // classes of its package that extend or implement it are returned.
        return objectsOfType(cls, cls);
    }


    /**
     * Loads all the objects found in the package of classLocation into a list;
     * given they derive from typeTemplate or implement it.
     *
     * @param typeTemplate - a non-abstract super class of the objects packaged in classLocation
     * @param classLocation - a non-abstract class definition in this package
     * @return the list of created objects, or null if none were created
     */
    public static List objectsOfType(Class typeTemplate, Class classLocation) {
        // A package directory on the file system is tried first. Only if none is found are the
        // entries of the jar holding classLocation scanned.
        File[] fileList = classesFromFileSystem(classLocation);
        if (fileList == null) {
            fileList = classesFromJar(classLocation);
        }

        final String classLocationPackageName = classLocation.getPackage().getName().replace('.', '/');


        if (fileList != null && fileList.length > 0) {
            List objectList = new java.util.ArrayList();
            // for all matches create an instance and ensure package name is set
            String dotPackageName = classLocationPackageName.replace('/', '.');

            for (int index = 0; index < fileList.length; index++) {
                File classFile = fileList[index];
                String classFilename = classFile.getName();
                // Both sources yield a File named like "Foo.class"; stripping the suffix gives
                // "Foo". Nested classes such as "Outer$Inner" are loaded the same way.
                classFilename = classFilename.substring(0, classFilename.indexOf(".class"));
                try {
                    // Class.forName resolves through the class loader that loaded PackageLoader.
                    Class memberClass = Class.forName(dotPackageName + "." + classFilename);
                    // Interfaces and the template itself are skipped. Abstract classes pass this
                    // test and fail in newInstance, which needs a public no-argument constructor.
                    if (!typeTemplate.equals(memberClass) &&
                            !memberClass.isInterface() &&
                            typeTemplate.isAssignableFrom(memberClass)) {
                        // Exceptions thrown by a constructor are not caught here and end the whole
                        // scan.
                        objectList.add(memberClass.newInstance());
                    }
                }
                catch (ClassNotFoundException exception) {
                    logger.warn("Specified class was not found.", exception);
                }
                catch (java.lang.InstantiationException exception) {
                    logger.warn("Cannot create an instance. Qualified instances must provide a default constructor.", exception);
                }
                catch (IllegalAccessException exception) {
                    logger.warn("Cannot create an instance due to security policies.", exception);
                }
            }

            // No instances gives null rather than an empty list, so callers must check for null.
            if (objectList.size() > 0) {
                return objectList;
            }
        }

        return null;
    }


    /**
     * loads classes from the file system using class class loading to
     * resolve the package the given classLocation is within.
     */
    private static File[] classesFromFileSystem(Class classLocation) {
        File[] fileList = null;
        // The class's own .class resource is looked up, so the folder holding it is scanned even
        // when other classpath entries hold the same package.
        final String classLocationClassName = classLocation.getName().replace('.', '/') + ".class";

        // more robus ... enumerate class loading
        URL packageURL = null;
        // Starts from PackageLoader's loader and walks up the parents. The first loader that finds
        // the resource wins, and the bootstrap loader is never asked.
        ClassLoader classLoader = PackageLoader.class.getClassLoader();

        while (classLoader != null && packageURL == null) {
            // Looks up the class as a path, such as "com/dalsaro/util/Hex.class".
            packageURL = classLoader.getResource(classLocationClassName);
            classLoader = classLoader.getParent();
        }


        // Only a file: URL names a folder, so a class inside a jar leaves null and the jar is
        // tried next. The URI decodes every percent escape of the path.
        if (packageURL != null && "file".equals(packageURL.getProtocol())) {

            File packageDirectory = new File(URI.create(packageURL.toString())).getParentFile();
            if (packageDirectory.exists() && packageDirectory.isDirectory()) {
                fileList = packageDirectory.listFiles(
                        new FileFilter() {
                            public boolean accept(final File pathname) {
                                // Only .class files directly in the directory are listed;
                                // subpackages are not descended into.
                                return pathname.getName().endsWith(".class");
                            }
                        });
            }
        }

        return fileList;
    }

    /**
     * loads classes from a jar file if and only if the given location they
     * need to load from exists in the jar pointed at by the classpath.
     */
    private static File[] classesFromJar(Class classLocation) {
        File[] fileList = null;
        // The class's own .class resource is looked up, since a jar need not hold a directory
        // entry for the package.
        final String classLocationClassName = classLocation.getName().replace('.', '/') + ".class";

        // more robus ... enumerate class loading
        URL packageURL = null;
        ClassLoader classLoader = PackageLoader.class.getClassLoader();

        while (classLoader != null && packageURL == null) {
            packageURL = classLoader.getResource(classLocationClassName);
            classLoader = classLoader.getParent();
        }

        if (packageURL != null) {
            // what jar are we suppossed to be loaded from?
            try {
                String classLocationURL = packageURL.getFile();
                // For a jar the file part looks like "file:/lib/app.jar!/com/x/Y.class"; the text
                // before '!' is the jar's URL.
                int index = classLocationURL.indexOf('!');
                if (index > 0) {
                    String jarPath = classLocationURL.substring(0, index);
                    java.net.URL jarURL = new java.net.URL(jarPath);
                    File jarFileHandle = new File(URI.create(jarPath));

                    List componentList = new ArrayList();

                    // -------------------------------------------------------------
                    // using the jarfile entries to find component configurations
                    // -------------------------------------------------------------
                    final String classLocationPackageName = classLocation.getPackage().getName().replace('.', '/');
                    JarFile jarFile = new JarFile(jarFileHandle);
                    try {
                        Enumeration entries = jarFile.entries();
                        while (entries.hasMoreElements()) {
                            JarEntry entry = (JarEntry) entries.nextElement();
                            String name = entry.getName();

                            // do we prefix match the current package and is a class file in this package?
                            if (!entry.isDirectory() &&
                                    name.startsWith(classLocationPackageName) &&
                                    name.endsWith(".class")) {
                                // find first / after startswith
                                index = name.substring(classLocationPackageName.length() + 1).indexOf('/');
                                // -1 means no further '/', that is, a class directly in the package.
                                // "com/dalsaro/util/Hex.class" is kept, and
                                // "com/dalsaro/util/sub/A.class" is not.
                                if (index == -1) {
                                    // The File is never opened. It only carries the entry name, so
                                    // getName() yields the class file name.
                                    componentList.add
                                            (new File(jarURL.getFile() + "!/" + name));
                                }
                            }
                        }
                    } finally {
                        jarFile.close();
                    }

                    // A jar with no matching entries gives an empty array, which ends as null from
                    // objectsOfType.
                    fileList = (File[]) componentList.toArray(new File[componentList.size()]);
                }
            }
            catch (IOException exception) {
                // Failure to open the jar becomes unchecked, so callers see it only as a
                // RuntimeException.
                throw new RuntimeException("Unexpected exception occurred. Cannot open a loaded Jar", exception);
            }
        }

        return fileList;
    }

    static Logger logger = Logger.getLogger(PackageLoader.class);
}

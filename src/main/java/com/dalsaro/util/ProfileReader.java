package com.dalsaro.util;

import java.io.IOException;

/**
 * ProfileReader is an interface to  providing type-safe profiles.
 * It has methods for reading profiles of different data types by using
 * the key, the section that the key is in, and the component, where
 * the component is the concatenated value of the name of the component
 * class and the name of the instance in a configuration file for example.
 *
 * It can also provide methods for reading profiles associated with arrays of the typesupported by
 * ProfileReader. Again, we support arrays of primitive types, as well as the
 * String class. The protocol for the interface also requires an array of length
 * zero to be returned if no values are found.
 * <br>
 * Clients are to use factories to create objects that implement ProfileReader
 * since different sources of property files will create different kinds of
 * implementations of profile readers. Clients will not need to be aware of where or
 * how a profile is stored or which kind of implementation is behind this interface.
 * <br>
 * Profile readers offer inheritance of keys via component queries. This is an important
 * aspect to the interface. A component value allows implementations of ProfileReader to
 * associate a name of a logical unit, that is a hosting class and an identifier. Given this
 * facet of an interface, implementations have the option of using component names
 * that are higher level configurations used by all subclasses of classes within a
 * particular package space.
 * <br>
 * Furthermore implementations of ProfileReader should support a mixture of this
 * mode of inheritance via component names and inheritance through the use of key names.
 * The ideal use of a given component should inherit its profile values. In most cases a
 * subclass of a particular class needs the same property values its parent class requires.
 * Using the key and component method, this benefit is achieved.
 * <br>
 * In short with key names you can query all kinds of keys, and optionally suffix the
 * key name with a period and additional unique identifiers. However with components
 * you are restricted to concatenating the suffixes as demonstrated below.
 * <br>
 * <pre>
 * Using keys<br>
 * Client book = new Client("family.book");<br>
 * book.getValue("family.title"); <br>
 * book.getValue("name"); <br>
 * <br>
 * Using components<br>
 * Client article = new Client("family/article");<br>
 * book.getValue("family.editor"); <br>
 * book.getValue("name"); <br>
 * <br>
 * Attribute inheritence over different kinds of mediums (a file reader etc.)<br>
 * <br>
 * File:<br>
 * [client]<br>
 * "name"="Steve"<br>
 * <br>
 * [client/article]<br>
 * "size"=".50kb"<br>
 * <br>
 * [family]<br>
 * "pet"="cat"<br>
 * <br>
 * [family.book]<br>
 * "name" = "war and peace"<br>
 * "editor" = "Mike"
 * "title" = "a series on historical wars";<br>
 * <br>
 * [family/article]<br>
 * "editor" = "Steve"
 * "title" = ".50kb war story";<br>
 * <br>
 * public class Client {<br>
 * <br>
 *     public Client(String name) {<br>
 *         super();<br>
 *         mName = name;<br>
 *     } // end of constructor<br>
 *     <br>
 *     String getAttributes() {<br>
 *         String returnVal;<br>
 *         returnVal = getValue(mName + ".title") +
               " , " +
 *                     getValue(mName + ".publisher") +
 *                     " , " +
 *                     getValue("name") +
 *                     " , " +
 *                     ((mName.startsWith("client")) ?
 *                     "" :
 *                     getValue("material"));
 * <br>
 *         return returnVal;<br>
 *     } // end of getAttributes<br>
 * <br>
 *     private String mName;
 * <br>
 * } // end of class definition<br>
 * <br>
 * client.getValue("material"); // returns client.size<br>
 * <br>
 * new Client("family.book").getAttributes();<br>
 *     // => "a series on historical wars, tycheron, Mike"<br>
 * new Client("family.dictionary").getAttributes(); <br>
 *     // => " , tycheron, pet"<br>
 * new Client("family.locator").getAttributes(); <br>
 *     // => " , , pet, locator"<br>
 * new Client("family/article").getAttributes(); <br>
 *      // => ".50kb war story newspaper, Steve" <br>
 *      // => ".50kb war story newspaper, Steve" <br>
 * new Client("family/transcript").getAttributes(); <br>
 *     // => " , ,Steve, transcript ": note lost inheritance here! <br>
 * new Client("client/entry").getAttributes(); <br>
 *     // => " , , Steve, entry size": note losing inheritance here as well <br>
 * <br>
 * Both examples work.  This example has the Client class building a key name at initialization,
 * string concatenation for each string returned forcing the client to access data
 * associated with all levels of the inheritance lineage from the most general
 * (family) to the most specific (family.book). each name that is created is
 * then used to query the profile reader with a unique name that indicates both
 * its lineage and its source. client.size is searched for the original value
 * and any other data including pet and name. This design makes the client query
 * more generic ones, and or reuse the same code without a problem related to
 * finding the correct data. So for the previous example pet can easily be
 * associated with family, and any other word in the search can be associated
 * with Client.
 * <br>
 * The only caveat to this approach is that Client had to grope for its reoccuring
 * pattern of searching for its casually used attributes. If Client happens to be
 * more complicated then this approach requires excessive coding in Client if
 * profile variables are great in the first place. An issue associated with profiles,
 * again, since settings can be arbitrary in nature. Since the requirement for any
 * generic framework (database, profile, etc for thin clients) is that searching
 * for attributes is going to cost in some kind of compatible size, the price of
 * needed flexible cannot be universally generic without requiring some work on
 * the backend to make it more abstract.
 * </pre>
 * <br>
 *
 * Note that even though <code>ProfileReader.getValue()</code> will
 * always return a non-null object, if there is no property configured for
 * the specified key, value/component, it merely returns the defaultVal which
 * is string version of the defaultValue that was passed in. Other methods such
 * as IniFile.getValue() will return null if no profile is configured, instead
 * of defaultVal.
 *
 */


public interface ProfileReader {

    /**
     * Method that reads boolean values
     * <br>
     * @param key the name of the key for which to return an associated value
     * @param section the name of the section to inspect
     * @param component the name of component or instance to help determine which section / header to
     *                  search through first for key and then section
     * @param defaultValue value to return if no key / value association is found
     * @return the resulting boolean controlled by defaultValue if no value is found
     * for specified key/section/component
     *
     */
    public boolean readBool(
            final String key,
            final String section,
            final String component,
            final boolean defaultValue)
            throws IOException;

    /**
     * Method that reads integer values
     *
     * @param key the name of the key for which to return an associated value
     * @param section the name of the section to inspect
     * @param component the name of component or instance to help determine which section / header to
     *                  search through first for key and then section
     * @param defaultValue value to return if no key / value association is found
     * @return the resulting integer controlled by defaultValue if no value is found
     * for specified key/section/component
     */
    public int readInt(
            final String key,
            final String section,
            final String component,
            final int defaultValue)
            throws IOException;

    /**
     * Method that reads string values
     *
     * @param key the name of the key for which to return an associated value
     * @param section the name of the section to inspect
     * @param component the name of component or instance to help determine which section / header to
     *                  search through first for key and then section
     * @param defaultValue value to return if no key / value association is found
     * @return the resulting string controlled by defaultValue if no value is found
     * for specified key/section/component
     */
    public String readString(
            final String key,
            final String section,
            final String component,
            final String defaultValue)
            throws IOException;



    /**
     * Method that reads boolean value arrays
     * <br>
     * @param key the prefix name of the key array for which to return an associated value
     * @param section the name of the section to inspect
     * @param component the name of component or instance to help determine which section / header to
     *                  search through first for key and then section
     * @param defaultValue value to return if no key / value association is found
     * @return an array of values associated with the given key
     *
     */
    public boolean[] readBoolArray(
            final String key,
            final String section,
            final String component,
            final boolean[] defaultValue)
            throws IOException;

    /**
     * Method that reads integer array values
     *
     * @param key the prefix name of the key array for which to return an associated value
     * @param section the name of the section to inspect
     * @param component the name of component or instance to help determine which section / header to
     *                  search through first for key and then section
     * @param defaultValue value to return if no key / value association is found
     * @return an array of values associated with the given key
     */
    public int[] readIntArray(
            final String key,
            final String section,
            final String component,
            final int[] defaultValue)
            throws IOException;

    /**
     * Method that reads an array of strings
     *
     * @param key the prefix name of the key array for which to return an associated value
     * @param section the name of the section to inspect
     * @param component the name of component or instance to help determine which section / header to
     *                  search through first for key and then section
     * @param defaultValue the default value for the given key
     * @return a list of string objects contained in one key / section value assocations
     */
    public String[] readStringArray(
            final String key,
            final String section,
            final String component,
            final String[] defaultValue)
            throws IOException;
}

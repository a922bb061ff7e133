package com.dalsaro.util;

import java.io.IOException;

/**
 * ProfileWriter is an interface to that writes profiles of type-safe values.
 * It has methods for writing profiles of different data types by using
 * the key, the section that the key is in, and the component, where
 * the component is the concatenated value of the name of the component
 * class and the name of the instance in a configuration file for example.
 *
 * It can also provide methods for writing values associated with arrays of the types supported by
 * ProfileWriter. Again, we support arrays of primitive types, as well as the
 * String class. The protocol for the interface also requires an array of length
 * zero to be returned if no values are found.
 * <br>
 * Profile writers offer inheritance of keys via component queries. This is an important
 * aspect to the interface. A component value allows implementations of ProfileWriter to
 * associate a name of a logical unit, that is a hosting class and an identifier. Given this
 * facet of an interface, implementations have the option of using component names
 * that are higher level configurations used by all subclasses of classes within a
 * particular package space.
 * <br>
 * Furthermore implementations of ProfileWriter should support a mixture of this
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
 * Attribute inheritence over different kinds of mediums (a file writer etc.)<br>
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
 * string concatenation for each string writed forcing the client to access data
 * associated with all levels of the inheritance lineage from the most general
 * (family) to the most specific (family.book). each name that is created is
 * then used to query the profile writer with a unique name that indicates both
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
 * Note that even though <code>ProfileWriter.getValue()</code> will
 * always return a non-null object, if there is no property configured for
 * the specified key, value/component, it merely returns the defaultVal which
 * is string version of the defaultValue that was passed in. Other methods such
 * as IniFile.getValue() will return null if no profile is configured, instead
 * of defaultVal.
 *
 */


public interface ProfileWriter {

     /**
     * Method that will write boolean values
     *
     * @param key the key to use to associate with the given setting
     * @param section the name of the section in the configuration file
     * @param component the name of component or instance to specify a smallest
     *                  area to write the key / value pair in
     * @param value the value of the key/ value pair the client relies on to be
     * returned by the ProfileReader.readBool() method
     *
     * @see ProfileReader#readBool(String, String, String, boolean)
     * @see StringBasedProfileWriter
     * @see Profile
     */
    public void writeBool(
            final String key,
            final String section,
            final String component,
            final boolean value)
        throws IOException;

    /**
     * Method to store integers
     *
     * @param key the key to use to associate with the given setting
     * @param section the name of the section in the configuration file
     * @param component the name of component or instance to specify a smallest
     *                  area to write the key / value pair in
     * @param value the value of the key/ value pair the client relies on to be
     * written by the ProfileWriter.writeInt() method
     *
     * @see ProfileReader#readInt(String, String, String, int)
     * @see StringBasedProfileWriter
     * @see Profile
     */
    public void writeInt(
            final String key,
            final String section,
            final String component,
            final int value)
        throws IOException;

    /**
     * Method that will write string values
     *
     * @param key the key to use to associate with the given setting
     * @param section the name of the section in the configuration file
     * @param component the name of component or instance to specify a smallest
     *                  area to write the key / value pair in
     * @param value the value of the key/ value pair that the client relies on to be
     * written by the ProfileWriter.writeString() method
     *
     * @see ProfileReader#readString(String, String, String, String)
     * @see StringBasedProfileWriter
     * @see Profile
     */
    public void writeString(
            final String key,
            final String section,
            final String component,
            final String value)
        throws IOException;



    /**
     * Method that writes boolean arrays
     *
     * @param key the prefix name of the key array for which to return an
     * associated value
     * @param section the name of the section to inspect
     * @param component the name of component or instance to help determine which section / header
     * to write the key / value pair in
     * @param value the array of values for the given key / section, value pair
     *
     * @see ProfileReader#readBoolArray(String, String, String, boolean[])
     * @see StringBasedProfileWriter
     * @see Profile
     */
    public void writeBoolArray(
            final String key,
            final String section,
            final String component,
            final boolean[] value)
        throws IOException;

    /**
     * Method that writes integer arrays
     *
     * @param key the prefix name of the key array for which to return an
     * associated value
     * @param section the name of the section to inspect
     * @param component the name of component or instance to help determine which section / header
     * to write the key / value pair in
     * @param value the array of values for the given key / section, value pair
     *
     * @see ProfileReader#readIntArray(String, String, String, int[])
     * @see StringBasedProfileWriter
     * @see Profile
     */
    public void writeIntArray(
            final String key,
            final String section,
            final String component,
            final int[] value)
        throws IOException;

    /**
     * Method that writes string arrays
     *
     * @param key the prefix name of the key array for which to return an
     * associated value
     * @param section the name of the section to inspect
     * @param component the name of component or instance to help determine which section / header
     * to write the key / value pair in
     * @param value the array of values for the given key / section, value pair
     *
     * @see ProfileReader#readStringArray(String, String, String, String[])
     * @see StringBasedProfileWriter
     * @see Profile
     */
    public void writeStringArray(
            final String key,
            final String section,
            final String component,
            final String[] value)
        throws IOException;
}

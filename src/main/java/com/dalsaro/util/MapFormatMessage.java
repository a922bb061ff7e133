package com.dalsaro.util;

import java.util.Map;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

/**
 *  a map driven format message capability.  This allows key value
 *  pairs to be stored and then substituted into the message.  This
 *  allows a shared format descriptors while customizing each message.
 *
 *  <p>
 *  The formatString is a String that records the desired
 *  formatting of the data.
 *  <p>
 *  The format syntax is any combination of letters together with a trailing {paramaname}.
 *  That is everything but {paramaname} will be part of the message.  The {paramaname}
 *  will be replaced with the the corresponding key in the map.
 *  <p>
 *  If the requested paramaname is missiong a NoSuchElementException will be thrown.
 *  <p>
 *  If formatString equals "This is {paramaname}", where the key paramaname with value "James"
 *  is stored in the map...then the output will be "This is James"
 *  <p>
 *  If formatString equals "Test with {}" the output will be "Test with {"
 *  <p>
 *  If possible a more permenent solution for I18N is recommended.  This is more intended
 *  to replace the very few type of processing messages...like "success", "failure", "error".
 */
public class MapFormatMessage {

    /**
     * formats a message from the input string given a set of parameter
     * values.  The format includes all definitions are given within
     * the substitionMap. Labels must be orded like "{myLabel}" format.
     *
     * @param formatString the format string that is defines how the message should be
     *                                 formatted for example "{} {myLabel}"
     * @param substitutionMap map of all labels that will be substituted for values.
     *
     * @returns a formatted message from the given String and data
     *
     * @exception NoSuchElementException if any of the keys are not found in the substitutionMap

     */
    public static String formatMessageFromMap(Map substitutionMap, String formatString)
            throws NoSuchElementException
    {
        StringBuffer                ourStringBuffer     = new StringBuffer();
        // Braces come back as their own tokens. "Hi {who}!" yields "Hi ", "{", "who", "}", "!",
        // and with who mapped to "Ann" it gives "Hi Ann!".
        StringTokenizer     ourTokenizer        = new StringTokenizer( formatString, "{}", true) ;
        int                         ourState            = STATE_IN_STRING;


        while (ourTokenizer.hasMoreElements()) {

                Object          nextToken           = null;

                nextToken = ourTokenizer.nextElement();

                switch ( ourState ) {
                    case STATE_IN_STRING :
                        // The opening brace is dropped. A '}' seen in this state is copied as
                        // plain text.
                        if (nextToken.toString().equals("{")) {
                            ourState = STATE_IN_PARAM ;
                            nextToken = null;
                        }
                        break;

                    case STATE_IN_PARAM :
                        // An immediate '}' means "{}", which stands for a literal '{'.
                        if (nextToken.toString().equals("}")) {
                            // its a {} sequence
                            nextToken = "{";
                            ourState = STATE_IN_STRING ;
                            break;

                        }

                        // The whole token between braces is the key, spaces included, so "{ who }"
                        // looks up " who ".
                        if (!substitutionMap.containsKey(nextToken)) {
                            if (nextToken == null)
                                nextToken = "null" ;

                            throw new NoSuchElementException ("map does not contain \"" + nextToken.toString() + "\"");
                        }

                        // A key mapped to null is accepted and adds nothing, since null tokens are
                        // not appended. Other values are added through toString.
                        nextToken = substitutionMap.get(nextToken);
                        ourState = STATE_END_OF_PARAM ;
                        break;

                    case STATE_END_OF_PARAM :
                        // The closing brace is dropped and the state returns to plain text.
                        if (nextToken.toString().equals("}")) {
                            nextToken = null;
                            ourState = STATE_IN_STRING ;
                        }
                        break;

            }

            if (nextToken != null)
                ourStringBuffer.append(nextToken.toString());
        }


        return ourStringBuffer.toString();
    }



    private static final int STATE_IN_STRING            = 0 ;
    private static final int STATE_IN_PARAM             = 1 ;
    private static final int STATE_END_OF_PARAM         = 2 ;
}

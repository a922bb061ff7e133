package com.dalsaro.io;

import com.dalsaro.util.StringUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * This class is designed for substituting property variables. For example,
 * the following string <br/>
 * 
 * "I am $age years old, and my birth place is $birthPlace." <br/>
 * 
 * will be converted to <br/>
 *  
 * "I am 38 years old, and my birth place is Orlando." <br/>
 * 
 * if the variable key "age" has a value of "38", and "birthPlace"
 * has a value of "Orlando" stored in the input Map variable object.
 * A double "$$" is read as a single "$".
 * <p/>
 * The characters [A-Za-z0-9] are legal characters for a variable key name,
 * and the name must start with a letter.
 * <p/> 
 * The input key map Object can be derivative from java.util.Map. 
 */
public class VariableSubstitutionStreamReader extends BufferedReader
{
    //**************************************************************************
    //* Public Methods
    //************************************************************************** 
    
    public VariableSubstitutionStreamReader(Reader reader, Map variableMap)
    {
        // Defaults to requiring every referenced key to be present.
        this(reader, variableMap, true);
    }
    
    public VariableSubstitutionStreamReader(
            Reader reader, Map variableMap, boolean isKeyRequired)
    {
        super(reader);
        mVariableMap = variableMap;
        mIsKeyRequired = isKeyRequired;
    }
    
    
    /**
     * @return The substituted string for the key, or null if there is none.
     */
    protected String getSubstitutedString(String varName)
    {
        // Map values must be Strings; any other type fails the cast with ClassCastException.
        return (String)mVariableMap.get(varName);
    }
    
    /**
     * @return Indicate if the key is defined.  
     */
    protected boolean isKeyDefined(String varName)
    {
        return mVariableMap.containsKey(varName);
    }
    
    /**
     * @return Indicate if the character is the end of a key name.
     * 		If the character is within [A-Za-z0-9],
     * 		it returns false. Otherwise return true.  
     */
    protected boolean isEndOfKey(char ch)
    {
        // Any character outside the 62 letters and digits ends a name, including '_' and '-'. For
        // example, "$a_b" reads the name "a" and keeps "_b".
        return DEFAULT_KEY_NAME_CHARACTERS.indexOf(ch) == -1;
    }
    
    /**
     * The implementation of this method should throw an InvalidVariableKeyException
     * if the key is not a valid key name.   
     */
    protected void throwIfInvalidKeyFormat(String varName) throws InvalidVariableKeyException
    {
        // Whole-string match that requires a leading letter. An empty name ("$" followed by a
        // non-key char or end of stream) or a digit-first name like "$1" throws.
        if (!Pattern.matches(DEFAULT_KEY_NAME_EXPRESSION, varName))
            throw new InvalidVariableKeyException(
                    "Key name has invalid syntax. The key name {" +
                    varName + "} syntax must follow the regular expression " +
                    DEFAULT_KEY_NAME_EXPRESSION);
    }
    
    
    //**************************************************************************
    //* Overrided Methods
    //**************************************************************************
    
    public int read() throws InvalidVariableKeyException, VariableKeyNotFoundException, IOException 
    {
        // Logic matrix:
        // Base Case: There is something in the buffer
        // Second Case: There is nothing in the buffer.
        if (mBuffer != null)
        {
            // Pending substitution text is drained fully before the underlying stream is read
            // again.
            if (mBuffer.length == mPos)
            {
                mBuffer = null;
                mPos = 0;
                return readNextCharacter();
            }
            else
                return mBuffer[mPos++];
        }
        
        return readNextCharacter();
    }

    private int readNextCharacter() throws InvalidVariableKeyException, VariableKeyNotFoundException, IOException 
    {
        // End of file
        int ch1 = super.read();
        if (ch1 == -1)
            return ch1;
            
        if (ch1 == BEGIN_TAG)
        {
            // If the next is also a "$", that's double "$" syntax.
            int ch2 = super.read();
            // "$$" yields one '$'; the second '$' is consumed and not rescanned as a variable
            // start.
            if (ch2 == BEGIN_TAG)
            {
                return (char)ch2;
            }
            
            StringBuffer varName = new StringBuffer(100);
            
            int i;
            // Stops at end of stream, a non-key char, or 1000 chars. The stopping char has already
            // been consumed from the stream; the mark lets a stopping '$' be read again.
            for (i=0; ch2 != -1 && !isEndOfKey((char)ch2) && i < MAX_VARIABLE_NAME_LENGTH; i++,super.mark(1),ch2 = super.read())
                varName.append((char)ch2);
            
            // i reaches the limit only after 1000 name chars, so names may be at most 999 chars
            // long.
            if (i == MAX_VARIABLE_NAME_LENGTH)
            {
                throw new InvalidVariableKeyException(
                    "The variable name key length exceeds the maximum allowed size " + MAX_VARIABLE_NAME_LENGTH);
            }
            
            /*
             * If the key name is at the end of the stream, just set the key
             * with the substitued value. But if the key name is not at end of the
             * stream, we need to put the character (or the delimiter) after
             * the substitued value. 
             * A '$' after the name starts the next variable or "$$", so it goes
             * back to the stream instead.
             */
            if (ch2 == BEGIN_TAG)
                super.reset();
            if (ch2 != -1 && ch2 != BEGIN_TAG)
            {
                // The delimiter was consumed by the name loop, so it is placed after the value to
                // keep it in the output.
                this.setBufferFromVariableSubstitution(varName.toString(), String.valueOf((char)ch2));
            }
            else
                this.setBufferFromVariableSubstitution(varName.toString(), null);
                
            // The buffer is empty when the value adds no text and the name ended at end of stream.
            // Reading on then returns -1.
            if (mBuffer != null && mBuffer.length > 0)
                return mBuffer[mPos++];
            
            return this.readNextCharacter();
        }
        else
            return (char)ch1;
    }
    
    /**
     * Validates the name first, so a malformed name throws even if it is absent from the map or
     * keys are optional.
     */
    private void setBufferFromVariableSubstitution(String varName, String deLimiter)
        throws  VariableKeyNotFoundException, InvalidVariableKeyException
    {
        this.throwIfInvalidKeyFormat(varName);
        
        StringBuffer substitutedString = new StringBuffer();
        
        // A present key always substitutes, even if its value adds no text; the '$' and name are
        // dropped.
        if (this.isKeyDefined(varName))
        {
            String varString = this.getSubstitutedString(varName);
            if (!StringUtil.isNullOrEmpty(varString))
                substitutedString.append(varString);
        }
        else if (mIsKeyRequired)
        {
            throw new VariableKeyNotFoundException("Can not find variable key " + varName);
        }
        else
        {
            // An optional missing key is kept literally. For example, "$foo." stays "$foo." when
            // foo is absent.
            substitutedString.append(BEGIN_TAG).append(varName);
        }

        if (deLimiter != null)
            substitutedString.append(deLimiter);
        
        // mPos restarts at 0 so read() serves the new text from its first char.
        mBuffer = substitutedString.toString().toCharArray();
        mPos = 0;
    }
    
    /**
     * BufferedReader.readLine reads its own buffer past read(), so the line is read here through
     * read() to substitute its variables. A line ends at LF, CR or CRLF.
     */
    public String readLine() throws InvalidVariableKeyException, VariableKeyNotFoundException, IOException
    {
        int ch = this.read();
        if (ch == -1)
            return null;

        StringBuffer line = new StringBuffer();
        for (; ch != -1 && ch != '\n' && ch != '\r'; ch = this.read())
            line.append((char)ch);

        if (ch == '\r')
        {
            ch = this.read();
            // The char after a lone CR starts the next line, so it is put back ahead of what is
            // left.
            if (ch != '\n' && ch != -1)
            {
                String rest = (mBuffer == null) ? "" : new String(mBuffer, mPos, mBuffer.length - mPos);
                mBuffer = ((char)ch + rest).toCharArray();
                mPos = 0;
            }
        }
        return line.toString();
    }

    public int read(char cbuf[]) throws InvalidVariableKeyException, VariableKeyNotFoundException, IOException
    {
        return this.read(cbuf, 0, cbuf.length);
    }
  
    public int read(char cbuf[], int off, int len) throws InvalidVariableKeyException, VariableKeyNotFoundException, IOException
    {
        if (off + len > cbuf.length)
            throw new java.lang.IndexOutOfBoundsException();

        int readCount=0;
        
        // Every char passes through read(), so substitution applies. Returns -1 only if nothing
        // was read before end of stream.
        for (int readChar=0;readCount<len && readChar != -1;readCount++)
        {
            readChar = this.read();
            if (readChar == -1)
            {
                if (readCount == 0)
                     return readChar;
                
                return readCount;
            }
            
            cbuf[off+readCount]=(char)readChar;
        }
        
        return readCount;
    }
    
    /**
     * 
     * @param n the number of characters to be skiped.
     * @return the number of characters actually skipped.
     * @throws java.io.IOException
     */
    public long skip(long n) throws InvalidVariableKeyException, VariableKeyNotFoundException, IOException
    {
        // Counts substituted output chars, not source chars. Returns fewer than n only at end of
        // stream, and 0 for n <= 0.
        long skipped = 0;
        char[] readAheadBuffer=new char[READ_AHEAD_BUFFER_SIZE];

         while(skipped < n)
         {
            // The cast cannot overflow, since the chunk is capped at 4096.
            int readCount = this.read(readAheadBuffer, 0, (int)Math.min(n - skipped, READ_AHEAD_BUFFER_SIZE));
            if (readCount == -1)
                break;
            skipped += readCount;
         }
         
         return skipped;
    }
    
    public void close() throws java.io.IOException
    {        
        super.close();
    }
    
    //**************************************************************************
    //* Members
    //**************************************************************************
    
    private static final int MAX_VARIABLE_NAME_LENGTH = 1000;
    /**
     * Chunk size for skip; it bounds one temporary buffer per call.
     */
    private static final int READ_AHEAD_BUFFER_SIZE = 4096;
    private static final char BEGIN_TAG = '$';
    private static final String DEFAULT_KEY_NAME_CHARACTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    /**
     * The reluctant quantifier has no effect under Pattern.matches, which must match the entire
     * name.
     */
    private static final String DEFAULT_KEY_NAME_EXPRESSION = "[A-Za-z][A-Za-z0-9]*?";

    private Map mVariableMap;
    
    /**
     * Indicate if a variable key is required in the map. If it is true, and the
     * key is undefined, it will throw VariableKeyNotFoundException; otherwise,
     * the key string including the BEGIN_TAG will be remained in the stream.
     */
    private boolean mIsKeyRequired;
    
    /**
     * Null means no pending substitution. mPos indexes the next char to return from mBuffer.
     */
    private char[] mBuffer = null;
    private int mPos = 0;
}

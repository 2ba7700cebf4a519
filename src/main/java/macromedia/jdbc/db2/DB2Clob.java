package macromedia.jdbc.db2;

import java.sql.SQLException;

import macromedia.db2util.DB2Exception;
import macromedia.jdbc.db2.data.CharacterData;

/**
 * A character large object value of a connection: its characters addressed by 1-based positions,
 * read from the value holder it came from.
 */
public class DB2Clob
{
    private final DB2ImplConnection connection;
    private final CharacterData data;

    public DB2Clob(DB2ImplConnection connection, CharacterData data)
    {
        this.connection = connection;
        this.data = data;
    }

    /**
     * @return The characters when the value is held as a character array, else null.
     */
    public char[] getChars()
    {
        return data.getChars();
    }

    /**
     * @return The server locator of the value.
     */
    public byte[] getLocator()
    {
        return data.getBytes();
    }

    public long length() throws SQLException
    {
        // A negative length from the value holder reports as 0, so callers never see a negative
        // length.
        return Math.max(data.getLength(), 0);
    }

    /**
     * Reads count characters from the 1-based position into chars at offset.
     *
     * @return The number of characters read, or -1 past the end.
     */
    public int readChars(long position, char[] chars, int offset, int count) throws SQLException
    {
        try
        {
            // Positions here start at 1 and the holder's start at 0, so position 1 reads the
            // holder's first character.
            return data.readChars(position - 1, chars, offset, count);
        }
        catch (DB2Exception e)
        {
            throw connection.exceptions.convert(e);
        }
    }

    /**
     * @return The 1-based position of pattern at or after start, or -1.
     */
    public long indexOf(String pattern, long start) throws SQLException
    {
        // The whole value is read into one array before the search.
        char[] chars = new char[(int) length()];
        // A read past the end returns -1, which counts as no characters, so the search runs over
        // an empty string.
        int count = Math.max(readChars(1, chars, 0, chars.length), 0);
        // The search starts at the 0-based index start - 1. For example, "b" in "abc" from start 1
        // is found at index 1 and returned as 2.
        int index = new String(chars, 0, count).indexOf(pattern, (int) start - 1);
        return index < 0 ? -1 : index + 1;
    }
}

/*
 * Serves the JDBC Clob read calls over a DB2Clob. Each positioned call checks the 1-based position
 * through BaseBlob's shared check, then reads characters from the value, and the streams wrap
 * whole strings. Every setter and truncate throw error 6069, and free does nothing.
 */
package macromedia.jdbc.db2base;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringReader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.sql.Clob;
import java.sql.SQLException;

import macromedia.jdbc.db2.DB2Clob;

/**
 * The java.sql.Clob a user holds: positions are checked here, the characters are read from the
 * value.
 */
public class BaseClob implements Clob
{
    private final DB2Clob clob;
    private final ConversionContext exceptions;

    public BaseClob(DB2Clob clob, BaseConnection connection, ConversionContext exceptions)
    {
        this.clob = clob;
        this.exceptions = exceptions;
    }

    @Override
    public long length() throws SQLException
    {
        return clob.length();
    }

    private void checkPosition(long position) throws SQLException
    {
        // Uses the value's length read at the time of the call, so positions are judged against
        // its current size.
        BaseBlob.checkPosition(position, clob.length(), exceptions);
    }

    @Override
    public String getSubString(long position, int length) throws SQLException
    {
        checkPosition(position);
        // Trims to the characters left from position, as BaseBlob does: for length 10, position 9
        // and 5 asked, this gives 2 chars; a zero-length request skips the read.
        char[] chars = new char[(int) Math.min(length, clob.length() - position + 1)];
        int count = chars.length == 0 ? 0 : clob.readChars(position, chars, 0, chars.length);
        // A negative count from readChars gives an empty string, and a short count keeps only the
        // chars actually read.
        return new String(chars, 0, Math.max(count, 0));
    }

    @Override
    public Reader getCharacterStream() throws SQLException
    {
        return new StringReader(getSubString(1, (int) length()));
    }

    @Override
    public Reader getCharacterStream(long position, long length) throws SQLException
    {
        return new StringReader(getSubString(position, (int) length));
    }

    @Override
    public InputStream getAsciiStream() throws SQLException
    {
        // Characters outside US-ASCII are replaced by '?' when encoded with this charset, so the
        // bytes can differ from the text.
        return new ByteArrayInputStream(getSubString(1, (int) length()).getBytes(StandardCharsets.US_ASCII));
    }

    @Override
    public long position(String pattern, long start) throws SQLException
    {
        checkPosition(start);
        // The start is checked first; the search from start is done by the DB2Clob.
        return clob.indexOf(pattern, start);
    }

    @Override
    public long position(Clob pattern, long start) throws SQLException
    {
        // The pattern Clob is read whole from its first character and searched as a string.
        return position(pattern.getSubString(1, (int) pattern.length()), start);
    }

    @Override
    public int setString(long position, String value) throws SQLException
    {
        throw exceptions.createException(6069, "setString");
    }

    @Override
    public int setString(long position, String value, int offset, int length) throws SQLException
    {
        throw exceptions.createException(6069, "setString");
    }

    @Override
    public OutputStream setAsciiStream(long position) throws SQLException
    {
        throw exceptions.createException(6069, "setAsciiStream");
    }

    @Override
    public Writer setCharacterStream(long position) throws SQLException
    {
        throw exceptions.createException(6069, "setCharacterStream");
    }

    @Override
    public void truncate(long length) throws SQLException
    {
        throw exceptions.createException(6069, "truncate");
    }

    /**
     * Nothing is released, so this Clob and its DB2Clob stay usable afterwards.
     */
    @Override
    public void free()
    {
    }
}

/*
 * Serves the JDBC Blob calls over a locator. Each positioned read or write first checks the
 * 1-based position against the locator's current length, then passes the work to the locator. The
 * streams are built from bytes read whole into memory. The static position check is shared with
 * BaseClob, setBinaryStream is refused with error 6069, and free closes the locator.
 */
package macromedia.jdbc.db2base;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Blob;
import java.sql.SQLException;

/**
 * The java.sql.Blob a user holds: positions are checked here, the bytes are read and written by
 * the locator.
 */
public class BaseBlob implements Blob
{
    private final BaseLocator locator;
    private final ConversionContext exceptions;

    public BaseBlob(BaseLocator locator, BaseConnection connection, ConversionContext exceptions)
    {
        this.locator = locator;
        this.exceptions = exceptions;
    }

    @Override
    public long length() throws SQLException
    {
        return locator.getLength();
    }

    private void checkPosition(long position) throws SQLException
    {
        checkPosition(position, locator.getLength(), exceptions);
    }

    /**
     * Fails unless the 1-based position is in a value of length, or just after its end; BaseClob
     * checks its positions here too.
     */
    static void checkPosition(long position, long length, ConversionContext exceptions) throws SQLException
    {
        // One past the end is allowed so a write can append: for length 10, positions 1 to 11
        // pass, while 0 or 12 raise error 6070 with the position and length.
        if (position < 1 || position > length + 1)
        {
            throw exceptions.createException(6070, String.valueOf(position), String.valueOf(length));
        }
    }

    @Override
    public byte[] getBytes(long position, int length) throws SQLException
    {
        checkPosition(position);
        // Trims the request to the bytes left from position: for length 10, position 8 and 5
        // asked, min(5, 3) gives 3 bytes; at position 11 it gives 0.
        byte[] bytes = new byte[(int) Math.min(length, locator.getLength() - position + 1)];
        locator.readBytes(bytes, 0, position, bytes.length);
        return bytes;
    }

    @Override
    public InputStream getBinaryStream() throws SQLException
    {
        // Casting the length to int means the whole value is read into one array before the stream
        // is made.
        return new ByteArrayInputStream(getBytes(1, (int) length()));
    }

    @Override
    public InputStream getBinaryStream(long position, long length) throws SQLException
    {
        return new ByteArrayInputStream(getBytes(position, (int) length));
    }

    @Override
    public long position(byte[] pattern, long start) throws SQLException
    {
        checkPosition(start);
        // The start is checked first; the search itself and its result when nothing matches come
        // from the locator.
        return locator.indexOfPattern(pattern, start);
    }

    @Override
    public long position(Blob pattern, long start) throws SQLException
    {
        // The pattern Blob is read whole from its first byte and then searched as plain bytes.
        return position(pattern.getBytes(1, (int) pattern.length()), start);
    }

    @Override
    public int setBytes(long position, byte[] bytes) throws SQLException
    {
        return setBytes(position, bytes, 0, bytes.length);
    }

    @Override
    public int setBytes(long position, byte[] bytes, int offset, int length) throws SQLException
    {
        checkPosition(position);
        return locator.writeBytes(position, bytes, offset, length);
    }

    @Override
    public OutputStream setBinaryStream(long position) throws SQLException
    {
        throw exceptions.createException(6069, "setBinaryStream");
    }

    @Override
    public void truncate(long length) throws SQLException
    {
        locator.truncate(length);
    }

    @Override
    public void free() throws SQLException
    {
        locator.close();
    }
}

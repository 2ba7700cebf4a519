package macromedia.jdbc.db2.drda;

import java.sql.SQLException;

import macromedia.db2util.DB2Exception;
import macromedia.jdbc.db2.data.CopyableData;

/**
 * The open cursor a large object value of a row came from: the rest of the value is fetched
 * through it.
 */
public abstract class CursorHandle
{
    /**
     * Skips count bytes or characters of the value; discard starts again from its beginning.
     */
    public abstract void skip(CopyableData value, long count, boolean discard) throws DB2Exception;

    /**
     * Asks for the next count bytes of the value whose server reference is locator.
     */
    public abstract void request(byte[] locator, int count, boolean last, boolean discard) throws DB2Exception;

    /**
     * Reads what the last request brought into bytes or chars at offset.
     *
     * @return The number read.
     */
    public abstract int read(CopyableData value, boolean last, boolean keep, byte[] bytes, char[] chars, int offset,
        int count) throws SQLException;

    /**
     * Fetches the whole value from offset into the value's buffer.
     */
    public abstract void fetch(CopyableData value, long offset, boolean last, boolean keep) throws SQLException;
}

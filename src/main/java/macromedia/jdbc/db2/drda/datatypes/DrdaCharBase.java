package macromedia.jdbc.db2.drda.datatypes;

import java.sql.SQLException;

import macromedia.db2util.DB2Exception;
import macromedia.jdbc.db2.drda.DRDAColumnInfo;
import macromedia.jdbc.db2.drda.DRDAContext;
import macromedia.jdbc.db2.drda.DRDASession;

/**
 * Base of DrdaCharType: a GRAPHIC value is the column's length in characters of two bytes each,
 * in UTF-16 (CCSID 1200).
 */
public abstract class DrdaCharBase extends DataTypeUtil
{
    protected DrdaCharBase(DRDASession session)
    {
        super(session);
    }

    @Override
    public int readBytes(DRDAColumnInfo column, DRDAContext context, byte[] buffer, int offset, int max)
        throws DB2Exception, SQLException
    {
        // The length counts characters of two bytes each, so a length of 5 reads 10 bytes.
        column.readBytes(buffer, offset, 2 * context.length);
        return 2 * context.length;
    }

    /**
     * Reads the characters of a value, at most max.
     */
    @Override
    public int readChars(DRDAColumnInfo column, DRDAContext context, char[] chars, int offset, int max)
        throws DB2Exception, SQLException
    {
        // Two bytes per character: a max of 8 gives a 16-byte buffer, and a negative max gives an
        // empty one.
        byte[] bytes = new byte[2 * Math.max(max, 0)];
        int count = readBytes(column, context, bytes, 0, bytes.length);
        // Always decoded as UTF-16 from the session, whatever the column's code table is.
        return session.unicodeTable.convert(bytes, 0, count, chars, offset);
    }
}

package macromedia.jdbc.db2.drda.datatypes;

import java.sql.SQLException;

import macromedia.db2util.DB2Exception;
import macromedia.jdbc.db2.drda.DRDAColumnInfo;
import macromedia.jdbc.db2.drda.DRDAContext;
import macromedia.jdbc.db2.drda.DRDASession;

/**
 * Base of DrdaVarCharType: a VARGRAPHIC or LONG VARGRAPHIC value is a 2-byte count of characters
 * and that many characters of two bytes each.
 */
public abstract class DrdaVarCharBase extends DrdaCharBase
{
    protected DrdaVarCharBase(DRDASession session)
    {
        super(session);
    }

    @Override
    public int readBytes(DRDAColumnInfo column, DRDAContext context, byte[] buffer, int offset, int max)
        throws DB2Exception, SQLException
    {
        // The prefix is unsigned and counts characters: 3 means 6 bytes, up to 65535 characters.
        int count = 2 * column.readUnsignedShort();
        column.readBytes(buffer, offset, count);
        return count;
    }
}

/*
 * Handles character large objects: LobBase takes the bytes from the EXTDTA object, and they are
 * decoded with the column's converter into a LobBuffer of characters. Writes encode characters
 * with the same converter's charset before LobBase sends them.
 */
package macromedia.jdbc.db2.drda.datatypes;

import java.sql.SQLException;

import macromedia.db2util.CharsetConverter;
import macromedia.db2util.DB2Exception;
import macromedia.db2util.DrdaOutputStream;
import macromedia.db2util.LobBuffer;
import macromedia.jdbc.db2.data.CopyableData;
import macromedia.jdbc.db2.drda.DRDAColumnInfo;
import macromedia.jdbc.db2.drda.DRDAContext;
import macromedia.jdbc.db2.drda.DRDAReader;
import macromedia.jdbc.db2.drda.DRDASession;

/**
 * Base of ClobType: a large object of characters, sent as LobBase sends bytes, in the column's
 * encoding.
 */
public abstract class ClobBase extends LobBase
{
    protected ClobBase(DRDASession session)
    {
        super(session);
    }

    /**
     * Reads and writes both fall back to the session's EBCDIC table when the column has no code
     * table, so the two directions agree.
     */
    protected CharsetConverter converter(DRDAContext context)
    {
        return context.codeTable != null ? context.codeTable : ebcdicTable;
    }

    @Override
    public void readData(DRDAReader in, DRDAColumnInfo column, DRDAContext context, CopyableData value)
        throws DB2Exception, SQLException
    {
        byte[] bytes = readExternal(in, column);
        // One char per byte is enough whenever each character takes at least one byte; count tells
        // how many were filled.
        char[] chars = new char[bytes.length];
        int count = converter(context).convert(bytes, 0, bytes.length, chars, 0);
        LobBuffer buffer = new LobBuffer();
        buffer.write(0, chars, 0, count);
        // A fresh holder replaces the previous one in the context before the characters are
        // attached.
        newHolder(context, value).setCharStream(buffer);
    }

    @Override
    protected DrdaOutputStream sink(DRDAContext context)
    {
        return new DrdaOutputStream(converter(context).charset);
    }
}

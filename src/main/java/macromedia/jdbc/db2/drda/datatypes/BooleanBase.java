/*
 * Maps a one-byte value to a Boolean and back: readValue reads one byte, where any nonzero byte is
 * true, and writeValue writes 1 for true and 0 for false.
 */
package macromedia.jdbc.db2.drda.datatypes;

import java.sql.SQLException;

import macromedia.db2util.DB2Exception;
import macromedia.jdbc.db2.drda.DRDAColumnInfo;
import macromedia.jdbc.db2.drda.DRDAContext;
import macromedia.jdbc.db2.drda.DRDAParameterInfo;
import macromedia.jdbc.db2.drda.DRDAReader;
import macromedia.jdbc.db2.drda.DRDASession;

/**
 * Base of BooleanType: a BOOLEAN value is one byte, 0 for false.
 */
public abstract class BooleanBase extends DataTypeUtil
{
    protected BooleanBase(DRDASession session)
    {
        super(session);
    }

    @Override
    public Object readValue(DRDAColumnInfo column, DRDAContext context) throws DB2Exception, SQLException
    {
        // Goes through readByte, so a subclass that overrides readByte changes where the byte
        // comes from; for example, byte 0x02 reads as true.
        return readBoolean(column, context);
    }

    @Override
    public void writeValue(DRDAReader out, DRDAParameterInfo parameter, DRDAContext context, Object value)
        throws DB2Exception, SQLException
    {
        // Unboxing needs a non-null Boolean: null throws NullPointerException and any other class
        // throws ClassCastException.
        writeBoolean(out, parameter, context, (Boolean) value);
    }
}

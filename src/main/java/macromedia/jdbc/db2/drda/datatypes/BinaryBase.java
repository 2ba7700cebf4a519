package macromedia.jdbc.db2.drda.datatypes;

import java.sql.SQLException;

import macromedia.db2util.DB2Exception;
import macromedia.jdbc.db2.drda.DRDAColumnInfo;
import macromedia.jdbc.db2.drda.DRDAContext;
import macromedia.jdbc.db2.drda.DRDAParameterInfo;
import macromedia.jdbc.db2.drda.DRDAReader;
import macromedia.jdbc.db2.drda.DRDASession;

/**
 * Base of VarBinaryType: a value is a 2-byte length and that many bytes.
 */
public abstract class BinaryBase extends DataTypeUtil
{
    protected BinaryBase(DRDASession session)
    {
        super(session);
    }

    @Override
    public int readBytes(DRDAColumnInfo column, DRDAContext context, byte[] buffer, int offset, int max)
        throws DB2Exception, SQLException
    {
        int count = column.readUnsignedShort();
        column.readBytes(buffer, offset, count);
        return count;
    }

    @Override
    public void writeBytes(DRDAReader out, DRDAParameterInfo parameter, DRDAContext context, byte[] bytes,
        int offset, int count) throws DB2Exception, SQLException
    {
        parameter.writeShort(count);
        super.writeBytes(out, parameter, context, bytes, offset, count);
    }
}

/*
 * Holds a raw byte value for one DRDA column or parameter in the inherited bytes buffer, with
 * byteCount giving how much of that buffer is data. readRowData and readParameterData fill the
 * buffer through the context's type descriptor, and writeParameterData sends the first byteCount
 * bytes back through it unless the parameter is skipped. getLength and load both report byteCount,
 * and load does no charset conversion.
 */
package macromedia.jdbc.db2.data;

import java.sql.SQLException;

import macromedia.db2util.CharsetConverter;
import macromedia.db2util.DB2Exception;
import macromedia.jdbc.db2.drda.DRDAColumnInfo;
import macromedia.jdbc.db2.drda.DRDAContext;
import macromedia.jdbc.db2.drda.DRDAParameterInfo;
import macromedia.jdbc.db2.drda.DRDAReader;
import macromedia.jdbc.db2.drda.datatypes.DataTypeUtil;
import macromedia.jdbc.db2base.BaseBinaryData;
import macromedia.jdbc.db2base.BaseConnection;

/**
 * Implementation for storing raw binary data (byte[]).
 * 
 * 
 * @exclude
 */
public class DB2BinaryData extends BaseBinaryData implements ColumnData
{
    private static String revision = "$Revision: #1 $";

    public DB2BinaryData(BaseConnection conn, int length)
    {
        // pass type and length
        super(conn, 52, length);
    }

    public void flush() throws SQLException
    {
    }

    public void readRowData(DRDAReader reader, DRDAColumnInfo column,
            DRDAContext context) throws SQLException, DB2Exception
    {
        // readBytes fills this.bytes from offset 0, up to context.length bytes, and returns the
        // number stored; that count is what getLength, load and writeParameterData use afterwards.
        this.byteCount = context.typeDescriptor.readBytes(column, context, this.bytes, 0,
                context.length);
    }

    public void readParameterData(DRDAReader reader, DRDAColumnInfo pinfo,
            DRDAContext context) throws SQLException, DB2Exception
    {
        this.byteCount = context.typeDescriptor.readBytes(pinfo, context, this.bytes, 0,
                context.length);
        // The query descriptor is given the value only when its cached row is a different object
        // from this one.
        if (context.queryDescriptor.getCachedRow() != this)
        {
            // pass a copy trimmed to the data length unless the buffer already fits
            byte[] bval = this.bytes;
            // For example, a 10-byte buffer holding 4 data bytes is copied into a new 4-byte
            // array, while a buffer of exactly byteCount bytes is passed without copying.
            if (bval.length != this.byteCount)
            {
                bval = new byte[this.byteCount];
                System.arraycopy(this.bytes, 0, bval, 0, this.byteCount);
            }
            context.queryDescriptor.setBytes(bval, this.dataType);
        }
    }

    public final void writeParameterData(DRDAReader out, DRDAParameterInfo parameter,
            DRDAContext context) throws SQLException, DB2Exception
    {
        // Nothing is written when skipsParameter reports that this parameter, in its current null
        // state, is left out.
        if (!DataTypeUtil.skipsParameter(parameter, isNull))
        {
            context.typeDescriptor.writeBytes(out, parameter, context, this.bytes, 0, this.byteCount);
        }

    }

    public final int getLength() throws SQLException
    {
        return this.byteCount;
    }

    /**
     * The converter is ignored, so the loaded length is the raw byte count.
     */
    public final int load(CharsetConverter converter) throws SQLException
    {
        return this.byteCount;
    }

    public final boolean isRewindable()
    {
        return false;
    }
    
    public void setNull(boolean isNull) throws SQLException
    {
        // Only setNull(true) is rejected; setNull(false) does nothing.
        if (isNull)
            throw DataTypeUtil.unsupportedConversion(getClass().toString(),
                    "null");
    }
    
    /**
     * Accepts the data's own type as well as type 2.
     */
    @Override
    public final boolean supportsType(int type)
    {
    	return (type == this.dataType || type == 2);
    }
}

/*
 * Holds one Object value for a DRDA column or parameter. readRowData and readParameterData obtain
 * it from the context's type descriptor, and writeParameterData passes it back through writeValue
 * unless the parameter is skipped. getLength and load report a fixed 1 whatever the value is, and
 * nothing is converted into bytes.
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
import macromedia.jdbc.db2base.BaseConnection;
import macromedia.jdbc.db2base.BaseValueData;

/**
 * Implementation for a scalar (Object).
 * 
 * 
 * @exclude
 */
public class DB2ScalarData extends BaseValueData implements ColumnData
{
    private static String revision = "$Revision: #1 $";

    public DB2ScalarData(BaseConnection conn)
    {
        super(conn, 51);
    }

    public void flush() throws SQLException
    {
    }

    public void readRowData(DRDAReader reader, DRDAColumnInfo column,
            DRDAContext context) throws SQLException, DB2Exception
    {
        this.value = context.typeDescriptor.readValue(column, context);
    }

    public void readParameterData(DRDAReader reader, DRDAColumnInfo pinfo,
            DRDAContext context) throws SQLException, DB2Exception
    {
        this.value = context.typeDescriptor.readValue(pinfo, context);
        // The query descriptor is given the value only when its cached row is a different object
        // from this one.
        if (context.queryDescriptor.getCachedRow() != this)
        {
            context.queryDescriptor.setValue(this.value);
        }
    }

    public final void writeParameterData(DRDAReader out, DRDAParameterInfo parameter,
            DRDAContext context) throws SQLException, DB2Exception
    {
        // Nothing is written when skipsParameter reports that this parameter, in its current null
        // state, is left out.
        if (!DataTypeUtil.skipsParameter(parameter, isNull))
        {
            context.typeDescriptor.writeValue(out, parameter, context, this.value);
        }

    }

    public final int getLength() throws SQLException
    {
        return 1;
    }

    public final int load(CharsetConverter converter) throws SQLException
    {
        return 1;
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
     * Accepts the data's own type as well as type 1.
     */
    @Override
    public final boolean supportsType(int requestedType)
    {
    	return (requestedType == type || requestedType == 1);
    }
}

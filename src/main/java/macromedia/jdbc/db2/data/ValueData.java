/*
 * Holds one value for DRDA rows and parameters, built with base type code 60. Row reads, parameter
 * reads and parameter writes all go through the context's type descriptor. A parameter read is
 * also passed to the query descriptor unless this object is its cached row. getLength and load
 * always report 1, and null is refused.
 */
package macromedia.jdbc.db2.data;

import java.sql.SQLException;

import macromedia.jdbc.db2base.BaseConnection;
import macromedia.jdbc.db2base.BaseValueData;


/**
 * Holds a single value read through the DRDA protocol.
 */
public class ValueData extends BaseValueData implements ColumnData
{

    private static String revision = "$Revision: #1 $";


    public ValueData (BaseConnection connection)
    {
        super (connection, 60);
    }

    public void flush() throws SQLException
    {
    }

    public void readRowData (macromedia.jdbc.db2.drda.DRDAReader reader, macromedia.jdbc.db2.drda.DRDAColumnInfo column, macromedia.jdbc.db2.drda.DRDAContext drdaContext) throws SQLException, macromedia.db2util.DB2Exception
    {
        value = drdaContext.typeDescriptor.readValue (column, drdaContext);
    }

    public void readParameterData (macromedia.jdbc.db2.drda.DRDAReader reader, macromedia.jdbc.db2.drda.DRDAColumnInfo column, macromedia.jdbc.db2.drda.DRDAContext drdaContext) throws SQLException, macromedia.db2util.DB2Exception
    {
        value = drdaContext.typeDescriptor.readValue (column, drdaContext);

        // The query descriptor receives the value only when this object is not its cached row.
        if (drdaContext.queryDescriptor.getCachedRow() != this)
            drdaContext.queryDescriptor.setValue (value);
    }

    public final void writeParameterData (macromedia.jdbc.db2.drda.DRDAReader reader, macromedia.jdbc.db2.drda.DRDAParameterInfo parameter, macromedia.jdbc.db2.drda.DRDAContext drdaContext) throws SQLException, macromedia.db2util.DB2Exception
    {
        if (macromedia.jdbc.db2.drda.datatypes.DataTypeUtil.skipsParameter(parameter, isNull))
            return;

        drdaContext.typeDescriptor.writeValue (reader, parameter, drdaContext, value);
    }

    public final int getLength() throws SQLException
    {
        return 1;
    }

    public final int load (macromedia.db2util.CharsetConverter converter) throws SQLException
    {
        return 1;
    }

    public final boolean isRewindable()
    {
        return false;
    }

    public void setNull (boolean nullValue) throws SQLException
    {
        // Only true is rejected; false does nothing.
        if (nullValue)
            throw macromedia.jdbc.db2.drda.datatypes.DataTypeUtil.unsupportedConversion (getClass().toString(), "null");
    }

    @Override
    public final boolean supportsType(int valueType)
    {
        // Accepts its own type code and value type 9.
        return type == valueType || valueType == 9;
    }
}

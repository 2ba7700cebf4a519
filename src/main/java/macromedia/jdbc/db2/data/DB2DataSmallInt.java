package macromedia.jdbc.db2.data;

import java.sql.SQLException;

import macromedia.db2util.DB2Exception;
import macromedia.db2util.DrdaLocator;
import macromedia.jdbc.db2.drda.DRDAColumnInfo;
import macromedia.jdbc.db2.drda.DRDAContext;
import macromedia.jdbc.db2.drda.DRDAParameterInfo;
import macromedia.jdbc.db2.drda.DRDAReader;
import macromedia.jdbc.db2.drda.datatypes.DataTypeUtil;
import macromedia.jdbc.db2base.BaseConnection;
import macromedia.jdbc.db2base.ShortDataValue;

/**
 *
 * DB2DataSmallInt class implementing the ColumnData interface.
 * This class is used to store and manipulate column data in
 * the driver.  It is used for the smallint datatype.
 */
public class DB2DataSmallInt extends ShortDataValue implements ColumnData
{
    private static String revision =
	    "$Revision: #1 $";

    /**
     * Each instance belongs to one connection; the numeric code goes to the base class, and
     * supportsType later compares against the base class's type.
     */
    public DB2DataSmallInt(BaseConnection connection)
    {
        super(connection, 54);
    }

    /**
     * Restores the column data to an unused state
     */
    public void flush() throws SQLException
    {
        // This call does nothing since the ColumnData is not streaming
    }

    /**
     * Read and store a single scalar value from the data stream
     */
    public void readRowData(DRDAReader in, DRDAColumnInfo column, DRDAContext context) throws SQLException, DB2Exception
    {
	// Row data is taken from the column itself, while readParameterData decodes through
	// context.typeDescriptor.
	value = column.readShort();
    }

    /**
     * Read and store a single scalar value from the data stream
     */
    public void readParameterData(DRDAReader in, DRDAColumnInfo column, DRDAContext context) throws SQLException, DB2Exception
    {
	value = context.typeDescriptor.readShort(column, context);

	// The value is copied into the query descriptor only when this object is not the descriptor's
	// cached row.
	if(context.queryDescriptor.getCachedRow() != this)
	    context.queryDescriptor.setShort(value);
    }

    /**
     * Write the scalar column data to the data stream
     */
    public final void writeParameterData(DRDAReader out,
					 DRDAParameterInfo parameter,
					 DRDAContext context)
	throws SQLException, DB2Exception
    {
	// Nothing is written when DataTypeUtil reports that this parameter is skipped for the current
	// null flag.
	if (!DataTypeUtil.skipsParameter(parameter, isNull))
	    context.typeDescriptor.writeShort(out, parameter, context, value);
    }

    /**
     * Return the unsigned length in bytes of the encoded binary representation of the column data
     */
    public final int getLength() throws SQLException
    {
	// A Java short is always 2 bytes, whatever the value or null flag.
	return 2;
    }

    public final int getLength(final DrdaLocator locator) throws SQLException
    {
        return 2;
    }    
    
    /**
     * Reports whether the value can be read more than once; this type never
     * reports so.
     */
    public final boolean isRewindable()
    {
        return false;
    }

    /**
     * This type cannot be forced to hold the SQL NULL value.
     *
     * @param isNull  if true, an exception is thrown.
     *
     */
    public void setNull(boolean isNull) throws SQLException
    {
        // Only true throws; setNull(false) leaves the state untouched.
        if (isNull == true)
            throw DataTypeUtil.unsupportedConversion(getClass().toString(), "null");
    } 
    
    @Override
    public final boolean supportsType(final int type) {
    	// Besides its own type, code 3 is accepted as well; every other code is rejected.
    	return type == this.type || type==3; 
    }    

}

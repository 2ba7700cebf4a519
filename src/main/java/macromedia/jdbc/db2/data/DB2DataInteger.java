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
import macromedia.jdbc.db2base.ConversionContext;
import macromedia.jdbc.db2base.IntDataValue;

/**
 *
 * DB2DataInteger class implementing the ColumnData interface.
 * This class is used to store and manipulate column data in
 * the driver.  It is used for the integer datatype.
 *
 */
public class DB2DataInteger extends IntDataValue implements ColumnData
{
    private static String revision =
	    "$Revision: #1 $";

    /**
     * Each instance belongs to one connection; the numeric code goes to the base class, and
     * supportsType later compares against the base class's type.
     */
    public DB2DataInteger(BaseConnection connection)
    {
    	super(connection, 55);  
    }

    /**
     * A holder of the given type number.
     */
    public DB2DataInteger(BaseConnection connection, int type)
    {
        super(connection, type);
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
    	// Row data is taken from the column itself, not through context.typeDescriptor as
    	// readParameterData does; a change to one path does not carry over to the other.
    	value = column.readInt();
    }

    /**
     * Read and store a single scalar value from the data stream
     */
    public void readParameterData(DRDAReader in, DRDAColumnInfo column, DRDAContext context) throws SQLException, DB2Exception
    {
	value = context.typeDescriptor.readInt(column, context);

	// The value is copied into the query descriptor only when this object is not the descriptor's
	// cached row.
	if(context.queryDescriptor.getCachedRow() != this)
	    context.queryDescriptor.setInt(value);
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
	    context.typeDescriptor.writeInt(out, parameter, context, value);
    }

    /**
     * Return the unsigned length in bytes of the encoded binary representation of the column data
     */
    public final int getLength() throws SQLException
    {
    	// A Java int is always 4 bytes, whatever the value or null flag.
    	return 4;
    }

    public final int getLength(final DrdaLocator locator) throws SQLException
    {
        return 4;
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
        // Only true throws. Unlike the other numeric types, the message uses the fixed name
        // "Integer" rather than the runtime class.
        if (isNull == true)
            throw DataTypeUtil.unsupportedConversion("Integer", "null");
    }    
    
    @Override
    public final boolean supportsType(final int type) {
    	// Besides its own type, code 4 is accepted as well; every other code is rejected.
    	return type == this.type || type==4; 
    }
    
    @Override
    public final int getInt(ConversionContext exceptions) throws SQLException
    {
        // Returns the stored field as is; the null flag is not consulted here.
        return value;        
    }

}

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
import macromedia.jdbc.db2base.FloatDataValue;

/**
 *
 * DB2DataReal class implementing the ColumnData interface.
 * This class is used to store and manipulate column data in
 * the driver.  It is used for the float datatype.
 *
 */
public class DB2DataReal extends FloatDataValue implements ColumnData
{
    private static String revision =
	    "$Revision: #1 $";

    /**
     * Each instance belongs to one connection; the numeric code goes to the base class, and
     * supportsType later compares against the base class's type.
     */
    public DB2DataReal(BaseConnection connection)
    {	
	super(connection, 57);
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
	value = context.typeDescriptor.readFloat(column, context);
    }

    /**
     * Read and store a single scalar value from the data stream
     */
    public void readParameterData(DRDAReader in, DRDAColumnInfo column, DRDAContext context) throws SQLException, DB2Exception
    {
   	value = context.typeDescriptor.readFloat(column, context);

	// The value is copied into the query descriptor only when this object is not the descriptor's
	// cached row.
	if(context.queryDescriptor.getCachedRow() != this)
	    context.queryDescriptor.setFloat(value);
    }

    /**
     * Write the scalar column data to the data stream
     */
    public final void writeParameterData(DRDAReader out,
					 DRDAParameterInfo parameter,
					 DRDAContext context)
	throws SQLException, DB2Exception
    {
	// DataTypeUtil decides from the parameter and the null flag whether anything is written; when
	// it reports a skip, the stream gets no bytes from this value.
	if (!DataTypeUtil.skipsParameter(parameter, isNull))
	    context.typeDescriptor.writeFloat(out, parameter, context, value);
    }

    /**
     * Return the unsigned length in bytes of the encoded binary representation of the column data
     */
    public final int getLength() throws SQLException
    {
	// A Java float is always 4 bytes, so the length does not depend on the value or on the null
	// flag.
	return 4;
    }

    /**
     * The locator is ignored; the length is the same fixed 4 bytes.
     */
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
        // Only true throws; setNull(false) leaves the value and null flag untouched. The message
        // names the runtime class.
        if (isNull == true)
            throw DataTypeUtil.unsupportedConversion(getClass().toString(), "null");
    }

    @Override
    public final boolean supportsType(final int type) {
    	// Besides its own type, code 6 is accepted as well; every other code is rejected.
    	return type == this.type || type==6; 
    }

    /**
     * Returns the stored field as is; the null flag is not consulted here.
     */
    public final float getFloat(ConversionContext exceptions) throws SQLException
    {
        return value;    	
    }
}

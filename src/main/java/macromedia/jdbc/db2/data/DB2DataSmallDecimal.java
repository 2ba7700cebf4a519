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
import macromedia.jdbc.db2base.UnsupportedDataValue;

/**
 *
 * DB2DataSmallDecimal class implementing the ColumnData interface.
 * This class is used to store and manipulate column data in
 * the driver.  It is used for the decimal datatype.
 *
 */
public class DB2DataSmallDecimal extends UnsupportedDataValue
    implements ColumnData
{
    private static String revision =
	    "$Revision: #1 $";

    /**
     * Unlike the other types, no type code is passed to a superclass constructor; whatever sqlType
     * matchesType sees is set by initialize.
     */
    public DB2DataSmallDecimal(BaseConnection connection)
    {
    	initialize(connection);
    }

    /**
     * Restores the column data to an unused state
     */
    public void flush() throws SQLException
    {
        // This call does nothing since the ColumnData is not streaming
    }

    /**
     * Not supported for this type.
     */
    public void readRowData(DRDAReader in, DRDAColumnInfo column, DRDAContext context) throws SQLException, DB2Exception
    {
	// Every row read throws, so this type cannot hold a value taken from a result row.
	throw DataTypeUtil.createException("readRowData not yet implemented on DB2DataSmallDecimal");
    }

    /**
     * Not supported for this type.
     */
    public void readParameterData(DRDAReader in, DRDAColumnInfo column, DRDAContext context) throws SQLException, DB2Exception
    {
	    throw DataTypeUtil.createException("readParameterData not yet implemented on DB2DataSmallDecimal");
    }

    /**
     * Not supported for this type unless the parameter is skipped.
     */
    public final void writeParameterData(DRDAReader out,
					 DRDAParameterInfo parameter,
					 DRDAContext context)
	throws SQLException, DB2Exception
    {
	// A parameter that DataTypeUtil skips for the current null flag passes without error; only a
	// parameter that would actually be written throws.
	if (!DataTypeUtil.skipsParameter(parameter, nullFlag))
	{
	    throw DataTypeUtil.createException("writeParameterData not yet implemented on DB2DataSmallDecimal");
	}
    }
    
    /**
     * Not supported for this type.
     */
    public final int getLength() throws SQLException
    {
	// Both length methods throw, so callers that size a buffer from getLength fail for this type.
	throw DataTypeUtil.createException("getBinaryLength not yet implemented on DB2DataSmallDecimal");
    }

    public final int getLength(final DrdaLocator locator) throws SQLException
    {
        throw DataTypeUtil.createException("getBinaryLengthForced not yet implemented on DB2DataSmallDecimal");
    }
    
    /**
     * Reports whether the value can be read more than once; this type never
     * reports so.
     */
    public final boolean isRewindable()
    {
        // Unlike the other methods here, this and flush never throw.
        return false;
    }

    /**
     * Not supported for this type.
     */
    public void setNull(boolean isNull) throws SQLException
    {
    	// This throws for both true and false, unlike the other types, where setNull(false) is a
    	// no-op.
    	throw DataTypeUtil.createException("setNull not yet implemented on DB2DataSmallDecimal");
    }

    @Override
    public final boolean matchesType(final int type) {
    	// Besides its own sqlType, code 21 is accepted as well; every other code is rejected.
    	return type == (int)sqlType || type==21; 
    }
}

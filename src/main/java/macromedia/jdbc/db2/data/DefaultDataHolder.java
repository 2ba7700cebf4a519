/*
 * Stores whatever object the type descriptor reads for a column or parameter and sends that same
 * object back through the descriptor when writing. It cannot be null, reports no length, does no
 * loading and cannot rewind.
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

/*
 * Keeps column data in the raw form in which it was read and writes it back as is.
 */
public class DefaultDataHolder extends BaseValueData implements ColumnData
{
private static String revision = "$Revision: #1 $";

public DefaultDataHolder(BaseConnection con)
	{
	setConnection(con);
	return;
	}

/*
 * Nothing to flush.
 */
public void flush() throws SQLException
	{
	}

/*
 * This method does not do any decoding. It saves the data in its raw form.
 */
public void readRowData(DRDAReader reader, DRDAColumnInfo column, DRDAContext context) throws SQLException, DB2Exception
{
	// The descriptor decides the object's form; it is stored as given.
	super.value = context.typeDescriptor.readValue(column,  context);
}

public void readParameterData(DRDAReader reader, DRDAColumnInfo column, DRDAContext context) throws SQLException, DB2Exception
	{
	super.value = context.typeDescriptor.readValue(column, context);
	
	// The value is also handed to the query descriptor, except when this object is that
	// descriptor's cached row.
	if (context.queryDescriptor.getCachedRow() != this)
		{
		context.queryDescriptor.setValue(super.value);
		}
	}

public final void writeParameterData(DRDAReader reader, DRDAParameterInfo parameter, DRDAContext context) throws SQLException, DB2Exception
{
	// skipsParameter decides from the parameter and null flag whether nothing is sent.
	if (DataTypeUtil.skipsParameter(parameter, isNull ) == true)
		{
		return;
		}

	context.typeDescriptor.writeValue(reader, parameter, context, super.value );
}

public final int getLength() throws SQLException
	{
	// Length is unknown and load does nothing, both returning -1; the converter is ignored.
	return -1;
	}

public final int load(CharsetConverter converter) throws SQLException
	{
	return -1;
	}

public final boolean isRewindable()
	{
	return false;
	}

public void setNull(boolean isNull) throws SQLException
	{
	if (isNull == true)
		{
		// Null is rejected, with the concrete class name in the error.
		throw DataTypeUtil.unsupportedConversion(this.getClass().toString(), "null");
		}
		
	return;
	}

@Override
public final boolean supportsType(int requestedType)
	{
	// Accepts its own type and type code 8.
	if (requestedType == type || requestedType == 8)
		{
		return true;
		}

	return false;
	}
}

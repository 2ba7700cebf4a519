/*
 * Nullable form of the UTF-8 stream holder: isNull is set from the column's indicator on each
 * read, the parent reads only non-null values, and a null parameter becomes a typed null in the
 * query descriptor.
 */
package macromedia.jdbc.db2.data;

import java.sql.SQLException;

import macromedia.jdbc.db2base.BaseConnection;

public class NullableUTF8InputStream extends DB2DataUTF8InputStream implements NullableColumnData
{
	private static String revision = "$Revision: #1 $";

	public NullableUTF8InputStream(BaseConnection connection)
	{
		super(connection);
	}

	public final boolean readNullFlag(macromedia.jdbc.db2.drda.DRDAColumnInfo column, macromedia.jdbc.db2.drda.DRDAContext context)
		throws SQLException, macromedia.db2util.DB2Exception
	{
		super.isNull = macromedia.jdbc.db2.drda.datatypes.DataTypeUtil.readNullFlag(column);
		return super.isNull;
	}

	@Override
	public final void readRowData(macromedia.jdbc.db2.drda.DRDAReader reader, macromedia.jdbc.db2.drda.DRDAColumnInfo column, macromedia.jdbc.db2.drda.DRDAContext context)
		throws SQLException, macromedia.db2util.DB2Exception
	{
		if (!readNullFlag(column, context))
			super.readRowData(reader, column, context);
	}

	@Override
	public final void readParameterData(macromedia.jdbc.db2.drda.DRDAReader reader, macromedia.jdbc.db2.drda.DRDAColumnInfo column, macromedia.jdbc.db2.drda.DRDAContext context)
		throws SQLException, macromedia.db2util.DB2Exception
	{
		if (readNullFlag(column, context))
			context.queryDescriptor.setNull(type);
		else
			super.readParameterData(reader, column, context);
	}

	@Override
	public final void setNull(boolean isNull)
		throws SQLException
	{
		// Overrides the parent's setNull, which throws when given true, so this holder can hold
		// null.
		super.isNull = isNull;
	}


}

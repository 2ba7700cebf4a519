/*
 * Nullable form of the ascii stream holder: every row or parameter read first sets isNull from the
 * column's null indicator, and the inherited reader runs only when the value is not null. A null
 * parameter is recorded in the query descriptor as a typed null under this holder's type, and
 * setNull just stores the flag.
 */
package macromedia.jdbc.db2.data;

import java.sql.SQLException;

import macromedia.jdbc.db2base.BaseConnection;

public class NullableAsciiStreamData extends AsciiStreamData implements NullableColumnData
{
	private static String revision = "$Revision: #1 $";

	public NullableAsciiStreamData(BaseConnection connection)
	{
		super(connection);
	}

	@Override
	public final CopyableData duplicate()
	{
		// Returns a fresh, empty holder on the same connection; no value is carried over.
		return new NullableAsciiStreamData(connection);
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
		super.isNull = isNull;
	}

}

/*
 * Nullable wrapper over the UCS2 stream holder: each read overwrites isNull from the column's
 * indicator before anything else, so a previous row's null state never carries over. The parent
 * reads row data only for non-null values, and a null parameter is stored in the query descriptor
 * as a typed null.
 */
package macromedia.jdbc.db2.data;

import java.sql.SQLException;

import macromedia.jdbc.db2base.BaseConnection;

public class NullableCharColumnData extends DB2DataUCS2InputStream implements NullableColumnData
{

	private static String revision = "$Revision: #1 $";

	public NullableCharColumnData(BaseConnection connection)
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
		// Only records the flag, so null can be set freely on this holder.
		super.isNull = isNull;
	}

}

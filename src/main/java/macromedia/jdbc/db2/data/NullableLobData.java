package macromedia.jdbc.db2.data;

import java.sql.SQLException;

import macromedia.jdbc.db2base.BaseConnection;

/**
 * Nullable LOB value. The indicator is checked before any LOB data is read.
 * LOB variant of the nullable wrapper; each read overwrites isNull before any LOB data is touched.
 */
public class NullableLobData extends StreamLobData implements NullableColumnData
{

	private static String revision = "$Revision: #1 $";

	public NullableLobData(BaseConnection connection)
	{
		super(connection);
	}

	/**
	 * Returns a new, empty holder on the same connection. No value is copied.
	 */
	@Override
	public final CopyableData duplicate()
	{
		return new NullableLobData(connection);
	}

	/**
	 * Keeps the indicator on the value so that isNull reflects the most recent read.
	 */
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
		// A null LOB is not decoded, so no LOB data is read for it.
		if (!readNullFlag(column, context))
			super.readRowData(reader, column, context);
	}

	@Override
	public final void readParameterData(macromedia.jdbc.db2.drda.DRDAReader reader, macromedia.jdbc.db2.drda.DRDAColumnInfo column, macromedia.jdbc.db2.drda.DRDAContext context)
		throws SQLException, macromedia.db2util.DB2Exception
	{
		// A null parameter is recorded as null, so no LOB data is read for it.
		// A null LOB parameter goes into the value list as a typed null and skips the LOB reader.
		if (readNullFlag(column, context))
			context.queryDescriptor.setNull(type);
		else
			super.readParameterData(reader, column, context);
	}

	/**
	 * Accepts null, so a LOB parameter can be set to SQL null.
	 */
	@Override
	public final void setNull(boolean isNull)
		throws SQLException
	{
		super.isNull = isNull;
	}

}

package macromedia.jdbc.db2.data;

import java.sql.SQLException;

import macromedia.jdbc.db2base.BaseConnection;

/**
 * Nullable form of the decimal value. Data is read only when the indicator is not null.
 * Decimal variant of the nullable wrapper; isNull is set from the column info on every read.
 */
public class NullableDecimalData extends DecimalColumnData implements NullableColumnData
{
	private static String revision = "$Revision: #1 $";

	public NullableDecimalData(BaseConnection connection, int capacity, int scale)
	{
		super(connection, capacity, scale);
	}

	/**
	 * Room for DECIMAL(31); the scale comes from the context on every read.
	 */
	public NullableDecimalData (BaseConnection con)
	{
		super(con, 16, 0);
	}

	/**
	 * Keeps the indicator on the value so that the getters return 0 or null for it.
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
		// The decimal bytes are decoded only when the null indicator is clear.
		if (!readNullFlag(column, context))
			super.readRowData(reader, column, context);
	}

	@Override
	public final void readParameterData(macromedia.jdbc.db2.drda.DRDAReader reader, macromedia.jdbc.db2.drda.DRDAColumnInfo column, macromedia.jdbc.db2.drda.DRDAContext context)
		throws SQLException, macromedia.db2util.DB2Exception
	{
		// When the indicator is null, the parameter is recorded as null and the decimal bytes are
		// not read.
		// A null decimal parameter is stored as a typed null instead of being decoded.
		if (readNullFlag(column, context))
			context.queryDescriptor.setNull(type);
		else
			super.readParameterData(reader, column, context);
	}

	/**
	 * Accepts null, whereas DecimalColumnData.setNull throws.
	 */
	@Override
	public final void setNull(boolean isNull)
		throws SQLException
	{
		super.isNull = isNull;
	}

}

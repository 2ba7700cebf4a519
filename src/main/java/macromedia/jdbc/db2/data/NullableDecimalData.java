package macromedia.jdbc.db2.data;

import java.sql.SQLException;

import macromedia.jdbc.db2base.BaseConnection;

/**
 * Nullable form of the decimal value. Data is read only when the indicator is not null.
 */
public class NullableDecimalData extends DecimalColumnData implements NullableColumnData
{
	private static String revision = "$Revision: #1 $";

	public NullableDecimalData(BaseConnection baseconnection, int i, int j)
	{
		super(baseconnection, i, j);
	}

	/**
	 * Keeps the indicator on the value so that the getters return 0 or null for it.
	 */
	public final boolean readNullFlag(macromedia.jdbc.db2.drda.DRDAColumnInfo drdacolumninfo, macromedia.jdbc.db2.drda.DRDAContext drdacontext)
		throws SQLException, macromedia.db2util.DB2Exception
	{
		super.isNull = macromedia.jdbc.db2.drda.datatypes.DataTypeUtil.readNullFlag(drdacolumninfo);
		return super.isNull;
	}

	@Override
	public final void readRowData(macromedia.jdbc.db2.drda.DRDAReader drdareader, macromedia.jdbc.db2.drda.DRDAColumnInfo drdacolumninfo, macromedia.jdbc.db2.drda.DRDAContext drdacontext)
		throws SQLException, macromedia.db2util.DB2Exception
	{
		if (!readNullFlag(drdacolumninfo, drdacontext))
			super.readRowData(drdareader, drdacolumninfo, drdacontext);
	}

	@Override
	public final void readParameterData(macromedia.jdbc.db2.drda.DRDAReader drdareader, macromedia.jdbc.db2.drda.DRDAColumnInfo drdacolumninfo, macromedia.jdbc.db2.drda.DRDAContext drdacontext)
		throws SQLException, macromedia.db2util.DB2Exception
	{
		// When the indicator is null, the parameter is recorded as null and the decimal bytes are
		// not read.
		if (readNullFlag(drdacolumninfo, drdacontext))
			drdacontext.queryDescriptor.setNull(type);
		else
			super.readParameterData(drdareader, drdacolumninfo, drdacontext);
	}

	/**
	 * Accepts null, whereas DecimalColumnData.setNull throws.
	 */
	@Override
	public final void setNull(boolean flag)
		throws SQLException
	{
		super.isNull = flag;
	}

}

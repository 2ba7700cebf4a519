package macromedia.jdbc.db2.data;

import java.sql.SQLException;

import macromedia.jdbc.db2base.BaseConnection;

/**
 * Nullable form of the default holder. The null indicator is read before any data.
 */
public class NullableDefaultDataHolder extends DefaultDataHolder implements NullableColumnData
{

	private static String revision = "$Revision: #1 $";

	public NullableDefaultDataHolder(BaseConnection baseconnection)
	{
		super(baseconnection);
	}

	/**
	 * Stores the indicator so that isNull follows the row that was just read.
	 */
	public final boolean readNullFlag(macromedia.jdbc.db2.drda.DRDAColumnInfo drdacolumninfo, macromedia.jdbc.db2.drda.DRDAContext drdacontext)
		throws SQLException, macromedia.db2util.DB2Exception
	{
		isNull = macromedia.jdbc.db2.drda.datatypes.DataTypeUtil.readNullFlag(drdacolumninfo);
		return isNull;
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
		// A null parameter is recorded as null, so no data is read for it.
		if (readNullFlag(drdacolumninfo, drdacontext))
			drdacontext.queryDescriptor.setNull(type);
		else
			super.readParameterData(drdareader, drdacolumninfo, drdacontext);
	}

	/**
	 * Accepts null without checking.
	 */
	@Override
	public final void setNull(boolean flag)
		throws SQLException
	{
		isNull = flag;
	}

}

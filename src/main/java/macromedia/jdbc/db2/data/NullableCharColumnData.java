package macromedia.jdbc.db2.data;

import java.sql.SQLException;

import macromedia.jdbc.db2base.BaseConnection;

/**
 * Nullable character value built on the UCS-2 stream type. The null indicator is read before any
 * data.
 */
public class NullableCharColumnData extends DB2DataUCS2InputStream implements NullableColumnData
{

	private static String revision = "$Revision: #1 $";

	public NullableCharColumnData(BaseConnection baseconnection)
	{
		super(baseconnection);
	}

	/**
	 * Stores the indicator so that isNull reflects the row that was just read.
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
		// A null parameter is recorded as null, so no character data is read for it.
		if (readNullFlag(drdacolumninfo, drdacontext))
			drdacontext.queryDescriptor.setNull(type);
		else
			super.readParameterData(drdareader, drdacolumninfo, drdacontext);
	}

	/**
	 * Accepts null instead of throwing as the parent does.
	 */
	@Override
	public final void setNull(boolean flag)
		throws SQLException
	{
		super.isNull = flag;
	}

}

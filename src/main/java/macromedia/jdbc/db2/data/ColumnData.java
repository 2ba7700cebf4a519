/*
 * Contract for a value holder that a DRDA row column or parameter is read into and written out
 * from, with a null state and a byte length. The length may only be known after load converts the
 * data with a charset converter. In the stream implementation here, getLength is -1 until load
 * runs.
 */
package macromedia.jdbc.db2.data;

import java.sql.SQLException;

public interface ColumnData
{
	public abstract void readRowData(macromedia.jdbc.db2.drda.DRDAReader reader, macromedia.jdbc.db2.drda.DRDAColumnInfo column, macromedia.jdbc.db2.drda.DRDAContext context)
		throws SQLException, macromedia.db2util.DB2Exception;

	public abstract void readParameterData(macromedia.jdbc.db2.drda.DRDAReader reader, macromedia.jdbc.db2.drda.DRDAColumnInfo column, macromedia.jdbc.db2.drda.DRDAContext context)
		throws SQLException, macromedia.db2util.DB2Exception;

	public abstract void writeParameterData(macromedia.jdbc.db2.drda.DRDAReader reader, macromedia.jdbc.db2.drda.DRDAParameterInfo parameter, macromedia.jdbc.db2.drda.DRDAContext context)
		throws SQLException, macromedia.db2util.DB2Exception;

	public abstract void flush()
		throws SQLException;

	public abstract int getLength()
		throws SQLException;

	public abstract int load(macromedia.db2util.CharsetConverter converter)
		throws SQLException;

	public abstract boolean isRewindable();

	public abstract boolean isNull();

	public abstract void setNull(boolean isNull)
		throws SQLException;

	/**
	 * Lets a caller ask whether the holder can serve a given JDBC type code; implementations
	 * compare it with their own type.
	 */
	public abstract boolean supportsType(int type);

	

}

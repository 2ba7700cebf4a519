package macromedia.jdbc.db2.data;

import java.sql.SQLException;

import macromedia.db2util.DB2Exception;
import macromedia.jdbc.db2.drda.DRDAColumnInfo;
import macromedia.jdbc.db2.drda.DRDAContext;

/**
 * Marker for column types that accept null and read a null indicator before their data.
 */
public interface NullableColumnData extends ColumnData
{
	/**
	 * Reads the null indicator from the column info, so that a null value is not decoded, and
	 * keeps it on the value.
	 *
	 * @return true when the value is null.
	 */
	public boolean readNullFlag(DRDAColumnInfo c, DRDAContext context) throws SQLException, DB2Exception;
}

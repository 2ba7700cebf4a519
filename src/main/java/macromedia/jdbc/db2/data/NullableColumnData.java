package macromedia.jdbc.db2.data;

import java.sql.SQLException;

import macromedia.db2util.DB2Exception;
import macromedia.jdbc.db2.drda.DRDAColumnInfo;
import macromedia.jdbc.db2.drda.DRDAContext;

/**
 * Marker for column types that accept null and read a null indicator before their data.
 * Wraps the basic column reader so a null indicator is checked before any value bytes are decoded.
 */
public interface NullableColumnData extends ColumnData
{
	// The null flag must be read first; on null the value is not decoded and isNull stays true.
	// A null parameter is recorded in the value list under this holder's type instead of being
	// decoded.
	public boolean readNullFlag(DRDAColumnInfo column, DRDAContext context) throws SQLException, DB2Exception;
}

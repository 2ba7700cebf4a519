package macromedia.jdbc.db2.data;

import java.sql.SQLException;

import macromedia.db2util.DB2Exception;
import macromedia.jdbc.db2.drda.DRDAColumnInfo;
import macromedia.jdbc.db2.drda.DRDAContext;

/**
 * A value holder of a nullable column that reads the column's null indicator itself, ahead of
 * its value.
 */
public interface ValueAccessor
{
    /**
     * Reads the null indicator of the value.
     *
     * @return true when the value is null.
     */
    boolean readNullFlag(DRDAColumnInfo columnInfo, DRDAContext context) throws SQLException, DB2Exception;
}

package macromedia.jdbc.db2base;

import java.sql.SQLException;

import macromedia.jdbc.db2.DB2ImplConnection;
import macromedia.jdbc.db2.DrdaResultSet;
import macromedia.jdbc.db2.drda.DRDAReader;
import macromedia.jdbc.db2.drda.DRDASession;

/**
 * The reply of a statement handle that runs one of the connection's own queries: the rows of the
 * query, read one at a time through each column's value holder.
 */
public class InternalQueryReply extends DrdaResultSet
{
    public InternalQueryReply(DRDAReader info, DB2ImplConnection connection)
    {
        super(info, connection);
    }

    /**
     * The reply reads through the session of the statement that made it, so it keeps nothing of session.
     */
    public void useSession(DRDASession session)
    {
    }

    /**
     * @return Whether the next row was read; the rows are read forward only, whatever orientation.
     */
    public boolean fetch(int orientation) throws SQLException
    {
        return next();
    }

    /**
     * @return The value holder of column on the current row; each holder converts on its own getters,
     * whatever form the caller has in mind.
     */
    public ResultHandler columnValue(int column, int form) throws SQLException
    {
        return value(column);
    }
}

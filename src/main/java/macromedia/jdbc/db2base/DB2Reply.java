package macromedia.jdbc.db2base;

import java.sql.SQLException;

/**
 * State of the reply being read: the reply message whose parameters come next, its severity,
 * and the error it reports.
 */
public class DB2Reply
{
    public int codePoint;
    public int severity;
    public SQLException error;
}

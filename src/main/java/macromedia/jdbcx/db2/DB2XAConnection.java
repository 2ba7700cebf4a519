package macromedia.jdbcx.db2;

import java.sql.Connection;
import java.sql.SQLException;

import javax.sql.ConnectionEventListener;
import javax.sql.StatementEventListener;
import javax.sql.XAConnection;
import javax.transaction.xa.XAResource;

import macromedia.jdbc.db2.DB2ImplConnection;
import macromedia.jdbc.db2base.BaseConnection;

/**
 * A connection of the XA data source: its SQL connection and the XAResource that runs the global
 * transactions on it.  Outside a global transaction, commit and rollback of the SQL connection end
 * the local unit of work with SYNCCTL requests.
 */
public class DB2XAConnection implements XAConnection
{
    private final BaseConnection connection;
    private final DB2XAResource resource;

    DB2XAConnection(BaseConnection connection)
    {
        this.connection = connection;
        // The impl must be a DB2ImplConnection, or the cast throws ClassCastException. The
        // XAResource sends its requests on that impl's session directly.
        DB2ImplConnection impl = (DB2ImplConnection) connection.impl;
        // The flag is set once here and is not cleared anywhere in this class, so it holds for the
        // life of the connection.
        impl.xaConnection = true;
        resource = new DB2XAResource(impl);
    }

    @Override
    public XAResource getXAResource()
    {
        // This is always the same instance, the one isSameRM compares by identity.
        return resource;
    }

    /**
     * @return The connection itself, not a handle of it: closing it closes this XA connection.
     */
    @Override
    public Connection getConnection()
    {
        return connection;
    }

    @Override
    public void close() throws SQLException
    {
        // This closes the same object getConnection handed out, so any use of that connection
        // afterwards sees it closed.
        connection.close();
    }

    // No events are sent: getConnection gives no handles whose closing a listener would hear of.
    @Override
    public void addConnectionEventListener(ConnectionEventListener listener)
    {
    }

    @Override
    public void removeConnectionEventListener(ConnectionEventListener listener)
    {
    }

    @Override
    public void addStatementEventListener(StatementEventListener listener)
    {
    }

    @Override
    public void removeStatementEventListener(StatementEventListener listener)
    {
    }
}

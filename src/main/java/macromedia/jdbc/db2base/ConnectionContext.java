package macromedia.jdbc.db2base;

import java.sql.SQLException;
import java.util.Properties;

/**
 * The database-specific side of a connection, behind the BaseConnection a user holds.
 */
public abstract class ConnectionContext
{
    public BaseExceptions exceptions;
    public BaseConnection dataContext;
    /** The connection properties, keys in lower case. */
    public Properties properties;

    /**
     * Opens the connection to the server named by the properties.
     */
    public abstract void open(Properties properties) throws SQLException;

    public abstract void close() throws SQLException;
}

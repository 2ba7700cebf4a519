package macromedia.jdbc.db2base;

import java.sql.CallableStatement;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

/**
 * The database-specific side of a connection, behind the BaseConnection a user holds.
 */
public abstract class ConnectionContext
{
    public ConversionContext exceptions;
    public BaseConnection sqlConnection;
    public BaseLocalMessages messages;
    /** The connection properties, keys in lower case. */
    public Properties properties;

    /**
     * Opens the connection to the server named by the properties.
     */
    public abstract void open(Properties properties) throws SQLException;

    public abstract void close() throws SQLException;

    /** Whether each statement's work is committed when it ends. */
    public boolean autoCommit = true;

    public abstract Statement createStatement() throws SQLException;

    public abstract PreparedStatement prepareStatement(String sql) throws SQLException;

    public abstract DatabaseMetaData getMetaData() throws SQLException;

    /**
     * @return sql with its JDBC escapes translated; a call escape describes itself on statement,
     * which may be null.
     */
    public abstract String nativeSQL(String sql, Statement statement) throws SQLException;

    public abstract void commit() throws SQLException;

    public abstract void rollback() throws SQLException;

    public abstract CallableStatement prepareCall(String sql) throws SQLException;

    /**
     * Commits the statement's work when the connection is in auto-commit mode.
     */
    public void autoCommit() throws SQLException
    {
        if (autoCommit)
        {
            commit();
        }
    }
}

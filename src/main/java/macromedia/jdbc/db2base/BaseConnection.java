package macromedia.jdbc.db2base;

import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.NClob;
import java.sql.PreparedStatement;
import java.sql.SQLClientInfoException;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Savepoint;
import java.sql.Statement;
import java.sql.Struct;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executor;

/**
 * The java.sql.Connection a user holds; the database-specific work is done by impl.
 */
public class BaseConnection implements Connection
{
    public ConnectionContext impl;
    private boolean closed;

    public BaseConnection(ConnectionContext impl)
    {
        this.impl = impl;
        impl.sqlConnection = this;
    }

    protected void checkOpen() throws SQLException
    {
        if (closed)
        {
            throw impl.exceptions.createException(6006);
        }
    }

    private SQLException notSupported()
    {
        return new SQLFeatureNotSupportedException();
    }

    @Override
    public void close() throws SQLException
    {
        if (!closed)
        {
            closed = true;
            impl.close();
        }
    }

    @Override
    public boolean isClosed()
    {
        return closed;
    }

    @Override
    public boolean isValid(int timeout)
    {
        return !closed;
    }

    @Override
    public Statement createStatement() throws SQLException
    {
        checkOpen();
        return impl.createStatement();
    }

    @Override
    public PreparedStatement prepareStatement(String sql) throws SQLException
    {
        checkOpen();
        return impl.prepareStatement(sql);
    }

    @Override
    public CallableStatement prepareCall(String sql) throws SQLException
    {
        checkOpen();
        return impl.prepareCall(sql);
    }

    @Override
    public String nativeSQL(String sql) throws SQLException
    {
        checkOpen();
        return impl.nativeSQL(sql, null);
    }

    @Override
    public void setAutoCommit(boolean autoCommit) throws SQLException
    {
        checkOpen();
        if (autoCommit && !impl.autoCommit)
        {
            impl.commit();
        }
        impl.autoCommit = autoCommit;
    }

    @Override
    public boolean getAutoCommit() throws SQLException
    {
        checkOpen();
        return impl.autoCommit;
    }

    @Override
    public void commit() throws SQLException
    {
        checkOpen();
        impl.commit();
    }

    @Override
    public void rollback() throws SQLException
    {
        checkOpen();
        impl.rollback();
    }

    @Override
    public DatabaseMetaData getMetaData() throws SQLException
    {
        throw notSupported();
    }

    @Override
    public void setReadOnly(boolean readOnly) throws SQLException
    {
        checkOpen();
    }

    @Override
    public boolean isReadOnly() throws SQLException
    {
        checkOpen();
        return false;
    }

    @Override
    public void setCatalog(String catalog) throws SQLException
    {
        checkOpen();
    }

    @Override
    public String getCatalog() throws SQLException
    {
        checkOpen();
        return null;
    }

    @Override
    public void setTransactionIsolation(int level) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public int getTransactionIsolation() throws SQLException
    {
        throw notSupported();
    }

    @Override
    public SQLWarning getWarnings() throws SQLException
    {
        checkOpen();
        return null;
    }

    @Override
    public void clearWarnings() throws SQLException
    {
        checkOpen();
    }

    @Override
    public Statement createStatement(int resultSetType, int resultSetConcurrency) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency)
        throws SQLException
    {
        throw notSupported();
    }

    @Override
    public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency)
        throws SQLException
    {
        throw notSupported();
    }

    @Override
    public Map<String, Class<?>> getTypeMap() throws SQLException
    {
        throw notSupported();
    }

    @Override
    public void setTypeMap(Map<String, Class<?>> map) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public void setHoldability(int holdability) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public int getHoldability() throws SQLException
    {
        throw notSupported();
    }

    @Override
    public Savepoint setSavepoint() throws SQLException
    {
        throw notSupported();
    }

    @Override
    public Savepoint setSavepoint(String name) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public void rollback(Savepoint savepoint) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public void releaseSavepoint(Savepoint savepoint) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public Statement createStatement(int resultSetType, int resultSetConcurrency, int resultSetHoldability)
        throws SQLException
    {
        throw notSupported();
    }

    @Override
    public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency,
        int resultSetHoldability) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency,
        int resultSetHoldability) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public PreparedStatement prepareStatement(String sql, int autoGeneratedKeys) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public PreparedStatement prepareStatement(String sql, int[] columnIndexes) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public PreparedStatement prepareStatement(String sql, String[] columnNames) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public Clob createClob() throws SQLException
    {
        throw notSupported();
    }

    @Override
    public Blob createBlob() throws SQLException
    {
        throw notSupported();
    }

    @Override
    public NClob createNClob() throws SQLException
    {
        throw notSupported();
    }

    @Override
    public SQLXML createSQLXML() throws SQLException
    {
        throw notSupported();
    }

    @Override
    public void setClientInfo(String name, String value) throws SQLClientInfoException
    {
        throw new SQLClientInfoException();
    }

    @Override
    public void setClientInfo(Properties properties) throws SQLClientInfoException
    {
        throw new SQLClientInfoException();
    }

    @Override
    public String getClientInfo(String name) throws SQLException
    {
        checkOpen();
        return null;
    }

    @Override
    public Properties getClientInfo() throws SQLException
    {
        checkOpen();
        return new Properties();
    }

    @Override
    public Array createArrayOf(String typeName, Object[] elements) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public Struct createStruct(String typeName, Object[] attributes) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public void setSchema(String schema) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public String getSchema() throws SQLException
    {
        throw notSupported();
    }

    @Override
    public void abort(Executor executor) throws SQLException
    {
        close();
    }

    @Override
    public void setNetworkTimeout(Executor executor, int milliseconds) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public int getNetworkTimeout() throws SQLException
    {
        throw notSupported();
    }

    @Override
    public <T> T unwrap(Class<T> iface) throws SQLException
    {
        if (iface.isInstance(this))
        {
            return iface.cast(this);
        }
        throw notSupported();
    }

    @Override
    public boolean isWrapperFor(Class<?> iface)
    {
        return iface.isInstance(this);
    }
}

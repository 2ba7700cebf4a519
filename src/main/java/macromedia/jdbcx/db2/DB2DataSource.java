package macromedia.jdbcx.db2;

import java.io.PrintWriter;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

import javax.sql.XAConnection;
import javax.sql.XADataSource;

import macromedia.jdbc.db2.DB2Driver;
import macromedia.jdbc.db2base.BaseConnection;

/**
 * The XA data source of the driver: set the server name, port number, database name, user and
 * password, then get XA connections.
 */
public class DB2DataSource implements XADataSource
{
    /**
     * These defaults are used when setServerName or setPortNumber is never called.
     */
    private String serverName = "localhost";
    private int portNumber = 50000;
    private String databaseName;
    private String user;
    private String password;
    private PrintWriter logWriter;

    public void setServerName(String serverName)
    {
        this.serverName = serverName;
    }

    public void setPortNumber(int portNumber)
    {
        this.portNumber = portNumber;
    }

    public void setDatabaseName(String databaseName)
    {
        this.databaseName = databaseName;
    }

    public void setUser(String user)
    {
        this.user = user;
    }

    public void setPassword(String password)
    {
        this.password = password;
    }

    @Override
    public XAConnection getXAConnection() throws SQLException
    {
        return getXAConnection(user, password);
    }

    /**
     * Connects through the driver, with the URL made of the server name, port number and database
     * name.
     */
    @Override
    public XAConnection getXAConnection(String user, String password) throws SQLException
    {
        Properties info = new Properties();
        // A null user or password, as when setUser or setPassword was never called, makes
        // setProperty throw NullPointerException, since Properties is a Hashtable.
        info.setProperty("user", user);
        info.setProperty("password", password);
        return new DB2XAConnection((BaseConnection) new DB2Driver().connect("jdbc:macromedia:db2://" + serverName
            + ":" + portNumber + ";DatabaseName=" + databaseName, info));
    }

    @Override
    public PrintWriter getLogWriter()
    {
        return logWriter;
    }

    /**
     * The driver writes no log; the writer is only kept.
     */
    @Override
    public void setLogWriter(PrintWriter out)
    {
        logWriter = out;
    }

    /**
     * @return The login timeout of the DriverManager, which the driver uses.
     */
    @Override
    public int getLoginTimeout()
    {
        return DriverManager.getLoginTimeout();
    }

    @Override
    public void setLoginTimeout(int seconds) throws SQLException
    {
        // The timeout can only be set through DriverManager.setLoginTimeout, which getLoginTimeout
        // reads.
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public Logger getParentLogger() throws SQLFeatureNotSupportedException
    {
        throw new SQLFeatureNotSupportedException();
    }
}

/*
 * Turns a JDBC URL into a connection for the database a subclass serves, with the URL prefix and
 * implementation class both derived from the subclass's simple name. acceptsURL checks the prefix.
 * connect then loads the package's matching ImplConnection by reflection, opens it with the
 * properties parseURL merges from URL and info, and wraps it in a BaseConnection. getPropertyInfo
 * reuses parseURL to report the required properties.
 */
package macromedia.jdbc.db2base;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

/**
 * The java.sql.Driver of the project.  A subclass named XxxDriver serves the URL
 * prefix "jdbc:macromedia:xxx:".
 */
public class BaseDriver implements Driver
{
    public static final int MAJOR_VERSION = 1;
    public static final int MINOR_VERSION = 0;
    /**
     * Port used when the URL address has no colon.
     */
    private static final String DEFAULT_PORT = "50000";
    /**
     * Looked up in lower case, since parseURL lower-cases every property name.
     */
    private static final String[] REQUIRED_PROPERTIES = {"DatabaseName", "user", "password"};

    /**
     * Registers the driver with the DriverManager.
     */
    protected static void registerDriver(BaseDriver driver)
    {
        try
        {
            DriverManager.registerDriver(driver);
        }
        catch (SQLException e)
        {
            // An unchecked error lets callers skip a throws clause, and when it is thrown during
            // class initialization the class fails to load.
            throw new ExceptionInInitializerError(e);
        }
    }

    /**
     * Command-line entry point: prints the driver's name and version.
     */
    protected static void runCommandLine(BaseDriver driver) throws Exception
    {
        System.out.println(driver.getDriverName() + ", version " + driver.getDriverVersion());
    }

    /**
     * @return The short name of the database, taken from the class name (DB2Driver gives "DB2").
     */
    protected String getSubname()
    {
        // Only a trailing "Driver" is removed, so a class not ending in it keeps its whole name.
        return getClass().getSimpleName().replaceFirst("Driver$", "");
    }

    public String getDriverName()
    {
        return getSubname() + " JDBC Driver";
    }

    public String getDriverVersion()
    {
        return MAJOR_VERSION + "." + MINOR_VERSION;
    }

    protected String getUrlPrefix()
    {
        return "jdbc:macromedia:" + getSubname().toLowerCase() + "://";
    }

    @Override
    public boolean acceptsURL(String url)
    {
        // The prefix is already lower case, so lower-casing only the URL makes the match
        // case-insensitive.
        return url != null && url.toLowerCase().startsWith(getUrlPrefix());
    }

    /**
     * Parses "PREFIX host[:port][;name=value]..." and the properties given beside it into one
     * set of properties with lower-case names: host, port, and every name=value pair.
     */
    protected Properties parseURL(String url, Properties info)
    {
        Properties result = new Properties();
        if (info != null)
        {
            for (String name : info.stringPropertyNames())
            {
                // Info names are lower-cased first so that URL pairs with the same name, set
                // later, override them.
                result.setProperty(name.toLowerCase(), info.getProperty(name));
            }
        }
        result.setProperty("url", url);
        String[] parts = url.substring(getUrlPrefix().length()).split(";");
        String address = parts[0];
        // The last colon splits host from port, so "h:446" gives host "h", port "446", and "h"
        // alone gives port 50000.
        int colon = address.lastIndexOf(':');
        result.setProperty("host", colon < 0 ? address : address.substring(0, colon));
        result.setProperty("port", colon < 0 ? DEFAULT_PORT : address.substring(colon + 1));
        for (int i = 1; i < parts.length; i++)
        {
            int equals = parts[i].indexOf('=');
            // Segments with no "=" or an empty name are skipped.
            if (equals > 0)
            {
                result.setProperty(parts[i].substring(0, equals).trim().toLowerCase(),
                    parts[i].substring(equals + 1).trim());
            }
        }
        return result;
    }

    /**
     * Opens a connection through XxxImplConnection, the connection class of the subclass's package.
     */
    @Override
    public Connection connect(String url, Properties info) throws SQLException
    {
        if (!acceptsURL(url))
        {
            // A null result, not an exception, tells DriverManager to try its other drivers.
            return null;
        }
        ConnectionContext impl;
        try
        {
            // For package macromedia.jdbc.db2 and DB2Driver this loads
            // macromedia.jdbc.db2.DB2ImplConnection, which needs a no-argument constructor.
            impl = (ConnectionContext) Class.forName(getClass().getPackageName() + "." + getSubname()
                + "ImplConnection").getDeclaredConstructor().newInstance();
        }
        catch (ReflectiveOperationException e)
        {
            throw new SQLException(e.toString(), e);
        }
        impl.open(parseURL(url, info));
        return new BaseConnection(impl);
    }

    @Override
    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info)
    {
        Properties properties = parseURL(url, info);
        DriverPropertyInfo[] result = new DriverPropertyInfo[REQUIRED_PROPERTIES.length];
        for (int i = 0; i < result.length; i++)
        {
            result[i] = new DriverPropertyInfo(REQUIRED_PROPERTIES[i],
                properties.getProperty(REQUIRED_PROPERTIES[i].toLowerCase()));
            // Every entry is marked required, and its value is null when neither URL nor info
            // gives it.
            result[i].required = true;
        }
        return result;
    }

    @Override
    public int getMajorVersion()
    {
        return MAJOR_VERSION;
    }

    @Override
    public int getMinorVersion()
    {
        return MINOR_VERSION;
    }

    @Override
    public boolean jdbcCompliant()
    {
        return false;
    }

    @Override
    public Logger getParentLogger() throws SQLFeatureNotSupportedException
    {
        throw new SQLFeatureNotSupportedException();
    }
}

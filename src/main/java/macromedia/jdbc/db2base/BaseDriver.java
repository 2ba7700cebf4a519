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
        return url != null && url.toLowerCase().startsWith(getUrlPrefix());
    }

    @Override
    public Connection connect(String url, Properties info) throws SQLException
    {
        if (!acceptsURL(url))
        {
            return null;
        }
        throw new SQLFeatureNotSupportedException(url);
    }

    @Override
    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info)
    {
        return new DriverPropertyInfo[0];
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

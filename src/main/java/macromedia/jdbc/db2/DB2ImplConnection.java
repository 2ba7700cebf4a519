package macromedia.jdbc.db2;

import java.nio.charset.Charset;
import java.sql.SQLException;
import java.util.Properties;

import macromedia.jdbc.db2.drda.DRDASession;
import macromedia.jdbc.db2base.BaseExceptions;
import macromedia.jdbc.db2base.ConnectionContext;

/**
 * A DB2 connection: the DRDA session and what the connect path learns about the server.
 */
public class DB2ImplConnection extends ConnectionContext
{
    public DRDASession session;
    /** The user's default schema: the user name in upper case. */
    public String currentSchema;
    /** The SQL application manager level the server agreed to (7 selects the newer formats). */
    public int serverVersion;
    /** The encoding of SQL text and character data. */
    public Charset charset;

    public DB2ImplConnection()
    {
        exceptions = new BaseExceptions(new DB2LocalMessages());
    }

    @Override
    public void open(Properties properties) throws SQLException
    {
        this.properties = properties;
        charset = new Utf8Encoding().getCharset();
        String user = properties.getProperty("user", "");
        currentSchema = user.toUpperCase();
        session = new DRDASession(this);
        session.open(properties.getProperty("host"), Integer.parseInt(properties.getProperty("port")),
            properties.getProperty("databasename", ""), user, properties.getProperty("password", ""),
            Integer.parseInt(properties.getProperty("logintimeout", "0")));
    }

    @Override
    public void close() throws SQLException
    {
        session.close();
    }
}

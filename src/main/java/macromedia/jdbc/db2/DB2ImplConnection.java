package macromedia.jdbc.db2;

import java.nio.charset.Charset;
import java.sql.CallableStatement;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

import macromedia.db2util.DB2Exception;
import macromedia.jdbc.db2.drda.DRDAParameterInfo;
import macromedia.jdbc.db2.drda.DrdaConnectionCommand;
import macromedia.jdbc.db2.drda.DRDASession;
import macromedia.jdbc.db2base.ConversionContext;
import macromedia.jdbc.db2base.DrdaServerInfo;
import macromedia.jdbc.db2base.BaseImplConnection;

/**
 * A DB2 connection: the DRDA session and what the connect path learns about the server.
 */
public class DB2ImplConnection extends BaseImplConnection
{
    public DRDASession session;
    /** The user's default schema: the user name in upper case. */
    public String currentSchema;
    /** The SQL application manager level the server agreed to (7 selects the newer formats). */
    public int serverVersion;
    /** The encoding of SQL text and character data. */
    public Utf8Encoding encoding = new Utf8Encoding();
    public Charset charset;
    /** The encoding of SQL text sent with EXCSQLSET. */
    public Charset altCharset;
    /** The encoding of names in reply objects (DDM strings). */
    public Charset stringCharset;
    /** Whether the procedure name is left out of EXCSQLSTT. */
    public boolean suppressAuth;
    /** Whether data objects go in DSS type 4; the server must accept it. */
    public boolean extendedLength;
    /** The length a large object value read by locator reports before it is fetched. */
    public long declaredLobLength;
    /** Whether a batch entry reports 1 for a row that is still pending. */
    public boolean reportBatchUpdates;
    /** Whether commit and rollback of the local unit of work go as SYNCCTL requests (an XA connection). */
    public boolean xaConnection;
    /** Sends the buffered requests. */
    public DRDAParameterInfo flusher;
    public Statistics statistics = new Statistics();
    /** What the server said of itself when the session connected. */
    public DrdaServerInfo serverInfo;
    /** Told when a unit of work ends. */
    public TransactionListener transactionListener = () -> { };

    /**
     * Listens for the end of each unit of work.
     */
    public interface TransactionListener
    {
        void onEndTransaction();
    }

    /**
     * Counters of the requests sent.
     */
    public static class Statistics
    {
        public int batchCount;
    }

    public DB2ImplConnection()
    {
        // The conversion context is built from the messages, so they must be in place first.
        messages = new DB2LocalMessages();
        exceptions = new ConversionContext(messages);
        // Connection work and query work share one conversion context.
        queryExceptions = exceptions;
    }

    @Override
    public void open(Properties properties) throws SQLException
    {
        this.properties = properties;
        charset = encoding.getCharset();
        // Text sent with EXCSQLSET uses the same charset as other SQL text unless something
        // changes it later.
        altCharset = charset;
        // A missing user becomes the empty string. It also supplies the default schema, the user
        // name and the authorization id.
        String user = properties.getProperty("user", "");
        currentSchema = user.toUpperCase();
        databaseName = properties.getProperty("databasename", "");
        userName = user;
        authorizationId = user;
        // Query work uses the same session and charset as the connection.
        session = new DRDASession(this);
        querySession = session;
        queryCharset = charset;
        // A missing or non-numeric port makes Integer.parseInt throw NumberFormatException before
        // any connect. The login timeout is the DriverManager value, in seconds.
        session.open(properties.getProperty("host"), Integer.parseInt(properties.getProperty("port")),
            databaseName, user, properties.getProperty("password", ""),
            DriverManager.getLoginTimeout());
        // The DDM charset and the server info are read only after session.open has returned,
        // because they come from the connect exchange.
        stringCharset = session.ddmCharset;
        serverInfo = session.serverInfo;
        catalogSchema = properties.getProperty("catalogschema");
        // Boolean.parseBoolean gives false for an absent property, so both flags default to off.
        useCurrentSchema = Boolean.parseBoolean(properties.getProperty("usecurrentschema"));
        allTablesSelectable = Boolean.parseBoolean(properties.getProperty("alltablesselectable"));
        // Catalog procedures are used only when no catalogschema property is given.
        serverInfo.useCatalogProcedures = catalogSchema == null;
        // Buffered requests are flushed through the session's writer.
        flusher = session.writer;
    }

    @Override
    public Statement createStatement() throws SQLException
    {
        return new DrdaStatementHandle(this);
    }

    /**
     * @return A statement handle for the connection's own queries; the driver's handles read
     * forward only (fetchDirection 1000, resultSetType 1003).
     */
    public Statement createInternalStatement(int fetchDirection, int resultSetType)
    {
        return new InternalStatementHandle(this);
    }

    @Override
    public PreparedStatement prepareStatement(String sql) throws SQLException
    {
        return new DrdaStatementHandle(this, sql);
    }

    /**
     * A procedure call: the escape names the procedure on the statement, and so does the CALL text.
     */
    @Override
    public CallableStatement prepareCall(String sql) throws SQLException
    {
        DrdaStatementHandle call = new DrdaStatementHandle(this, sql);
        // The text is split on whitespace and "(" into at most three words. For example, "call
        // myproc(?, ?)" gives "call", "myproc", "?, ?)", and the name becomes MYPROC.
        String[] words = sql.trim().split("[\\s(]+", 3);
        // A name already set on the handle is kept. Text that does not start with the word CALL
        // leaves the name unset.
        if (call.procedureName == null && words.length > 1 && words[0].equalsIgnoreCase("CALL"))
        {
            call.procedureName = words[1].toUpperCase();
        }
        return call;
    }

    @Override
    public String nativeSQL(String sql, Statement statement) throws SQLException
    {
        DB2EscapeTranslator translator = new DB2EscapeTranslator(this);
        translator.statement = statement;
        try
        {
            return translator.translate(sql);
        }
        catch (DB2Exception e)
        {
            throw exceptions.convert(e);
        }
    }

    @Override
    public DatabaseMetaData getMetaData() throws SQLException
    {
        DB2DatabaseMetaData metaData = new DB2DatabaseMetaData(this);
        metaData.initialize(sqlConnection);
        return metaData;
    }

    @Override
    public void commit() throws SQLException
    {
        // endTransaction(1) ends the unit of work with a commit; rollback passes 2.
        new DrdaConnectionCommand(this, session, session.reader, session.writer).endTransaction(1);
    }

    @Override
    public void rollback() throws SQLException
    {
        new DrdaConnectionCommand(this, session, session.reader, session.writer).endTransaction(2);
    }

    @Override
    public void close() throws SQLException
    {
        // Only the session is closed here.
        session.close();
    }
}

/*
 * Runs JDBC statements over one DRDA session, on a section taken from it at construction. Plain
 * SQL either goes to a fresh DRDAReader as a query or to a DrdaBatchStatement request built by
 * newRequest and read back by receive. A prepared handle keeps its described reader in prepared;
 * setters fill currentRow, executeQuery binds and opens it, and executeUpdate sends it as a
 * request and collects output values and waiting result sets. Every execution first calls
 * clearResults, so resultSet, updateCount, outputValues and moreResults describe only the latest
 * one. Batches queue SQL texts or row copies and send them as one chained request in executeBatch.
 */
package macromedia.jdbc.db2;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.BatchUpdateException;
import java.sql.SQLXML;
import java.sql.RowId;
import java.sql.Ref;
import java.sql.ParameterMetaData;
import java.sql.NClob;
import java.sql.Clob;
import java.sql.Blob;
import java.sql.Array;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Date;
import java.sql.ResultSetMetaData;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.SQLWarning;
import java.sql.Statement;

import macromedia.db2util.DB2Exception;
import macromedia.db2util.DrdaRowList;
import macromedia.jdbc.db2.drda.DRDAReader;
import macromedia.jdbc.db2.drda.DRDASession;
import macromedia.jdbc.db2.drda.DrdaBatchStatement;
import macromedia.jdbc.db2.drda.DrdaParamDescriptor;
import macromedia.jdbc.db2base.DrdaRowValue;

/**
 * The java.sql.Statement, PreparedStatement and CallableStatement of a DB2 connection.  It runs on a package section
 * of its own: SQL without a result goes out as EXCSQLIMM, queries are prepared and opened, procedure calls are
 * executed with their output values and result sets expected.
 */
public class DrdaStatementHandle implements CallableStatement
{
    /**
     * When non-null, the handle behaves as a procedure call: executeQuery is routed through
     * executeUpdate, and the request is sent with outputParams on and this name as its cursorName.
     */
    public String procedureName;
    public String procedureParameters;
    public boolean isFunctionCall;
    public String procedureCall;
    /**
     * Parameter values for the next execution, one slot per described parameter; clearParameters
     * replaces it, and executeBatch overwrites it with each queued row in turn.
     */
    public DrdaRowValue currentRow;

    protected final DB2ImplConnection connection;
    protected final DRDASession session;
    /**
     * Taken once from session.newSection(); every reader and request this handle builds runs on
     * this same section.
     */
    protected final DrdaParamDescriptor section;
    /**
     * The current result; clearResults closes and nulls it before each execution and in
     * getMoreResults and close.
     */
    protected DrdaResultSet resultSet;
    /**
     * -1 means no update count is current; clearResults resets it, and only execute() and
     * execute(String) store a real count here.
     */
    protected int updateCount = -1;
    /**
     * Set once by close and never reset; checkOpen rejects every later call that checks it.
     */
    private boolean closed;
    /**
     * Read by escaped(); it governs only SQL passed in after it changes.
     */
    private boolean escapeProcessing = true;
    /** The prepared statement, or null for a plain one. */
    protected DRDAReader prepared;
    /** The batch: SQL texts of a plain statement, parameter rows of a prepared one. */
    protected final List<String> batchSql = new ArrayList<>();
    /**
     * Also handed to each prepared request as rowList and to sendExecute, both in executeUpdate
     * and in executeBatch.
     */
    protected final DrdaRowList batchRows = new DrdaRowList();
    /** The parameter values after a procedure call, and the result sets getMoreResults has not reached. */
    protected DrdaResultSet outputValues;
    /**
     * Filled from a call's results followed by its overflowResults; executeUpdate removes the
     * first at once as resultSet and getMoreResults takes the rest from the front.
     */
    protected final List<DrdaResultSet> moreResults = new ArrayList<>();

    /**
     * All handles of a connection share its session, reader and writer, but each gets a section of
     * its own from newSection.
     */
    public DrdaStatementHandle(DB2ImplConnection connection)
    {
        this.connection = connection;
        this.session = connection.session;
        this.section = session.newSection();
    }

    /**
     * A prepared statement: the SQL is prepared and described on the statement's section.
     */
    public DrdaStatementHandle(DB2ImplConnection connection, String sql) throws SQLException
    {
        // nativeSQL is applied here whatever escapeProcessing is set to later, since that flag can
        // only be changed after the constructor returns.
        this(connection);
        prepare(connection.nativeSQL(sql, this));
    }

    /**
     * Prepares sql on the statement's section and describes its parameters.
     */
    protected void prepare(String sql) throws SQLException
    {
        // The reader is kept in prepared, so later executions, getMetaData and execute() reuse its
        // description instead of preparing again.
        prepared = new DRDAReader(connection, session, session.reader, session.writer, section, false);
        prepared.prepare(sql, null);
        // Sized to the described parameter count; setParameter checks indexes against this length,
        // so with no parameters every index is rejected with 6011.
        currentRow = new DrdaRowValue(prepared.describedParameters.size());
    }

    /**
     * @return A request object for one execution on the statement's section.
     */
    protected DrdaBatchStatement newRequest()
    {
        // A fresh request for each execution or batch, on the same section, reader and writer as
        // the prepared reader.
        DrdaBatchStatement statement = new DrdaBatchStatement(connection, session, session.reader, session.writer,
            this, section, false);
        if (prepared != null)
        {
            statement.describedParameters = prepared.describedParameters; // so large objects are sent as such
        }
        // beginRequest is called here, so callers only add their commands, such as sendSqlString
        // or sendExecute, before calling receive.
        statement.beginRequest();
        return statement;
    }

    /**
     * Reads the replies to the requests sent.
     */
    protected void receive(DrdaBatchStatement statement, int replies) throws SQLException
    {
        try
        {
            // The writer is flushed before any reply is read, so the buffered requests go out
            // first.
            session.writer.flush();
            // replies counts the reply reads to make: executeUpdate passes 1, executeBatch passes
            // 1, or the row count for a prepared statement whose paramCount is 0.
            for (int i = 0; i < replies; i++)
            {
                session.reader.receive();
            }
        }
        catch (DB2Exception e)
        {
            // Errors thrown while receiving are converted to SQLException here; callers separately
            // check statement.pendingError after receive returns.
            throw connection.exceptions.convert(e);
        }
    }

    /**
     * @return sql with its escapes translated while escape processing is on.
     */
    protected String escaped(String sql) throws SQLException
    {
        // Used by executeQuery(String), executeUpdate(String) and addBatch(String); with
        // processing off the text is sent unchanged.
        return escapeProcessing ? connection.nativeSQL(sql, this) : sql;
    }

    /**
     * Rejects with 6012 methods that need a prepared statement; checkOpen runs first, so a closed
     * handle reports 6006 instead.
     */
    protected void checkPrepared() throws SQLException
    {
        checkOpen();
        if (prepared == null)
        {
            throw connection.exceptions.createException(6012);
        }
    }

    /**
     * @return How many of the result sets a procedure returns are kept as results: the current one, as a
     * statement has one at a time; the others wait for getMoreResults.
     */
    public int maxResultSets()
    {
        return 1;
    }

    protected void checkOpen() throws SQLException
    {
        // Also trips once the owning connection's sqlConnection is closed, even if this handle
        // itself was never closed.
        if (closed || connection.sqlConnection.isClosed())
        {
            throw connection.exceptions.createException(6006);
        }
    }

    protected SQLException notSupported()
    {
        // The exception every unsupported JDBC method throws; it carries no message or SQL state.
        return new SQLFeatureNotSupportedException();
    }

    /**
     * Closes the result of the previous execution.
     */
    protected void clearResults() throws SQLException
    {
        // Only the current result set is closed; result sets still waiting in moreResults are left
        // as they are.
        if (resultSet != null)
        {
            resultSet.close();
            resultSet = null;
        }
        updateCount = -1;
    }

    @Override
    public ResultSet executeQuery(String sql) throws SQLException
    {
        // Each plain query gets a new reader on the same section; the previous result set was
        // closed by clearResults just before.
        checkOpen();
        clearResults();
        sql = escaped(sql);
        DRDAReader query = new DRDAReader(connection, session, session.reader, session.writer, section, false);
        resultSet = new DrdaResultSet(query, connection);
        // The owner is set before query.prepare receives the result set, and that same object is
        // what the caller gets back.
        resultSet.setOwner(this);
        query.prepare(sql, resultSet);
        return resultSet;
    }

    @Override
    public int executeUpdate(String sql) throws SQLException
    {
        checkOpen();
        clearResults();
        DrdaBatchStatement statement = newRequest();
        // The text goes as a single command with 0 as its second argument; executeBatch passes 2 *
        // i for the i-th text instead.
        statement.sendSqlString(escaped(sql), 0);
        receive(statement, 1);
        // A server error is kept on the request and thrown here after the reply is read, in which
        // case autoCommit is skipped.
        if (statement.pendingError != null)
        {
            throw statement.pendingError;
        }
        connection.autoCommit();
        // The count is returned but not stored in updateCount; execute(String) stores it.
        return statement.rowCountResult;
    }

    @Override
    public boolean execute(String sql) throws SQLException
    {
        // Leading whitespace and opening parentheses are dropped and the first word upper-cased: "
        // ((select 1) union select 2" gives SELECT, "with t as ..." gives WITH. Anything else,
        // including CALL, an empty string or text starting with a comment, goes to executeUpdate.
        String first = sql.trim().replaceFirst("^\\(+", "").split("\\s+", 2)[0].toUpperCase();
        if (first.equals("SELECT") || first.equals("WITH") || first.equals("VALUES"))
        {
            executeQuery(sql);
            return true;
        }
        // Stored after executeUpdate returns, because clearResults inside it reset updateCount to
        // -1.
        updateCount = executeUpdate(sql);
        return false;
    }

    @Override
    public int executeUpdate(String sql, int autoGeneratedKeys) throws SQLException
    {
        // Only NO_GENERATED_KEYS is accepted; any other value throws before anything is sent.
        if (autoGeneratedKeys != NO_GENERATED_KEYS)
        {
            throw notSupported();
        }
        return executeUpdate(sql);
    }

    /**
     * Key columns by index or name are not supported, for executeUpdate and execute alike.
     */
    @Override
    public int executeUpdate(String sql, int[] columnIndexes) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public int executeUpdate(String sql, String[] columnNames) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public boolean execute(String sql, int autoGeneratedKeys) throws SQLException
    {
        if (autoGeneratedKeys != NO_GENERATED_KEYS)
        {
            throw notSupported();
        }
        return execute(sql);
    }

    @Override
    public boolean execute(String sql, int[] columnIndexes) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public boolean execute(String sql, String[] columnNames) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public ResultSet executeQuery() throws SQLException
    {
        // A procedure call goes through executeUpdate, and its first result set is returned, which
        // is null when the call produced none.
        checkPrepared();
        if (procedureName != null)
        {
            executeUpdate();
            return resultSet;
        }
        clearResults();
        try
        {
            // The current parameter row is bound to the prepared reader itself, whereas
            // executeUpdate binds it to a fresh request.
            prepared.bindRow(currentRow);
        }
        catch (DB2Exception e)
        {
            throw connection.exceptions.convert(e);
        }
        // The new result set wraps the prepared reader, so each executeQuery reopens the same
        // prepared statement.
        open(new DrdaResultSet(prepared, connection));
        return resultSet;
    }

    /**
     * Opens the prepared statement as a query whose rows query reads.
     */
    protected void open(DrdaResultSet query) throws SQLException
    {
        // resultSet is assigned before openQuery, so if opening throws, the next clearResults or
        // close still closes it.
        resultSet = query;
        resultSet.setOwner(this);
        prepared.openQuery(resultSet);
    }

    @Override
    public int executeUpdate() throws SQLException
    {
        checkPrepared();
        clearResults();
        DrdaBatchStatement statement = newRequest();
        try
        {
            // Binding on the request, not on prepared, keeps the prepared reader's own bound row
            // untouched.
            statement.bindRow(currentRow);
        }
        catch (DB2Exception e)
        {
            throw connection.exceptions.convert(e);
        }
        statement.rowList = batchRows;
        // outputParams is on exactly when procedureName is set, so a plain prepared update expects
        // no output values.
        statement.outputParams = procedureName != null;
        statement.cursorName = procedureName;
        // The first argument is 1 for a single execution; executeBatch numbers its rows 1, 2, 3
        // and so on.
        statement.sendExecute(1, false, batchRows);
        receive(statement, 1);
        if (statement.pendingError != null)
        {
            throw statement.pendingError;
        }
        // Replaced on every execution, so getters always read the values of the latest call.
        outputValues = statement.outputValues;
        moreResults.clear();
        if (statement.results != null)
        {
            // results come before overflowResults; overflowResults is read only when results is
            // non-null.
            moreResults.addAll(Arrays.asList(statement.results));
            moreResults.addAll(Arrays.asList(statement.overflowResults));
        }
        // The first waiting result set becomes current; the rest stay in moreResults for
        // getMoreResults.
        resultSet = moreResults.isEmpty() ? null : moreResults.remove(0);
        if (resultSet == null)
        {
            // autoCommit runs only when the execution left no result set open.
            connection.autoCommit();
        }
        return statement.rowCountResult;
    }

    @Override
    public boolean execute() throws SQLException
    {
        checkPrepared();
        // Any described column makes this a query. A procedure whose statement describes no
        // columns goes to executeUpdate and may still return result sets.
        if (!prepared.describedColumns.isEmpty())
        {
            executeQuery();
            return true;
        }
        int count = executeUpdate();
        // An update of 3 rows leaves updateCount 3 and returns false; a call that returned a
        // result set leaves -1 and returns true.
        updateCount = resultSet == null ? count : -1;
        return resultSet != null;
    }

    @Override
    public void addBatch() throws SQLException
    {
        checkPrepared();
        // A copy is queued rather than currentRow itself, whose arrays later setters write into.
        batchRows.add(currentRow.copy());
    }

    @Override
    public void clearParameters() throws SQLException
    {
        checkPrepared();
        // A new row of the same length; set values and set flags are dropped, so
        // registerOutParameter treats every parameter as unset again.
        currentRow = new DrdaRowValue(currentRow.values.length);
    }

    /**
     * Sets parameter index (1-based) to value, given as the java.sql.Types type.
     */
    protected void setParameter(int index, int type, Object value) throws SQLException
    {
        checkPrepared();
        // With 3 described parameters, index 0 or 4 fails with 6011 carrying the index text.
        if (index < 1 || index > currentRow.values.length)
        {
            throw connection.exceptions.createException(6011, Integer.toString(index));
        }
        // Type, value and set flag sit in parallel arrays at index - 1; the set flag is what
        // registerOutParameter checks.
        currentRow.types[index - 1] = type;
        currentRow.values[index - 1] = value;
        currentRow.set[index - 1] = true;
    }

    @Override
    public void setNull(int index, int sqlType) throws SQLException
    {
        setParameter(index, sqlType, null);
    }

    @Override
    public void setNull(int index, int sqlType, String typeName) throws SQLException
    {
        // typeName is ignored; only the JDBC type is kept.
        setNull(index, sqlType);
    }

    @Override
    public void setBoolean(int index, boolean x) throws SQLException
    {
        // Booleans travel as SMALLINT 1 or 0.
        setParameter(index, Types.SMALLINT, x ? 1 : 0);
    }

    @Override
    public void setByte(int index, byte x) throws SQLException
    {
        // The byte widens to an int value sent as SMALLINT, as shorts are.
        setParameter(index, Types.SMALLINT, (int) x);
    }

    @Override
    public void setShort(int index, short x) throws SQLException
    {
        setParameter(index, Types.SMALLINT, (int) x);
    }

    @Override
    public void setInt(int index, int x) throws SQLException
    {
        setParameter(index, Types.INTEGER, x);
    }

    @Override
    public void setLong(int index, long x) throws SQLException
    {
        setParameter(index, Types.BIGINT, x);
    }

    @Override
    public void setFloat(int index, float x) throws SQLException
    {
        setParameter(index, Types.REAL, x);
    }

    @Override
    public void setDouble(int index, double x) throws SQLException
    {
        setParameter(index, Types.DOUBLE, x);
    }

    @Override
    public void setBigDecimal(int index, BigDecimal x) throws SQLException
    {
        setParameter(index, Types.DECIMAL, x);
    }

    @Override
    public void setString(int index, String x) throws SQLException
    {
        setParameter(index, Types.VARCHAR, x);
    }

    @Override
    public void setBytes(int index, byte[] x) throws SQLException
    {
        setParameter(index, Types.VARBINARY, x);
    }

    @Override
    public void setDate(int index, Date x) throws SQLException
    {
        setParameter(index, Types.DATE, x);
    }

    @Override
    public void setDate(int index, Date x, Calendar calendar) throws SQLException
    {
        // The calendar is ignored and the value stored as given; the Time and Timestamp variants
        // below do the same.
        setDate(index, x);
    }

    @Override
    public void setTime(int index, Time x) throws SQLException
    {
        setParameter(index, Types.TIME, x);
    }

    @Override
    public void setTime(int index, Time x, Calendar calendar) throws SQLException
    {
        setTime(index, x);
    }

    @Override
    public void setTimestamp(int index, Timestamp x) throws SQLException
    {
        setParameter(index, Types.TIMESTAMP, x);
    }

    @Override
    public void setTimestamp(int index, Timestamp x, Calendar calendar) throws SQLException
    {
        setTimestamp(index, x);
    }

    @Override
    public void setObject(int index, Object x) throws SQLException
    {
        // The type comes from the runtime class, with VARCHAR for anything unmatched, null
        // included. Boolean true becomes BOOLEAN with value 1, and a Short 7 becomes SMALLINT with
        // Integer 7; other values pass through unchanged.
        setParameter(index, x instanceof Integer ? Types.INTEGER : x instanceof Short || x instanceof Byte
            ? Types.SMALLINT : x instanceof Long ? Types.BIGINT : x instanceof Float ? Types.REAL
            : x instanceof Double ? Types.DOUBLE : x instanceof BigDecimal ? Types.DECIMAL
            : x instanceof byte[] ? Types.VARBINARY : x instanceof Date ? Types.DATE : x instanceof Time
            ? Types.TIME : x instanceof Timestamp ? Types.TIMESTAMP : x instanceof Boolean ? Types.BOOLEAN
            : Types.VARCHAR, x instanceof Boolean ? ((Boolean) x ? 1 : 0) : x instanceof Short
            || x instanceof Byte ? ((Number) x).intValue() : x);
    }

    @Override
    public void setObject(int index, Object x, int targetSqlType) throws SQLException
    {
        // targetSqlType is stored as given and x is not converted.
        setParameter(index, targetSqlType, x);
    }

    @Override
    public void setObject(int index, Object x, int targetSqlType, int scaleOrLength) throws SQLException
    {
        // scaleOrLength is ignored.
        setObject(index, x, targetSqlType);
    }

    @Override
    public ResultSetMetaData getMetaData() throws SQLException
    {
        checkPrepared();
        // Null when no columns are described, as for an update or a call whose statement has none.
        return prepared.describedColumns.isEmpty() ? null
            : new DrdaResultSet.MetaData(connection, prepared.describedColumns, prepared.columnNames);
    }

    @Override
    public ResultSet getResultSet() throws SQLException
    {
        checkOpen();
        // May be null after an update, or once getMoreResults has run out of result sets.
        return resultSet;
    }

    @Override
    public int getUpdateCount() throws SQLException
    {
        checkOpen();
        return updateCount;
    }

    @Override
    public boolean getMoreResults() throws SQLException
    {
        // clearResults closes the current set and resets updateCount, then the next waiting set
        // becomes current. A call returning three sets starts with the first current; two calls
        // here return true, a third false.
        clearResults();
        resultSet = moreResults.isEmpty() ? null : moreResults.remove(0);
        return resultSet != null;
    }

    @Override
    public boolean getMoreResults(int current) throws SQLException
    {
        // current is ignored; the current result set is always closed.
        return getMoreResults();
    }

    /**
     * Marks parameter index (1-based) as one the call returns; an OUT parameter goes to the server as a null.
     */
    @Override
    public void registerOutParameter(int index, int sqlType) throws SQLException
    {
        checkPrepared();
        // A parameter already set keeps its value and type, so an INOUT parameter set before
        // registration is sent with its input; an unset one gets setNull, and an out-of-range
        // index reaches setNull's 6011.
        if (index < 1 || index > currentRow.values.length || !currentRow.set[index - 1])
        {
            setNull(index, sqlType);
        }
    }

    @Override
    public void registerOutParameter(int index, int sqlType, int scale) throws SQLException
    {
        registerOutParameter(index, sqlType);
    }

    @Override
    public void registerOutParameter(int index, int sqlType, String typeName) throws SQLException
    {
        registerOutParameter(index, sqlType);
    }

    /**
     * @return The parameter values the last procedure call returned, as a row.
     */
    protected DrdaResultSet outputValues(int index) throws SQLException
    {
        checkOpen();
        // Fails with 6011 and the index when no execution has supplied output values yet.
        if (outputValues == null)
        {
            throw connection.exceptions.createException(6011, Integer.toString(index));
        }
        return outputValues;
    }

    @Override
    public boolean wasNull() throws SQLException
    {
        // Index 0 only feeds a possible error message; wasNull reports on the last value read from
        // the output row.
        return outputValues(0).wasNull();
    }

    @Override
    public String getString(int index) throws SQLException
    {
        // The parameter index is used directly as the column index of the output row, so parameter
        // n is read from column n; this holds for each getter below.
        return outputValues(index).getString(index);
    }

    @Override
    public boolean getBoolean(int index) throws SQLException
    {
        return outputValues(index).getBoolean(index);
    }

    @Override
    public byte getByte(int index) throws SQLException
    {
        return outputValues(index).getByte(index);
    }

    @Override
    public short getShort(int index) throws SQLException
    {
        return outputValues(index).getShort(index);
    }

    @Override
    public int getInt(int index) throws SQLException
    {
        return outputValues(index).getInt(index);
    }

    @Override
    public long getLong(int index) throws SQLException
    {
        return outputValues(index).getLong(index);
    }

    @Override
    public float getFloat(int index) throws SQLException
    {
        return outputValues(index).getFloat(index);
    }

    @Override
    public double getDouble(int index) throws SQLException
    {
        return outputValues(index).getDouble(index);
    }

    @Override
    public byte[] getBytes(int index) throws SQLException
    {
        return outputValues(index).getBytes(index);
    }

    @Override
    public Date getDate(int index) throws SQLException
    {
        return outputValues(index).getDate(index);
    }

    @Override
    public Time getTime(int index) throws SQLException
    {
        return outputValues(index).getTime(index);
    }

    @Override
    public Timestamp getTimestamp(int index) throws SQLException
    {
        return outputValues(index).getTimestamp(index);
    }

    @Override
    public Object getObject(int index) throws SQLException
    {
        return outputValues(index).getObject(index);
    }

    @Override
    public BigDecimal getBigDecimal(int index) throws SQLException
    {
        return outputValues(index).getBigDecimal(index);
    }

    @Override
    public Object getObject(int index, Map<String, Class<?>> map) throws SQLException
    {
        return outputValues(index).getObject(index, map);
    }

    @Override
    public Ref getRef(int index) throws SQLException
    {
        return outputValues(index).getRef(index);
    }

    @Override
    public Blob getBlob(int index) throws SQLException
    {
        return outputValues(index).getBlob(index);
    }

    @Override
    public Clob getClob(int index) throws SQLException
    {
        return outputValues(index).getClob(index);
    }

    @Override
    public Array getArray(int index) throws SQLException
    {
        return outputValues(index).getArray(index);
    }

    @Override
    public Date getDate(int index, Calendar calendar) throws SQLException
    {
        return outputValues(index).getDate(index, calendar);
    }

    @Override
    public Time getTime(int index, Calendar calendar) throws SQLException
    {
        return outputValues(index).getTime(index, calendar);
    }

    @Override
    public Timestamp getTimestamp(int index, Calendar calendar) throws SQLException
    {
        return outputValues(index).getTimestamp(index, calendar);
    }

    @Override
    public URL getURL(int index) throws SQLException
    {
        return outputValues(index).getURL(index);
    }

    @Override
    public RowId getRowId(int index) throws SQLException
    {
        return outputValues(index).getRowId(index);
    }

    @Override
    public NClob getNClob(int index) throws SQLException
    {
        return outputValues(index).getNClob(index);
    }

    @Override
    public SQLXML getSQLXML(int index) throws SQLException
    {
        return outputValues(index).getSQLXML(index);
    }

    @Override
    public String getNString(int index) throws SQLException
    {
        return outputValues(index).getNString(index);
    }

    @Override
    public Reader getNCharacterStream(int index) throws SQLException
    {
        return outputValues(index).getNCharacterStream(index);
    }

    @Override
    public Reader getCharacterStream(int index) throws SQLException
    {
        return outputValues(index).getCharacterStream(index);
    }

    @Override
    @Deprecated
    public BigDecimal getBigDecimal(int index, int scale) throws SQLException
    {
        return outputValues(index).getBigDecimal(index, scale);
    }

    @Override
    public <T> T getObject(int index, Class<T> type) throws SQLException
    {
        return outputValues(index).getObject(index, type);
    }

    /**
     * Every String-keyed register, set and get method from here to close throws, so parameters can
     * only be addressed by index.
     */
    @Override
    public void registerOutParameter(String p0, int p1) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public void registerOutParameter(String p0, int p1, int p2) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public void registerOutParameter(String p0, int p1, String p2) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public void setURL(String p0, URL p1) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public void setNull(String p0, int p1) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public void setNull(String p0, int p1, String p2) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public void setBoolean(String p0, boolean p1) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public void setByte(String p0, byte p1) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public void setShort(String p0, short p1) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public void setInt(String p0, int p1) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public void setLong(String p0, long p1) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public void setFloat(String p0, float p1) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public void setDouble(String p0, double p1) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public void setBigDecimal(String p0, BigDecimal p1) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public void setString(String p0, String p1) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public void setBytes(String p0, byte[] p1) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public void setDate(String p0, Date p1) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public void setTime(String p0, Time p1) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public void setTimestamp(String p0, Timestamp p1) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public void setDate(String p0, Date p1, Calendar p2) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public void setTime(String p0, Time p1, Calendar p2) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public void setTimestamp(String p0, Timestamp p1, Calendar p2) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public void setAsciiStream(String p0, InputStream p1) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public void setAsciiStream(String p0, InputStream p1, int p2) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public void setAsciiStream(String p0, InputStream p1, long p2) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public void setBinaryStream(String p0, InputStream p1) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public void setBinaryStream(String p0, InputStream p1, int p2) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public void setBinaryStream(String p0, InputStream p1, long p2) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public void setCharacterStream(String p0, Reader p1) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public void setCharacterStream(String p0, Reader p1, int p2) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public void setCharacterStream(String p0, Reader p1, long p2) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public void setNCharacterStream(String p0, Reader p1) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public void setNCharacterStream(String p0, Reader p1, long p2) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public void setObject(String p0, Object p1) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public void setObject(String p0, Object p1, int p2) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public void setObject(String p0, Object p1, int p2, int p3) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public void setRowId(String p0, RowId p1) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public void setNString(String p0, String p1) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public void setNClob(String p0, NClob p1) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public void setNClob(String p0, Reader p1) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public void setNClob(String p0, Reader p1, long p2) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public void setClob(String p0, Clob p1) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public void setClob(String p0, Reader p1) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public void setClob(String p0, Reader p1, long p2) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public void setBlob(String p0, Blob p1) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public void setBlob(String p0, InputStream p1) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public void setBlob(String p0, InputStream p1, long p2) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public void setSQLXML(String p0, SQLXML p1) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public String getString(String p0) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public boolean getBoolean(String p0) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public byte getByte(String p0) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public short getShort(String p0) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public int getInt(String p0) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public long getLong(String p0) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public float getFloat(String p0) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public double getDouble(String p0) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public byte[] getBytes(String p0) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public Date getDate(String p0) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public Time getTime(String p0) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public Timestamp getTimestamp(String p0) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public Object getObject(String p0) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public BigDecimal getBigDecimal(String p0) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public Object getObject(String p0, Map<String, Class<?>> p1) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public Ref getRef(String p0) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public Blob getBlob(String p0) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public Clob getClob(String p0) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public Array getArray(String p0) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public Date getDate(String p0, Calendar p1) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public Time getTime(String p0, Calendar p1) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public Timestamp getTimestamp(String p0, Calendar p1) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public URL getURL(String p0) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public RowId getRowId(String p0) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public NClob getNClob(String p0) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public SQLXML getSQLXML(String p0) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public String getNString(String p0) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public Reader getNCharacterStream(String p0) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public Reader getCharacterStream(String p0) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public <T> T getObject(String p0, Class<T> p1) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public void close() throws SQLException
    {
        // A second close does nothing. Only the current result set is closed; waiting result sets
        // and the section are left as they are.
        if (!closed)
        {
            clearResults();
            closed = true;
        }
    }

    @Override
    public boolean isClosed()
    {
        // Reports only this handle's flag, not the connection's state as checkOpen does.
        return closed;
    }

    @Override
    public Connection getConnection() throws SQLException
    {
        checkOpen();
        return connection.sqlConnection;
    }

    @Override
    public SQLWarning getWarnings() throws SQLException
    {
        checkOpen();
        // After the open check, no warnings are ever reported.
        return null;
    }

    @Override
    public void clearWarnings() throws SQLException
    {
        checkOpen();
    }

    @Override
    public <T> T unwrap(Class<T> iface) throws SQLException
    {
        // Only interfaces this class implements unwrap, and the result is this handle itself.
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

    @Override
    public void addBatch(String p0) throws SQLException
    {
        checkOpen();
        // A prepared handle refuses SQL texts with 6012, the same code checkPrepared uses for the
        // opposite case.
        if (prepared != null)
        {
            throw connection.exceptions.createException(6012);
        }
        // Escapes are translated when queued, so setEscapeProcessing after addBatch does not
        // change queued texts.
        batchSql.add(escaped(p0));
    }

    @Override
    public void cancel() throws SQLException
    {
        throw notSupported();
    }

    @Override
    public void clearBatch() throws SQLException
    {
        checkOpen();
        // Both queues are cleared whichever kind of statement this is.
        batchSql.clear();
        batchRows.clear();
    }

    @Override
    public void closeOnCompletion() throws SQLException
    {
        throw notSupported();
    }

    @Override
    public int[] executeBatch() throws SQLException
    {
        checkOpen();
        clearResults();
        // A prepared handle sends its queued rows, a plain one its queued texts; the other queue
        // is ignored.
        int count = prepared != null ? batchRows.size() : batchSql.size();
        DrdaBatchStatement statement = newRequest();
        statement.batchMode = true;
        statement.closed = false;
        // One count slot per queued command; countsRecorded tells how many were filled.
        statement.updateCounts = new int[count];
        try
        {
            // One request a row, chained; the last one ends the chain.
            for (int i = 0; i < count; i++)
            {
                // For count 3 the flag goes false, false, true.
                statement.closed = i == count - 1;
                if (prepared != null)
                {
                    // currentRow is overwritten with each queued row, so afterwards it holds the
                    // last batched row rather than the values last set.
                    currentRow = (DrdaRowValue) batchRows.getRow(i);
                    statement.bindRow(currentRow);
                    statement.rowList = batchRows;
                    statement.sendExecute(i + 1, false, batchRows);
                }
                else
                {
                    // Texts are numbered 0, 2, 4 for three entries; executeUpdate(String) passes
                    // 0.
                    statement.sendSqlString(batchSql.get(i), 2 * i);
                }
            }
        }
        catch (DB2Exception e)
        {
            throw connection.exceptions.convert(e);
        }
        finally
        {
            // Both queues are cleared even when sending throws, so a failed batch is not sent
            // again by a later executeBatch.
            batchSql.clear();
            batchRows.clear();
        }
        // An empty batch sends nothing and reads no reply, and returns an empty array.
        if (count > 0)
        {
            // One reply read per row for a prepared statement whose paramCount is 0, otherwise a
            // single read.
            receive(statement, prepared != null && statement.paramCount == 0 ? count : 1);
        }
        // autoCommit runs before the error check, so it also runs when the batch reported an
        // error.
        connection.autoCommit();
        if (statement.pendingError != null)
        {
            SQLException error = statement.pendingError;
            // Counts recorded before the error go into the BatchUpdateException: with
            // countsRecorded 2 of 5, the array holds the first two counts.
            throw new BatchUpdateException(error.getMessage(), error.getSQLState(), error.getErrorCode(),
                Arrays.copyOf(statement.updateCounts, statement.countsRecorded), error);
        }
        return statement.updateCounts;
    }

    @Override
    public int getFetchDirection() throws SQLException
    {
        // Fetch, limit, timeout, cursor and result-set attribute getters and setters throw without
        // checking whether the handle is open; setEscapeProcessing is the one setter here that
        // works.
        throw notSupported();
    }

    @Override
    public int getFetchSize() throws SQLException
    {
        throw notSupported();
    }

    @Override
    public ResultSet getGeneratedKeys() throws SQLException
    {
        throw notSupported();
    }

    @Override
    public int getMaxFieldSize() throws SQLException
    {
        throw notSupported();
    }

    @Override
    public int getMaxRows() throws SQLException
    {
        throw notSupported();
    }

    @Override
    public int getQueryTimeout() throws SQLException
    {
        throw notSupported();
    }

    @Override
    public int getResultSetConcurrency() throws SQLException
    {
        throw notSupported();
    }

    @Override
    public int getResultSetHoldability() throws SQLException
    {
        throw notSupported();
    }

    @Override
    public int getResultSetType() throws SQLException
    {
        throw notSupported();
    }

    @Override
    public boolean isCloseOnCompletion() throws SQLException
    {
        throw notSupported();
    }

    @Override
    public boolean isPoolable() throws SQLException
    {
        throw notSupported();
    }

    @Override
    public void setCursorName(String p0) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public void setEscapeProcessing(boolean p0) throws SQLException
    {
        checkOpen();
        // Applies only to SQL passed after this call; the prepared constructor translates its SQL
        // regardless.
        escapeProcessing = p0;
    }

    @Override
    public void setFetchDirection(int p0) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public void setFetchSize(int p0) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public void setMaxFieldSize(int p0) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public void setMaxRows(int p0) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public void setPoolable(boolean p0) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public void setQueryTimeout(int p0) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public ParameterMetaData getParameterMetaData() throws SQLException
    {
        throw notSupported();
    }

    @Override
    public void setArray(int p0, Array p1) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public void setAsciiStream(int p0, InputStream p1) throws SQLException
    {
        // The stream is stored as a CLOB value; the length variants drop their length.
        setParameter(p0, Types.CLOB, p1);
    }

    @Override
    public void setAsciiStream(int p0, InputStream p1, int p2) throws SQLException
    {
        setAsciiStream(p0, p1);
    }

    @Override
    public void setAsciiStream(int p0, InputStream p1, long p2) throws SQLException
    {
        setAsciiStream(p0, p1);
    }

    @Override
    public void setBinaryStream(int p0, InputStream p1) throws SQLException
    {
        // Stored as a BLOB value; the length variants and both setBlob stream forms come here
        // without their length.
        setParameter(p0, Types.BLOB, p1);
    }

    @Override
    public void setBinaryStream(int p0, InputStream p1, long p2) throws SQLException
    {
        setBinaryStream(p0, p1);
    }

    @Override
    public void setBinaryStream(int p0, InputStream p1, int p2) throws SQLException
    {
        setBinaryStream(p0, p1);
    }

    @Override
    public void setBlob(int p0, Blob p1) throws SQLException
    {
        setParameter(p0, Types.BLOB, p1);
    }

    @Override
    public void setBlob(int p0, InputStream p1) throws SQLException
    {
        setBinaryStream(p0, p1);
    }

    @Override
    public void setBlob(int p0, InputStream p1, long p2) throws SQLException
    {
        setBinaryStream(p0, p1);
    }

    @Override
    public void setCharacterStream(int p0, Reader p1) throws SQLException
    {
        // Readers are stored as CLOB values; the length variants and the setClob reader forms drop
        // their length.
        setParameter(p0, Types.CLOB, p1);
    }

    @Override
    public void setCharacterStream(int p0, Reader p1, int p2) throws SQLException
    {
        setCharacterStream(p0, p1);
    }

    @Override
    public void setCharacterStream(int p0, Reader p1, long p2) throws SQLException
    {
        setCharacterStream(p0, p1);
    }

    @Override
    public void setClob(int p0, Clob p1) throws SQLException
    {
        setParameter(p0, Types.CLOB, p1);
    }

    @Override
    public void setClob(int p0, Reader p1) throws SQLException
    {
        setCharacterStream(p0, p1);
    }

    @Override
    public void setClob(int p0, Reader p1, long p2) throws SQLException
    {
        setCharacterStream(p0, p1);
    }

    @Override
    public void setNCharacterStream(int p0, Reader p1) throws SQLException
    {
        // The national-character setters, like setRef, setRowId, setSQLXML, setURL and setArray,
        // throw.
        throw notSupported();
    }

    @Override
    public void setNCharacterStream(int p0, Reader p1, long p2) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public void setNClob(int p0, Reader p1) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public void setNClob(int p0, NClob p1) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public void setNClob(int p0, Reader p1, long p2) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public void setNString(int p0, String p1) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public void setRef(int p0, Ref p1) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public void setRowId(int p0, RowId p1) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public void setSQLXML(int p0, SQLXML p1) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public void setURL(int p0, URL p1) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public void setUnicodeStream(int p0, InputStream p1, int p2) throws SQLException
    {
        // Stored as LONGNVARCHAR with the stream as value; the length is dropped.
        setParameter(p0, Types.LONGNVARCHAR, p1);
    }
}

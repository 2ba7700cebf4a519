/*
 * Reads the rows of an open query in one direction only, with no updates. readDescriptor parses
 * the QRYDSC triplets into one field descriptor per column and builds a column context whose value
 * holder reads that column. addRows appends each QRYDTA block behind any bytes not yet read and
 * makes a new row reader over them. addExternalData queues EXTDTA bytes for large object values to
 * take in order. next reads the SQLCA group before each row, calls continueQuery on info when the
 * block is used up, and stops on SQLCODE 100 or SQLSTATE 02000. Every getter goes through value(),
 * which checks state and sets wasNull; label getters resolve through findColumn first.
 */
package macromedia.jdbc.db2;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import macromedia.db2util.DB2Exception;
import macromedia.db2util.DrdaDataBuffer;
import macromedia.db2util.DrdaRowList;
import macromedia.db2util.DrdaTransport;
import macromedia.jdbc.db2.data.NullableColumnData;
import macromedia.jdbc.db2.data.ValueAccessor;
import macromedia.jdbc.db2.drda.DRDAColumnInfo;
import macromedia.jdbc.db2.drda.DRDAContext;
import macromedia.jdbc.db2.drda.DRDAReader;
import macromedia.jdbc.db2.drda.DRDASession;
import macromedia.jdbc.db2.drda.DrdaFieldDescriptor;
import macromedia.jdbc.db2.drda.DrdaParamDescriptor;
import macromedia.jdbc.db2.drda.datatypes.DataTypeUtil;
import macromedia.jdbc.db2base.BaseData;
import macromedia.jdbc.db2base.ResultHandler;

/**
 * The rows of an open query.  Rows arrive in blocks (QRYDTA); each column's value holder reads
 * its value from the block, and the next block is asked for when one is used up.
 */
public class DrdaResultSet implements ResultSet
{
    /** The statement that reads this result set's replies; its state is 1 for a held cursor. */
    public DRDAReader info;
    /**
     * Used for error conversion, the column encoding and the autoCommit call that close makes.
     */
    protected final DB2ImplConnection connection;
    /**
     * Returned by getStatement; it stays null unless setOwner is called.
     */
    protected DrdaStatementHandle owner;
    public byte[] queryInstance = new byte[8];
    /**
     * Once true, next returns false as soon as the buffered rows are used up, and close no longer
     * calls closeQuery.
     */
    public boolean endOfQuery;

    /**
     * One entry per column in column order, rebuilt by each readDescriptor; readRow reads each
     * entry's nullable flag.
     */
    private final List<DrdaFieldDescriptor> fields = new ArrayList<>();
    /**
     * Column names copied from info when the description is read; findColumn searches this list.
     */
    private List<String> names = new ArrayList<>();
    /**
     * Empty until readDescriptor runs, so value() rejects every column index before then.
     */
    private DRDAContext[] columns = new DRDAContext[0];
    /**
     * Holds the unread bytes of the previous block followed by the newest block; rowDataLength
     * counts its valid bytes.
     */
    private DrdaDataBuffer rowData = new DrdaDataBuffer();
    private int rowDataLength;
    /**
     * Null before the first block and after the end of the query or an error; next fetches more
     * whenever it is null or at its end.
     */
    private DRDAColumnInfo rows;
    /** The values of the large objects of the rows read, in the order of their EXTDTA objects. */
    private final java.util.ArrayDeque<byte[]> externalData = new java.util.ArrayDeque<>();
    /**
     * Set by readRow and cleared at the start of next, so value() refuses reads between a failed
     * or finished next and a good one.
     */
    private boolean onRow;
    /**
     * Set by value() from the last column it returned, then read by the getters and by wasNull().
     */
    private boolean wasNull;
    /**
     * Set once by close; after that checkOpen throws error 6006.
     */
    private boolean closed;

    public DrdaResultSet(DRDAReader info, DB2ImplConnection connection)
    {
        // initialize may replace this reader with one made for a procedure's result set.
        this.info = info;
        this.connection = connection;
    }

    /**
     * Takes the reply objects of a result set a procedure returned: they stand in the first
     * length bytes of buffer.
     */
    public void initialize(DrdaDataBuffer buffer, int length, DrdaRowList rowList, DrdaParamDescriptor descriptor,
        boolean moreResults) throws SQLException
    {
        // Parses reply objects that already arrived instead of reading them from the network, then
        // points the reader back at the session.
        try
        {
            // The first length bytes are copied out of buffer so the new transport can read them
            // on its own.
            byte[] replies = new byte[length];
            buffer.read(0, replies, 0, length);
            DRDASession session = info.session;
            // A fresh reader for this result set, built with the procedure's parameter descriptor.
            info = new DRDAReader(connection, session, session.reader, session.writer, descriptor, false);
            // The new reader's target is this result set.
            info.target = this;
            // Reads come from an in-memory transport over the copied replies rather than from the
            // session's reader.
            info.reader = new DRDAColumnInfo(new DrdaTransport(replies), session);
            // beginRequest runs before receive, which then works through all the copied reply
            // objects.
            info.beginRequest();
            info.reader.receive();
            // Restored so later continueQuery and closeQuery calls read the session's replies, not
            // the copied bytes.
            info.reader = session.reader;
        }
        catch (DB2Exception e)
        {
            // DB2Exception from parsing becomes an SQLException through the connection's
            // conversion context.
            throw connection.exceptions.convert(e);
        }
    }

    public void setOwner(DrdaStatementHandle owner)
    {
        // Needed before getStatement can return anything but null.
        this.owner = owner;
    }

    /**
     * Reads the FD:OCA description of the rows (QRYDSC): the triplets that list each column's
     * DRDA type and length.
     */
    public void readDescriptor(DRDAColumnInfo reader, int length) throws DB2Exception, SQLException
    {
        // Cleared so a second description replaces the columns of the first one rather than adding
        // to them.
        fields.clear();
        // length drops by each triplet's own length byte, which counts its three header bytes too.
        while (length > 0)
        {
            // Each triplet starts with three bytes: its length, its type and its id.
            int tripletLength = reader.readUnsignedByte();
            int tripletType = reader.readUnsignedByte();
            int id = reader.readUnsignedByte();
            // Example: a triplet of length 12 lowers length by 12 and, if it is a row data group,
            // holds three entries at i = 3, 6 and 9.
            length -= tripletLength;
            // Only triplets of type 0x76 or 0x7F with id 0xD0 list the columns; every other
            // triplet is skipped whole.
            if ((tripletType == 0x76 || tripletType == 0x7F) && id == 0xD0) // row data group
            {
                // Each entry takes three bytes, a type byte then a two-byte length, so a triplet
                // of length 9 yields two fields.
                for (int i = 3; i < tripletLength; i += 3)
                {
                    DrdaFieldDescriptor field = new DrdaFieldDescriptor();
                    field.dataType = (short) reader.readUnsignedByte();
                    field.length = reader.readDdmShort() & 0xFFFF;
                    // The low bit of the data type marks a nullable column, so type 0x03 is
                    // nullable and 0x02 is not.
                    field.nullable = (byte) (field.dataType & 1);
                    // The field's index in the list, which is also its column position minus one.
                    field.offset = fields.size();
                    fields.add(field);
                }
            }
            else
            {
                // The three header bytes were already read, so only the rest of the triplet is
                // skipped.
                reader.skipBytes(tripletLength - 3);
            }
        }
        // A copy, so later changes to info's list do not change the names this result set
        // searches.
        names = new ArrayList<>(info.columnNames);
        columns = new DRDAContext[fields.size()];
        for (int i = 0; i < columns.length; i++)
        {
            DrdaFieldDescriptor field = fields.get(i);
            // One context per described field, all built with the connection's encoding.
            DRDAContext column = new DRDAContext(info.session, connection.encoding);
            // 1-based, and readRow subtracts one to find the matching field descriptor.
            column.columnIndex = i + 1;
            column.selectType(field.dataType);
            column.length = field.length;
            // For types 0x0E to 0x11 the two length bytes hold precision and scale. Example:
            // length 0x0F02 gives precision 15 and scale 2, and a byte length of 15 / 2 + 1 = 8.
            if (field.dataType >= 0x0E && field.dataType <= 0x11) // packed or zoned decimal: precision and scale
            {
                column.precision = field.length >> 8;
                column.scale = field.length & 0xFF;
                column.length = column.precision / 2 + 1;
            }
            // The session's conversion table is shared by every column.
            column.codeTable = info.session.conversion;
            // The type descriptor chosen by selectType makes the value holder; readRow reads row
            // bytes into it, and the getters reach the column through its resultHandler.
            column.setDataObject(column.typeDescriptor.createValue(column));
            columns[i] = column;
        }
    }

    /**
     * Keeps the rows of a QRYDTA object for reading.
     */
    public void addRows(DRDAColumnInfo reader, int length) throws DB2Exception
    {
        // The whole block is read from the reply before any rows are parsed.
        byte[] bytes = new byte[length];
        reader.readBytes(bytes, 0, length);
        // Bytes of the previous block that next has not read yet; zero when no block was read
        // before.
        int unread = rows == null ? 0 : rows.remainingBytes();
        if (unread > 0)
        {
            // These unread bytes are copied to the start of rowData, ahead of the new block.
            byte[] rest = new byte[unread];
            rows.readBytes(rest, 0, unread);
            rowDataLength = rowData.write(0, rest, 0, unread);
        }
        else
        {
            // Nothing left over, so the new block starts at offset zero.
            rowDataLength = 0;
        }
        // write returns the end offset. Example: 10 unread bytes give 10, then a 500-byte block
        // written at 10 gives 510.
        rowDataLength = rowData.write(rowDataLength, bytes, 0, length);
        // The old row reader is replaced by one over exactly rowDataLength bytes of the rebuilt
        // buffer.
        rows = info.session.newRowReader(rowData, rowDataLength);
    }

    /**
     * Keeps the data of an EXTDTA object for the large object value of a row it belongs to.
     */
    public void addExternalData(DRDAColumnInfo reader, int length) throws DB2Exception
    {
        // EXTDTA bytes are queued in the order they arrive.
        byte[] bytes = new byte[length];
        reader.readBytes(bytes, 0, length);
        // takeExternalData removes from the head of the queue, so large object values must take
        // their data in the same order.
        externalData.add(bytes);
    }

    /**
     * @return The data of the next EXTDTA object.
     */
    public byte[] takeExternalData() throws DB2Exception
    {
        // Asking for more EXTDTA objects than were queued is reported as error 6002.
        if (externalData.isEmpty())
        {
            throw new DB2Exception(6002, "no EXTDTA for a large object value");
        }
        return externalData.remove();
    }

    protected void checkOpen() throws SQLException
    {
        if (closed)
        {
            // Error 6006 is thrown for any access after close.
            throw connection.exceptions.createException(6006);
        }
    }

    /**
     * Checks run in this order: closed, then no current row (6008), then index range (6010 with
     * the number). Every getter calls this first because it sets wasNull.
     */
    protected ResultHandler value(int column) throws SQLException
    {
        checkOpen();
        if (!onRow)
        {
            throw connection.exceptions.createException(6008);
        }
        if (column < 1 || column > columns.length)
        {
            // Index 0, a negative index or one past the column count all fail here, as does any
            // index before a description was read.
            throw connection.exceptions.createException(6010, Integer.toString(column));
        }
        ResultHandler value = columns[column - 1].resultHandler;
        // wasNull holds the state of this column only until the next column is read.
        wasNull = value.isNull();
        return value;
    }

    @Override
    public boolean next() throws SQLException
    {
        checkOpen();
        // Cleared first, so an error or the end of rows leaves no current row for the getters.
        onRow = false;
        try
        {
            // Each pass calls continueQuery on info; the loop ends only when rows has unread bytes
            // or endOfQuery has been set.
            while (rows == null || rows.atEnd())
            {
                if (endOfQuery)
                {
                    // The query ended and no buffered bytes remain, so there is no next row.
                    return false;
                }
                info.continueQuery(this);
            }
            // Each row is preceded by its SQLCA group, which is read before the row data.
            info.readSqlca(rows); // SQLCAGRP: null, or a warning, an error or the end of the rows
            // A pending error is thrown once: it is cleared, the query is marked ended and rows
            // dropped, so a later call returns false.
            if (info.pendingError != null)
            {
                SQLException error = info.pendingError;
                info.pendingError = null;
                endOfQuery = true;
                rows = null;
                throw error;
            }
            // Either SQLCODE 100 or SQLSTATE 02000 marks the end of the rows.
            if (info.sqlCode == 100 || "02000".equals(info.sqlState))
            {
                endOfQuery = true;
                rows = null;
                return false;
            }
            // A 0xFF byte after the SQLCA means the group carries no row, so next calls itself to
            // read the following group.
            if (rows.readUnsignedByte() == 0xFF) // no row data
            {
                return next();
            }
            // readRow sets onRow only after every column was read.
            readRow(rows);
        }
        catch (DB2Exception e)
        {
            // Protocol errors reach the caller as SQLException.
            throw connection.exceptions.convert(e);
        }
        return true;
    }

    /**
     * Reads the values of one row from in, each nullable one after its null indicator.
     */
    public void readRow(DRDAColumnInfo in) throws DB2Exception, SQLException
    {
        // Columns are read in order because each value starts where the previous one ended in the
        // row reader.
        for (DRDAContext column : columns)
        {
            BaseData value = (BaseData) column.dataObject;
            // The null indicator byte is read only for a column marked nullable whose holder is
            // neither a ValueAccessor nor NullableColumnData; because of the short-circuit, those
            // holders get isNull false here and no indicator byte is read for them.
            value.isNull = (column.typeDescriptor != null && (fields.get(column.columnIndex - 1).nullable != 0))
                && !(value instanceof ValueAccessor || value instanceof NullableColumnData) && DataTypeUtil.readNullFlag(in);
            if (!value.isNull)
            {
                // A null column has no value bytes after its indicator, so nothing more is read
                // for it.
                column.dataObject.readRowData(info, in, column);
            }
        }
        onRow = true;
    }

    @Override
    public void close() throws SQLException
    {
        // A second close does nothing.
        if (!closed)
        {
            closed = true;
            // closeQuery is sent only while the query has not ended; it is marked ended first, so
            // it is never sent twice.
            if (!endOfQuery)
            {
                endOfQuery = true;
                info.closeQuery(this);
            }
            // Runs on every first close, whether or not the query had already ended.
            connection.autoCommit();
        }
    }

    @Override
    public boolean isClosed()
    {
        return closed;
    }

    @Override
    public boolean wasNull() throws SQLException
    {
        checkOpen();
        // Reports the column most recently read by a getter, not the row as a whole.
        return wasNull;
    }

    @Override
    public int findColumn(String label) throws SQLException
    {
        checkOpen();
        // Names compare without regard to case; with duplicate names the first match wins.
        for (int i = 0; i < names.size(); i++)
        {
            if (names.get(i).equalsIgnoreCase(label))
            {
                return i + 1;
            }
        }
        // No match, including before any description was read, gives error 6010 with the label.
        throw connection.exceptions.createException(6010, label);
    }

    @Override
    public String getString(int column) throws SQLException
    {
        // value() must run first: it sets wasNull, which picks null over the holder's conversion;
        // the -1 argument is passed as is.
        ResultHandler value = value(column);
        return wasNull ? null : value.getString(-1, connection.exceptions);
    }

    @Override
    public boolean getBoolean(int column) throws SQLException
    {
        ResultHandler value = value(column);
        // A SQL NULL reads as false here and as zero in the numeric getters below.
        return wasNull ? false : value.getBoolean(connection.exceptions);
    }

    @Override
    public byte getByte(int column) throws SQLException
    {
        ResultHandler value = value(column);
        return wasNull ? 0 : value.getByte(connection.exceptions);
    }

    @Override
    public short getShort(int column) throws SQLException
    {
        ResultHandler value = value(column);
        return wasNull ? 0 : value.getShort(connection.exceptions);
    }

    @Override
    public int getInt(int column) throws SQLException
    {
        ResultHandler value = value(column);
        return wasNull ? 0 : value.getInt(connection.exceptions);
    }

    @Override
    public long getLong(int column) throws SQLException
    {
        ResultHandler value = value(column);
        return wasNull ? 0 : value.getLong(connection.exceptions);
    }

    @Override
    public float getFloat(int column) throws SQLException
    {
        ResultHandler value = value(column);
        return wasNull ? 0 : value.getFloat(connection.exceptions);
    }

    @Override
    public double getDouble(int column) throws SQLException
    {
        ResultHandler value = value(column);
        return wasNull ? 0 : value.getDouble(connection.exceptions);
    }

    @Override
    public BigDecimal getBigDecimal(int column) throws SQLException
    {
        ResultHandler value = value(column);
        return wasNull ? null : value.getBigDecimal(connection.exceptions);
    }

    @Override
    @Deprecated
    public BigDecimal getBigDecimal(int column, int scale) throws SQLException
    {
        // Cast to BaseData because the scaled form lives there rather than on ResultHandler.
        BaseData value = (BaseData) value(column);
        return wasNull ? null : value.getScaledDecimal(scale, connection.exceptions);
    }

    @Override
    public byte[] getBytes(int column) throws SQLException
    {
        ResultHandler value = value(column);
        return wasNull ? null : value.getBytes(-1, connection.exceptions);
    }

    @Override
    public Date getDate(int column) throws SQLException
    {
        // A null calendar is passed through to the holder.
        return getDate(column, null);
    }

    @Override
    public Date getDate(int column, Calendar calendar) throws SQLException
    {
        ResultHandler value = value(column);
        return wasNull ? null : value.getDate(-1, calendar, connection.exceptions);
    }

    @Override
    public Time getTime(int column) throws SQLException
    {
        return getTime(column, null);
    }

    @Override
    public Time getTime(int column, Calendar calendar) throws SQLException
    {
        ResultHandler value = value(column);
        return wasNull ? null : value.getTime(-1, calendar, connection.exceptions);
    }

    @Override
    public Timestamp getTimestamp(int column) throws SQLException
    {
        return getTimestamp(column, null);
    }

    @Override
    public Timestamp getTimestamp(int column, Calendar calendar) throws SQLException
    {
        ResultHandler value = value(column);
        // Unlike date and time, the timestamp call takes no -1 argument.
        return wasNull ? null : value.getTimestamp(calendar, connection.exceptions);
    }

    @Override
    public Object getObject(int column) throws SQLException
    {
        ResultHandler value = value(column);
        Object object = wasNull ? null : value.getObject();
        // A locator object is replaced by getBlob or getClob, which call value() again for the
        // same column and return the JDBC wrapper.
        return object instanceof DB2LobLocator ? getBlob(column) : object instanceof DB2Clob ? getClob(column) : object;
    }

    @Override
    public Object getObject(int column, Map<String, Class<?>> map) throws SQLException
    {
        // The type map is not consulted.
        return getObject(column);
    }

    @Override
    public <T> T getObject(int column, Class<T> type) throws SQLException
    {
        Object value = getObject(column);
        // No conversion is tried: a non-null value of another class gives error 6007 with both
        // simple class names, and null passes through type.cast as null.
        if (value != null && !type.isInstance(value))
        {
            throw connection.exceptions.createException(6007, value.getClass().getSimpleName(), type.getSimpleName());
        }
        return type.cast(value);
    }

    @Override
    public Object getObject(String label, Map<String, Class<?>> map) throws SQLException
    {
        // The map is ignored here too, as in the index form.
        return getObject(findColumn(label));
    }

    @Override
    public <T> T getObject(String label, Class<T> type) throws SQLException
    {
        return getObject(findColumn(label), type);
    }

    @Override
    public String getString(String label) throws SQLException
    {
        // Each label getter resolves the label with findColumn, so an unknown label fails with
        // 6010 before any value is read.
        return getString(findColumn(label));
    }

    @Override
    public boolean getBoolean(String label) throws SQLException
    {
        return getBoolean(findColumn(label));
    }

    @Override
    public byte getByte(String label) throws SQLException
    {
        return getByte(findColumn(label));
    }

    @Override
    public short getShort(String label) throws SQLException
    {
        return getShort(findColumn(label));
    }

    @Override
    public int getInt(String label) throws SQLException
    {
        return getInt(findColumn(label));
    }

    @Override
    public long getLong(String label) throws SQLException
    {
        return getLong(findColumn(label));
    }

    @Override
    public float getFloat(String label) throws SQLException
    {
        return getFloat(findColumn(label));
    }

    @Override
    public double getDouble(String label) throws SQLException
    {
        return getDouble(findColumn(label));
    }

    @Override
    public BigDecimal getBigDecimal(String label) throws SQLException
    {
        return getBigDecimal(findColumn(label));
    }

    @Override
    @Deprecated
    public BigDecimal getBigDecimal(String label, int scale) throws SQLException
    {
        return getBigDecimal(findColumn(label), scale);
    }

    @Override
    public byte[] getBytes(String label) throws SQLException
    {
        return getBytes(findColumn(label));
    }

    @Override
    public Date getDate(String label) throws SQLException
    {
        return getDate(findColumn(label));
    }

    @Override
    public Date getDate(String label, Calendar calendar) throws SQLException
    {
        return getDate(findColumn(label), calendar);
    }

    @Override
    public Time getTime(String label) throws SQLException
    {
        return getTime(findColumn(label));
    }

    @Override
    public Time getTime(String label, Calendar calendar) throws SQLException
    {
        return getTime(findColumn(label), calendar);
    }

    @Override
    public Timestamp getTimestamp(String label) throws SQLException
    {
        return getTimestamp(findColumn(label));
    }

    @Override
    public Timestamp getTimestamp(String label, Calendar calendar) throws SQLException
    {
        return getTimestamp(findColumn(label), calendar);
    }

    @Override
    public Object getObject(String label) throws SQLException
    {
        return getObject(findColumn(label));
    }

    @Override
    public ResultSetMetaData getMetaData() throws SQLException
    {
        checkOpen();
        // Types and names come from info.describedColumns and names, not from the fields read from
        // QRYDSC.
        return new MetaData(connection, info.describedColumns, names);
    }

    @Override
    public Statement getStatement() throws SQLException
    {
        checkOpen();
        // Null when setOwner was never called.
        return owner;
    }

    @Override
    public SQLWarning getWarnings() throws SQLException
    {
        checkOpen();
        // Warnings are never kept, so this is always null and clearWarnings only checks that the
        // set is open.
        return null;
    }

    @Override
    public void clearWarnings() throws SQLException
    {
        checkOpen();
    }

    @Override
    public int getType() throws SQLException
    {
        checkOpen();
        return TYPE_FORWARD_ONLY;
    }

    @Override
    public int getConcurrency() throws SQLException
    {
        checkOpen();
        return CONCUR_READ_ONLY;
    }

    @Override
    public int getHoldability() throws SQLException
    {
        checkOpen();
        // State 1 of info marks a held cursor.
        return info.state == 1 ? HOLD_CURSORS_OVER_COMMIT : CLOSE_CURSORS_AT_COMMIT;
    }

    @Override
    public int getFetchDirection() throws SQLException
    {
        checkOpen();
        return FETCH_FORWARD;
    }

    @Override
    public void setFetchDirection(int direction) throws SQLException
    {
        checkOpen();
        // Any direction other than forward is refused with SQLFeatureNotSupportedException.
        if (direction != FETCH_FORWARD)
        {
            throw notSupported();
        }
    }

    @Override
    public int getFetchSize() throws SQLException
    {
        checkOpen();
        // The fetch size is always reported as 0, and setFetchSize ignores its argument.
        return 0;
    }

    @Override
    public void setFetchSize(int rows) throws SQLException
    {
        checkOpen();
    }

    @Override
    public <T> T unwrap(Class<T> iface) throws SQLException
    {
        // Only this object itself can be unwrapped; any other interface gives
        // SQLFeatureNotSupportedException.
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

    protected SQLException notSupported()
    {
        return new SQLFeatureNotSupportedException();
    }

    /**
     * The description of a statement's result columns: names and DB2 SQL types from the
     * statement's description (SQLDARD).
     */
    static final class MetaData implements ResultSetMetaData
    {
        /**
         * Holds the connection only for raising the 6010 range error.
         */
        private final DB2ImplConnection connection;
        private final List<DrdaFieldDescriptor> columns;
        private final List<String> names;

        MetaData(DB2ImplConnection connection, List<DrdaFieldDescriptor> columns, List<String> names)
        {
            this.connection = connection;
            this.columns = columns;
            this.names = names;
        }

        /**
         * Checks the 1-based index against the column count and returns its descriptor; methods
         * that return constants still call it for the range check alone.
         */
        private DrdaFieldDescriptor column(int column) throws SQLException
        {
            if (column < 1 || column > columns.size())
            {
                throw connection.exceptions.createException(6010, Integer.toString(column));
            }
            return columns.get(column - 1);
        }

        @Override
        public int getColumnCount()
        {
            return columns.size();
        }

        @Override
        public String getColumnName(int column) throws SQLException
        {
            column(column);
            // names is read at the same index, after the range check on columns.
            return names.get(column - 1);
        }

        @Override
        public String getColumnLabel(int column) throws SQLException
        {
            return getColumnName(column);
        }

        @Override
        public int getColumnType(int column) throws SQLException
        {
            DrdaFieldDescriptor field = column(column);
            // A CCSID of 0 marks bit data, which turns the character types into their binary
            // forms.
            boolean bitData = field.ccsid == 0;
            // The low bit, the nullable flag, is masked off. Example: type 449 becomes 448, so
            // VARCHAR, or VARBINARY when the CCSID is 0.
            switch (field.dataType & 0xFFFE)
            {
            case 384: return Types.DATE;
            case 388: return Types.TIME;
            case 392: return Types.TIMESTAMP;
            case 404: return Types.BLOB;
            case 408: case 412: return Types.CLOB;
            case 448: case 464: return bitData ? Types.VARBINARY : Types.VARCHAR;
            case 452: case 468: return bitData ? Types.BINARY : Types.CHAR;
            case 456: case 472: return bitData ? Types.LONGVARBINARY : Types.LONGVARCHAR;
            // Type 480 is REAL for a 4-byte length and DOUBLE for any other length.
            case 480: return field.length == 4 ? Types.REAL : Types.DOUBLE;
            case 484: return Types.DECIMAL;
            case 488: return Types.NUMERIC;
            case 492: return Types.BIGINT;
            case 496: return Types.INTEGER;
            case 500: return Types.SMALLINT;
            case 2436: return Types.BOOLEAN;
            // Codes not listed come back as OTHER.
            default: return Types.OTHER;
            }
        }

        @Override
        public String getColumnTypeName(int column) throws SQLException
        {
            switch (getColumnType(column))
            {
            // The bit-data and long types get DB2 names; the rest take the JDBCType name, so
            // INTEGER gives "INTEGER".
            case Types.BINARY: return "CHAR () FOR BIT DATA";
            case Types.VARBINARY: return "VARCHAR () FOR BIT DATA";
            case Types.LONGVARBINARY: return "LONG VARCHAR FOR BIT DATA";
            case Types.LONGVARCHAR: return "LONG VARCHAR";
            default: return java.sql.JDBCType.valueOf(getColumnType(column)).getName();
            }
        }

        @Override
        public String getColumnClassName(int column) throws SQLException
        {
            switch (getColumnType(column))
            {
            // SMALLINT and INTEGER both report Integer.
            case Types.INTEGER: case Types.SMALLINT: return Integer.class.getName();
            case Types.BIGINT: return Long.class.getName();
            case Types.REAL: return Float.class.getName();
            case Types.DOUBLE: return Double.class.getName();
            case Types.DECIMAL: case Types.NUMERIC: return BigDecimal.class.getName();
            case Types.DATE: return Date.class.getName();
            case Types.TIME: return Time.class.getName();
            case Types.TIMESTAMP: return Timestamp.class.getName();
            case Types.BINARY: case Types.VARBINARY: case Types.LONGVARBINARY: return byte[].class.getName();
            case Types.BLOB: return Blob.class.getName();
            case Types.CLOB: return Clob.class.getName();
            case Types.BOOLEAN: return Boolean.class.getName();
            // CHAR, VARCHAR, LONGVARCHAR and OTHER all fall to String.
            default: return String.class.getName();
            }
        }

        @Override
        public int getPrecision(int column) throws SQLException
        {
            DrdaFieldDescriptor field = column(column);
            // Fixed-width types report a fixed precision, such as 26 for TIMESTAMP; decimals use
            // the descriptor's precision and the rest its length.
            switch (getColumnType(column))
            {
            case Types.INTEGER: return 10;
            case Types.SMALLINT: return 5;
            case Types.BIGINT: return 19;
            case Types.REAL: return 7;
            case Types.DOUBLE: return 15;
            case Types.DECIMAL: case Types.NUMERIC: return field.precision;
            case Types.DATE: return 10;
            case Types.TIME: return 8;
            case Types.TIMESTAMP: return 26;
            default: return field.length;
            }
        }

        @Override
        public int getScale(int column) throws SQLException
        {
            // Taken straight from the descriptor for every type.
            return column(column).scale;
        }

        @Override
        public int isNullable(int column) throws SQLException
        {
            // The descriptor's nullable flag decides this; columnNullableUnknown is never
            // returned.
            return column(column).nullable != 0 ? columnNullable : columnNoNulls;
        }

        @Override
        public boolean isSigned(int column) throws SQLException
        {
            // Signed exactly when the class name is one of the numeric classes above.
            String name = getColumnClassName(column);
            return name.equals(Integer.class.getName()) || name.equals(Long.class.getName())
                || name.equals(Float.class.getName()) || name.equals(Double.class.getName())
                || name.equals(BigDecimal.class.getName());
        }

        @Override
        public int getColumnDisplaySize(int column) throws SQLException
        {
            // Display size equals the precision, so a DATE reports 10.
            return getPrecision(column);
        }

        @Override
        public boolean isAutoIncrement(int column) throws SQLException
        {
            column(column);
            return false;
        }

        @Override
        public boolean isCaseSensitive(int column) throws SQLException
        {
            // Only String columns count as case-sensitive.
            return getColumnClassName(column).equals(String.class.getName());
        }

        @Override
        public boolean isSearchable(int column) throws SQLException
        {
            column(column);
            return true;
        }

        @Override
        public boolean isCurrency(int column) throws SQLException
        {
            column(column);
            return false;
        }

        @Override
        public String getSchemaName(int column) throws SQLException
        {
            column(column);
            // Schema, table and catalog names are always empty strings.
            return "";
        }

        @Override
        public String getTableName(int column) throws SQLException
        {
            column(column);
            return "";
        }

        @Override
        public String getCatalogName(int column) throws SQLException
        {
            column(column);
            return "";
        }

        @Override
        public boolean isReadOnly(int column) throws SQLException
        {
            column(column);
            // Every column reports read-only and not writable, matching CONCUR_READ_ONLY.
            return true;
        }

        @Override
        public boolean isWritable(int column) throws SQLException
        {
            column(column);
            return false;
        }

        @Override
        public boolean isDefinitelyWritable(int column) throws SQLException
        {
            column(column);
            return false;
        }

        @Override
        public <T> T unwrap(Class<T> iface) throws SQLException
        {
            if (iface.isInstance(this))
            {
                return iface.cast(this);
            }
            // As in the outer class, unwrapping to any other interface is refused.
            throw new SQLFeatureNotSupportedException();
        }

        @Override
        public boolean isWrapperFor(Class<?> iface)
        {
            return iface.isInstance(this);
        }
    }

    @Override
    public boolean absolute(int p0) throws SQLException
    {
        // The cursor only moves forward through next, so every positioning method throws
        // SQLFeatureNotSupportedException.
        throw notSupported();
    }

    @Override
    public void afterLast() throws SQLException
    {
        throw notSupported();
    }

    @Override
    public void beforeFirst() throws SQLException
    {
        throw notSupported();
    }

    @Override
    public void cancelRowUpdates() throws SQLException
    {
        throw notSupported();
    }

    @Override
    public void deleteRow() throws SQLException
    {
        throw notSupported();
    }

    @Override
    public boolean first() throws SQLException
    {
        throw notSupported();
    }

    @Override
    public Array getArray(int p0) throws SQLException
    {
        // Array values are not supported.
        throw notSupported();
    }

    @Override
    public Array getArray(String p0) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public InputStream getAsciiStream(String p0) throws SQLException
    {
        return getAsciiStream(findColumn(p0));
    }

    @Override
    public InputStream getAsciiStream(int p0) throws SQLException
    {
        // The whole string is encoded as US-ASCII, so a character with no ASCII form becomes '?';
        // a null column gives null.
        String value = getString(p0);
        return value == null ? null : new java.io.ByteArrayInputStream(value.getBytes(java.nio.charset.StandardCharsets.US_ASCII));
    }

    @Override
    public InputStream getBinaryStream(String p0) throws SQLException
    {
        return getBinaryStream(findColumn(p0));
    }

    @Override
    public InputStream getBinaryStream(int p0) throws SQLException
    {
        // The holder builds the stream from the connection's JDBC connection; null when the column
        // is null.
        BaseData value = (BaseData) value(p0);
        return wasNull ? null : value.getStream(-1, connection.sqlConnection, connection.exceptions, false);
    }

    @Override
    public Blob getBlob(String p0) throws SQLException
    {
        return getBlob(findColumn(p0));
    }

    @Override
    public Blob getBlob(int p0) throws SQLException
    {
        BaseData value = (BaseData) value(p0);
        // The Blob comes from the holder, with the connection's JDBC connection and error
        // conversion.
        return wasNull ? null : value.getBlob(connection.sqlConnection, connection.exceptions);
    }

    @Override
    public Reader getCharacterStream(int p0) throws SQLException
    {
        // The reader wraps the whole string already read from the column, not a stream from the
        // server.
        String value = getString(p0);
        return value == null ? null : new java.io.StringReader(value);
    }

    @Override
    public Reader getCharacterStream(String p0) throws SQLException
    {
        return getCharacterStream(findColumn(p0));
    }

    @Override
    public Clob getClob(int p0) throws SQLException
    {
        BaseData value = (BaseData) value(p0);
        // The Clob is made the same way as getBlob, through the holder.
        return wasNull ? null : value.getClob(connection.sqlConnection, connection.exceptions);
    }

    @Override
    public Clob getClob(String p0) throws SQLException
    {
        return getClob(findColumn(p0));
    }

    @Override
    public String getCursorName() throws SQLException
    {
        // No cursor name is exposed.
        throw notSupported();
    }

    @Override
    public Reader getNCharacterStream(int p0) throws SQLException
    {
        // The national character methods all throw SQLFeatureNotSupportedException.
        throw notSupported();
    }

    @Override
    public Reader getNCharacterStream(String p0) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public NClob getNClob(int p0) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public NClob getNClob(String p0) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public String getNString(String p0) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public String getNString(int p0) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public Ref getRef(String p0) throws SQLException
    {
        // Ref values are not supported.
        throw notSupported();
    }

    @Override
    public Ref getRef(int p0) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public int getRow() throws SQLException
    {
        // The row number is not tracked.
        throw notSupported();
    }

    @Override
    public RowId getRowId(String p0) throws SQLException
    {
        // RowId values are not supported.
        throw notSupported();
    }

    @Override
    public RowId getRowId(int p0) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public SQLXML getSQLXML(String p0) throws SQLException
    {
        // SQLXML values are not supported.
        throw notSupported();
    }

    @Override
    public SQLXML getSQLXML(int p0) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public URL getURL(int p0) throws SQLException
    {
        // URL values are not supported.
        throw notSupported();
    }

    @Override
    public URL getURL(String p0) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public InputStream getUnicodeStream(int p0) throws SQLException
    {
        // Unicode streams are not supported; getCharacterStream gives the characters instead.
        throw notSupported();
    }

    @Override
    public InputStream getUnicodeStream(String p0) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public void insertRow() throws SQLException
    {
        // Insert, refresh and row-state methods throw, since the set is read-only.
        throw notSupported();
    }

    @Override
    public boolean isAfterLast() throws SQLException
    {
        // Position tests throw too, as no row count or position is kept.
        throw notSupported();
    }

    @Override
    public boolean isBeforeFirst() throws SQLException
    {
        throw notSupported();
    }

    @Override
    public boolean isFirst() throws SQLException
    {
        throw notSupported();
    }

    @Override
    public boolean isLast() throws SQLException
    {
        throw notSupported();
    }

    @Override
    public boolean last() throws SQLException
    {
        throw notSupported();
    }

    @Override
    public void moveToCurrentRow() throws SQLException
    {
        throw notSupported();
    }

    @Override
    public void moveToInsertRow() throws SQLException
    {
        throw notSupported();
    }

    /**
     * previous throws because the set only moves forward.
     */
    @Override
    public boolean previous() throws SQLException
    {
        throw notSupported();
    }

    @Override
    public void refreshRow() throws SQLException
    {
        throw notSupported();
    }

    @Override
    public boolean relative(int p0) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public boolean rowDeleted() throws SQLException
    {
        throw notSupported();
    }

    @Override
    public boolean rowInserted() throws SQLException
    {
        throw notSupported();
    }

    @Override
    public boolean rowUpdated() throws SQLException
    {
        throw notSupported();
    }

    @Override
    public void updateArray(int p0, Array p1) throws SQLException
    {
        // Every update method throws SQLFeatureNotSupportedException, matching CONCUR_READ_ONLY.
        throw notSupported();
    }

    @Override
    public void updateArray(String p0, Array p1) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public void updateAsciiStream(int p0, InputStream p1) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public void updateAsciiStream(String p0, InputStream p1) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public void updateAsciiStream(String p0, InputStream p1, long p2) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public void updateAsciiStream(int p0, InputStream p1, int p2) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public void updateAsciiStream(int p0, InputStream p1, long p2) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public void updateAsciiStream(String p0, InputStream p1, int p2) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public void updateBigDecimal(String p0, BigDecimal p1) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public void updateBigDecimal(int p0, BigDecimal p1) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public void updateBinaryStream(String p0, InputStream p1) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public void updateBinaryStream(int p0, InputStream p1) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public void updateBinaryStream(int p0, InputStream p1, long p2) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public void updateBinaryStream(String p0, InputStream p1, int p2) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public void updateBinaryStream(int p0, InputStream p1, int p2) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public void updateBinaryStream(String p0, InputStream p1, long p2) throws SQLException
    {
        throw notSupported();
    }

    /**
     * Large object updates by stream or value are refused like the rest.
     */
    @Override
    public void updateBlob(String p0, InputStream p1) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public void updateBlob(int p0, InputStream p1) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public void updateBlob(String p0, Blob p1) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public void updateBlob(int p0, Blob p1) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public void updateBlob(String p0, InputStream p1, long p2) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public void updateBlob(int p0, InputStream p1, long p2) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public void updateBoolean(int p0, boolean p1) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public void updateBoolean(String p0, boolean p1) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public void updateByte(int p0, byte p1) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public void updateByte(String p0, byte p1) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public void updateBytes(int p0, byte[] p1) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public void updateBytes(String p0, byte[] p1) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public void updateCharacterStream(String p0, Reader p1) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public void updateCharacterStream(int p0, Reader p1) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public void updateCharacterStream(int p0, Reader p1, long p2) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public void updateCharacterStream(String p0, Reader p1, long p2) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public void updateCharacterStream(String p0, Reader p1, int p2) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public void updateCharacterStream(int p0, Reader p1, int p2) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public void updateClob(String p0, Clob p1) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public void updateClob(int p0, Clob p1) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public void updateClob(int p0, Reader p1) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public void updateClob(String p0, Reader p1) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public void updateClob(int p0, Reader p1, long p2) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public void updateClob(String p0, Reader p1, long p2) throws SQLException
    {
        throw notSupported();
    }

    /**
     * Date, number and string updates are refused as well.
     */
    @Override
    public void updateDate(String p0, Date p1) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public void updateDate(int p0, Date p1) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public void updateDouble(int p0, double p1) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public void updateDouble(String p0, double p1) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public void updateFloat(int p0, float p1) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public void updateFloat(String p0, float p1) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public void updateInt(int p0, int p1) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public void updateInt(String p0, int p1) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public void updateLong(String p0, long p1) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public void updateLong(int p0, long p1) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public void updateNCharacterStream(int p0, Reader p1) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public void updateNCharacterStream(String p0, Reader p1) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public void updateNCharacterStream(String p0, Reader p1, long p2) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public void updateNCharacterStream(int p0, Reader p1, long p2) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public void updateNClob(String p0, Reader p1) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public void updateNClob(int p0, Reader p1) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public void updateNClob(int p0, NClob p1) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public void updateNClob(String p0, NClob p1) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public void updateNClob(String p0, Reader p1, long p2) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public void updateNClob(int p0, Reader p1, long p2) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public void updateNString(String p0, String p1) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public void updateNString(int p0, String p1) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public void updateNull(int p0) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public void updateNull(String p0) throws SQLException
    {
        throw notSupported();
    }

    /**
     * updateObject in all its forms throws.
     */
    @Override
    public void updateObject(int p0, Object p1) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public void updateObject(String p0, Object p1) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public void updateObject(String p0, Object p1, int p2) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public void updateObject(int p0, Object p1, int p2) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public void updateRef(int p0, Ref p1) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public void updateRef(String p0, Ref p1) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public void updateRow() throws SQLException
    {
        // updateRow throws, so no change reaches the server through this set.
        throw notSupported();
    }

    @Override
    public void updateRowId(int p0, RowId p1) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public void updateRowId(String p0, RowId p1) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public void updateSQLXML(String p0, SQLXML p1) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public void updateSQLXML(int p0, SQLXML p1) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public void updateShort(int p0, short p1) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public void updateShort(String p0, short p1) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public void updateString(String p0, String p1) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public void updateString(int p0, String p1) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public void updateTime(int p0, Time p1) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public void updateTime(String p0, Time p1) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public void updateTimestamp(String p0, Timestamp p1) throws SQLException
    {
        throw notSupported();
    }

    @Override
    public void updateTimestamp(int p0, Timestamp p1) throws SQLException
    {
        // The last of the update methods, which throws like the others.
        throw notSupported();
    }

}

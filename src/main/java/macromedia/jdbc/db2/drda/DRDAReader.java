package macromedia.jdbc.db2.drda;

import java.math.BigDecimal;
import java.nio.charset.Charset;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import macromedia.db2util.DB2Exception;
import macromedia.db2util.DrdaRowList;
import macromedia.jdbc.db2.DB2ImplConnection;
import macromedia.jdbc.db2.DrdaResultSet;
import macromedia.jdbc.db2.data.DB2DataCharacterStreamReader;
import macromedia.jdbc.db2.data.NullableAsciiStreamData;
import macromedia.jdbc.db2.data.NullableLobData;
import macromedia.jdbc.db2.data.NullableUTF8InputStream;
import macromedia.jdbc.db2base.BaseData;
import macromedia.jdbc.db2base.BaseLocalMessages;
import macromedia.jdbc.db2base.DB2Reply;
import macromedia.jdbc.db2base.DrdaRowValue;

/**
 * Base of the statement requests: it prepares, describes and opens queries on the statement's
 * package section, and reads their descriptions and rows.
 */
public class DRDAReader extends DrdaStatementState
{
    public DrdaParamDescriptor sectionDescriptor;
    public boolean batchEnabled;
    public boolean outputParams;
    public boolean noRows;
    public boolean resultPending;
    public boolean complete;
    public boolean endOfQuery;
    public boolean outputDone;
    public int paramCount;
    /** How many failing rows a batch records before it stops. */
    public int errorLimit = Integer.MAX_VALUE;
    public int resultCount;
    public int state;
    public DrdaRowList rowList;
    public List<DrdaPendingRow> pendingRows = new ArrayList<>();
    public List<DrdaPendingRow> rows = new ArrayList<>();
    public DrdaResultSet[] results;
    public DrdaResultSet[] overflowResults;
    public List<DrdaParamDescriptor> paramDescriptors;
    public BaseLocalMessages messages;

    /** The columns of the described statement (SQLDARD): DB2 SQL type, length, precision, scale. */
    public List<DrdaFieldDescriptor> describedColumns = new ArrayList<>();
    public List<String> columnNames = new ArrayList<>();
    /** The row layout that ends the description of a parameter row (an RLO triplet). */
    private static final byte[] ROW_LAYOUT = {6, 0x71, (byte)0xE4, (byte)0xD0, 0, 1};

    /** The current parameter values, with their types and holders. */
    public DRDAContext[] parameters = new DRDAContext[0];
    /** The parameters of the described statement (SQLDARD of DSCSQLSTT). */
    public List<DrdaFieldDescriptor> describedParameters = new ArrayList<>();
    private boolean describingInput;

    /** The result set that the query replies being read belong to. */
    public DrdaResultSet target;
    /** The values of a procedure call's parameters after the call (SQLDTARD), read as one row. */
    public DrdaResultSet outputValues;

    public DRDAReader(DB2ImplConnection connection, DRDASession session, DRDAColumnInfo columnInfo,
        DRDAParameterInfo parameterInfo, DrdaParamDescriptor sectionDescriptor, boolean batchEnabled)
    {
        super(connection, session, columnInfo, parameterInfo);
        this.sectionDescriptor = sectionDescriptor;
        this.batchEnabled = batchEnabled;
        this.messages = connection.messages;
    }

    public void reset() throws SQLException
    {
        pendingError = null;
        pendingRows.clear();
        rows.clear();
        results = null;
        overflowResults = null;
        resultCount = 0;
        endOfQuery = false;
    }

    /**
     * Writes the FD:OCA description of the parameter row (the body of FDODSC): groups of at most
     * 84 parameters, each its DRDA type and length, then the row layout.
     */
    protected void writeDataDescriptor() throws DB2Exception, SQLException
    {
        // Each group has a 3-byte header whose length byte is 3 + 3 × count. 84 is the most that
        // fits, giving 255. 100 parameters make groups of 84 and 16, with lengths 255 and 51.
        for (int first = 0; first < paramCount; first += 84)
        {
            int count = Math.min(84, paramCount - first);
            writer.writeByte(3 + 3 * count);
            writer.writeByte(0x76);
            writer.writeByte(0xD0);
            for (int i = first; i < first + count; i++)
            {
                DRDAContext parameter = parameters[i];
                writer.writeByte(parameter.typeDescriptor.typeCode);
                // A decimal sends its precision in the high byte and its scale in the low byte, so
                // precision 7 and scale 2 give 0x0702. Every other type sends its length.
                writer.writeShort(parameter.typeDescriptor.typeCode == 0x0F
                    ? parameter.precision << 8 | parameter.scale : parameter.length);
            }
        }
        writer.writeBytes(ROW_LAYOUT);
    }

    /**
     * Writes the parameter row (the body of FDODTA): the row indicator, then each value.
     */
    protected void writeRowData() throws DB2Exception, SQLException
    {
        // Row indicator 0 means the row is present.
        writer.writeByte(0);
        for (int i = 0; i < paramCount; i++)
        {
            parameters[i].dataObject.writeParameterData(this, writer, parameters[i]);
        }
    }

    /**
     * Makes the values of a row the current parameter values: each gets the holder of the DRDA
     * type its java.sql.Types number maps to.
     */
    public void bindRow(DrdaRowValue row) throws DB2Exception, SQLException
    {
        paramCount = row.values.length;
        // Replaces the previous parameter set.
        parameters = new DRDAContext[paramCount];
        for (int i = 0; i < paramCount; i++)
        {
            if (!row.set[i])
            {
                // The number in the message is the 1-based parameter position.
                throw connection.exceptions.createException(6011, Integer.toString(i + 1));
            }
            Object value = row.values[i];
            DRDAContext parameter = new DRDAContext(session, connection.encoding);
            int drdaType;
            // A parameter the statement describes as a BLOB or CLOB is sent as one, whatever the
            // value's own type.
            switch (lobType(i, row.types[i]))
            {
            case Types.INTEGER: drdaType = 0x03; parameter.length = 4; break;
            case Types.SMALLINT: case Types.TINYINT: case Types.BOOLEAN: case Types.BIT:
                drdaType = 0x05; parameter.length = 2; break;
            case Types.BIGINT: drdaType = 0x17; parameter.length = 8; break;
            case Types.REAL: drdaType = 0x0D; parameter.length = 4; break;
            case Types.FLOAT: case Types.DOUBLE: drdaType = 0x0B; parameter.length = 8; break;
            case Types.DECIMAL: case Types.NUMERIC:
                drdaType = 0x0F;
                // A null decimal is sized as zero. The precision is at least scale + 1, so 0.05
                // (precision 1, scale 2) gets precision 3.
                BigDecimal decimal = value == null ? BigDecimal.ZERO : (BigDecimal) value;
                parameter.scale = Math.max(decimal.scale(), 0);
                parameter.precision = Math.max(decimal.precision(), parameter.scale + 1);
                // Packed decimal holds two digits a byte plus a sign nibble, so precision 3 or 4
                // takes 2 or 3 bytes.
                parameter.length = parameter.precision / 2 + 1;
                break;
            case Types.DATE: drdaType = 0x21; parameter.length = 10; break;
            case Types.TIME: drdaType = 0x23; parameter.length = 8; break;
            case Types.TIMESTAMP: drdaType = 0x25; parameter.length = 26; break;
            case Types.BINARY: case Types.VARBINARY: case Types.LONGVARBINARY:
                drdaType = 0x29; parameter.length = 32767; break;
            case Types.BLOB: drdaType = 0xC9; parameter.length = 0x8004; break;
            case Types.CLOB: drdaType = 0xCF; parameter.length = 0x8004; break;
            default: drdaType = 0x3F; parameter.length = 32767; break;
            }
            parameter.selectType(drdaType);
            parameter.codeTable = session.conversion;
            // Starts with the type's own holder; the branches below may swap in a stream holder.
            parameter.setDataObject(parameter.typeDescriptor.createValue(parameter));
            int kind = row.types[i];
            if (kind == Types.LONGNVARCHAR && value instanceof java.io.InputStream) // a stream of UTF-8 bytes
            {
                parameter.setDataObject(new NullableUTF8InputStream(connection.sqlConnection));
            }
            else if (parameter.typeDescriptor.longData) // a large object: the holder of the value's own kind
            {
                // From here on, kind is the holder's value kind rather than a java.sql.Types
                // number. A value of none of the listed classes, null included, is given kind 14.
                kind = value instanceof byte[] ? 2 : value instanceof String ? 10 : value instanceof java.sql.Blob ? 19
                    : value instanceof java.sql.Clob ? 20 : value instanceof java.io.Reader ? 18 : 14;
                if (kind == 18)
                {
                    parameter.setDataObject(new DB2DataCharacterStreamReader(connection.sqlConnection, session.conversion));
                }
                else if (kind == 14 && value != null && drdaType == 0xCF) // a stream of single-byte characters
                {
                    parameter.setDataObject(new NullableAsciiStreamData(connection.sqlConnection));
                }
                else if (kind == 14) // a stream, or null
                {
                    parameter.setDataObject(new NullableLobData(connection.sqlConnection));
                }
            }
            ((BaseData) parameter.dataObject).setValue(kind, value);
            parameters[i] = parameter;
        }
    }

    /**
     * @return Types.BLOB or Types.CLOB for a value given as bytes or text to a parameter the
     * statement describes as a large object, else type.
     */
    private int lobType(int index, int type)
    {
        // Setting the low bit makes a type and its nullable form compare equal.
        int described = index < describedParameters.size() ? describedParameters.get(index).dataType | 1 : 0;
        return described == 405 ? Types.BLOB : described == 409 ? Types.CLOB : type;
    }

    /**
     * Reads the output parameter row that follows its SQLCA in an SQLDTARD.
     */
    protected void finishData() throws DB2Exception, SQLException
    {
        // With 0xFF there is no row, and outputValues reads nothing.
        if (reader.readUnsignedByte() != 0xFF) // the row's null indicator
        {
            outputValues.readRow(reader);
        }
    }

    /**
     * Completes a row whose data went in DSSes of its own.
     */
    protected void completeRow(DrdaPendingRow row, boolean failed) throws DB2Exception, SQLException
    {
        // Dropping the processor means the row is not written again.
        row.processor = null;
    }

    /**
     * Reads the FD:OCA description of the output parameter row (FDODSC of an SQLDTARD).
     */
    protected void parseDescriptor(int length, boolean output) throws DB2Exception, SQLException
    {
        outputValues = new DrdaResultSet(this, connection);
        // The 4 header bytes are not part of the description.
        outputValues.readDescriptor(reader, length - 4);
    }

    /**
     * Prepares the SQL text on this section, describing its result columns (PRPSQLSTT), and opens
     * it as a query (OPNQRY) when open is true.
     */
    public void prepare(String sql, DrdaResultSet open) throws SQLException
    {
        try
        {
            beginRequest();
            // Clears what the last prepare described. The first SQLDARD of the reply fills the
            // columns.
            describedColumns.clear();
            columnNames.clear();
            describingInput = false;
            // Chain 80: the SQLSTT that follows shares correlation id 1.
            int dss = writer.beginDss((short)1, (short)80, 1);
            int object = writer.beginObject((short)0x200D); // PRPSQLSTT
            writer.writeSection(sectionDescriptor, false, false);
            writer.writeShort(5);
            writer.writeShort(0x2116); // RTNSQLDA
            writer.writeByte(0xF1);
            writer.writeShort(5);
            writer.writeShort(0x2146); // TYPSQLDA light output
            writer.writeByte(2);
            writer.endObject(object);
            writer.endDss(dss);
            // Chained (64) to the OPNQRY or DSCSQLSTT that follows with id 2.
            writeSqlText(sql, (short)64, 1);
            if (open != null)
            {
                writeOpenQuery(open, 2);
            }
            else
            {
                // The last DSS of the chain; its SQLDARD fills describedParameters.
                dss = writer.beginDss((short)1, (short)0, 2);
                object = writer.beginObject((short)0x2008); // DSCSQLSTT
                writer.writeSection(sectionDescriptor, false, false);
                writer.writeShort(5);
                writer.writeShort(0x2146); // TYPSQLDA standard input
                writer.writeByte(1);
                writer.endObject(object);
                writer.endDss(dss);
                // Cleared before the reply is read, so the parameter description starts empty.
                describedParameters.clear();
            }
            receiveQuery();
        }
        catch (DB2Exception e)
        {
            throw connection.exceptions.convert(e);
        }
    }

    /**
     * Opens the prepared statement as a query (OPNQRY) with the current parameter values.
     */
    public void openQuery(DrdaResultSet query) throws SQLException
    {
        try
        {
            beginRequest();
            writeOpenQuery(query, 1);
            receiveQuery();
        }
        catch (DB2Exception e)
        {
            throw connection.exceptions.convert(e);
        }
    }

    private void writeOpenQuery(DrdaResultSet query, int id) throws DB2Exception, SQLException
    {
        target = query;
        // Chained with the same id when a parameter row follows; otherwise the DSS stands alone.
        int dss = writer.beginDss((short)1, paramCount > 0 ? (short)80 : (short)0, id);
        int object = writer.beginObject((short)0x200C); // OPNQRY
        writer.writeSection(sectionDescriptor, false, false);
        writeQueryBlockSize();
        writer.writeShort(5);
        writer.writeShort(0x215D); // QRYCLSIMP
        writer.writeByte(1);
        writer.endObject(object);
        writer.endDss(dss);
        if (paramCount > 0)
        {
            dss = writer.beginDss((short)3, (short)0, id);
            object = writer.beginObject((short)0x2412); // SQLDTA
            int descriptor = writer.beginObject((short)0x0010); // FDODSC
            writeDataDescriptor();
            writer.endObject(descriptor);
            int data = writer.beginObject((short)0x147A); // FDODTA
            writeRowData();
            writer.endObject(data);
            writer.endObject(object);
            if (!pendingRows.isEmpty()) // large object values follow, each in an EXTDTA
            {
                // Changed to chain with the same id, so the EXTDTA DSSes continue this chain.
                writer.rewriteDssHeader(dss, (short)3, (short)80, id);
            }
            writer.endDss(dss);
            for (int i = 0; i < pendingRows.size(); i++)
            {
                // Every value but the last stays chained, and all of them share this id.
                pendingRows.get(i).processor.write(this, writer, pendingRows.get(i),
                    i < pendingRows.size() - 1 ? (short)80 : (short)0, id);
            }
            // Written values are dropped, so the next open does not send them again.
            pendingRows.clear();
        }
    }

    /**
     * Writes an SQLSTT object DSS holding the SQL text.
     */
    protected void writeSqlText(String sql, short chain, int id) throws DB2Exception
    {
        int dss = writer.beginDss((short)3, chain, id);
        int object = writer.beginObject((short)0x2414); // SQLSTT
        // Byte 0 comes before the length-prefixed text and 0xFF after it.
        writer.writeByte(0);
        writer.writeVarString(sql, connection.charset);
        writer.writeByte(0xFF);
        writer.endObject(object);
        writer.endDss(dss);
    }

    private void writeQueryBlockSize() throws DB2Exception
    {
        writer.writeShort(8);
        writer.writeShort(0x2114); // QRYBLKSZ
        // Rows come back in blocks of at most 32767 bytes.
        writer.writeInt(32767);
    }

    /**
     * Asks for the next block of rows of the open query of a result set (CNTQRY).
     */
    public void continueQuery(DrdaResultSet query) throws SQLException
    {
        try
        {
            beginRequest();
            target = query;
            int dss = writer.beginDss((short)1, (short)0, 1);
            int object = writer.beginObject((short)0x2006); // CNTQRY
            writer.writeSection(sectionDescriptor, false, false);
            writeQueryBlockSize();
            writeQueryInstance(query);
            writer.endObject(object);
            writer.endDss(dss);
            receiveQuery();
        }
        catch (DB2Exception e)
        {
            throw connection.exceptions.convert(e);
        }
    }

    /**
     * Closes the open query of a result set (CLSQRY).
     */
    public void closeQuery(DrdaResultSet query) throws SQLException
    {
        try
        {
            beginRequest();
            target = query;
            int dss = writer.beginDss((short)1, (short)0, 1);
            int object = writer.beginObject((short)0x2005); // CLSQRY
            writer.writeSection(sectionDescriptor, false, false);
            writeQueryInstance(query);
            writer.endObject(object);
            writer.endDss(dss);
            // Unlike receiveQuery, this does not throw an error left in pendingError.
            writer.flush();
            reader.receive();
        }
        catch (DB2Exception e)
        {
            throw connection.exceptions.convert(e);
        }
    }

    private void writeQueryInstance(DrdaResultSet query) throws DB2Exception
    {
        writer.writeShort(12);
        writer.writeShort(0x215B); // QRYINSID
        // queryInstance must hold 8 bytes, since the length 12 is 4 header bytes plus 8.
        writer.writeBytes(query.queryInstance);
    }

    private void receiveQuery() throws DB2Exception, SQLException
    {
        writer.flush();
        reader.receive();
        // Thrown only after the whole reply chain has been read.
        if (pendingError != null)
        {
            throw pendingError;
        }
    }

    @Override
    public boolean readReply(int length, int codePoint, DB2Reply reply) throws SQLException
    {
        try
        {
            switch (codePoint)
            {
            case 0x2411: // SQLDARD: of the result columns, then of the parameters
                readSqlca(reply);
                // The first SQLDARD after a prepare goes to the columns, and every later one to
                // the parameters. Parameter names go into a list that is thrown away.
                readDescription(describingInput ? describedParameters : describedColumns,
                    describingInput ? new ArrayList<>() : columnNames);
                describingInput = true;
                return true;
            case 0x240B: // SQLCINRD: the result columns of a procedure's result set
                readDescription(describedColumns, columnNames);
                return true;
            case 0x215B: // QRYINSID
                // The target's array must hold at least 8 bytes.
                reader.readBytes(target.queryInstance, 0, 8);
                return true;
            case 0x241A: // QRYDSC
                target.readDescriptor(reader, length - 4);
                return true;
            case 0x241B: // QRYDTA
                target.addRows(reader, length - 4);
                return true;
            case 0x146C: // EXTDTA: of a large object value, to the end of its DSS when no length is given
                // 0x8004 with no extended length bytes means the value runs to the end of its DSS.
                // Otherwise the extended length is used, or the header length less 4.
                target.addExternalData(reader, length == 0x8004 && reader.lastLength == 0 ? reader.dssRemaining()
                    : length >= 0x8000 ? reader.lastLength : length - 4);
                return true;
            case 0x220B: // ENDQRYRM
                // The end is kept on the result set, and the code point is recorded in the reply.
                target.endOfQuery = true;
                reply.codePoint = codePoint;
                return true;
            default:
                return super.readReply(length, codePoint, reply);
            }
        }
        catch (DB2Exception e)
        {
            throw connection.exceptions.convert(e);
        }
    }

    /**
     * Reads the part of an SQLDARD after its SQLCA: the header group, then one group a column.
     */
    private void readDescription(List<DrdaFieldDescriptor> described, List<String> names)
        throws DB2Exception, SQLException
    {
        Charset charset = connection.charset;
        // 0xFF means the group is absent.
        if (reader.readUnsignedByte() != 0xFF) // SQLDHGRP
        {
            reader.skipBytes(12);
            skipStrings(3);
        }
        int count = reader.readUnsignedShort();
        for (int i = 0; i < count; i++)
        {
            DrdaFieldDescriptor column = new DrdaFieldDescriptor();
            column.precision = reader.readShort();
            column.scale = reader.readShort();
            // Sent as 8 bytes, but only the low 32 bits are kept.
            column.length = (int) reader.readLong();
            column.dataType = reader.readShort();
            // The low bit of the type marks a nullable column.
            column.nullable = (byte) (column.dataType & 1);
            column.offset = i;
            column.ccsid = reader.readUnsignedShort(); // SQLCCSID
            String name = "";
            if (reader.readUnsignedByte() != 0xFF) // SQLDOPTGRP
            {
                reader.skipBytes(2); // SQLUNNAMED
                // The column name is the two strings joined.
                name = reader.readString(reader.readUnsignedShort(), charset);
                name += reader.readString(reader.readUnsignedShort(), charset);
                skipStrings(4); // SQLLABEL, SQLCOMMENTS
                if (reader.readUnsignedByte() != 0xFF) // SQLUDTGRP
                {
                    reader.skipBytes(4);
                    skipStrings(5);
                }
            }
            if (reader.readUnsignedByte() != 0xFF) // SQLDXGRP
            {
                // Only the first short of the group is kept, cut to a byte.
                column.primaryKey = (byte) reader.readShort();
                reader.skipBytes(6);
                skipStrings(9);
            }
            described.add(column);
            names.add(name);
        }
    }

    private void skipStrings(int count) throws DB2Exception, SQLException
    {
        for (int i = 0; i < count; i++)
        {
            // Each string is a 2-byte length followed by that many bytes.
            reader.skipBytes(reader.readUnsignedShort());
        }
    }
}

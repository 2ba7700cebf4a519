/*
 * Builds outgoing request chains for a prepared section or for SQL text, and interprets the reply
 * objects that come back, keyed by code point. Each send method threads a correlation id through
 * its DSSes: a chain value of 80 lets the next DSS reuse the id, 64 moves to the next id, and 0
 * ends the chain. On the multi-row package path the chain closes with a suffix object or an empty
 * 8206 request, and only the 8206 request flushes the connection. Reply 8467 collects parameter
 * descriptors and counts results; a later 8709 makes createResultSets split the rest of the reply
 * into one buffer per result set. reset clears the batch state between uses.
 */
package macromedia.jdbc.db2.drda;

import java.sql.SQLException;
import java.util.ArrayList;

import macromedia.db2util.DB2Exception;
import macromedia.db2util.DrdaDataBuffer;
import macromedia.db2util.DrdaRowList;
import macromedia.jdbc.db2.DB2ImplConnection;
import macromedia.jdbc.db2.DrdaResultSet;
import macromedia.jdbc.db2.DrdaStatementHandle;
import macromedia.jdbc.db2.DrdaVariantResultSet;
import macromedia.jdbc.db2base.DB2Reply;
import macromedia.jdbc.db2base.DrdaRowValue;

/**
 * Sends execute and SQL-text requests for one statement and parses the replies, recording one
 * batch result per row in updateCounts.
 */
public class DrdaBatchStatement extends DRDAReader
{

    private static String footprint = "$Revision: #17 $";
    /**
     * Statement handle given to each created result set; sendExecute stores each batch row in its
     * currentRow before binding, and its maxResultSets() sizes results when 8709 arrives.
     */
    public DrdaStatementHandle owner;
    public String cursorName;
    /**
     * Together with closed being false, makes the data and text DSSes chain with 64 instead of
     * ending the chain; readReply records 9224 replies in updateCounts only while it is true.
     */
    public boolean batchMode;
    /**
     * When true, the next recorded 9224 reply has its SQLCA read but stores no count, and the flag
     * is cleared.
     */
    public boolean rowsPending;
    /**
     * reset sets it true; while it is false in batch mode, the sends keep the chain open after the
     * data or text DSS.
     */
    public boolean closed;
    /**
     * One entry per batch row, filled by readReply: -3 for a failed row, 0 for SQL code 100,
     * otherwise the row count. While null, nothing is recorded.
     */
    public int updateCounts[];
    /**
     * Next free index in updateCounts; once it reaches updateCounts.length, further 9224 replies
     * go to the superclass.
     */
    public int countsRecorded;
    /**
     * Number of rows recorded as -3, compared with errorLimit before another failure is recorded.
     */
    public int failedRows;
    /**
     * Section written by sendSqlString and sendSqlStringAlt; it is the same object the constructor
     * passes to the superclass.
     */
    public DrdaParamDescriptor descriptor;
    /**
     * Appended to the data descriptor object only when sendExecute sends all batch rows in one
     * request.
     */
    private static final byte SECTION_PREFIX[] = {
        6, 113, -12, -28, 0, 0
    };

    /**
     * Besides the superclass setup, keeps the statement handle and the section descriptor for
     * later sends and result sets.
     */
    public DrdaBatchStatement(DB2ImplConnection connection, DRDASession session, DRDAColumnInfo columnInfo, DRDAParameterInfo parameterInfo, DrdaStatementHandle handle, DrdaParamDescriptor sectionDescriptor, boolean batchEnabled)
    {
        super(connection, session, columnInfo, parameterInfo, sectionDescriptor, batchEnabled);
        owner = handle;
        descriptor = sectionDescriptor;
    }

    /**
     * Clears batch state so a reused statement starts with no counts; with closed true and
     * batchMode false, sends end the chain after the data or text DSS unless the multi-row package
     * path applies.
     */
    @Override
    public final void reset() throws SQLException
    {
        super.reset();
        batchMode = false;
        resultPending = false;
        noRows = false;
        closed = true;
        updateCounts = null;
        countsRecorded = 0;
        failedRows = 0;
    }

    /**
     * id is the last correlation id used. When allRows is true, every row of batchRows goes out in
     * one request, so batchRows must not be null then.
     */
    public final void sendExecute(int id, boolean allRows, DrdaRowList batchRows)
        throws SQLException
    {
        try
        {
            // 16 means a data DSS carrying parameter rows follows the execute DSS. For example,
            // allRows false with a rowList but paramCount 0 leaves 0, so no data DSS is written.
            short dataFlag = 0;
            if (allRows || rowList != null && paramCount > 0)
                dataFlag = 16;
            // Only the first request gets this prefix, and it uses up ids. For example, with id ==
            // 1 the prefix DSS is sent as 2 and the execute as 3.
            if (id == 1 && session.extendedSections && session.usesPackages && session.serverInfo.supportsReturnCodes)
            {
                id++;
                int prefixDss = writer.beginDss((short)1, (short)64, id++);
                int prefixObject = writer.beginObject((short)4181);
                writer.writeShort(5);
                writer.writeShort(4487);
                writer.writeByte(9);
                writer.writeShort(8);
                writer.writeShort(6145);
                writer.writeInt(-1);
                writer.writeShort(8);
                writer.writeShort(6403);
                writer.writeInt(0);
                writer.endObject(prefixObject);
                writer.endDss(prefixDss);
            }
            // With data, the execute DSS chains with 80 and the data DSS then reuses the same id;
            // with neither data nor the multi-row path, 0 ends the chain here.
            int executeDss = 0;
            if (dataFlag > 0)
                executeDss = writer.beginDss((short)1, (short)80, id);
            else
            if (session.supportsMultiRow && session.usesPackages && batchEnabled && !outputParams)
            {
                // Chained with 64: the end-of-batch request below takes the next id.
                executeDss = writer.beginDss((short)1, (short)64, id);
                id++;
            }
            else
                executeDss = writer.beginDss((short)1, (short)0, id);
            int executeObject = writer.beginObject((short)8203);
            // The section is written with the output-parameter flag and whether parameter data
            // follows.
            writer.writeSection(sectionDescriptor, outputParams, dataFlag > 0);
            writer.writeShort(5);
            writer.writeShort(8465);
            // The byte after 8465 is 241 only when data follows and output parameters are present;
            // otherwise it is 240.
            if (dataFlag > 0 && outputParams)
                writer.writeByte(241);
            else
                writer.writeByte(240);
            if (outputParams)
            {
                // The cursor name object is left out when connection.suppressAuth is set; the
                // fixed objects after it are written whenever there are output parameters.
                if (!connection.suppressAuth)
                {
                    int nameObject = writer.beginObject((short)8504);
                    writer.writeString(cursorName);
                    writer.endObject(nameObject);
                }
                writer.writeShort(5);
                writer.writeShort(8453);
                writer.writeByte(241);
                writer.writeShort(8);
                writer.writeShort(8468);
                if (connection.serverVersion < 7)
                    writer.writeInt(32767);
                else
                    writer.writeInt(32767);
                writer.writeShort(6);
                writer.writeShort(8512);
                writer.writeShort(65535);
                writer.writeShort(5);
                writer.writeShort(8514);
                writer.writeByte(224);
            }
            // A single row is described unless allRows is set; then the row count goes out as an
            // int under 8506, e.g. 4 for a batch of 4 rows, followed by an 8537 flag.
            int rowCount = 1;
            if (allRows)
            {
                rowCount = batchRows.size();
                writer.writeShort(8);
                writer.writeShort(8506);
                writer.writeInt(rowCount);
                writer.writeShort(5);
                writer.writeShort(8537);
                writer.writeByte(1);
            }
            writer.endObject(executeObject);
            writer.endDss(executeDss);
            if (dataFlag > 0)
            {
                int dataDss = 0;
                // The data DSS uses type 3, or type 4 when lengths are extended. Type 4 must be
                // closed with endDssLarge, which largeDss selects.
                short dataDssType = 3;
                boolean largeDss = false;
                if (connection.extendedLength)
                {
                    largeDss = true;
                    dataDssType = 4;
                }
                // Chains with 64 on the multi-row path or in an open batch (batchMode with closed
                // false) so a later request follows under the next id; otherwise 0 ends the chain.
                if (session.supportsMultiRow && session.usesPackages && batchEnabled && !outputParams)
                    dataDss = writer.beginDss(dataDssType, (short)64, id);
                else
                if (batchMode && !closed)
                    dataDss = writer.beginDss(dataDssType, (short)64, id);
                else
                    dataDss = writer.beginDss(dataDssType, (short)0, id);
                // Keeps the data DSS's id, because id is incremented below; the header rewrite and
                // the pending rows reuse it.
                int dataId = id;
                int dataObject = writer.beginObject((short)9234);
                int descriptorObject = writer.beginObject((short)16);
                writeDataDescriptor();
                if (allRows)
                    writer.writeBytes(SECTION_PREFIX);
                writer.endObject(descriptorObject);
                int rowsObject = writer.beginObject((short)5242);
                // Each batch row is made current on owner, bound and written in index order; with
                // noRows or a single-row execute, only the current binding is written, once.
                if (noRows || !allRows)
                {
                    writeRowData();
                } else
                {
                    for (int index = 0; index < rowCount; index++)
                    {
                        owner.currentRow = (DrdaRowValue)batchRows.getRow(index);
                        bindRow((DrdaRowValue)batchRows.getRow(index));
                        writeRowData();
                    }

                }
                writer.endObject(rowsObject);
                writer.endObject(dataObject);
                boolean hasPendingRows = pendingRows != null && pendingRows.size() > 0;
                // Chain the request to the pending row requests sent after it
                if (hasPendingRows)
                    writer.rewriteDssHeader(dataDss, dataDssType, (short)80, dataId);
                if (largeDss)
                    writer.endDssLarge(dataDss);
                else
                    writer.endDss(dataDss);
                // Pending row requests go after the closed data DSS, all with dataId;
                // flushPendingRows then empties the list.
                if (hasPendingRows)
                    flushPendingRows(dataId);
                // Moves past the data DSS's id so the end-of-batch request gets a fresh one.
                // Example: id 3 on the multi-row path sends the execute at 3 (chain 80), the data
                // at 3 (chain 64), then the suffix at 4.
                id++;
            }
            // The end-of-batch request is sent only on the multi-row package path without output
            // parameters. The suffix object is used when extended sections and return codes are
            // supported; otherwise an empty 8206 request closes the chain, and only that branch
            // flushes the connection and counts a batch.
            if (session.supportsMultiRow && session.usesPackages && batchEnabled && !outputParams)
                if (session.extendedSections && session.serverInfo.supportsReturnCodes)
                {
                    int suffixDss = writer.beginDss((short)1, (short)0, id);
                    int suffixObject = writer.beginObject((short)4181);
                    writer.writeShort(5);
                    writer.writeShort(4487);
                    writer.writeByte(3);
                    writer.writeShort(8);
                    writer.writeShort(6145);
                    writer.writeInt(-1);
                    writer.writeShort(8);
                    writer.writeShort(6403);
                    writer.writeInt(0x10000000);
                    writer.endObject(suffixObject);
                    writer.endDss(suffixDss);
                } else
                {
                    int commitDss = writer.beginDss((short)1, (short)0, id);
                    int commitObject = writer.beginObject((short)8206);
                    writer.endObject(commitObject);
                    writer.endDss(commitDss);
                    connection.flusher.flush();
                    connection.statistics.batchCount++;
                }
        }
        catch(Exception error)
        {
            // Buffered output of the failed request is dropped; an error from discard is ignored
            // so the original exception is reported, a DB2Exception being converted through
            // connection.exceptions.
            try
            {
                writer.discard();
            }
            catch(DB2Exception ignored) { }
            if(error instanceof DB2Exception)
                throw connection.exceptions.convert(error);
            else
                throw (SQLException)error;
        }
    }

    /**
     * Every pending row except the last chains with 80, keeping the shared id; the last chains
     * with 64 on the multi-row path or in an open batch, else 0. Example: three rows outside both
     * cases get 80, 80, 0.
     */
    private final void flushPendingRows(int id)
        throws SQLException, DB2Exception
    {
        for (int index = 0; index < pendingRows.size(); index++)
        {
            short chain = 0;
            boolean last = index == pendingRows.size() - 1;
            DrdaPendingRow pendingRow = pendingRows.get(index);
            if (session.supportsMultiRow && session.usesPackages && batchEnabled && !outputParams)
                if (last)
                    chain = 64;
                else
                    chain = 80;
            else
            if (last)
                if (batchMode && !closed)
                    chain = 64;
                else
                    chain = 0;
            else
                chain = 80;
            pendingRow.processor.write(this, writer, pendingRow, chain, id);
        }

        // Cleared so these rows are not sent again with the next request.
        pendingRows.clear();
    }

    /**
     * Sends an 8202 request with descriptor's section, then the SQL text in connection.charset,
     * then on the multi-row package path a suffix or an 8206 request. Unlike sendExecute, the
     * multi-row test here does not look at outputParams.
     */
    public final void sendSqlString(String sql, int lastId)
        throws SQLException
    {
        try
        {
            // lastId is incremented first, so 0 on entry marks the first request of the chain.
            int correlationId = ++lastId;
            // Here the prefix takes the first id itself: lastId 0 puts the prefix at 1 and the
            // 8202 request at 2, whereas sendExecute with id 1 starts the prefix at 2.
            if (correlationId == 1 && session.extendedSections && session.usesPackages && session.serverInfo.supportsReturnCodes)
            {
                int prefixDss = writer.beginDss((short)1, (short)64, correlationId++);
                int prefixObject = writer.beginObject((short)4181);
                writer.writeShort(5);
                writer.writeShort(4487);
                writer.writeByte(9);
                writer.writeShort(8);
                writer.writeShort(6145);
                writer.writeInt(-1);
                writer.writeShort(8);
                writer.writeShort(6403);
                writer.writeInt(0);
                writer.endObject(prefixObject);
                writer.endDss(prefixDss);
            }
            // Always chained with 80, so the text DSS shares this id.
            int immediateDss = writer.beginDss((short)1, (short)80, correlationId);
            int immediateObject = writer.beginObject((short)8202);
            writer.writeSection(descriptor, false, false);
            writer.writeShort(5);
            writer.writeShort(8453);
            writer.writeByte(241);
            writer.endObject(immediateObject);
            writer.endDss(immediateDss);
            short textDssType = 3;
            int textDss = 0;
            if (connection.extendedLength)
            {
                textDssType = 4;
            }
            // On the multi-row path or in an open batch the text DSS chains with 64 and the id
            // advances for the closing request, e.g. 8202 and text at 2, suffix at 3; otherwise 0
            // ends the chain.
            if (session.supportsMultiRow && session.usesPackages && batchEnabled)
                textDss = writer.beginDss(textDssType, (short)64, correlationId++);
            else
            if (batchMode && !closed)
                textDss = writer.beginDss(textDssType, (short)64, correlationId++);
            else
                textDss = writer.beginDss(textDssType, (short)0, correlationId);
            int textObject = writer.beginObject((short)9236);
            // Servers at version 7 or later get a 0 byte, the text through writeVarString and a
            // 255 byte; older ones get a long string followed by a zero short.
            if (connection.serverVersion >= 7)
            {
                writer.writeByte(0);
                writer.writeVarString(sql, connection.charset);
                writer.writeByte(255);
            } else
            {
                writer.writeLongString(sql, connection.charset);
                writer.writeShort(0);
            }
            writer.endObject(textObject);
            // The close must match the DSS type chosen from extendedLength above.
            if (connection.extendedLength)
                writer.endDssLarge(textDss);
            else
                writer.endDss(textDss);
            // Same closing request as in sendExecute; only the 8206 branch flushes and counts a
            // batch.
            if (session.supportsMultiRow && session.usesPackages && batchEnabled)
                if (session.extendedSections && session.serverInfo.supportsReturnCodes)
                {
                    int suffixDss = writer.beginDss((short)1, (short)0, correlationId);
                    int suffixObject = writer.beginObject((short)4181);
                    writer.writeShort(5);
                    writer.writeShort(4487);
                    writer.writeByte(3);
                    writer.writeShort(8);
                    writer.writeShort(6145);
                    writer.writeInt(-1);
                    writer.writeShort(8);
                    writer.writeShort(6403);
                    writer.writeInt(0x10000000);
                    writer.endObject(suffixObject);
                    writer.endDss(suffixDss);
                } else
                {
                    int commitDss = writer.beginDss((short)1, (short)0, correlationId);
                    int commitObject = writer.beginObject((short)8206);
                    writer.endObject(commitObject);
                    writer.endDss(commitDss);
                    connection.flusher.flush();
                    connection.statistics.batchCount++;
                }
        }
        catch(Exception exception)
        {
            try
            {
                writer.discard();
            }
            catch(DB2Exception ignored) { }
            if(exception instanceof DB2Exception)
                throw connection.exceptions.convert(exception);
            else
                throw (SQLException)exception;
        }
    }

    /**
     * Same chain as sendSqlString, but with an 8212 request holding only the section, the text in
     * connection.altCharset, and prefix and suffix tests that do not require return-code support.
     */
    public final void sendSqlStringAlt(String sql, int lastId)
        throws SQLException
    {
        try
        {
            int correlationId = ++lastId;
            if (correlationId == 1 && session.extendedSections && session.usesPackages)
            {
                int prefixDss = writer.beginDss((short)1, (short)64, correlationId++);
                int prefixObject = writer.beginObject((short)4181);
                writer.writeShort(5);
                writer.writeShort(4487);
                writer.writeByte(9);
                writer.writeShort(8);
                writer.writeShort(6145);
                writer.writeInt(-1);
                writer.writeShort(8);
                writer.writeShort(6403);
                writer.writeInt(0);
                writer.endObject(prefixObject);
                writer.endDss(prefixDss);
            }
            int setDss = writer.beginDss((short)1, (short)80, correlationId);
            int setObject = writer.beginObject((short)8212);
            writer.writeSection(descriptor, false, false);
            writer.endObject(setObject);
            writer.endDss(setDss);
            short textDssType = 3;
            int textDss = 0;
            if (connection.extendedLength)
            {
                textDssType = 4;
            }
            if (session.supportsMultiRow && session.usesPackages && batchEnabled)
                textDss = writer.beginDss(textDssType, (short)64, correlationId++);
            else
            if (batchMode && !closed)
                textDss = writer.beginDss(textDssType, (short)64, correlationId++);
            else
                textDss = writer.beginDss(textDssType, (short)0, correlationId);
            int textObject = writer.beginObject((short)9236);
            if (connection.serverVersion >= 7)
            {
                writer.writeByte(0);
                writer.writeVarString(sql, connection.altCharset);
                writer.writeByte(255);
            } else
            {
                // For servers before version 7 the zero short comes before the long string, the
                // reverse of sendSqlString.
                writer.writeShort(0);
                writer.writeLongString(sql, connection.altCharset);
            }
            writer.endObject(textObject);
            if (connection.extendedLength)
                writer.endDssLarge(textDss);
            else
                writer.endDss(textDss);
            if (session.supportsMultiRow && session.usesPackages && batchEnabled)
                if (session.extendedSections)
                {
                    int suffixDss = writer.beginDss((short)1, (short)0, correlationId);
                    int suffixObject = writer.beginObject((short)4181);
                    writer.writeShort(5);
                    writer.writeShort(4487);
                    writer.writeByte(3);
                    writer.writeShort(8);
                    writer.writeShort(6145);
                    writer.writeInt(-1);
                    writer.writeShort(8);
                    writer.writeShort(6403);
                    writer.writeInt(0x10000000);
                    writer.endObject(suffixObject);
                    writer.endDss(suffixDss);
                } else
                {
                    int commitDss = writer.beginDss((short)1, (short)0, correlationId);
                    int commitObject = writer.beginObject((short)8206);
                    writer.endObject(commitObject);
                    writer.endDss(commitDss);
                    connection.flusher.flush();
                    connection.statistics.batchCount++;
                }
        }
        catch(Exception exception)
        {
            try
            {
                writer.discard();
            }
            catch(DB2Exception ignored) { }
            if(exception instanceof DB2Exception)
                throw connection.exceptions.convert(exception);
            else
                throw (SQLException)exception;
        }
    }

    /**
     * Handles the code points below and returns true once the reply object is consumed; it returns
     * false for 8709 when result sets were built and for an 8467 of unexpected length. Unlisted
     * code points, and 9224 outside an active batch, go to the superclass.
     */
    @Override
    public final boolean readReply(int length, int codePoint, DB2Reply reply)
        throws SQLException
    {
        try {
            switch (codePoint)
            {
            case 5242: // '\u147A'
                if (length == 32776)
                {
                    int dataLength = reader.lastLength;
                }
                // After the SQLCA of the data, each row whose processor still reports pending is
                // completed.
                readSqlca(reply);
                finishData();
                int count = rows.size();
                for (int index = 0; index < count; index++)
                {
                    DrdaPendingRow pendingRow = rows.get(index);
                    if (pendingRow.processor != null && pendingRow.processor.isPending())
                        completeRow(pendingRow, false);
                }
    
                return true;
    
            case 9224: // '\u2408'
                // Results are recorded only while a batch is active and updateCounts has room.
                // Otherwise the reply is handled by the superclass.
                if (!batchMode || updateCounts == null || countsRecorded >= updateCounts.length)
                    break;
                readSqlca(reply);
                // A flagged reply takes no slot in updateCounts.
                if (rowsPending)
                {
                    rowsPending = false;
                    return true;
                }
                // An error is recorded as -3 for the first row, and afterwards only while failedRows
                // stays below errorLimit.
                if (pendingError != null && (failedRows == 0 || failedRows < errorLimit))
                {
                    failedRows++;
                    updateCounts[countsRecorded++] = -3;
                    return true;
                }
                // SQL code 100 records 0 for the row.
                if (sqlCode == 100)
                {
                    updateCounts[countsRecorded++] = 0;
                    return true;
                }
                // With reportBatchUpdates and rows still pending in rowList, a zero row count is
                // reported as 1, e.g. 0 becomes 1 and 5 stays 5; otherwise the row count is stored
                // as is.
                if (connection.reportBatchUpdates && rowList != null && rowList.pendingCount() != 0)
                    updateCounts[countsRecorded++] = rowCountResult == 0 ? 1 : rowCountResult;
                else
                    updateCounts[countsRecorded++] = rowCountResult;
                return true;
    
            case 9230: // 240EHEX
                // Skips length - 4 bytes, the rest of the object after its four header bytes.
                reader.skipBytes(length - 4);
                return true;
    
            // Accepted without reading any data.
            case 9235: // 2413HEX
            case 8729: // 2219HEX
                return true;
    
            case 8728: // 2218HEX
                reader.skipBytes(length - 4);
                return true;
    
            case 8479: // 211FHEX
                // Marks the overflow result set at resultCount - 1: state 2 when the next byte is
                // 240, otherwise 1; a null slot is left alone.
                DrdaResultSet resultSet = overflowResults[resultCount - 1];
                if (reader.readUnsignedByte() == 240)
                {
                    if (resultSet != null)
                        resultSet.info.state = 2;
                    return true;
                }
                if (resultSet != null)
                    resultSet.info.state = 1;
                return true;
            case 8469: // 2115HEX
                reader.skipObject();
                return true;
            case 8505: // 2139HEX
                // Starts the result count again at 0.
                resultCount=0;
                return true;
            case 16: // 0010HEX
                parseDescriptor(length, true);
                return true;
            case 8467: // 2113HEX
                // The reply length picks the name layout. 68 is 4 header bytes plus 3 × 18 name
                // bytes, 8 token bytes and a 2-byte section; 75 through 785 means length-prefixed
                // names. Any other length adds error 7014 to pendingError, chained if one exists,
                // and returns false.
                int lengthPrefixed = 0;
                if (length == 68)
                    lengthPrefixed = 0;
                else if (length >= 75 && length <= 785)
                    lengthPrefixed = 1;
                else
                {
                    String args[] = new String[1];
                    args[0] = messages.getName(codePoint);
                    if (pendingError != null)
                    {
                        pendingError.setNextException(connection.exceptions.createException(7014, args));
                        return false;
                    } else
                    {
                        pendingError = connection.exceptions.createException(7014, args);
                        return false;
                    }
                }
                // Fixed-length names use 18 bytes, otherwise a length prefix is read first
                String rdbName = reader.readString(lengthPrefixed == 0 ? 18 : reader.readDdmShort() & 0xFFFF, connection.stringCharset);
                String collectionId = reader.readString(lengthPrefixed == 0 ? 18 : reader.readDdmShort() & 0xFFFF, connection.stringCharset);
                String packageId = reader.readString(lengthPrefixed == 0 ? 18 : reader.readDdmShort() & 0xFFFF, connection.stringCharset);
                // An 8-byte token and the section number follow the three names.
                byte token[] = new byte[8];
                reader.readBytes(token, 0, 8);
                short section = reader.readDdmShort();
                // The list is created on first use.
                if (paramDescriptors == null)
                    paramDescriptors = new ArrayList<>();
                paramDescriptors.add(new DrdaParamDescriptor(rdbName, collectionId, packageId, section, token));
                // resultCount grows with each descriptor, so index result in createResultSets
                // matches paramDescriptors.get(result).
                resultCount++;
                return true;
            case 8709: // 2205HEX
                // Example: resultCount 5 and maxResultSets 3 give 3 results and 2 overflow slots,
                // filled in order by createResultSets.
                if (resultCount >= 1)
                {
                    int maxResults = owner.maxResultSets();
                    results = new DrdaResultSet[maxResults];
                    overflowResults = new DrdaResultSet[resultCount - maxResults];
                    createResultSets(reply);
                }
                // These flags are set whether or not result sets were built; false is returned
                // only when they were.
                complete = true;
                endOfQuery = true;
                state = 2;
                outputParams = true;
                outputDone = true;
                if (resultCount >= 1) return false;
                return true;
        }
        return super.readReply(length, codePoint, reply);    }
        catch(DB2Exception e)
        {
            // Reader errors leave as SQLException through connection.exceptions.
            throw connection.exceptions.convert(e);
        }
    }

    /**
     * Copies the reply objects of each result into its own buffer, up to the next 8709 or the end
     * of the reply. moreResults records whether another 8709 followed.
     */
    private final void createResultSets(DB2Reply reply)
        throws DB2Exception, SQLException
    {
        // Starts with the object the reader is on, the 8709 that triggered this call, as the first
        // object of the first buffer.
        int codePoint = reader.currentCodePoint;
        int length = reader.currentLength;
        int overflowIndex = 0;
        for (int result = 0; result < resultCount; result++)
        {
            DrdaDataBuffer buffer = new DrdaDataBuffer();
            int lastObject = 0;
            int offset = reader.copyObject(0, length, codePoint, buffer);
            boolean more = true;
            boolean moreResults = false;
            // When 8709 stops the loop, its code point and length carry over, so it becomes the
            // first object copied into the next result's buffer.
            while (more && !reader.atEnd())
            {
                codePoint = reader.nextCodePoint();
                length = reader.currentLength;
                switch(codePoint)
                {
                case 8709: // 2205HEX
                    more = false;
                    moreResults = true;
                    break;
                default:
                    // lastObject keeps the start of the last object copied; it is used by the byte
                    // write below.
                    lastObject = offset;
                    offset = reader.copyObject(offset, length, codePoint, buffer);
                    more = true;
                    break;
                }
            }
            if (buffer.length() > 0L)
            {
                long position = lastObject + 3;
                buffer.setByte(position, (byte)0);
            }
            // Plain result sets are used without an owner or when the server variant is 0; slots
            // below results.length fill results, the rest go to overflowResults in order.
            if (owner == null || session.serverInfo.variant == 0)
            {
                if (result < results.length)
                    results[result] = new DrdaResultSet(this, connection);
                else
                    overflowResults[overflowIndex] = new DrdaResultSet(this, connection);
            } else
            if (result < results.length)
                results[result] = new DrdaVariantResultSet(this, connection);
            else
                overflowResults[overflowIndex] = new DrdaVariantResultSet(this, connection);
            // overflowIndex counts only overflow entries, so it advances only on that branch.
            if (result < results.length)
            {
                // offset is the end of the copied data; result indexes paramDescriptors in the
                // order the 8467 replies were read, and moreResults tells whether another 8709
                // followed.
                results[result].initialize(buffer, offset, rowList, paramDescriptors.get(result), moreResults);
                results[result].setOwner(owner);
            } else
            {
                overflowResults[overflowIndex].initialize(buffer, offset, rowList, paramDescriptors.get(result), moreResults);
                overflowResults[overflowIndex++].setOwner(owner);
            }
        }

    }
}

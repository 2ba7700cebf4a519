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
 * batch result per row in resultIndexes.
 */
public class DrdaBatchStatement extends DRDAReader
{

    private static String footprint = "$Revision: #17 $";
    public DrdaStatementHandle owner;
    public String cursorName;
    public boolean batchMode;
    public boolean rowsPending;
    public boolean closed;
    public int resultIndexes[];
    public int resultIndex;
    public int rowsRead;
    public DrdaParamDescriptor descriptor;
    private static final byte SECTION_PREFIX[] = {
        6, 113, -12, -28, 0, 0
    };

    public DrdaBatchStatement(DB2ImplConnection db2implconnection, DRDASession drdasession, DRDAColumnInfo drdacolumninfo, DRDAParameterInfo drdaparameterinfo, DrdaStatementHandle drdastatementhandle, DrdaParamDescriptor drdaparamdescriptor, boolean flag)
    {
        super(db2implconnection, drdasession, drdacolumninfo, drdaparameterinfo, drdaparamdescriptor, flag);
        owner = drdastatementhandle;
        descriptor = drdaparamdescriptor;
    }

    @Override
    public final void reset() throws SQLException
    {
        super.reset();
        batchMode = false;
        resultPending = false;
        noRows = false;
        // Closed stays true until a batch is opened again, so the "batchMode && !closed" tests
        // below leave the last DSS unchained after a reset.
        closed = true;
        resultIndexes = null;
        resultIndex = 0;
        rowsRead = 0;
    }

    /**
     * i is the last correlation id used. When flag is true, every row of drdarowlist goes out in
     * one request, so drdarowlist must not be null then.
     */
    public final void sendExecute(int i, boolean flag, DrdaRowList drdarowlist)
        throws SQLException
    {
        try
        {
            short word0 = 0;
            // 16 means a data DSS follows this one. It is set when rows are sent, or when a
            // rowList exists and the statement has parameters.
            if (flag || rowList != null && paramCount > 0)
                word0 = 16;
            // Only the first request gets this prefix, and it uses up ids. For example, with i ==
            // 1 the prefix DSS is sent as 2 and the execute as 3.
            if (i == 1 && session.extendedSections && session.usesPackages && session.serverInfo.supportsReturnCodes)
            {
                i++;
                int j3 = writer.beginDss((short)1, (short)64, i++);
                int j4 = writer.beginObject((short)4181);
                writer.writeShort(5);
                writer.writeShort(4487);
                writer.writeByte(9);
                writer.writeShort(8);
                writer.writeShort(6145);
                writer.writeInt(-1);
                writer.writeShort(8);
                writer.writeShort(6403);
                writer.writeInt(0);
                writer.endObject(j4);
                writer.endDss(j3);
            }
            // Chaining value: 80 means a data DSS with the same id follows, 64 chains to the next
            // request, and 0 ends the chain.
            int k = 0;
            if (word0 > 0)
                k = writer.beginDss((short)1, (short)80, i);
            else
            if (session.supportsMultiRow && session.usesPackages && batchEnabled && !outputParams)
            {
                // Chained with 64: the end-of-batch request below takes the next id.
                k = writer.beginDss((short)1, (short)64, i);
                i++;
            }
            else
                k = writer.beginDss((short)1, (short)0, i);
            int l1 = writer.beginObject((short)8203);
            // The last argument tells the section writer that a data DSS follows.
            writer.writeSection(sectionDescriptor, outputParams, word0 > 0);
            writer.writeShort(5);
            writer.writeShort(8465);
            if (word0 > 0 && outputParams)
                writer.writeByte(241);
            else
                writer.writeByte(240);
            if (outputParams)
            {
                if (!connection.suppressAuth)
                {
                    int i5 = writer.beginObject((short)8504);
                    writer.writeString(cursorName);
                    writer.endObject(i5);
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
            // Row count of the request. It stays 1 unless several rows are sent together.
            int i2 = 1;
            if (flag)
            {
                // For example, with 3 rows the count written is 3 and the data object below holds
                // 3 rows back to back.
                i2 = drdarowlist.size();
                writer.writeShort(8);
                writer.writeShort(8506);
                writer.writeInt(i2);
                writer.writeShort(5);
                writer.writeShort(8537);
                writer.writeByte(1);
            }
            writer.endObject(l1);
            writer.endDss(k);
            if (word0 > 0)
            {
                int k1 = 0;
                // The data DSS uses type 3, or type 4 when lengths are extended. Type 4 must be
                // closed with endDssLarge, which flag4 selects.
                short word1 = 3;
                boolean flag4 = false;
                if (connection.extendedLength)
                {
                    flag4 = true;
                    word1 = 4;
                }
                if (session.supportsMultiRow && session.usesPackages && batchEnabled && !outputParams)
                    k1 = writer.beginDss(word1, (short)64, i);
                else
                if (batchMode && !closed)
                    k1 = writer.beginDss(word1, (short)64, i);
                else
                    k1 = writer.beginDss(word1, (short)0, i);
                // This id is kept so the rewritten header and any pending rows use the same id as
                // this data DSS.
                int i1 = i;
                int j2 = writer.beginObject((short)9234);
                int l2 = writer.beginObject((short)16);
                writeDataDescriptor();
                if (flag)
                    writer.writeBytes(SECTION_PREFIX);
                writer.endObject(l2);
                int j3 = writer.beginObject((short)5242);
                // With no rows, or a single execute, the current bindings are written once.
                // Otherwise each row is made current on the owner and bound before its data is
                // written, in list order.
                if (noRows || !flag)
                {
                    writeRowData();
                } else
                {
                    for (int k2 = 0; k2 < i2; k2++)
                    {
                        owner.currentRow = (DrdaRowValue)drdarowlist.getRow(k2);
                        bindRow((DrdaRowValue)drdarowlist.getRow(k2));
                        writeRowData();
                    }

                }
                writer.endObject(j3);
                writer.endObject(j2);
                // The header is rewritten before the DSS is closed. This marks it as followed by
                // the pending-row requests that flushPendingRows sends with the same id.
                boolean flag3 = pendingRows != null && pendingRows.size() > 0;
                // Chain the request to the pending row requests sent after it
                if (flag3)
                    writer.rewriteDssHeader(k1, word1, (short)80, i1);
                if (flag4)
                    writer.endDssLarge(k1);
                else
                    writer.endDss(k1);
                if (flag3)
                    flushPendingRows(i1);
                // The id moves on only after the data DSS, so the end-of-batch request below gets
                // a fresh one.
                i++;
            }
            // The batch ends either with the return-code object or with an empty 8206 object. Only
            // the 8206 path flushes the connection and counts a batch here.
            if (session.supportsMultiRow && session.usesPackages && batchEnabled && !outputParams)
                if (session.extendedSections && session.serverInfo.supportsReturnCodes)
                {
                    int i4 = writer.beginDss((short)1, (short)0, i);
                    int k4 = writer.beginObject((short)4181);
                    writer.writeShort(5);
                    writer.writeShort(4487);
                    writer.writeByte(3);
                    writer.writeShort(8);
                    writer.writeShort(6145);
                    writer.writeInt(-1);
                    writer.writeShort(8);
                    writer.writeShort(6403);
                    writer.writeInt(0x10000000);
                    writer.endObject(k4);
                    writer.endDss(i4);
                } else
                {
                    int j1 = writer.beginDss((short)1, (short)0, i);
                    int l3 = writer.beginObject((short)8206);
                    writer.endObject(l3);
                    writer.endDss(j1);
                    connection.flusher.flush();
                    connection.statistics.batchCount++;
                }
        }
        catch(Exception exception1)
        {
            // The half-built request is dropped so the next request is not appended to it. A
            // failure here is ignored so the first error is the one thrown.
            try
            {
                writer.discard();
            }
            catch(DB2Exception db2exception) { }
            if(exception1 instanceof DB2Exception)
                throw connection.exceptions.convert(exception1);
            else
                throw (SQLException)exception1;
        }
    }

    /**
     * Sends each pending row chained to the next with 80. The last row uses 64 if the batch
     * continues and 0 otherwise. The list is cleared so no row is sent twice.
     */
    private final void flushPendingRows(int i)
        throws SQLException, DB2Exception
    {
        for (int j = 0; j < pendingRows.size(); j++)
        {
            short word0 = 0;
            boolean flag = j == pendingRows.size() - 1;
            DrdaPendingRow pendingrow = pendingRows.get(j);
            if (session.supportsMultiRow && session.usesPackages && batchEnabled && !outputParams)
                if (flag)
                    word0 = 64;
                else
                    word0 = 80;
            else
            if (flag)
                if (batchMode && !closed)
                    word0 = 64;
                else
                    word0 = 0;
            else
                word0 = 80;
            pendingrow.processor.write(this, writer, pendingrow, word0, i);
        }

        pendingRows.clear();
    }

    public final void sendSqlString(String s, int i)
        throws SQLException
    {
        try
        {
            // i is incremented first, so i == 0 on entry marks the first request of the chain.
            int l1 = ++i;
            if (l1 == 1 && session.extendedSections && session.usesPackages && session.serverInfo.supportsReturnCodes)
            {
                int j4 = writer.beginDss((short)1, (short)64, l1++);
                int l4 = writer.beginObject((short)4181);
                writer.writeShort(5);
                writer.writeShort(4487);
                writer.writeByte(9);
                writer.writeShort(8);
                writer.writeShort(6145);
                writer.writeInt(-1);
                writer.writeShort(8);
                writer.writeShort(6403);
                writer.writeInt(0);
                writer.endObject(l4);
                writer.endDss(j4);
            }
            // The prepare request is always chained (80) to the SQL text DSS that follows under
            // the same id.
            int k = writer.beginDss((short)1, (short)80, l1);
            int i2 = writer.beginObject((short)8202);
            writer.writeSection(descriptor, false, false);
            writer.writeShort(5);
            writer.writeShort(8453);
            writer.writeByte(241);
            writer.endObject(i2);
            writer.endDss(k);
            short word0 = 3;
            int k1 = 0;
            if (connection.extendedLength)
            {
                word0 = 4;
            }
            // When chained, the text DSS uses the current id and advances it, so the closing
            // request gets the next one.
            if (session.supportsMultiRow && session.usesPackages && batchEnabled)
                k1 = writer.beginDss(word0, (short)64, l1++);
            else
            if (batchMode && !closed)
                k1 = writer.beginDss(word0, (short)64, l1++);
            else
                k1 = writer.beginDss(word0, (short)0, l1);
            int l3 = writer.beginObject((short)9236);
            // From server version 7 on, the text is a marker byte, a varying string and a trailing
            // 255. Older servers get a long string followed by a zero short.
            if (connection.serverVersion >= 7)
            {
                writer.writeByte(0);
                writer.writeVarString(s, connection.charset);
                writer.writeByte(255);
            } else
            {
                writer.writeLongString(s, connection.charset);
                writer.writeShort(0);
            }
            writer.endObject(l3);
            if (connection.extendedLength)
                writer.endDssLarge(k1);
            else
                writer.endDss(k1);
            if (session.supportsMultiRow && session.usesPackages && batchEnabled)
                if (session.extendedSections && session.serverInfo.supportsReturnCodes)
                {
                    int i5 = writer.beginDss((short)1, (short)0, l1);
                    int j5 = writer.beginObject((short)4181);
                    writer.writeShort(5);
                    writer.writeShort(4487);
                    writer.writeByte(3);
                    writer.writeShort(8);
                    writer.writeShort(6145);
                    writer.writeInt(-1);
                    writer.writeShort(8);
                    writer.writeShort(6403);
                    writer.writeInt(0x10000000);
                    writer.endObject(j5);
                    writer.endDss(i5);
                } else
                {
                    int i3 = writer.beginDss((short)1, (short)0, l1);
                    int k3 = writer.beginObject((short)8206);
                    writer.endObject(k3);
                    writer.endDss(i3);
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
            catch(DB2Exception db2exception) { }
            if(exception instanceof DB2Exception)
                throw connection.exceptions.convert(exception);
            else
                throw (SQLException)exception;
        }
    }

    /**
     * Same shape as sendSqlString but encoded with altCharset. The return-code prefix and suffix
     * here do not check supportsReturnCodes.
     */
    public final void sendSqlStringAlt(String s, int i)
        throws SQLException
    {
        try
        {
            int l1 = ++i;
            if (l1 == 1 && session.extendedSections && session.usesPackages)
            {
                int i6 = writer.beginDss((short)1, (short)64, l1++);
                int j6 = writer.beginObject((short)4181);
                writer.writeShort(5);
                writer.writeShort(4487);
                writer.writeByte(9);
                writer.writeShort(8);
                writer.writeShort(6145);
                writer.writeInt(-1);
                writer.writeShort(8);
                writer.writeShort(6403);
                writer.writeInt(0);
                writer.endObject(j6);
                writer.endDss(i6);
            }
            int k = writer.beginDss((short)1, (short)80, l1);
            int j2 = writer.beginObject((short)8212);
            writer.writeSection(descriptor, false, false);
            writer.endObject(j2);
            writer.endDss(k);
            short word0 = 3;
            int k1 = 0;
            if (connection.extendedLength)
            {
                word0 = 4;
            }
            if (session.supportsMultiRow && session.usesPackages && batchEnabled)
                k1 = writer.beginDss(word0, (short)64, l1++);
            else
            if (batchMode && !closed)
                k1 = writer.beginDss(word0, (short)64, l1++);
            else
                k1 = writer.beginDss(word0, (short)0, l1);
            int k3 = writer.beginObject((short)9236);
            if (connection.serverVersion >= 7)
            {
                writer.writeByte(0);
                writer.writeVarString(s, connection.altCharset);
                writer.writeByte(255);
            } else
            {
                // For servers before version 7 the zero short comes before the string, the reverse
                // of sendSqlString.
                writer.writeShort(0);
                writer.writeLongString(s, connection.altCharset);
            }
            writer.endObject(k3);
            if (connection.extendedLength)
                writer.endDssLarge(k1);
            else
                writer.endDss(k1);
            if (session.supportsMultiRow && session.usesPackages && batchEnabled)
                if (session.extendedSections)
                {
                    int k5 = writer.beginDss((short)1, (short)0, l1);
                    int l5 = writer.beginObject((short)4181);
                    writer.writeShort(5);
                    writer.writeShort(4487);
                    writer.writeByte(3);
                    writer.writeShort(8);
                    writer.writeShort(6145);
                    writer.writeInt(-1);
                    writer.writeShort(8);
                    writer.writeShort(6403);
                    writer.writeInt(0x10000000);
                    writer.endObject(l5);
                    writer.endDss(k5);
                } else
                {
                    int i5 = writer.beginDss((short)1, (short)0, l1);
                    int k2 = writer.beginObject((short)8206);
                    writer.endObject(k2);
                    writer.endDss(i5);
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
            catch(DB2Exception db2exception) { }
            if(exception instanceof DB2Exception)
                throw connection.exceptions.convert(exception);
            else
                throw (SQLException)exception;
        }
    }

    /**
     * Handles batch-specific reply code points. Anything not matched here goes to the superclass
     * handler.
     */
    @Override
    public final boolean readReply(int i, int j, DB2Reply replycontext)
        throws SQLException
    {
        try {
            switch (j)
            {
            case 5242: // '\u147A'
                if (i == 32776)
                {
                    int k = reader.lastLength;
                }
                // After the data's SQLCA, each row whose processor still reports pending is
                // completed.
                readSqlca(replycontext);
                finishData();
                int l = rows.size();
                for (int i1 = 0; i1 < l; i1++)
                {
                    DrdaPendingRow pendingrow = rows.get(i1);
                    if (pendingrow.processor != null && pendingrow.processor.isPending())
                        completeRow(pendingrow, false);
                }
    
                return true;
    
            case 9224: // '\u2408'
                // Results are recorded only while a batch is active and resultIndexes has room.
                // Otherwise the reply is handled by the superclass.
                if (!batchMode || resultIndexes == null || resultIndex >= resultIndexes.length)
                    break;
                readSqlca(replycontext);
                // rowsPending absorbs exactly one reply without recording a result.
                if (rowsPending)
                {
                    rowsPending = false;
                    return true;
                }
                // An error is recorded as -3 for the first row, and afterwards only while rowsRead
                // stays below errorLimit.
                if (pendingError != null && (rowsRead == 0 || rowsRead < errorLimit))
                {
                    rowsRead++;
                    resultIndexes[resultIndex++] = -3;
                    return true;
                }
                // SQL code 100 (no rows affected) is recorded as a count of 0.
                if (sqlCode == 100)
                {
                    resultIndexes[resultIndex++] = 0;
                    return true;
                }
                // With reportBatchUpdates and rows still pending, a count of 0 is reported as 1.
                if (connection.reportBatchUpdates && rowList != null && rowList.pendingCount() != 0)
                    resultIndexes[resultIndex++] = rowCountResult == 0 ? 1 : rowCountResult;
                else
                    resultIndexes[resultIndex++] = rowCountResult;
                return true;
    
            case 9230: // 240EHEX
                reader.skipBytes(i - 4);
                return true;
    
            case 9235: // 2413HEX
            case 8729: // 2219HEX
                return true;
    
            case 8728: // 2218HEX
                reader.skipBytes(i - 4);
                return true;
    
            case 8479: // 211FHEX
                // Applies to the most recent result set, so resultCount must be at least 1 and
                // overflowResults must already be allocated.
                DrdaResultSet resultset = overflowResults[resultCount - 1];
                if (reader.readUnsignedByte() == 240)
                {
                    if (resultset != null)
                        resultset.info.state = 2;
                    return true;
                }
                if (resultset != null)
                    resultset.info.state = 1;
                return true;
            case 8469: // 2115HEX
                reader.skipObject();
                return true;
            case 8505: // 2139HEX
                // Resets resultCount so the descriptors that follow are counted from zero.
                resultCount=0;
                return true;
            case 16: // 0010HEX
                parseDescriptor(i, true);
                return true;
            case 8467: // 2113HEX
                // A length of 68 means three fixed 18-byte names. A length from 75 to 785 means
                // length-prefixed names. Any other length queues error 7014, added to any error
                // already pending.
                int flag1 = 0;
                if (i == 68)
                    flag1 = 0;
                else if (i >= 75 && i <= 785)
                    flag1 = 1;
                else
                {
                    String as[] = new String[1];
                    as[0] = messages.getName(j);
                    if (pendingError != null)
                    {
                        pendingError.setNextException(connection.exceptions.createException(7014, as));
                        return false;
                    } else
                    {
                        pendingError = connection.exceptions.createException(7014, as);
                        return false;
                    }
                }
                // Fixed-length names use 18 bytes, otherwise a length prefix is read first
                String s = reader.readString(flag1 == 0 ? 18 : reader.readDdmShort() & 0xFFFF, connection.stringCharset);
                String s1 = reader.readString(flag1 == 0 ? 18 : reader.readDdmShort() & 0xFFFF, connection.stringCharset);
                String s2 = reader.readString(flag1 == 0 ? 18 : reader.readDdmShort() & 0xFFFF, connection.stringCharset);
                byte abyte0[] = new byte[8];
                reader.readBytes(abyte0, 0, 8);
                short word0 = reader.readDdmShort();
                if (paramDescriptors == null)
                    paramDescriptors = new ArrayList<>();
                paramDescriptors.add(new DrdaParamDescriptor(s, s1, s2, word0, abyte0));
                // resultCount grows with each descriptor, so index l in createResultSets matches
                // paramDescriptors.get(l).
                resultCount++;
                return true;
            case 8709: // 2205HEX
                // The first maxResultSets results go to results and the rest to overflowResults.
                // This assumes resultCount is at least maxResultSets.
                if (resultCount >= 1)
                {
                    int i2 = owner.maxResultSets();
                    results = new DrdaResultSet[i2];
                    overflowResults = new DrdaResultSet[resultCount - i2];
                    createResultSets(replycontext);
                }
                complete = true;
                endOfQuery = true;
                state = 2;
                outputParams = true;
                outputDone = true;
                if (resultCount >= 1) return false;
                return true;
        }
        return super.readReply(i, j, replycontext);    }
        catch(DB2Exception db2exception)
        {
            throw connection.exceptions.convert(db2exception);
        }
    }

    /**
     * Copies the reply objects of each result into its own buffer, up to the next 8709 or the end
     * of the reply. flag2 records whether another 8709 followed.
     */
    private final void createResultSets(DB2Reply replycontext)
        throws DB2Exception, SQLException
    {
        int i = reader.currentCodePoint;
        int j = reader.currentLength;
        int k = 0;
        for (int l = 0; l < resultCount; l++)
        {
            DrdaDataBuffer drdadatabuffer = new DrdaDataBuffer();
            int i1 = 0;
            int k1 = reader.copyObject(0, j, i, drdadatabuffer);
            boolean flag1 = true;
            boolean flag2 = false;
            while (flag1 && !reader.atEnd())
            {
                i = reader.nextCodePoint();
                j = reader.currentLength;
                switch(i)
                {
                case 8709: // 2205HEX
                    flag1 = false;
                    flag2 = true;
                    break;
                default:
                    // i1 keeps the start offset of the last object copied; it is used by the byte
                    // write below.
                    i1 = k1;
                    k1 = reader.copyObject(k1, j, i, drdadatabuffer);
                    flag1 = true;
                    break;
                }
            }
            if (drdadatabuffer.length() > 0L)
            {
                // Sets the byte at offset 3 of the last copied object to zero.
                long l1 = i1 + 3;
                drdadatabuffer.setByte(l1, (byte)0);
            }
            if (owner == null || session.serverInfo.variant == 0)
            {
                if (l < results.length)
                    results[l] = new DrdaResultSet(this, connection);
                else
                    overflowResults[k] = new DrdaResultSet(this, connection);
            } else
            if (l < results.length)
                results[l] = new DrdaVariantResultSet(this, connection);
            else
                overflowResults[k] = new DrdaVariantResultSet(this, connection);
            // k counts only overflow entries, so it advances only on that branch.
            if (l < results.length)
            {
                results[l].initialize(drdadatabuffer, k1, rowList, paramDescriptors.get(l), flag2);
                results[l].setOwner(owner);
            } else
            {
                overflowResults[k].initialize(drdadatabuffer, k1, rowList, paramDescriptors.get(l), flag2);
                overflowResults[k++].setOwner(owner);
            }
        }

    }
}

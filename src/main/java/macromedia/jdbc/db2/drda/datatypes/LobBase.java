package macromedia.jdbc.db2.drda.datatypes;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;
import java.util.Arrays;

import macromedia.db2util.DB2Exception;
import macromedia.db2util.DrdaDataBuffer;
import macromedia.db2util.DrdaOutputStream;
import macromedia.jdbc.db2.data.CopyableData;
import macromedia.jdbc.db2.drda.DRDAColumnInfo;
import macromedia.jdbc.db2.drda.DRDAContext;
import macromedia.jdbc.db2.drda.DRDAParameterInfo;
import macromedia.jdbc.db2.drda.DRDAReader;
import macromedia.jdbc.db2.drda.DRDASession;
import macromedia.jdbc.db2.drda.DrdaPendingRow;

/**
 * Base of BlobType: a value stands in the row as its 4-byte length, and its bytes follow the row
 * in an EXTDTA object of their own (a null byte first when the type is nullable).
 */
public abstract class LobBase extends DataTypeUtil
{
    /**
     * The code point of the object that carries each value's bytes after the row.
     */
    private static final int EXTDTA = 0x146C;

    protected LobBase(DRDASession session)
    {
        super(session);
        // Marks values of this type as travelling outside the row.
        longData = true;
    }

    /**
     * Reads the length that stands for a value in the row and takes its bytes from the EXTDTA
     * objects that followed the rows.
     */
    protected byte[] readExternal(DRDAReader in, DRDAColumnInfo column) throws DB2Exception, SQLException
    {
        // Taking an EXTDTA for a zero length would consume the object belonging to a later value.
        if (column.readInt() == 0) // an empty value has no EXTDTA
        {
            return new byte[0];
        }
        byte[] data = in.target.takeExternalData();
        // Odd type codes carry a leading null byte, which is stripped: 5 bytes of data give a
        // 4-byte value.
        return (typeCode & 1) != 0 ? Arrays.copyOfRange(data, 1, data.length) : data;
    }

    @Override
    public void readData(DRDAReader in, DRDAColumnInfo column, DRDAContext context, CopyableData value)
        throws DB2Exception, SQLException
    {
        byte[] bytes = readExternal(in, column);
        DrdaDataBuffer buffer = new DrdaDataBuffer();
        buffer.write(0, bytes, 0, bytes.length);
        newHolder(context, value).setStream(buffer);
    }

    /**
     * @return A new holder of a value read, in place of the last one, which may have been handed
     * out as a Blob or Clob; ClobBase keeps its characters in it too.
     */
    protected CopyableData newHolder(DRDAContext context, CopyableData value)
    {
        value = value.duplicate();
        context.setDataObject(value);
        value.setByte((byte) 2);
        return value;
    }

    @Override
    public void writeData(DRDAReader out, DRDAParameterInfo parameter, DRDAContext context, CopyableData value)
        throws DB2Exception, SQLException
    {
        DrdaOutputStream sink = sink(context);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Reads in chunks of 32767 bytes, but the whole value is still collected before anything
        // is sent.
        byte[] chunk = new byte[32767];
        // -1 ends the loop. The last argument is true until some bytes have been collected.
        for (int n; (n = value.writeStream(sink, chunk, 0, chunk.length, bytes.size() == 0)) != -1; )
        {
            bytes.write(chunk, 0, n);
        }
        // The whole value is held in memory because its length has to go into the row before the
        // bytes.
        writeExternal(out, parameter, bytes.toByteArray());
    }

    /**
     * @return What encodes the characters of a value that writeData sends: none for bytes;
     * ClobBase encodes in the column's encoding.
     */
    protected DrdaOutputStream sink(DRDAContext context)
    {
        return null;
    }

    @Override
    public void writeBuffer(DRDAReader out, DRDAParameterInfo parameter, DRDAContext context, DrdaDataBuffer buffer)
        throws DB2Exception, SQLException
    {
        // Buffered values go through the stream path and are read whole.
        writeStream(out, parameter, context, buffer.getInputStream());
    }

    @Override
    public void writeStream(DRDAReader out, DRDAParameterInfo parameter, DRDAContext context, InputStream stream)
        throws DB2Exception, SQLException
    {
        try
        {
            // Reads the whole stream first, since the row needs the length before the bytes are
            // sent.
            writeExternal(out, parameter, stream.readAllBytes());
        }
        catch (IOException e)
        {
            // An I/O failure becomes a driver error; a null message appears as the text "null".
            throw new DB2Exception(6024, String.valueOf(e.getMessage()));
        }
    }

    /**
     * Writes the length of a value into the row, and keeps its bytes to be sent in an EXTDTA
     * object chained after the row's SQLDTA.
     */
    protected void writeExternal(DRDAReader out, DRDAParameterInfo parameter, byte[] data) throws DB2Exception
    {
        // The length goes into the row even when it is 0, which tells the reader that no EXTDTA
        // follows.
        parameter.writeInt(data.length);
        // An empty value sends no EXTDTA, matching readExternal, which takes none for a length of
        // 0.
        if (data.length == 0)
        {
            return;
        }
        // Queued on out so that the EXTDTA is written after the row, not inside it.
        DrdaPendingRow row = new DrdaPendingRow();
        row.processor = new DrdaPendingRow.Processor()
        {
            @Override
            public void write(DRDAReader statement, DRDAParameterInfo writer, DrdaPendingRow pending, short chain, int id)
                throws DB2Exception
            {
                int dss = writer.beginDss((short) 3, chain, id);
                int object = writer.beginObject((short) EXTDTA);
                // Nullable codes need the null byte that readExternal strips.
                if ((typeCode & 1) != 0)
                {
                    writer.writeByte(0); // not null
                }
                // data is held by reference until this runs, so its contents must not change
                // before then.
                writer.writeBytes(data);
                writer.endObject(object);
                writer.endDss(dss);
            }

            @Override
            public boolean isPending()
            {
                return false;
            }
        };
        out.pendingRows.add(row);
    }
}

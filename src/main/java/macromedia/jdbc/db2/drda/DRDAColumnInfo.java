package macromedia.jdbc.db2.drda;

import java.nio.charset.Charset;
import java.sql.SQLException;

import macromedia.db2util.DB2Exception;
import macromedia.db2util.DrdaDataBuffer;
import macromedia.db2util.DrdaTransport;
import macromedia.jdbc.db2base.DB2Reply;

/**
 * Reads DRDA replies: receive() takes in every DSS of a reply chain and hands each reply object to
 * the handler.  Numbers in reply data are big-endian (DrdaLittleEndianReader reads the others).
 */
public class DRDAColumnInfo
{
    protected byte[] buf = new byte[1024];
    protected int pos;
    protected int remaining;
    /**
     * Scratch space for DSS headers and for numbers of up to 8 bytes.
     */
    protected byte[] tmp = new byte[8];
    protected DrdaTransport transport;
    protected DRDASession session;

    /** The object that reads the reply objects. */
    public DrdaStatementState handler;
    public int currentCodePoint;
    /** The length of the current object as its header gives it, header included. */
    public int currentLength;
    /**
     * The length of the current object's data when its header has an extended length: the length
     * field is then 0x8000 plus 4 plus the number of extended length bytes that follow the code
     * point.
     */
    public int lastLength;

    /** Where each DSS of the chain read last ends in buf. */
    private final java.util.List<Integer> dssEnds = new java.util.ArrayList<>();

    /** How the server ended the last unit of work (UOWDSP): 1 committed, 2 rolled back. */
    public byte disposition;

    public DRDAColumnInfo(DrdaTransport transport, DRDASession session)
    {
        this.transport = transport;
        this.session = session;
    }

    /**
     * Reads the first length bytes of buffer: reply objects or rows kept for later.
     */
    public DRDAColumnInfo(DrdaDataBuffer buffer, int length, DrdaTransport transport, DRDASession session)
        throws DB2Exception
    {
        this(transport, session);
        buf = new byte[length];
        buffer.read(0, buf, 0, length);
        remaining = length;
    }

    /**
     * Reads a reply chain and dispatches its objects to the handler.
     *
     * @exception SQLException The error the reply reports.
     */
    public void receive() throws DB2Exception, SQLException
    {
        load();
        DB2Reply reply = new DB2Reply();
        while (!atEnd())
        {
            int start = pos;
            int codePoint = nextCodePoint();
            // An extended-length object ends at its header bytes plus the data length read after
            // the code point. For example, 0x8008 with lastLength 40000 ends 40008 bytes after
            // start.
            int end = start + (currentLength >= 0x8000 ? (currentLength & 0x7FFF) + lastLength : currentLength);
            // Whatever the handler leaves unread of an object is skipped, so the next header is
            // read at its own start.
            if (!handler.readReply(currentLength, codePoint, reply) && pos < end)
            {
                skipBytes(end - pos);
            }
        }
        // The error is thrown only once the whole chain is consumed, so no DSS of this reply is
        // left to be read by the next request.
        if (reply.error != null)
        {
            throw reply.error;
        }
    }

    /**
     * Reads DSSes up to the last one of the chain into buf, without their headers.
     */
    private void load() throws DB2Exception
    {
        int length = 0;
        boolean chained;
        dssEnds.clear();
        do
        {
            // The 6-byte DSS header is 2 length bytes, 0xD0, the format byte and a 2-byte
            // correlation id. Only the data after it goes into buf.
            transport.readFully(tmp, 0, 6);
            int segment = (tmp[0] & 0xFF) << 8 | tmp[1] & 0xFF;
            // Bit 0x40 of the format byte means another DSS of the chain follows.
            chained = (tmp[3] & 0x40) != 0;
            // The top bit of the length means the DSS goes on in segments, each with a 2-byte
            // length of its own that counts itself.
            boolean continued = (segment & 0x8000) != 0;
            length = append(length, (segment & 0x7FFF) - 6);
            while (continued)
            {
                transport.readFully(tmp, 0, 2);
                segment = (tmp[0] & 0xFF) << 8 | tmp[1] & 0xFF;
                continued = (segment & 0x8000) != 0;
                length = append(length, (segment & 0x7FFF) - 2);
            }
            // Records where each DSS ends, so dssRemaining can find where a streamed object stops.
            dssEnds.add(length);
        }
        while (chained);
        pos = 0;
        remaining = length;
    }

    private int append(int length, int count) throws DB2Exception
    {
        if (length + count > buf.length)
        {
            // The buffer at least doubles, so a long chain costs few copies.
            buf = java.util.Arrays.copyOf(buf, Math.max(buf.length * 2, length + count));
        }
        transport.readFully(buf, length, count);
        return length + count;
    }

    public void setDisposition(byte disposition)
    {
        this.disposition = disposition;
    }

    /**
     * @return The number of bytes not read yet.
     */
    public int remainingBytes()
    {
        return remaining;
    }

    /**
     * @return The number of bytes up to the end of the DSS being read: the data of an object
     * whose length is not given (a streamed EXTDTA).
     */
    public int dssRemaining()
    {
        // The first recorded end past pos belongs to the DSS being read. With no end recorded, as
        // after the buffer constructor, all that is left counts.
        for (int end : dssEnds)
        {
            if (end > pos)
            {
                return end - pos;
            }
        }
        return remaining;
    }

    public boolean atEnd()
    {
        return remaining <= 0;
    }

    /**
     * Reads an object header.
     *
     * @return The code point of the object.
     */
    public int nextCodePoint() throws DB2Exception, SQLException
    {
        // Both values are masked to unsigned, so lengths from 0x8000 up are seen as extended.
        currentLength = readDdmShort() & 0xFFFF;
        currentCodePoint = readDdmShort() & 0xFFFF;
        lastLength = 0;
        if (currentLength >= 0x8000)
        {
            // The length field less 0x8000 and less 4 gives the count of extended length bytes:
            // 0x8008 means 4 bytes, 0x8004 means none.
            for (int i = (currentLength & 0x7FFF) - 4; i > 0; i--)
            {
                lastLength = lastLength << 8 | readUnsignedByte();
            }
        }
        return currentCodePoint;
    }

    /**
     * Copies len bytes into b, or fails when the reply holds fewer.
     */
    protected void fill(byte[] b, int off, int len, boolean required) throws DB2Exception
    {
        // Fails before copying, so pos and remaining are left as they were.
        if (remaining < len)
        {
            throw new DB2Exception(6002, "reply too short");
        }
        System.arraycopy(buf, pos, b, off, len);
        pos += len;
        remaining -= len;
    }

    public byte readByte() throws DB2Exception
    {
        fill(tmp, 0, 1, true);
        return tmp[0];
    }

    public int readUnsignedByte() throws DB2Exception
    {
        return readByte() & 0xFF;
    }

    /**
     * Reads a big-endian short of the DDM layer, whatever the server's number format.
     */
    public short readDdmShort() throws DB2Exception
    {
        fill(tmp, 0, 2, true);
        // The cast to short keeps only the low 16 bits, so the sign extension of tmp[0] is
        // dropped.
        return (short) (tmp[0] << 8 | tmp[1] & 0xFF);
    }

    /**
     * Reads a big-endian int of the DDM layer, whatever the server's number format.
     */
    public int readDdmInt() throws DB2Exception
    {
        // The low half is masked so its sign does not spread into the high half.
        return readDdmShort() << 16 | readDdmShort() & 0xFFFF;
    }

    public int readUnsignedShort() throws DB2Exception, SQLException
    {
        return readShort() & 0xFFFF;
    }

    public short readShort() throws DB2Exception, SQLException
    {
        return readDdmShort();
    }

    public int readInt() throws DB2Exception, SQLException
    {
        fill(tmp, 0, 4, true);
        return (tmp[0] & 0xFF) << 24 | (tmp[1] & 0xFF) << 16 | (tmp[2] & 0xFF) << 8 | tmp[3] & 0xFF;
    }

    public long readLong() throws DB2Exception, SQLException
    {
        long high = readInt();
        // The low word is masked to unsigned; without the mask, a negative low word would set all
        // 32 high bits.
        return high << 32 | readInt() & 0xFFFFFFFFL;
    }

    /**
     * @return len, the number of bytes read.
     */
    public int readBytes(byte[] b, int off, int len) throws DB2Exception
    {
        fill(b, off, len, true);
        return len;
    }

    public String readString(int len, Charset charset) throws DB2Exception
    {
        byte[] bytes = new byte[len];
        fill(bytes, 0, len, true);
        return new String(bytes, charset);
    }

    /**
     * Skips the data of the object whose header was read last.
     */
    public void skipObject() throws DB2Exception
    {
        // The 4 header bytes have already been read.
        skipBytes(currentLength - 4);
    }

    /**
     * Copies the object whose header was read last, header included, into buffer at offset as a
     * DSS of its own, chained to the next one (byte 3 of the copy holds the chaining).
     *
     * @return The offset after the copied object.
     */
    public int copyObject(int offset, int length, int codePoint, DrdaDataBuffer buffer) throws DB2Exception
    {
        // Builds a DSS header with length + 6, 0xD0, 0x43 (a chained object DSS) and correlation
        // id 1, followed by the object header. An object of length 20 gives a DSS length of 26.
        byte[] header = {(byte) ((length + 6) >> 8), (byte) (length + 6), (byte) 0xD0, 0x43, 0, 1,
            (byte) (length >> 8), (byte) length, (byte) (codePoint >> 8), (byte) codePoint};
        buffer.write(offset, header, 0, 10);
        // Checked after the header is written but before any data is copied or skipped.
        if (remaining < length - 4)
        {
            throw new DB2Exception(6002, "reply too short");
        }
        // The object's data is copied straight out of buf, then passed over.
        offset = buffer.write(offset + 10, buf, pos, length - 4);
        skipBytes(length - 4);
        return offset;
    }

    public void skipBytes(int len) throws DB2Exception
    {
        if (remaining < len)
        {
            throw new DB2Exception(6002, "reply too short");
        }
        pos += len;
        remaining -= len;
    }
}

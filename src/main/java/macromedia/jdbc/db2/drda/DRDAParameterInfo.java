package macromedia.jdbc.db2.drda;

import java.nio.charset.Charset;

import macromedia.db2util.CharsetConverter;
import macromedia.db2util.DB2Exception;
import macromedia.db2util.DrdaTransport;

/**
 * Builds DRDA requests: DSS headers, DDM objects and their data, in a buffer that flush() sends.
 */
public class DRDAParameterInfo
{
    private static final int MAX_SEGMENT = 32767;

    /**
     * Starts at one segment's size and grows on demand.
     */
    private byte[] buf = new byte[MAX_SEGMENT];
    private int pos;
    private final DrdaTransport transport;
    private final DRDASession session;

    public DRDAParameterInfo(DrdaTransport transport, DRDASession session)
    {
        this.transport = transport;
        this.session = session;
    }

    private void ensure(int count)
    {
        if (pos + count > buf.length)
        {
            buf = java.util.Arrays.copyOf(buf, Math.max(buf.length * 2, pos + count));
        }
    }

    private void put(int offset, int value)
    {
        buf[offset] = (byte) (value >> 8);
        buf[offset + 1] = (byte) value;
    }

    /**
     * Starts a DSS of the given type (1 request, 3 object); chain is 0 for the last DSS of a
     * chain, 64 when another follows, 80 when the next one has the same correlation id.
     *
     * @return The offset of the DSS, for endDss.
     */
    public int beginDss(short type, short chain, int id) throws DB2Exception
    {
        int offset = pos;
        ensure(6);
        buf[offset + 2] = (byte) 0xD0;
        // The chain flags are ORed into the type. 80 is 0x50: 0x40 for chained plus 0x10 for the
        // same correlation id.
        buf[offset + 3] = (byte) (chain | type);
        put(offset + 4, id);
        // The length is left unset until endDss knows it.
        pos += 6;
        return offset;
    }

    /**
     * Sets the length of the DSS started at offset; a longer one is cut into continued segments.
     */
    public void endDss(int offset) throws DB2Exception
    {
        int length = pos - offset;
        if (length <= MAX_SEGMENT)
        {
            put(offset, length);
            return;
        }
        int rest = length - MAX_SEGMENT;
        // The first segment keeps 32767 bytes, DSS header included; each later segment carries
        // 32765 data bytes after a 2-byte length. For 40000 bytes, rest is 7233, which makes one
        // continuation segment.
        int segments = (rest + MAX_SEGMENT - 3) / (MAX_SEGMENT - 2);
        ensure(segments * 2);
        int source = pos;
        int target = pos + segments * 2;
        // Data is moved from the end backwards, so no byte is overwritten before it has been
        // moved.
        for (int s = segments; s >= 1; s--)
        {
            // The last segment takes what is left over; every other segment is full.
            int count = s == segments ? rest - (segments - 1) * (MAX_SEGMENT - 2) : MAX_SEGMENT - 2;
            source -= count;
            target -= count;
            System.arraycopy(buf, source, buf, target, count);
            target -= 2;
            // Every continuation length except the last gets 0x8000 to say another segment
            // follows.
            put(target, (count + 2) | (s == segments ? 0 : 0x8000));
        }
        // The first segment's length is 32767 plus the continuation bit.
        put(offset, 0xFFFF);
        pos += segments * 2;
    }

    /**
     * Changes the type, chaining and correlation id of the DSS started at offset.
     */
    public void rewriteDssHeader(int offset, short type, short chain, int id) throws DB2Exception
    {
        buf[offset + 3] = (byte) (chain | type);
        put(offset + 4, id);
    }

    /**
     * Ends a DSS of type 4.
     */
    public void endDssLarge(int offset) throws DB2Exception
    {
        endDss(offset);
    }

    /**
     * Starts a DDM object.
     *
     * @return The offset of the object, for endObject.
     */
    public int beginObject(short codePoint) throws DB2Exception
    {
        int offset = pos;
        writeShort(0);
        writeShort(codePoint);
        return offset;
    }

    /**
     * Sets the length of the object started at offset; a longer one than 32767 bytes gets a
     * 4-byte extended length after its code point (length field 0x8008).
     */
    public void endObject(int offset) throws DB2Exception
    {
        int length = pos - offset;
        if (length <= MAX_SEGMENT)
        {
            put(offset, length);
            return;
        }
        ensure(4);
        // The data is shifted 4 bytes along to make room for the extended length. ensure(4) has
        // already made room for this.
        System.arraycopy(buf, offset + 4, buf, offset + 8, length - 4);
        pos += 4;
        put(offset, 0x8008);
        // The length without the 4-byte header, written as a 32-bit big-endian number in two
        // shorts.
        put(offset + 4, (length - 4) >> 16);
        put(offset + 6, length - 4);
    }

    public void writeByte(int value) throws DB2Exception
    {
        ensure(1);
        buf[pos++] = (byte) value;
    }

    public void writeShort(int value) throws DB2Exception
    {
        ensure(2);
        put(pos, value);
        pos += 2;
    }

    public void writeInt(int value) throws DB2Exception
    {
        writeShort(value >> 16);
        writeShort(value);
    }

    public void writeLong(long value) throws DB2Exception
    {
        writeInt((int) (value >> 32));
        writeInt((int) value);
    }

    public void writeBytes(byte[] bytes) throws DB2Exception
    {
        writeBytes(bytes, 0, bytes.length);
    }

    public void writeBytes(byte[] bytes, int offset, int count) throws DB2Exception
    {
        ensure(count);
        System.arraycopy(bytes, offset, buf, pos, count);
        pos += count;
    }

    /**
     * Writes a DDM character string in the session's DDM encoding.
     */
    public void writeString(String s) throws DB2Exception
    {
        // Uses the session's DDM charset, not the connection's SQL text charset.
        writeBytes(s.getBytes(session.ddmCharset));
    }

    /**
     * Writes a string in the converter's encoding, without a length.
     */
    public void writeString(String s, CharsetConverter converter) throws DB2Exception
    {
        writeBytes(s.getBytes(converter.charset));
    }

    /**
     * Writes a string with a 4-byte length.
     */
    public void writeVarString(String s, Charset charset) throws DB2Exception
    {
        byte[] bytes = s.getBytes(charset);
        writeInt(bytes.length);
        writeBytes(bytes);
    }

    /**
     * Writes a string with a 2-byte length.
     */
    public void writeLongString(String s, Charset charset) throws DB2Exception
    {
        byte[] bytes = s.getBytes(charset);
        writeShort(bytes.length);
        writeBytes(bytes);
    }

    /**
     * Writes the package name, consistency token and section number (PKGNAMCSN) in its fixed form.
     */
    public void writeSection(DrdaParamDescriptor section, boolean outputExpected, boolean dataFollows)
        throws DB2Exception
    {
        // 68 is 4 header bytes, three names padded to 18, an 8-byte token and a 2-byte section. A
        // longer name or token breaks this length.
        writeShort(68);
        writeShort(0x2113);
        for (String name : new String[] {section.rdbName, section.collectionId, section.packageId})
        {
            writeString(String.format("%-18s", name));
        }
        writeBytes(section.token);
        writeShort(section.section);
    }

    /**
     * Sends the request and empties the buffer.
     */
    public void flush() throws DB2Exception
    {
        try
        {
            transport.write(buf, 0, pos);
        }
        finally
        {
            // The buffer is emptied even when the write fails, so a failed request is never sent
            // again with the next one.
            pos = 0;
        }
    }

    /**
     * Drops a request that was not sent.
     */
    public void discard() throws DB2Exception
    {
        pos = 0;
    }
}

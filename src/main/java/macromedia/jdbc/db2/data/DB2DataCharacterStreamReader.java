/*
 * Supplies a character stream parameter in one of two ways: writeStream and readChars pull
 * characters from the reader on demand for direct streaming, or load converts the whole reader
 * once into a DrdaDataBuffer. That buffer then serves getLength, getLong, getStream, readBytes and
 * buffered writes. position, bufferOffset and bufferCount track how far the reader and the current
 * charBuf chunk have been consumed; reset clears them and drops the buffer, and setValue and
 * populate call it before taking a new value. After load the reader is set to null. Reading row or
 * parameter data from the server throws.
 */
package macromedia.jdbc.db2.data;

import java.io.IOException;
import java.sql.SQLException;

import macromedia.db2util.CharsetConverter;
import macromedia.db2util.DB2Exception;
import macromedia.db2util.DrdaDataBuffer;
import macromedia.db2util.DrdaLocator;
import macromedia.db2util.DrdaOutputStream;
import macromedia.db2util.LobBuffer;
import macromedia.jdbc.db2.DB2ImplConnection;
import macromedia.jdbc.db2.drda.ConversionTables;
import macromedia.jdbc.db2.drda.CursorHandle;
import macromedia.jdbc.db2.drda.DRDAColumnInfo;
import macromedia.jdbc.db2.drda.DRDAContext;
import macromedia.jdbc.db2.drda.DRDAParameterInfo;
import macromedia.jdbc.db2.drda.DRDAReader;
import macromedia.jdbc.db2.drda.DRDASession;
import macromedia.jdbc.db2.drda.datatypes.DataTypeUtil;
import macromedia.jdbc.db2base.BaseCharacterStreamData;
import macromedia.jdbc.db2base.BaseConnection;
import macromedia.jdbc.db2base.BaseData;

/**
 * Character stream data; either streams the reader in chunks or converts
 * the whole stream into a buffer.
 * 
 * 
 * @exclude
 */
public class DB2DataCharacterStreamReader extends BaseCharacterStreamData implements CopyableData
{
    private static String revision = "$Revision: #5 $";

    //This the position in the textStream so far
    private long position = 0;
    /**
     * -1 until load runs; load then sets it to the number of characters read from the reader, not
     * the number of bytes.
     */
    private long length = -1;

    //This is the drdaDataBuffer into which the converted data is written
    private DrdaDataBuffer buffer = null;
    /**
     * Used by writeParameterData when the context has no code table of its own.
     */
    protected CharsetConverter converter = null;
    private DRDASession session = null;

    //This is the offset into charBuf from where the next writeStream should start
    private int bufferOffset = 0;
    //This is the number of unconverted characters in charBuf
    private int bufferCount = 0;
    /**
     * Both start as shared default arrays and are replaced by larger ones when load or writeStream
     * needs more room; they never shrink.
     */
    private char[] charBuf = ConversionTables.DEFAULT_CHARS;
    private byte[] byteBuf = ConversionTables.DEFAULT_BYTES;

    public DB2DataCharacterStreamReader(BaseConnection conn,
            CharsetConverter converter)
    {
        super.setConnection(conn);
        session = ((DB2ImplConnection) conn.impl).session;
        this.converter = converter;
    }

    public void reset()
    {
        this.position = 0;
        this.bufferCount = 0;
        this.bufferOffset = 0;
        this.length = -1;
        this.buffer = null;
    }

    public void flush() throws SQLException
    {
        try
        {
            this.position = 0;
            this.bufferCount = 0;
            this.bufferOffset = 0;
            this.length = -1;
            // The reader is rewound only while no converted buffer exists, because load sets the
            // reader to null once it has consumed it.
            if (this.buffer == null)
                super.reader.reset();
        }
        catch (IOException e)
        {
            throw session.exceptions.convert(e);
        }
    }

    @Override
    public final void setValue(int jdbcType, Object value) throws SQLException
    {
        // Resetting first keeps the position and converted buffer of an earlier value from being
        // reused with the new one.
        reset();
        super.setValue(jdbcType, value);
    }

    @Override
    public void populate(BaseData source) throws SQLException
    {
        reset();
        super.populate(source);
    }

    public void readRowData(DRDAReader drdaReader, DRDAColumnInfo column,
            DRDAContext context) throws SQLException, DB2Exception
    {
        throw context.typeDescriptor.invalidRequest();
    }

    public void readParameterData(DRDAReader drdaReader, DRDAColumnInfo pinfo,
            DRDAContext context) throws SQLException, DB2Exception
    {
        throw context.typeDescriptor.invalidRequest();
    }

    public final void writeParameterData(DRDAReader out,
            DRDAParameterInfo parameter, DRDAContext context) throws SQLException,
            DB2Exception
    {
        if (!DataTypeUtil.skipsParameter(parameter, isNull))
        {
            // With direct streaming the descriptor is handed this object itself; otherwise an
            // existing buffer is written, or load converts the stream first, preferring the
            // context's code table over the constructor's converter.
            if (context.typeDescriptor.directStreaming)
            {
                context.typeDescriptor.writeData(out, parameter, context, this);
            }
            else if (this.buffer != null)
            {
                context.typeDescriptor.writeBuffer(out, parameter, context, this.buffer);
            }
            else
            {
                load(context.codeTable != null ? context.codeTable : converter);
                context.typeDescriptor.writeBuffer(out, parameter, context, this.buffer);
            }
        }
    }

    public final int getLength() throws SQLException
    {
        // -1 means the length is unknown until load has converted the stream.
        if (this.buffer == null)
            return -1;
        else
            return (int) this.buffer.length();
    }

    public final int load(CharsetConverter converter) throws SQLException
    {
        if (buffer == null)
        { // the whole stream is converted only once
            buffer = new DrdaDataBuffer();
            int maxChars = 8191;
            if (charBuf.length < maxChars)
                charBuf = new char[maxChars];
            // byteBuf is sized for the worst case of one read; for example, a converter reporting
            // 2 bytes per char needs 8191 * 2 = 16382 bytes.
            int maxBytes = maxChars * converter.maxBytesPerChar();
            if (byteBuf.length < maxBytes)
                byteBuf = new byte[maxBytes];
            try
            {
                int count = 0;
                this.length = 0;
                for (;;)
                {
                    count = super.reader.read(charBuf, 0, maxChars);
                    /* count ==-1 indicates end of stream */
                    if (count == -1)
                        break;
                    this.length += count;
                    // count is reused: after conversion it holds the number of bytes, which are
                    // appended at the current end of the buffer.
                    count = converter.convert(charBuf, 0, count, byteBuf, 0);
                    buffer.write(buffer.length(), byteBuf, 0, count);
                }
                // With the reader gone, flush skips its rewind and isRewindable returns false.
                super.reader = null;
            }
            catch (Exception e)
            {
                // Any failure, including a DB2Exception from the converter, is turned into an
                // SQLException by the connection's exception converter.
                throw this.connection.impl.exceptions
                        .convert(e);
            }
        }
        return (int) buffer.length();
    }

    public void setNull(boolean isNull) throws SQLException
    {
        if (isNull)
            throw DataTypeUtil.unsupportedConversion(getClass().toString(),
                    "null");
    }

    /**
     * This and the other setters below ignore their argument and change no state.
     */
    public final void setNullable(boolean nullable)
    {
        ;
    }

    public final boolean isNullable()
    {
        return false;
    }

    public final void setLong(long length)
    {
        ;
    }

    /**
     * Reports the converted byte length after load, otherwise -1.
     */
    public final long getLong()
    {
        if (buffer != null)
            return buffer.length();
        return -1;
    }

    public final byte[] getBytes()
    {
        return null;
    }

    public final void setBytes(byte[] bytes)
    {
        ;
    }

    public final void setStreamed(boolean streamed)
    {
        ;
    }

    public final void setByte(byte b)
    {
        ;
    }

    public final byte getByte()
    {
        return 0;
    }

    public final DrdaDataBuffer getStream()
    {
        return this.buffer;
    }

    public final void setStream(DrdaDataBuffer buffer)
    {
        ;
    }

    public final LobBuffer getCharStream() throws SQLException
    {
        throw DataTypeUtil.unsupportedOperation("getCharBuffer is not supported on DB2DataCharacterStreamReader");
    }

    public final void setCharStream(LobBuffer buffer) throws SQLException
    {
        throw DataTypeUtil.unsupportedOperation("setCharBuffer is not supported on DB2DataCharacterStreamReader");
    }

    public final DrdaLocator getLocator()
    {
        return null;
    }

    public CopyableData duplicate()
    {
    	// The copy shares only the connection and converter; no value, position or buffer is
    	// carried over.
    	return new DB2DataCharacterStreamReader(this.connection, this.converter);
    }

    public void readFieldData(DRDAReader drdaReader, DRDAParameterInfo parameter,
            DRDAContext context, short chunkType, int chunkSize) throws SQLException,
            DB2Exception
    {
        // The descriptor receives this object so it can pull the data for the chunk itself.
        context.typeDescriptor.writeChunk(drdaReader, parameter, context, this,
                chunkType, chunkSize);
    }

    public final int readBytes(long pos, byte[] bytes, int offset, int len)
            throws DB2Exception, SQLException
    {
        // Bytes are only available from the converted buffer; before load this returns -1.
        if (buffer != null)
            return buffer.read(pos, bytes, offset, len);
        else
            return -1;
    }

    public final int readChars(long pos, char[] chars, int offset, int len)
            throws DB2Exception, SQLException
    {
        try
        {

            // After load the reader is null, so character reads are refused with an error.
            if (buffer != null)
            {
                throw DataTypeUtil.unsupportedOperation("readChars not supported on instances that have already been transliterated.");
            }

            // Moving forward skips the gap; moving backward rewinds to the mark and skips pos
            // chars from there, e.g. position 100 and pos 40 gives reset then skip 40.
            if (this.position < pos)
            {
                super.reader.skip(pos - this.position);
            }
            else if (this.position != pos)
            {
                super.reader.reset();
                super.reader.skip(pos);
            }

            // The mark is placed at the start of the stream with the largest read-ahead limit, so
            // a later reset can return to the beginning.
            if (this.position == 0
                    && super.reader.markSupported())
                super.reader.mark(Integer.MAX_VALUE);
            int charsRead = super.reader.read(chars, offset, len);
            // At end of stream position is left unchanged.
            if (charsRead == -1)
            {
                return -1;
            }

            // For example, pos 40 with 25 characters read leaves position at 65.
            this.position = pos + charsRead;
            return charsRead;
        }
        catch (IOException e)
        {
            throw this.connection.impl.exceptions
                    .convert(e);
        }
    }

    public final boolean isRewindable()
    {
        // Only a reader that still exists and supports mark can be rewound by readChars and
        // writeStream.
        return (super.reader != null && super.reader.markSupported());
    }

    /**
     * Accepts the data's own type as well as type 18.
     */
    @Override
    public final boolean supportsType(int type)
    {
    	return (type == this.dataType || type == 18);
    }

    public void loadFrom(CursorHandle fromHandle) throws SQLException
    {
        ;
    }

    /**
     * Returns the number of bytes written to nativeBuf, or -1 at the end of
     * the stream.
     */
    public int writeStream(DrdaOutputStream streamWriter, byte[] nativeBuf, int offset,
            int bytesLeft, boolean reset) throws DB2Exception, SQLException
    {
        // A reset call restarts from the beginning: it grows charBuf to 32767 chars, rewinds the
        // reader if it has moved, and drops any unconverted characters.
        if (reset)
        {
            if (charBuf.length < 32767)
                charBuf = new char[32767];

            //Set the position to 0;
            if (this.position != 0)
            {
                try
                {
                    super.reader.reset();
                    this.position = 0;
                }
                catch (IOException e)
                {
                    throw this.session.exceptions.convert(e);
                }
            }
            this.bufferCount = 0;
        }

        //need to read
        if (this.bufferCount == 0)
        {
            this.bufferOffset = 0;
            // readChars advances position, so successive refills continue where the last one
            // ended.
            this.bufferCount = this.readChars(this.position, this.charBuf,
                    bufferOffset, 32767);
            if (this.bufferCount == -1)
            {
                // At end of stream the writer gets one last call with no input and the end flag
                // set, and -1 tells the caller the stream is finished.
                streamWriter.encode(null, 0, 0, null, 0, 0, true);
                return -1;
            }
        }
        // encode converts as many pending characters as fit into bytesLeft bytes of nativeBuf at
        // offset and reports through getCharsConsumed how many it used.
        int bytesCopied = streamWriter.encode(this.charBuf,
                this.bufferOffset, this.bufferCount, nativeBuf, offset,
                bytesLeft, false);
        int charsConsumed = streamWriter.getCharsConsumed();

        //Update position in buffer
        this.bufferCount -= charsConsumed;
        // Unconsumed characters stay in charBuf for the next call; e.g. 32767 read and 1000
        // consumed leaves bufferOffset 1000 and bufferCount 31767, so the next call encodes
        // without reading.
        this.bufferOffset += charsConsumed;
        return bytesCopied;
    }

}

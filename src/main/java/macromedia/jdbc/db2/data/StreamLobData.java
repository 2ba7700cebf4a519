/*
 * Holds an application InputStream as a LOB parameter value, read either straight from the stream
 * or from a DrdaDataBuffer copy. writeParameterData picks the path: under direct streaming the
 * type descriptor pulls chunks through readBytes and writeStream. Otherwise load either accepts a
 * mark-capable BaseInputStreamWrapper of known length or copies the whole stream into the buffer
 * and drops the stream. position tracks how far the stream has been read, so readBytes can skip
 * forward or reset back to the mark set on the first chunk. Row reads are refused, and many
 * setters do nothing.
 */
package macromedia.jdbc.db2.data;

import java.io.IOException;
import java.sql.SQLException;

import macromedia.jdbc.db2.DB2ImplConnection;
import macromedia.jdbc.db2base.BaseConnection;
import macromedia.jdbc.db2base.BaseInputStreamWrapper;
import macromedia.jdbc.db2base.BaseStreamData;


/**
 * LOB data read from an input stream. The stream is copied into a buffer when its length has to be known.
 */
public class StreamLobData extends BaseStreamData implements CopyableData
{

    private static String revision = "$Revision: #4 $";

    /**
     * Zero-based offset in the stream of the next byte; used only while buffer is null.
     */
    private long position = 0;
    /**
     * Zero-based progress of writeStream.
     */
    private long markPosition;
    /**
     * Copy of the whole stream made by load; once it is set, reads go to it and stream is null.
     */
    private macromedia.db2util.DrdaDataBuffer buffer = null;
    private macromedia.jdbc.db2.drda.DRDASession drda;


    /**
     * Takes the DRDA session from the connection's implementation, which must therefore be a
     * DB2ImplConnection.
     */
    public StreamLobData(BaseConnection connection)
    {
        setConnection (connection);

        drda = ((DB2ImplConnection) connection.impl).session;
    }

    /**
     * Drops the buffer copy and read position; setValue and populate call it before the base class
     * stores the new value.
     */
    public void reset()
    {
        position = 0;
        buffer = null;
    }

    /**
     * Prepares for another send. Without a buffer the stream is reset to the mark that readBytes
     * set on the first chunk. A buffer needs no rewinding, since its reads pass explicit offsets.
     */
    public void flush() throws SQLException
    {
        try
        {
            position = 0;
	        if (buffer == null)
    	        stream.reset();
        }
        catch (IOException e)
        {
            throw drda.exceptions.convert(e);
        }
    }

    @Override
    public final void setValue (int valueType, Object value) throws SQLException
    {
        reset();
        super.setValue (valueType, value);
    }

    @Override
    public final void populate (macromedia.jdbc.db2base.BaseData source) throws SQLException
    {
        reset();
        super.populate (source);
    }

    public void readRowData (macromedia.jdbc.db2.drda.DRDAReader reader, macromedia.jdbc.db2.drda.DRDAColumnInfo column, macromedia.jdbc.db2.drda.DRDAContext drdaContext) throws SQLException, macromedia.db2util.DB2Exception
    {
        // Row and parameter reads are refused through the descriptor's invalidRequest.
        throw drdaContext.typeDescriptor.invalidRequest();
    }

    public void readParameterData (macromedia.jdbc.db2.drda.DRDAReader reader, macromedia.jdbc.db2.drda.DRDAColumnInfo column, macromedia.jdbc.db2.drda.DRDAContext drdaContext) throws SQLException, macromedia.db2util.DB2Exception
    {
        throw drdaContext.typeDescriptor.invalidRequest();
    }

    public final void writeParameterData (macromedia.jdbc.db2.drda.DRDAReader reader, macromedia.jdbc.db2.drda.DRDAParameterInfo parameter, macromedia.jdbc.db2.drda.DRDAContext drdaContext) throws SQLException, macromedia.db2util.DB2Exception
    {
        if (macromedia.jdbc.db2.drda.datatypes.DataTypeUtil.skipsParameter(parameter, isNull))
            return;
            
        // Three paths: direct streaming hands this object to the type descriptor, which pulls chunks
        // through readBytes. An existing buffer is sent as is. Otherwise load decides whether the
        // length is known without copying.
        if (drdaContext.typeDescriptor.directStreaming)
            drdaContext.typeDescriptor.writeData (reader, parameter, drdaContext, this);
        else if (buffer != null)
            drdaContext.typeDescriptor.writeBuffer (reader, parameter, drdaContext, buffer);
        else
        {
            // load may create the buffer, so buffer is tested again afterwards.
            load(null);

            if (buffer == null)
                drdaContext.typeDescriptor.writeStream (reader, parameter, drdaContext, stream);
            else
                drdaContext.typeDescriptor.writeBuffer (reader, parameter, drdaContext, buffer);
        }
    }

    /**
     * A BaseInputStreamWrapper with a known length and mark support is returned as is: a wrapper
     * reporting 2048 gives 2048 with nothing read. Any other stream is copied whole into a new
     * buffer, and the buffer's length is returned.
     */
    public final int load (macromedia.db2util.CharsetConverter converter) throws SQLException
    {
        int length;
        if (buffer == null)
        {
            if (stream instanceof BaseInputStreamWrapper)
            {
        		length = (int) ((BaseInputStreamWrapper) stream).getLength();
                if ((length != -1) && stream.markSupported())
                    return length;
            }

            buffer = new macromedia.db2util.DrdaDataBuffer();

            try
            {
                buffer.writeStream (0, stream);
                // Dropping the stream sends every later read through the buffer.
                stream = null;
            }
            catch (Exception e)
            {
                throw connection.impl.exceptions.convert(e);
            }
        }

        return (int) buffer.length();
    }

    /**
     * Returns -1 until load has buffered the stream, even when the wrapper knows the length;
     * getLong reports that length.
     */
    public final int getLength() throws SQLException
    {
        return (buffer != null) ? (int) buffer.length() : -1;
    }

    public void setNull (boolean value) throws SQLException
    {
        if (value)
            throw macromedia.jdbc.db2.drda.datatypes.DataTypeUtil.unsupportedConversion (getClass().toString(), "null");
    }

    public final void setNullable (boolean value)
    {
  	}

    public final boolean isNullable()
    {
        return false;
    }

    public final void setLong(long size)
    {
    }

    public final long getLong()
    {
        // Prefers the buffer length, then the wrapper's own length, and gives -1 for a plain
        // stream.
        return (buffer != null) ? buffer.length() : (stream instanceof BaseInputStreamWrapper) ? ((BaseInputStreamWrapper) stream).getLength() : -1;
    }


    public final byte[] getBytes()
    {
        return null;
    }

    public final void setBytes(byte[] value)
    {
  	}

    public final void setStreamed(boolean value)
    {
    }

    public final void setByte(byte kind)
    {
    }

    public final byte getByte()
    {
        return 0;
    }

    public final macromedia.db2util.DrdaDataBuffer getStream()
    {
        return buffer;
    }

    public final void setStream(macromedia.db2util.DrdaDataBuffer buf)
    {
    }

    public final macromedia.db2util.LobBuffer getCharStream()
    {
        return null;
    }

    public final void setCharStream(macromedia.db2util.LobBuffer buf)
    {
    }
    
    public final macromedia.db2util.DrdaLocator getLocator()
    {
        return null;
    }
    
    public CopyableData duplicate()
    {
        // Returns a new, empty object on the same connection; the stream is not carried over.
        return new StreamLobData (connection);
    }

    public final void readFieldData (macromedia.jdbc.db2.drda.DRDAReader reader, macromedia.jdbc.db2.drda.DRDAParameterInfo parameter, macromedia.jdbc.db2.drda.DRDAContext drdaContext, short chunkType, int chunkSize)
        throws SQLException, macromedia.db2util.DB2Exception
    {
        drdaContext.typeDescriptor.writeChunk (reader, parameter, drdaContext, this, chunkType, chunkSize);
    }

    /**
     * Buffered reads use offset directly and return -1 at or past the end. Stream reads first move
     * from position to offset: forward by skip, backward by reset to the mark and then a skip of
     * offset. After bytes 0 to 999 are read, a request at 500 resets and skips 500, while a
     * request at 1000 skips nothing.
     */
    public final int readBytes (long offset, byte[] target, int start, int count) throws macromedia.db2util.DB2Exception, SQLException
    {
        int bytesRead = 0;

        try
        {
            if (buffer != null)
            {
                if (offset >= buffer.length())
                    return -1;

                bytesRead = buffer.read (offset, target, start, count);
            }
            else 
            {
                // We're streaming the value directly.
                if (position < offset)
                {
                    stream.skip (offset - position);
                }
                else if (position != offset)
                {
                    stream.reset();
                    stream.skip (offset);
                }

                // If this is the first chunk we need to call MARK on the stream
                if ((position == 0) && stream.markSupported())
                    stream.mark(Integer.MAX_VALUE);

                bytesRead = stream.read (target, start, count);

                // -1 means the end of the stream was reached; otherwise update the position.
                if (bytesRead == -1)
                    return -1;

                position = offset+bytesRead;
            }

            return bytesRead;
        }
        catch (IOException e)
        {
            throw connection.impl.exceptions.convert(e);
        }

    }

    /**
     * Copies the value's next bytes into bytes at offset, at most maxLength of them; reset starts
     * again from the first byte.
     *
     * @return The number of bytes copied, or -1 at the end.
     */
    public int writeStream (macromedia.db2util.DrdaOutputStream out, byte[] target, int offset, int maxLength, boolean reset) throws macromedia.db2util.DB2Exception, SQLException
    {
        if (reset)
            markPosition = 0;

        // readBytes does the seeking, so after a reset the stream is rewound to its mark.
        int count = readBytes (markPosition, target, offset, maxLength);
        if (count > 0)
            markPosition += count;
        return count;
    }

    public final int readChars (long offset, char[] target, int start, int count) throws macromedia.db2util.DB2Exception, SQLException
    {
        return -1;
    }

    public final boolean isRewindable()
    {
        // Rewinding depends on mark support, so a value whose stream load has dropped reports
        // false.
        return stream != null && stream.markSupported();
    }

    @Override
    public final boolean supportsType(int valueType)
    {
        // Accepts its own type and value type 14, the type BlobData uses to pass a Blob's binary
        // stream.
        return valueType == type || valueType == 14;
    }

    public void loadFrom (macromedia.jdbc.db2.drda.CursorHandle cursor) throws SQLException
    {
    }

	public int fetchUnsupported(macromedia.db2util.DrdaDataBuffer target, byte[] data, int offset, int count, boolean last) throws macromedia.db2util.DB2Exception, SQLException
	{
		throw macromedia.jdbc.db2.drda.datatypes.DataTypeUtil.unsupportedOperation ("Method not implemented.");
	}
}

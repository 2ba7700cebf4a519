/*
 * Holds one BLOB value for the DRDA driver in one of three forms chosen by kind: 1 for inlined
 * bytes, 2 for a DrdaDataBuffer or server locator, 3 for a buffer filled on demand through a
 * CursorHandle. Values arrive through setValue, populate, readFrom or the type descriptor's
 * readers. They leave through getStream, getBytes, getString, getObject, writeTo or
 * writeParameterData. Readers of kind 3 call materialize first, which fetches the whole value
 * through the cursor into the buffer. A Blob supplied by the application bypasses these forms and
 * is sent through its binary stream. Sequential reads keep a one-based position for streamBytes
 * and a zero-based markPosition for writeStream.
 */
package macromedia.jdbc.db2.data;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.sql.Blob;
import java.sql.SQLException;
import java.util.zip.Checksum;

import macromedia.db2util.DrdaOutputStream;
import macromedia.jdbc.db2.drda.CursorHandle;
import macromedia.jdbc.db2base.BaseBlob;
import macromedia.jdbc.db2base.BaseConnection;
import macromedia.jdbc.db2base.BaseData;
import macromedia.jdbc.db2base.BaseDataInput;
import macromedia.jdbc.db2base.BaseDataOutput;
import macromedia.jdbc.db2base.ConversionContext;
import macromedia.jdbc.db2base.BaseInputStreamWrapper;
import macromedia.jdbc.db2base.ChecksumContext;


/*
 * BLOB value held as inlined bytes, as a buffer or as a server locator.
 */
public class BlobData extends BaseData implements CopyableData
{
    private static String revision = "$Revision: #7 $";

    /**
     * Byte count of the value; reset sets it to -1, meaning unknown until materialize takes it
     * from the buffer.
     */
    protected long length;
    /**
     * Read and written through isNullable and setNullable; materialize clears it and populate
     * copies it.
     */
    protected boolean skipSend;
    /**
     * Written by setStreamed and returned by isCacheable; true after construction and reset.
     */
    protected boolean cacheable;
    /**
     * True until getObject hands out a wrapper built over this object; duplicate reuses this
     * object only while it is still true.
     */
    protected boolean fresh;
    /**
     * Set true by the constructor; while true, getStream wraps the stream it returns in a
     * BaseInputStreamWrapper.
     */
    protected boolean streamWrap;
    // 1: inlined bytes, 2: locator or buffer, 3: buffer that is fetched on demand
    protected byte kind;
    /**
     * Wrapper built lazily by getObject and then reused; populate and readFrom clear it so a new
     * one is built for the new value.
     */
    protected macromedia.jdbc.db2.DB2LobLocator blobWrapper;
    protected byte[] bytes;
    protected macromedia.db2util.DrdaDataBuffer buffer;
    /**
     * Server locator bytes; populate copies 8 bytes of it, and materialize does nothing while it
     * is null.
     */
    protected byte[] locator;
    /**
     * Shares the array given to setLocatorBytes, but reset and populate leave it alone while they
     * replace locator.
     */
    private byte[] rawLocator;
    /**
     * One-based offset of the next byte the cursor delivers; streamBytes moves it and materialize
     * returns it to 1.
     */
    protected long position;
    /**
     * Zero-based progress of writeStream through the value.
     */
    private long markPosition;
    /**
     * Reusable array from getScratch, grown when too small and never shrunk.
     */
    protected byte[] scratch;

    /**
     * Set by loadFrom or copied by populate; streamBytes and materialize read through it.
     */
    protected CursorHandle cursor;
    protected macromedia.jdbc.db2.drda.DRDASession drda;

    /**
     * Blob given to setValue; when set, getObject and getBlob return it and writeParameterData
     * streams it.
     */
    private java.sql.Blob blob;


    /**
     * Sets type code 67, which populate and supportsType compare against. Fields that reset
     * handles, such as length and kind, keep Java defaults here, so length starts at 0, not -1.
     */
    public BlobData (BaseConnection connection, macromedia.jdbc.db2.drda.DRDASession session)
    {
        position = 1;
        skipSend = false;
        cacheable = true;
        fresh = true;
        streamWrap = true;
        type = 67;
        drda = session;

        setConnection (connection);
    }

    /**
     * Returns to the empty state that duplicate relies on. The buffer object is kept and cleared,
     * not dropped, so it can be reused; a failure while clearing it is ignored. Cursor, rawLocator
     * and scratch are left as they are.
     */
    public void reset()
    {
        length = -1;
        locator = null;
        position = 1;
        kind = 0;
        bytes = null;
        skipSend = false;
        cacheable = true;
        blobWrapper = null;
        blob = null;
        fresh = true;

        if (buffer != null)
             try { buffer.clear(); } catch (macromedia.db2util.DB2Exception e) { }
    }

    public void flush() throws SQLException
    {
    }

    @Override
    public void setValue (int valueType, Object value) throws SQLException
    {
        // setNull throws for true, so a null value is rejected rather than stored.
        if (value == null)
        {
            setNull (true);
            return;
        }

        isNull = false;

        switch (valueType)
        {
            case 2:
            {
                byte[] data = (byte[]) value;
                kind = 1;
                // kind is set first, and setLong before setInlineBytes. setInlineBytes drops any
                // buffer but does not touch length.
                setLong (data.length);
                setInlineBytes (data);
                break;
            }

            case 19:

                if (value instanceof macromedia.jdbc.db2.DB2LobLocator)
                {
                    // The wrapper holds either inlined bytes or a server locator.
                    macromedia.jdbc.db2.DB2LobLocator locator = (macromedia.jdbc.db2.DB2LobLocator)value;
                    byte[] inline = locator.getBuffer();

                    if (inline != null)
                    {
                        this.kind = 1;
                        setLong (locator.getLength());
                        setInlineBytes (inline);
                    }
                    else	// this is a server locator
                    {
                        // Only kind and the source length change; locator bytes, buffer and
                        // inlined bytes stay as they were.
                        this.kind = 2;
                        setLong (locator.getSourceLength());
                    }
                }
                else if (value instanceof java.sql.Blob)
                {
                    // A Blob from the application is kept and sent later through its binary stream.
                    reset();
                    this.blob = (java.sql.Blob) value;
                }

                // A type 19 value of any other class leaves the held value unchanged, with isNull
                // already cleared.
                break;

            default:
                // Any other value type must be a DrdaDataBuffer. setStream takes the length from
                // it and drops any inlined bytes.
                if (value instanceof macromedia.db2util.DrdaDataBuffer)
                {
                    this.kind = 2;
                    setStream ((macromedia.db2util.DrdaDataBuffer) value);
                }
                else
                    throw new SQLException ("It is a development-time error to call 'setData' on this BaseData object.", "HY000");
        }
    }

    @Override
    public void populate (BaseData source) throws SQLException
    {
        // The fields below are copied only when isNull is false after super.populate.
        super.populate (source);

        if (!isNull)
        {
            // The type check runs before the cast below, so a source of another type gets an
            // SQLException, not a ClassCastException.
            if (source.getType() != 67)
                throw new SQLException ("It is a development-time error to call 'populate' on this BaseData object.", "HY000");

            BlobData blobData = (BlobData) source;

            // bytes and buffer are shared with the source, not copied. Only the 8-byte locator gets
            // its own array. blobWrapper is cleared so getObject builds one for this value.
            kind = blobData.kind;
            length = blobData.length;
            bytes = blobData.bytes;
            buffer = blobData.buffer;

            if (blobData.locator == null)
                locator = null;
            else
            {
                locator = new byte[8];
                System.arraycopy (blobData.locator, 0, locator, 0, 8);
            }

            skipSend = blobData.skipSend;
            cacheable = blobData.cacheable;
            cursor = blobData.cursor;
            blobWrapper = null;
        }
    }

    /**
     * Writes the null flag and then, for a value, a kind byte, the length, and either the inlined
     * bytes or the buffer as a stream. Kinds 2 and 3 are both written as 2, which readFrom reads
     * back as a filled buffer.
     */
    public void writeTo (BaseDataOutput out) throws SQLException
    {
        out.writeBoolean (isNull);

        if (!isNull)
        {
            if (kind == 1)
                out.writeByte ((byte) 1);
            else
                out.writeByte ((byte) 2);

            out.writeLong (length);

            if (kind == 1)
                out.writeBytes (bytes, 0, (int) length);
            else
            {
                // Kind 3 with an empty buffer is fetched first so the stream has content.
                if ((kind == 3) && ((buffer == null) || (buffer.length() == 0)))
                    materialize();

                out.writeStream (buffer.getInputStream(), false);
            }
        }
    }

    /**
     * Reverses writeTo. Anything not inlined comes back as kind 2 with its stream copied into the
     * buffer, so later reads do not go through materialize.
     */
    public void readFrom (BaseDataInput in) throws SQLException
    {
        isNull = in.readBoolean();
        blobWrapper = null;

        if (isNull)
        {
            bytes = null;
            length = 0;
        }
        else
        {
            kind = in.readByte();
            length = in.readLong();

            if (kind == 1)
            {
                // If we have a large byte buffer that can be re-used, then recycle it.
                if ((bytes == null) || (bytes.length < length))
                    bytes = new byte[(int) length];

                in.readBytes (bytes, 0, (int) length);
            }
            else
            {
                // Anything not inlined is kept as a locator.
                kind = 2;

                try
                {
                    if (buffer == null)
                        buffer = new macromedia.db2util.DrdaDataBuffer();
                    else
                        buffer.clear();

                    buffer.writeStream(0, in.readStream());
                }
                catch (Exception e)
                {
                    throw drda.exceptions.convert(e);
                }
            }
        }

        // The base class cache is dropped because the held value has changed.
        hasCachedValue = false;
        cachedValue = null;
    }

    public boolean isLob()
    {
        return true;
    }

    /**
     * Kind 1 gives a stream over the first length inlined bytes; other kinds give the buffer's
     * stream, after materializing kind 3. When there is still no buffer, a stream over
     * DEFAULT_BYTES is returned at once, with no wrapper and no size limit.
     */
    @Override
    public InputStream getStream (int requestedSize, BaseConnection connection, ConversionContext exceptions, boolean internal) throws SQLException
    {
        if (isNull)
            return null;

        InputStream stream;
        if (kind == 1)
            stream = new ByteArrayInputStream (bytes, 0, (int) length);
        else
        {
            if ((kind == 3) && ((buffer == null) || (buffer.length() == 0)))
                materialize();

            if (buffer == null) {
                stream = new ByteArrayInputStream(macromedia.jdbc.db2.drda.ConversionTables.DEFAULT_BYTES);
                return stream;
            }

            stream = buffer.getInputStream();
        }

        if (streamWrap)
        {
            // The wrapper gets length -1; a requestedSize other than -1, such as 100, is stored as
            // its limit.
            stream = new BaseInputStreamWrapper (stream, -1, connection, exceptions);

            if (requestedSize != -1)
                ((BaseInputStreamWrapper) stream).limit = requestedSize;
        }

        return stream;
    }

    /**
     * Copies into a new array. Kind 3 is materialized first so length is known. A maxlen of -1
     * means the whole value.
     */
    @Override
    public byte[] getBytes (int maxlen, ConversionContext exceptions) throws SQLException
    {
        if (isNull)
            return null;

        if ((kind == 3) && ((buffer == null) || (buffer.length() == 0)))
            materialize();

        // For length 500, maxlen 100 gives 100 bytes, while maxlen 800 or -1 gives 500.
        long len = (maxlen != -1) && (maxlen < length) ? maxlen : length;

        // An array cannot hold more than Integer.MAX_VALUE bytes, so larger values raise the
        // exception for code 6024.
        if (len > Integer.MAX_VALUE)
            throw exceptions.createException (6024);

        // A zero length yields an empty array, not null.
        byte[] bytes = new byte[(int) len];

        if (len != 0)
        {
            if (kind == 1)
                System.arraycopy (this.bytes, 0, bytes, 0, (int) len);
            else
            {
                try
                {
                    buffer.read (0, bytes, 0, (int) len);
                }
                catch (macromedia.db2util.DB2Exception e)
                {
                    throw exceptions.convert (e);
                }
            }
        }

        return bytes;
    }

    /**
     * Uses the same size rule as getBytes, except that maxlen equal to length is taken as is, and
     * converts bytes with ConversionTables.bytesToString. Zero length gives the empty string.
     */
    @Override
    public String getString (int maxlen, ConversionContext exceptions) throws SQLException
    {
        if (isNull)
            return null;

        // As in getBytes, kind 3 is materialized before reading length; otherwise a length of
        // -1 would reach the array size.
        if ((kind == 3) && ((buffer == null) || (buffer.length() == 0)))
            materialize();

        long len = (maxlen != -1) && (maxlen <= length) ? maxlen : length;

        if (len > Integer.MAX_VALUE)
            throw exceptions.createException (6024);

        if (len == 0)
            return "";

        String value;

        if (kind == 1)
            value = macromedia.jdbc.db2.drda.ConversionTables.bytesToString (bytes, 0, (int) len);
        else
        {
            try
            {
                byte[] bytes;
                // Values up to 1048576 bytes are read into the shared scratch array, which is kept
                // for later calls; larger ones get an array used only once.
                if (len <= 1048576)
                    bytes = getScratch ((int) len);
                else
                    bytes = new byte[(int) len];

                buffer.read (0, bytes, 0, (int) len);
                value = macromedia.jdbc.db2.drda.ConversionTables.bytesToString (bytes, 0, (int) len);
            }
            catch (macromedia.db2util.DB2Exception e)
            {
                throw exceptions.convert (e);
            }
        }

        return value;
    }

    /**
     * Returns the application Blob if one was set, otherwise a DB2LobLocator built once over this
     * object. Handing out the wrapper clears fresh, so after that duplicate builds a new object
     * instead of resetting this one.
     */
    @Override
    public Object getObject() throws SQLException
    {
        if (isNull)
            return null;
        else if (blob != null) {
            return blob;
        } else {
            if (blobWrapper == null)
                blobWrapper = new macromedia.jdbc.db2.DB2LobLocator (drda.connection, this);

            fresh = false;

            return blobWrapper;
        }
    }

    @Override
    public Blob getBlob (BaseConnection connection, ConversionContext exceptions) throws SQLException
    {
        if (isNull)
            return null;

        // A Blob supplied through setValue is returned as is, as getObject returns it.
        if (blob != null)
            return blob;

        // getObject builds and caches blobWrapper as a side effect.
        if (blobWrapper == null)
            getObject();

        // Each call wraps the same cached wrapper in a new BaseBlob.
        return new BaseBlob (blobWrapper, connection, exceptions);
    }

    /**
     * Stores inlined bytes and their length but leaves kind alone, so kind is set separately
     * through setByte.
     */
    public final void setBytes (byte[] value)
    {
        isNull = false;
        setInlineBytes (value);
        length = value.length;
    }

    /**
     * Adds the value's bytes to checksum and returns its new value. A null value, or any exception
     * while reading, returns previous unchanged.
     */
    public long updateChecksum (ChecksumContext checksumContext, Checksum checksum, long previous)
    {
        if (isNull)
            return previous;

        try
        {
            // Check if we have the blob in bytes before reading it in in bytes
            if(kind != 1)
            {
                // The scratch array may be longer than 16383; each read fills at most its first
                // 16383 bytes.
                byte[] bytes = getScratch(16 * 1024 - 1);

                long offset = 0;
                int bytesRead;

                // readBytes returns -1 at the end, so a 40000-byte buffer needs at least three
                // reads. A value held only as a locator returns -1 at once and adds nothing.
                while ((bytesRead = readBytes(offset, bytes, 0, 16 * 1024 - 1)) != -1)
                {
                    checksum.update(bytes, 0, bytesRead);
                    offset += (long)bytesRead;
                }

            }
            else
            {
              // Update the checksum with the bytes inputted by the user 
              checksum.update(bytes, 0, (int)length);
            } 
            return checksum.getValue();
        }
        catch (Exception e)
        {
            return previous;
        }
    }

    /**
     * The nullable flag is stored in skipSend.
     */
    public final void setNullable (boolean value)
    {
        skipSend = value;
    }

    public final boolean isNullable()
    {
        return skipSend;
    }

    public final boolean isRewindable()
    {
        return false;
    }

    // --------------------------------------------------------------------------------------------------
    // CopyableData
    // --------------------------------------------------------------------------------------------------

    public CopyableData duplicate()
    {
        // While no wrapper has been handed out, this object is reset and reused. Once getObject
        // has exposed a wrapper over it, a new BlobData with the same kind is returned so that
        // wrapper's object is not reset.
        if (fresh)
        {
            reset();
            return this;
        }
        else
        {
            BlobData copy = new BlobData (getConnection(), drda);
            copy.reset();
            // Only kind carries over; connection and session come from this object, and the rest
            // starts in the reset state, with no cursor.
            copy.kind = kind;
            return copy;
        }
    }

    public void readRowData (macromedia.jdbc.db2.drda.DRDAReader reader, macromedia.jdbc.db2.drda.DRDAColumnInfo column, macromedia.jdbc.db2.drda.DRDAContext drdaContext) throws SQLException, macromedia.db2util.DB2Exception
    {
        // Row and parameter reads both hand this object to the context's type descriptor to be
        // filled.
        drdaContext.typeDescriptor.readData (reader, column, drdaContext, this);
    }

    public void readParameterData (macromedia.jdbc.db2.drda.DRDAReader reader, macromedia.jdbc.db2.drda.DRDAColumnInfo column, macromedia.jdbc.db2.drda.DRDAContext drdaContext) throws SQLException, macromedia.db2util.DB2Exception
    {
        drdaContext.typeDescriptor.readData (reader, column, drdaContext, this);
    }

    public final void writeParameterData (macromedia.jdbc.db2.drda.DRDAReader reader, macromedia.jdbc.db2.drda.DRDAParameterInfo parameter, macromedia.jdbc.db2.drda.DRDAContext drdaContext) throws SQLException, macromedia.db2util.DB2Exception
    {
        // Nothing is written when skipsParameter says so for this parameter and null state.
        if (macromedia.jdbc.db2.drda.datatypes.DataTypeUtil.skipsParameter(parameter, isNull))
            return;

        if (blob != null) {
            // A Blob supplied by the application is sent through its binary stream.
            StreamLobData streamdata  = new StreamLobData (connection);
            InputStream stream = blob.getBinaryStream();
            // Value type 14 is the stream type that StreamLobData accepts in its supportsType. A
            // new StreamLobData and stream are made on each write.
            streamdata.setValue(14, stream);
            drdaContext.typeDescriptor.writeData (reader, parameter, drdaContext, streamdata);
        } else {
            drdaContext.typeDescriptor.writeData (reader, parameter, drdaContext, this);
        }
    }

    public final void setLong (long value)
    {
        length = value;
    }

    public final long getLong()
    {
        return length;
    }

    public void setInlineBytes (byte[] value)
    {
        bytes = value;
        // A null array leaves the buffer in place, so clearing the bytes does not drop buffered
        // data.
        if (value != null)
            buffer = null;
    }

    public byte[] getBytes()
    {
        return bytes;
    }

    public final macromedia.db2util.DrdaDataBuffer getStream()
    {
        return buffer;
    }

    public final void setStream (macromedia.db2util.DrdaDataBuffer value)
    {
        buffer = value;

        // A null buffer leaves length and bytes untouched.
        if (value != null)
        {
            length = value.length();
            bytes = null;
        }
    }

    public final macromedia.db2util.LobBuffer getCharStream() throws SQLException
    {
        throw macromedia.jdbc.db2.drda.datatypes.DataTypeUtil.unsupportedConversion ("BLOB", "charBuffer");
    }

    public final void setCharStream (macromedia.db2util.LobBuffer value) throws SQLException
    {
        throw macromedia.jdbc.db2.drda.datatypes.DataTypeUtil.unsupportedConversion ("BLOB", "charBuffer");
    }

    public final byte[] getLocatorBytes()
    {
        return locator;
    }

    public final void setLocatorBytes (byte[] value)
    {
        // Both fields share the given array until populate replaces locator with a copy.
        locator = value;
        rawLocator = value;
    }

    public byte[] getRawLocator()
    {
        return rawLocator;
    }

    public final void setStreamed (boolean value)
    {
        // The flag is stored in cacheable, which isCacheable returns.
        cacheable = value;
    }
    
    public final boolean isCacheable()
    {
        return cacheable;
    }

    public final void setByte (byte value)
    {
        // Sets kind with no check. Reads treat 1 as inlined, 3 as fetch on demand and any other
        // value as buffered.
        kind = value;
    }

    public final byte getByte()
    {
        return kind;
    }

    /**
     * Casts length to int without fetching anything, so both getLength and load report -1 while
     * the length is still unknown.
     */
    public final int getLength() throws SQLException
    {
        return (int) length;
    }

    public final int load (macromedia.db2util.CharsetConverter converter) throws SQLException
    {
        return (int) length;
    }

    public void setNull (boolean value) throws SQLException
    {
        // Only true is rejected; false does nothing, which is why setValue clears isNull itself.
        if (value)
            throw macromedia.jdbc.db2.drda.datatypes.DataTypeUtil.unsupportedConversion (getClass().toString(), "null");
    }

    public final macromedia.db2util.DrdaLocator getLocator()
    {
        return null;
    }

    /**
     * Inlined bytes take priority over the buffer. Reads at or past the end return -1 and count is
     * cut to what remains: length 100, offset 90 and count 50 copy 10 bytes. The buffer path
     * returns what buffer.read returns, and a value with neither array nor buffer returns -1.
     */
    public final int readBytes (long offset, byte[] target, int start, int count) throws macromedia.db2util.DB2Exception, SQLException
    {
        if (bytes != null)
        {
            if (offset >= length)
                return -1;

            if (count > (length-offset))
                count = (int) (length-offset);

            System.arraycopy (bytes, (int) offset, target, start, count);
            return count;
        }
        else if (buffer != null)
        {
            if (offset >= buffer.length())
                return -1;

            return buffer.read(offset, target, start, count);

        }
        else
            return -1;
    }

    /**
     * Turns the value into buffered form: inlined bytes are dropped, a buffer is created if
     * needed, and length follows the buffer after each write. Kind is not changed.
     */
    public final void writeBytes (long offset, byte[] source, int start, int count) throws macromedia.db2util.DB2Exception, SQLException
    {
        bytes = null;

        if (buffer == null)
            buffer = new macromedia.db2util.DrdaDataBuffer();

        buffer.write (offset, source, start, count);
        length = buffer.length();
    }

    /**
     * Copies the value's bytes from the mark on into bytes at offset, at most maxLength of them;
     * reset starts again from the first byte.
     *
     * @return The number of bytes copied, or -1 at the end.
     */
    public int writeStream (DrdaOutputStream out, byte[] target, int offset, int maxLength, boolean reset) throws macromedia.db2util.DB2Exception, SQLException
    {
        if (reset)
            markPosition = 0;

        // markPosition 0 is the first byte; a count of 0 or -1 leaves the mark where it is.
        int count = readBytes (markPosition, target, offset, maxLength);
        if (count > 0)
            markPosition += count;
        return count;
    }

    public final int readChars (long offset, char[] target, int start, int count) throws macromedia.db2util.DB2Exception, SQLException
    {
        throw macromedia.jdbc.db2.drda.datatypes.DataTypeUtil.unsupportedConversion ("BLOB", "char[]");
    }

    public void readFieldData (macromedia.jdbc.db2.drda.DRDAReader reader, macromedia.jdbc.db2.drda.DRDAParameterInfo parameter, macromedia.jdbc.db2.drda.DRDAContext drdaContext, short chunkType, int chunkSize) throws SQLException, macromedia.db2util.DB2Exception
    {
        drdaContext.typeDescriptor.writeChunk (reader, parameter, drdaContext, this, chunkType, chunkSize);
    }

    @Override
    public final boolean supportsType(int valueType)
    {
        // Accepts its own type code and value type 19, the DB2LobLocator and Blob branch of
        // setValue.
        return valueType == type || valueType == 19;
    }

    public void loadFrom (CursorHandle cursor) throws SQLException
    {
        // Only stores the cursor; nothing is read until streamBytes or materialize uses it.
        this.cursor = cursor;
    }

	/**
	 * Reads through the LOB cursor using the one-based position. Seeking backward sets discard
	 * and skips offset-1 from the start. For example, at position 50, a request at offset 10 skips
	 * 9 and then position becomes 10. A skip of 0 keeps discard for the request.
	 */
	public long streamBytes(long offset, byte[] target, int start, int count) throws SQLException
	{
		try
		{
			boolean discard;

			long skip;

			if (offset < position)
			{
				discard = true;
				skip = (offset-1);
			}
			else
			{
				discard = false;
				// Forward requests skip just the gap, so at position 1 a request at offset 1 skips
				// nothing.
				skip = (offset - position);
			}

			if (skip != 0)
			{
				cursor.skip (this, skip, discard);
				discard = false;
			}
			position = offset;

			cursor.request (locator, count, false, discard);
		}
		catch (macromedia.db2util.DB2Exception e)
		{
			throw drda.connection.exceptions.convert(e);
		}

		int bytesRead = cursor.read (this, false, false, target, null, start, count);
		// Position advances by the bytes read, so a following request at the new position needs no
		// skip.
		position += bytesRead;
		return bytesRead;
	}

	/**
	 * Does nothing without a locator. If reading has already advanced past the start, the position
	 * is reset and the buffer is cleared before the whole value is fetched. A length of -1 is then
	 * taken from the buffer.
	 */
	public void materialize() throws SQLException
	{
		if (locator == null)
			return;

        if (position > 1)
        {
            position = 1;

            try
            {
                if (buffer != null)
                    buffer.clear();
            }
            catch (macromedia.db2util.DB2Exception e)
            {
                throw drda.exceptions.convert(e);
            }
        }

        // Fetches from offset 0 into this object; readers then take the bytes from buffer.
        cursor.fetch (this, 0, false, false);

        if (length == -1)
            length = buffer.length();

        skipSend = false;
	}

	/**
	 * Returns an array of at least size bytes, reallocating only when the current one is shorter.
	 * Old contents are not cleared, so callers use only the counts they read.
	 */
	public byte[] getScratch(int size)
	{
		if ((scratch == null) || (scratch.length < size))
		{
			scratch = new byte[size];
		}

		return scratch;
	}

	public int fetchUnsupported(macromedia.db2util.DrdaDataBuffer target, byte[] data, int offset, int count, boolean last) throws macromedia.db2util.DB2Exception, SQLException
	{
		throw macromedia.jdbc.db2.drda.datatypes.DataTypeUtil.unsupportedOperation ("Method not implemented.");
	}
}

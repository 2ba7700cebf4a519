package macromedia.jdbc.db2.data;

import java.io.CharArrayReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.sql.Clob;
import java.sql.SQLException;
import java.util.zip.Checksum;

import macromedia.db2util.CharsetConverter;
import macromedia.db2util.DB2Exception;
import macromedia.db2util.DrdaDataBuffer;
import macromedia.db2util.DrdaLocator;
import macromedia.db2util.DrdaOutputStream;
import macromedia.db2util.LobBuffer;
import macromedia.db2util.ReaderStream;
import macromedia.jdbc.db2.DB2Clob;
import macromedia.jdbc.db2.drda.ConversionTables;
import macromedia.jdbc.db2.drda.CursorHandle;
import macromedia.jdbc.db2.drda.DRDAColumnInfo;
import macromedia.jdbc.db2.drda.DRDAContext;
import macromedia.jdbc.db2.drda.DRDAParameterInfo;
import macromedia.jdbc.db2.drda.DRDAReader;
import macromedia.jdbc.db2.drda.DRDASession;
import macromedia.jdbc.db2.drda.datatypes.DataTypeUtil;
import macromedia.jdbc.db2base.BaseClob;
import macromedia.jdbc.db2base.BaseConnection;
import macromedia.jdbc.db2base.BaseData;
import macromedia.jdbc.db2base.BaseDataInput;
import macromedia.jdbc.db2base.BaseDataOutput;
import macromedia.jdbc.db2base.ConversionContext;
import macromedia.jdbc.db2base.BaseInputStreamWrapper;
import macromedia.jdbc.db2base.ChecksumContext;

public class CharacterData extends BaseData implements CopyableData {
    private static String revision = "$Revision: #7 $";
    // The DRDA connection.
    protected DRDASession session;

    protected long length;

    protected byte storageType;

    protected CursorHandle cursor;

    protected byte locator[];

    private byte rawLocator[];

    protected long position = 1;

    protected char chars[];

    protected char charBuffer[];

    protected byte byteBuffer[];

    protected LobBuffer lobBuffer;

    protected boolean modified = false;

    protected boolean usable = true;

    protected CharsetConverter charset;

    protected DB2Clob clobWrapper;

    private char stringBuffer[] = ConversionTables.DEFAULT_CHARS;

    protected boolean fresh = true;

    private Clob clob;

    private long markPosition;

    private int[] countHolder = new int[1];

    public CharacterData(BaseConnection connection, DRDASession session,
            CharsetConverter charset) {
        super.type = 68;
        this.session = session;
        this.charset = charset;
        this.setConnection(connection);
    }

    /**
     * Resets this object to its initial state.
     */
    public void reset() {
        // A length of -1 means the length is not yet known.
        length = -1;
        // Reset marks the object as not usable and clears any locator, wrapper and supplied Clob.
        locator = null;
        position = 1;
        storageType = 0;
        chars = null;
        lobBuffer = null;
        modified = false;
        usable = false;
        clobWrapper = null;
        clob = null;
        fresh = true;
    }

    public void flush() throws SQLException {
    }

    /**
     * Set the data value for this object.
     */
    @Override
    public void setValue(int type, Object data) throws SQLException {
        if (data == null) {
            setNull(true);
            return;
        }

        // Reset the null flag.
        isNull = false;

        // Type 10 takes a String, and type 20 takes a clob. A DB2Clob holding characters is stored
        // in memory; one without is stored by its locator.
        switch (type) {
        case 10:
            char chars[] = ((String) data).toCharArray();
            storageType = 1;
            setChars(chars, chars.length);
            break;

        case 20:
            if (data instanceof DB2Clob) {
                DB2Clob buffer = (DB2Clob) data;
                chars = buffer.getChars();
                if (chars != null) {
                    storageType = 1;
                    setChars(chars, (int) buffer.length());
                } else {
                    storageType = 2;
                    setBytes(buffer.getLocator());
                }
                break;
            } else if (data instanceof Clob) {
                // Any other Clob is kept as is and streamed when written as a parameter.
                reset();
                this.clob = (Clob) data;
                break;
            }
            // Any other value is handled as in the default case.

        default:
            // Type 20 data that is not a Clob falls through to here.
            if (data instanceof LobBuffer) {
                storageType = 2;
                setCharStream((LobBuffer) data);
            } else {
                throw new SQLException("It is a development-time error to call 'setData' on this BaseData object.", "HY000");
            }
            break;
        }
    }

    /**
     * Populate this BaseData object with data from a matching object If the
     * types of these objects do not match then "SQLException" is thrown.
     */
    @Override
    public void populate(BaseData data) throws SQLException {
        super.populate(data);

        if (!super.isNull) {
            if (data.getType() != 68) {
                throw new SQLException("It is a development-time error to call 'populate' on this BaseData object.", "HY000");
            }

            CharacterData charData = (CharacterData) data;

            storageType = charData.storageType;
            length = charData.length;
            // The characters and LOB buffer are shared with the source object, not copied.
            chars = charData.chars;
            lobBuffer = charData.lobBuffer;

            if (charData.locator == null) {
                locator = null;
            } else {
                // The locator is copied into a new 8-byte array, so later changes to the source
                // array do not reach this object.
                locator = new byte[8];
                System.arraycopy(charData.locator, 0, locator, 0, 8);
            }

            modified = charData.modified;
            usable = charData.usable;
            cursor = charData.cursor;

            // The wrapper is cleared so one is built for this object rather than shared with the
            // source.
            clobWrapper = null;
        }
    }

    /**
     * Write a serialized representation of this object into the given
     * buffer. When the readFrom() method on the object is called the
     * deserialized representation should be read.
     */
    public void writeTo(BaseDataOutput buffer) throws SQLException {

        buffer.writeBoolean(super.isNull);
        if (!super.isNull) {
            if (storageType == 1) {
                buffer.writeByte((byte) 1);
            } else {
                buffer.writeByte((byte) 2);
            }
            buffer.writeLong(length);
            if (storageType == 1) {
                buffer.writeChars(chars, 0, (int) length);
            } else {
                if (storageType == 3
                        && lobBuffer == null) {
                    // A locator-backed value is loaded first so its characters can be written.
                    loadLob();
                }

                buffer.writeReader(openReader());
            }
        }
    }

    /**
     * Read a serialized representation of this object from the given buffer.
     */
    public void readFrom(BaseDataInput buffer) throws SQLException {
        super.isNull = buffer.readBoolean();
        clobWrapper = null;

        if (super.isNull) {
            chars = null;
            length = 0;
        } else {
            storageType = buffer.readByte();
            length = buffer.readLong();
            if (storageType == 1) {
                // The existing array is reused when it is large enough; the length field, not the
                // array size, bounds the value.
                if (chars == null || chars.length < length) {
                    chars = new char[(int) length];
                }

                buffer.readChars(chars, 0, (int) length);
            } else {
                try {
                    if (lobBuffer == null) {
                        lobBuffer = new LobBuffer();
                    } else {
                        lobBuffer.clear();
                    }

                    Reader reader = buffer.getReader();
                    // The serialized stream is copied into the LOB buffer in chunks of 32767
                    // characters.
                    char reading[] = getCharBuffer(32767);
                    long offset = 0;
                    int n;

                    while ((n = reader.read(reading, 0, 32767)) != -1) {
                        lobBuffer.write(offset, reading, 0, n);
                        offset += n;
                    }
                } catch (Exception exception) {
                    throw session.exceptions.convert(
                            exception);
                }
            }
        }

        // Any cached conversion of the previous value is dropped.
        super.hasCachedValue = false;
        super.cachedValue = null;
    }

    public boolean supportsStream() {
        return true;
    }

    /**
     * Get the byte stream from this buffer.
     */
    public InputStream getBinaryStream(int size, BaseConnection connection,
            ConversionContext exceptions) throws SQLException {
        if (super.isNull) {
            return null;
        }

        if (storageType == 1) {
            return new ReaderStream(new CharArrayReader(chars, 0, (int) length));
        } else {
            if (storageType == 3
                    && lobBuffer == null) {
                loadLob();
            }

            // An empty buffer makes a null value stream as empty rather than fail on read.
            if (lobBuffer == null) {
                lobBuffer = new LobBuffer();
            }

            ReaderStream stream = new ReaderStream(openReader());
            BaseInputStreamWrapper byteStream = new BaseInputStreamWrapper(stream, -1,
                    connection, exceptions);
            // A size of -1 leaves the stream unlimited.
            if (size != -1) {
                ((BaseInputStreamWrapper) byteStream).limit = size;
            }
            return byteStream;
        }
    }

    private final Reader openReader() {
        return new Reader() {
            // The reader keeps the buffer it was opened on, so replacing lobBuffer later does not
            // affect it. Reads after close throw an IOException.
            LobBuffer buffer = lobBuffer;

            long position = 0;

            @Override
            public int read(char[] cbuf, int offset, int size)
                    throws IOException {
                if (buffer == null) {
                    throw new IOException(new DB2Exception(1017).getMessage());
                }

                try {
                    if (position == buffer.length()) {
                        return -1;
                    }

                    int read = buffer.read(position, cbuf, offset, size);
                    position += read;
                    return read;
                } catch (DB2Exception exception) {
                    throw new IOException(exception.getMessage());
                }
            }

            @Override
            public void close() throws IOException {
                buffer = null;
            }
        };
    }

    /**
     * Get a stream from this buffer, the same as getBinaryStream.
     */
    @Override
    public InputStream getStream(int length, BaseConnection connection,
            ConversionContext exceptions, boolean internal)
            throws SQLException {
        return getBinaryStream(length, connection, exceptions);
    }

    /**
     * Get a string version of the data in this buffer.
     */
    @Override
    public String getString(int limit, ConversionContext exceptions)
            throws SQLException {
        if (super.isNull) {
            return null;
        }

        // Storage type 3 is loaded on demand before its length and content are used.
        if (storageType == 3
                && lobBuffer == null) {
            loadLob();
        }

        // Determine the length to return.
        long returnLength = length;
        // A limit of -1 means no limit.
        if (limit != -1 && returnLength > limit) {
            returnLength = limit;
        }

        if (returnLength == 0) {
            return "";
        }

        // If the length is too large then throw an exception.
        if (returnLength >= Integer.MAX_VALUE) {
            throw exceptions.createException(6024);
        }

        if (storageType == 1) {
            return new String(chars, 0, (int) returnLength);
        } else {
            try {
                // stringBuffer only ever grows and is reused between calls; new String copies the
                // characters out of it.
                if (stringBuffer.length < returnLength) {
                    stringBuffer = new char[(int) returnLength];
                }

                lobBuffer.read(0, stringBuffer, 0, (int) returnLength);
                return new String(stringBuffer, 0, (int) returnLength);
            } catch (DB2Exception exception) {
                throw exceptions.convert(exception);
            }
        }
    }

    /**
     * Get the object representation of this value.
     */
    @Override
    public Object getObject() throws SQLException {
        if (super.isNull) {
            return null;
        }

        // A Clob supplied through setValue is returned as is, not wrapped.
        if (clob != null) {
            return clob;
        }

        if (clobWrapper == null) {
            clobWrapper = new DB2Clob(session.connection,
                    this);
        }

        // Once the wrapper is handed out this object is no longer fresh.
        fresh = false;

        return clobWrapper;
    }

    /**
     * Get a clob object for this value.
     */
    @Override
    public Clob getClob(BaseConnection connection, ConversionContext exceptions)
            throws SQLException {
        if (super.isNull) {
            return null;
        }

        // A Clob supplied through setValue is returned as is, as getObject returns it.
        if (clob != null) {
            return clob;
        }

        if (clobWrapper == null) {
            getObject();
        }

        // Each call returns a new BaseClob around the one cached wrapper.
        return new BaseClob(clobWrapper, connection, exceptions);
    }

    public long updateChecksum(ChecksumContext checksumContext,
            Checksum checksum, long result) {
        if (super.isNull) {
            return result;
        }

        try {
            if (storageType != 1) {
                // Read the stream and update the checksum with it.
                if (stringBuffer.length < 16383) {
                    stringBuffer = new char[16383];
                }

                // Sized for the worst case, so one chunk always encodes in place. Example: 16383
                // characters at up to 3 bytes each need 49149 bytes.
                byte bytes[] = new byte[16383
                        * charset.maxBytesPerChar()];
                long offset = 0;
                int read;

                while ((read = readChars(offset, stringBuffer, 0,
                        16383)) != -1) {
                    checksum.update(bytes, 0, charset.convert(stringBuffer,
                            0, read, bytes, 0));
                    offset += read;
                }
            } else {
                // Get the encoded bytes which make up the contents.
                byte bytes[] = new byte[(int) (length * charset.maxBytesPerChar())];
                checksum.update(bytes, 0, charset.convert(chars, 0,
                        (int) length, bytes, 0));
            }

            // Any exception leaves the checksum value passed in unchanged.
            result = checksum.getValue();
        } catch (Exception exception) {
            // Keep the previous checksum value.
        }

        return result;
    }

    public void readRowData(DRDAReader reader, DRDAColumnInfo column,
            DRDAContext context) throws SQLException, DB2Exception {
        context.typeDescriptor.readData(reader, column, context, this);
    }

    public void readParameterData(DRDAReader reader,
            DRDAColumnInfo column, DRDAContext context) throws SQLException,
            DB2Exception {
        context.typeDescriptor.readData(reader, column, context, this);
    }

    public final void writeParameterData(DRDAReader out,
            DRDAParameterInfo parameter, DRDAContext context) throws SQLException,
            DB2Exception {
        if (DataTypeUtil.skipsParameter(parameter, isNull)) {
            return;
        }

        // A supplied Clob is written from its character stream.
        if (clob != null) {
            DB2DataCharacterStreamReader reader = new DB2DataCharacterStreamReader(
                    super.connection, charset);

            reader.setValue(18, clob.getCharacterStream());
            context.typeDescriptor.writeData(out, parameter, context, reader);
        } else {
            context.typeDescriptor.writeData(out, parameter, context, this);
        }
    }

    /**
     * Returns this object, reset, if it is still fresh. Otherwise returns a
     * new object of the same storage type which takes over the byte buffer.
     */
    public CopyableData duplicate() {
        // A fresh object has not handed out a wrapper, so it can be reused after a reset.
        if (fresh) {
            this.reset();
            return this;
        } else {
            CharacterData data = new CharacterData(getConnection(), session,
                    charset);
            data.reset();

            // The byte buffer passes to the new object, and this object drops its reference so the
            // two never share it.
            data.storageType = storageType;
            data.byteBuffer = byteBuffer;
            byteBuffer = null;

            return data;
        }
    }

    /**
     * Could the underlying source for this object be rewound?
     */
    public final boolean isRewindable() {
        return false;
    }

    /**
     * Set the nullable flag for the object.
     */
    public final void setNullable(boolean nullable) {
        modified = nullable;
    }

    /**
     * Return true if the object is currently nullable.
     */
    public final boolean isNullable() {
        return modified;
    }

    /**
     * Set the length of this object's value.
     */
    public final void setLong(long length) {
        this.length = length;
    }

    /**
     * Get the length of this object's value, in bytes for a multi-byte
     * character set.
     */
    public final long getLong() {
        // Example: 100 characters in a set with up to 4 bytes per character give 400. An unknown
        // length (-1) is returned as is.
        if (length != -1 && charset.isMultiByte()) {
            return length * charset.maxBytesPerChar();
        }

        return length;
    }

    /**
     * Return the character representation of this object.
     */
    public final char[] getChars() {
        return chars;
    }

    /**
     * Set the character representation of this object.
     */
    public final void setChars(char chars[], int length) {
        this.chars = chars;
        this.length = length;

        // A non-null array replaces any LOB buffer content; a null array leaves it in place.
        if (chars != null) {
            lobBuffer = null;
        }
    }

    /**
     * Return an internal char buffer.
     */
    public final char[] getCharBuffer(int size) {
        if (charBuffer == null || charBuffer.length < size) {
            charBuffer = new char[size];
        }

        return charBuffer;
    }

    /**
     * Return an internal byte buffer.
     */
    public byte[] getByteBuffer(int size) {
        if (byteBuffer == null || byteBuffer.length < size) {
            byteBuffer = new byte[size];
        }

        return byteBuffer;
    }

    /**
     * Return the lob buffer representation of this object.
     */
    public final LobBuffer getCharStream() {
        return lobBuffer;
    }

    /**
     * Set the buffer representation of this object.
     */
    public final void setCharStream(LobBuffer buffer) {
        lobBuffer = buffer;

        // The length follows the buffer, and the in-memory characters are dropped.
        if (lobBuffer != null) {
            length = lobBuffer.length();
            chars = null;
        }
    }

    /**
     * Return the locator of this object.
     */
    public final byte[] getBytes() {
        return locator;
    }

    /**
     * Set the locator of this object.
     */
    public final void setBytes(byte bytes[]) {
        locator = bytes;
        rawLocator = bytes;
    }

    public byte[] getRawLocator() {
        return rawLocator;
    }

    /**
     * Set whether this object is usable.
     */
    public final void setStreamed(boolean usable) {
        this.usable = usable;
    }

    /**
     * Is this object usable?
     */
    public final boolean isUsable() {
        return usable;
    }

    /**
     * Set the storage type for this object.
     */
    public final void setByte(byte type) {
        storageType = type;
    }

    /**
     * Get the storage type for this object.
     */
    public final byte getByte() {
        return storageType;
    }

    public final CharsetConverter getCharset() {
        return charset;
    }

    public final DrdaDataBuffer getStream() throws SQLException {
        return null;
    }

    public final void setStream(DrdaDataBuffer buffer) throws SQLException {
        throw DataTypeUtil.unsupportedConversion("CLOB", "buffer");
    }

    public final int getLength() throws SQLException {
        return (int) length;
    }

    public final int load(CharsetConverter charset) throws SQLException {
        // Unlike getLong, the scaling applies whatever the character set; -1 passes through.
        if (length != -1) {
            return (int) (length * charset.maxBytesPerChar());
        }

        return (int) length;
    }

    public void setNull(boolean isNull) throws SQLException {
        if (isNull) {
            throw DataTypeUtil.unsupportedConversion(this.getClass().toString(),
                    "null");
        }
    }

    public final int readBytes(long offset, byte[] buffer, int start, int length)
            throws DB2Exception, SQLException {
        throw DataTypeUtil.unsupportedConversion("CLOB", "byte[]");
    }

    public final int readChars(long offset, char[] buffer, int start, int length)
            throws DB2Exception, SQLException {
        // Prefer reading directly from memory.
        if (storageType == 1) {
            // Here offset is 0-based. A read that starts at or past the end returns -1.
            if (offset >= this.length) {
                return -1;
            } else if (length == 0) {
                return 0;
            } else {
                // Requests are clamped to the remaining characters. Example: length 10, offset 7
                // and a request for 5 copy 3.
                if (length > this.length - offset) {
                    length = (int) (this.length - offset);
                }

                System.arraycopy(chars, (int) offset, buffer, start, length);
                return length;
            }
        }

        // Read directly from the character buffer.
        if (storageType == 3
                && lobBuffer == null) {
            loadLob();
        }

        if (lobBuffer != null) {
            if (offset >= lobBuffer.length()) {
                return -1;
            }

            return lobBuffer.read(offset, buffer, start, length);
        }

        return -1;
    }

    /*
     * A convenience method to write to external streams.
     */
    public int writeStream(DrdaOutputStream sink, byte[] bytes, int offset,
            int maxLength, boolean reset) throws DB2Exception, SQLException {
        // markPosition carries the character offset between calls; only a reset call starts again
        // from the first character.
        if (reset) {
            markPosition = 0;
        }

        // Prefer reading directly from memory.
        if (storageType == 1) {
            // Once all characters are consumed, any bytes the sink still holds are drained first.
            // The end-of-input encode call and the -1 result come only on a later call with
            // nothing pending.
            if (markPosition >= this.length) {
                if (sink.hasPending()) {
                    sink.encode(null, 0, 0, bytes, offset, maxLength, false);
                    markPosition += sink.getCharsConsumed();
                    return sink.getBytesProduced();
                } else {
                    sink.encode(null, 0, 0, null, 0, 0, true);
                    return -1;
                }
            } else if (maxLength == 0) {
                return 0;
            } else {
                // The return value counts bytes produced, while markPosition advances by
                // characters consumed; the two differ for multi-byte output.
                sink.encode(chars, (int) markPosition, (int) (length
                        - markPosition), bytes, offset, maxLength, false);
                markPosition += sink.getCharsConsumed();
                return sink.getBytesProduced();
            }
        }

        // Read directly from the character buffer.
        if (storageType == 3
                && lobBuffer == null) {
            loadLob();
        }

        if (lobBuffer != null) {
            if (markPosition >= lobBuffer.length()) {
                sink.encode(null, 0, 0, null, 0, 0, true);
                return -1;
            }

            // countHolder receives the number of characters consumed by this call.
            lobBuffer.readEncoded(markPosition, bytes, offset, maxLength, sink,
                    countHolder);
            markPosition += countHolder[0];
            return sink.getBytesProduced();
        }

        return -1;
    }

    /**
     * Read field data through the type descriptor of the context.
     */
    public void readFieldData(DRDAReader reader, DRDAParameterInfo parameter,
            DRDAContext context, short chunkType, int chunkSize)
            throws SQLException, DB2Exception {
        context.typeDescriptor.writeChunk(reader, parameter, context, this,
                chunkType, chunkSize);
    }

    /**
     * Set the string value for this object.
     */
    public final void setString(String data) throws SQLException {
        this.storageType = 1;
        int length = data.length();
        // chars then refers to the internal char buffer, so a later getCharBuffer call that does
        // not grow returns the same array.
        char chars[] = getCharBuffer(length);

        data.getChars(0, length, chars, 0);
        setChars(chars, length);
    }

    /**
     * Is the given type compatible with this object?
     */
    @Override
    public final boolean supportsType(int type) {
        // Type 20 is accepted along with this object's own type.
        return (type == this.type) || (type == 20);
    }

    /**
     * A character value has no server locator of the kind a binary one has.
     */
    public final DrdaLocator getLocator() {
        return null;
    }

    public void loadFrom(CursorHandle cursor) throws SQLException {
        this.cursor = cursor;
    }

    /*
     * Positions the cursor and fetches characters through the locator.
     */
    public long fetchChars(long offset, char[] buffer, int start, int num)
            throws SQLException {
        try {
            // When offset lies before the current position, drop is counted from the first
            // character (offset - 1) and append stays true; otherwise drop is the gap ahead of
            // position. Example: position 101 and offset 151 give drop 50.
            boolean append = offset < position;
            long drop;

            if (append) {
                drop = offset - 1;
            } else {
                drop = offset - position;
            }

            // Make sure we request the right number of characters if the
            // database is a multi-byte character set.
            int send = num;

            // The request is sized in bytes for a multi-byte set. Example: 1000 characters at up
            // to 3 bytes each request 3000.
            if (charset.isMultiByte()
                    && charset.maxBytesPerChar() > 1) {
                send *= charset.maxBytesPerChar();
            }

            // After a skip, append is cleared so the request that follows is not flagged as
            // appending.
            if (drop != 0) {
                cursor.skip(this, drop, append);
                append = false;
            }
            position = offset;

            cursor.request(locator, send, false, append);
        } catch (DB2Exception exception) {
            throw session.connection.exceptions.convert(exception);
        }

        int read = cursor.read(this, false, false, null, buffer,
                start, num);

        // Position is 1-based and advances by the characters actually read, which can be fewer
        // than num.
        position += read;
        return read;
    }

    public void loadLob() throws SQLException {
        if (locator == null) {
            return;
        }

        // A position past 1 means an earlier fetch advanced through the value, so the position and
        // any buffered content are reset before the whole value is fetched again.
        if (position > 1) {
            position = 1;

            try {
                if (lobBuffer != null) {
                    lobBuffer.clear();
                }
            } catch (DB2Exception exception) {
                throw session.exceptions.convert(
                        exception);
            }
        }

        cursor.fetch(this, 0, false, false);
        // Only an unknown length (-1) is replaced with the loaded length; a known length is kept.
        if (length == -1) {
            // The length is taken from the loaded LOB when it was not known.
            length = lobBuffer.length();
        }

        // Loading clears the modified flag, so freshly fetched content is not marked as changed.
        modified = false;
    }
}

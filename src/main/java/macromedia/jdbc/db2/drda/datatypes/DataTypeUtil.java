package macromedia.jdbc.db2.drda.datatypes;

import java.io.InputStream;
import java.math.BigDecimal;
import java.sql.SQLException;

import macromedia.db2util.CharsetConverter;
import macromedia.db2util.DB2Exception;
import macromedia.db2util.DrdaDataBuffer;
import macromedia.jdbc.db2.DB2LocalMessages;
import macromedia.jdbc.db2.data.ColumnData;
import macromedia.jdbc.db2.data.CopyableData;
import macromedia.jdbc.db2.drda.DRDAColumnInfo;
import macromedia.jdbc.db2.drda.DRDAContext;
import macromedia.jdbc.db2.drda.DRDAParameterInfo;
import macromedia.jdbc.db2.drda.DRDAReader;
import macromedia.jdbc.db2.drda.DRDASession;
import macromedia.jdbc.db2base.ConversionContext;
import macromedia.jdbc.db2base.DataTypeArgs;
import macromedia.jdbc.db2base.DateValue;

/**
 * Root of the type classes: one object a DRDA data type, in the session's type table.  It creates
 * the value holder of a column of its type and decodes the type's data from the reply.
 */
public abstract class DataTypeUtil
{
    /**
     * Shared by every type to build SQLExceptions from message numbers.
     */
    private static final ConversionContext EXCEPTIONS = new ConversionContext(new DB2LocalMessages());

    public DRDASession session;
    public int dataTypeCount;
    public int columnCount;
    public boolean supported;
    public boolean nullable;
    public boolean updateable;
    public boolean longData;
    public boolean rowSetEnabled;
    /** The DRDA type code of the type. */
    public int typeCode;
    public int sqlType;
    public int jdbcType;
    public String typeName;
    /** The byte length and display size of the values, for a type whose values have fixed ones. */
    public int length;
    public int displaySize;
    /** Whether a stream value is handed to writeData as it is, without being buffered first. */
    public boolean directStreaming;
    /** The converters of EBCDIC and ASCII data, from the session. */
    public CharsetConverter ebcdicTable;
    public CharsetConverter asciiTable;

    /**
     * Copies the session's converters once, so a later reassignment of the session's tables is not
     * seen by this type.
     */
    protected DataTypeUtil(DRDASession session)
    {
        this.session = session;
        ebcdicTable = session.ebcdicTable;
        asciiTable = session.asciiTable;
    }

    /**
     * drdaType is a short, so a code above 0x7FFF would be stored as a negative int in typeCode.
     */
    protected DataTypeUtil(DRDASession session, short drdaType, int sqlType, String typeName, int jdbcType)
    {
        this(session);
        this.typeCode = drdaType;
        this.sqlType = sqlType;
        this.typeName = typeName;
        this.jdbcType = jdbcType;
    }

    /**
     * @return A new value holder for a column of this type.
     */
    public abstract ColumnData createValue(DRDAContext context);

    /**
     * @return The type that serves a column of this type that is FOR BIT DATA, or of the given
     * width or CCSID.
     */
    public DataTypeUtil resolveType(boolean bitData, int width, int ccsid)
    {
        // By default one type object serves every width, CCSID and FOR BIT DATA variant.
        return this;
    }

    /**
     * Sets a column's descriptor values from what the server describes: here only its length.
     */
    public void setColumnDescriptor(DRDAContext context, int length, int precision, int scale, long dataLength)
    {
        // Keeps only the length; precision, scale and dataLength are dropped unless a subclass
        // overrides this.
        context.length = length;
    }

    /**
     * Reads the bytes of one value, at most max.
     *
     * @return The number of bytes read.
     */
    public int readBytes(DRDAColumnInfo column, DRDAContext context, byte[] buffer, int offset, int max)
        throws DB2Exception, SQLException
    {
        column.readBytes(buffer, offset, context.length);
        return context.length;
    }

    /**
     * Reads one character value, decoded with the column's converter, at most max characters.
     *
     * @return The number of characters read.
     */
    public int readChars(DRDAColumnInfo column, DRDAContext context, char[] chars, int offset, int max)
        throws DB2Exception, SQLException
    {
        // A negative length gives an empty buffer instead of a NegativeArraySizeException.
        byte[] bytes = new byte[Math.max(context.length, 0)];
        int count = readBytes(column, context, bytes, 0, bytes.length);
        // The column's code table wins; EBCDIC is used when the column has none.
        CharsetConverter converter = context.codeTable != null ? context.codeTable : ebcdicTable;
        // The result counts characters, not bytes.
        return converter.convert(bytes, 0, count, chars, offset);
    }

    public boolean readBoolean(DRDAColumnInfo column, DRDAContext context) throws DB2Exception, SQLException
    {
        // Any nonzero byte, including a negative one, is true.
        return readByte(column, context) != 0;
    }

    public byte readByte(DRDAColumnInfo column, DRDAContext context) throws DB2Exception, SQLException
    {
        return column.readByte();
    }

    public short readShort(DRDAColumnInfo column, DRDAContext context) throws DB2Exception, SQLException
    {
        return column.readShort();
    }

    public int readInt(DRDAColumnInfo column, DRDAContext context) throws DB2Exception, SQLException
    {
        return column.readInt();
    }

    public long readLong(DRDAColumnInfo column, DRDAContext context) throws DB2Exception, SQLException
    {
        return column.readLong();
    }

    public float readFloat(DRDAColumnInfo column, DRDAContext context) throws DB2Exception, SQLException
    {
        // The 4 bytes are the IEEE 754 single-precision bit pattern; for example, 0x3F800000 is
        // 1.0f.
        return Float.intBitsToFloat(column.readInt());
    }

    public double readDouble(DRDAColumnInfo column, DRDAContext context) throws DB2Exception, SQLException
    {
        // The 8 bytes are the double bit pattern; for example, 0x3FF0000000000000 is 1.0.
        return Double.longBitsToDouble(column.readLong());
    }

    /**
     * Reads a character value.
     */
    public String readString(DRDAColumnInfo column, DRDAContext context) throws DB2Exception, SQLException
    {
        // Allows one character per byte of the length; a negative length reads as an empty string.
        char[] chars = new char[Math.max(context.length, 0)];
        return new String(chars, 0, readChars(column, context, chars, 0, chars.length));
    }

    /**
     * Reads a number written as characters.
     */
    public BigDecimal readBigDecimal(DRDAColumnInfo column, DRDAContext context) throws DB2Exception, SQLException
    {
        // trim drops fixed-width padding, so " 12.50 " gives 12.50. Empty or non-numeric text
        // throws NumberFormatException.
        return new BigDecimal(readString(column, context).trim());
    }

    public void writeBoolean(DRDAReader out, DRDAParameterInfo parameter, DRDAContext context, boolean value)
        throws DB2Exception, SQLException
    {
        // true is written as 1 and false as 0.
        writeByte(out, parameter, context, (byte) (value ? 1 : 0));
    }

    public void writeByte(DRDAReader out, DRDAParameterInfo parameter, DRDAContext context, byte value)
        throws DB2Exception, SQLException
    {
        parameter.writeByte(value);
    }

    public void writeShort(DRDAReader out, DRDAParameterInfo parameter, DRDAContext context, short value)
        throws DB2Exception, SQLException
    {
        parameter.writeShort(value);
    }

    public void writeInt(DRDAReader out, DRDAParameterInfo parameter, DRDAContext context, int value)
        throws DB2Exception, SQLException
    {
        parameter.writeInt(value);
    }

    public void writeLong(DRDAReader out, DRDAParameterInfo parameter, DRDAContext context, long value)
        throws DB2Exception, SQLException
    {
        parameter.writeLong(value);
    }

    public void writeFloat(DRDAReader out, DRDAParameterInfo parameter, DRDAContext context, float value)
        throws DB2Exception, SQLException
    {
        // floatToIntBits turns every NaN into one canonical bit pattern before sending.
        parameter.writeInt(Float.floatToIntBits(value));
    }

    public void writeDouble(DRDAReader out, DRDAParameterInfo parameter, DRDAContext context, double value)
        throws DB2Exception, SQLException
    {
        // Goes through writeLong, so a subclass that overrides writeLong also changes how doubles
        // are written.
        writeLong(out, parameter, context, Double.doubleToLongBits(value));
    }

    /**
     * Reads one date, time or timestamp value.
     */
    public DateValue readDateValue(DRDAColumnInfo column, DRDAContext context) throws DB2Exception, SQLException
    {
        // Types with no date form refuse; subclasses that have one override this.
        throw unsupportedConversion(typeName, "DateValue");
    }

    /**
     * Writes a date, time or timestamp value in the form of this type.
     */
    public void writeValue(DRDAReader out, DRDAParameterInfo parameter, DRDAContext context, DateValue value)
        throws DB2Exception, SQLException
    {
        throw unsupportedConversion("DateValue", typeName);
    }

    /**
     * Reads one value as the object it stands for: here its bytes as they came.
     */
    public Object readValue(DRDAColumnInfo column, DRDAContext context) throws DB2Exception, SQLException
    {
        byte[] bytes = new byte[Math.max(context.length, 0)];
        // Reads into a buffer of the declared length, then trims it to the count readBytes
        // reports.
        return java.util.Arrays.copyOf(bytes, readBytes(column, context, bytes, 0, bytes.length));
    }

    /**
     * Writes a value that readValue read.
     */
    public void writeValue(DRDAReader out, DRDAParameterInfo parameter, DRDAContext context, Object value)
        throws DB2Exception, SQLException
    {
        // A value that is not a byte[] throws ClassCastException, and null throws
        // NullPointerException.
        byte[] bytes = (byte[]) value;
        writeBytes(out, parameter, context, bytes, 0, bytes.length);
    }

    /**
     * Writes count bytes of a value.
     */
    public void writeBytes(DRDAReader out, DRDAParameterInfo parameter, DRDAContext context, byte[] bytes,
        int offset, int count) throws DB2Exception, SQLException
    {
        // The range is copied, so later changes to the caller's array do not reach what was
        // written. A range past the end of the array is padded with zero bytes.
        parameter.writeBytes(java.util.Arrays.copyOfRange(bytes, offset, offset + count));
    }

    /**
     * Writes a character value whose bytes are already in the column's encoding.
     */
    public void writeConvertedBytes(DRDAReader out, DRDAParameterInfo parameter, DRDAContext context,
        byte[] bytes, int offset, int count) throws DB2Exception, SQLException
    {
        writeBytes(out, parameter, context, bytes, offset, count);
    }

    /**
     * Writes a character value in the column's encoding.
     */
    public void writeChars(DRDAReader out, DRDAParameterInfo parameter, DRDAContext context, char[] chars,
        int offset, int count) throws DB2Exception, SQLException
    {
        CharsetConverter converter = context.codeTable != null ? context.codeTable : ebcdicTable;
        // Sized for the worst case: 10 characters at 3 bytes each need 30 bytes, but only the
        // converted count is written.
        byte[] bytes = new byte[count * converter.maxBytesPerChar()];
        writeConvertedBytes(out, parameter, context, bytes, 0, converter.convert(chars, offset, count, bytes, 0));
    }

    /**
     * Writes a character value.
     */
    public void writeString(DRDAReader out, DRDAParameterInfo parameter, DRDAContext context, String value)
        throws DB2Exception, SQLException
    {
        // A null value throws NullPointerException.
        writeChars(out, parameter, context, value.toCharArray(), 0, value.length());
    }

    /**
     * Writes a number as characters.
     */
    public void writeBigDecimal(DRDAReader out, DRDAParameterInfo parameter, DRDAContext context, BigDecimal value)
        throws DB2Exception, SQLException
    {
        // toPlainString avoids exponent form, so 1E+3 is sent as "1000".
        writeString(out, parameter, context, value.toPlainString());
    }

    /**
     * @return The number of bytes a value of this type takes in a row.
     */
    public int getRowLength(DataTypeArgs args)
    {
        // Valid only when args is a DRDAContext; any other DataTypeArgs throws ClassCastException.
        return ((DRDAContext) args).length;
    }

    public String getDisplayText(DRDAContext context)
    {
        return typeName;
    }

    public int getFieldLength(DRDAContext context, int displayWidth)
    {
        return displayWidth;
    }

    public int getScale(DRDAContext context, int scale)
    {
        return scale;
    }

    /**
     * Reads a large object value into its holder.
     */
    public void readData(DRDAReader in, DRDAColumnInfo column, DRDAContext context, CopyableData value)
        throws DB2Exception, SQLException
    {
        // Types without large-object support refuse; LobBase overrides the reading and writing of
        // data.
        throw unsupportedConversion(typeName, "LOB");
    }

    /**
     * Writes a large object or stream value from its holder.
     */
    public void writeData(DRDAReader out, DRDAParameterInfo parameter, DRDAContext context, CopyableData value)
        throws DB2Exception, SQLException
    {
        throw unsupportedConversion("LOB", typeName);
    }

    /**
     * Writes a value held in a buffer.
     */
    public void writeBuffer(DRDAReader out, DRDAParameterInfo parameter, DRDAContext context, DrdaDataBuffer buffer)
        throws DB2Exception, SQLException
    {
        throw unsupportedConversion("LOB", typeName);
    }

    /**
     * Writes a value read from a stream.
     */
    public void writeStream(DRDAReader out, DRDAParameterInfo parameter, DRDAContext context, InputStream stream)
        throws DB2Exception, SQLException
    {
        throw unsupportedConversion("stream", typeName);
    }

    /**
     * Writes one segment of a value of a row sent in pieces.
     */
    public void writeChunk(DRDAReader out, DRDAParameterInfo parameter, DRDAContext context, CopyableData value,
        short chunkType, int chunkSize) throws DB2Exception, SQLException
    {
        throw unsupportedConversion("LOB", typeName);
    }

    /**
     * @return The exception for reading a value that can only be written.
     */
    public SQLException invalidRequest()
    {
        // Reading a value that can only be written is reported as a failed conversion to "result".
        return unsupportedConversion(typeName, "result");
    }

    /**
     * Reads the null indicator of a nullable value.
     *
     * @return true when the value is null.
     */
    public static boolean readNullFlag(DRDAColumnInfo column) throws DB2Exception
    {
        // A negative indicator byte marks null; 0 or a positive byte means a value follows.
        return column.readByte() < 0;
    }

    /**
     * Writes the null indicator of a parameter.
     *
     * @return true when the parameter is null, so that no value follows.
     */
    public static boolean skipsParameter(DRDAParameterInfo parameter, boolean isNull) throws DB2Exception
    {
        // 0xFF is -1 as a signed byte, the negative marker readNullFlag tests for.
        parameter.writeByte(isNull ? 0xFF : 0);
        return isNull;
    }

    /**
     * @return The exception for an operation a value cannot do.
     */
    public static SQLException unsupportedOperation(String operation)
    {
        return EXCEPTIONS.createException(6069, operation);
    }

    /**
     * @return The exception for a value of type that cannot become target.
     */
    public static SQLException unsupportedConversion(String type, String target)
    {
        return EXCEPTIONS.createException(6007, type, target);
    }
}

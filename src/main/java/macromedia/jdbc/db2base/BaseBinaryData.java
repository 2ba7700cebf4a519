package macromedia.jdbc.db2base;

import java.sql.SQLException;

/**
 * A binary value: a byte buffer and the number of its bytes that hold the value.
 */
public abstract class BaseBinaryData extends BaseData
{
    public byte[] bytes;
    /** The number of bytes of bytes that hold the value. */
    public int byteCount;
    public int dataType;

    protected BaseBinaryData(BaseConnection connection, int dataType, int length)
    {
        super(connection, dataType);
        this.dataType = dataType;
        // A negative length gives an empty buffer instead of a NegativeArraySizeException.
        bytes = new byte[Math.max(length, 0)];
    }

    /**
     * Takes a parameter value from the application: its bytes.
     */
    @Override
    public void setValue(int jdbcType, Object value) throws SQLException
    {
        if (value != null && !(value instanceof byte[]))
        {
            // BaseData.setValue always throws, so a value that is not a byte array never gets past
            // here.
            super.setValue(jdbcType, value); // not bytes: refused
        }
        isNull = value == null;
        // NULL is held as zero bytes, so byteCount is 0.
        byte[] source = isNull ? new byte[0] : (byte[]) value;
        // The buffer only grows; a shorter value reuses it, and byteCount marks where the value
        // ends.
        if (bytes.length < source.length)
        {
            bytes = new byte[source.length];
        }
        System.arraycopy(source, 0, bytes, 0, source.length);
        byteCount = source.length;
    }

    @Override
    public Object getObject()
    {
        // Copies just byteCount bytes, so the caller never sees leftover bytes of an earlier,
        // longer value.
        return isNull ? null : java.util.Arrays.copyOf(bytes, byteCount);
    }

    /**
     * @return The bytes as hexadecimal digits, two a byte.
     */
    @Override
    public String getString(int maxLength, ConversionContext exceptions) throws SQLException
    {
        if (isNull)
        {
            return null;
        }
        return macromedia.jdbc.db2.drda.ConversionTables.bytesToString(bytes, 0, byteCount);
    }
}

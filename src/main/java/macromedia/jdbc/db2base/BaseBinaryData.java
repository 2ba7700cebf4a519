package macromedia.jdbc.db2base;

import java.sql.SQLException;

/**
 * A binary value: a byte buffer and the number of its bytes that hold the value.
 */
public abstract class BaseBinaryData extends BaseData
{
    private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    public byte[] bytes;
    /** The number of bytes of bytes that hold the value. */
    public int byteCount;
    public int dataType;

    protected BaseBinaryData(BaseConnection connection, int dataType, int length)
    {
        super(connection, dataType);
        this.dataType = dataType;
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
            super.setValue(jdbcType, value); // not bytes: refused
        }
        isNull = value == null;
        byte[] source = isNull ? new byte[0] : (byte[]) value;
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
        return isNull ? null : java.util.Arrays.copyOf(bytes, byteCount);
    }

    /**
     * @return The bytes as hexadecimal digits, two a byte.
     */
    @Override
    public String getString(int maxLength, BaseExceptions exceptions) throws SQLException
    {
        if (isNull)
        {
            return null;
        }
        char[] text = new char[byteCount * 2];
        for (int i = 0; i < byteCount; i++)
        {
            text[2 * i] = HEX_DIGITS[(bytes[i] >> 4) & 0x0F];
            text[2 * i + 1] = HEX_DIGITS[bytes[i] & 0x0F];
        }
        return new String(text);
    }
}

package macromedia.jdbc.db2base;

/**
 * A value kept in its wire form: a byte buffer and the number of its bytes that hold the value.
 */
public abstract class BinaryDataValue extends BaseData
{
    public byte[] data;
    /** The number of bytes of data that hold the value. */
    public int length;
    public int sqlType;

    protected BinaryDataValue(BaseConnection connection, int sqlType, int capacity)
    {
        super(connection, sqlType);
        this.sqlType = sqlType;
        data = new byte[Math.max(capacity, 0)];
    }
}
